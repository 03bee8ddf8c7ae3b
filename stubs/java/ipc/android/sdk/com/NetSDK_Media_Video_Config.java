// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import standin.sdk.ConfigXml;
import standin.sdk.Xml;

/**
 * Media config (command 501): {@code <MediaVideoConfig ChannelId="n"><Capture/><Encode><EncodeConfig/>...</Encode>
 * <Overlay><TimeOverlay/><TitleOverlay/></Overlay></MediaVideoConfig>}. A section missing from the XML stays null.
 * The settings screens read and write the public String fields directly.
 */
public class NetSDK_Media_Video_Config {
    public Capture capture;
    public Encode encode;
    public Overlay overlay;
    private int channelId;

    public static class Capture {
        public String HFlip;
        public String VFlip;
    }

    public static class Encode {
        public List<EncodeConfig> EncodeList = new ArrayList<>();
    }

    public static class EncodeConfig {
        public String Stream;
        public String EncodeFormat;
        public String Resolution;
        public String FrameRate;
        public String BitRate;
        public String BitRateControl;
        public String Initquant;
    }

    public static class Overlay {
        public TimeOverlay timeOverlay;
        public TitleOverlay titleOverlay;
    }

    public static class TimeOverlay {
        public String Enable;
        public String PosX;
        public String PosY;
        public String Format;
    }

    public static class TitleOverlay {
        public String Enable;
        public String PosX;
        public String PosY;
        public String Title;
    }

    public Object fromXML(String xml) {
        Element root = Xml.parse(xml);
        if (root == null) {
            return this;
        }
        String ch = Xml.attr(Xml.first(root, "MediaVideoConfig"), "ChannelId");
        if (ch != null) {
            try {
                channelId = Integer.parseInt(ch.trim());
            } catch (NumberFormatException ignored) {
                channelId = 0;
            }
        }
        Element c = Xml.first(root, "Capture");
        if (c != null) {
            capture = new Capture();
            capture.HFlip = Xml.attr(c, "HFlip");
            capture.VFlip = Xml.attr(c, "VFlip");
        }
        Element e = Xml.first(root, "Encode");
        List<Element> configs = Xml.all(root, "EncodeConfig");
        if (e != null || !configs.isEmpty()) {
            encode = new Encode();
            for (Element x : configs) {
                EncodeConfig ec = new EncodeConfig();
                ec.Stream = Xml.attr(x, "Stream");
                ec.EncodeFormat = Xml.attr(x, "EncodeFormat");
                ec.Resolution = Xml.attr(x, "Resolution");
                ec.FrameRate = Xml.attr(x, "FrameRate");
                ec.BitRate = Xml.attr(x, "BitRate");
                ec.BitRateControl = Xml.attr(x, "BitRateControl");
                ec.Initquant = Xml.attr(x, "Initquant");
                encode.EncodeList.add(ec);
            }
        }
        Element o = Xml.first(root, "Overlay");
        Element t = Xml.first(root, "TimeOverlay");
        Element ti = Xml.first(root, "TitleOverlay");
        if (o != null || t != null || ti != null) {
            overlay = new Overlay();
            if (t != null) {
                overlay.timeOverlay = new TimeOverlay();
                overlay.timeOverlay.Enable = Xml.attr(t, "Enable");
                overlay.timeOverlay.PosX = Xml.attr(t, "PosX");
                overlay.timeOverlay.PosY = Xml.attr(t, "PosY");
                overlay.timeOverlay.Format = Xml.attr(t, "Format");
            }
            if (ti != null) {
                overlay.titleOverlay = new TitleOverlay();
                overlay.titleOverlay.Enable = Xml.attr(ti, "Enable");
                overlay.titleOverlay.PosX = Xml.attr(ti, "PosX");
                overlay.titleOverlay.PosY = Xml.attr(ti, "PosY");
                overlay.titleOverlay.Title = Xml.attr(ti, "Title");
            }
        }
        return this;
    }

    public String getEncodeXMLString() {
        return ConfigXml.wrap(channelId, ConfigXml.encode(new StringBuilder(), encode).toString());
    }

    public String getCaptureXMLString() {
        return ConfigXml.wrap(channelId, ConfigXml.capture(new StringBuilder(), capture).toString());
    }

    public String getOverlayXMLString() {
        return ConfigXml.wrap(channelId, ConfigXml.overlay(new StringBuilder(), overlay).toString());
    }

    @Override
    public String toString() {
        return ConfigXml.full(this, channelId);
    }
}
