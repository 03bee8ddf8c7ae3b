// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.sdk.Bin;

/** Replay audio parameters (52 bytes): codec[32]@0, samplerate@32, bitspersample@36, channels@40, bitrate@44, framerate@48. */
public class NetSDK_AUDIO_PARAM {
    public static final int SIZE = 52;
    private String codec = "";
    private int samplerate;
    private int bitspersample;
    private int channels;
    private int bitrate;
    private int framerate;

    public NetSDK_AUDIO_PARAM() {
    }

    static NetSDK_AUDIO_PARAM read(ByteBuffer b, int off) {
        NetSDK_AUDIO_PARAM p = new NetSDK_AUDIO_PARAM();
        p.codec = Bin.cstr(Bin.getBytes(b, off, 32));
        p.samplerate = Bin.getInt(b, off + 32);
        p.bitspersample = Bin.getInt(b, off + 36);
        p.channels = Bin.getInt(b, off + 40);
        p.bitrate = Bin.getInt(b, off + 44);
        p.framerate = Bin.getInt(b, off + 48);
        return p;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = Bin.alloc(SIZE, order);
        Bin.putStr(b, 0, codec, 32);
        b.putInt(32, samplerate);
        b.putInt(36, bitspersample);
        b.putInt(40, channels);
        b.putInt(44, bitrate);
        b.putInt(48, framerate);
        return b;
    }

    public void setFramerate(int v) {
        framerate = v;
    }

    public void setCodec(String v) {
        codec = v == null ? "" : v;
    }

    public void setBitrate(int v) {
        bitrate = v;
    }

    public void setBitspersample(int v) {
        bitspersample = v;
    }

    public void setChannels(int v) {
        channels = v;
    }

    public void setSamplerate(int v) {
        samplerate = v;
    }

    public int getFramerate() {
        return framerate;
    }

    public String getCodec() {
        return codec;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getBitspersample() {
        return bitspersample;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplerate() {
        return samplerate;
    }
}
