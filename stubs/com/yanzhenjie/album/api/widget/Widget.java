// Stand-in for Album's screen style (com.yanzhenjie:album, served only in a pre-AndroidX form): only
// the title is used, as the title of the system's picker.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {

    private final String title;

    private Widget(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private String title;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Widget build() {
            return new Widget(title);
        }
    }
}
