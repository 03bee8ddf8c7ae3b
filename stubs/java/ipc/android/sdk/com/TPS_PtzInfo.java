// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import standin.sdk.Xml;

/** A PTZ command: {@code <REQUEST_PARAM Cmd="up" HSpeed="5" VSpeed="5"/>}. */
public class TPS_PtzInfo {
    private final String cmd;
    private final int hSpeed;
    private final int vSpeed;

    public TPS_PtzInfo(String cmd, int hSpeed, int vSpeed) {
        this.cmd = cmd;
        this.hSpeed = hSpeed;
        this.vSpeed = vSpeed;
    }

    public String toXMLString() {
        StringBuilder b = new StringBuilder("<REQUEST_PARAM");
        Xml.a(b, "Cmd", cmd);
        Xml.a(b, "HSpeed", hSpeed);
        Xml.a(b, "VSpeed", vSpeed);
        return b.append("/>").toString();
    }
}
