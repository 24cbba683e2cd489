/*
 * Builds one clickable line: a lead-in, one linked title per contract and a trailing sign link,
 * then attaches it to a TextView. A title link opens the reading screen with the contracts from
 * that one to the end of the list. The sign link hands the stored bean's order number to the
 * stored callback.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ellezo.signvisa.activity.LookPdfActivity;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "我已阅读并同意《…》《…》 去签署"：每个合同名点开合同阅读页（从这份读起），"去签署"交给回调。
 */
public final class ContractStyleHelper {

    private final ElectronSignBean bean;
    private final UploadCallback callback;

    public ContractStyleHelper(Activity activity, ElectronSignBean bean, UploadCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }

    public void setStyle(final Activity activity, TextView textView, final List<ContractBean> list) {
        // A null or empty list shows a placeholder and adds no links.
        if (ContractUtil.isEmpty(list)) {
            textView.setText("暂无合同");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        for (int i = 0; i < list.size(); i++) {
            // The copy of the subList view gives each link its own slice. With three contracts,
            // tapping the second title opens [second, third].
            final List<ContractBean> from = new ArrayList<>(list.subList(i, list.size()));
            int start = text.length();
            text.append('《').append(list.get(i).getTempName()).append('》');
            text.setSpan(new Link() {
                @Override
                public void onClick(View widget) {
                    LookPdfActivity.launch(activity, from.get(0).getTempName(), from);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append("  ");
        int start = text.length();
        text.append("去签署");
        text.setSpan(new Link() {
            @Override
            public void onClick(View widget) {
                // The order number goes in the file-name slot, and the address is empty.
                callback.onUploadSuccess(bean.getOrderNo(), "");
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without LinkMovementMethod the spans still draw, but taps never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private abstract static class Link extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Opaque blue with no underline, the same for every link built here.
            ds.setColor(0xFF1E6FD9);
            ds.setUnderlineText(false);
        }
    }
}
