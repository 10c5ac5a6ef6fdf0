// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse, not served by Maven Central): where a
// photo taken for the pick would be stored: public storage or not, and the FileProvider authority.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
