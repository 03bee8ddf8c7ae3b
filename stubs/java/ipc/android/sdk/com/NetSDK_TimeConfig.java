// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import standin.sdk.Xml;

/** Time config (command 1048; no screen requests it). Keeps the XML and exposes Year. */
public class NetSDK_TimeConfig {
    public String Year;
    private String xml = "";
    private boolean head;

    public Object fromXML(String s) {
        xml = s == null ? "" : s;
        Year = Xml.anyAttr(Xml.parse(xml), "Year");
        return this;
    }

    public void addHead(boolean head) {
        this.head = head;
    }

    public String toXMLString() {
        return (head ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + xml;
    }
}
