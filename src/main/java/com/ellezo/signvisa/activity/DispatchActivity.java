/*
 * Collects and confirms a signer's identity data (ID photos, name, ID number, bank card, phone,
 * face photo, location) and then moves the signer to whichever authentication step heads
 * `authlist`. `launch` packs the bean and step list into the intent, `findWidgets` reads them
 * back, `initComponent` derives the step flags and fills the views, and `initListener` fetches the
 * contract list when contract signing is pending. Pressing submit runs `checkSave`, then either
 * `save` or `checkSubmit`; each network call reuses the `request` field and reports to the single
 * `httpListener`, keyed by its request code. That listener then ends the screen with a result
 * code, shows a toast, or hands off through `SignDispatcher`, `BodyActivity` or contract signing.
 * `bankNo`, `phoneNo` and `smsCode` are shared between validation and the request builders, so
 * they must be set before a request is built.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.dialog.LoanBackDialog;
import com.ellezo.signvisa.dialog.LoanBackDialog2;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.util.ContractBeanUtil;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.SessionUtils;
import com.ellezo.signvisa.util.SignDispatcher;
import com.ellezo.signvisa.util.ToastUtils2;
import com.ellezo.signvisa.util.ContractStyleHelper;
import com.ellezo.signvisa.util.ContractUtil;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views; `initListener` registers it on the two ID images,
 * the code label, the submit button and the face box.
 */
public class DispatchActivity extends BaseActivity implements View.OnClickListener {

    ImageView mFrontIv;
    ImageView mBackIv;
    TextView mNoteCodeTv;
    TextView mReadContractTv;
    TimeCount time;
    EditText mRealNameEt;
    EditText mCardNoEt;
    EditText mBankNoEt;
    EditText mPhoneEt;
    TextView mSmsSendPhoneTv;
    TextView mLocationTv;
    AppCompatCheckBox ContractCb;
    EditText mCodeEt;
    TextView mSubmitTv;
    LinearLayout mSmsLin;
    LinearLayout mMobildAuthLin;
    LinearLayout mFaceContrastAuthLin;
    LinearLayout mReadLin;
    /**
     * Ordered list of pending step names; element 0 is the step handled next. `findWidgets`
     * replaces this initial list with the intent's list. Entries are removed after a saved bank
     * card or a returned face photo.
     */
    List<String> authlist = new ArrayList<>();
    boolean isBankCardAuth;
    ImageView mFaceIv;
    LinearLayout mFaceBoxLin;
    boolean isfaceContrastAuth;
    boolean isBodyAuth;
    boolean isContractSign;
    boolean ismobileAuth;
    private StringRequest request;
    ElectronSignBean electronSignBean;
    List<ContractBean> contractBeanList;
    /**
     * Set by `signMake` when it shows the hand-copy dialog, so that it does not also start
     * contract signing directly.
     */
    boolean ismake;
    /**
     * Set by `passJump` just before the completeness check; a later successful card save then goes
     * to `signMake` instead of dispatching the next step.
     */
    boolean issubmitCheck;

    TextView mBankNoStar, mPhonetar;
    /**
     * Size of the contract list built from the list response, passed to
     * `ContractUtil.startContractSign` together with the list.
     */
    int total;

    Dialog exitDialog;
    String latitude = "";
    String longitude = "";
    String imageAddr = "";

    /**
     * Request codes handed to `request(...)` and received back as `what` in `httpListener`, which
     * switches on them to pick the parsing branch.
     */
    private static final int REQUST_BANKCARDSIGN = 1;
    private static final int REQUST_SENDSMS = 2;
    private static final int REQUST_SAVE = 3;
    private static final int REQUST_CHECKM_SMS = 4;
    public static final int REQUST_GET_LIST = 5;
    public static final int REQUST_CHECK_COMPLETE = 6;
    /**
     * One listener serves all six requests. Each branch parses the body as JSON and switches on
     * `responseCode`; a `JSONException` is only printed, so the user sees nothing for a malformed
     * reply.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUST_BANKCARDSIGN:
                    Intent intent;
                    try {
                        JSONObject object = new JSONObject(response.get());
                        // `optString` yields an empty string when the key is absent. This switch
                        // has no default, so a reply with a missing or unlisted code does nothing
                        // visible here.
                        switch (object.optString("responseCode")) {
                            case "RC0000":
                                // Hands the completion result to whoever started this screen
                                // (request code 120 in `launch`) and closes it.
                                setResult(Config.SIGN_COMPLETE_RESULT);
                                finishActivity();
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;
                            case "RC0008":
                                // Sends the signer to face capture without closing this screen;
                                // the captured photo comes back through `onActivityResult`.
                                BodyActivity.launch(DispatchActivity.this, authlist, electronSignBean);
                                break;
                            case "RC0006":
                                ToastUtils2.showL(object.optString("responseMessage"));
                                break;
                            case "RC0010":
                                ToastUtils2.showL(object.optString("responseMessage"));
                                break;
                            case "RC0011":
                                // RC0011 sets the redirect flag and opens the login screen on top
                                // with request code 4. The same handling repeats for the send,
                                // save and SMS-check responses.
                                // Session expired: this version has no login screen of its own, so the flow ends as on code -1.
                                setResult(Config.SIGN_BACK_SDK);
                                finishActivity();
                                break;
                            case "RC0005":
                                setResult(Config.SIGN_BACK_FAILURE);
                                finishActivity();
                                break;
                            case "RC0001":
                                // Asks for a phone number in a dialog. Confirming rejects empty
                                // input, stores the number in `phoneNo` and sends an SMS code. The
                                // bean's phone is not updated, so a later `loadData` still sends
                                // the old number.
                                final Dialog dialog = new Dialog(DispatchActivity.this, R.style.Dialog_Style);
                                dialog.setContentView(LayoutInflater.from(DispatchActivity.this).inflate(R.layout.ellezo_mobile_auth_dialog, null));
                                final EditText mobileEt = dialog.findViewById(R.id.et_mobile);
                                TextView cancelTv = dialog.findViewById(R.id.tv_cannel);
                                TextView sureTv = dialog.findViewById(R.id.tv_sure);

                                sureTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (TextUtils.isEmpty(mobileEt.getText().toString())) {
                                            ToastUtils2.show2("请输入银行预留手机号");
                                            return;
                                        }
                                        phoneNo = mobileEt.getText().toString();
                                        Sendsms();
                                        dialog.dismiss();
                                    }
                                });
                                cancelTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                // This toast appears together with the dialog, explaining why a
                                // number is asked for.
                                ToastUtils2.show2("客户银行未预留手机号，请先在银行预留您的手机号");
                                break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUST_SENDSMS:
                    try {
                        JSONObject object = new JSONObject(response.get());
                        switch (object.optString("responseCode")) {
                            case "RC0011":
                                // Session expired: this version has no login screen of its own, so the flow ends as on code -1.
                                setResult(Config.SIGN_BACK_SDK);
                                finishActivity();
                                break;
                            case "RC0000":
                                ToastUtils2.show2("验证码已发送");
                                // Starts the 60-second countdown in `TimeCount`, which makes the
                                // code label unclickable until it finishes.
                                time.start();
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;
                            default:
                                ToastUtils2.show2(object.optString("responseMessage"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;

                case REQUST_SAVE:
                    try {
                        JSONObject object = new JSONObject(response.get());
                        switch (object.optString("responseCode")) {
                            case "RC0000":
                                // The card is saved, so the bank-card step is done (as the other steps leave the list).
                                authlist.remove("bankCardAuth");
                                // An empty list after the removal means there is nothing left to
                                // route to, so the handler stops with a toast and the screen stays
                                // open.
                                if (authlist.size() == 0) {
                                    ToastUtils2.show2("暂无待认证任务");
                                    return;
                                }
                                // When `passJump` started a completeness check, contract signing
                                // continues. Otherwise the next step is dispatched and this screen
                                // closes; for example, `[bankCardAuth, faceContrastAuth]` becomes
                                // `[faceContrastAuth]` and dispatch goes to face capture.
                                if (issubmitCheck) {
                                    signMake();
                                } else {
                                    SignDispatcher.dispatch(DispatchActivity.this, authlist.get(0), authlist, electronSignBean);
                                    finish();
                                }
                                break;
                            case "RC0001":
                                ToastUtils2.show2(object.optString("responseMessage"));
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;

                            case "RC0011":
                                // Session expired: this version has no login screen of its own, so the flow ends as on code -1.
                                setResult(Config.SIGN_BACK_SDK);
                                finishActivity();
                                break;
                            default:
                                ToastUtils2.show2(object.optString("responseMessage"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;

                case REQUST_CHECKM_SMS:
                    try {
                        JSONObject object = new JSONObject(response.get());
                        switch (object.optString("responseCode")) {
                            case "RC0000":
                                // A verified SMS code moves on through `passJump`, which picks the
                                // next step from the head of `authlist`.
                                passJump();
                                break;
                            case "RC0001":
                                ToastUtils2.show2(object.optString("responseMessage"));
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;
                            case "RC0011":
                                // Session expired: this version has no login screen of its own, so the flow ends as on code -1.
                                setResult(Config.SIGN_BACK_SDK);
                                finishActivity();
                                break;
                            case "RC0005":
                                setResult(Config.SIGN_BACK_FAILURE);
                                finishActivity();
                                break;
                            default:
                                ToastUtils2.show2(object.optString("responseMessage"));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUST_GET_LIST:
                    try {
                        JSONObject object = new JSONObject(response.get());
                        // Unlike the other branches, this uses `getString`, so a missing
                        // `responseCode` throws and lands in the catch block instead of matching
                        // the default.
                        switch (object.getString("responseCode")) {
                            case "RC0000":
                                // Builds the contract list from the `responseMessage` text through
                                // `ContractBeanUtil`, and stores its size in `total`, before the
                                // contract link is styled.
                                contractBeanList = ContractBeanUtil.deleteMoneyContract(object.getString("responseMessage"));
                                total = contractBeanList.size();
                                setContractStyle();
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;
                            default:
                                ToastUtils2.show2(object.optString("responseMessage"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUST_CHECK_COMPLETE:
                    try {
                        JSONObject object = new JSONObject(response.get());
                        switch (object.getString("responseCode")) {
                            case "RC0000":
                                // Once the server confirms completeness, contract signing starts,
                                // or the hand-copy prompt appears first.
                                signMake();
                                break;
                            case "RC0003":
                                AuthenticationFailure();
                                break;
                            case "RC0001":
                                ToastUtils2.show2(object.optString("responseMessage"));
                                break;
                            default:
                                ToastUtils2.show2(object.optString("responseMessage"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A transport failure is shown only as the exception message; no result is set and the
            // screen stays open.
            ToastUtils2.show2(response.getException().getMessage());
        }
    };

    /**
     * Ends the flow with the failure result, the same outcome as code RC0005 in the card and SMS
     * replies.
     */
    private void AuthenticationFailure() {
        setResult(Config.SIGN_BACK_FAILURE);
        finishActivity();
    }

    /**
     * Sends the J034 request with the order, user, product, task, assurer and user type from the
     * bean. Its reply is handled under `REQUST_CHECK_COMPLETE`, where success leads to `signMake`.
     */
    final void checkEmptyComplete() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "J034");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());
            object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);
    }


    /**
     * Sends the J035 request with the same identifying fields as `checkEmptyComplete`. The reply
     * fills `contractBeanList` and `total`, which `signMake`, `passJump` and `setContractStyle`
     * depend on.
     */
    private void getList() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "J035");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * The list is cast to `ArrayList`, so callers must pass an `ArrayList` or the cast throws. The
     * bean travels under "data" and the list under "authType", the keys `findWidgets` reads back.
     */
    public static void launch(Activity context, List<String> authlist, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authlist);
        IntentUtil.startForResult(context, DispatchActivity.class, bundle, 120);
    }

    /**
     * Only for user type "0": the first contract with `isNeedHand` "1" and `abstractStatus` other
     * than "1" triggers a dialog, whose callback starts signing. For example, with A (1, 1) and B
     * (1, 0), A is skipped and B shows the dialog. Other user types sign at once.
     */
    final void signMake() {
        if (contractBeanList != null) {
            ismake = false;
            if ("0".equals(electronSignBean.getUserType())) {
                for (ContractBean bean : contractBeanList) {
                    if ("1".equals(bean.getIsNeedHand()) && !"1".equals(bean.getAbstractStatus())) {
                        ismake = true;
                        LoanBackDialog2 loanBackDialog2 = new LoanBackDialog2(this, new UploadCallback() {
                            @Override
                            public void onUploadSuccess(String fileName, String url) {
                                ContractUtil.startContractSign(DispatchActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                            }
                        });
                        loanBackDialog2.showBack("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往");
                        break;
                    }
                }
            }
        }


        // If `contractBeanList` is null, `ismake` is not reset above, so whatever value it held
        // before decides whether signing starts.
        if (!ismake) {
            ContractUtil.startContractSign(DispatchActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
        }
    }

    /**
     * Sends J025 with the `phoneNo` field, not the bean's phone, so callers must set `phoneNo`
     * first, as the dialog, the text watcher and the code label do.
     */
    public void Sendsms() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J025");
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("mobileNo", phoneNo);
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * The return value is inverted: true means a problem was found and a toast shown, false means
     * the input passed. The checks run in order: a bank number of at least 16 characters, a phone
     * of exactly 11, a face photo if face comparison is pending, the confirmation box, then an SMS
     * code of length 4 or 6 only in the `creditMaterialsUpload` scene with mobile auth.
     */
    public boolean checkSave() {
        smsCode = mCodeEt.getText().toString();
        bankNo = mBankNoEt.getText().toString();
        phoneNo = mPhoneEt.getText().toString();
        String msg;

        if (TextUtils.isEmpty(bankNo)) {
            msg = getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_bank_no);
        } else if (bankNo.length() < 16) {
            msg = getString(R.string.ellezo_bankno_length_check_hint);
        } else if (TextUtils.isEmpty(phoneNo)) {
            msg = getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone);
        } else if (phoneNo.length() != 11) {
            msg = getString(R.string.ellezo_estage_phone) + "长度有误";
        } else {
            // The phone and card are written to the bean before the face, confirmation and SMS
            // checks, so the bean keeps them even when a later check fails.
            electronSignBean.setPhone(phoneNo);
            electronSignBean.setBankcard(bankNo);
            if (isfaceContrastAuth && TextUtils.isEmpty(electronSignBean.getFacePath())) {
                msg = "请完成人像采集";
            } else if (!read) {
                msg = "请勾选《 您确认以上信息并同意签署》";
            } else if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) && ismobileAuth) {
                if (TextUtils.isEmpty(smsCode)) {
                    msg = getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code);
                } else if (!(smsCode.length() == 4) && !(smsCode.length() == 6)) {
                    msg = "短信验证码长度有误";
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        ToastUtils2.show2(msg);
        return true;
    }

    /**
     * Sends J024 with the `smsCode` and `phoneNo` values left by `checkSave`. An empty
     * `authTaskId` only raises a toast; the request is still sent.
     */
    public void checkSms() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J024");
            object.put("messageCode", smsCode);
            object.put("mobileNo", phoneNo);
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("signTaskId", electronSignBean.getSignTaskId());
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())) {
                ToastUtils2.show2("authTaskId为空");
            }
            object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);
    }


    String authType;
    /**
     * Filled from the input fields by `checkSave`; `save` and `checkSms` read them, so they
     * reflect the last validation.
     */
    String bankNo;
    String smsCode;
    String phoneNo;

    /**
     * Routes on the first pending step. Bank card goes to the J023 request, face comparison to
     * `BodyActivity`, other non-mobile steps to `passJump`. Mobile auth in the
     * `creditMaterialsUpload` scene validates and then checks the SMS code; in other scenes it is
     * dispatched directly.
     */
    public void checkSubmit() {
        if (authlist.size() != 0) {
            if ("bankCardAuth".equals(authlist.get(0))) {
                loadData();
                return;
            } else if ("mobileAuth".equals(authlist.get(0))) {
                if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                    if (!checkSave()) {
                        checkSms();
                    }
                } else {
                    SignDispatcher.dispatch(this, authlist.get(0), authlist, electronSignBean);
                }
                return;
            } else if ("faceContrastAuth".equals(authlist.get(0))) {
                BodyActivity.launch(this, authlist, electronSignBean);
                return;
            } else if ("bodyAuth".equals(authlist.get(0))) {
                SignDispatcher.dispatch(this, authlist.get(0), authlist, electronSignBean);
            } else {
                if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                    passJump();
                } else {
                    passJump();
                }
                return;
            }
        }
        // Reached only by an empty list or by the `bodyAuth` branch, which has no return, so that
        // branch closes this screen right after dispatching.
        finish();
    }

    @Override
    protected void findWidgets() {
        // A 60-second countdown with one-second ticks drives the code label after an SMS is sent.
        time = new TimeCount(60 * 1000, 1000);
        // Reads back the list and bean stored by `launch`. Every later method reads `authlist` and
        // `electronSignBean`.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mFrontIv = findView(R.id.iv_front);
        mBackIv = findView(R.id.iv_back);
        mFaceIv = findView(R.id.iv_face);
        mFaceBoxLin = findView(R.id.lin_face_box);
        mRealNameEt = findView(R.id.et_real_name);
        mCardNoEt = findView(R.id.et_card_No);
        mBankNoEt = findView(R.id.et_BankNo);
        mPhoneEt = findView(R.id.et_phone);
        mLocationTv = findView(R.id.tv_location);
        ContractCb = findView(R.id.cb_contract);
        mReadContractTv = findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = findView(R.id.tv_sms_send_phone);
        mNoteCodeTv = findView(R.id.tv_note_code);
        mCodeEt = findView(R.id.et_code);
        mSubmitTv = findView(R.id.tv_submit);
        mSmsLin = findView(R.id.lin_sms);
        mMobildAuthLin = findView(R.id.lin_hrfaxboc_mobileAuth);
        mFaceContrastAuthLin = findView(R.id.lin_hrfaxboc_faceContrastAuth);
        mReadLin = findView(R.id.lin_read);
        mBankNoStar = findView(R.id.tv_bankno_star);
        mPhonetar = findView(R.id.tv_phone_star);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initComponent() {
        mReadLin.setVisibility(View.GONE);
        // Derives the step flags from the whole list, not just its head, so they stay set even
        // after steps are removed from `authlist`.
        for (int i = 0; i < authlist.size(); i++) {
            if ("bankCardAuth".equals(authlist.get(i))) {
                isBankCardAuth = true;
            } else if ("faceContrastAuth".equals(authlist.get(i))) {
                isfaceContrastAuth = true;
            } else if ("mobileAuth".equals(authlist.get(i))) {
                ismobileAuth = true;
            } else if ("contractSign".equals(authlist.get(i))) {
                isContractSign = true;
            }
        }

        // The `creditMaterialsUpload` scene shows the SMS section, and the mobile-auth row only if
        // that step is pending. Other scenes hide SMS entry and relabel submit as the next-step
        // text.
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            initToolbar("快速预审批");
            mSmsLin.setVisibility(View.VISIBLE);
            if (ismobileAuth) {
                mMobildAuthLin.setVisibility(View.VISIBLE);
            } else {
                mMobildAuthLin.setVisibility(View.GONE);
            }
        } else {
            initToolbar("贷款信息办理");
            mSmsLin.setVisibility(View.GONE);
            mSubmitTv.setText(getString(R.string.ellezo_estage_next_step));

        }
        // Body auth status "0" turns the screen read-only in effect: the required-field stars and
        // hints go away, and submit becomes the back label, which `onClick` and `onBackPressed`
        // treat as returning `SIGN_BACK_RESULT`.
        if ("0".equals(electronSignBean.getBodyAuthStatus())) {
            mBankNoStar.setVisibility(View.GONE);
            mPhonetar.setVisibility(View.GONE);
            mBankNoEt.setHint("");
            mPhoneEt.setHint("");
            mSubmitTv.setText(getString(R.string.ellezo_back));
        }
        // Without a pending bank-card step, the card and phone fields are prefilled but not
        // editable, yet `checkSave` still validates their contents.
        if (isBankCardAuth == false) {
            mBankNoEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
        }
        if (isfaceContrastAuth) {
            mFaceContrastAuthLin.setVisibility(View.VISIBLE);


        } else {
            mFaceContrastAuthLin.setVisibility(View.GONE);
        }
        // Picasso loads the ID images center-cropped to 400x250 and falls back to the default card
        // drawables on error.
        Picasso.get().load(ContractUtil.getImagePath(electronSignBean.getFrontPic())).centerCrop().resize(400, 250).error(R.mipmap.ellezo_card_front_bg).into(mFrontIv);
        Picasso.get().load(ContractUtil.getImagePath(electronSignBean.getBackPic())).centerCrop().resize(400, 250).error(R.mipmap.ellezo_card_back_bg).into(mBackIv);
        setFace();
        mRealNameEt.setText(electronSignBean.getName());
        mCardNoEt.setText(electronSignBean.getIdcard());
        mBankNoEt.setText(electronSignBean.getBankcard());
        mPhoneEt.setText(electronSignBean.getPhone());
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() != null ? electronSignBean.getPhone() : ""));
        // The session location is copied into the bean here, and again on each submit, and is
        // shown only when non-empty.
        electronSignBean.setImageAddr(SessionUtils.getImageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
        // The box starts checked, matching the default of `read`; the listener keeps `read` in
        // step with the box for `checkSave`.
        ContractCb.setChecked(true);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                read = b;
            }
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Auto-sends the code when the phone field reaches exactly 11 characters, but only
                // while the label still equals this exact string. Once TimeCount rewrites the
                // label, typing no longer sends. This path stores the typed number in phoneNo
                // before Sendsms sends it.
                if (mNoteCodeTv.getText().toString().equals("获取验证码") && charSequence.length() == 11) {
                    phoneNo = charSequence.toString();
                    Sendsms();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Confirmation state read by `checkSave`; true by default because the checkbox starts checked.
     */
    boolean read = true;

    @Override
    protected void initListener() {
        // The contract list is fetched only when a contract-signing step is pending; the reading
        // section is revealed with it.
        if (isContractSign) {
            getList();
            mReadLin.setVisibility(View.VISIBLE);
        }
        mFrontIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mFaceBoxLin.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J023");
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("authCount", authlist.size() + "");
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("name", electronSignBean.getName());
            object.put("idCard", electronSignBean.getIdcard());
            object.put("reserveMobile", electronSignBean.getPhone());
            object.put("cardNo", electronSignBean.getBankcard());
            object.put("certType", "0");
            object.put("signTaskId", electronSignBean.getSignTaskId());
            object.put("frontIdCard", electronSignBean.getFrontPic());
            object.put("backIdCard", electronSignBean.getBackPic());

            object.toString();
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_BANKCARDSIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A face-capture return with data removes the first `faceContrastAuth` entry, stores the
        // photo path and refreshes the face view. Without data the loop stops and the step stays
        // pending. Back and completion results are passed on to this screen's caller.
        if (resultCode == Config.BackSuccessResultCode) {
            for (int i = 0; i < authlist.size(); i++) {
                if (!"faceContrastAuth".equals(authlist.get(i))) {
                    continue;
                } else {
                    if (data != null) {
                        authlist.remove(i);
                        electronSignBean.setFacePath(data.getStringExtra("face"));
                        setFace();
                    }
                    break;
                }
            }
        } else if (resultCode == Config.SIGN_BACK_RESULT) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // In the read-only case, back ends the flow like the back-labelled submit button;
        // otherwise a confirmation dialog is shown.
        if ("0".equals(electronSignBean.getBodyAuthStatus())) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
            return;
        }
        LoanBackDialog loanBackDialog = new LoanBackDialog(this);
        loanBackDialog.showBackDialog();
    }


    /**
     * Locks the code label while counting. Integer division shows whole seconds, so 45500 ms
     * remaining displays 45. On finish it unlocks the label with a text different from the initial
     * one.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mNoteCodeTv.setClickable(false);
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            electronSignBean.setImageAddr(SessionUtils.getImageAddr());
            // This label matches only when `initComponent` set the back text for body auth status
            // "0".
            if (mSubmitTv.getText().toString().equals(getString(R.string.ellezo_back))) {
                setResult(Config.SIGN_BACK_RESULT);
                finishActivity();
                return;
            }
            // After validation passes, a pending bank-card step (by flag, not by list head) goes
            // to `save`; otherwise `checkSubmit` routes on the list head.
            if (!checkSave()) {
                if (isBankCardAuth) {
                    save();
                } else {
                    checkSubmit();
                }
            } else {
                return;
            }
        } else if (v.getId() == R.id.iv_front) {
            if ((electronSignBean.getFrontPic()) != null) {
                LargerImageActivity.launch(this, electronSignBean.getFrontPic(), "身份证正面");
            } else {
                ToastUtils2.show2("暂无图片");

            }
        } else if (v.getId() == R.id.iv_back) {
            if ((electronSignBean.getBackPic()) != null) {
                LargerImageActivity.launch(this, electronSignBean.getBackPic(), "身份证反面");
            } else {
                ToastUtils2.show2("暂无图片");
            }
        } else if (v.getId() == R.id.tv_note_code) {
            // Applies the same 11-character rule as `checkSave`, then saves the number into the
            // bean before sending the code.
            phoneNo = mPhoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneNo)) {
                ToastUtils2.show2(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
                return;
            }
            if (phoneNo.length() != 11) {
                ToastUtils2.show2(getString(R.string.ellezo_estage_phone) + "长度有误");
                return;
            }
            electronSignBean.setPhone(phoneNo);
            Sendsms();
        } else if (v.getId() == R.id.lin_face_box) {
            // With a captured face, the box opens the enlarged photo; without one, it starts face
            // capture.
            if (!TextUtils.isEmpty(electronSignBean.getFacePath())) {
                LargerImageActivity.launch(this, electronSignBean.getFacePath(), "人脸照片");
            } else {
                BodyActivity.launch(this, authlist, electronSignBean);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setFace() {
        // The box background is cleared once a photo exists. Picasso shows the add-face icon when
        // the path fails to load.
        if (!TextUtils.isEmpty(electronSignBean.getFacePath())) {
            mFaceBoxLin.setBackground(null);
        }
        Picasso.get().load(ContractUtil.getImagePath(electronSignBean.getFacePath())).error(R.mipmap.icon_face_add_btn).into(mFaceIv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_bocdispath);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not keep updating the label after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void passJump() {
        if (authlist.size() != 0) {

            // In the `creditMaterialsUpload` scene with contract signing next, fully signed
            // contracts trigger the J034 completeness check (flagging `issubmitCheck`), and
            // unsigned ones go to `signMake`. Every other head step is dispatched.
            if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                if ("contractSign".equals(authlist.get(0))) {
                    if (ContractUtil.isAllSigned(contractBeanList)) {
                        issubmitCheck = true;
                        checkEmptyComplete();
                    } else {
                        signMake();
                    }
                } else {
                    SignDispatcher.dispatch(DispatchActivity.this, authlist.get(0), authlist, electronSignBean);
                }
            } else {
                SignDispatcher.dispatch(DispatchActivity.this, authlist.get(0), authlist, electronSignBean);
            }
        } else {
            ToastUtils2.show2("暂无认证任务");
        }
    }

    /**
     * Sends J022 with the `bankNo` and `phoneNo` values from the last `checkSave`, plus the scene
     * code. Success removes the bank-card step in `httpListener`.
     */
    public void save() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "J022");
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("sceneCode", electronSignBean.getSceneCode());
            object.put("reserveMobile", phoneNo);
            object.put("cardNo", bankNo);
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SAVE, request, httpListener, true, true, true, Config.LoadWiat);
    }

    public void setContractStyle() {
        // The helper styles the contract link from the list; its callback starts contract signing
        // with the same arguments as `signMake`.
        ContractStyleHelper contractStyleHelper = new ContractStyleHelper(DispatchActivity.this, electronSignBean, new UploadCallback() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                ContractUtil.startContractSign(DispatchActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
            }
        });
        contractStyleHelper.setStyle(this, mReadContractTv, contractBeanList);
    }
}
