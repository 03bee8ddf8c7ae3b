// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.impl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentHashMap;

import standin.sdk.Bin;
import standin.sdk.SimWorld;

/**
 * The "decoder": ports opened from the stream parameters; Input*DataAgent turn the stand-in's packets into a small
 * solid-colour RGBA frame (stream size / 20) or PCM16 audio and hand them to decDataCB synchronously.
 */
public class PlayCtrlAgent {
    public static final int MAX_PORTS = 1024;

    public interface IPlayCtrlAgentCB {
        int logCallBack(int logLevel, String log);

        int decDataCB(int port, byte[] pData, int nSize, int nWidth, int nHeight, int nTimeStamp, int nIsKeyFrame,
                      int nFrameRate, int nIsVideo, byte[] pPrivateData);

        int eventCallBack(int port, int msgType, String msg, int msgLen);

        int requestIFrameCallBack(String devID, int streamID);
    }

    private static final class Port {
        volatile boolean playing;
        volatile int width;
        volatile int height;
        volatile int fps;
    }

    private static final PlayCtrlAgent INSTANCE = new PlayCtrlAgent();

    private final ConcurrentHashMap<Integer, Port> ports = new ConcurrentHashMap<>();
    private volatile IPlayCtrlAgentCB cb;

    private PlayCtrlAgent() {
        SimWorld.addResetHook(new Runnable() {
            @Override
            public void run() {
                ports.clear();
            }
        });
    }

    public static PlayCtrlAgent getInstance() {
        return INSTANCE;
    }

    public int SetLogCallBack() {
        return 0;
    }

    public void setIPlayCtrlAgentCB(IPlayCtrlAgentCB cb) {
        this.cb = cb;
    }

    /** The lowest free port, or -1 when all are taken. */
    public synchronized int GetProtAgent() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    /** Stores the codec prefix (codec[32], width, height, fps) for type 0 (video) or 1 (audio). */
    public int OpenStreamAgent(int port, byte[] param, int len, int type, int bufFrames) {
        Port p = ports.get(port);
        if (p == null || param == null || len < 48 || param.length < 48) {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (type == 0) {
            p.width = Bin.getInt(b, 32);
            p.height = Bin.getInt(b, 36);
            p.fps = Bin.getInt(b, 40);
        } else if (type != 1) {
            return -1;
        }
        return 0;
    }

    public int PlayAgent(int port, int flag) {
        Port p = ports.get(port);
        if (p == null) {
            return -1;
        }
        p.playing = true;
        return 0;
    }

    public int StopAgent(int port) {
        Port p = ports.get(port);
        if (p == null) {
            return -1;
        }
        p.playing = false;
        return 0;
    }

    public int FreeProtAgent(int port) {
        return ports.remove(port) == null ? -1 : 0;
    }

    /** Decodes a "FAKV" packet into RGBA and calls decDataCB before returning. Dropped (0) when not playing. */
    public int InputVideoDataAgent(int port, byte[] data, int len, int isKey, int ts) {
        Port p = ports.get(port);
        if (p == null || !p.playing || data == null || len < 32 || data.length < 32) {
            return 0;
        }
        if (data[0] != 'F' || data[1] != 'A' || data[2] != 'K' || data[3] != 'V') {
            return 0;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        int w = Bin.getInt(b, 4);
        int h = Bin.getInt(b, 8);
        int rgb = Bin.getInt(b, 28);
        if (w <= 0 || h <= 0) {
            w = p.width;
            h = p.height;
        }
        int ow = Math.max(1, Math.min(w / 20, 256));
        int oh = Math.max(1, Math.min(h / 20, 256));
        byte[] rgba = new byte[ow * oh * 4];
        byte r = (byte) (rgb >> 16);
        byte g = (byte) (rgb >> 8);
        byte bl = (byte) rgb;
        for (int i = 0; i < rgba.length; i += 4) {
            rgba[i] = r;
            rgba[i + 1] = g;
            rgba[i + 2] = bl;
            rgba[i + 3] = (byte) 0xFF;
        }
        IPlayCtrlAgentCB c = cb;
        if (c != null) {
            try {
                c.decDataCB(port, rgba, rgba.length, ow, oh, ts, isKey, p.fps > 0 ? p.fps : 15, 1, null);
            } catch (Throwable ignored) {
                // never let the app's callback escape
            }
        }
        return 0;
    }

    /** Expands G.711 mu-law to PCM16LE and calls decDataCB before returning. Dropped (0) when not playing. */
    public int InputAudioDataAgent(int port, byte[] data, int len, int ts) {
        Port p = ports.get(port);
        if (p == null || !p.playing || data == null || len <= 0) {
            return 0;
        }
        int n = Math.min(len, data.length);
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            int s = ulaw(data[i]);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        IPlayCtrlAgentCB c = cb;
        if (c != null) {
            try {
                c.decDataCB(port, pcm, pcm.length, 0, 0, ts, 0, 0, 0, null);
            } catch (Throwable ignored) {
                // never let the app's callback escape
            }
        }
        return 0;
    }

    private static int ulaw(byte u) {
        int x = ~u & 0xFF;
        int sign = x & 0x80;
        int exp = (x >> 4) & 0x07;
        int man = x & 0x0F;
        int s = ((man << 3) + 0x84) << exp;
        s -= 0x84;
        return sign != 0 ? -s : s;
    }
}
