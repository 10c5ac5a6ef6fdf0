/*
 * Holds a list of uploaders built with Builder. addUploader appends them in argument order, the
 * constructor copies the builder's list, and getUploader looks an uploader up by its position, so
 * the second one added is index 1.
 */
package com.soldador.util.upload;

import java.util.ArrayList;

public class UploadConfig {

    private ArrayList<Uploader> uploaders;

    private UploadConfig(Builder builder) {
        if (null == uploaders) {
            uploaders = new ArrayList<>();
        }
        uploaders.clear();
        uploaders.addAll(builder.uploaders);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private ArrayList<Uploader> uploaders;

        private Builder() {
            if (null == uploaders) {
                uploaders = new ArrayList<>();
            }
            uploaders.clear();
        }

        public Builder addUploader(Uploader... uploaders) {
            for (int i = 0; i < uploaders.length; i++) {
                this.uploaders.add(uploaders[i]);
            }
            return this;
        }

        public UploadConfig build() {
            return new UploadConfig(this);
        }

    }

    /**
     * An index at or past the size returns Uploader.DEFAULT instead of failing; a negative index
     * reaches ArrayList.get and throws IndexOutOfBoundsException.
     */
    public Uploader getUploader(int which) {
        if (which < uploaders.size()) {
            return uploaders.get(which);
        }
        return Uploader.DEFAULT;
    }

}
