// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

import standin.sdk.Bin;

/**
 * Alarm (message 8202, 308 bytes): szDevId[32]@0, nChannelId@32, nType@36, nIsRaise@40, nAlarmLevel@44,
 * nTimestamp@48 (epoch s), szDesc[256]@52 (UTF-8).
 */
public class TPS_AlarmInfo {
    private byte[] szDevId = new byte[32];
    private int nChannelId;
    private int nType;
    private int nIsRaise;
    private int nAlarmLevel;
    private int nTimestamp;
    private byte[] szDesc = new byte[256];

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b == null) {
            return null;
        }
        TPS_AlarmInfo r = new TPS_AlarmInfo();
        r.szDevId = Bin.getBytes(b, 0, 32);
        r.nChannelId = Bin.getInt(b, 32);
        r.nType = Bin.getInt(b, 36);
        r.nIsRaise = Bin.getInt(b, 40);
        r.nAlarmLevel = Bin.getInt(b, 44);
        r.nTimestamp = Bin.getInt(b, 48);
        r.szDesc = Bin.getBytes(b, 52, 256);
        return r;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public byte[] getSzDesc() {
        return szDesc;
    }

    public int getnTimestamp() {
        return nTimestamp;
    }

    public int getnType() {
        return nType;
    }

    public int getnIsRaise() {
        return nIsRaise;
    }

    public int getnAlarmLevel() {
        return nAlarmLevel;
    }

    public int getnChannelId() {
        return nChannelId;
    }

    @Override
    public String toString() {
        return "TPS_AlarmInfo{devId=" + Bin.cstr(szDevId) + ", ch=" + nChannelId + ", type=" + nType + ", raise=" + nIsRaise
                + ", level=" + nAlarmLevel + ", ts=" + nTimestamp + ", desc=" + Bin.cstr(szDesc) + "}";
    }
}
