// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Builds the binary message payloads (native byte order, char[32] IDs). Sizes: UserRight 48, TPS_AddWachtRsp 444,
 * TPS_TALKRsp 112, TPS_NotifyInfo 1480, TPS_ReplayDevFileRsp 1884, TPS_AlarmInfo 308. The data classes in
 * ipc.android.sdk.com read the same offsets.
 */
public final class Structs {
    public static final int ID = 32;
    public static final int USER_RIGHT = 48;
    public static final int ADD_WATCH = 444;
    public static final int TALK = 112;
    public static final int NOTIFY = 1480;
    public static final int NOTIFY_INFO = 1444;
    public static final int REPLAY = 1884;
    public static final int ALARM = 308;

    private Structs() {
    }

    public static byte[] userRight(String user) {
        ByteBuffer b = Bin.alloc(USER_RIGHT);
        Bin.putStr(b, 0, user, ID);
        b.putInt(32, 1);
        b.putInt(36, 1);
        b.putInt(40, 1);
        b.putInt(44, 1);
        return b.array();
    }

    public static byte[] intPayload(int v) {
        ByteBuffer b = Bin.alloc(4);
        b.putInt(0, v);
        return b.array();
    }

    /** The video parameter prefix, the same in TPS_VIDEO_PARAM and NetSDK_VIDEO_PARAM. */
    public static void tpsVideo(ByteBuffer b, int off, String codec, int w, int h, int fps, int bitrate) {
        Bin.putStr(b, off, codec, 32);
        b.putInt(off + 32, w);
        b.putInt(off + 36, h);
        b.putInt(off + 40, fps);
        b.putInt(off + 44, bitrate);
        b.putInt(off + 48, 0);
    }

    /** The audio parameter prefix, the same in TPS_AUDIO_PARAM and NetSDK_AUDIO_PARAM. */
    public static void tpsAudio(ByteBuffer b, int off) {
        Bin.putStr(b, off, "G711", 32);
        b.putInt(off + 32, 8000);
        b.putInt(off + 36, 16);
        b.putInt(off + 40, 1);
        b.putInt(off + 44, 64000);
        b.putInt(off + 48, 25);
    }

    public static byte[] addWatchRsp(String id, int w, int h, int fps, int bitrate, boolean audio) {
        ByteBuffer b = Bin.alloc(ADD_WATCH);
        Bin.putStr(b, 0, id, ID);
        b.putInt(32, 0);
        b.putInt(36, audio ? 1 : 0);
        tpsVideo(b, 40, "FAKV", w, h, fps, bitrate);
        if (audio) {
            tpsAudio(b, 368);
        }
        return b.array();
    }

    public static byte[] talkRsp(String id) {
        ByteBuffer b = Bin.alloc(TALK);
        Bin.putStr(b, 0, id, ID);
        b.putInt(32, 0);
        tpsAudio(b, 36);
        return b.array();
    }

    public static byte[] notify(String id, int result, String info) {
        ByteBuffer b = Bin.alloc(NOTIFY);
        Bin.putStr(b, 0, id, ID);
        b.putInt(32, result);
        if (info != null) {
            Bin.putStr(b, 36, info, NOTIFY_INFO);
        }
        return b.array();
    }


    public static byte[] replayRsp(String id, int w, int h, int fps, String fileName) {
        ByteBuffer b = Bin.alloc(REPLAY);
        Bin.putStr(b, 0, id, ID);
        b.putInt(32, 0);
        b.putInt(36, 1);
        tpsVideo(b, 40, "FAKV", w, h, fps, 512);
        tpsAudio(b, 604);
        Bin.putStr(b, 656, fileName, 1228);
        return b.array();
    }

    public static byte[] alarm(String id, int channelNo, int type, int raise, int level, int ts, String desc) {
        ByteBuffer b = Bin.alloc(ALARM);
        Bin.putStr(b, 0, id, ID);
        b.putInt(32, channelNo);
        b.putInt(36, type);
        b.putInt(40, raise);
        b.putInt(44, level);
        b.putInt(48, ts);
        Bin.putStr(b, 52, desc, 256);
        return b.array();
    }

    public static byte[] idBytes(String id) {
        ByteBuffer b = Bin.alloc(ID);
        Bin.putStr(b, 0, id, ID);
        return b.array();
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------ media packets

    public static final int FAKV_SIZE = 64;

    /**
     * A video packet ("FAKV" descriptor, not pixels): "FAKV"@0, w@4, h@8, frameNo@12, long timeMs@16, flags@24
     * (bit2 replay, bit3 key), rgb@28, titleLen@32 (short), title UTF-8@34 (cut to fit 64 bytes).
     */
    public static byte[] fakv(int w, int h, int frameNo, long timeMs, int flags, int rgb, String title) {
        ByteBuffer b = Bin.alloc(FAKV_SIZE);
        b.put(0, (byte) 'F');
        b.put(1, (byte) 'A');
        b.put(2, (byte) 'K');
        b.put(3, (byte) 'V');
        b.putInt(4, w);
        b.putInt(8, h);
        b.putInt(12, frameNo);
        b.putLong(16, timeMs);
        b.putInt(24, flags);
        b.putInt(28, rgb);
        byte[] t = title == null ? new byte[0] : title.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(t.length, FAKV_SIZE - 34);
        b.putShort(32, (short) n);
        for (int i = 0; i < n; i++) {
            b.put(34 + i, t[i]);
        }
        return b.array();
    }

    /** 200 ms of G.711 mu-law silence at 8 kHz mono. */
    public static byte[] g711(int len) {
        byte[] a = new byte[len];
        java.util.Arrays.fill(a, (byte) 0xFF);
        return a;
    }

    /** A solid colour per ID (opaque, never black). */
    public static int colourOf(String id) {
        int h = id == null ? 0 : id.hashCode();
        int r = 64 + ((h >>> 16) & 0x7F);
        int g = 64 + ((h >>> 8) & 0x7F);
        int bl = 64 + (h & 0x7F);
        return (r << 16) | (g << 8) | bl;
    }
}
