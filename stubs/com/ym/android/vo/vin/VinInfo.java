// Stand-in for the Yunmai VIN SDK's VinInfo (vendor jar, not served): the result the VIN screen reads.
package com.ym.android.vo.vin;

public class VinInfo {
    /** 1 recognised; 0 nothing found; 3 failed; 7 engine expired; 8 authorisation failed; 9 engine init failed. */
    private final int recogStatus;

    public VinInfo() {
        this(0);
    }

    public VinInfo(int recogStatus) {
        this.recogStatus = recogStatus;
    }

    public int getRecogStatus() {
        return recogStatus;
    }
}
