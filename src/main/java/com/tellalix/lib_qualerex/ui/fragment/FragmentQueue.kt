/*
 * Shows the caller's queue position and elapsed wait, and refreshes the elapsed time each second
 * through a Handler message that reposts itself. SDK queue updates restart that tick with fresh
 * values. Cancelling, a stop-queuing result or an accepted call each finish the host activity.
 * onDestroy undoes the callback registrations made in initView.
 */
package com.tellalix.lib_qualerex.ui.fragment

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.CRQueueCallback
import com.qualerex.cloudroomvideosdk.QualerexQueue
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.QueuingInfo
import com.tellalix.common.base.BaseFragment
import com.tellalix.lib_qualerex.R

class FragmentQueue :BaseFragment(),Handler.Callback{
    companion object {
        /**
         * Held at class level, not per instance, so each newtance call overwrites the value that
         * the next initView reads.
         */
        private var queuingInfo:QueuingInfo?=null
        fun newtance(mqueuingInfo:QueuingInfo):FragmentQueue{
            val fragment =FragmentQueue();
            queuingInfo =mqueuingInfo
            return fragment
        }
    }

    private var mQueuingInfo:QueuingInfo?=null;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment and routes
     * its messages to handleMessage below.
     */
    private val mMainHandler = Handler(this);
    private val MSG_UPDATE_QUEUINGDIALOG = 101
    override fun getPageName(): String {
        return "正在排队"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_queue
    }

    override fun initView(view: View?) {
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        QualerexQueue.getInstance().registerCallback(mQueueCallback);
        // Cancel drops the pending tick before stopping the queue, logging out and finishing, so
        // the one-second loop ends with the screen.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(View.OnClickListener {
            mMainHandler.removeMessages(MSG_UPDATE_QUEUINGDIALOG)
            QualerexQueue.getInstance().stopQueuing("")
            QualerexVideoMgr.getInstance().logout();
            activity?.finish()
        })
        mQueuingInfo =queuingInfo;
        // With no stored info, nothing is drawn and no tick is scheduled until the SDK reports
        // queuingInfoChanged.
        mQueuingInfo?.let {
            updateQueuing(it);
        }

    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg!!.what == MSG_UPDATE_QUEUINGDIALOG) {
            val queuingInfo = msg.obj as QueuingInfo
            updateQueuing(queuingInfo)
        }
        return false
    }

    private val mQueueCallback: CRQueueCallback = object : CRQueueCallback() {
        override fun queuingInfoChanged(queuingInfo: QueuingInfo) {
            updateQueuing(queuingInfo)
        }

        override fun stopQueuingRslt(errCode: CRVIDEOSDK_ERR_DEF, cookie: String) {
            // Finishes whatever errCode the SDK returns.
            activity?.finish()
        }
    }
    private fun updateQueuing(qinfo: QueuingInfo) {
        Log.d("ddd","updateQueuingDialog position:${qinfo.position}  queuingTime:${qinfo.queuingTime}")
        // Splits the elapsed seconds into minutes and seconds, e.g. 125 gives 2 and 5.
        val timeStr: String = qinfo.queuingTime.div(60).toString() + "分" + qinfo.queuingTime.rem(60) + "秒"
        requireView().findViewById<TextView>(R.id.tv_time).setText(timeStr)
        // The displayed count equals position when it is above 1, else 1: position 3 gives pos 2
        // and shows 3, while 0 or 1 shows 1.
        val pos = if (qinfo.position > 1) qinfo.position - 1 else 0
        val txt = "您前面还有" + (pos + 1) + "位用户,请耐心等待"
        requireView().findViewById<TextView>(R.id.tv_queueInfo).setText(txt)
        // Re-post the info every second so the waiting time keeps counting up
        mMainHandler.removeMessages(MSG_UPDATE_QUEUINGDIALOG)
        val msg: Message = mMainHandler.obtainMessage(MSG_UPDATE_QUEUINGDIALOG)
        // Mutates the passed object, so each tick carries one more second; an SDK callback
        // replaces it with its own count.
        qinfo.queuingTime++
        msg.obj = qinfo
        msg.arg1 = 0
        mMainHandler.sendMessageDelayed(msg, 1000)
    }

    private val mMgrCallback: CRMgrCallback = object : CRMgrCallback() {
        override fun acceptCallSuccess(callID: String, cookie: String) {
            activity?.finish()

        }
    }

    override fun onDestroy() {
        mMainHandler.removeMessages(MSG_UPDATE_QUEUINGDIALOG)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        super.onDestroy()
    }
}
