// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/**
 * Replay response (message 8252, 1884 bytes): szDevId[32]@0, nResult@32, bHaveAudio@36, video(564)@40, audio(52)@604,
 * szFileName[1228]@656.
 */
public class TPS_ReplayDevFileRsp {
    private byte[] szDevId = new byte[32];
    private int nResult;
    private int bHaveAudio;
    private NetSDK_VIDEO_PARAM videoParam = new NetSDK_VIDEO_PARAM();
    private NetSDK_AUDIO_PARAM audioParam = new NetSDK_AUDIO_PARAM();

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        TPS_ReplayDevFileRsp r = new TPS_ReplayDevFileRsp();
        r.szDevId = Bin.getBytes(b, 0, 32);
        r.nResult = Bin.getInt(b, 32);
        r.bHaveAudio = Bin.getInt(b, 36);
        r.videoParam = NetSDK_VIDEO_PARAM.read(b, 40);
        r.audioParam = NetSDK_AUDIO_PARAM.read(b, 604);
        return r;
    }

    public int getnResult() {
        return nResult;
    }

    public NetSDK_VIDEO_PARAM getVideoParam() {
        return videoParam;
    }

    public NetSDK_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    public int getbHaveAudio() {
        return bHaveAudio;
    }

    @Override
    public String toString() {
        return "TPS_ReplayDevFileRsp{devId=" + Bin.cstr(szDevId) + ", result=" + nResult + ", audio=" + bHaveAudio + "}";
    }
}
