// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import standin.sdk.Xml;

/** Media capabilities (command 1031): {@code <MediaCapability><VideoCap stream_type=".." resolution=".." .../>...}. */
public class NetSDK_Media_Capability {
    public List<VideoCap> videoCaps = new ArrayList<>();

    public static class VideoCap {
        public String stream_type;
        public String codec;
        public String resolution;
        public String is_default;
        public String frame_rate;
        public String min_frame_rate;
        public String max_frame_rate;
        public String bit_rate;
        public String min_bit_rate;
        public String max_bit_rate;
        public String bit_rate_control;
    }

    public Object fromXML(String xml) {
        Element root = Xml.parse(xml);
        if (root == null) {
            return this;
        }
        for (Element e : Xml.all(root, "VideoCap")) {
            VideoCap v = new VideoCap();
            v.stream_type = Xml.attr(e, "stream_type");
            v.codec = Xml.attr(e, "codec");
            v.resolution = Xml.attr(e, "resolution");
            v.is_default = Xml.attr(e, "is_default");
            v.frame_rate = Xml.attr(e, "frame_rate");
            v.min_frame_rate = Xml.attr(e, "min_frame_rate");
            v.max_frame_rate = Xml.attr(e, "max_frame_rate");
            v.bit_rate = Xml.attr(e, "bit_rate");
            v.min_bit_rate = Xml.attr(e, "min_bit_rate");
            v.max_bit_rate = Xml.attr(e, "max_bit_rate");
            v.bit_rate_control = Xml.attr(e, "bit_rate_control");
            videoCaps.add(v);
        }
        return this;
    }
}
