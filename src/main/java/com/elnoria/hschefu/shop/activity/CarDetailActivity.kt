/*
 * Shows one car's detail page, looked up by the car id that the launching intent must supply.
 * onCreate reads that id, then getWeb fetches the car and getAd fetches an ad line; getWeb also
 * starts love() for the suggestion list. A successful car fetch stores the car's config list in
 * CarDetailUtil under the id, and onDestroy removes it again. initData then fills the banner, the
 * text fields and the image list, in that order. The buttons for bargaining and booking a viewing
 * open a BuyCarDialog, whose phone number (and price, for bargaining) goes to savePhone and on to
 * saveBuyInfo.
 */
package com.elnoria.hschefu.shop.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.CarDetialImaListAdapter
import com.elnoria.hschefu.shop.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.shop.adapter.MainPagerAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.ADBean
import com.elnoria.hschefu.shop.bean.CarConfigBean
import com.elnoria.hschefu.shop.bean.CarDetial
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.NomallPost
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.interfaces.OnScrollistener
import com.elnoria.hschefu.shop.util.CarDetailUtil
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.PreUtils
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.TimeUtils
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.BuyCarDialog
import com.elnoria.hschefu.shop.widget.MyRecycler
import com.elnoria.hschefu.shop.widget.ToastDialog
import com.elnoria.hschefu.shop.widget.TranslateScrollview
import java.io.Serializable
import org.jetbrains.anko.doAsync
import retrofit2.Call

class CarDetailActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.act_cardetail

    /**
     * Holds the loaded car. getWeb only fetches while it is null, so a reload after success does
     * not fetch again.
     */
    private var car: CarDetial? = null
    private var carId: String? = null

    var titleLaber: TextView? = null
    var title_layout: View? = null
    var toolbarBack: View? = null

    private var adString: String? = null

    /**
     * Index table from digit to Chinese numeral, used to spell the emission standard. For example,
     * an emission value of 5 gives "国五". It only covers values 0 to 9.
     */
    var CHN_NUMBER = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        carId = intent.getStringExtra(C.BuyCar.CAR_ID)
        // Without an id nothing can be fetched, so the page shows an error and closes. The return
        // stops the loading calls below from running after finish().
        if (carId == null) {
            TToast(this@CarDetailActivity, "未知错误")
            this@CarDetailActivity.finish()
            return
        }

        loadingStart()
        getWeb()
        getAd()
    }

    /* 初始化标题 */
    private fun initTitle() {
        title_layout = findViewById<View>(R.id.title_layout)
        toolbarBack = findViewById(R.id.toolbar_back)
        toolbarBack?.setOnClickListener { view -> onBackPressed() }
        titleLaber = findViewById<View>(R.id.titlebar_text) as TextView
        titleLaber?.setText("车辆详情")
        // The title bar starts fully transparent, so the banner shows through until the user
        // scrolls. mutate() keeps the alpha change on this view's background drawable only.
        title_layout?.getBackground()?.mutate()?.alpha = 0
        titleLaber!!.alpha = 0f
        val scrollview = findViewById<TranslateScrollview>(R.id.scrollView)
        scrollview?.setOnScrollistener(object : OnScrollistener {
            override fun onScroll(scrollX: Int, endY: Int) {
                // Maps the scroll offset onto the title's opacity. At 0 or less the title is
                // hidden. Since that case is caught first, the next branch only fires above 255,
                // where the title is fully opaque. For example, endY = 128 gives text alpha
                // 128/255 ≈ 0.5 and background alpha 128.
                if (endY <= 0) {
                    titleLaber!!.alpha = 0f
                    title_layout?.getBackground()?.mutate()?.alpha = 0
                } else if (1 > endY || 255 < endY) {
                    titleLaber!!.alpha = 1f
                    title_layout?.getBackground()?.mutate()?.alpha = 255
                } else {
                    titleLaber!!.alpha = endY.toFloat() / 255
                    title_layout?.getBackground()?.mutate()?.alpha = endY
                }
            }
        })
        val linearParams = findViewById<ViewPager>(R.id.roll_banner).layoutParams
        // Sizes the banner to a 3:2 shape from the screen width. For example, a 1080 px wide
        // screen gives a 720 px banner.
        linearParams.height = (DensityUtils.getScreenW() / 1.5).toInt()
        findViewById<ViewPager>(R.id.roll_banner).setLayoutParams(linearParams)

        // Retry runs the same sequence as onCreate. getWeb skips the fetch if the car already
        // arrived.
        setReloadListener(View.OnClickListener {
            loadingStart()
            getWeb()
            getAd()
        })
        setBackListener(View.OnClickListener {
            finish()
        })
    }

    /**
     * Fetches ads of type "C" and shows the content of the first one. Offline, an empty list or a
     * null list leaves the ad text as it is, with no error shown.
     */
    private fun getAd() {
        if (WebUtils.isNetworkConnected(this)) {
            val call = ApiService.getInstance().getAd("C")
            //录入请求队列
            call.enqueue(object : BaseCallBack<Resps<List<ADBean>>>() {


                override fun onSuccess(response: Resps<List<ADBean>>) {
                    super.onSuccess(response)
                    if (response.data != null && response.data.isNotEmpty()) {
                        adString = response.data.get(0).ad_content
                        val view = findViewById<TextView>(R.id.ad_text)
                        view.setText(adString)
                    }
                }

            })
        }
    }

    private fun getWeb() {
        // The first load needs the network and falls back to the failure view. Once a car is
        // loaded, being offline only brings up a dialog and the shown data stays.
        if (car == null) {
            if (WebUtils.isNetworkConnected(this)) {
                val call = ApiService.getInstance().getCarById(carId)
                //录入请求队列
                call.enqueue(object : BaseCallBack<Resps<CarDetial>>() {

                    public override fun onSuccess(response: Resps<CarDetial>) {
                        super.onSuccess(response)
                        try {
                            car = response.data
                            // The config list is stored under carId before the views are built. A
                            // failed cast or any exception thrown in initData lands in the catch,
                            // which closes the page.
                            CarDetailUtil.putMap(carId!!, car?.car_detail_conf as List<CarConfigBean>)
                            initData()
                        } catch (e: Exception) {
                            Toast.makeText(this@CarDetailActivity, "车辆信息有误", Toast.LENGTH_SHORT).show()
                            e.printStackTrace()
                            this@CarDetailActivity.finish()
                        }

                    }

                    override fun onFailure(call: Call<Resps<CarDetial>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        if (Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, t.toString())
                        }
                        // A network failure on the car request shows the retry view instead of
                        // closing, so setReloadListener can start again.
                        this@CarDetailActivity.loadingFailure()
                    }
                })
                // The suggestion list is requested at the same time as the car, not after it
                // succeeds, so it can arrive first.
                love()
            } else {
                loadingFailed()
            }
        } else {
            if (!WebUtils.isNetworkConnected(this)) {
                showResultDialog("没有网络连接", "请检查网络连接")
            }
        }
    }

    /**
     * Runs only from the car request's success path. The loading view is cleared after the banner
     * and text are filled, and before the image list is built.
     */
    private fun initData() {
        //滚动条
        banner()
        //标题。，车型，价格
        title()
        loadingComplete()
        //图片列表
        showImaList()

    }


    /* 图片轮播 */
    private fun banner() {
        // Either null check leaves the banner with no adapter and the page counter unset.
        if (car == null) {
            return
        }
        if (car?.getCar_imgs() == null) {
            return
        }
        val car_imgs = car!!.getCar_imgs()

        val adapter = CarImaRollBannerAdapter(car_imgs)
        findViewById<ViewPager>(R.id.roll_banner)?.setAdapter(adapter)
        ///***********************************************=======页码变化监听
        findViewById<ViewPager>(R.id.roll_banner)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The counter is 1-based. Selecting page 0 of 5 images shows "1/5".
                findViewById<TextView>(R.id.banner_num)?.setText("" + (position + 1) + "/" + car?.getCar_imgs()?.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        adapter.setOnItemListener { pos ->
            try {
                // PhotoActivity gets the tapped position and the whole image list. The cast to
                // Serializable throws if the list type is not serializable, and the catch turns
                // that into a toast.
                startActivity(Intent(this@CarDetailActivity, PhotoActivity::class.java)
                        .putExtra("pos", pos)
                        .putExtra("car_imgs", car?.getCar_imgs() as Serializable))

            } catch (e: Exception) {
                Toast.makeText(this@CarDetailActivity, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.banner_num)?.setText("1/" + car?.getCar_imgs()?.size)
    }

    private fun title() {
        findViewById<TextView>(R.id.car_title)?.setText(car?.getCar_detail_name())
        if (car?.getCar_sn() == null) {
            findViewById<TextView>(R.id.banner_name)?.setText("车源号:" + "无")
        } else {
            findViewById<TextView>(R.id.banner_name)?.setText("车源号:" + car?.getCar_sn())
        }
        // A non-zero new-car price is shown with a strikethrough, next to the selling price. Both
        // null and 0 show the phone-enquiry text instead.
        if (car?.getCar_detail_price() != null) {
            if (car?.getCar_detail_price() != 0) {
                findViewById<TextView>(R.id.new_car_price)?.setText(StringUtils.formatPrice(car?.getCar_detail_price()!!) + "万")
                val tv = findViewById<TextView>(R.id.new_car_price)
                val textPaint = tv.paint
                textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
            } else {
                findViewById<TextView>(R.id.new_car_price)?.setText("来电咨询")
            }
        } else {
            findViewById<TextView>(R.id.new_car_price)?.setText("来电咨询")
        }
        if (car?.getCar_price() != null) {
            findViewById<TextView>(R.id.price)?.setText(StringUtils.formatPrice(car?.getCar_price()!!) + "万")
        }
        if (car?.getCar_mileage() != null) {
            findViewById<TextView>(R.id.mileage)?.setText(StringUtils.formatMileage(car?.getCar_mileage()!!) + "万公里")
        }
        var age: String? = null
        // A null or 0 car life reads as "within one year". Otherwise the number of years is shown.
        if ((car?.getCar_life() ?: 0) == 0) {
            age = "一年内"
        } else {
            age = car?.getCar_life().toString() + "年"
        }
        findViewById<TextView>(R.id.age)?.setText(age)
        findViewById<TextView>(R.id.city)?.setText(DBManager.getInstance(AppManager.getInstance()).getCityName(car?.getCar_lpn_city()))
        if (car?.getCar_detail_emission() != null) {
            // The emission value indexes CHN_NUMBER directly, so it must lie between 0 and 9.
            findViewById<TextView>(R.id.car_fuel)?.setText("国" + CHN_NUMBER[car?.getCar_detail_emission()!!])
        }
        // The gearbox code is turned into text through the dictionary stored under C.Dict.CAR_BOX.
        findViewById<TextView>(R.id.car_box)?.setText(PreUtils.readMapByKey(C.Dict.CAR_BOX, car?.getCar_detail_gearbox()))
        if (car?.getCar_detail_displacement() != null) {
            findViewById<TextView>(R.id.ml)?.setText(StringUtils.formatMl(car?.getCar_detail_displacement()!!) + "升")
        }
        // The owner line is built from "车主 " plus the family name and then the label, each added
        // only when present. With both missing it is just the prefix.
        var lab = "车主 "
        var ownerFamilyName: String?
        ownerFamilyName = car?.getCar_info()?.getOwnerFamilyName()
        if (ownerFamilyName != null) {
            lab += ownerFamilyName
        }
        ownerFamilyName = car?.getCar_info()?.getOwnerLabel()
        if (ownerFamilyName != null) {
            lab += ownerFamilyName
        }
        findViewById<TextView>(R.id.owner_name)?.setText(lab)
        // car!! holds here because initData only runs after car has been set from a successful
        // response.
        findViewById<TextView>(R.id.owner_city)?.setText(DBManager.getInstance(AppManager.getInstance()).getCityName(car!!.getCar_city()))
        findViewById<TextView>(R.id.owner_content)?.setText(car?.getCar_info()?.desc)


        /*
        * 车辆信息
        * */
        var empty = "无"
        var time = ""
        val pattern = "yyyy年MM月"
        val parse = "yyyy-MM-dd HH:mm:ss"
        val parseL = "yyyy-MM-dd"
        // Each of the three expiry fields is formatted the same way. A 10-character value is
        // parsed with the date-only pattern, and anything else with the full timestamp pattern.
        // Both are shown as year and month only. A null value shows "无".
        if (car?.getCar_info()?.getCertExpire() == null) {
            findViewById<TextView>(R.id.four_1)?.setText("年检到期: " + empty)
        } else {
            if (car?.getCar_info()?.getCertExpire()?.length == 10) {
                time = TimeUtils.dateFormat(car?.getCar_info()?.certExpire, parseL, pattern)
            } else {
                time = TimeUtils.dateFormat(car?.getCar_info()?.certExpire, parse, pattern)
            }
            findViewById<TextView>(R.id.four_1)?.setText("年检到期: " + time)
        }
        time = ""
        if (car?.getCar_info()?.getLiabilityExpire() == null) {
            findViewById<TextView>(R.id.four_3)?.setText("交强险到期: " + empty)
        } else {
            if (car?.getCar_info()?.getLiabilityExpire()?.length == 10) {
                time = TimeUtils.dateFormat(car?.getCar_info()?.liabilityExpire, parseL, pattern)
            } else {
                time = TimeUtils.dateFormat(car?.getCar_info()?.liabilityExpire, parse, pattern)
            }
            findViewById<TextView>(R.id.four_3)?.setText("交强险到期: " + time)
        }
        time = ""
        if (car?.getCar_info()?.getInsuranceExpire() == null) {
            findViewById<TextView>(R.id.four_2)?.setText("商业险到期: " + empty + " ")
        } else {
            if (car?.getCar_info()?.getInsuranceExpire()?.length == 10) {
                time = TimeUtils.dateFormat(car?.getCar_info()?.insuranceExpire, parseL, pattern)
            } else {
                time = TimeUtils.dateFormat(car?.getCar_info()?.insuranceExpire, parse, pattern)
            }
            findViewById<TextView>(R.id.four_2)?.setText("商业险到期: " + time)
        }

        val transferTimes = car?.getCar_info()?.transferTimes
        // A missing transfer count is shown as zero transfers, not as "无".
        if (transferTimes == null) {
            findViewById<TextView>(R.id.four_4)?.setText("过户次数：0次")
        } else {
            findViewById<TextView>(R.id.four_4)?.setText("过户次数：" + transferTimes + "次")
        }

        // The quality badge is shown only when car_level is exactly the string "5".
        if (car?.car_level == "5") {
            findViewById<LinearLayout>(R.id.im_quality).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.im_quality).visibility = View.GONE
        }
    }

    private fun showImaList() {
        findViewById<MyRecycler>(R.id.car_ima_list).setLayoutManager(LinearLayoutManager(this))
        // A null image list is replaced with an empty one on the car itself. This lets the
        // car_imgs!! below hold whenever car is set, and later taps pass an empty list rather than
        // null.
        if (car != null) {
            if (car?.getCar_imgs() == null) {
                car?.setCar_imgs(ArrayList())
            }
        }
        val car_imgs = car?.getCar_imgs()

        val adapter = CarDetialImaListAdapter(car_imgs!!)
        findViewById<MyRecycler>(R.id.car_ima_list).setAdapter(adapter)
        adapter.setOnItemClickListener { t ->
            try {
                startActivity(Intent(this@CarDetailActivity, PhotoActivity::class.java)
                        .putExtra("pos", t)
                        .putExtra("car_imgs", car?.getCar_imgs() as Serializable))
            } catch (e: Exception) {
                Toast.makeText(this@CarDetailActivity, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Requests 4 suggested cars. The city filter is added only when a location code is stored and
     * it is not "0", so a missing code and "0" both mean no filter.
     */
    private fun love() {
        findViewById<MyRecycler>(R.id.love_list).setLayoutManager(LinearLayoutManager(this))
        val post = NomallPost()
        post.setCount(4)
        if (SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0" != "0") {
            post.setCity(SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0")
        }
        ApiService.getInstance().getFavorite(post).enqueue(object : BaseCallBack<Resps<List<CarResume>>>() {

            override fun onSuccess(resps: Resps<List<CarResume>>) {
                super.onSuccess(resps)
                val list = resps.data
                refresh(list)
            }


        })
    }

    /**
     * The empty image is shown only for a non-null empty list. A null list hides it and still gets
     * an adapter built from null.
     */
    fun refresh(list: List<CarResume>?) {
        if (list != null && list.isEmpty()) {
            findViewById<ImageView>(R.id.empty_view)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.empty_view)?.setVisibility(View.GONE)
        }

        val listAdapter: MainPagerAdapter? = MainPagerAdapter(list)
        findViewById<MyRecycler>(R.id.love_list)?.setAdapter(listAdapter)
        // Tapping a suggestion records it in the history table on a background thread. It then
        // opens another CarDetailActivity for that car on top of this one.
        listAdapter?.setOnItemClickListener { carResume ->
            doAsync {
                DBManager.getInstance(AppManager.getInstance()).addCarHistory(carResume)
            }
            startActivity(Intent(this@CarDetailActivity, CarDetailActivity::class.java)
                    .putExtra(C.BuyCar.CAR_ID, carResume.getCar_id()))
        }

    }

    /**
     * 顶部点击返回上一级导航
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /* 点击按键 */

    /**
     * 我要砍价
     */
    fun bargain(view: View) {
        // dialog is declared before the builder chain so the OK listener can read it. By the time
        // a click can happen, create() has already assigned it.
        var dialog: BuyCarDialog? = null
        val builder = BuyCarDialog.Builder(this)

        dialog = builder.setTitle("我要砍价").setButtonText("提交信息")
                .setType(true)
                .setOkButtonListener(View.OnClickListener {
                    if (dialog != null) {
                        // An unparseable price entry leaves 0.0, which savePhone then rejects as
                        // an unreasonable price.
                        var price: Double = 0.0
                        try {

                            price = builder.getPrice().toDouble()

                        } catch (e: Exception) {

                        }
                        this@CarDetailActivity.savePhone(builder.getPhone(), price, (dialog)!!)
                    }
                }).create()

        dialog?.show()
    }

    /*
    * 咨询
    * */
    fun zixun(view: View) {
        SystemUtil.callPhone(this)
    }

    /**
     * 预约看车
     */
    fun yuyue(view: View) {
        // Same dialog flow as bargain, but in the booking mode, with no price field passed on.
        var dialog: BuyCarDialog? = null
        val builder = BuyCarDialog.Builder(this)

        dialog = builder.setTitle("预约看车").setButtonText("立即预约")
                .setType(false)
                .setOkButtonListener(View.OnClickListener {
                    if (dialog != null) {
                        this@CarDetailActivity.savePhone(builder.getPhone(), dialog!!)
                    }
                }).create()

        dialog?.show()
    }

    fun onIma(view: View) {
        try {
            // With no "pos" extra, PhotoActivity receives only the list. A null or
            // non-serializable list fails the cast and shows the toast.
            startActivity(Intent(this, PhotoActivity::class.java)
                    .putExtra("car_imgs", car?.getCar_imgs() as Serializable))
        } catch (e: Exception) {
            Toast.makeText(this, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
        }
    }

    /* 进行网络传输 */

    private fun savePhone(num: String, dialog: BuyCarDialog) {
        if (num.length == 0 || !StringUtils.isPhone(num)) {
            TToast(this@CarDetailActivity, "请输入正确的电话号码哦~")
            return
        }
        val call = ApiService.getInstance().saveBuyInfo(carId, SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0", num)
        //录入请求队列
        call.enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onShowMsg(msg: Array<String?>?) {
                super.onShowMsg(msg)
                if (msg != null && msg.size != 0) {
                    ToastDialog.Builder(this@CarDetailActivity).setContent(msg[0]).create().show()
                }
                // The dialog closes only when the server returns a message. On an error it stays
                // open, so the user can correct the input.
                dialog.dismiss()
            }

            override fun onShowErr(err: Array<String?>?) {
                super.onShowErr(err)
                if (err != null && err.size != 0) {
                    TToast(this@CarDetailActivity, err[0])
                }
            }

        })
    }

    /**
     * Bargain overload. The price is entered in units of ten thousand and multiplied by 10000
     * before being compared and sent. For example, entering 8.5 sends 85000. It is rejected when
     * the car price (0 if missing) is below that amount.
     */
    private fun savePhone(num: String, price: Double, dialog: BuyCarDialog) {
        if (num.length == 0 || !StringUtils.isPhone(num)) {
            TToast(this@CarDetailActivity, "请输入正确的电话号码哦~")
            return
        }

        if (price <= 0) {
            TToast(this@CarDetailActivity, "请输入合理的价格")
            return
        } else if ((car?.getCar_price() ?: 0) < 10000 * price) {
            TToast(this@CarDetailActivity, "价格不能大于售价哦~")
            return
        }


        // toInt() drops any fraction left after scaling. For example, 8.50005 becomes 85000.
        val call = ApiService.getInstance().saveBuyInfo(carId, SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0", num, (10000 * price).toInt())
        //录入请求队列
        call.enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onShowMsg(msg: Array<String?>?) {
                super.onShowMsg(msg)
                if (msg != null && msg.size != 0) {
                    ToastDialog.Builder(this@CarDetailActivity).setContent(msg[0]).setTitle("砍价成功").create().show()
                }
                dialog.dismiss()
            }

            override fun onShowErr(err: Array<String?>?) {
                super.onShowErr(err)
                if (err != null && err.size != 0) {
                    TToast(this@CarDetailActivity, err[0])
                }
            }

        })
    }

    /**
     * Passes both the model name and the car id. The id is always set here, but car_model_name is
     * null until the car has loaded.
     */
    fun onParameter(view: View) {
        startActivity(Intent(this, CarParameterActivity::class.java)
                .putExtra(C.BuyCar.CAR_NAME, car?.car_model_name)
                .putExtra(C.BuyCar.CAR_ID, carId))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Places the call again once the permission with code C.Permission.CALL_PHONE comes back
        // granted. A denied or empty result does nothing.
        if (requestCode == C.Permission.CALL_PHONE) {
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.callPhone(this)
            }
        }
    }

    /**
     * Removes the config entry that getWeb stored under this car's id.
     */
    override fun onDestroy() {
        super.onDestroy()
        // carId is null when the activity was started without a car id
        carId?.let { CarDetailUtil.removeMap(it) }
    }

}
