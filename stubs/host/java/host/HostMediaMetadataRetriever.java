/*
 * Part of the device stand-in (host): the device's media reader, for MP4 files. Robolectric's
 * retriever knows only what a test registers; this one also reads an MP4 file's own header
 * (moov: mvhd for the length, the first picture track's tkhd for its size), as a device would,
 * so that a video the user picks has its length and size. It decodes no picture.
 */
package host;

import android.media.MediaMetadataRetriever;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import java.io.IOException;
import java.io.RandomAccessFile;

@Implements(MediaMetadataRetriever.class)
public class HostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String registered = super.extractMetadata(keyCode);
        if (registered != null || path == null) {
            return registered;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long[] header = new long[3];
            read(file, 0, file.length(), header);
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return header[0] > 0 ? String.valueOf(header[0]) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return header[1] > 0 ? String.valueOf(header[1]) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return header[2] > 0 ? String.valueOf(header[2]) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    return header[0] > 0 ? "0" : null;
                default:
                    return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Walks the boxes from start to end: length in ms, then width and height, into header. */
    private static void read(RandomAccessFile file, long start, long end, long[] header) throws IOException {
        long at = start;
        while (at + 8 <= end) {
            file.seek(at);
            long size = file.readInt() & 0xFFFFFFFFL;
            String type = new String(new byte[] {file.readByte(), file.readByte(), file.readByte(), file.readByte()}, "ISO-8859-1");
            long body = at + 8;
            if (size == 1) {
                size = file.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < 8) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                read(file, body, at + size, header);
            } else if (type.equals("mvhd")) {
                boolean wide = file.readByte() == 1;
                file.skipBytes(3 + (wide ? 16 : 8));
                long scale = file.readInt() & 0xFFFFFFFFL;
                long duration = wide ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                header[0] = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (type.equals("tkhd") && header[1] == 0) {
                boolean wide = file.readByte() == 1;
                file.skipBytes(3 + (wide ? 32 : 20) + 52);
                header[1] = (file.readInt() & 0xFFFFFFFFL) >> 16;
                header[2] = (file.readInt() & 0xFFFFFFFFL) >> 16;
            }
            at += size;
        }
    }
}
