/*
 * Runs a customer through signing a batch of contracts. Each contract's PDF is downloaded into the
 * external cache and shown, then the customer draws either one excerpt image per marked phrase
 * (mode "0") or a handwritten signature (any other mode). Drawn images are uploaded one at a time
 * through a FileUploader, and the returned file names are posted to the host as a J033 excerpt
 * request or a J046 signing request. currentpos indexes the current contract, and the shared
 * httpListener advances it on each reply with code "0", loading the next PDF or moving to the sign
 * method's next step.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.BatchUploadCallback;
import com.ellezo.signvisa.callback.TransferCallback;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.dialog.ContractDialog;
import com.ellezo.signvisa.dialog.LoadingDialog2;
import com.ellezo.signvisa.dialog.LoanBackDialog;
import com.ellezo.signvisa.dialog.SignCompleteDialog;
import com.ellezo.signvisa.dialog.SignDrawDialog;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.entity.UploadPicBean;
import com.ellezo.signvisa.http.CallServer;
import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.signvisa.util.FileUploader;
import com.ellezo.signvisa.util.FileUtils;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.ToastUtils2;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DownloadListener routes the NoHttp callbacks for every PDF download back to this
 * activity.
 */
public class MakeSignActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    private static final int NOHTTP_STATE = 1;
    /**
     * httpListener's switch dispatches on these what codes, so the two must stay distinct.
     */
    private static final int REQUST_MAKE_SIGN = 4;//内容摘抄->提交客户签名
    private static final int REQUST_HAND = 5;//客户签约->提交客户手写
    TextView mContractNameTv;
    TextView mSubmitTv;
    TextView mCountTv;
    Dialog mDialog;
    private PDFView pdfView;
    /**
     * Holds only the latest download; onFinish reads the directory and name from this field rather
     * than from its filePath argument.
     */
    private DownloadRequest downloadRequest;
    private StringRequest request;
    FileUploader signFileUpload;

    ElectronSignBean electronSignBean; //传递进来的业务参数
    private boolean isfirstcount;
    private boolean isfirstsign;

    List<ContractBean> contractBeanList; //签约合同列表，上一步获取
    String contractBatchNo;

    /**
     * total is the size of the full contract list, and signed counts J046 successes shown by
     * ContractCount. tempsigned is added to currentpos whenever the code checks whether all
     * contracts are done.
     */
    int total = 0;
    int signed = 0;
    int tempsigned = 0; //中途模式变更累积
    String tempcontractBatchNo;
    //是否需要摘要（手写签名）
    private String isNeedHand = "1"; //1需要手写签名 0不需要

    SignDrawDialog signDialog;
    SignDrawDialog handDialog;

    private String contentHand;
    private List<String> markList;

    int totalSize;
    int currentpos = 0;
    /**
     * listpic queues local image paths waiting to upload, and each upload success removes its
     * head. netpic collects the returned server names in the same order, so SubmitSign can pair
     * them with markList by index.
     */
    List<String> listpic = new ArrayList<>();
    List<String> netpic = new ArrayList<>();
    /**
     * Button labels double as state, because onClick compares the button's text with these
     * strings. MAKE_SEND_DIALOG differs from MAKE_SIGN only by its surrounding spaces, so the two
     * compare unequal.
     */
    public String MAKE_SIGN = "已阅读并摘抄";
    public String MAKE_SEND_DIALOG = " 已阅读并摘抄 ";
    public
    String MAKE_HAND = "已阅读并签名";
    /**
     * Filled by initData in mode "0" with the contracts that still need an excerpt; each call
     * appends to it without clearing it first.
     */
    List<ContractBean> makeContractList = new ArrayList<>();

    int makeCount;
    List<String> authlist = new ArrayList<>();
    /**
     * "0" selects excerpt mode; any other value selects handwritten-signature mode.
     */
    String signmodle;

    /**
     * 上个页面跳转过来的请求，传递ElectronSignBean
     */

    public static void launch(Activity activity, List<String> authtype, ElectronSignBean electronSignBean, List<ContractBean> contractBeanList, String signmodle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putSerializable("contract_data", (Serializable) contractBeanList);
        bundle.putStringArrayList("authType", (ArrayList<String>) authtype);
        bundle.putString("sign_modle", signmodle);
        IntentUtil.startActivityForResult(activity, MakeSignActivity.class, bundle, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_contractsign);
    }

    @Override
    protected void findWidgets() {
        initToolbar("内容摘抄");
        mSubmitTv = findView(R.id.tv_submit);
        mCountTv = findView(R.id.tv_count);
        mContractNameTv = findView(R.id.tv_contract_name);
        pdfView = findView(R.id.pdfView);

        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        contractBeanList = (List<ContractBean>) getIntent().getSerializableExtra("contract_data");//签约合同列表
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        signmodle = getIntent().getStringExtra("sign_modle");
    }

    /**
     * Renders "need N, signed M" with both counts in red through Html.fromHtml, using the total
     * and signed fields as they stand when called.
     */
    final void ContractCount() {
        mCountTv.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签署</font><font color='#FF0000'>" +
                total + "</font><font color='#282828'>" + "份协议,已签署</font><font color='#FF0000'>" + signed + "</font><font color='#282828'>" +
                "份</font>"));
    }

    @Override
    protected void initComponent() {
        // One loading dialog is shared by all PDF downloads; outside touches cannot cancel it.
        mDialog = LoadingDialog2.create(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
        // Deletes files left in the external cache by earlier runs, including earlier PDFs; this
        // happens only if the directory exists.
        File imgFileDir = new File(getExternalCacheDir().getPath());
        if (imgFileDir.exists()) {
            FileUtils.deleteFilesInDir(getExternalCacheDir().getPath());
        }
        // The first contract loads only now, after the clean-up, so its download is not deleted.
        initData();
    }

    @Override
    public void loadData() {

    }

    /**
     * Sets the title, then downloads the PDF under a unique name made of the last URL segment, the
     * current millis and a random 0–999. For "…/a.pdf" this gives something like "a.pdf" + "1234"
     * + "56". With an empty URL only the title changes, and the previous PDF stays on screen.
     */
    final void LoadPdf(String url, String tempName) {
        mContractNameTv.setText(tempName);
        if (!TextUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1) + System.currentTimeMillis() + (int) (Math.random() * 1000);
            downloadRequest = NoHttp.createDownloadRequest(ContractUtil.getDownloadUrl(url), getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            // Queues the download with this activity as the listener, so onStart, onFinish or
            // onDownloadError follow.
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        }
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // Every download shares one loading dialog, which is shown only if it is not already
        // visible. A download that ends after the screen closed no longer touches its window.
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        // Closes the loading dialog before the failure toast; no retry is made, and the previous
        // PDF stays on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        ToastUtils2.show("合同加载失败");
    }

    @Override
    public void onFinish(int what, String filePath) {
        // The dialog is dismissed before the finishing check so it is closed even when the screen
        // is already going away.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        String filecDir = downloadRequest.getFileDir();
        String fileName = downloadRequest.getFileName();
        File pdfFile = new File(filecDir, fileName);
        // Renders the downloaded file from its first page, with a scroll handle and annotations
        // drawn.
        pdfView.fromFile(pdfFile)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(MakeSignActivity.this))
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
    }

    /**
     * Opens the excerpt drawing dialog for the current entry of makeContractList, showing its mark
     * phrases and hint. When the customer finishes, the dialog returns image paths, which are
     * queued in listpic and uploaded by Submit. Both lists are cleared first so earlier images
     * cannot mix in.
     */
    private void SignDialog() {

        signDialog = new SignDrawDialog(this, new BatchUploadCallback() {

            public void onDownloadFailed() {

            }

            @Override
            public void onUploadSuccess(String type, List<String> filePaths) {
                signDialog.dismiss();
                listpic.addAll(filePaths);
                Submit();
            }
        });
        listpic.clear();
        netpic.clear();
        // Kept as a field because SubmitSign later pairs these phrases with the uploaded names by
        // index.
        markList = makeContractList.get(currentpos).getMarkList();
        contentHand = makeContractList.get(currentpos).getContentHand();
        signDialog.setType(isNeedHand);
        signDialog.setContentHint(contentHand);
        signDialog.setContents(markList);
        signDialog.show();
    }

    /**
     * Builds an uploader whose success callback reads the stored file name, drops the head of
     * listpic and records the name. In mode "0" it keeps uploading until listpic is empty and then
     * calls SubmitSign; in other modes the first name goes straight to handSign.
     */
    final void Submit() {
        signFileUpload = new FileUploader(this, new TransferCallback() {
            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onUploadSuccess(String gsonString) {
                UploadPicBean uploadPicBean = new Gson().fromJson(gsonString, UploadPicBean.class);
                String name = uploadPicBean.getFileName();
                listpic.remove(0);
                netpic.add(name);
                if ("0".equals(signmodle)) {
                    if (listpic.size() == 0) {
                        SubmitSign();
                    } else {
                        ossUpload();
                    }
                } else {
                    handSign(name);
                }
            }
        });
        // Starts the upload chain with the first queued image; each later upload is started from
        // the success callback.
        ossUpload();//上传手写iamge到阿里云
    }

    @Override
    public void onCancel(int what) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 手写签名 提交给服务器
     */
    final void SubmitSign() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject body = new JSONObject();
        try {

            body.put("serviceId", "J033");
            body.put("orderNo", electronSignBean.getOrderNo());
            body.put("taskCode", electronSignBean.getTaskCode());
            //边写边转的流程ID
            body.put("processDefKey", electronSignBean.getProductCode());
            body.put("signUserId", makeContractList.get(currentpos).getId());

            JSONObject markPic = new JSONObject();
            if (netpic.size() != 0) {
                for (int i = 0; i < netpic.size(); i++) {
                    markPic.put(markList.get(i), netpic.get(i));
                }
            }
            body.put("markPic", markPic);
            request.setDefineRequestBodyForJson(body);
            request(REQUST_MAKE_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils2.show("签署异常，json上送有误");
        }
    }

    /**
     * Handles replies to both requests. Only code "0" advances state; any other code just shows
     * the server's msg, and currentpos stays where it was so the customer can retry.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            String json = result.getResult();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    switch (what) {
                        case REQUST_MAKE_SIGN:
                            // With makeCount 3 and tempsigned 0, the second success leaves
                            // currentpos at 2, which is less than 3, so the third PDF loads. The
                            // third success makes it 3, and control falls through to the sign
                            // method.
                            currentpos++;

                            if (currentpos + tempsigned < makeCount) {
                                LoadPdf(makeContractList.get(currentpos).getContractPdfUrl(), makeContractList.get(currentpos).getTempName());
                                return;
                            }
                            // Sign method "0" hands off to ContractUtil.startContractSign and
                            // hides the button; "1" asks for confirmation in ContractDialog first;
                            // "2" switches to handwritten mode at once and also starts the
                            // ContractUtil flow.
                            if ("0".equals(electronSignBean.getSignMethod())) {
                                ContractUtil.startContractSign(MakeSignActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                                mSubmitTv.setVisibility(View.GONE);
                            } else if ("1".equals(electronSignBean.getSignMethod())) {
                                contractNameDefine();
                            } else if ("2".equals(electronSignBean.getSignMethod())) {
                                // Reset because handwritten mode indexes contractBeanList from 0,
                                // not makeContractList.
                                currentpos = 0;
                                signmodle = "1";
                                initData();
                                ContractUtil.startContractSign(MakeSignActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                            }
                            break;
                        case REQUST_HAND:
                            // Once currentpos plus tempsigned reaches total, the button is hidden
                            // and the completion dialog gets total for both counts.
                            // ContractUtil.finishSign runs only when authlist has exactly one
                            // entry. Otherwise the count refreshes and the next contract's PDF
                            // loads.
                            ++signed;
                            ++currentpos;
                            if ((currentpos + tempsigned) >= total) {
                                mSubmitTv.setVisibility(View.GONE);
                                if (authlist.size() == 1) {
                                    ContractUtil.finishSign();
                                }
                                new SignCompleteDialog(MakeSignActivity.this).showComplete(total + "", total + "", authlist, electronSignBean);
                            } else {
                                ContractCount();
                                LoadPdf(contractBeanList.get(currentpos).getContractPdfUrl(), contractBeanList.get(currentpos).getTempName());
                            }
                            break;
                    }
                } else {
                    ToastUtils2.show(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };

    public BottomSheetDialog mBottomSheetDialog;

    /**
     * Sets the button to MAKE_SEND_DIALOG so a later click reopens this dialog, or for method "2"
     * starts the ContractUtil flow. Confirming the dialog restarts at the first contract in
     * handwritten mode.
     */
    final void contractNameDefine() {
        ContractDialog contractDialog = new ContractDialog(this, electronSignBean, new UploadCallback() {
            public void onDownloadFailed() {

            }

            @Override
            public void onUploadSuccess(String url, String value) {
                currentpos = 0;
                signmodle = "1";
                initData();
            }
        });
        mSubmitTv.setText(MAKE_SEND_DIALOG);
        contractDialog.showContractDialog(ContractUtil.getContractNames(contractBeanList), "确定", electronSignBean);
    }

    /**
     * Opens a plain signature pad (type "0", no phrases, no hint). Its image goes through the same
     * Submit path, which outside mode "0" posts the first uploaded name through handSign.
     */
    private void handDialog() {

        handDialog = new SignDrawDialog(this, new BatchUploadCallback() {

            public void onDownloadFailed() {

            }

            @Override
            public void onUploadSuccess(String type, List<String> filePaths) {
                handDialog.dismiss();
                listpic.addAll(filePaths);
                Submit();
            }
        });
        handDialog.setType("0");
        handDialog.setContents(null);
        handDialog.setContentHint("");
        handDialog.show();
    }

    /**
     * Posts the J046 signing request for contractBeanList[currentpos], sending the customer fields
     * from electronSignBean, the uploaded image name and that contract's batch number. signMethod
     * is always sent as "1".
     */
    final void handSign(String name) {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject body = new JSONObject();
        try {
            body.put("serviceId", "J046");
            body.put("orderNo", electronSignBean.getOrderNo());
            body.put("userId", electronSignBean.getUserId());
            body.put("taskCode", electronSignBean.getTaskCode());
            body.put("processDefKey", electronSignBean.getProductCode());
            body.put("userType", electronSignBean.getUserType());
            body.put("authTaskId", electronSignBean.getAuthTaskId());
            body.put("idCard", electronSignBean.getIdcard());
            body.put("location", electronSignBean.getImageAddr());
            body.put("reserveMobile", electronSignBean.getPhone());
            body.put("assurerNo", electronSignBean.getAssurerNo());
            body.put("userName", electronSignBean.getName());
            body.put("signImagePath", name);
            body.put("contractBatchNo", contractBeanList.get(currentpos).getEcontractBatchNo());
            body.put("signMethod", "1");
            String json = body.toString();
            request.setDefineRequestBodyForJson(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_HAND, request, httpListener, true, false, true, Config.LoadWiat);
    }

    /**
     * Clears pending images, then dispatches on the button's label. MAKE_SIGN opens the excerpt
     * dialog only when isNeedHand is "1". MAKE_SEND_DIALOG either starts the ContractUtil flow
     * (method "2") or reopens the confirmation. Any other text, including MAKE_HAND, opens the
     * signature pad.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            listpic.clear();
            netpic.clear();
            if (mSubmitTv.getText().toString().equals(MAKE_SIGN)) {
                if ("1".equals(isNeedHand)) {
                    SignDialog();
                }
            } else if (mSubmitTv.getText().toString().equals(MAKE_SEND_DIALOG)) {
                if ("2".equals(electronSignBean.getSignMethod())) {
                    ContractUtil.startContractSign(MakeSignActivity.this, ContractUtil.getContractNames(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                    mSubmitTv.setText(MAKE_HAND);
                } else {
                    contractNameDefine();
                }
            } else {
                handDialog();
            }
        }
    }

    /**
     * Shows the submit button and sets total from the full contract list, then loads the first
     * contract for the current mode. In mode "0", if no contract needs an excerpt, nothing loads
     * and the button keeps its previous text. In handwritten mode an empty list only shows a
     * toast.
     */
    final void initData() {
        mSubmitTv.setVisibility(View.VISIBLE);
        total = contractBeanList.size();
        if ("0".equals(signmodle)) {
            for (ContractBean bean : contractBeanList) {
                // A bean with isNeedHand "1" and abstractStatus "0" is queued; one whose
                // abstractStatus is already "1" is skipped.
                if ("1".equals(bean.getIsNeedHand())) {
                    if (!"1".equals(bean.getAbstractStatus())) {
                        makeContractList.add(bean);
                    }
                }
            }
            makeCount = makeContractList.size();
            if (makeContractList.size() != 0) {
                LoadPdf(makeContractList.get(0).getContractPdfUrl(), makeContractList.get(0).getTempName());
                mSubmitTv.setText(MAKE_SIGN);
            }
        } else {
            if (contractBeanList.size() != 0) {
                SetToolbar("客户签约");
                mSubmitTv.setText(MAKE_HAND);
                mCountTv.setVisibility(View.VISIBLE);
                LoadPdf(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(0).getTempName());
                ContractCount();
            } else {
                ToastUtils2.show("暂无合同");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses open LoanBackDialog instead of closing the screen directly.
        new LoanBackDialog(this).showBackDialog();
    }

    /**
     * Uploads only the head of listpic. Submit's callback calls this again after removing the
     * head, so images upload one at a time in order. An empty queue just shows a toast.
     */
    final void ossUpload() {
        if (listpic.size() > 0) {
            signFileUpload.upload(listpic.get(0), electronSignBean);
        } else {
            ToastUtils2.show("无图片上传");
        }
    }
}
