/*
 * Shows a list of contract PDFs one after another, and the reader pages through them with a single
 * button. Each contract's URL is downloaded through the NoHttp download queue into a pdfFiles
 * folder under the external cache directory. As the DownloadListener, this activity shows a
 * loading dialog when a download starts and renders the file in PDFView when it finishes. The
 * button reads NEXT until checkFinish sees the last index, then switches to READ_COMPLETED, and
 * the next tap closes the screen. An empty URL shows the bundled blank.pdf and a toast instead.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.dialog.LoadingDialog2;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.http.CallServer;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.util.ToastUtils2;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.Serializable;
import java.util.List;

//展示PDF文件
public class LookPdfActivity extends BaseActivity implements View.OnClickListener, DownloadListener {


    /**
     * Holds the latest download; onFinish takes the directory and file name from it, so it must
     * belong to the download that just ended.
     */
    private DownloadRequest downloadRequest;

    /**
     * The what value under which every download is queued.
     */
    private static final int NOHTTP_STATE = 0x1;
    private PDFView pdfView;
    Dialog mDialog;

    List<ContractBean> contractBeanList;

    String pdfname;
    TextView mSubmitTv;
    /**
     * Button labels; onClick compares the label text against NEXT to decide between loading the
     * next contract and closing.
     */
    public final String NEXT = "阅读下一份";
    public final String READ_COMPLETED = "已阅读完";
    String type;
    /**
     * Index of the contract now shown; onClick raises it before checking it against the list size.
     */
    int contractIndex = 0;

    public static void launch(Activity activity, String pdfname, List<ContractBean> contractBeanList) {
        Bundle bundle = new Bundle();
        bundle.putString("name", pdfname);
        bundle.putSerializable("data", (Serializable) contractBeanList);
        IntentUtil.start(activity, LookPdfActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_lookpdf);
    }

    @Override
    protected void findWidgets() {
        pdfname = getIntent().getStringExtra("name");
        contractBeanList = (List<ContractBean>) getIntent().getSerializableExtra("data");
        initToolbar(pdfname);
        pdfView = (PDFView) findView(R.id.pdfView);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mSubmitTv.setText(NEXT);
    }

    @Override
    protected void initComponent() {
        mDialog = LoadingDialog2.create(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
        // With no contracts nothing loads and the button visibility is left as the layout set it.
        if (contractBeanList == null || contractBeanList.size() == 0) return;
        mSubmitTv.setVisibility(View.VISIBLE);
        loadContract(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(contractIndex).getTempName());
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCancel(int i) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Traced with three contracts: a tap moves the index from 0 to 1 and loads it; the
            // next moves it to 2, loads it, and checkFinish sets READ_COMPLETED; the third tap
            // makes it 3, which is not below 3, so the screen closes.
            contractIndex++;
            if (contractIndex < contractBeanList.size()) {
                if (mSubmitTv.getText().toString().equals(NEXT)) {
                    SetToolbar(contractBeanList.get(contractIndex).getTempName());
                    loadContract(contractBeanList.get(contractIndex).getContractPdfUrl(), contractBeanList.get(contractIndex).getTempName());
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }
        }
    }

    private void loadContract(String contractPdfUrl, String tempName) {
        if (!TextUtils.isEmpty(contractPdfUrl)) {
            // The last path segment is followed by the current millis and a random number from 0
            // to 999, so repeated downloads of one URL get distinct names; "x/a.pdf" at 5000 ms
            // with 42 gives "a.pdf500042".
            String filename = contractPdfUrl.substring(contractPdfUrl.lastIndexOf("/") + 1) + System.currentTimeMillis() + ((int) (Math.random() * 1000));
            downloadRequest = NoHttp.createDownloadRequest(ContractUtil.toUrl(contractPdfUrl), getExternalCacheDir().getPath() + "/pdfFiles", filename, true, false);
            // Progress, finish and error callbacks for this download come back to this activity.
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        } else {
            // Loads the blank asset so that the previous contract does not remain on screen.
            pdfView.fromAsset("blank.pdf")
                    .defaultPage(0).scrollHandle(new DefaultScrollHandle(this)).enableAnnotationRendering(true)
                    .load();
            checkFinish();
            ToastUtils2.show2("《" + tempName + "》合同生成失败。无法查看。");
            checkFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super, so it does not outlive its window.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // A download that ends after the screen closed no longer touches its window.
        if (isFinishing()) return;
        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
    }

    @Override
    public void onProgress(int i, int i1, long l) {

    }

    @Override
    public void onFinish(int i, String s) {
        // The dialog is closed before the finishing check, so it is dismissed even when the screen
        // is closing.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        if (isFinishing()) return;
        String filepath = downloadRequest.getFileDir();
        String filename = downloadRequest.getFileName();

        File file = new File(filepath, filename);
        // Opens the downloaded file at its first page, with a scroll handle and annotations drawn.
        pdfView.fromFile(file)
                .defaultPage(0).scrollHandle(new DefaultScrollHandle(this)).enableAnnotationRendering(true)
                .load();
        // Run after each load so the label turns to READ_COMPLETED once the last contract is
        // shown.
        checkFinish();
    }

    @Override
    public void onDownloadError(int i, Exception e) {
        // The label is left as it was, so the next tap still moves on to the following contract or
        // closes the screen.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        ToastUtils2.show2("合同加载失败");
    }

    private void checkFinish() {
        // The last valid index is size minus one, so the label changes while the final contract is
        // on screen.
        if (contractIndex >= (contractBeanList.size() - 1)) {
            mSubmitTv.setText(READ_COMPLETED);
        }
    }
}
