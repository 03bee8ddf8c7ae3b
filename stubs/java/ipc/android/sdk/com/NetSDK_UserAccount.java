// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

import java.util.ArrayList;

import standin.sdk.Xml;

/** Device user accounts (command 203; no screen requests it): one per UserAccount element. */
public class NetSDK_UserAccount {
    private String userName;

    /** Returns an ArrayList&lt;NetSDK_UserAccount&gt; (empty on failure). */
    public Object fromXML(byte[] data) {
        ArrayList<NetSDK_UserAccount> out = new ArrayList<>();
        Element root = Xml.parse(data);
        for (Element e : Xml.all(root, "UserAccount")) {
            NetSDK_UserAccount a = new NetSDK_UserAccount();
            a.userName = Xml.attr(e, "UserName");
            out.add(a);
        }
        return out;
    }

    @Override
    public String toString() {
        return "NetSDK_UserAccount{" + userName + "}";
    }
}
