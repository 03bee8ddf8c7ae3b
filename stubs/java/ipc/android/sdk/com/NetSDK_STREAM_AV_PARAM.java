// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

/** Stream parameters the app fills in and keeps (write-only here). */
public class NetSDK_STREAM_AV_PARAM {
    private NetSDK_VIDEO_PARAM videoParam;
    private NetSDK_AUDIO_PARAM audioParam;
    private short bHaveVideo;
    private String protocolName = "";
    private String szUrlInfo = "";

    public NetSDK_STREAM_AV_PARAM() {
    }

    public void setVideoParam(NetSDK_VIDEO_PARAM v) {
        videoParam = v;
    }

    public void setAudioParam(NetSDK_AUDIO_PARAM a) {
        audioParam = a;
    }

    public void setbHaveVideo(short v) {
        bHaveVideo = v;
    }

    public void setProtocolName(String s) {
        protocolName = s;
    }

    public void setSzUrlInfo(String s) {
        szUrlInfo = s;
    }

    @Override
    public String toString() {
        return "NetSDK_STREAM_AV_PARAM{video=" + (videoParam != null) + ", audio=" + (audioParam != null) + ", bHaveVideo=" + bHaveVideo
                + ", protocol=" + protocolName + ", url=" + szUrlInfo + "}";
    }
}
