// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.sdk.Bin;

/** Talk audio sent to a device: nDataLen@0, nIsAAC@4, data[n]@8. */
public class TPS_AudioData {
    private final int nDataLen;
    private final int nIsAAC;
    private final byte[] data;

    public TPS_AudioData(int len, byte[] data, int isAAC) {
        int n = data == null ? 0 : Math.max(0, Math.min(len, data.length));
        this.nDataLen = n;
        this.nIsAAC = isAAC;
        this.data = new byte[n];
        if (n > 0) {
            System.arraycopy(data, 0, this.data, 0, n);
        }
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = Bin.alloc(8 + nDataLen, order);
        b.putInt(0, nDataLen);
        b.putInt(4, nIsAAC);
        for (int i = 0; i < nDataLen; i++) {
            b.put(8 + i, data[i]);
        }
        return b;
    }
}
