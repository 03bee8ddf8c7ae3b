// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import java.util.ArrayList;

import standin.sdk.Xml;

/** One entry of the device list (message 8195): {@code <DeviceList><Device DevId=".." DevType=".." OnLine="2|1" .../>}. */
public class Device {
    private String devId = "";
    private String devName = "";
    private int devType;
    private int onLine;
    private int withPTZ;
    private int doubleStream;
    private int channelNum;

    public Device() {
    }

    /** Parses every Device element of the list; returns an ArrayList&lt;Device&gt; (empty on failure). */
    public Object fromXML(byte[] data, String listTag) {
        ArrayList<Device> out = new ArrayList<>();
        Element root = Xml.parse(data);
        if (root == null) {
            return out;
        }
        Element list = listTag == null ? root : Xml.first(root, listTag);
        if (list == null) {
            list = root;
        }
        for (Element e : Xml.all(list, "Device")) {
            Device d = new Device();
            d.devId = nz(Xml.attr(e, "DevId"));
            d.devName = nz(Xml.attr(e, "DevName"));
            d.devType = num(Xml.attr(e, "DevType"));
            d.onLine = num(Xml.attr(e, "OnLine"));
            d.withPTZ = num(Xml.attr(e, "WithPTZ"));
            d.doubleStream = num(Xml.attr(e, "DoubleStream"));
            d.channelNum = num(Xml.attr(e, "ChannelNum"));
            if (!d.devId.isEmpty()) {
                out.add(d);
            }
        }
        return out;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDevId() {
        return devId;
    }

    public int getDevType() {
        return devType;
    }

    public int getOnLine() {
        return onLine;
    }

    public int getWithPTZ() {
        return withPTZ;
    }

    public int getDoubleStream() {
        return doubleStream;
    }

    @Override
    public String toString() {
        return "Device{devId=" + devId + ", devName=" + devName + ", devType=" + devType + ", onLine=" + onLine
                + ", withPTZ=" + withPTZ + ", doubleStream=" + doubleStream + ", channelNum=" + channelNum + "}";
    }
}
