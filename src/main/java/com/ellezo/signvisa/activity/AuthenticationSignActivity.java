/*
 * Runs a signing screen that shows loan details, can verify an SMS code, and lists contracts to
 * read before handing off to the next authentication step. The launching intent supplies an
 * ElectronSignBean and an ordered list of auth types. findWidgets and initComponent read these,
 * request the loan data, and request the contract list when contract signing is required. Each
 * network call posts a JSON body with a service id to the bean's host. All replies go through one
 * shared listener, keyed by request code. On submit, the screen validates the checkbox and code,
 * then verifies the SMS, re-queries contract completion, or dispatches to the step at the head of
 * the auth list.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.LoanAdapter;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.dialog.LoanBackDialog;
import com.ellezo.signvisa.dialog.LoanBackDialog2;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.entity.LoanBean;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.util.ContractStyleHelper;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.SessionUtils;
import com.ellezo.signvisa.util.SignDispatcher;
import com.ellezo.signvisa.util.ToastUtils2;
import com.ellezo.signvisa.view.MybocRecycleView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-screen state shared between the click handlers and the single HTTP listener. The flags
 * decide which request is fired next and what a reply does.
 */
public class AuthenticationSignActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes passed to request() and matched again in httpListener.onSucceed to tell the
     * replies apart.
     */
    public static final int REQUST_CHECK_COMPLETE = 6;
    public static final int REQUST_GET_LIST = 2;
    LinearLayout mBoxLin;
    MybocRecycleView mLoanRv;
    TextView mSubmitTv;
    ElectronSignBean electronSignBean;
    LoanAdapter loanAdapter;
    public static final int REQUST_GET_LOAN = 1;
    /**
     * Filled from the J041 reply and shown through LoanAdapter in the recycler view.
     */
    List<LoanBean> loanBeanList;
    AppCompatCheckBox ContractCb;
    TextView mLocationTv, mLocalityContractTv, mNoteCodeTv;
    TextView mReadContractTv, mSmsSendPhoneTv;
    private static final int REQUST_CHECKM_SMS = 4;
    private static final int REQUST_SENDSMS = 3;
    EditText mCodeEt;
    /**
     * Captured by checkSave from the input field and sent by checkSms as messageCode, so checkSave
     * must run first.
     */
    String smsCode;
    LinearLayout mReadLin, mMobildAuthLin;
    /**
     * isContractSign is set when the auth list contains contractSign. ismake is set by submitJump
     * when a contract still needs a handwritten excerpt, which suppresses starting the contract
     * signing directly.
     */
    boolean isContractSign, ismake;
    /**
     * Filled only for the two second-level bank codes checked in findWidgets. Otherwise it stays
     * empty.
     */
    List<ContractBean> localityList = new ArrayList<>();
    /**
     * Null until a REQUST_GET_LIST or REQUST_CHECK_COMPLETE reply parses its data array. A later
     * reply replaces it.
     */
    List<ContractBean> contractBeanList;
    /**
     * Countdown for the send-code label, replaced on every successful send and cancelled in
     * onDestroy.
     */
    TimeCount time;
    /**
     * Size of the latest parsed contract list, passed to ContractUtil.startContractSign. A null
     * list leaves the previous value.
     */
    int total;
    /**
     * Mirrors the checkbox and starts true because the box is checked by default. checkSave
     * refuses submission while it is false.
     */
    boolean read = true;
    boolean ismobileAuth;
    /**
     * When true, a completion reply continues into submitJump. It is set after SMS verification
     * and cleared when the style helper asks for a refresh.
     */
    boolean issubmitCheck;
    /**
     * Replaced by the intent extra. It holds the remaining steps in order, and a verified
     * mobileAuth entry is removed from it.
     */
    List<String> authlist = new ArrayList<>();
    /**
     * Reused by every call, so it always refers to the most recently built request.
     */
    private StringRequest request;

    @Override
    protected void findWidgets() {

        initToolbar("签约");
        // 60-second countdown that ticks once per second.
        time = new TimeCount(60000, 1000);
        // The bean must be present in the intent, because nearly every method dereferences it
        // without a null check.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        authlist = (List<String>) getIntent().getSerializableExtra("authType");

        mBoxLin = (LinearLayout) findView(R.id.lin_box);
        mLoanRv = (MybocRecycleView) findView(R.id.recycler_view);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mLoanRv.setLayoutManager(new LinearLayoutManager(this));
        mLocationTv = (TextView) findView(R.id.tv_location);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = (TextView) findView(R.id.tv_sms_send_phone);
        mLocalityContractTv = (TextView) findView(R.id.tv_locality_contract);
        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mCodeEt = (EditText) findView(R.id.et_code);
        mMobildAuthLin = (LinearLayout) findView(R.id.lin_hrfaxboc_mobileAuth);

        // A missing phone number shows as an empty string inside the formatted text rather than
        // "null".
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() == null ? "" : electronSignBean.getPhone()));
        mReadLin = (LinearLayout) findView(R.id.lin_read);

        //仅指定的二级行代码展示本地合同
        if (!"0180400000".equals(electronSignBean.getSecondLevelBankCode())
                && !"0170100077".equals(electronSignBean.getSecondLevelBankCode())) {
            // Returning early skips building the local contract list, so for other bank codes the
            // local contracts row is hidden and localityList stays empty.
            mLocalityContractTv.setVisibility(View.GONE);
            return;
        }
        // Three fixed local contracts with ids "1" to "3", which ContractUtil.setLocalityStyle
        // renders into the TextView.
        localityList.add(new ContractBean("1", "信用卡分期付款通用条款"));
        localityList.add(new ContractBean("2", "中国银行股份有限公司信用卡领用合约（2018年版）"));
        localityList.add(new ContractBean("3", "中国银行信用卡专向分期付款告客户书"));
        ContractUtil.setLocalityStyle(this, mLocalityContractTv, localityList);
    }

    @Override
    protected void initComponent() {
        // Hidden until the auth list is known to contain contractSign.
        mReadLin.setVisibility(View.GONE);
        // Scans every entry, so the order of types does not matter here. Types other than
        // mobileAuth and contractSign set no flag.
        for (int i = 0; i < authlist.size(); i++) {
            if ("mobileAuth".equals(authlist.get(i))) {
                ismobileAuth = true;
            } else if ("contractSign".equals(authlist.get(i))) {
                isContractSign = true;
            }
        }

        // The SMS code row appears only when mobileAuth is required. Without it, checkSave never
        // looks at the code.
        if (ismobileAuth) {
            mMobildAuthLin.setVisibility(View.VISIBLE);

        } else {
            mMobildAuthLin.setVisibility(View.GONE);
        }
        mNoteCodeTv.setOnClickListener(this);
        //设置默认勾选
        ContractCb.setChecked(true);
        ContractCb.setOnCheckedChangeListener(new AppCompatCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps read in step with the box so submission is blocked while it is unchecked.
                read = isChecked;
            }
        });
        // The address is taken from the session each time. An empty value hides the location row.
        electronSignBean.setImageAddr(SessionUtils.getImageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
        // The loan list is always requested. The contract list is requested only when contract
        // signing is part of the flow.
        loadData();
        if (isContractSign) {
            getList();
            mReadLin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Posts service id J041 with the order and assurer numbers. The reply, under
        // REQUST_GET_LOAN, fills the loan recycler.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("orderNo", electronSignBean.getOrderNo());
            json.put("serviceId", "J041");
            json.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LOAN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Starts this screen with request code 124. The auth list is cast to ArrayList, so callers
     * must pass an ArrayList or the cast throws ClassCastException.
     */
    public static void launch(Activity mContext, List<String> authType, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authType);
        IntentUtil.startActivityForResult(mContext, AuthenticationSignActivity.class, bundle, 124);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateView(R.layout.ellezo_activity_authentication_boc_sign);

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so later ticks do not update views of a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // checkSave returns false when input is acceptable. With mobileAuth required, the SMS
        // check always comes first. Without it, an empty contract list triggers a completion query
        // and a non-empty list goes straight to submitJump.
        if (v.getId() == R.id.tv_submit) {
            if (!checkSave()) {
                //查询自动是否生成合同是否签约完成
                if (!ismobileAuth && ContractUtil.isEmpty(contractBeanList)) {
                    // issubmitCheck is false here unless SMS verification set it, so a plain
                    // submit with no contracts only refreshes the list.
                    checkEmptyComplete();

                } else {
                    if (ismobileAuth) {
                        checkSms();
                    } else {
                        if (ContractUtil.isEmpty(contractBeanList)) {
                            checkEmptyComplete();
                        } else {
                            submitJump();
                        }
                    }

                }


            }
        } else if (v.getId() == R.id.tv_note_code) {
            //发送短信
            Sendsms();
        }


    }

    @Override
    public void onBackPressed() {
        // Back is replaced by a confirmation dialog instead of closing the screen directly.
        new LoanBackDialog(this).showBackDialog();

    }


    public void Sendsms() {
        // Posts service id J025 with user, order, task, phone, authTaskId and assurer. A
        // successful reply restarts the countdown.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", electronSignBean.getUserId());
            json.put("userType", electronSignBean.getUserType());
            json.put("orderNo", electronSignBean.getOrderNo());
            json.put("serviceId", "J025");
            json.put("taskCode", electronSignBean.getTaskCode());
            json.put("mobileNo", electronSignBean.getPhone());
            json.put("authTaskId", electronSignBean.getAuthTaskId());
            json.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * @return false 为真
     */
    public boolean checkSave() {
        // Returns false when submission may proceed, and true after toasting the reason. For
        // example, with the box checked and mobileAuth required, "1234" or "123456" returns false,
        // while "12345" toasts the length error and returns true. An unchecked box returns true
        // whatever the code.
        String errorMessage = "";
        smsCode = mCodeEt.getText().toString();
        if (read) {
            if (ismobileAuth) {

                if (TextUtils.isEmpty(smsCode)) {
                    errorMessage += getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code);

                } else {
                    if (smsCode.length() == 4 || smsCode.length() == 6) {
                        return false;
                    } else {
                        errorMessage += "短信验证码长度有误";
                    }

                }

            } else {
                return false;
            }


        } else {
            errorMessage = "请" + getString(R.string.ellezo_estage_pass_button);
        }

        ToastUtils2.show2(errorMessage);
        return true;
    }


    //校验验证码
    public void checkSms() {
        // Posts service id J024 with the entered code and the sign task id. The reply, under
        // REQUST_CHECKM_SMS, advances the auth flow.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", electronSignBean.getUserId());
            json.put("userType", electronSignBean.getUserType());
            json.put("orderNo", electronSignBean.getOrderNo());
            json.put("serviceId", "J024");
            json.put("messageCode", smsCode);
            json.put("mobileNo", electronSignBean.getPhone());
            json.put("authTaskId", electronSignBean.getAuthTaskId());
            json.put("assurerNo",electronSignBean.getAssurerNo());
            json.put("signTaskId",electronSignBean.getSignTaskId());
            // An empty authTaskId only raises a toast. The request is still built and sent.
            if(TextUtils.isEmpty(electronSignBean.getAuthTaskId())){
                ToastUtils2.show2("authTaskId为空");
            }

            request.setDefineRequestBodyForJson(json);
            json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);

    }


    /**
     * The head of authlist decides the next step, so the list must not be empty when this runs.
     */
    public void submitJump() {
        if ("contractSign".equals(authlist.get(0))) {
            if (contractBeanList != null) {
                ismake = false;
                // The handwritten-excerpt check applies only to userType "0". The first contract
                // with isNeedHand "1" and abstractStatus not "1" opens a dialog whose confirm
                // button launches MakeSignActivity, and the loop stops there.
                if ("0".equals(electronSignBean.getUserType())) {
                    for (ContractBean contractBean : contractBeanList) {
                        if ("1".equals(contractBean.getIsNeedHand()) && !"1".equals(contractBean.getAbstractStatus())) {
                            ismake = true;
                            new LoanBackDialog2(this, new UploadCallback() {
                                @Override
                                public void onUploadSuccess(String result, String imgUrl) {
                                    MakeSignActivity.launch(AuthenticationSignActivity.this, authlist, electronSignBean, contractBeanList, "0");//前往客户手写摘抄页面
                                }

                                public void onDownloadFailed() {

                                }
                            }).showBack("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往");
                            break;
                        }
                    }
                }
            }
            // With no pending excerpt, or a null contract list, contract signing starts with the
            // contract names and the last known total.
            if (!ismake) {
                ContractUtil.startContractSign(this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
            }
        } else {
            // For bodyAuth, this screen closes after dispatching. Other types keep it open
            // underneath the next screen.
            if ("bodyAuth".equals(authlist.get(0))) {
                SignDispatcher.dispatch(this, authlist.get(0), authlist, electronSignBean);
                finish();
            } else {
                SignDispatcher.dispatch(this, authlist.get(0), authlist, electronSignBean);
            }
        }

    }

    /**
     * Parses every reply as JSON with a string code. Code "0" routes by request code, and any
     * other code toasts the reply's msg.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            String json = result.getResult();
            try {
                JSONObject object = new JSONObject(json);
                String code = object.getString("code");
                if ("0".equals(code)) {
                    switch (what) {
                        case REQUST_GET_LOAN://贷款信息列表
                            // The data field is a JSON array string, deserialised into LoanBean
                            // objects through a TypeToken.
                            String parentArrayString = object.getString("data");
                            //创建一个Gson对象
                            Gson gson = new Gson();
                            loanBeanList = gson.fromJson(parentArrayString, new TypeToken<List<LoanBean>>() {
                            }.getType());
                            loanAdapter = new LoanAdapter(AuthenticationSignActivity.this, loanBeanList);
                            mLoanRv.setAdapter(loanAdapter);

                            break;
                        case REQUST_GET_LIST:

                            parentArrayString = object.getString("data");
                            //创建一个Gson对象
                            gson = new Gson();
                            contractBeanList = gson.fromJson(parentArrayString, new TypeToken<List<ContractBean>>() {
                            }.getType());
                            // A null data array leaves total unchanged, but setContractStyle is
                            // still called with the null list.
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();


                            break;
                        case REQUST_SENDSMS:
                            // Cancelling the old countdown first prevents two timers from updating
                            // the label at once.
                            if (time != null) {
                                time.cancel();
                            }
                            time = new TimeCount(60 * 1000, 1000);
                            time.start();
                            break;

                        case REQUST_CHECKM_SMS: // 校验验证码

                            // Removes only the first mobileAuth entry, so the head of the list
                            // becomes the next step.
                            for (int i = 0; i < authlist.size(); i++) {
                                if ("mobileAuth".equals(authlist.get(i))) {
                                    authlist.remove(i);
                                    break;
                                }
                            }
                            // With no steps left, the screen closes without calling setResult.
                            if (authlist.size() == 0) {
                                finishActivity();

                            } else {

                                if ("contractSign".equals(authlist.get(0))) {
                                    // When no contracts are loaded yet, issubmitCheck makes the
                                    // completion reply call submitJump once the list arrives.
                                    if (ContractUtil.isEmpty(contractBeanList)) {
                                        issubmitCheck = true;
                                        checkEmptyComplete();//查询自动是否生成合同是否签约完成
                                    } else {
                                        submitJump();
                                    }

                                } else if ("bodyAuth".equals(authlist.get(0))) {
                                    SignDispatcher.dispatch(AuthenticationSignActivity.this, authlist.get(0), authlist, electronSignBean);
                                    finish();
                                } else {

                                    SignDispatcher.dispatch(AuthenticationSignActivity.this, authlist.get(0), authlist, electronSignBean);
                                }


                            }


                            break;
                        // Refreshes the contract list and total. It continues into submitJump only
                        // when the SMS path set issubmitCheck.
                        case REQUST_CHECK_COMPLETE: // 校验合同签约完成状态
                            parentArrayString = object.getString("data");
                            //创建一个Gson对象
                            gson = new Gson();
                            contractBeanList = gson.fromJson(parentArrayString, new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            if (issubmitCheck) {
                                submitJump();
                            }

                            break;
                    }

                } else {
                    ToastUtils2.show2(object.getString("msg"));
                    // A contract list reply with code "-1" reports SIGN_BACK_SDK to the caller and
                    // closes the screen.
                    if (what == REQUST_GET_LIST && "-1".equals(code)) {
                        setResult(Config.SIGN_BACK_SDK);
                        finishActivity();
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged. super.onSucceed still runs afterwards.
                e.printStackTrace();
            }

            super.onSucceed(what, result);
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

    };

    public void setContractStyle() {
        // ContractStyleHelper renders the contract list into the read TextView. Its callback
        // clears issubmitCheck and re-queries completion, so the list restyles without advancing
        // the flow.
        new ContractStyleHelper(this, electronSignBean, new UploadCallback() {
            @Override
            public void onUploadSuccess(String result, String imgUrl) {
                issubmitCheck = false;
                checkEmptyComplete();

            }

            public void onDownloadFailed() {

            }
        }).setStyle(this, mReadContractTv, contractBeanList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two result codes propagate to this screen's caller and close it. Other
        // results are ignored.
        if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();

        } else if (resultCode == Config.SIGN_BACK_RESULT) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();

        }
    }


    /**
     * Drives the send-code label. Each tick disables it and shows the remaining whole seconds, and
     * finishing re-enables it.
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
            // Integer division truncates, so 59400 ms left shows "已发送59s".
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }

    //校验合同是否签约完成
    final void checkEmptyComplete() {
        // Posts service id J034 with the same fields as getList, but uses Config.Contractcreate
        // instead of Config.LoadWiat. The reply replaces the contract list.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("serviceId", "J034");
            json.put("orderNo", electronSignBean.getOrderNo());
            json.put("userId", electronSignBean.getUserId());
            json.put("processDefKey", electronSignBean.getProductCode());
            json.put("taskCode", electronSignBean.getTaskCode());
            json.put("assurerNo", electronSignBean.getAssurerNo());
            json.put("userType", electronSignBean.getUserType());
            json.toString();
            request.setDefineRequestBodyForJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);

    }

    private void getList() {
        // Posts service id J035 with order, user, product code, task, assurer and user type. The
        // reply parses the contract list and styles it.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("serviceId", "J035");
            json.put("orderNo", electronSignBean.getOrderNo());
            json.put("userId", electronSignBean.getUserId());
            json.put("processDefKey", electronSignBean.getProductCode());
            json.put("taskCode", electronSignBean.getTaskCode());
            json.put("assurerNo", electronSignBean.getAssurerNo());
            json.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }
}
