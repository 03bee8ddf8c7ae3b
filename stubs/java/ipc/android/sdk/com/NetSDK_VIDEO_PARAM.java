// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.sdk.Bin;

/** Replay video parameters (564 bytes): codec[32]@0, width@32, height@36, framerate@40, bitrate@44, vol_length@48, vol_data[512]@52. */
public class NetSDK_VIDEO_PARAM {
    public static final int SIZE = 564;
    private String codec = "";
    private int width;
    private int height;
    private int framerate;
    private int bitrate;
    private int vol_length;
    private String vol_data = "";

    public NetSDK_VIDEO_PARAM() {
    }

    static NetSDK_VIDEO_PARAM read(ByteBuffer b, int off) {
        NetSDK_VIDEO_PARAM p = new NetSDK_VIDEO_PARAM();
        p.codec = Bin.cstr(Bin.getBytes(b, off, 32));
        p.width = Bin.getInt(b, off + 32);
        p.height = Bin.getInt(b, off + 36);
        p.framerate = Bin.getInt(b, off + 40);
        p.bitrate = Bin.getInt(b, off + 44);
        p.vol_length = Bin.getInt(b, off + 48);
        p.vol_data = Bin.cstr(Bin.getBytes(b, off + 52, 512));
        return p;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = Bin.alloc(SIZE, order);
        Bin.putStr(b, 0, codec, 32);
        b.putInt(32, width);
        b.putInt(36, height);
        b.putInt(40, framerate);
        b.putInt(44, bitrate);
        b.putInt(48, vol_length);
        Bin.putStr(b, 52, vol_data, 512);
        return b;
    }

    public void setBitrate(int v) {
        bitrate = v;
    }

    public void setCodec(String v) {
        codec = v == null ? "" : v;
    }

    public void setFramerate(int v) {
        framerate = v;
    }

    public void setHeight(int v) {
        height = v;
    }

    public void setWidth(int v) {
        width = v;
    }

    public void setVol_length(int v) {
        vol_length = v;
    }

    public void setVol_data(String v) {
        vol_data = v == null ? "" : v;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCodec() {
        return codec;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getVol_length() {
        return vol_length;
    }

    public String getVol_data() {
        return vol_data;
    }
}
