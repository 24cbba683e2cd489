/*
 * Keeps the last payment dialog's activity, payment info and order data in static fields so a
 * payment can be reopened or its order shown later. setBackup must run before rePayment or
 * goForward, and clearBackup drops every reference, including the activity.
 */
package com.elnoria.hschefu.shop.util.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elnoria.hschefu.shop.activity.order.activity.OrderDetailActivity;
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.PaymentDialog;

public class PaymentBackup {


    private static PaymentDialog.PaymentInfo mPaymentInfoBackup;

    private static PaymentDialog.DialogOrderDetailVo mDialogOrderDetailVoBackup;

    /**
     * Static, so the activity stays referenced until clearBackup or the next setBackup replaces
     * it.
     */
    private static Activity mActivity;

    public static void setBackup(Activity activity, PaymentDialog.PaymentInfo paymentInfoBackup,
                                 PaymentDialog.DialogOrderDetailVo dialogOrderDetailVoBackup) {
        // Logs the info's toString, so paymentInfoBackup must be non-null.
        Log.e("PaymentInfoBackUp-->", paymentInfoBackup.toString());
        mActivity = activity;
        mPaymentInfoBackup = paymentInfoBackup;
        mDialogOrderDetailVoBackup = dialogOrderDetailVoBackup;
    }


    public static void clearBackup() {
        mActivity = null;
        mPaymentInfoBackup = null;
        mDialogOrderDetailVoBackup = null;
    }


    /**
     * Rebuilds a fresh dialog from the saved data; with no prior setBackup the builder gets a null
     * activity.
     */
    public static void rePayment() {
        new PaymentDialog.Builder(mActivity)
                .setPaymentInfo(mPaymentInfoBackup)
                .setOrderDetailVo(mDialogOrderDetailVoBackup)
                .create()
                .show();
    }


    /**
     * Opens the order detail screen for the saved order id, which fails if no backup is set.
     */
    public static void goForward() {
        mActivity.startActivity(new Intent(mActivity, OrderDetailActivity.class)
                .putExtra("orderId", mPaymentInfoBackup.orderId));
    }
}
