/*
 * Retrofit Callback base that turns a Resps response body into hook calls. SUCCESS in the header's
 * ret calls onSuccess. FAILURE calls onFailed unless ext is "1002" or "1003", where it instead
 * calls UserManager's clearUser and shows a toast asking for a new login. Whatever the ret,
 * onShowMsg, onShowErr and onExt then get the header's msg and err and the body's ext, and onEnd
 * runs last. Subclasses override only the hooks they need; the defaults log or do nothing.
 */
package com.elnoria.hschefu.shop.api.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.bean.Resps;
import com.elnoria.hschefu.shop.bean.RespsHeader;
import com.elnoria.hschefu.shop.util.UserManager;
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<T> {
    private static final String TAG = "BaseCallBack";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response != null) {
            // The cast below needs this check; a null or non-Resps body skips every hook except
            // onEnd.
            if (response.body() != null && response.body() instanceof Resps) {
                Resps base = (Resps) response.body();
                // A ret equal to neither constant calls neither onSuccess nor onFailed, yet the
                // three hooks below still run.
                if (RespsHeader.SUCCESS.equals(base.getHeader().getRet())) {
                    onSuccess(response.body());
                } else if (RespsHeader.FAILURE.equals(base.getHeader().getRet())) {
                    if (base.getExt()!=null) {
                        // 1002 / 1003: session invalidated by a login elsewhere
                        if (base.getExt().equals("1002") || base.getExt().equals("1003")) {
                            UserManager.getInstance().clearUser();
                            CustomToast.Tsuccess(AppManager.getInstance(), "您的账号已在别处登录，请重新登录");
                        } else {
                            onFailed(response.body());
                        }
                    }else{
                        onFailed(response.body());
                    }


                }
                onShowMsg(base.getHeader().getMsg());
                onShowErr(base.getHeader().getErr());
                onExt(((Resps) response.body()).getExt());
            }
            // Reached for any non-null Response; onFailure, the network-error path, only logs and
            // never calls onEnd.
            onEnd();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(getClass().getSimpleName(), "onFailure: ===" + t.toString());
    }

    public void onSuccess(@NonNull T response) {
        Log.d(TAG, "onSuccess: onsuccess");
    }

    public void onFailed(@NonNull T response) {

    }

    public void onShowMsg(String[] msg) {
        Log.e(TAG, "onResponse: ==ERR==" + Arrays.toString(msg));
    }

    public void onShowErr(String[] err) {
        Log.e(TAG, "onResponse: ==ERR==" + Arrays.toString(err));
    }

    public void onEnd() {
    }

    public void onExt(@Nullable String ext) {
    }

}
