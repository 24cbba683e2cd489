/*
 * Routes a signing step to the screen that handles it, keyed by the service name. Bank card and
 * face comparison go to DispatchActivity. Mobile auth and contract signing go there only for the
 * creditMaterialsUpload scene, and to AuthenticationSignActivity otherwise. Body auth starts
 * SplashActivity with a SignParameter built from the bean, and real photo auth only shows a toast.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ellezo.remotesign.SplashActivity;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.signvisa.activity.AuthenticationSignActivity;
import com.ellezo.signvisa.activity.DispatchActivity;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public final class SignDispatcher {

    public static void dispatch(final Activity context, String service, final List<String> authlist, final ElectronSignBean entity) {
        // An unrecognised service does nothing, and a null service throws NullPointerException
        // from the string switch.
        switch (service) {
            case "bankCardAuth":
                DispatchActivity.launch(context, authlist, entity);
                break;
            case "mobileAuth":
                if ("creditMaterialsUpload".equals(entity.getSceneCode())) {
                    DispatchActivity.launch(context, authlist, entity);
                } else {
                    AuthenticationSignActivity.launch(context, authlist, entity);
                }
                break;
            case "realPhotoAuth":
                ToastUtils2.show2("实名认证暂时不支持");
                break;
            case "faceContrastAuth":
                DispatchActivity.launch(context, authlist, entity);
                break;
            case "bodyAuth":
                String visaHost = entity.getVisaHost();
                Intent intent = new Intent();
                intent.setClass(context, SplashActivity.class);
                // Blank fields get defaults here: business type 0 and assurer dzqydb. regFrom is
                // replaced only when null, so an empty string passes through unchanged.
                String businessType = TextUtils.isEmpty(entity.getBusinessType()) ? "0" : entity.getBusinessType();
                String assurerNo = TextUtils.isEmpty(entity.getAssurerNo()) ? "dzqydb" : entity.getAssurerNo();
                String regFrom = entity.getRegFrom() == null ? "电子签约担保" : entity.getRegFrom();
                // The bean's business type is shifted up by one, so "0" becomes 1 and "2" becomes
                // 3; non-numeric text throws NumberFormatException.
                SignParameter parameter = new SignParameter.Builder()
                        .setOrderNo(entity.getOrderNo())
                        .setUserType(entity.getUserCode())
                        .setBankCode(entity.getBankCode())
                        .setAssurerNo(assurerNo)
                        .setRegFrom(regFrom)
                        .setBaseEsb(visaHost)
                        .setUserName(entity.getName())
                        .setIdCard(entity.getIdcard())
                        .setBusinessType(Integer.valueOf(businessType) + 1)
                        .setManifestPack(entity.getPackageName()).build();
                Bundle bundle = new Bundle();
                // The parameter travels as a Serializable extra under parameter_signlaunch, so the
                // receiving activity must read it by that key.
                bundle.putSerializable("parameter_signlaunch", parameter);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case "contractSign":
                if ("creditMaterialsUpload".equals(entity.getSceneCode())) {
                    DispatchActivity.launch(context, authlist, entity);
                } else {
                    AuthenticationSignActivity.launch(context, authlist, entity);
                }
                break;
        }
    }

}
