/*
 * Static helpers for the signing flow: filling a signer bean, checking and naming contract lists,
 * building clickable names for bundled contracts, running the confirm-then-sign dialogs, and
 * turning stored paths into full addresses. startContractSign shows ContractDialog. Its success
 * callback may post a SignStatusMessage through EventBus before it opens SignCompleteDialog.
 * getImagePath and getDownloadUrl both resolve through toUrl, which reads the stored base from
 * SessionUtils.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ellezo.signvisa.activity.BankPDFActivity;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.dialog.ContractDialog;
import com.ellezo.signvisa.dialog.SignCompleteDialog;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.entity.SignStatusMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 签约流程里共用的几步：签约人信息、合同名、合同签署确认、图片与合同的完整地址。
 */
public final class ContractUtil {

    private ContractUtil() {
    }

    /** 权限设置页要打开的应用（本应用） */
    public static String getPermissionTarget(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * Each argument goes straight to one setter on the bean, and none is validated here.
     */
    public static void fillSignerInfo(ElectronSignBean bean, String name, String idCard, String mobile, String bankCardNo,
                                      String userId, String userType, int userCode) {
        bean.setName(name);
        bean.setIdcard(idCard);
        bean.setPhone(mobile);
        bean.setBankcard(bankCardNo);
        bean.setUserId(userId);
        bean.setUserType(userType);
        bean.setUserCode(userCode);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 需要手写摘抄的合同都已摘抄完 */
    public static boolean isAllSigned(List<ContractBean> list) {
        // A null or empty list counts as not signed, so a caller never gets true when there is
        // nothing to sign.
        if (isEmpty(list)) {
            return false;
        }
        for (ContractBean bean : list) {
            // Only contracts marked "1" for hand copying are checked, and each of those needs
            // abstractStatus "1". With [need "1" and status "1", need "0" and status null] the
            // result is true.
            if ("1".equals(bean.getIsNeedHand()) && !"1".equals(bean.getAbstractStatus())) {
                return false;
            }
        }
        return true;
    }

    /** 《合同一》《合同二》 */
    public static String getContractNames(List<ContractBean> list) {
        StringBuilder names = new StringBuilder();
        // A null list yields an empty string rather than an exception.
        if (list != null) {
            for (ContractBean bean : list) {
                names.append('《').append(bean.getTempName()).append('》');
            }
        }
        return names.toString();
    }

    /**
     * 本地合同（随应用提供的 PDF）的名称排成可点的《…》，点开 BankPDFActivity。
     */
    public static void setLocalityStyle(final Activity activity, TextView textView, List<ContractBean> list) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The list must be non-null. An empty one leaves the TextView blank but still makes it
        // visible.
        for (final ContractBean bean : list) {
            int start = text.length();
            text.append('《').append(bean.getTempName()).append('》');
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each span captures its own bean, so a tap opens that contract's title and
                    // id.
                    BankPDFActivity.launch(activity, bean.getTempName(), bean.getId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF1E6FD9);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 合同签署：弹出协议确认框（列出合同名），确认后按签约方式签署（"0" 直接提交 J036，"1" 去客户签约页手写，
     * "2" 画签名后提交）；签署成功后告知签约列表（authlist 只剩这一步时）并显示签约完成框。
     */
    public static void startContractSign(final Activity activity, String contractNames, final int total,
                                         final ElectronSignBean bean, final List<String> authlist, List<ContractBean> contractList) {
        new ContractDialog(activity, bean, new UploadCallback() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                if (authlist.size() == 1) {
                    finishSign();
                }
                // total becomes both string arguments; for example, 3 gives "3" and "3".
                new SignCompleteDialog(activity).showComplete(total + "", total + "", authlist, bean);
            }
        }).showContractDialogWithAuthList(contractNames, "确定", bean, authlist, contractList);
    }

    /** 当前签约人的合同已签完 */
    public static void finishSign() {
        // This is a plain, non-sticky post, so only subscribers registered at this moment receive
        // it.
        EventBus.getDefault().post(new SignStatusMessage("1"));
    }

    /** 服务器上的图片的完整地址（图片服务器由 J015 给出）；空路径为 null */
    public static String getImagePath(String path) {
        // Gives the same result as getDownloadUrl, since both only forward to toUrl.
        return toUrl(path);
    }

    /** 合同 PDF 的下载地址 */
    public static String getDownloadUrl(String path) {
        return toUrl(path);
    }

    /** 相对路径接在图片服务器地址后；已是完整地址的原样返回；空路径为 null */
    public static String toUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = SessionUtils.getPicUrl();
        // With no stored base, the relative path comes back unchanged rather than null.
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        // When one side supplies the slash the two parts are joined directly, and when neither
        // does a slash is added. Base "B" with "a.png" gives "B/a.png", base "B/" with "a.png"
        // gives "B/a.png", and base "B" with "/a.png" gives "B/a.png".
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
