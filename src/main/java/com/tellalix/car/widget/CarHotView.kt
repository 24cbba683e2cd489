/*
 * Shows a block of hot car brands: a five-column grid and up to three image slots, each opening
 * the "/car/series" route with the tapped brand's id and name. Every constructor runs init, which
 * inflates the layout and wires the click handlers. A caller then invokes getHot, passing a
 * ComponentCallbacks to resolve the repository and an RxManager to run the request. The response
 * fills the grid from hotBrandOne and the image slots from hotBrandTwo, and shows or hides each
 * part and the whole view.
 */
package com.tellalix.car.widget

import android.content.ComponentCallbacks
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.tellalix.car.R
import com.tellalix.car.adapter.CarHotAdapter
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.bean.CarBrandVO
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.model.event.MessageBeanEvent

import kotlinx.android.synthetic.main.view_car_hot.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.koin.android.ext.android.get

class CarHotView : LinearLayout {

    constructor(context: Context) : super(context){
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context)
    }

    lateinit var hotview : View
    lateinit var adapter : CarHotAdapter
    private fun init(context: Context){
        // The layout is inflated with attachToRoot false and then added by hand. The synthetic
        // accessors below, such as tv_car_more and rv_one, look up children of this view, so they
        // resolve only after addView.
        hotview = LayoutInflater.from(context).inflate(R.layout.view_car_hot, this, false)
        addView(hotview)

        tv_car_more.onClick {
            // Tapping "more" posts a MessageBeanEvent with value 2 on the default EventBus. This
            // view does not handle that event itself.
            EventBus.getDefault().post(MessageBeanEvent(2))
        }

        adapter = CarHotAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CarBrandVO
            ARouter.getInstance().build("/car/series")
                    .withInt("brandId", bean.carBrandId)
                    .withString("carBrandName", bean.carBrandName)
                    .navigation()
        }

        rv_one.setHasFixedSize(true)
        rv_one.layoutManager = GridLayoutManager(context,5)
        rv_one.adapter = adapter
    }

    /**
     * The repository is resolved once, through the first callback's get. Later calls reuse it even
     * if they pass a different callback.
     */
    var repostiory : CarRepostiory? = null
    fun getHot(callback: ComponentCallbacks, rxManager: RxManager){
        if(repostiory == null){
            repostiory = callback.get<CarRepostiory>()
        }
        // The second lambda is the error handler and is empty. A failed request therefore leaves
        // the current content and visibility unchanged.
        repostiory?.getHotBrand()?.request(rxManager,{
            if(it != null){
                if(it.hotBrandTwo.isNullOrEmpty()){
                    hot_vew_layout_two.visibility = View.GONE
                }else {
                    setHotTwo(it.hotBrandTwo)
                    hot_vew_layout_two.visibility = View.VISIBLE
                }
                if(it.hotBrandOne.isNullOrEmpty()){
                    rv_one.visibility = View.GONE
                }else {
                    adapter.setNewData(it.hotBrandOne)
                    rv_one.visibility = View.VISIBLE
                }

                // Hide the whole view only when both brand lists are empty
                if(it.hotBrandOne.isNullOrEmpty() && it.hotBrandTwo.isNullOrEmpty()){
                    visibility = View.GONE
                }else {
                    visibility = View.VISIBLE
                }
            }else{
                // A null result hides the whole view.
                visibility = View.GONE
            }
        }){

        }
    }

    // Only the first three brands are shown, one per image slot
    private fun setHotTwo(bean: List<CarBrandVO>?) {
        // Every slot is cleared first, so a slot with no matching brand shows no image and opens
        // nothing.
        listOf(iv_one, iv_two, iv_three).forEach {
            it.setImageDrawable(null)
            it.setOnClickListener(null)
        }
        // Indices above 2 match no branch. For example, a list of two brands fills iv_one and
        // iv_two and leaves iv_three blank, since it was cleared above.
        bean?.forEachIndexed { index, carBrandVO ->
            when(index){
                0 ->{
                    iv_one.loadImage(this@CarHotView, carBrandVO.backImg)
                    // Each click lambda captures its own carBrandVO, so a slot opens the same
                    // brand whose image it shows.
                    iv_one.onClick {
                        ARouter.getInstance().build("/car/series")
                                .withInt("brandId", carBrandVO.carBrandId)
                                .withString("carBrandName", carBrandVO.carBrandName)
                                .navigation()
                    }
                }
                1 ->{
                    iv_two.loadImage(this@CarHotView, carBrandVO.backImg)
                    iv_two.onClick {
                        ARouter.getInstance().build("/car/series")
                                .withInt("brandId", carBrandVO.carBrandId)
                                .withString("carBrandName", carBrandVO.carBrandName)
                                .navigation()
                    }
                }
                2 ->{
                    iv_three.loadImage(this@CarHotView, carBrandVO.backImg)
                    iv_three.onClick {
                        ARouter.getInstance().build("/car/series")
                                .withInt("brandId", carBrandVO.carBrandId)
                                .withString("carBrandName", carBrandVO.carBrandName)
                                .navigation()
                    }
                }
            }
        }
    }

}
