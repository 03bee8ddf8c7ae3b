// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/** Talk response (message 8199, 112 bytes): szDevId[32]@0, nResult@32, audio(76)@36. */
public class TPS_TALKRsp {
    private byte[] szDevId = new byte[32];
    private int nResult;
    private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        TPS_TALKRsp r = new TPS_TALKRsp();
        r.szDevId = Bin.getBytes(b, 0, 32);
        r.nResult = Bin.getInt(b, 32);
        r.audioParam = TPS_AUDIO_PARAM.read(b, 36);
        return r;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    @Override
    public String toString() {
        return "TPS_TALKRsp{devId=" + Bin.cstr(szDevId) + ", result=" + nResult + ", " + audioParam + "}";
    }
}
