/*
 * Abstract base for the SDK's activities. onCreateView sets the layout, registers the activity
 * with ActivityCollector and then runs the subclass hooks findWidgets, initComponent and
 * initListener in that order. onDestroy removes the activity from the collector again. The toolbar
 * helpers install R.id.toolbar as the support action bar and send its navigation click to
 * onBackPressed, so the arrow and the back key leave with the same right-push animation. request
 * hands network calls to the CallServer singleton with this activity as the first argument.
 */
package com.ellezo.signvisa.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.http.AbstractRequest;
import com.ellezo.signvisa.http.CallServer;
import com.ellezo.signvisa.http.HttpListener;
import com.ellezo.signvisa.util.ActivityCollector;

/**
 * @className: BaseActivity
 * @Description: 基类
 */


public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 标题布局
     */
    protected Toolbar mToolbar;

    /**
     * 标题
     */
    protected TextView mTitleTv;

    /**
     * 控件绑定
     */
    protected abstract void findWidgets();


    /**
     * 组件初始化
     */
    protected abstract void initComponent();


    /**
     * 加载数据方法
     */
    public abstract void loadData();

    /**
     * 监听初始化
     */
    protected abstract void initListener();


    /**
     * 完成activity结束过程中的动画
     */
    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish, which is when Android applies it
        // to this activity's exit transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
        // Fixed order: views bound in findWidgets are already available when initComponent and
        // initListener run.
        findWidgets();
        initComponent();
        initListener();
    }

    /**
     * Empty hook for subclasses to override; nothing in this class calls it.
     */
    protected void initEvent() {
    }

    /**
     * @param layoutResId 布局id
     */
    protected void onCreateView(int layoutResId) {
        // The layout must be set before initWidget, because findViewById finds nothing until the
        // content view exists.
        super.setContentView(layoutResId);
        ActivityCollector.refresh();
        ActivityCollector.add(this);
        initWidget();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.refresh();
        // Undoes the registration made in onCreateView, so the collector does not keep a destroyed
        // activity.
        ActivityCollector.remove(this);
    }

    /**
     * 获取布局中的控件
     *
     * @param viewId
     * @param <T>
     * @return
     */
    protected <T> T findView(int viewId) {
        // Unchecked cast. A wrong T only fails with ClassCastException where the caller assigns
        // the result.
        return (T) findViewById(viewId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up only the toolbar and the default back icon; mTitleTv is not looked up here, so
     * SetToolbar still needs an initToolbar call first.
     */
    protected void Toolbar(String toolbarTitle) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the Toolbar's built-in title so that it does not appear alongside any title view
        // in the layout.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so this line must stay
        // below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        // Hook called before the click listener is attached; by default it removes the toolbar's
        // content insets, and subclasses may override it.
        onCreateCustomToolBar(mToolbar);
        // Routing the navigation click through onBackPressed gives the arrow the same finish and
        // animation as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 标题栏初始化
     *
     * @param toolbarTitle 标题栏名称
     */
    protected void initToolbar(String toolbarTitle) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        // A null or empty title writes "" so that text from an earlier call is cleared.
        if (!TextUtils.isEmpty(toolbarTitle)) {
            mTitleTv.setText(toolbarTitle);
        } else {
            mTitleTv.setText("");
        }
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Variant with a caller-supplied navigation icon; the title is set as given, without the empty
     * check of the other overload.
     */
    protected void initToolbar(String toolbarTitle, int resourceId) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(toolbarTitle);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(resourceId);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Relies on mTitleTv having been set by initToolbar; called before that, setText throws
     * NullPointerException.
     */
    protected void SetToolbar(String sTitle) {
        if (!TextUtils.isEmpty(sTitle)) {
            mTitleTv.setText(sTitle);
        } else {
            mTitleTv.setText("");
        }
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Zero relative insets remove the toolbar's start and end padding, so custom title content
        // reaches the edges.
        toolbar.setContentInsetsRelative(0, 0);
    }


    /**
     * @param what             标记
     * @param request          请求
     * @param listener         监听器
     * @param canCancel        true 点击返回键能取消对话框
     * @param isLoading        true 显示对话框
     * @param isSaveCookie     true 保存cookie
     * @param loadingDialogMsg 等待框文字
     * @param <T>
     */
    protected <T> void request(final int what, AbstractRequest<T> request, final HttpListener<T> listener,
                               boolean canCancel, boolean isLoading, boolean isSaveCookie, String loadingDialogMsg) {
        // Pure delegation: all seven settings pass unchanged to CallServer, together with this
        // activity.
        CallServer.getInstance().add(this, what, request, listener, canCancel, isLoading, isSaveCookie, loadingDialogMsg);
    }

    /**
     * 内置返回按钮
     *
     * @param view 返回按钮
     */
    public void reback(View view) {
        // The public void method(View) signature lets a layout bind it through android:onClick.
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    /**
     * 结束当前界面 结束动画
     */
    public void finishActivity() {
        // Same finish and animation as reback, for calls from code where no View is at hand.
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }
}
