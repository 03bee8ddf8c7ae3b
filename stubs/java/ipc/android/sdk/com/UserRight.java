// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/** Login result (message 8193, 48 bytes): szUserName[32]@0, nRight@32, nPtz@36, nTalk@40, nReplay@44. */
public class UserRight {
    private byte[] szUserName = new byte[32];
    private int nRight;
    private int nPtz;
    private int nTalk;
    private int nReplay;

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        UserRight u = new UserRight();
        u.szUserName = Bin.getBytes(b, 0, 32);
        u.nRight = Bin.getInt(b, 32);
        u.nPtz = Bin.getInt(b, 36);
        u.nTalk = Bin.getInt(b, 40);
        u.nReplay = Bin.getInt(b, 44);
        return u;
    }

    @Override
    public String toString() {
        return "UserRight{user=" + Bin.cstr(szUserName) + ", right=" + nRight + ", ptz=" + nPtz + ", talk=" + nTalk
                + ", replay=" + nReplay + "}";
    }
}
