// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Fixed-layout struct helpers: native-order ints, NUL-padded fixed-width strings. Reads tolerate short buffers. */
public final class Bin {
    private Bin() {
    }

    public static ByteBuffer alloc(int size, ByteOrder order) {
        return ByteBuffer.allocate(size).order(order == null ? ByteOrder.nativeOrder() : order);
    }

    public static ByteBuffer alloc(int size) {
        return alloc(size, ByteOrder.nativeOrder());
    }

    public static void putStr(ByteBuffer b, int off, String s, int width) {
        byte[] src = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        putBytes(b, off, src, width);
    }

    /** Copies at most width-1 bytes (so a NUL always ends the field); the rest stays zero. */
    public static void putBytes(ByteBuffer b, int off, byte[] src, int width) {
        if (src == null) {
            return;
        }
        int n = Math.min(src.length, width - 1);
        for (int i = 0; i < n; i++) {
            b.put(off + i, src[i]);
        }
    }

    public static void putInt(ByteBuffer b, int off, int v) {
        b.putInt(off, v);
    }

    public static int getInt(ByteBuffer b, int off) {
        if (b == null || off < 0 || off + 4 > b.limit()) {
            return 0;
        }
        return b.getInt(off);
    }

    /** Always returns width bytes; bytes beyond the buffer are zero. */
    public static byte[] getBytes(ByteBuffer b, int off, int width) {
        byte[] out = new byte[width];
        if (b == null) {
            return out;
        }
        for (int i = 0; i < width && off + i < b.limit(); i++) {
            out[i] = b.get(off + i);
        }
        return out;
    }

    /** The text up to the first NUL. */
    public static String cstr(byte[] b) {
        if (b == null) {
            return "";
        }
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    public static byte[] array(ByteBuffer b) {
        return b.array();
    }
}
