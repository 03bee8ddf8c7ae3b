// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.sdk.Bin;

/** Live video parameters (328 bytes): video_encoder[32]@0, width@32, height@36, framerate@40, bitrate@44, config_len@48, config[256]@52. */
public class TPS_VIDEO_PARAM {
    public static final int SIZE = 328;
    private byte[] video_encoder = new byte[32];
    private int width;
    private int height;
    private int framerate;
    private int bitrate;
    private int config_len;
    private byte[] config = new byte[256];

    static TPS_VIDEO_PARAM read(ByteBuffer b, int off) {
        TPS_VIDEO_PARAM p = new TPS_VIDEO_PARAM();
        p.video_encoder = Bin.getBytes(b, off, 32);
        p.width = Bin.getInt(b, off + 32);
        p.height = Bin.getInt(b, off + 36);
        p.framerate = Bin.getInt(b, off + 40);
        p.bitrate = Bin.getInt(b, off + 44);
        p.config_len = Bin.getInt(b, off + 48);
        p.config = Bin.getBytes(b, off + 52, 256);
        return p;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = Bin.alloc(SIZE, order);
        Bin.putBytes(b, 0, video_encoder, 32);
        b.putInt(32, width);
        b.putInt(36, height);
        b.putInt(40, framerate);
        b.putInt(44, bitrate);
        b.putInt(48, config_len);
        Bin.putBytes(b, 52, config, 256);
        return b;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getConfig_len() {
        return config_len;
    }

    public byte[] getVideo_encoder() {
        return video_encoder;
    }

    public byte[] getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "TPS_VIDEO_PARAM{" + Bin.cstr(video_encoder) + " " + width + "x" + height + "@" + framerate + ", bitrate=" + bitrate + "}";
    }
}
