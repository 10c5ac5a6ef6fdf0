// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): forResult starts the
// system's picker (ACTION_GET_CONTENT) for the chosen image types, several at once when
// maxSelectable is above 1, and obtainResult reads the picked Uris from the result Intent. The
// grid, theme, engine, count badge and capture settings belong to Matisse's own picker screen and
// are only kept here.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The Uris picked, in order: every item of the result's ClipData (several picked), else its
     * data Uri; null when it holds none.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.isEmpty() ? null : uris;
    }

    public static final class SelectionCreator {

        private final Activity activity;
        private final Set<MimeType> mimeTypes;
        private int maxSelectable = 1;
        private boolean countable;
        private boolean capture;
        private CaptureStrategy captureStrategy;
        private int orientation;
        private int gridExpectedSize;
        private float thumbnailScale;
        private PicassoEngine imageEngine;
        private int themeId;

        SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
            this.activity = activity;
            this.mimeTypes = mimeTypes;
        }

        public SelectionCreator countable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator capture(boolean capture) {
            this.capture = capture;
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
            this.captureStrategy = captureStrategy;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public SelectionCreator gridExpectedSize(int size) {
            this.gridExpectedSize = size;
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) {
            this.thumbnailScale = scale;
            return this;
        }

        public SelectionCreator imageEngine(PicassoEngine engine) {
            this.imageEngine = engine;
            return this;
        }

        public SelectionCreator theme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        /** Starts the picker; the activity gets the pick in onActivityResult with this request code. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) {
                types[i++] = type.getMimeTypeName();
            }
            intent.setType(types.length == 1 ? types[0] : "image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
