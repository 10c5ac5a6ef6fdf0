/*
 * Integer constants for the two modes, practice and revising.
 */
package com.soldador.view.voice.status;

public class MODE {
    public final static int PRACTICE_MODE = 1; //练习模式
    public final static int REVISING_MODE = 2; //订正模式
}
