/*
 * Shows the current user id as an invitation code with a copy button, or a login prompt when there
 * is no id. Copy puts the code on the clipboard, confirms with a toast and closes the dialog. The
 * left button only closes the dialog.
 */
package com.tellalix.finance.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.tellalix.finance.R
import com.tellalix.model.StaticUserInfo

/**
 * 我赚他省：显示我的邀请码（用户编号），可复制后分享给好友。
 */
class InvitationCodeDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null userId becomes "", which selects the prompt text and makes the copy button a
        // plain close.
        val code = StaticUserInfo.userId ?: ""
        view.showNotice("我的邀请码", if (code.isEmpty()) "登录后可获得邀请码" else code, "关闭", { dismiss() }, "复制") {
            if (code.isNotEmpty()) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "invitation_code" is only the clip's label; the clip's text is the code itself.
                clipboard.setPrimaryClip(ClipData.newPlainText("invitation_code", code))
                Toast.makeText(requireContext(), "邀请码已复制", Toast.LENGTH_SHORT).show()
            }
            dismiss()
        }
    }
}
