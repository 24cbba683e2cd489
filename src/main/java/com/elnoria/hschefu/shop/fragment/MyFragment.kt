/*
 * Drives the shop's account tab. It shows either a login prompt or the signed-in profile, order
 * counters and identity-verification card, depending on whether UserManager holds a token.
 * checkLogin runs when the view is created, on every onStart and whenever the fragment is
 * unhidden; for a signed-in user it starts two asynchronous requests whose callbacks fill the
 * views. Tapping the avatar opens an action sheet that starts camera capture or gallery picking
 * after permission checks. onActivityResult routes successful results to notifyIcon, which records
 * the local file in iconBean and queues it with OSSUtil; a sticky IconImageBean delivered to
 * refreshIcon then reports the upload outcome.
 */
package com.elnoria.hschefu.shop.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.EditNameActivity
import com.elnoria.hschefu.shop.activity.LoginActivity
import com.elnoria.hschefu.shop.activity.SettingActivity
import com.elnoria.hschefu.shop.activity.order.activity.OrderCenterActivity
import com.elnoria.hschefu.shop.activity.order.vo.OrderCountVo
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.base.ImgRequest
import com.elnoria.hschefu.shop.base.checkPermission
import com.elnoria.hschefu.shop.base.toPickPhoto
import com.elnoria.hschefu.shop.base.toRequestPermissionsResult
import com.elnoria.hschefu.shop.base.toTakePhoto
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.UserInfoBean
import com.elnoria.hschefu.shop.bean.info.IconImageBean
import com.elnoria.hschefu.shop.core.sendcard.SendCardActivity
import com.elnoria.hschefu.shop.core.sendcard.ShowCardMessageActivity
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.OSSUtil
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.widget.circleimageview.CircleImageView
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast
import com.elnoria.hschefu.shop.widget.dialog.dialog.widget.ActionSheetDialog
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick
import retrofit2.Call

class MyFragment : BaseFragment() {
    private var settingButton: ImageView? = null

    private var userIcon: CircleImageView? = null

    private var nameZone: LinearLayout? = null

    private var logoutMessage: TextView? = null

    private var userName: TextView? = null

    private var userPhone: TextView? = null

    private var applyButton: Button? = null

    private var allOrder: View? = null

    private var messageZone: View? = null

    private var messageZoneEmpty: View? = null

    private var emptyMessage: TextView? = null

    private var showMessageButton: Button? = null

    private var cardName: TextView? = null

    private var cardNumber: TextView? = null

    private var cardState: TextView? = null

    private var loginOutZone: View? = null

    private var loginInZone: View? = null

    private var loginButton: Button? = null

    /**
     * Set by toTakePhoto when the camera is launched, either from the action sheet or after a
     * permission grant, and read by notifyIcon to locate the captured picture; it stays null until
     * a camera request has been made from this instance.
     */
    private var imgRequest: ImgRequest? = null

    /**
     * Holds the avatar being uploaded. The camera branch of notifyIcon mutates this existing
     * instance, while the gallery branch replaces it with a new one before queuing it.
     */
    private var iconBean = IconImageBean()
    /**
     * Last profile received by getUserInfo; refreshInfo takes all its text from here, so every
     * field reads as null until the first successful response.
     */
    private var infoBean: UserInfoBean? = null
    /**
     * Both labels are rewritten by getOrderCount with the current counts appended.
     */
    private var order_for_pay: TextView? = null
    private var order_for_examine: TextView? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.frag_my, container, false)
        // Views must be bound before checkLogin runs, because checkLogin and the callbacks it
        // starts only reach the views through these fields.
        initView(view)
        // Paired with the unregister call in onDestroy.
        AppManager.instance.register(this)
        checkLogin()
        return view
    }

    /**
     * Showing and hiding a fragment does not trigger onStart, so the login state is checked again
     * each time the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            checkLogin()
    }

    override fun onStart() {
        super.onStart()
        checkLogin()
    }

    /**
     * A non-null token is the only login test. The signed-in branch leaves nameZone and
     * logoutMessage alone; refreshInfo switches them once user info arrives. The signed-out branch
     * also resets the avatar to the placeholder drawable.
     */
    private fun checkLogin() {
        if (UserManager.getInstance().loadToken() != null) {
            loginOutZone?.visibility = View.GONE
            loginInZone?.visibility = View.VISIBLE
            getUserInfo()
            getOrderCount()
        } else {
            nameZone?.visibility = View.GONE
            logoutMessage?.visibility = View.VISIBLE
            userIcon?.setImageResource(R.drawable.login_out_img)
            loginOutZone?.visibility = View.VISIBLE
            loginInZone?.visibility = View.GONE
        }
    }


    /**
     * Sticky, so an event posted before this fragment subscribed is still delivered, and it runs
     * on the main thread because it touches views. On 500 the preview set by notifyIcon is
     * replaced with the placeholder. On 200 the uploaded img is sent to updateAvatar and the
     * profile is reloaded so the server's avatar is shown. Any other value, such as the 0 set when
     * queuing, does nothing.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshIcon(uploaded: IconImageBean) {
        if (uploaded.isUpdate == 500) {
            CustomToast.Terror(activity, "图片上传失败")
            userIcon?.setImageResource(R.drawable.login_out_img)
        } else if (uploaded.isUpdate == 200) {
            ApiService.getInstance().updateAvatar(uploaded.img).enqueue(object : BaseCallBack<Resps<Any>>() {
                override fun onSuccess(response: Resps<Any>) {
                    super.onSuccess(response)
                    CustomToast.Tsuccess(this@MyFragment.activity, "头像上传成功")
                    getUserInfo()
                }
            })
        }

    }

    /**
     * Binds every view and wires navigation. Login uses request code 1 and settings code 2. Their
     * results reach onActivityResult, but notifyIcon only acts on 7100 and 7200, so these codes
     * change nothing there; the next onStart re-runs checkLogin.
     */
    fun initView(view: View?) {
        settingButton = view?.findViewById<View>(R.id.setting_button) as ImageView?
        userIcon = view?.findViewById<View>(R.id.user_icon) as CircleImageView?
        nameZone = view?.findViewById<View>(R.id.name_zone) as LinearLayout?
        logoutMessage = view?.findViewById<View>(R.id.logout_message) as TextView
        userName = view!!.findViewById<View>(R.id.user_name) as TextView?
        userPhone = view.findViewById<View>(R.id.user_phone) as TextView?
        applyButton = view.findViewById<View>(R.id.apply_button) as Button
        allOrder = view.findViewById(R.id.all_order)
        messageZone = view.findViewById(R.id.message_zone)
        messageZoneEmpty = view.findViewById(R.id.message_zone_empty)
        cardName = view.findViewById<View>(R.id.card_name) as TextView?
        cardNumber = view.findViewById<View>(R.id.card_number) as TextView?
        cardState = view.findViewById<View>(R.id.card_state) as TextView?
        showMessageButton = view.findViewById<View>(R.id.show_message_button) as Button?
        emptyMessage = view.findViewById<View>(R.id.empty_message) as TextView?
        loginOutZone = view.findViewById(R.id.login_out_zone)
        loginInZone = view.findViewById(R.id.login_in_zone)
        loginButton = view.findViewById<View>(R.id.login_button) as Button?
        loginButton?.setOnClickListener { startActivityForResult(Intent(activity, LoginActivity::class.java), 1) }
        userName?.setOnClickListener { startActivity(Intent(activity, EditNameActivity::class.java)) }
        settingButton?.setOnClickListener { startActivityForResult(Intent(activity, SettingActivity::class.java), 2) }
        applyButton?.setOnClickListener { startActivity(Intent(activity, SendCardActivity::class.java)) }
        // The avatar doubles as a login entry: without a token it opens LoginActivity instead of
        // the photo sheet.
        userIcon?.setOnClickListener {
            if (UserManager.getInstance().loadToken() != null)
                showActionSheetDialog()
            else {
                startActivityForResult(Intent(activity, LoginActivity::class.java), 1)
            }
        }
        allOrder?.setOnClickListener { startActivity(Intent(activity, OrderCenterActivity::class.java)) }

        // The three order shortcuts open OrderCenterActivity with a "page" extra of 0, 1 or 2.
        // allOrder opens it with no extra.
        val ll_unpaid = view.findViewById<View>(R.id.ll_unpaid) as LinearLayout?
        val ll_loanApproval = view.findViewById<View>(R.id.ll_loanApproval) as LinearLayout?
        val ll_afterMarket = view.findViewById<View>(R.id.ll_afterMarket) as LinearLayout?

        order_for_pay = view.findViewById<View>(R.id.order_for_pay) as TextView?
        order_for_examine = view.findViewById<View>(R.id.order_for_examine) as TextView?


        ll_unpaid?.onClick {
            startActivity(Intent(activity, OrderCenterActivity::class.java).putExtra("page", 0))
        }

        ll_loanApproval?.onClick {
            startActivity(Intent(activity, OrderCenterActivity::class.java).putExtra("page", 1))
        }

        ll_afterMarket?.onClick {
            startActivity(Intent(activity, OrderCenterActivity::class.java).putExtra("page", 2))
        }
    }

    /**
     * Handles only the camera (7100) and gallery (7200) request codes; any other code falls
     * through the when and does nothing.
     */
    fun notifyIcon(requestCode: Int, data: Intent?) {
        when (requestCode) {
            // result of taking a photo with the camera
            7100 -> {

                try {
                    val bundle = data?.extras
                    var b: Bitmap? = null
                    // If the camera returned a thumbnail in the "data" extra, it is saved under a
                    // millisecond-timestamp name such as 1234567890123.jpg.
                    if (bundle != null) {
                        b = bundle.get("data") as Bitmap?
                    }
                    if (b != null) {
                        val imgName = System.currentTimeMillis().toString() + ".jpg"
                        ImageUtil.saveBitmapFile(b, imgName)
                        val resultPath = ImageUtil.getStorageDirectory(AppManager.instance) + "/" + "hschefu" + "/" + imgName
                    }
                    resources.getString(R.string.error_cant_find_pictures)
                    // Blocks the calling thread for half a second before the content query below.
                    SystemClock.sleep(500)
                    // Resolves the captured image's file path through the MediaStore DATA column
                    // of imgRequest's URI.
                    val cursor = activity.contentResolver.query(imgRequest?.imgUri, null, null, null, null)
                    val file: File
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst()
                            val actual_image_column_index = cursor
                                    .getColumnIndex(android.provider.MediaStore.Images.Media.DATA)
                            val img_path = cursor.getString(actual_image_column_index)
                            // A null path, or the literal text "null", ends the method without
                            // queuing an upload or changing the preview.
                            if (img_path == null || img_path == "null") {
                                return
                            }
                            //查询文件数据库的获取
                            iconBean!!.setLocalImg(img_path)
                        } catch (e: Exception) {
                            // If reading the column throws, the path stored in imgRequest is used
                            // instead; when that file is absent nothing is queued.
                            file = File(imgRequest?.imagePath)
                            if (!file.exists()) {
                                return
                            } else
                                iconBean!!.setLocalImg(file.absolutePath)
                        } finally {
                            // Runs on every exit from the inner try, including the early returns,
                            // so the cursor is always closed once obtained.
                            cursor.close()
                        }
                    } else {
                        // With no cursor, the URI's path component is treated as a file path and
                        // must exist on disk.
                        file = File(imgRequest?.imgUri?.path)
                        if (!file.exists()) {
                            return
                        } else
                            iconBean!!.setLocalImg(file.absolutePath)
                    }
                    // Zero marks the bean as queued for upload. refreshIcon acts only on 200 and
                    // 500, so any other value is ignored there.
                    iconBean!!.isUpdate = 0
                    // As a last resort, the URI path and then imagePath are tried, so the bean
                    // carries some path before it is queued.
                    if (iconBean!!.getLocalImg() == null) {
                        try {
                            iconBean!!.setLocalImg(imgRequest?.imgUri?.path)
                        } catch (e: Exception) {
                            iconBean!!.setLocalImg(imgRequest?.imagePath)
                        }

                    }
                    // The preview comes straight from the URI, before any upload result;
                    // refreshIcon later swaps in the placeholder if the upload reports 500.
                    userIcon?.setImageURI(imgRequest?.imgUri)
                    OSSUtil.instance()?.addExamQueue(iconBean)
                } catch (e: NullPointerException) {
                    CustomToast.Terror(activity, "拍照失败，请重新尝试拍照片")
                    e.printStackTrace()
                } catch (e: Exception) {
                    CustomToast.Terror(activity, "拍照失败，请重新尝试该照片")
                    e.printStackTrace()
                }

            }
            // result of picking photos from the gallery
            7200 -> {

                // Only the first entry of "SELECTED_PHOTOS" is used; a null or empty list returns
                // without touching the current preview.
                if (data != null) {
                    val images = data!!.getStringArrayListExtra("SELECTED_PHOTOS")
                    if (images == null || images.isEmpty()) {
                        return
                    } else {
                        // A new bean is created, so an earlier bean already handed to the queue is
                        // not changed.
                        iconBean = IconImageBean()
                        iconBean!!.setLocalImg(images[0])
                        iconBean!!.setIsUpdate(0)
                        userIcon?.setImageURI(Uri.parse(iconBean!!.getLocalImg()))
                        OSSUtil.instance()?.addExamQueue(iconBean)
                    }
                }

            }
        }
    }

    /**
     * Position 0 starts the camera under permission request code 0 and position 1 the gallery
     * under code 1. When checkPermission returns false, onRequestPermissionsResult repeats the
     * same action after a grant.
     */
    private fun showActionSheetDialog() {
        val stringItems = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(activity, stringItems, null)
        dialog.isTitleShow(false).layoutAnimation(null).show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 ->
                    if (checkPermission(0)) {
                        try {
                            imgRequest = toTakePhoto(null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Returning from the lambda here skips dismiss, so the sheet stays
                            // open when toTakePhoto throws.
                            return@setOnOperItemClickL
                        }

                    }
                1 ->
                    if (checkPermission(1)) {
                        toPickPhoto(1)
                    }
            }
            dialog.dismiss()
        }
    }

    /**
     * Both this fragment's own requests and the photo flows arrive here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never reach notifyIcon.
        if (resultCode == Activity.RESULT_OK) {
            notifyIcon(requestCode, data)
        }
    }

    /**
     * The profile is stored in UserManager before refreshInfo, so other screens that read the
     * saved user see the same data the views show.
     */
    private fun getUserInfo() {
        ApiService.getInstance().userInfo.enqueue(object : BaseCallBack<Resps<UserInfoBean>>() {
            override fun onSuccess(response: Resps<UserInfoBean>) {
                super.onSuccess(response)
                infoBean = response.data
                UserManager.getInstance().saveUser(infoBean)

                refreshInfo()
            }
        })
    }

    /**
     * A zero count shows the bare label; otherwise the count is appended in parentheses, so a
     * pendingCount of 3 gives "待付款(3)". The activity check skips all view updates when the
     * response arrives after the fragment has been detached.
     */
    private fun getOrderCount() {
        ApiService(true).myOrderCount().enqueue(object : BaseCallBack<Resps<OrderCountVo>>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: Resps<OrderCountVo>) {
                super.onSuccess(response)
                if (activity != null) {
                    if (response.data.pendingCount == 0) {
                        order_for_pay?.text = "待付款"
                    } else {
                        order_for_pay?.text = "待付款(" + response.data.pendingCount + ")"
                    }
                    if (response.data.auditCount == 0) {
                        order_for_examine?.text = "贷款审批"
                    } else {
                        order_for_examine?.text = "贷款审批(" + response.data.auditCount + ")"
                    }
                }
            }

            override fun onFailure(call: Call<Resps<OrderCountVo>>?, t: Throwable?) {
                super.onFailure(call, t)
                if (activity != null) {
                    // The failure toast is likewise only shown while attached.
                    TToast("获取订单数量失败")
                }
            }
        })
    }

    /**
     * Returns early when detached, because loading the avatar and reading resources both need an
     * attached activity.
     */
    private fun refreshInfo() {
        try {
            if (activity == null) return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        ImageUtil.loadImaForIcon(activity, infoBean?.getAvatar(), userIcon)
        nameZone?.visibility = View.VISIBLE
        logoutMessage?.visibility = View.GONE
        // The phone line is prefixed with a fixed label, so a missing mobile number shows the
        // label followed by "null".
        if (userName != null) {
            userName!!.text = infoBean?.getNickname()
        }
        if (userPhone != null) {
            userPhone!!.text = "用户号：" + infoBean?.getMobile()
        }
        // Each certStatus value sets the empty-state zone, the card zone and applyButton together.
        // A null status or any value outside -1..3 leaves them as they were.
        var certStatus = infoBean?.getCertStatus()
        when (certStatus) {
            -1 -> {
                messageZoneEmpty?.visibility = View.VISIBLE
                messageZone?.visibility = View.GONE
                emptyMessage?.text = "您还未进行身份验证"
                emptyMessage?.setTextColor(resources.getColor(R.color.colorPrimary))
                applyButton?.text = "立即去验证"
                applyButton?.visibility = View.VISIBLE
                // The listener is set again here because status 0 clears it.
                applyButton?.setOnClickListener { startActivity(Intent(activity, SendCardActivity::class.java)) }
            }
            // Review pending: the button is hidden and its click handler removed.
            0 -> {
                messageZoneEmpty?.visibility = View.VISIBLE
                messageZone?.visibility = View.GONE
                emptyMessage?.text = "身份验证审核中"
                emptyMessage?.setTextColor(resources.getColor(R.color.send_text_color))
                applyButton?.visibility = View.GONE
                applyButton?.setOnClickListener(null)
            }
            // Verified: card details replace the empty-state zone. applyButton's visibility is
            // left unchanged.
            1 -> {
                messageZoneEmpty?.visibility = View.GONE
                messageZone?.visibility = View.VISIBLE
                if (cardName != null) {
                    cardName!!.text = "姓名：" + infoBean?.getName()
                }
                if (cardNumber != null) {
                    cardNumber!!.text = "身份证号：" + infoBean?.getCertNo()
                }
                cardState?.text = "验证状态：已通过"
                showMessageButton?.setOnClickListener { startActivity(Intent(activity, ShowCardMessageActivity::class.java)) }
            }
            // Failed: the button switches to viewing the submitted details.
            2 -> {
                messageZoneEmpty?.visibility = View.VISIBLE
                messageZone?.visibility = View.GONE
                emptyMessage?.text = "认证失败！"
                emptyMessage?.setTextColor(resources.getColor(R.color.red))
                applyButton?.visibility = View.VISIBLE
                applyButton?.text = "查看信息"
                applyButton?.setOnClickListener { startActivity(Intent(activity, ShowCardMessageActivity::class.java)) }
            }
            // Expired: SendCardActivity is opened with a "state" extra of 3.
            3 -> {//过期
                messageZoneEmpty?.visibility = View.VISIBLE
                messageZone?.visibility = View.GONE
                emptyMessage?.text = "您的身份证有效期已过期，请尽快更新\n避免影响您的使用!"
                emptyMessage?.setTextColor(resources.getColor(R.color.red))
                applyButton?.visibility = View.VISIBLE
                applyButton?.text = "更新"
                applyButton?.setOnClickListener { startActivity(Intent(activity, SendCardActivity::class.java).putExtra("state", 3)) }
            }
        }

    }

    /**
     * Request codes 0 and 1 come from showActionSheetDialog. After a grant the matching action is
     * repeated, camera for 0 and gallery for 1. A denial, or an exception while handling the
     * result, shows the same failure toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val b = toRequestPermissionsResult(requestCode, permissions, grantResults)
            if (!b) {
                TToast("权限获取失败")
            } else {
                if (requestCode == 0) {
                    imgRequest = toTakePhoto(null)
                }
                if (requestCode == 1) {
                    toPickPhoto(1)
                }
            }
        } catch (e: Exception) {
            TToast("权限获取失败")
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the registration made in onCreateView.
        AppManager.instance.unregister(this)
    }
}
