/*
 * Shows the sign records for one order and lets the user start a re-sign for a single row. launch
 * passes an ElectronSignBean as the "data" extra, and findWidgets reads it back. loadData then
 * posts serviceId "J031" to that bean's host. Both requests use the one httpListener, which tells
 * them apart by their what code. A successful list reply builds the adapter; tapping again on a
 * row copies that row into the activity fields and calls Again, which posts "J032". When that
 * succeeds, the copied values go back to the caller and the activity finishes.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.SignRecordAdapter;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.entity.SignRecordBean;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约记录
 */
public class SignRecordActivity extends BaseActivity {


    /**
     * Built anew on every successful list reply and set on the RecyclerView.
     */
    SignRecordAdapter adapter;
    /**
     * Parsed from the "data" string of the list reply. The again-click listener indexes into this
     * same list by adapter position, so the adapter must be given this exact list.
     */
    List<SignRecordBean> signRecordBeanList;
    RecyclerView recyclerView;


    private StringRequest request;



    /**
     * userId, econtractBatchNo, signTaskId and resultsignBean are copied from the tapped row in
     * onAgainClick. Again sends userId and econtractBatchNo, and the REQUST_AGAIN success branch
     * returns econtractBatchNo, signTaskId and resultsignBean to the caller.
     */
    String userId;
    ElectronSignBean electronSignBean;
    String econtractBatchNo;
    SignRecordBean resultsignBean;

    String signTaskId;


    /**
     * Started for result with request code 124. After a successful re-sign the caller gets
     * Config.SIGN_AGAGIN_SENd with the re-sign extras.
     */
    public static void launch(Activity from, ElectronSignBean signBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", signBean);
        IntentUtil.startForResult(from, SignRecordActivity.class, bundle, 124);
    }
    @Override
	protected void findWidgets() {
        initToolbar("签约记录");
        // loadData and Again both dereference electronSignBean, so the launching intent must carry
        // the "data" extra.
        electronSignBean= (ElectronSignBean) getIntent().getSerializableExtra("data");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_sign_record);
    }

    @Override
    protected void initComponent() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {

        // The first record request is sent from here, once listeners are being set up.
        loadData();
    }

    @Override
    public void loadData() {
        // A new request object replaces the previous one on each load. The body carries the order
        // number, the service id and assurerNo.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "J031");
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            // REQUST_FILLDATA is the what code that makes httpListener take the list branch.
            request(REQUST_FILLDATA, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取数据
    public static final int REQUST_FILLDATA = 1;
    //点击重新签章
    public static final int REQUST_AGAIN = 2;
    /*
	 * 接受回调HttpListener
	 */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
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
                // Only code "0" counts as success. Any other code falls through to the msg toast
                // below, and a missing "code" key throws JSONException, which is only printed.
                if ("0".equals(jsonObject.getString("code"))) {
                    if (what == REQUST_FILLDATA) {

                        // The "data" field is read as a string and parsed by Gson into a list of
                        // SignRecordBean.
                        signRecordBeanList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<SignRecordBean>>() {
                        }.getType());

                        // An empty list shows "暂无数据", but the adapter is still set, so the list
                        // appears empty. A null list skips the toast.
                        if (signRecordBeanList != null && signRecordBeanList.size() == 0) {
                            ToastUtils2.show2("暂无数据");
                        }


                        // The order's taskCode goes to the adapter together with the rows.
                        adapter = new SignRecordAdapter(SignRecordActivity.this, signRecordBeanList,electronSignBean.getTaskCode());
                        recyclerView.setAdapter(adapter);

                        adapter.setOnAgainClickListener(new SignRecordAdapter.OnAgainClickListener() {
                            @Override
                            public void onAgainClick(View v, int position) {

                                // position comes from the adapter and is used to read the row from
                                // signRecordBeanList as it is at click time.
                                econtractBatchNo = signRecordBeanList.get(position).getEcontractBatchNo();
                                signTaskId=signRecordBeanList.get(position).getId();
                                userId=signRecordBeanList.get(position).getUserId();

                                resultsignBean=signRecordBeanList.get(position);
                                // Again reads the fields assigned just above, so they must be set
                                // before this call.
                                Again();
                            }
                        });


                    }

                    else if (what == REQUST_AGAIN) {

                            ToastUtils2.show2("重签发起成功，请在列表内完成重签任务");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(Config.CONTRACTNO, econtractBatchNo);
                        bundle.putString(Config.SIGNTASKID, signTaskId);
                        bundle.putSerializable("data", resultsignBean);
                        intent.putExtras(bundle);
                        // The result is set before finishing so that it reaches the activity that
                        // called launch.
                        setResult(Config.SIGN_AGAGIN_SENd, intent);
                        finishActivity();
                    }
                    // Returning here skips the msg toast, which is kept for non-zero codes only.
                    return;
                }
                // Shows the server's msg for any code other than "0".
                ToastUtils2.show2(jsonObject.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //重签
    final void Again() {

        // Sends the re-sign request for the row picked in onAgainClick. userId and
        // econtractBatchNo must already hold that row's values.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);

        try {
            // The re-sign body combines fields from the launching bean with the row values stored
            // in onAgainClick.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("econtractBatchno", econtractBatchNo);
            jsonObject.put("serviceId", "J032");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userId", userId);
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            // REQUST_AGAIN sends the reply to the branch that returns the result and closes the
            // screen.
            request(REQUST_AGAIN, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
