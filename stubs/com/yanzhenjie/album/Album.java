// Stand-in for Album (com.yanzhenjie:album, served only in a pre-AndroidX form): picks images or
// videos through the system's picker (ACTION_GET_CONTENT) instead of Album's own screens. start()
// adds a small fragment with no view to the caller's FragmentActivity, which starts the picker and
// takes its result; each picked item is copied into the app's cache folder (cache/album, keeping
// its name) and handed to onResult as an AlbumFile, at most selectCount of them, on the main
// thread. Leaving the picker without a pick calls onCancel. The column count and the camera
// button belong to Album's own screen and are only kept.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Album {

    private static final String FRAGMENT_TAG = "com.yanzhenjie.album.pick";

    private Album() {
    }

    public static Choice image(Context context) {
        return new Choice(context, "image/*");
    }

    public static Choice video(Context context) {
        return new Choice(context, "video/*");
    }

    public static final class Choice {

        private final Context context;
        private final String mimeType;
        private int columnCount;
        private int selectCount = 1;
        private boolean camera;
        private Widget widget;
        private Action<ArrayList<AlbumFile>> resultAction;
        private Action<String> cancelAction;

        Choice(Context context, String mimeType) {
            this.context = context;
            this.mimeType = mimeType;
        }

        /**
         * multipleChoice changes nothing in this stub, unlike Album, where it turns on several
         * picks: here several items can be picked only when selectCount is above 1, and the
         * default of 1 keeps the system picker to one item.
         */
        public Choice multipleChoice() {
            return this;
        }

        public Choice columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        /** At most this many items are handed on. */
        public Choice selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public Choice camera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Choice widget(Widget widget) {
            this.widget = widget;
            return this;
        }

        public Choice onResult(Action<ArrayList<AlbumFile>> action) {
            this.resultAction = action;
            return this;
        }

        public Choice onCancel(Action<String> action) {
            this.cancelAction = action;
            return this;
        }

        public void start() {
            PickFragment fragment = new PickFragment();
            fragment.choice = this;
            hostOf(context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        Intent pickIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1);
            return Intent.createChooser(intent, widget != null ? widget.getTitle() : null);
        }

        /** Copies the picked items on a worker thread, then hands them on on the main thread. */
        void deliver(final Context appContext, final List<Uri> uris) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<AlbumFile> files = new ArrayList<>();
                    String error = null;
                    for (int i = 0; i < uris.size() && (selectCount <= 0 || files.size() < selectCount); i++) {
                        try {
                            files.add(read(appContext, uris.get(i), mimeType.startsWith("video")));
                        } catch (IOException e) {
                            error = e.getMessage();
                        }
                    }
                    final String failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (files.isEmpty()) {
                                cancel(failure == null ? "" : failure);
                            } else if (resultAction != null) {
                                resultAction.onAction(files);
                            }
                        }
                    });
                }
            }, "album").start();
        }

        void cancel(String message) {
            if (cancelAction != null) {
                cancelAction.onAction(message);
            }
        }
    }

    /** Starts the picker and takes its result for the Choice it was added with. */
    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICK = 1;

        Choice choice;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (choice == null) {
                // Brought back after the app was stopped: its callbacks are gone.
                remove();
                return;
            }
            if (savedInstanceState == null) {
                startActivityForResult(choice.pickIntent(), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            Context appContext = requireContext().getApplicationContext();
            remove();
            if (choice == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        if (data.getClipData().getItemAt(i).getUri() != null) {
                            uris.add(data.getClipData().getItemAt(i).getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) {
                choice.cancel("");
            } else {
                choice.deliver(appContext, uris);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private static FragmentActivity hostOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) {
                return (FragmentActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("Album needs a FragmentActivity, got " + context);
    }

    /** The picked item as a local file, with its thumbnail and, for a video, its length. */
    static AlbumFile read(Context context, Uri uri, boolean video) throws IOException {
        File file = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new File(uri.getPath()) : copy(context, uri);
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getPath());
        albumFile.setThumbPath(file.getPath());
        if (video) {
            albumFile.setThumbPath(null);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                albumFile.setDuration(duration == null ? 0 : Long.parseLong(duration));
                Bitmap frame = retriever.getFrameAtTime();
                if (frame != null) {
                    File thumb = new File(file.getPath() + ".thumb.jpg");
                    OutputStream out = new FileOutputStream(thumb);
                    try {
                        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        out.close();
                    }
                    albumFile.setThumbPath(thumb.getPath());
                }
            } catch (RuntimeException e) {
                // Not a video the platform can read: no length, no thumbnail.
            } finally {
                retriever.release();
            }
        }
        return albumFile;
    }

    private static File copy(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        File dir = new File(context.getCacheDir(), "album/" + System.nanoTime());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, displayName(resolver, uri));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return target;
    }

    /** The item's own file name, or "picked" with the extension of its type. */
    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No name to be had: the fallback below is used.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null || name.isEmpty()) {
            String type = resolver.getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            name = "picked" + (ext == null ? "" : "." + ext);
        }
        return name.replace('/', '_');
    }
}
