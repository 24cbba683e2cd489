// Stand-in for the Yunmai VIN engine (vendor jar + native library, not on this host): its licence check refuses, as it does without a licence.
package com.ym.android.engine.vin;

import android.content.Context;

import com.ym.android.vo.vin.VinInfo;

public class OcrEngine {
    private static final int AUTHORISATION_FAILED = 8;

    /** The engine checks its licence before it reads the picture, and this host has none. */
    public VinInfo recognize(Context context, byte[] jpeg) {
        return new VinInfo(AUTHORISATION_FAILED);
    }
}
