/*
 * A bottom-sheet dialog that reads a six-digit payment password from a custom keypad, either to
 * set a new password by typing it twice or to enter an existing one for a check. The mutable
 * mState decides where each key press goes: the set and check states append to mInputBuilder,
 * while the confirm and error states append to mConfirmBuilder. mCount tracks the slot of the
 * current digit, so each press fills one of six display boxes and each delete blanks one. After
 * six set digits the dialog moves to confirm; a matching repeat is passed to onSuccess, and a
 * mismatch switches to the error state and clears only the repeat.
 */
package com.tellalix.finance.widget

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.common.widget.BaseBottomDialogFragment
import com.tellalix.finance.R

/**
 * listener receives the confirmed password, and state picks the starting mode; any state other
 * than confirm, error or check is shown with the set-password prompt.
 */
class PasswordDialog(listener: IPasswordClickListener, state: State) : BaseBottomDialogFragment() {

    /**
     * Digits typed in the current pass, from 0 (empty) to 6; it is reset to 0 on every state
     * change, so the next key lands in box 1.
     */
    private var mCount = 0
    var mState: State
    /**
     * Holds the first entry in set mode, or the typed password in check mode; it survives the
     * confirm pass so the repeat can be compared against it.
     */
    private var mInputBuilder = StringBuilder()
    /**
     * Holds only the repeated entry; it is replaced with a new builder after a mismatch, so each
     * retry starts empty.
     */
    private var mConfirmBuilder = StringBuilder()
    private var onClickListener: IPasswordClickListener
    /**
     * Read only in the check state, where it receives the six typed digits just before the dialog
     * closes.
     */
    var modifyListener: IModifyPasswordListener? = null

    init {
        onClickListener = listener
        mState = state
    }

    override fun attachLayout(): Int = R.layout.dialog_pay_password

    /**
     * Changes only the title, the subtitle and its colour, and the back arrow, never the digit
     * boxes, so callers that change the pass also call clearPassword.
     */
    private fun updateState() {
        when (mState) {
            State.STATE_CONFIRM -> {
                requireView().findViewById<ImageView>(R.id.ivDialogBack).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle).text = "再次确认6位数支付密码"
                requireView().findViewById<TextView>(R.id.tvSubtitle)
                    .setTextColor(Color.parseColor("#6E6E6E"))
                requireView().findViewById<TextView>(R.id.tvSubtitle).text = "请保持两次输入一致"
            }
            State.STATE_ERROR -> {
                requireView().findViewById<ImageView>(R.id.ivDialogBack).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle).text = "再次确认6位数支付密码"
                requireView().findViewById<TextView>(R.id.tvSubtitle)
                    .setTextColor(Color.parseColor("#E42626"))
                requireView().findViewById<TextView>(R.id.tvSubtitle).text = "两次密码设置不一致"
            }
            State.STATE_CHECK_PASSWORD -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = "请输入支付密码，以验证身份"
                requireView().findViewById<TextView>(R.id.tvSubtitle)
                    .setTextColor(Color.parseColor("#6E6E6E"))
                requireView().findViewById<TextView>(R.id.tvSubtitle).text = ""
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ivDialogBack).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTitle).text = "请设置支付密码，用于支付验证"
                requireView().findViewById<TextView>(R.id.tvSubtitle)
                    .setTextColor(Color.parseColor("#6E6E6E"))
                requireView().findViewById<TextView>(R.id.tvSubtitle).text =
                    "请避免使用连续或重复数字；如123456、111111等"
            }
        }
    }

    /**
     * Uses requireView throughout, so it relies on the dialog's view already existing when the
     * base class calls it.
     */
    override fun init() {
        updateState()
        // The back arrow restarts setup from scratch, discarding both the first entry and the
        // repeat rather than just the repeat.
        requireView().findViewById<ImageView>(R.id.ivDialogBack).setOnClickListener {
            mState = State.STATE_SET
            mConfirmBuilder = StringBuilder()
            mInputBuilder = StringBuilder()
            mCount = 0
            updateState()
        }
        requireView().findViewById<ImageView>(R.id.ivDialogClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<PayKeyboardView>(R.id.payKeyboard)
            .keyboardClickListener = object : PayKeyboardView.IKeyboardClickListener {
                override fun onKeyClickEvent(key: String) {
                    // The counter is incremented before the branch, so it is the 1-based slot for
                    // this key; for example, the third press gives mCount 3 and writes
                    // tvPassword3.
                    mCount++
                    if (mState == State.STATE_SET) {
                        mInputBuilder.append(key)
                        when (mCount) {
                            1 -> requireView().findViewById<TextView>(R.id.tvPassword1).text = key
                            2 -> requireView().findViewById<TextView>(R.id.tvPassword2).text = key
                            3 -> requireView().findViewById<TextView>(R.id.tvPassword3).text = key
                            4 -> requireView().findViewById<TextView>(R.id.tvPassword4).text = key
                            5 -> requireView().findViewById<TextView>(R.id.tvPassword5).text = key
                            6 -> requireView().findViewById<TextView>(R.id.tvPassword6).text = key
                            else -> clearPassword()
                        }
                        // Once the sixth digit arrives, the first entry is complete. The boxes are
                        // blanked and mCount is reset so the repeat starts at box 1, while
                        // mInputBuilder is kept for the later comparison.
                        if (mInputBuilder.length == 6) {
                            mState = State.STATE_CONFIRM
                            updateState()
                            clearPassword()
                            mCount = 0
                        }
                    } else if (mState == State.STATE_CHECK_PASSWORD) {
                        mInputBuilder.append(key)
                        when (mCount) {
                            1 -> requireView().findViewById<TextView>(R.id.tvPassword1).text = key
                            2 -> requireView().findViewById<TextView>(R.id.tvPassword2).text = key
                            3 -> requireView().findViewById<TextView>(R.id.tvPassword3).text = key
                            4 -> requireView().findViewById<TextView>(R.id.tvPassword4).text = key
                            5 -> requireView().findViewById<TextView>(R.id.tvPassword5).text = key
                            6 -> requireView().findViewById<TextView>(R.id.tvPassword6).text = key
                            else -> clearPassword()
                        }
                        // Sends the collected digits to the modify listener and closes; no
                        // comparison is made in this state.
                        if (mInputBuilder.length == 6 && modifyListener != null) {
                            modifyListener?.modify(mInputBuilder.toString())
                            dismiss()
                        }
                    } else {
                        // Confirm and error states collect the repeated password
                        mConfirmBuilder.append(key)
                        when (mCount) {
                            1 -> requireView().findViewById<TextView>(R.id.tvPassword1).text = key
                            2 -> requireView().findViewById<TextView>(R.id.tvPassword2).text = key
                            3 -> requireView().findViewById<TextView>(R.id.tvPassword3).text = key
                            4 -> requireView().findViewById<TextView>(R.id.tvPassword4).text = key
                            5 -> requireView().findViewById<TextView>(R.id.tvPassword5).text = key
                            6 -> requireView().findViewById<TextView>(R.id.tvPassword6).text = key
                            else -> clearPassword()
                        }
                        // The comparison runs only when the repeat reaches six characters;
                        // mInputBuilder is also six long at that point because the set pass ended
                        // at exactly six.
                        if (mConfirmBuilder.length == 6) {
                            if (mConfirmBuilder.toString() == mInputBuilder.toString()) {
                                onClickListener.onSuccess(mConfirmBuilder.toString())
                                dismiss()
                            } else {
                                // On a mismatch the first entry stays, so the user repeats only
                                // the confirmation; the error subtitle stays on screen until the
                                // back arrow is used or a match succeeds.
                                mState = State.STATE_ERROR
                                updateState()
                                clearPassword()
                                mCount = 0
                                mConfirmBuilder = StringBuilder()
                            }
                        }
                    }
                }

                override fun onDeleteClickEvent() {
                    // Blanks the box at mCount before it is decremented below, which is the most
                    // recently filled box; with mCount at 0, the else branch clears all six boxes.
                    when (mCount) {
                        1 -> requireView().findViewById<TextView>(R.id.tvPassword1).text = ""
                        2 -> requireView().findViewById<TextView>(R.id.tvPassword2).text = ""
                        3 -> requireView().findViewById<TextView>(R.id.tvPassword3).text = ""
                        4 -> requireView().findViewById<TextView>(R.id.tvPassword4).text = ""
                        5 -> requireView().findViewById<TextView>(R.id.tvPassword5).text = ""
                        6 -> requireView().findViewById<TextView>(R.id.tvPassword6).text = ""
                        else -> clearPassword()
                    }
                    // mCount is decremented only when the active buffer has a character to remove,
                    // which keeps it equal to that buffer's length and never below 0.
                    if (mState == State.STATE_SET) {
                        if (mInputBuilder.isNotEmpty()) {
                            mInputBuilder.deleteCharAt(mInputBuilder.lastIndex)
                            mCount -= 1
                        }
                    } else if (mState == State.STATE_CHECK_PASSWORD) {
                        if (mInputBuilder.isNotEmpty()) {
                            mInputBuilder.deleteCharAt(mInputBuilder.lastIndex)
                            mCount -= 1
                        }
                    } else {
                        if (mConfirmBuilder.isNotEmpty()) {
                            mConfirmBuilder.deleteCharAt(mConfirmBuilder.lastIndex)
                            mCount -= 1
                        }
                    }
                }
            }

    }

    /**
     * Clears only the six visible boxes; the callers reset the buffers and mCount separately.
     */
    private fun clearPassword() {
        requireView().findViewById<TextView>(R.id.tvPassword1).text = ""
        requireView().findViewById<TextView>(R.id.tvPassword2).text = ""
        requireView().findViewById<TextView>(R.id.tvPassword3).text = ""
        requireView().findViewById<TextView>(R.id.tvPassword4).text = ""
        requireView().findViewById<TextView>(R.id.tvPassword5).text = ""
        requireView().findViewById<TextView>(R.id.tvPassword6).text = ""
    }
}
