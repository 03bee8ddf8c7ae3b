// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.sdk.Bin;

/** Live audio parameters (76 bytes): audio_encoder[32]@0, samplerate@32, samplebitswitdh@36, channels@40, bitrate@44, framerate@48. */
public class TPS_AUDIO_PARAM {
    public static final int SIZE = 76;
    private byte[] audio_encoder = new byte[32];
    private int samplerate;
    private int samplebitswitdh;
    private int channels;
    private int bitrate;
    private int framerate;

    static TPS_AUDIO_PARAM read(ByteBuffer b, int off) {
        TPS_AUDIO_PARAM p = new TPS_AUDIO_PARAM();
        p.audio_encoder = Bin.getBytes(b, off, 32);
        p.samplerate = Bin.getInt(b, off + 32);
        p.samplebitswitdh = Bin.getInt(b, off + 36);
        p.channels = Bin.getInt(b, off + 40);
        p.bitrate = Bin.getInt(b, off + 44);
        p.framerate = Bin.getInt(b, off + 48);
        return p;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = Bin.alloc(SIZE, order);
        Bin.putBytes(b, 0, audio_encoder, 32);
        b.putInt(32, samplerate);
        b.putInt(36, samplebitswitdh);
        b.putInt(40, channels);
        b.putInt(44, bitrate);
        b.putInt(48, framerate);
        return b;
    }

    public byte[] getAudio_encoder() {
        return audio_encoder;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplebitswitdh() {
        return samplebitswitdh;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    @Override
    public String toString() {
        return "TPS_AUDIO_PARAM{" + Bin.cstr(audio_encoder) + " " + samplerate + "Hz/" + samplebitswitdh + "bit/" + channels + "ch}";
    }
}
