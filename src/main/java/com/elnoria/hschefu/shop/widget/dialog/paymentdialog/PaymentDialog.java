/*
 * Builds and runs a bottom-anchored payment dialog whose content is four stacked panels, of which
 * only one is visible at a time. The Builder holds a shared PaymentInfo that every panel reads and
 * updates: the radio groups write the channel, the adjust panel writes the amount, and payment()
 * reads both. Callers must call setPaymentInfo, and setOrderDetailVo if wanted, before create().
 * The order-detail object decides which first panel is shown. From there, clicks slide panels in
 * from the right to go forward and from the left to go back, until payment() asks for confirmation
 * and hands the order to PaymentUtil.
 */
package com.elnoria.hschefu.shop.widget.dialog.paymentdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.util.InputUtil;
import com.elnoria.hschefu.shop.util.MathUtil;
import com.elnoria.hschefu.shop.util.payment.PaymentBackup;
import com.elnoria.hschefu.shop.util.payment.PaymentUtil;
import com.elnoria.hschefu.shop.widget.IOSTextDialog;
import com.elnoria.hschefu.shop.widget.dialog.mascotdialog.MascotDoubleButtonDialog;
import com.elnoria.hschefu.shop.widget.dialog.mascotdialog.MascotSingleButtonDialog;

import java.util.Map;

/**
 * Plain Dialog subclass: the constructors only pass through to Dialog, and all setup happens in
 * Builder.create().
 */
public class PaymentDialog extends Dialog {
    public PaymentDialog(@NonNull Context context) {
        super(context);
    }

    public PaymentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PaymentDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Mutable payment state shared by every panel of one dialog. Panels change it in place, so the
     * caller's object sees the chosen channel and amount afterwards.
     */
    public static class PaymentInfo {
        public int paymentType;
        /**
         * 0：支付宝 1：微信 2：工行
         */
        public int paymentChannel;
        /**
         * Amount to charge, in hundredths of the displayed unit: 1500 is shown as ¥15 by
         * dividedBy100. create() resets it to totalPaymentAmount, and confirming the adjust panel
         * replaces it.
         */
        public int paymentAmount;
        /**
         * Upper bound for the adjust panel and default for paymentAmount, in the same hundredths
         * unit.
         */
        public int totalPaymentAmount;
        public String orderNo;
        public int orderId;
        public String sellerName;

        @Override
        public String toString() {
            // Serialises every public field to JSON through Gson, so a new public field also shows
            // up in the output.
            return new Gson().toJson(this);
        }
    }

    /**
     * Display-only strings for the detail panel, copied into TextViews as given; its presence
     * alone makes create() open on the detail panel instead of the plain payment panel.
     */
    public static class DialogOrderDetailVo {
        public String deadLine;
        public String seller;
        public String carName;
        public String dealPrice;
        public String buyMethod;
        public String paymentType;
        public String paymentAmount;
        /**
         * Empty or null hides both the paid-amount label and its value instead of showing a blank
         * row.
         */
        public String paidAmount;
        public Map<String, String> extraAmount;
    }

    /**
     * Collects the inputs, inflates the dialog, and acts as the one click listener for every
     * button in all four panels, so onClick switches on view id.
     */
    public static class Builder implements View.OnClickListener {
        private Activity mActivity;
        private PaymentInfo mPaymentInfo;
        private DialogOrderDetailVo mOrderDetailVo;
        /**
         * Roots of the four panels inside dialog_payment; onClick moves between them by toggling
         * visibility, and only these references let it find child views later.
         */
        private View mIncludePaymentDetail;
        private View mIncludePayment;
        private View mIncludePaymentInstalments;
        private View mIncludeAdjustAmount;
        /**
         * Loaded once in initView and reused for every transition: RightToLeft pairs move forward,
         * LeftToRight pairs move back.
         */
        private Animation mLeftToRightDisplay;
        private Animation mLeftToRightHide;
        private Animation mRightToLeftDisplay;
        private Animation mRightToLeftHide;
        /**
         * Set by create(); closeDialog() checks it for null, so it is safe to call before
         * create().
         */
        private PaymentDialog mDialog;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Dismisses only when a dialog exists and is showing, so repeated close clicks or closing
         * before show() do nothing.
         */
        private void closeDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public Builder setPaymentInfo(PaymentInfo paymentInfo) {
            this.mPaymentInfo = paymentInfo;
            return this;
        }

        public Builder setOrderDetailVo(DialogOrderDetailVo orderDetailVo) {
            this.mOrderDetailVo = orderDetailVo;
            return this;
        }

        /**
         * Requires setPaymentInfo beforehand: initView reads mPaymentInfo in every branch. Each
         * call makes a new dialog and overwrites the panel fields, so only the latest dialog is
         * wired to this builder.
         */
        public PaymentDialog create() {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new PaymentDialog(mActivity, R.style.payment_dialog);
            View paymentView = inflater.inflate(R.layout.dialog_payment, null);
            mDialog.setContentView(paymentView);
            // Back and outside taps cannot dismiss it; only the close icons or a started payment
            // call closeDialog().
            mDialog.setCancelable(false);
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width with wrapped height, pinned to the bottom centre, so it behaves like a
            // bottom sheet.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
            // Lets the window resize when the keyboard opens for the amount field, keeping that
            // panel above the keyboard.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            initView(paymentView);
            return mDialog;
        }

        /**
         * Finds the panels and wires all four each time. Only the first panel's visibility is set
         * here; the instalments and adjust panels keep whatever visibility the layout gives them
         * until onClick shows them.
         */
        private void initView(View view) {
            mIncludePaymentDetail = view.findViewById(R.id.include_paymentDetail);
            mIncludePayment = view.findViewById(R.id.include_payment);
            mIncludePaymentInstalments = view.findViewById(R.id.include_paymentInstalments);
            mIncludeAdjustAmount = view.findViewById(R.id.include_adjustAmount);
            mLeftToRightDisplay = AnimationUtils.loadAnimation(mActivity, R.anim.translation_left_right_display);
            mLeftToRightHide = AnimationUtils.loadAnimation(mActivity, R.anim.translation_left_right_hide);
            mRightToLeftDisplay = AnimationUtils.loadAnimation(mActivity, R.anim.translation_right_left_display);
            mRightToLeftHide = AnimationUtils.loadAnimation(mActivity, R.anim.translation_right_left_hide);

            // A null order detail opens the short payment panel; otherwise the detail panel, which
            // also lists the order fields. iv_closeInstalments uses the same test to pick which
            // panel to return to.
            if (mOrderDetailVo == null) {
                mIncludePayment.setVisibility(View.VISIBLE);
                mIncludePaymentDetail.setVisibility(View.GONE);
                initPaymentView(mIncludePayment);
            } else {
                mIncludePayment.setVisibility(View.GONE);
                mIncludePaymentDetail.setVisibility(View.VISIBLE);
                initPaymentDetailView(mIncludePaymentDetail);
            }
            // Always wired, because both first panels can move to instalments when paymentType is
            // not 0.
            initPaymentInstalmentsView(mIncludePaymentInstalments);
            initAdjustAmountView(mIncludeAdjustAmount);
        }

        /**
         * Fills the detail panel from mOrderDetailVo and wires its channel choice; it needs both
         * mOrderDetailVo and mPaymentInfo to be non-null.
         */
        @SuppressLint("SetTextI18n")
        private void initPaymentDetailView(View view) {
            ImageView ivCloseDetail = view.findViewById(R.id.iv_closeDetail);
            TextView tvDeadLine = view.findViewById(R.id.tv_deadline);
            TextView tvSeller = view.findViewById(R.id.tv_seller);
            TextView tvCarName = view.findViewById(R.id.tv_carName);
            TextView tvDealPrice = view.findViewById(R.id.tv_dealPrice);
            TextView tvBuyMethod = view.findViewById(R.id.tv_buyMethod);
            TextView tvPaymentType = view.findViewById(R.id.tv_paymentType);
            TextView tvPaymentAmount = view.findViewById(R.id.tv_paymentAmount);
            TextView tvPaidAmountMark = view.findViewById(R.id.tv_paidAmountMark);
            TextView tvPaidAmount = view.findViewById(R.id.tv_paidAmount);
            RadioGroup rgContainer = view.findViewById(R.id.rg_container);
            RadioButton rbAliPay = view.findViewById(R.id.rb_aliPay);
            RadioButton rbWxPay = view.findViewById(R.id.rb_wxPay);
            RadioButton rbIcbcPay = view.findViewById(R.id.rb_icbcPay);
            TextView tvPaymentDetail = view.findViewById(R.id.tv_paymentDetail);

            // The deadline is wrapped in parentheses, so "2 days" shows as "(2 days)".
            tvDeadLine.setText("(" + mOrderDetailVo.deadLine + ")");
            tvSeller.setText(mOrderDetailVo.seller);
            tvCarName.setText(mOrderDetailVo.carName);
            tvDealPrice.setText(mOrderDetailVo.dealPrice);
            tvBuyMethod.setText(mOrderDetailVo.buyMethod);
            tvPaymentType.setText(mOrderDetailVo.paymentType);
            tvPaymentAmount.setText(mOrderDetailVo.paymentAmount);

            if (TextUtils.isEmpty(mOrderDetailVo.paidAmount)) {
                tvPaidAmountMark.setVisibility(View.GONE);
                tvPaidAmount.setVisibility(View.GONE);
            } else {
                tvPaidAmount.setText(mOrderDetailVo.paidAmount);
            }

            // Maps the checked button to the channel code: Alipay button 0, WeChat button 1, ICBC
            // button 2. This is the same code payment() switches on.
            rgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_aliPay:
                            mPaymentInfo.paymentChannel = 0;
                            break;
                        case R.id.rb_wxPay:
                            mPaymentInfo.paymentChannel = 1;
                            break;
                        case R.id.rb_icbcPay:
                            mPaymentInfo.paymentChannel = 2;
                            break;
                    }
                }
            });
            // Pre-selects the button for the current channel. It runs after the listener is
            // attached, so the listener fires and writes back the same value. Any code outside 0–2
            // leaves nothing checked and keeps the old value.
            switch (mPaymentInfo.paymentChannel) {
                case 0:
                    rgContainer.check(R.id.rb_aliPay);
                    break;
                case 1:
                    rgContainer.check(R.id.rb_wxPay);
                    break;
                case 2:
                    rgContainer.check(R.id.rb_icbcPay);
                    break;
            }

            // Close dismisses the dialog; the detail panel's pay button goes to onClick's
            // tv_paymentDetail case.
            ivCloseDetail.setOnClickListener(this);
            tvPaymentDetail.setOnClickListener(this);
        }

        /**
         * Same channel wiring as the detail panel, but without order fields; it is used when no
         * DialogOrderDetailVo was given.
         */
        private void initPaymentView(View view) {
            ImageView ivClose = view.findViewById(R.id.iv_close);
            RadioGroup rgContainer = view.findViewById(R.id.rg_container);
            RadioButton rbAliPay = view.findViewById(R.id.rb_aliPay);
            RadioButton rbWxPay = view.findViewById(R.id.rb_wxPay);
            RadioButton rbIcbcPay = view.findViewById(R.id.rb_icbcPay);
            TextView tvPayment = view.findViewById(R.id.tv_payment);

            rgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_aliPay:
                            mPaymentInfo.paymentChannel = 0;
                            break;
                        case R.id.rb_wxPay:
                            mPaymentInfo.paymentChannel = 1;
                            break;
                        case R.id.rb_icbcPay:
                            mPaymentInfo.paymentChannel = 2;
                            break;
                    }
                }
            });
            switch (mPaymentInfo.paymentChannel) {
                case 0:
                    rgContainer.check(R.id.rb_aliPay);
                    break;
                case 1:
                    rgContainer.check(R.id.rb_wxPay);
                    break;
                case 2:
                    rgContainer.check(R.id.rb_icbcPay);
                    break;
            }

            ivClose.setOnClickListener(this);
            tvPayment.setOnClickListener(this);
        }

        /**
         * Shows the amount about to be charged and offers either to pay it (tv_paymentInstalments)
         * or to change it (tv_instalments).
         */
        @SuppressLint("SetTextI18n")
        private void initPaymentInstalmentsView(View view) {
            ImageView ivCloseInstalments = view.findViewById(R.id.iv_closeInstalments);
            TextView tvPaymentAmount = view.findViewById(R.id.tv_paymentAmount);
            TextView tvInstalments = view.findViewById(R.id.tv_instalments);
            TextView tvPaymentInstalments = view.findViewById(R.id.tv_paymentInstalments);

            // Each create() starts from the full total, so an amount from an earlier adjust is
            // dropped. Example: total 150000 becomes paymentAmount 150000 and is shown as ¥1500.
            mPaymentInfo.paymentAmount = mPaymentInfo.totalPaymentAmount;
            tvPaymentAmount.setText("¥" + MathUtil.dividedBy100(mPaymentInfo.paymentAmount));

            ivCloseInstalments.setOnClickListener(this);
            tvInstalments.setOnClickListener(this);
            tvPaymentInstalments.setOnClickListener(this);
        }

        /**
         * Sets up the amount editor. Its confirm button stays disabled until the watcher accepts
         * the typed value.
         */
        private void initAdjustAmountView(View view) {
            ImageView ivCloseAdjust = view.findViewById(R.id.iv_closeAdjust);
            TextView tvRemind = view.findViewById(R.id.tv_remind);
            TextView tvMark = view.findViewById(R.id.tv_mark);
            EditText etAmount = view.findViewById(R.id.et_amount);
            ImageView ivMax = view.findViewById(R.id.iv_max);
            TextView tvConfirmAdjust = view.findViewById(R.id.tv_confirmAdjust);

            // Starts with no warning shown and confirm disabled, because the field is empty at
            // first.
            tvRemind.setVisibility(View.GONE);
            tvConfirmAdjust.setEnabled(false);

            // Checks the text on every change and sets the warning text and the confirm button's
            // enabled state together.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field hides the mark and disables the confirm button.
                    if (s == null || s.length() <= 0) {
                        tvMark.setVisibility(View.GONE);
                        mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(false);
                        return;
                    } else {
                        tvMark.setVisibility(View.VISIBLE);
                    }

                    // Rules are checked in order: above the total fails first, then the text must
                    // not start with "0", must be a multiple of 100 and must be at least 100.
                    // Example with total 150000, so a limit of 1500: "2000" is over the limit,
                    // "0300" starts with 0, "250" is not a multiple of 100, and "1200" enables
                    // confirm.
                    if (Integer.parseInt(s.toString()) > MathUtil.dividedBy100(mPaymentInfo.totalPaymentAmount)) {
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("最高付款金额" + MathUtil.dividedBy100(mPaymentInfo.totalPaymentAmount) + "元");
                        mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(false);
                    } else if (!s.toString().startsWith("0") && Integer.parseInt(s.toString()) % 100 == 0) {
                        // A value that passed the multiple-of-100 check but is still under 100
                        // shows the minimum-amount warning.
                        if (Integer.parseInt(s.toString()) < 100) {
                            tvRemind.setVisibility(View.VISIBLE);
                            tvRemind.setText("支付金额不能小于100");
                            mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(false);
                        } else {
                            tvRemind.setVisibility(View.GONE);
                            mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(true);
                        }
                    } else {
                        // Reached for a leading zero or a value that is not a multiple of 100,
                        // e.g. "250" or "0300".
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("调整金额错误");
                        mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // Added after the initial state is set, so that setup does not trigger the watcher.
            etAmount.addTextChangedListener(textWatcher);

            ivCloseAdjust.setOnClickListener(this);
            tvConfirmAdjust.setOnClickListener(this);
            ivMax.setOnClickListener(this);
        }

        /**
         * Drives panel navigation and payment for every clickable view in the four panels; all
         * cases read and write the shared mPaymentInfo and panel fields.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // paymentType 0 pays the current paymentAmount at once. Any other type first
                // slides to the instalments panel, where the amount can be changed.
                case R.id.tv_paymentDetail:
                    if (mPaymentInfo.paymentType == 0) {
                        closeDialog();
                        payment();
                    } else {
                        mIncludePaymentDetail.startAnimation(mRightToLeftHide);
                        mIncludePaymentDetail.setVisibility(View.GONE);
                        mIncludePaymentInstalments.startAnimation(mRightToLeftDisplay);
                        mIncludePaymentInstalments.setVisibility(View.VISIBLE);
                    }
                    break;
                // Pays whatever paymentAmount holds: the full total, or the value last confirmed
                // in the adjust panel.
                case R.id.tv_paymentInstalments:
                    closeDialog();
                    payment();
                    break;
                case R.id.tv_payment:
                    if (mPaymentInfo.paymentType == 0) {
                        closeDialog();
                        payment();
                    } else {
                        mIncludePayment.startAnimation(mRightToLeftHide);
                        mIncludePayment.setVisibility(View.GONE);
                        mIncludePaymentInstalments.startAnimation(mRightToLeftDisplay);
                        mIncludePaymentInstalments.setVisibility(View.VISIBLE);
                    }
                    break;
                // Forward step from instalments to the amount editor; the field keeps its previous
                // text.
                case R.id.tv_instalments:
                    mIncludePaymentInstalments.startAnimation(mRightToLeftHide);
                    mIncludePaymentInstalments.setVisibility(View.GONE);
                    mIncludeAdjustAmount.startAnimation(mRightToLeftDisplay);
                    mIncludeAdjustAmount.setVisibility(View.VISIBLE);
                    break;
                // Hides the keyboard before sliding back so it does not stay over the instalments
                // panel; paymentAmount is left as it was.
                case R.id.iv_closeAdjust:
                    InputUtil.forceChangeKeyBoard((EditText) mIncludeAdjustAmount.findViewById(R.id.et_amount), false);
                    mIncludePaymentInstalments.startAnimation(mLeftToRightDisplay);
                    mIncludePaymentInstalments.setVisibility(View.VISIBLE);
                    mIncludeAdjustAmount.startAnimation(mLeftToRightHide);
                    mIncludeAdjustAmount.setVisibility(View.GONE);
                    break;
                case R.id.tv_confirmAdjust:
                    // Turns whole displayed units into hundredths: typing 1200 stores 120000. The
                    // watcher only enables this button for text that passed its checks.
                    mPaymentInfo.paymentAmount = Integer.parseInt(((EditText) mIncludeAdjustAmount.findViewById(R.id.et_amount)).getText().toString()) * 100;
                    ((TextView) mIncludePaymentInstalments.findViewById(R.id.tv_paymentAmount)).setText("¥" + MathUtil.dividedBy100(mPaymentInfo.paymentAmount));
                    // The panel swap that follows is the same as cancelling, but the amount label
                    // has been refreshed first.
                    InputUtil.forceChangeKeyBoard((EditText) mIncludeAdjustAmount.findViewById(R.id.et_amount), false);
                    mIncludePaymentInstalments.startAnimation(mLeftToRightDisplay);
                    mIncludePaymentInstalments.setVisibility(View.VISIBLE);
                    mIncludeAdjustAmount.startAnimation(mLeftToRightHide);
                    mIncludeAdjustAmount.setVisibility(View.GONE);
                    break;
                // Fills the field with the full total. setText runs the watcher, and the next two
                // lines then force the no-warning, enabled state.
                case R.id.iv_max:
                    ((EditText) mIncludeAdjustAmount.findViewById(R.id.et_amount)).setText(MathUtil.dividedBy100(mPaymentInfo.totalPaymentAmount) + "");
                    mIncludeAdjustAmount.findViewById(R.id.tv_remind).setVisibility(View.GONE);
                    mIncludeAdjustAmount.findViewById(R.id.tv_confirmAdjust).setEnabled(true);
                    break;
                // Goes back to whichever first panel was chosen in initView, using the same null
                // test on mOrderDetailVo.
                case R.id.iv_closeInstalments:
                    mIncludePaymentInstalments.startAnimation(mLeftToRightHide);
                    mIncludePaymentInstalments.setVisibility(View.GONE);
                    if (mOrderDetailVo != null) {
                        mIncludePaymentDetail.startAnimation(mLeftToRightDisplay);
                        mIncludePaymentDetail.setVisibility(View.VISIBLE);
                    } else {
                        mIncludePayment.startAnimation(mLeftToRightDisplay);
                        mIncludePayment.setVisibility(View.VISIBLE);
                    }
                    break;
                // Both first-panel close icons end the dialog; the other panels have back arrows
                // instead.
                case R.id.iv_closeDetail:
                case R.id.iv_close:
                    closeDialog();
                    break;
            }
        }

        /**
         * Asks for confirmation of the amount and seller before starting the payment, and only the
         * confirm listener calls PaymentUtil. The payment dialog is already dismissed by the time
         * this runs.
         */
        private void payment() {
            // HTML so the amount and seller name can be coloured; Html.fromHtml below turns it
            // into styled text. Example: paymentAmount 120000 shows ¥1200.
            String format = "您将支付<font color=\"#ff6600\">¥" + MathUtil.dividedBy100(mPaymentInfo.paymentAmount) + "</font>给<font color=\"#ff6600\"> \"" + mPaymentInfo.sellerName + "\"</font>";
            new IOSTextDialog.Builder(mActivity)
                    .setCancelText("取消")
                    .setConfirmText("确认")
                    .setTitleVisible(true)
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Channel codes 0/1/2 are passed to PaymentUtil as 1/2/3, and
                            // paymentType is passed shifted by one in the same way. A code outside
                            // 0–2 makes confirm do nothing.
                            switch (mPaymentInfo.paymentChannel) {
                                case 0:
                                    // Only this channel gets a result callback here; the other two
                                    // pass null, so their outcome is not handled in this method.
                                    PaymentUtil.payment(mActivity, mPaymentInfo.paymentAmount, mPaymentInfo.orderNo, 1, mPaymentInfo.paymentType + 1, new PaymentUtil.OnAliPayResultListener() {
                                        @Override
                                        public void onAliPayResult(PaymentUtil.AliPayResult result) {
                                            result.getResult();
                                            String resultStatus = result.getResultStatus();
                                            // resultStatus 为“9000”则代表支付成功
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                // On success the dialog's confirm button runs
                                                // PaymentBackup.goForward and then clears the
                                                // backup, in that order.
                                                new MascotSingleButtonDialog.Builder(mActivity)
                                                        .setTitle("支付成功")
                                                        .setContentText("您的订单支付成功,可前往\n我的订单中查看~")
                                                        .setConfirmListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                PaymentBackup.goForward();
                                                                PaymentBackup.clearBackup();
                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            } else {
                                                // Any other status shows the failure dialog, whose
                                                // confirm button asks PaymentBackup to retry.
                                                new MascotDoubleButtonDialog.Builder(mActivity)
                                                        .setTitle("支付失败")
                                                        .setContentText("支付遇到问题,请尝试重新支付")
                                                        .setConfirmListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                PaymentBackup.rePayment();
                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            }
                                        }
                                    });
                                    break;
                                case 1:
                                    // Same call as the case above, with channel argument 2 and no
                                    // result listener.
                                    PaymentUtil.payment(mActivity, mPaymentInfo.paymentAmount, mPaymentInfo.orderNo, 2, mPaymentInfo.paymentType + 1, null);
                                    break;
                                case 2:
                                    // Channel argument 3, also without a result listener.
                                    PaymentUtil.payment(mActivity, mPaymentInfo.paymentAmount, mPaymentInfo.orderNo, 3, mPaymentInfo.paymentType + 1, null);
                                    break;
                            }
                        }
                    })
                    .setContentText(Html.fromHtml(format))
                    .setCountDownEnable(true)
                    .create()
                    .show();
        }
    }
}
