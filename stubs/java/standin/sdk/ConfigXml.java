// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

/** Writes the media config XML (command 501 and the 523/524/525 sections); attribute-only. */
public final class ConfigXml {
    private ConfigXml() {
    }

    public static String defaults(int channelId, String title) {
        StringBuilder b = new StringBuilder();
        b.append("<MediaVideoConfig ChannelId=\"").append(channelId).append("\">");
        b.append("<Capture HFlip=\"0\" VFlip=\"0\"/>");
        b.append("<Encode>");
        b.append("<EncodeConfig Stream=\"1\" EncodeFormat=\"H264\" Resolution=\"1280x720\" FrameRate=\"15\" BitRate=\"2048\""
                + " BitRateControl=\"CBR\" Initquant=\"30\"/>");
        b.append("<EncodeConfig Stream=\"2\" EncodeFormat=\"H264\" Resolution=\"640x360\" FrameRate=\"15\" BitRate=\"512\""
                + " BitRateControl=\"CBR\" Initquant=\"30\"/>");
        b.append("</Encode>");
        b.append("<Overlay>");
        b.append("<TimeOverlay Enable=\"1\" PosX=\"0\" PosY=\"0\" Format=\"yyyy-mm-dd hh:mm:ss\"/>");
        StringBuilder t = new StringBuilder("<TitleOverlay Enable=\"1\" PosX=\"1\" PosY=\"1\"");
        Xml.a(t, "Title", title).append("/>");
        b.append(t);
        b.append("</Overlay>");
        b.append("</MediaVideoConfig>");
        return b.toString();
    }

    public static String full(NetSDK_Media_Video_Config c, int channelId) {
        StringBuilder b = new StringBuilder();
        b.append("<MediaVideoConfig ChannelId=\"").append(channelId).append("\">");
        capture(b, c.capture);
        encode(b, c.encode);
        overlay(b, c.overlay);
        return b.append("</MediaVideoConfig>").toString();
    }

    public static String wrap(int channelId, String section) {
        return "<MediaVideoConfig ChannelId=\"" + channelId + "\">" + section + "</MediaVideoConfig>";
    }

    public static StringBuilder capture(StringBuilder b, NetSDK_Media_Video_Config.Capture c) {
        if (c == null) {
            return b;
        }
        b.append("<Capture");
        Xml.a(b, "HFlip", nz(c.HFlip, "0"));
        Xml.a(b, "VFlip", nz(c.VFlip, "0"));
        return b.append("/>");
    }

    public static StringBuilder encode(StringBuilder b, NetSDK_Media_Video_Config.Encode e) {
        if (e == null) {
            return b;
        }
        b.append("<Encode>");
        if (e.EncodeList != null) {
            for (NetSDK_Media_Video_Config.EncodeConfig c : e.EncodeList) {
                if (c == null) {
                    continue;
                }
                b.append("<EncodeConfig");
                Xml.a(b, "Stream", nz(c.Stream, ""));
                Xml.a(b, "EncodeFormat", nz(c.EncodeFormat, "H264"));
                Xml.a(b, "Resolution", nz(c.Resolution, ""));
                Xml.a(b, "FrameRate", nz(c.FrameRate, ""));
                Xml.a(b, "BitRate", nz(c.BitRate, ""));
                Xml.a(b, "BitRateControl", nz(c.BitRateControl, "CBR"));
                Xml.a(b, "Initquant", nz(c.Initquant, ""));
                b.append("/>");
            }
        }
        return b.append("</Encode>");
    }

    public static StringBuilder overlay(StringBuilder b, NetSDK_Media_Video_Config.Overlay o) {
        if (o == null) {
            return b;
        }
        b.append("<Overlay>");
        if (o.timeOverlay != null) {
            b.append("<TimeOverlay");
            Xml.a(b, "Enable", nz(o.timeOverlay.Enable, "1"));
            Xml.a(b, "PosX", nz(o.timeOverlay.PosX, "0"));
            Xml.a(b, "PosY", nz(o.timeOverlay.PosY, "0"));
            Xml.a(b, "Format", nz(o.timeOverlay.Format, "yyyy-mm-dd hh:mm:ss"));
            b.append("/>");
        }
        if (o.titleOverlay != null) {
            b.append("<TitleOverlay");
            Xml.a(b, "Enable", nz(o.titleOverlay.Enable, "1"));
            Xml.a(b, "PosX", nz(o.titleOverlay.PosX, "1"));
            Xml.a(b, "PosY", nz(o.titleOverlay.PosY, "1"));
            Xml.a(b, "Title", nz(o.titleOverlay.Title, ""));
            b.append("/>");
        }
        return b.append("</Overlay>");
    }

    private static String nz(String s, String def) {
        return s == null ? def : s;
    }
}
