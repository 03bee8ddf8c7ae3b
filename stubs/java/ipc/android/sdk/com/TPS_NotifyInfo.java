// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/** Notice (1480 bytes): szDevId[32]@0, nResult@32, szInfo[1444]@36. */
public class TPS_NotifyInfo {
    private byte[] szDevId = new byte[32];
    private int nResult;
    private byte[] szInfo = new byte[1444];

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        TPS_NotifyInfo r = new TPS_NotifyInfo();
        r.szDevId = Bin.getBytes(b, 0, 32);
        r.nResult = Bin.getInt(b, 32);
        r.szInfo = Bin.getBytes(b, 36, 1444);
        return r;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzInfo() {
        return szInfo;
    }

    @Override
    public String toString() {
        String info = Bin.cstr(szInfo);
        if (info.length() > 64) {
            info = info.substring(0, 64) + "...";
        }
        return "TPS_NotifyInfo{devId=" + Bin.cstr(szDevId) + ", result=" + nResult + ", info=" + info + "}";
    }
}
