/*
 * Shows a single image full screen in a zoomable PhotoView. launch puts the image path and title
 * into the extras, findWidgets reads them back and sets the toolbar, and initComponent passes the
 * path through ContractUtil.toUrl to Picasso. Both opening and closing run without window
 * animation.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.signvisa.util.IntentUtil;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

//大图显示
public class LargerImageActivity extends BaseActivity {
    /**
     * Extra key shared by launch and findWidgets.
     */
    public static final String EXTRA_IMAGE = "DetailActivity:image";
    PhotoView mPictureIv;
    String url;

    public static void launch(Activity activity, String imagePath,String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE, imagePath);
        bundle.putString("name", title);
        IntentUtil.start(activity, LargerImageActivity.class, bundle, 0x7c);
        // Called right after the start, this turns off the opening animation; onBackPressed does
        // the same on close.
        activity.overridePendingTransition(0, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat the status bar is translucent, so the image can draw beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        onCreateView(R.layout.ellezo_activity_picture);

    }

    @Override
    protected void findWidgets() {
        mPictureIv = (PhotoView) findView(R.id.picture);
        url = getIntent().getStringExtra(EXTRA_IMAGE);
        initToolbar(getIntent().getStringExtra("name"), R.mipmap.iv_ellezo_black_back);
    }

    @Override
    protected void initComponent() {
        // Picasso loads asynchronously and fills the view once the image arrives.
        Picasso.get().load(ContractUtil.toUrl(url)).into(mPictureIv);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the closing animation is replaced by none.
        overridePendingTransition(0, 0);
    }
}
