/*
 * Measures upload speed, download speed and latency before a face-signing video session, reports
 * them to the server and lets the user decide whether to go on. The caller builds the dialog
 * through newtance, which parses the network thresholds into companion fields. onViewCreated
 * copies those fields in, starts a latency probe on a plain thread and runs a speed test through
 * NetworkUtils. On success the three figures are logged via RepostiorySign.logNet, then each is
 * rated against the thresholds, and the verdict picks which buttons and message show. The async
 * callbacks first check isCanceled, which onDismiss sets, so they stop once the dialog is closing.
 */
package com.tellalix.lib_qualerex.widget

import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.exts.showToast
import com.tellalix.lib_qualerex.R
import com.tellalix.lib_qualerex.api.RepostiorySign
import com.tellalix.lib_qualerex.bean.NetworkConfig
import com.tellalix.lib_qualerex.ui.activity.FaceStartActivity
import com.tellalix.lib_qualerex.utils.NetworkUtils
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.sdk25.coroutines.onClick
import android.content.DialogInterface

/**
 * Must be hosted by FaceStartActivity: onViewCreated casts activity to it, and the exit paths call
 * its toVideoFaceSign.
 */
class SpeedTestDialogFragment : DialogFragment() {

    var act: FaceStartActivity? = null
    var networkConfig: NetworkConfig? = null
    /**
     * Latency in milliseconds, kept as a string. It stays "1000" if the probe thread throws or has
     * not finished when the speed test succeeds, and that value is then both sent and rated. It
     * must parse as an Int for the delay rating.
     */
    var networkDelay = "1000"
    /**
     * Holds one rating per measured figure, added in upload, download, delay order; the final
     * verdict reads only the counts.
     */
    val results = ArrayList<String>()
    var rxManager: RxManager? = null
    /**
     * Set in onDismiss; the callbacks return early when it is true.
     */
    var isCanceled = false  // 是否已关闭

    companion object {

        /**
         * The values go into companion fields rather than fragment arguments, so every instance
         * shares them and the last call wins. A null network string gives a null config, which
         * onViewCreated handles by skipping the test.
         */
        fun newtance(network: String?, mlrId: String): SpeedTestDialogFragment {
            val fragment = SpeedTestDialogFragment()
            this.lrId = mlrId
            this.mnetworkConfig = Gson().fromJson<NetworkConfig>(network, NetworkConfig::class.java)
            return fragment
        }

        /**
         * Read once in onViewCreated. lrId must be non-null by the time the log request is sent,
         * since it is dereferenced with !!.
         */
        var mnetworkConfig: NetworkConfig? = null
        var lrId: String? = null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_network_speed, container, false)

        // Both buttons dismiss first, which runs onDismiss and stops any running test before
        // navigation.
        v.findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }

        v.findViewById<LinearLayout>(R.id.ll_continue).onClick {
            dismiss()
            act?.toVideoFaceSign()
        }
        return v
    }

    // 包含测速功能
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        act = activity as FaceStartActivity
        networkConfig = mnetworkConfig
        // Runs the latency probe off the main thread, in parallel with the speed test; nothing
        // waits for it to finish.
        Thread {
            try {
                networkDelay = NetworkUtils.getDelayed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()


        // 网络测试功能
        if (networkConfig == null) {
            // Without thresholds nothing can be rated, so the check is skipped and the flow goes
            // straight to face signing.
            showToast("获取网络配置数据失败")
            act?.toVideoFaceSign()
            dismiss()
            return
        }
        // onProgress is ignored; only the final success or failure drives the dialog.
        NetworkUtils.testSpeed(context,object : NetworkUtils.TestSpeedResult {
                override fun onProgress(pro: Int) {

                }
                override fun onSuccess(upSpeed: Int, downSpeed: Int) {
                    if (isCanceled) {
                        return
                    }
                    if (networkConfig == null) {
                        act?.toVideoFaceSign()
                        dismiss()
                        return
                    }

                    // Serialized as a flat JSON object of three string values, e.g.
                    // {"uploadSpeed":"300","downloadSpeed":"800","delay":"45"}.
                    val map = HashMap<String, String>()
                    map["uploadSpeed"] = upSpeed.toString()
                    map["downloadSpeed"] = downSpeed.toString()
                    map["delay"] = networkDelay

                    val jsonStr = Gson().toJson(map)
                    // The results are shown only after the log upload succeeds. If the upload
                    // fails, the dialog closes and face signing continues anyway.
                    RepostiorySign.logNet(lrId!!, jsonStr).request(rxManager, {
                        if (isCanceled) {
                            return@request
                        }

                        // The raw numbers are shown, speeds in k/s and delay in ms, before any
                        // colouring.
                        requireView().findViewById<TextView>(
                            R.id.tv_upload_speed
                        ).text = "上传速度 ${upSpeed}k/s"
                        requireView().findViewById<TextView>(
                            R.id.tv_download_speed
                        ).text = "下载速度 ${downSpeed}k/s"
                        requireView().findViewById<TextView>(
                            R.id.tv_network_delayed
                        ).text = "网络延时=${networkDelay}ms"

                        // Speeds are rated poor below high, fair from high up to but not including
                        // best, and good at best or above. For example, with high 200 and best
                        // 500, 150 is poor, 300 is fair and 500 is good. If app is null no ratings
                        // are added, results stays empty, and the fair branch below is shown.
                        networkConfig?.app?.let {
                            // 判断上传
                            if (upSpeed < it.up!!.high!!) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_upload_speed
                                ).setTextColor(Color.parseColor("#FF0000"))
                                results.add("差")
                            } else if (upSpeed >= it.up!!.high!!
                                && upSpeed < it.up!!.best!!
                            ) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_upload_speed
                                ).setTextColor(Color.parseColor("#FF6600"))
                                results.add("良")
                            } else {
                                requireView().findViewById<TextView>(
                                    R.id.tv_upload_speed
                                ).setTextColor(Color.parseColor("#11C971"))
                                results.add("优")
                            }


                            // 判断下载
                            if (downSpeed < it.down!!.high!!) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_download_speed
                                ).setTextColor(Color.parseColor("#FF0000"))
                                results.add("差")
                            } else if (downSpeed >= it.down!!.high!!
                                && downSpeed < it.down!!.best!!
                            ) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_download_speed
                                ).setTextColor(Color.parseColor("#FF6600"))
                                results.add("良")
                            } else {
                                requireView().findViewById<TextView>(
                                    R.id.tv_download_speed
                                ).setTextColor(Color.parseColor("#11C971"))
                                results.add("优")
                            }


                            // 判断延时
                            val dl = networkDelay!!.toInt()
                            // Delay is rated the other way round, since lower is better. With high
                            // 300 and best 100, a delay of 350 is poor, 150 is fair and 100 is
                            // good.
                            if (dl > it.delay!!.high!!) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_network_delayed
                                ).setTextColor(Color.parseColor("#FF0000"))
                                results.add("差")
                            } else if (dl <= it.delay!!.high!!
                                && dl > it.delay!!.best!!
                            ) {
                                requireView().findViewById<TextView>(
                                    R.id.tv_network_delayed
                                ).setTextColor(Color.parseColor("#FF6600"))
                                results.add("良")
                            } else {
                                requireView().findViewById<TextView>(
                                    R.id.tv_network_delayed
                                ).setTextColor(Color.parseColor("#11C971"))
                                results.add("优")
                            }


                        }




                        // Any poor rating hides the continue button and relabels cancel.
                        // Otherwise, fewer than three good ratings shows the continue option, and
                        // only three good ratings close the dialog and go straight to face
                        // signing. For example, good, fair, good gives a count of 2, so the user
                        // is asked.
                        if (results.contains("差")) {
                            requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility =
                                View.GONE
                            var mstring = "当前检测到网络环境差，为了不影响您的面签，请更换网络环境后，再次发起面签"
                            // The rating character inside the message is given a colour span so it
                            // stands out from the rest of the text.
                            val spannable = Spanny(mstring)
                            spannable.findAndSpan("差") { ForegroundColorSpan(Color.parseColor("#ff0000")) }

                            requireView().findViewById<TextView>(
                                R.id.tv_network_desc
                            ).text = spannable

                            requireView().findViewById<TextView>(
                                R.id.tv_cancel
                            ).text = "知道了"
                        } else if (results.count { it == "优" } < 3) {
                            // 显示是否继续面签
                            requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility =
                                View.VISIBLE
                            var mstring = "当前检测到网络环境良，为了不影响您的面签，请更换网络环境后，再次发起面签"
                            val spannable = Spanny(mstring)
                            spannable.findAndSpan("良") { ForegroundColorSpan(Color.parseColor("#ff6600")) }

                            requireView().findViewById<TextView>(
                                R.id.tv_network_desc
                            ).text = spannable

                            requireView().findViewById<TextView>(
                                R.id.tv_cancel
                            ).text = "稍后发起"
                        } else {
                            // dismissAllowingStateLoss tolerates being called after the activity
                            // has saved its state.
                            dismissAllowingStateLoss()
                            act?.toVideoFaceSign()
                        }
                        // Swaps the waiting panel for the result panel.
                        requireView().findViewById<LinearLayout>(R.id.ll_waitting).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_result).visibility =
                            View.VISIBLE
                    }, {
                        if (isCanceled) {
                            return@request
                        }
                        dismiss()
                        act?.toVideoFaceSign()
                        showToast("上传网络状态日志失败")
                    })

                }

                // A failed speed test never blocks the flow: the dialog closes and face signing
                // proceeds.
                override fun onFail(error: String?) {
                    if (isCanceled) {
                        return
                    }
                    // Dismissal and navigation are posted to the UI thread through the context; if
                    // the context is already null, nothing runs.
                    context?.runOnUiThread {
                        dismissAllowingStateLoss()
                        // 这里测试网速不应该影响下一步
                        act?.toVideoFaceSign()
                        showToast("网络检测失败")

                    }

                }

            })

    }

    override fun onDismiss(dialog: DialogInterface) {

        // Stops the speed test before the flag is set, so a late result is either cut off or
        // discarded by the isCanceled checks.
        NetworkUtils.cancelUpAndDown()

        this.isCanceled = true
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        //去掉对话框的背景和边框
        dialog!!.window.setBackgroundDrawableResource(R.color.transparent)
        // Done in onStart, once the dialog and its window exist. This step stretches the window to
        // fill the screen in both directions, on top of the transparent background set just above.
        val wlp = dialog!!.window.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window.attributes = wlp
    }
}
