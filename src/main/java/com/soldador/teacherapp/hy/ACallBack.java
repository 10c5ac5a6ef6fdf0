/*
 * Generic one-method callback that receives a T, with three integer stream-type constants.
 */
package com.soldador.teacherapp.hy;

public interface ACallBack<T> {

    int AGORA_STREAM = 1;
    int ALIYUNLIVE_STREAM = 2;
    int ALIYUNVIDEO_STREAM = 3;

    void call(T id);
}
