// Stand-in for the ICBC pay SDK's ICBCAPI (bank jar, not served): the members this app calls; no bank on the host, so nothing is ever paid.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {

    /** Would hand the order to the ICBC app or its WAP page; neither exists here. */
    public void sendReq(Activity activity, PayReq req) {
        Toast.makeText(activity, "工行支付在此环境不可用，订单未支付", Toast.LENGTH_SHORT).show();
    }

    /** No bank result ever arrives, so any intent answers onErr (unpaid). */
    public void handleIntent(Intent intent, final IPayEventHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onErr(new ReqErr()));
    }
}
