// Working replacement for VasDolly's ChannelReaderUtil: reads the channel written into the
// installed APK, in its APK Signing Block (V2, id 0x881155ff) or its zip comment (V1, ending in
// the magic "ltlovezh"); null when the APK carries none.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_MIN_SIZE = 22;

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        // The APK is read again on every call; VasDolly's getChannel caches the channel in a
        // static field after the first read.
        String path = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            long eocd = findEndOfCentralDirectory(apk);
            if (eocd < 0) {
                return null;
            }
            String channel = readV2Channel(apk, eocd);
            return channel != null ? channel : readV1Channel(apk, eocd);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        long minOffset = Math.max(0, length - EOCD_MIN_SIZE - 0xffff);
        for (long offset = length - EOCD_MIN_SIZE; offset >= minOffset; offset--) {
            apk.seek(offset);
            if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                return offset;
            }
        }
        return -1;
    }

    private static String readV1Channel(RandomAccessFile apk, long eocd) throws IOException {
        apk.seek(eocd + 20);
        int commentLength = Short.toUnsignedInt(Short.reverseBytes(apk.readShort()));
        if (commentLength < V1_MAGIC.length + 2) {
            return null;
        }
        byte[] comment = new byte[commentLength];
        apk.readFully(comment);
        int magicStart = commentLength - V1_MAGIC.length;
        for (int i = 0; i < V1_MAGIC.length; i++) {
            if (comment[magicStart + i] != V1_MAGIC[i]) {
                return null;
            }
        }
        int channelLength = ByteBuffer.wrap(comment, magicStart - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int channelStart = magicStart - 2 - channelLength;
        if (channelLength <= 0 || channelStart < 0) {
            return null;
        }
        return new String(comment, channelStart, channelLength, StandardCharsets.UTF_8);
    }

    private static String readV2Channel(RandomAccessFile apk, long eocd) throws IOException {
        apk.seek(eocd + 16);
        long centralDirOffset = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
        if (centralDirOffset < 32) {
            return null;
        }
        apk.seek(centralDirOffset - 24);
        long blockSizeInFooter = Long.reverseBytes(apk.readLong());
        long magicLo = Long.reverseBytes(apk.readLong());
        long magicHi = Long.reverseBytes(apk.readLong());
        if (magicLo != APK_SIG_BLOCK_MAGIC_LO || magicHi != APK_SIG_BLOCK_MAGIC_HI
                || blockSizeInFooter < 24 || blockSizeInFooter > Integer.MAX_VALUE - 8) {
            return null;
        }
        long blockStart = centralDirOffset - blockSizeInFooter - 8;
        if (blockStart < 0) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSizeInFooter - 24)];
        // The size stored at blockStart is skipped and never compared with the footer's size;
        // VasDolly rejects a signing block whose two sizes differ.
        apk.seek(blockStart + 8);
        apk.readFully(pairs);
        ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 12) {
            long pairLength = buffer.getLong();
            if (pairLength < 4 || pairLength > buffer.remaining()) {
                return null;
            }
            int id = buffer.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                buffer.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            buffer.position(buffer.position() + valueLength);
        }
        return null;
    }
}
