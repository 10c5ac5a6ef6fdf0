/*
 * Integer codes for a scoring result; they are not ordered by quality, since PERFECT is 0 and GOOD
 * is 1.
 */
package com.soldador.view.voice.status;

public class RESULT {
    public static final int GOOD = 1;          //优
    public static final int PERFECT = 0;       //完美
    public static final int QUALIFIED = 2;     //良
    public static final int BAD = 3;           //错误
    public static final int UN_RESULR = 4;     //未录音
    public static final int NONE = -1;         //无
}
