// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/** Add-watch response (message 8196, 444 bytes): szDevId[32]@0, nResult@32, bHaveAudio@36, video(328)@40, audio(76)@368. */
public class TPS_AddWachtRsp {
    private byte[] szDevId = new byte[32];
    private int nResult;
    private int bHaveAudio;
    private TPS_VIDEO_PARAM videoParam = new TPS_VIDEO_PARAM();
    private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        TPS_AddWachtRsp r = new TPS_AddWachtRsp();
        r.szDevId = Bin.getBytes(b, 0, 32);
        r.nResult = Bin.getInt(b, 32);
        r.bHaveAudio = Bin.getInt(b, 36);
        r.videoParam = TPS_VIDEO_PARAM.read(b, 40);
        r.audioParam = TPS_AUDIO_PARAM.read(b, 368);
        return r;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public TPS_VIDEO_PARAM getVideoParam() {
        return videoParam;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    public boolean hasAudio() {
        return bHaveAudio != 0;
    }

    @Override
    public String toString() {
        return "TPS_AddWachtRsp{devId=" + Bin.cstr(szDevId) + ", result=" + nResult + ", audio=" + bHaveAudio + ", " + videoParam
                + ", " + audioParam + "}";
    }
}
