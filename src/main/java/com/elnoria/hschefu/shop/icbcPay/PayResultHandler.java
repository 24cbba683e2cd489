/*
 * Receives the payment result that the ICBC pay SDK sends back to this activity and turns it into
 * a dialog for the user. onCreate builds the ICBCAPI through the factory and passes the launching
 * intent to handleIntent, and onNewIntent does the same for later intents, so the SDK calls back
 * onResp or onErr on this activity. A transaction code of "1" counts as success; confirming then
 * moves on through PaymentBackup and clears its saved backup. Any other code, or an SDK error,
 * offers a retry through PaymentBackup.rePayment or simply closing.
 */
package com.elnoria.hschefu.shop.icbcPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.elnoria.hschefu.shop.util.payment.PaymentBackup;
import com.elnoria.hschefu.shop.widget.dialog.mascotdialog.MascotDoubleButtonDialog;
import com.elnoria.hschefu.shop.widget.dialog.mascotdialog.MascotSingleButtonDialog;
import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class PayResultHandler extends Activity implements IPayEventHandler {

    /**
     * Created in onCreate and used again in onNewIntent, so onNewIntent relies on onCreate having
     * already run on this instance.
     */
    ICBCAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //实例化ICBCAPI，并获取实例
        Log.i("paySDK", "new ICBCPAPIFactory() ------ ");

        ICBCPAPIFactory mICBCPAPIFactory = new ICBCPAPIFactory();
        api = mICBCPAPIFactory.createICBCAPI(this);

        Log.i("paySDK", "createICBCAPI()  ------  ");
        // Passing this as the handler makes the SDK report the outcome through onResp or onErr
        // below.
        api.handleIntent(getIntent(), this);
    }

    /**
     * 受到银行app的返回后被调用
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result, so later reads do not see
        // the original launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * 支付错误处理
     */
    @Override
    public void onErr(ReqErr resp) {

        // The dialog asks the user to try paying again, and both of its buttons close this
        // activity.
        new MascotDoubleButtonDialog.Builder(this)

                .setTitle("支付失败")
                .setContentText("支付遇到问题,请尝试重新支付")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // finish comes before rePayment, so this result screen is already set to
                        // close when the retry starts.
                        PaymentBackup.rePayment();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create().show();

    }

    @Override
    public void onResp(PayResp resp) {
        // Only the exact string "1" counts as success; every other code, including an empty one,
        // falls through to the failure dialog.
        if (resp.getTranCode().equals("1")) {

            new MascotSingleButtonDialog.Builder(this)

                    .setTitle("支付成功")
                    .setContentText("您的订单支付成功,可前往\n我的订单中查看~")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // goForward runs while the backup is still in place, and clearBackup
                            // discards it only afterwards.
                            PaymentBackup.goForward();
                            PaymentBackup.clearBackup();
                            finish();
                        }
                    })
                    .create().show();

        } else {


            // Offers the same retry-or-close choice as onErr, so a non-success response and an SDK
            // error give the user identical options.
            new MascotDoubleButtonDialog.Builder(this)

                    .setTitle("支付失败")
                    .setContentText("支付遇到问题,请尝试重新支付")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            PaymentBackup.rePayment();
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .create().show();

        }
    }
}
