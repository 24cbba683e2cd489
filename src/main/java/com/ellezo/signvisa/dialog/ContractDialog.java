/*
 * Shows a contract confirmation dialog and then signs in the way the bean's signMethod chooses.
 * Both show methods build the same dialog at 80% of screen width; they differ only in the confirm
 * listener they attach. The listeners call back into this object. submitSign posts serviceId
 * "J036" directly. For a drawn signature, SignDrawDialog collects the picture, PicUploadListener
 * uploads the first one with FileUploader, and FileUploadListener passes the returned file name to
 * submitSign. On a "0" reply, httpListener stores any data in signImageUrl, dismisses the dialog
 * and reports through callback. dialog, signDrawDialog, picUploader and signImageUrl are shared
 * state that those listeners read and write.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.http.CallServer;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.util.FileUploader;
import com.ellezo.signvisa.util.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContractDialog {

    /**
     * Replaced by each show call. The success path of submitSign dismisses it, so a show method
     * must have run before any submit.
     */
    public Dialog dialog;
    public Activity activity;
    ElectronSignBean signBean;


    StringRequest request;

    /**
     * Receives ("", signImageUrl) after a successful sign request. SignConfirmListener also calls
     * it directly for signMethod "1".
     */
    UploadCallback callback;



    FileUploader picUploader;

    /**
     * Set by the confirm listeners for signMethod "2", and dismissed by PicUploadListener once
     * pictures come back.
     */
    SignDrawDialog signDrawDialog;

    /**
     * Starts empty. It keeps its previous value when a success reply has no "data", and that value
     * is what the callback then receives.
     */
    String signImageUrl="";
    public ContractDialog(Activity activity, ElectronSignBean signBean, UploadCallback callback) {
        this.activity=activity;
        this.callback=callback;
        this.signBean=signBean;
    }

    private static Dialog createDialog(Activity activity,int themeResId){
        return new Dialog(activity, themeResId);
    }

    /**
     * 提交服务器做电子签名
     */
    public final void submitSign(String fileName) {
        // The body is built from this.signBean, the bean given to the constructor, not from the
        // bean passed to a show method.
        request = new StringRequest(signBean.getHost(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "J036");
            jsonObject.put("orderNo",signBean.getOrderNo());
            jsonObject.put("userId", signBean.getUserId());
            jsonObject.put("userType", signBean.getUserType());
            jsonObject.put("processDefKey", signBean.getProductCode());
            jsonObject.put("taskCode", signBean.getTaskCode());
            jsonObject.put("userName", signBean.getName());
            jsonObject.put("sceneCode",signBean.getSceneCode());
            jsonObject.put("idCard", signBean.getIdcard());
            jsonObject.put("reserveMobile",signBean.getPhone());
            jsonObject.put("location",signBean.getImageAddr());
            jsonObject.put("authTaskId", signBean.getAuthTaskId());
            jsonObject.put("assurerNo", signBean.getAssurerNo());
            jsonObject.put("signMethod", signBean.getSignMethod());
            // signImagePath is added only for a non-empty name. Method "0" passes "", so its
            // request carries no image path; the drawn-signature path passes the uploaded file
            // name.
            if(!TextUtils.isEmpty(fileName))
                jsonObject.put("signImagePath", fileName);

            jsonObject.toString();

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // what code 1 is the value that onSucceed checks before handling the reply.
        CallServer.getInstance().add(activity, 1, request, httpListener, true, false, true, Config.LoadWiat);
    }

    /*
	 * 接受回调HttpListener
	 */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);

        }

        @Override
        public void onSucceed(int what, Result<String> result) {
            String resultjson = result.getResult();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultjson);
                // Code "0" is success. Any other code shows the server's msg, and the dialog stays
                // open.
                if ("0".equals(jsonObject.getString("code"))) {
                    // Only what 1 is handled; a success reply for any other what does nothing
                    // here.
                    if (what == 1) {
                        if(jsonObject.has("data")) {

                            signImageUrl=jsonObject.getString("data");
                        }
                        dialog.dismiss();
                        // The first argument here is always ""; the second is whatever
                        // signImageUrl holds after the check above.
                        callback.onUploadSuccess("", signImageUrl);
                    }
                } else {
                    ToastUtils2.show2( jsonObject.getString("msg"));

                }
            } catch (JSONException e) {
                // A malformed reply, or one missing "code" or "msg", ends here with a generic
                // failure toast.
                e.printStackTrace();
                ToastUtils2.show2("签名失败，请稍后重试");
            }
            super.onSucceed(what, result);
        }
    };


    /**
     * 显示协议确认弹窗，确认后按签名方式进行签名
     */
    public final void showContractDialog(String content, String confirmContentText, ElectronSignBean bean) {
        // Each call creates a new Dialog and overwrites the field; an earlier dialog is not
        // dismissed here.
        dialog = createDialog(activity,  R.style.Dialog_ellezo_back);
        View view = View.inflate(dialog.getContext(), R.layout.ellezo_boc_contract, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Back or a touch outside closes the dialog with no request, the same outcome as the
        // cancel button.
        dialog.setCancelable(true);

        //设置窗口大小
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is 80% of the display width, truncated by the int cast. For example, 1081 px
        // gives 864.8, which becomes 864.
        lp.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confrim);
        // A null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(confirmContentText))
            tv_confirm.setText(confirmContentText);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        View vLine=view.findViewById(R.id.vertical_line);
        tvHint.setText("请确定对以上协议进行电子签名");


        tvContent.setText(content);

        // The confirm listener reads signMethod from the bean argument, while submitSign sends the
        // fields of this.signBean.
        tv_confirm.setOnClickListener(new SignConfirmListener(this, dialog, bean));

        tv_cancel.setOnClickListener(new SignCancelListener(this, dialog));
        dialog.show();
    }



    /**
     * 显示协议确认弹窗，手写签名时带上 authlist 与合同列表
     */
    public final void showContractDialogWithAuthList(String content, String confirmContentText, ElectronSignBean bean, List<String> authlist, List<ContractBean> contractList) {
        // Same layout as showContractDialog. Confirm goes through ContractConfirmListener instead,
        // which passes authlist and the contracts to MakeSignActivity for method "1".
        dialog = createDialog(activity,  R.style.Dialog_ellezo_back);
        View view = View.inflate(dialog.getContext(), R.layout.ellezo_boc_contract, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        //设置窗口大小
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Same 80% width rule as in showContractDialog.
        lp.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confrim);
        if (!TextUtils.isEmpty(confirmContentText))
            tv_confirm.setText(confirmContentText);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        View vLine=view.findViewById(R.id.vertical_line);
        tvHint.setText("请确定对以上协议进行电子签名");


        tvContent.setText(content);

        // authlist and contractList are captured here; they are used only if signMethod is "1".
        tv_confirm.setOnClickListener(new ContractConfirmListener(this, dialog, bean,authlist, contractList));

        tv_cancel.setOnClickListener(new ContractCancelListener(this, dialog));
        dialog.show();
    }

}
