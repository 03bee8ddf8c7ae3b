// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import standin.sdk.Xml;

/** Time zone / DST config (command 202; no screen requests it). Keeps the XML and exposes TimeMode. */
public class NetSDK_TimeZone_DST_Config {
    public String TimeMode;
    private String xml = "";
    private boolean head;

    public Object fromXML(String s) {
        xml = s == null ? "" : s;
        TimeMode = Xml.anyAttr(Xml.parse(xml), "TimeMode");
        return this;
    }

    public void addHead(boolean head) {
        this.head = head;
    }

    public String toXMLString() {
        return (head ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + xml;
    }
}
