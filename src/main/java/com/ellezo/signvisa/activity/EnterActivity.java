/*
 * Drives the signing screen for one order. It loads the order's signers from the sign service and
 * lets the user pick one, then walks that signer through a server-chosen chain of authentication
 * steps before the final signature is recorded. Every server call goes through the shared request
 * field and the single httpListener. The listener routes each reply by its request code and often
 * fires the next call, so the chain J015 → J030, then on a tap J029 → J016 → J028 → optional J021
 * → step screens, runs as a series of callbacks. electronSignBean collects order and signer data
 * across these replies and is handed to each step screen. onActivityResult and EventBus messages
 * then advance the step list or mark the tapped task signed, and the screen closes with a result
 * code once every task reads status "1".
 */
package com.ellezo.signvisa.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.signvisa.EllezoBocSignSdk;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.SignNameAdapter;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.AuthRecordsBean;
import com.ellezo.signvisa.entity.BankCardSignBean;
import com.ellezo.signvisa.entity.ContractsBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.entity.EllezoEventMessage;
import com.ellezo.signvisa.entity.SfzPicBean;
import com.ellezo.signvisa.entity.SignNameBean;
import com.ellezo.signvisa.entity.SignStatusMessage;
import com.ellezo.signvisa.entity.UploadSettingBean;
import com.ellezo.signvisa.entity.signObjsBean;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.tools.LocationListtener;
import com.ellezo.signvisa.tools.LocationService;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.PermissionPageJumper;
import com.ellezo.signvisa.util.SessionUtils;
import com.ellezo.signvisa.util.SignDispatcher;
import com.ellezo.signvisa.util.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterActivity extends BaseActivity implements SignNameAdapter.OnTaskActionListener {
    /**
     * Request codes passed to request() and handed back as what in httpListener, which uses them
     * to pick the reply handler. Each network method in this class sends under exactly one of
     * them.
     */
    private final int REQUST_GETOBJ = 3;
    private final int REQUST_UPLOADSETTING = 4;
    private final int REQUST_SFZPIC = 5;
    private final int REQUST_Way = 6;
    private static final int REQUST_Auth = 94;
    private static final int REQUST_CHECKCONTRACT = 96;
    private static final int REQUST_REAL_NAME = 97;
    private static final int REQUST_SIGNON = 98;
    private final int REQUST_parameter = 7;

    String assurerNo = "";
    String orderNo = "";
    String packageName = "";
    /**
     * Sign service base address: the Host extra plus "/service/". Every request in this class
     * posts to it, so it must be set before the first call.
     */
    String host;
    /**
     * Shared by all request methods and replaced on each call, so it only ever holds the most
     * recently built request.
     */
    private StringRequest request;
    RecyclerView recyclerView;
    TextView mOverTimeTv, mOrderTv, mSignTv;
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Result of the all-tasks-done scans: true only when every task in groups that have a task
     * list reads status "1".
     */
    boolean issuccessresult;
    signObjsBean signObjsBean;
    /**
     * When true, the next J030 list reply checks whether all tasks are done and closes the screen
     * if so. Every shown caller of GetObjs clears it first, and the sign-on reply sets it when
     * tasks remain.
     */
    boolean completeresult;
    /**
     * Group index and task index of the last task tapped in onSignClick. The sign-on reply,
     * onSignStatus and the SIGN_COMPLETE_RESULT result all mark the task at these indices, so a
     * tap must come before them.
     */
    int listpostion, listchildpos;
    String checkname;
    String uploadHost;

    /**
     * Sign-record menu item. It is hidden when the menu is built and shown after the first
     * successful J030 reply.
     */
    MenuItem ItemElectonSign;

    /**
     * Signer groups from the last J030 reply, each with its own task list. It is null until that
     * reply arrives and is replaced whole on every reload.
     */
    List<SignNameBean> signNameBeanList;
    SignNameAdapter adapter;

    /**
     * Pending auth steps in order. The head is the next step SignDispatcher opens; the list is
     * cleared and refilled from each J029 reply.
     */
    List<String> authlist = new ArrayList<>();
    boolean isRealAuth;

    /**
     * Order and signer data gathered across replies and taps, then passed to each step screen and
     * to the record screen. It is set here and never reassigned in this class.
     */
    ElectronSignBean electronSignBean = new ElectronSignBean();
    String visaHost;
    BroadcastReceiver mMessageReceiver;

    int successpos;


    LocationListtener locationListtener;
    private LocationService locationService;
    String latitude = "", longitude = "";
    String imageAddr = "";
    /**
     * Status of the group's borrower task, recomputed on every tap. Only "1" lets the other
     * signers in that group go on.
     */
    String borrowerstatus="1";

    Handler handler=new Handler();


    /**
     * Asks service J029 which auth steps the chosen signer needs; the REQUST_Way reply fills
     * authlist. Product and task codes come from the J030 basicData, so the list must already be
     * loaded. The user fields come from fillSignerInfo in onSignClick, which runs just before
     * this.
     */
    private void AuthenticationWay(final String econtractBatchno, String id) {
        electronSignBean.setSignTaskId(id);
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "J029");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("signTaskId", id);
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("econtractBatchno", econtractBatchno);
            jsonObject.put("assurerNo", assurerNo);
            jsonObject.put("clientType", "1");
            jsonObject.put("authId", electronSignBean.getAuthId());
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_Way, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends J028 with the signer's identity, the ID-card pictures from J016 and the auth types
     * from J029, plus authCount as the current size of authlist. The reply supplies authTaskId,
     * which realName and UpdataSign send later. As in realName, request() sits after the try
     * block, so it is reached even when a put throws.
     */
    final void AuthRecords() {
        request = new StringRequest(host, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "J028");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("authCount", authlist.size() + "");
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            jsonObject.put("authTypes", electronSignBean.getAuthTypes());
            jsonObject.put("clientType", "1");
            jsonObject.put("idCard",electronSignBean.getIdcard());
            jsonObject.put("authId", electronSignBean.getAuthId());
            String body = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Opens the screen for the first pending step through SignDispatcher, passing the whole list
     * so later steps stay known. Each BackSuccessResultCode result drops the head and calls this
     * again. With [bodyAuth, contractSign], the second call opens contractSign, and a third call,
     * with the list now empty, only shows the no-auth toast.
     */
    final void JumpContract() {
        if (authlist.size() == 0) {
            ToastUtils2.show2(getString(R.string.ellezo_no_auth));
            return;
        }
        SignDispatcher.dispatch(EnterActivity.this, authlist.get(0), authlist, electronSignBean);
    }

    /**
     * Starts location updates on the SDK's shared LocationService with a new listener seeded with
     * the current address and coordinates. onStop unregisters that listener and stops the service,
     * so the two calls bracket each visible period.
     */
    private void JumpLocation() {
        locationListtener = new LocationListtener(imageAddr,latitude,longitude);
        locationService = EllezoBocSignSdk.locationService;
        locationService.registerListener(locationListtener.mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * 返回当前签约状态
     */
    final void SendSignStatus(boolean isFlag) {
        // Subscribers receive this screen's orderNo with the flag. Callers pass true only after
        // every task checked reads status "1".
        EllezoEventMessage ellezoEventMessage = new EllezoEventMessage();
        ellezoEventMessage.setOrderNo(orderNo);
        ellezoEventMessage.setSignFlag(isFlag);
        EventBus.getDefault().post(ellezoEventMessage);
    }

    /**
     * 返回前签约完成页面
     */
    final void SignCompleteResult() {
        // Hands orderNo back to the caller under SIGN_COMPLETE_RESULT and closes. It is reached
        // only from scans that found every task signed.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        intent.putExtras(bundle);
        setResult(Config.SIGN_COMPLETE_RESULT, intent);
        finishActivity();
    }

    /**
     * Reports true only for a loaded, non-empty list whose tasks all read "1"; a null or empty
     * list reports false. Groups whose task list is null are skipped, so groups
     * [["1","1"],["1","2"]] report false and [["1"], null] reports true.
     */
    private void backSignStatus() {
        if (signNameBeanList != null) {
            if (signNameBeanList.size() != 0) {
                boolean isSign = true;
                for (SignNameBean bean : signNameBeanList) {
                    if (bean.getTaskList() != null) {
                        for (SignNameBean.TaskList bean1 : bean.getTaskList()) {
                            if (!"1".equals(bean1.getStatus())) {
                                isSign = false;
                            }
                        }
                    }
                }
                SendSignStatus(isSign);
            } else {
                SendSignStatus(false);
            }

        } else {
            SendSignStatus(false);
        }

    }

    /**
     * Handles the answer to the request with code 1 from requestLocationPermission. A grant in the
     * first slot starts location. Anything else, including the empty result Android gives when the
     * dialog is interrupted, opens the permission page chosen by ContractUtil and shows a toast.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                JumpLocation();
            } else {
                // Permission Denied
                PermissionPageJumper permissionPageJumper = new PermissionPageJumper(this,
                        ContractUtil.getPermissionTarget(this));
                permissionPageJumper.openPermissionPage();
                ToastUtils2.show2("请开启定位权限");
            }
        }
    }
    /**
     * Fetches the signer's stored ID-card pictures from J016. The reply sets the front and back
     * pictures and then calls AuthRecords, so this step runs between J029 and J028.
     */
    final void getSfzPic(String userId){
        request=new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("serviceId","J016");
            jsonObject.put("userId",userId);
            jsonObject.put("assurerNo",assurerNo);
            String body=jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_SFZPIC, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Loads the order's basic data, timeout flag and signer groups from J030. The reply rebuilds
     * the list and adapter, so local status changes are replaced by the server's copy.
     */
    final void GetObjs() {
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "J030");
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("clientType", "1");
            jsonObject.put("assurerNo", assurerNo);
            String body = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_GETOBJ, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pull-to-refresh reloads the list with completeresult cleared, so a refresh does not run the
     * all-done check.
     */
    private void initEvent(SwipeRefreshLayout swipeLayout) {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                completeresult = false;
                GetObjs();
            }
        });
    }

    /**
     * Opens this screen with request code 124. orderNo, assurerNo and the sign service's Host are
     * put in the bundle here.
     */
    public static void launch(Activity from, String orderNo, String assurerNo, String host) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",orderNo);
        bundle.putString("assurerNo",assurerNo);
        bundle.putString("Host",host);
        IntentUtil.startForResult(from, EnterActivity.class, bundle,124);
    }
    /**
     * Sends J021 real-name verification with the authTaskId from the J028 reply. It runs only when
     * authlist holds realAuth, and a busiCode of "0" in its reply removes that step.
     */
    final void realName() {
        request = new StringRequest(host, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "J021");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            jsonObject.put("authTypes", electronSignBean.getAuthTypes());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", assurerNo);
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_REAL_NAME, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Below API 23, permissions are granted at install, so location starts at once. From API 23
     * on, a missing grant prompts the user with code 1, and doNext continues from the answer.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                // Permission has already been granted
                JumpLocation();
            }
        } else {
            JumpLocation();
        }
    }



    /**
     * Records the final signature number from a SignSuccessMessage against the auth task from
     * J028. Its reply marks the tapped task signed.
     */
    private void UpdataSign(String signNo) {
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "J017");
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("signOn", signNo);
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_SIGNON, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * First request of the screen: J015 returns image upload settings. Its reply stores them in
     * SessionUtils and only then loads the list, so the first list load waits on the settings.
     */
    private void setuploadpic(){
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "J015");
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_UPLOADSETTING, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends J042 with the order and assurer numbers under REQUST_parameter. The reply switch has
     * no case for that code and routes it to its default branch.
     */
    private void getparameter(){
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("assurerNo", assurerNo);
            jsonObject.put("serviceId", "J042");
            String body=jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_parameter, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch extras and binds views. Every request depends on host, which is set here,
     * so this must run before initListener sends J015.
     */
    @Override
    protected void findWidgets() {
        initToolbar("");
        // Paired with the unregister in onDestroy, so onSignSuccess and onSignStatus receive
        // messages for the screen's whole life.
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra("orderNo");
        assurerNo = getIntent().getStringExtra("assurerNo");
        packageName = getIntent().getStringExtra("packageName");

        // Both addresses come from the same extra: a Host of "h" gives uploadHost "h/" and host
        // "h/service/".
        uploadHost=getIntent().getStringExtra("Host");
        uploadHost=uploadHost+"/";

        host = getIntent().getStringExtra("Host");
        host=host+"/service/";
        visaHost = getIntent().getStringExtra("VISA_Host");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mOverTimeTv = (TextView) findView(R.id.tv_overtime);
        mOrderTv = (TextView) findView(R.id.tv_order);
        mSignTv = (TextView) findView(R.id.tv_sign);
        mSwipeLayout = (SwipeRefreshLayout) findView(R.id.swipe_mycollection);

    }

    @Override
    protected void initComponent() {
        mOrderTv.setText(orderNo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeLayout.setColorSchemeResources(R.color.hrfaxbg_title, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initEvent(mSwipeLayout);

    }

    @Override
    protected void initListener() {
        // Starts the request chain; the J015 reply triggers the first list load.
        setuploadpic();
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_delete) {
                    // electronSignBean is never reassigned, so the record screen opens with
                    // whatever has been filled in so far.
                    if (electronSignBean != null) {
                        SignRecordActivity.launch(EnterActivity.this, electronSignBean);
                    } else {
                        ToastUtils2.show2("暂无签约纪录");
                    }

                }
                return true;
            }
        });

    }

    /**
     * Left empty; loading starts from initListener instead.
     */
    @Override
    public void loadData() {

    }


    /**
     * Result codes from the step screens decide the next move. Back and send-again reload the
     * list, complete marks the tapped task signed, success moves on to the next auth step, and
     * failure or SDK-back close this screen with that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Config.SIGN_BACK_RESULT) {
            completeresult = false;
            GetObjs();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            // Uses the indices saved by the last onSignClick. It finishes with
            // SIGN_COMPLETE_RESULT only if every task in groups that have a task list then reads
            // "1".
            signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
            adapter.notifyDataSetChanged();
            issuccessresult = true;
            for (SignNameBean bean : signNameBeanList) {
                if (bean.getTaskList() != null) {
                    for (SignNameBean.TaskList bean1 : bean.getTaskList()) {
                        if (!"1".equals(bean1.getStatus())) {
                            issuccessresult = false;
                        }
                    }
                }
            }
            if (issuccessresult) {
                SignCompleteResult();
            }
        } else if (resultCode == Config.SIGN_AGAGIN_SENd) {
            completeresult = false;
            GetObjs();
        } else if (resultCode == Config.BackSuccessResultCode) {
            // Drops the step just finished; JumpContract then opens the next one.
            if (authlist.size() != 0) {
                authlist.remove(0);
            }
            JumpContract();
        } else if (resultCode == Config.SIGN_BACK_FAILURE) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Passes the signObjsBean field back to the caller under "data" with the failure code.
            bundle.putSerializable("data", signObjsBean);
            intent.putExtras(bundle);
            setResult(Config.SIGN_BACK_FAILURE, intent);
            finishActivity();

        } else if (resultCode == Config.SIGN_BACK_SDK) {
            setResult(Config.SIGN_BACK_SDK);
            finishActivity();
        }


    }

    @Override
    public void onBackPressed() {
        // Posts the all-signed flag before leaving, then returns orderNo and, once loaded, the
        // current signer list under SIGN_BACK.
        backSignStatus();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        if (signNameBeanList != null) {
            bundle.putSerializable("data", (Serializable) signNameBeanList);
        }
        intent.putExtras(bundle);
        setResult(Config.SIGN_BACK, intent);
        finishActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_bocenter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        ItemElectonSign = menu.findItem(R.id.action_delete);
        // Stays hidden until the first J030 reply makes it visible, so the record screen cannot be
        // opened before basicData is loaded.
        ItemElectonSign.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Uses EventBus's default posting-thread delivery. It marks the task at listpostion and
     * listchildpos, so it needs a prior tap and a loaded list.
     */
    @Subscribe
    public void onSignStatus(SignStatusMessage message) {
        message.getStatus();
        // Same marking as result code 257, but this only posts the status event and keeps the
        // screen open. As there, groups with a null task list are skipped.
        signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
        issuccessresult = true;
        for (SignNameBean bean : signNameBeanList) {
            if (bean.getTaskList() != null) {
                for (SignNameBean.TaskList bean1 : bean.getTaskList()) {
                    if (!"1".equals(bean1.getStatus())) {
                        issuccessresult = false;
                    }
                }
            }
        }
        if (issuccessresult) {
            SendSignStatus(true);
        }

    }

    /**
     * Only a successful message moves on: its signNo goes to J017, whose reply marks the tapped
     * task and may close the screen.
     */
    @Subscribe
    public void onSignSuccess(SignSuccessMessage message) {
        if (message != null && message.isSuccess()) {
            String signNo = message.getSignNo();
            UpdataSign(signNo);
        }

    }




    /**
     * Adapter callback for a task tap. It saves the indices and requires a name and an ID number,
     * then copies the signer into electronSignBean. Next it blocks other signers until the group's
     * borrower has signed, and blocks tasks already at status "1" or "3". Only then does it ask
     * J029 for the auth steps.
     */
    @Override
    public void onSignClick(final int listpostion, int listchildpos, View view) {
        this.listpostion = listpostion;
        this.listchildpos = listchildpos;
        if (TextUtils.isEmpty(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName())) {
            ToastUtils2.show2("请完善姓名");
            return;
        } else {
            checkname = signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName();
        }
        if (TextUtils.isEmpty(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getIdCard())) {
            ToastUtils2.show2("请完善(" + checkname + "）身份证号码");
            return;
        }
        // The signer is copied before the status checks, so electronSignBean holds this signer
        // even when a check below stops the flow.
        ContractUtil.fillSignerInfo(electronSignBean, signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getIdCard(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getMobile(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getBankCardNo(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserId(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserType(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserCode());

        electronSignBean.setAuthId(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getAuthId());
        electronSignBean.setContractBatchNo(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getEcontractBatchno());
        electronSignBean.setBodyAuthStatus(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getBodyAuthStatus());
        // Finds the borrower (userType "0") in the same group. If the group has none,
        // borrowerstatus stays "1".
        borrowerstatus="1";
        for(SignNameBean.TaskList taskList:signNameBeanList.get(listpostion).getTaskList()){
            if("0".equals(taskList.getUserType())){
                borrowerstatus=taskList.getStatus();
                break;
            }
        }
        // For example, with the borrower at status "2", tapping a signer of another type shows the
        // borrower-first toast. Tapping the borrower itself skips this check.
        if(!"0".equals(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserType())){
            if(!"1".equals(borrowerstatus)){
                ToastUtils2.show2("请先完成主借人签约");
                return;
            }
        }
        if ("1".equals(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getStatus())) {
            ToastUtils2.show2("该对象已完成签约");
            return;
        }
        // Status "3" also ends the flow here; bodyAuthStatus "0" only chooses which toast is
        // shown.
        if ("3".equals(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getStatus())) {
            if("0".equals(electronSignBean.getBodyAuthStatus())){
                ToastUtils2.show2("该对象验证已通过");
               return;
            }else{
                ToastUtils2.show2("该对象已完成签约");
                return;
            }
        }
        AuthenticationWay(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getEcontractBatchno(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getId());


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen re-checks the permission and registers
        // a new location listener.
        requestLocationPermission();
    }

    @Override
    protected void onStop() {
        // 关闭前，注销监听
        if (null != locationService) {
            // locationListtener is set just before locationService in JumpLocation, so it is
            // non-null whenever this branch runs.
            locationService.unregisterListener(locationListtener.mListener);
            locationService.stop();
        }
        super.onStop();
    }


    /**
     * Single reply handler for every request, with what holding the request code given to
     * request(). A reply reaches the switch only when the transport succeeded and the body's code
     * is "0"; any other code has its server message toasted.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {


        @Override
        public void onSucceed(int what, Result<String> response) {
            String res = response.getResult();
            try {
                if (response.isSucceed()) {
                    JSONObject jsonObject = new JSONObject(res);

                    // A body without a code key throws here and ends in the parse-error toast.
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        switch (what) {
                            case REQUST_GETOBJ:
                                // getString returns the text of data whether it arrived as a
                                // string or an object, and that text is parsed again.
                                JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                mSwipeLayout.setRefreshing(false);
                                ItemElectonSign.setVisible(true);
                                // basicData is optional; without it, electronSignBean keeps the
                                // values from any earlier load.
                                if(dataObject.has("basicData")){
                                    ContractsBean contractsBean = new Gson().fromJson(dataObject.getString("basicData"), ContractsBean.class);
                                    electronSignBean.setPackageName(packageName);
                                    electronSignBean.setProductCode(contractsBean.getProductCode());
                                    electronSignBean.setTaskCode(contractsBean.getTaskCode());
                                    electronSignBean.setBankCode(contractsBean.getBankCode());
                                    electronSignBean.setRegFrom(contractsBean.getAssurerName());
                                    electronSignBean.setOrderNo(contractsBean.getOrderNo());
                                    electronSignBean.setOrganOrderNo(orderNo);
                                    electronSignBean.setAssurerNo(assurerNo);
                                    electronSignBean.setBusinessType(contractsBean.getBussinessType());
                                    electronSignBean.setVisaHost(visaHost);
                                    electronSignBean.setHost(host);
                                    electronSignBean.setUploadHost(uploadHost);
                                    electronSignBean.setSceneCode(contractsBean.getSceneCode());
                                    electronSignBean.setSignMethod(contractsBean.getSignMethod());
                                    electronSignBean.setSecondLevelBankCode(contractsBean.getSecondLevelBankCode());
                                }

                                // istimeOut "1" shows the timeout notice and any other value hides
                                // it; a missing key leaves the notice as it was.
                                if(dataObject.has("istimeOut")){
                                    if("1".equals(dataObject.getString("istimeOut"))){
                                        mOverTimeTv.setVisibility(View.VISIBLE);
                                    }else{
                                        mOverTimeTv.setVisibility(View.GONE);
                                    }
                                }

                                if (dataObject.has("contractTasks")) {
                                    signNameBeanList = new Gson().fromJson(dataObject.getString("contractTasks"), new TypeToken<List<SignNameBean>>() {
                                    }.getType());
                                    adapter = new SignNameAdapter(EnterActivity.this, signNameBeanList, EnterActivity.this);

                                    recyclerView.setAdapter(adapter);
                                    // Runs only while completeresult is set, and closes the screen
                                    // with SIGN_COMPLETE_RESULT when every task reads "1".
                                    if (completeresult) {
                                        issuccessresult = true;
                                        for (SignNameBean bean : signNameBeanList) {
                                            for (SignNameBean.TaskList bean1 : bean.getTaskList()) {
                                                if (!"1".equals(bean1.getStatus())) {
                                                    issuccessresult = false;
                                                }
                                            }
                                        }
                                        if (issuccessresult) {
                                            SignCompleteResult();
                                        }
                                    }
                                }
                                break;

                            case REQUST_UPLOADSETTING:
                                // The settings are stored before the list loads, so they are in
                                // SessionUtils before any task can be tapped.
                                UploadSettingBean uploadSettingBean = new Gson().fromJson(jsonObject.getString("data"), UploadSettingBean.class);
                                SessionUtils.setPicUrl(uploadSettingBean.getImageserver());
                                SessionUtils.setStoreType(uploadSettingBean.getStoretype());
                                completeresult =false;
                                GetObjs();
                                break;

                            case REQUST_SFZPIC:
                                List<SfzPicBean>  sfzPicBeanList =new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<SfzPicBean>>(){}.getType());
                                electronSignBean.setFrontPic(null);
                                electronSignBean.setBackPic(null);
                                for(SfzPicBean bean:sfzPicBeanList){
                                    // "sfzzm" fills the front photo and "sfzfm" the back; other
                                    // codes are ignored. If neither arrives, the pictures stay
                                    // empty, since they are cleared before this loop.
                                    if("sfzzm".equals(bean.getMaterialsCode())){
                                        electronSignBean.setFrontPic(bean.getMaterialsPic());
                                    }else if("sfzfm".equals(bean.getMaterialsCode())){
                                        electronSignBean.setBackPic(bean.getMaterialsPic());
                                    }
                                }

                                AuthRecords();
                                break;

                            case REQUST_Way:
                              // data is a comma-separated list of auth types. Only the six known
                              // names are kept, in their given order, while authTypes keeps the
                              // full string. For example, "realAuth,bodyAuth,x" gives authlist
                              // [realAuth, bodyAuth].
                              if(jsonObject.has("data")){
                                  String d = jsonObject.getString("data");
                                  if(!TextUtils.isEmpty(d)){
                                      electronSignBean.setAuthTypes(d);
                                      String authType[] = d.split(",");
                                      // Cleared first, so steps left over from an earlier tap do
                                      // not carry into this signer's list.
                                      authlist.clear();
                                      for (int index = 0; index < authType.length; index++) {
                                          if ("bankCardAuth".equals(authType[index]) || "bodyAuth".equals(authType[index])
                                                  || "faceContrastAuth".equals(authType[index]) || "contractSign".equals(authType[index])||"realAuth".equals(authType[index])||"mobileAuth".equals(authType[index])) {
                                              authlist.add(authType[index]);
                                          }
                                      }
                                      getSfzPic(electronSignBean.getUserId());
                                  }else{
                                      // Empty data stops here with a toast and no J016 call; a
                                      // reply without a data key does nothing.
                                      ToastUtils2.show2(getString(R.string.ellezo_no_auth));
                                  }

                              }
                                break;

                            case REQUST_Auth:
                                // The id from this reply becomes authTaskId, which realName and
                                // UpdataSign send later.
                                AuthRecordsBean authRecordsBean = new Gson().fromJson(jsonObject.getString("data"), AuthRecordsBean.class);
                                authRecordsBean.getIsComplete();
                                String id = authRecordsBean.getId();
                                electronSignBean.setAuthTaskId(id);
                                String cardNo = authRecordsBean.getCardNo();
                                if (!TextUtils.isEmpty(cardNo)) {      //将返回的银行卡号至空则重新赋值
                                    electronSignBean.setBankcard(cardNo);
                                }
                                electronSignBean.setFacePath(authRecordsBean.getFacePath());

                                // realAuth anywhere in the list runs J021 first; otherwise the
                                // head step opens directly.
                                if (authlist.size() != 0) {
                                    isRealAuth = false;
                                    for (int index = 0; index < authlist.size(); index++) {
                                        if ("realAuth".equals(authlist.get(index))) {
                                            isRealAuth = true;
                                            break;
                                        }
                                    }
                                    if (isRealAuth) {
                                        realName();

                                    } else {
                                        JumpContract();
                                    }
                                } else {
                                    ToastUtils2.show2(getString(R.string.ellezo_no_auth));
                                }
                                break;

                            case REQUST_REAL_NAME:
                                BankCardSignBean card = new Gson().fromJson(jsonObject.getString("data"), BankCardSignBean.class);
                                // On busiCode "0", realAuth is removed. The remaining steps go to
                                // DispatchActivity, or to JumpContract when none are left; for
                                // example, [realAuth, bodyAuth] becomes [bodyAuth] and opens
                                // DispatchActivity. Any other busiCode only shows the server's
                                // message.
                                if ("0".equals(card.getBusiCode())) {
                                    for (int i = 0; i < authlist.size(); i++) {
                                        if (("realAuth").equals(authlist.get(i))) {
                                            authlist.remove(i);
                                            break;
                                        }
                                    }
                                    if (authlist.size() == 0) {
                                        JumpContract();
                                    } else {
                                        DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
                                    }

                                } else {
                                    ToastUtils2.show2(card.getBusiMsg());
                                }
                                break;

                            case REQUST_SIGNON:
                                // Marks the tapped task signed locally. If every task is now
                                // signed, it posts true and closes; otherwise it sets
                                // completeresult.
                                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
                                issuccessresult = true;
                                for (SignNameBean bean : signNameBeanList) {
                                    if (bean.getTaskList() != null) {
                                        for (SignNameBean.TaskList bean1 : bean.getTaskList()) {
                                            if (!"1".equals(bean1.getStatus())) {
                                                issuccessresult = false;
                                            }
                                        }
                                    }
                                }
                                if (issuccessresult) {
                                    SendSignStatus(true);
                                    SignCompleteResult();
                                } else {
                                    completeresult = true;
                                }
                                break;
                            default:
                                break;
                        }

                    } else {
                        // For the list request, the refresh spinner is stopped. Code "-1" on the
                        // list or auth-type request then closes the screen with SIGN_BACK_SDK
                        // after the message.
                        if (what == REQUST_GETOBJ) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        ToastUtils2.show2(jsonObject.getString("msg"));
                        if ((what == REQUST_GETOBJ||what==REQUST_Way) && "-1".equals(code)) {
                            setResult(Config.SIGN_BACK_SDK);
                            finishActivity();
                        }
                    }
                }
            } catch (JSONException e) {
                // Any malformed body or missing key in any handler ends here with the parse-error
                // toast.
                e.printStackTrace();
                ToastUtils2.show2("数据解析异常");
            }
        }

        @Override
        public void onFailed(int what) {
            // On transport failure, only the list request gets cleanup here, to stop the spinner;
            // no other request code is handled in this method.
            super.onFailed(what);
            if (what == REQUST_GETOBJ) {
                mSwipeLayout.setRefreshing(false);
            }
        }

    };

}
