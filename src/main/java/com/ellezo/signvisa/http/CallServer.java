package com.ellezo.signvisa.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ellezo.signvisa.dialog.LoadingDialog2;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * 请求队列（单例）：发请求，需要时在请求期间显示加载框；另有一个下载队列（合同 PDF）。
 */
public final class CallServer {

    private static CallServer instance;
    private static DownloadQueue downloadQueue;

    private final RequestQueue requestQueue = NoHttp.newRequestQueue();

    private CallServer() {
    }

    public static synchronized CallServer getInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    public static synchronized DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    /**
     * @param canCancel    加载框能否用返回键取消
     * @param isLoading    请求期间是否显示加载框（context 是 Activity 时）
     * @param isSaveCookie 保存 cookie（NoHttp.initialize 后请求之间一直保留）
     * @param loadingMsg   加载框文字
     */
    public <T> void add(Context context, int what, AbstractRequest<T> request, final HttpListener<T> listener,
                        boolean canCancel, boolean isLoading, boolean isSaveCookie, String loadingMsg) {
        final Dialog dialog = isLoading && context instanceof Activity ? LoadingDialog2.create(context, loadingMsg) : null;
        if (dialog != null) {
            dialog.setCancelable(canCancel);
        }
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
                if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
                listener.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                listener.onFinish(what);
            }
        });
    }
}
