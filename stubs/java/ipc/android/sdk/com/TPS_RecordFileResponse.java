// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import standin.sdk.Xml;

/** Recording file list (command 1021; no screen requests it): the FileName attributes found. */
public class TPS_RecordFileResponse {
    private final List<String> files = new ArrayList<>();

    public Object fromXML(String s) {
        Element root = Xml.parse(s);
        if (root != null) {
            for (Element e : Xml.all(root, "*")) {
                String f = Xml.attr(e, "FileName");
                if (f != null) {
                    files.add(f);
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "TPS_RecordFileResponse" + files;
    }
}
