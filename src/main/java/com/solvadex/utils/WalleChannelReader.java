package com.solvadex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.walle.ChannelInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the distribution channel that Walle writes into the apk: a JSON object such as
 * {"channel":"huawei"} stored under id 0x71777777 in the apk's signing block (v2 signature
 * block, just before the zip central directory). An apk without that entry has no channel.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * The channel of the installed apk, or null when the apk carries none or cannot be read.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        return readChannelInfo(new File(info.sourceDir));
    }

    /**
     * The channel written into apk, or null when it has none or cannot be read.
     */
    static ChannelInfo readChannelInfo(File apk) {
        if (!apk.isFile()) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            String json = readChannelJson(file);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            String channel = object.optString("channel", null);
            Map<String, String> extraInfo = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extraInfo.put(key, object.optString(key));
                }
            }
            return new ChannelInfo(channel, extraInfo);
        } catch (Exception e) {
            LOGGER.log("WalleChannelReader", e);
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String readChannelJson(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        // End of central directory: 22 bytes plus a comment of up to 65535 bytes at the very end.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(file, fileSize - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
        if (centralDirOffset < 32) {
            return null;
        }
        // Signing block footer: its size (8 bytes) and the 16-byte magic.
        ByteBuffer footer = read(file, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        // Pairs of (8-byte length, 4-byte id, value) between the leading size and the footer.
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueSize = (int) (length - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueSize];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueSize);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
