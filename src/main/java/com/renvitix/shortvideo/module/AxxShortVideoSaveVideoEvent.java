/*
 * Event carrying the path of a saved video file.
 */
package com.renvitix.shortvideo.module;

public class AxxShortVideoSaveVideoEvent {
    public String filePath;
}
