// Working replacement for the media files that the catalogue names: blank placeholders made in code.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Blank media that the catalogue's URLs name, made in code: a silent WAV, a one-colour PNG and a
 * zip of interaction files. Nothing is read from disk.
 */
final class Media {

    private Media() {
    }

    /** One second of silence, 8 kHz, 8-bit mono PCM. */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int dataLen = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataLen);
        writeAscii(out, "RIFF");
        writeLe(out, 36 + dataLen, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);      // PCM
        writeLe(out, 1, 2);      // mono
        writeLe(out, rate, 4);
        writeLe(out, rate, 4);   // byte rate
        writeLe(out, 1, 2);      // block align
        writeLe(out, 8, 2);      // bits per sample
        writeAscii(out, "data");
        writeLe(out, dataLen, 4);
        for (int i = 0; i < dataLen; i++) {
            out.write(0x80);     // 8-bit PCM silence
        }
        return out.toByteArray();
    }

    /** A size x size PNG of one colour, the colour taken from the key so pictures differ. */
    static byte[] solidPng(String key, int size) {
        int h = key.hashCode();
        int r = 96 + (h & 0x7f), g = 96 + ((h >> 8) & 0x7f), b = 96 + ((h >> 16) & 0x7f);
        byte[] raw = new byte[size * (1 + size * 3)];
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeBe(ihdr, size);
        writeBe(ihdr, size);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type RGB
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * The interaction package of a picture book, laid out as a Cocos build (main.js, src/,
     * jsb-adapter/, res/): in res/ a manifest and one page picture per chapter.
     */
    static byte[] interactionZip(long resourceId, String name, int pages) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder manifest = new StringBuilder();
            manifest.append("{\"resourceId\":").append(resourceId)
                    .append(",\"name\":\"").append(name.replace("\"", "'")).append("\",\"pages\":[");
            for (int i = 1; i <= pages; i++) {
                manifest.append(i > 1 ? "," : "").append("\"page").append(i).append(".png\"");
            }
            manifest.append("]}");
            zip.putNextEntry(new ZipEntry("main.js"));
            zip.write("// blank placeholder: no engine scripts\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("src/"));
            zip.putNextEntry(new ZipEntry("jsb-adapter/"));
            zip.putNextEntry(new ZipEntry("res/manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (int i = 1; i <= pages; i++) {
                zip.putNextEntry(new ZipEntry("res/page" + i + ".png"));
                zip.write(solidPng("interaction-" + resourceId + "-" + i, 64));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeBe(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeBe(out, (int) crc.getValue());
    }

    private static void writeBe(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >>> (8 * i)) & 0xff);
        }
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
