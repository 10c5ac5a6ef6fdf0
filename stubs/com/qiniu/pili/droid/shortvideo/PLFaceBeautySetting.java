/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLFaceBeautySetting. The
 * app passes none (null), so the type carries nothing.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
}
