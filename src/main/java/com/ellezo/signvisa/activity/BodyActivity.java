/*
 * Runs a face liveness check for a signing flow and posts the captured face picture to the signing
 * server. A tap on submit walks through the camera and then the storage permission requests. It
 * then asks the liveness service for a biz token with a freshly built signature and hands that
 * token to the SDK's pre-detect step, starting detection once pre-detect reports code 1000. When
 * detection finishes with code 1000, the picture, the token kept in bizToken and fields of the
 * ElectronSignBean from the launching intent are sent to that bean's host. A server reply whose
 * code and busiCode are both "0" returns the file path under "face" with
 * Config.BackSuccessResultCode and closes the screen.
 */
package com.ellezo.signvisa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.dialog.LoadingDialog2;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.BankCardSignBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.tools.GenerateSign;
import com.ellezo.signvisa.tools.HttpRequestCallBack;
import com.ellezo.signvisa.tools.HttpRequestManager;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.ToastUtils2;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.yolanda.nohttp.RequestMethod;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//活体检测
public class BodyActivity extends BaseActivity implements View.OnClickListener, DetectCallback, PreCallback {
    /**
     * Replaced in findWidgets by the "authType" extra that launch writes.
     */
    List<String> authlist = new ArrayList<>();
    TextView mSubmitTv;
    LinearLayout mErrorLin;

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;

    private static final String GET_BIZTOKEN_URL = "https://api.megvii.com/faceid/v3/sdk/get_biz_token";
    private static final String VERIFY_URL = "https://api.megvii.com/faceid/v3/sdk/verify";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET = "YOUR_API_SECRET";
    private static final String SIGN_VERSION = "hmac_sha1";
    /**
     * Set when the token request succeeds and read by faceSave, so it holds the token of the
     * latest request.
     */
    String bizToken;
    private String sign = "";
    /**
     * One loading dialog is shared by the token request and the pre-detect callbacks; each show or
     * dismiss checks isShowing first, so repeated calls neither stack nor fail.
     */
    Dialog mDialog;
    MegLiveManager megLiveManager;

    private StringRequest request;
    /**
     * Tags the faceSave request so that httpListener's switch can route its reply.
     */
    private static final int REQUST_Auth = 0x5e;

    ElectronSignBean electronSignBean;
    TextView mTextSignTv;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 0x065;
    /**
     * Packs the bean under "data" and the list under "authType", the keys findWidgets reads back;
     * the cast needs the caller to pass an ArrayList, and the result comes back to the caller
     * under request code 0x7c.
     */
    public static void launch(Activity activity, List<String> authlist, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authlist);
        IntentUtil.start(activity, BodyActivity.class,bundle, 0x7c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_bocbody);
    }

    @Override
    protected void findWidgets() {
        initToolbar("活体检测");
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mErrorLin = (LinearLayout) findView(R.id.lin_error);
        // Reads back the extras that launch wrote, so the activity must be started through launch
        // or with the same keys.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mTextSignTv = (TextView) findView(R.id.tv_text_sign);
        megLiveManager = MegLiveManager.getInstance();
        // The package name is passed to the SDK only when it is non-empty; otherwise the SDK keeps
        // its own setting.
        if (!TextUtils.isEmpty(electronSignBean.getPackageName())){
            megLiveManager.setManifestPack(this, electronSignBean.getPackageName());
        }
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        // The signature is built when the screen opens and rebuilt before every token request. The
        // start is the current time in seconds. The expiry is 360000 ms later, also in seconds: a
        // start of 1000 s gives an expiry of about 1360 s.
        sign = GenerateSign.appSign(API_KEY, SECRET, currentTimeStamp, (System.currentTimeMillis() + 360000L) / 1000L);
        mDialog = LoadingDialog2.create(this, "初始化中,请稍等");
        // Cancelable, so the user can close the dialog while a request is still running.
        mDialog.setCancelable(true);

    }

    @Override
    protected void initComponent() {
        mTextSignTv.setText(Html.fromHtml("<font color='#333333'>创建面部密码，保证</font><font color='#333333''>签约</font><font color='#333333'>安全</font>"));

    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            StartBody();
        }
    }

    private void StartBody() {
        requestCameraPerm();
    }

    /**
     * From Android M the camera is asked for first, and storage only once camera is granted,
     * either here or in onRequestPermissionsResult; below M both are granted at install, so the
     * token is requested at once.
     */
    private void requestCameraPerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                requestWriteExternalPerm();
            }
        } else {
            getBizToken("meglive", 1, electronSignBean.getName(), electronSignBean.getIdcard(), "", null);
        }
    }

    private void requestWriteExternalPerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE);
            } else {
                getBizToken("meglive", 1, electronSignBean.getName(), electronSignBean.getIdcard(), "", null);
            }
        } else {
            getBizToken("meglive", 1, electronSignBean.getName(), electronSignBean.getIdcard(), "", null);
        }
    }

    /**
     * Only a grant moves the chain on: camera leads to the storage check and storage leads to the
     * token request, while a denial or an empty result leaves the screen idle until submit is
     * tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestWriteExternalPerm();
            }
        } else if (requestCode == EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getBizToken("meglive", 1, electronSignBean.getName(), electronSignBean.getIdcard(), "", null);
            }
        }
    }

    /**
     * Every entry point calls this with liveness type "meglive", comparison type 1, the bean's
     * name and id number, an empty uuid and no images.
     */
    private void getBizToken(String livenessType, int compareType, String idcardName, String idcardNum, String uuid, byte[] images) {
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        // The signature is rebuilt here because it carries an expiry; one made when the screen
        // opened may have lapsed before the tap.
        sign = GenerateSign.appSign(API_KEY, SECRET, currentTimeStamp, (System.currentTimeMillis() + 360000L) / 1000L);
        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
        HttpRequestManager.getInstance().getBizToken(this, GET_BIZTOKEN_URL, sign, SIGN_VERSION, livenessType, compareType, idcardName, idcardNum, uuid, images, new HttpRequestCallBack() {
            @Override
            public void onFailure(int responseCode, byte[] responseBody) {


                // The body is decoded with the platform default charset and is shown raw for
                // non-400 failures.
                String value = new String(responseBody);
                Log.w("onFailure", "statusCode=" + responseCode + ",responseBody"
                        + new String(responseBody));
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                // A 400 reply is parsed as JSON and gives a toast only for the two idcard argument
                // errors; any other 400 error, or a body that is not JSON, is only logged.
                if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    try {
                        JSONObject errorJson = new JSONObject(value);
                        if (errorJson.has("error")) {
                            if ("BAD_ARGUMENTS: idcard_name".equals(errorJson.getString("error")) || "BAD_ARGUMENTS: idcard_number".equals(errorJson.getString("error"))) {
                                ToastUtils2.show2("实名认证失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils2.show2(value);
                }
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optString gives an empty string when the key is missing, so preDetect still
                    // runs instead of throwing; its outcome arrives in onPreStart and onPreFinish
                    // because this activity is the PreCallback.
                    bizToken = jsonObject.optString("biz_token");
                    megLiveManager.preDetect(BodyActivity.this, bizToken, "zh", "https://api.megvii.com", BodyActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Hands only the picture to faceSave; the request body takes its token from the bizToken
     * field.
     */
    private void verify(String bizToken, String pictur) {
        faceSave(pictur);
    }

    /**
     * The reply must be JSON with a "code" field: "0" is routed by the request's what value, and
     * any other code shows the reply's "msg".
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onSucceed(int what, Result<String> result) {
            String json = result.getResult();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_Auth:
                            // The "data" field is itself a JSON string, parsed a second time by
                            // Gson into the bean.
                            BankCardSignBean bankCardSignBean = new Gson().fromJson(jsonObject.getString("data"), BankCardSignBean.class);
                            if ("0".equals(bankCardSignBean.getBusiCode())) {
                                ToastUtils2.show2("活体完成");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                TextUtils.isEmpty(bankCardSignBean.getFilePath());
                                bundle.putString("face", bankCardSignBean.getFilePath());
                                intent.putExtras(bundle);
                                // The caller of launch receives this in onActivityResult with the
                                // file path under "face".
                                setResult(Config.BackSuccessResultCode, intent);
                                finish();
                            } else {
                                ToastUtils2.show2(bankCardSignBean.getBusiMsg());
                            }

                            break;
                    }
                } else {
                    ToastUtils2.show2(jsonObject.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds a POST to the bean's host with service id "J014", the bean's ids, name and order
     * numbers, the stored token and the face picture.
     */
    private void faceSave(String facePic) {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "J014");
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("bizToken", bizToken);
            jsonObject.put("facePic", facePic);
            jsonObject.put("authId", electronSignBean.getAuthId());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The what value REQUST_Auth brings the reply back to httpListener's REQUST_Auth case.
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    String piclocalitypath;
    String picnetpath;
    String videopath;

    /**
     * 1000 is the only success code tested, here and in onPreFinish; any other code ends with a
     * toast and no request.
     */
    @Override
    public void onDetectFinish(final String token, int errorCode, String errorMessage, final String facePic) {
        if (1000 == errorCode) {
            verify(token, facePic);
        } else {
            ToastUtils2.show2("活体检测失败");
        }
    }

    @Override
    public void onPreStart() {
        // Shows the dialog again in case the token request already dismissed it.
        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
    }

    @Override
    public void onPreFinish(String server_id, int errorCode, String message) {
        // The dialog closes on every pre-detect result, but only code 1000 starts detection; other
        // codes leave the screen idle without a message.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        if (errorCode == 1000) {
            //可以设置横竖屏
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(BodyActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog with the activity keeps it from outliving its window.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

}
