/*
 * Shows a PDF bundled in the app's assets, with the file chosen by the "name" extra, which also
 * becomes the toolbar title. launch packs the extras, findWidgets reads the name and hides the
 * submit button, and initComponent loads the file.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.util.IntentUtil;

public class BankPDFActivity extends BaseActivity {
    private PDFView pdfView;
    String pdfname;
    TextView mSubmitTv;
    String type;
    public static void launch(Activity mContext, String name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        // The type string is put into the bundle as a Serializable and is not read back by this
        // class.
        bundle.putSerializable("type", type);

        IntentUtil.startActivity(mContext, BankPDFActivity.class, bundle);
    }

    @Override
    protected void findWidgets() {
        pdfname = getIntent().getStringExtra("name");

        initToolbar(pdfname);
        pdfView = (PDFView) findView(R.id.pdfView);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mSubmitTv.setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        // Loads "<name>.pdf" from assets, so the name must match an asset file. The view opens on
        // the first page with a scroll handle and annotation rendering enabled.
        pdfView.fromAsset(pdfname + ".pdf") // 设置pdf文件地址
                .defaultPage(0) // 设置默认显示第1页
                .scrollHandle(new DefaultScrollHandle(this)) // 设置滚动条
                .enableAnnotationRendering(true) // 设置是否绘制pdf文档的注释
                .load();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_lookpdf);

    }
}
