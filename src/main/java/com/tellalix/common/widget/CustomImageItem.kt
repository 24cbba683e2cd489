/*
 * Renders one image tile whose whole look comes from assigning a Data object. The data setter
 * reads the scene and, in the upload scene, the bean's isUpdate state, then picks icons,
 * backgrounds, which overlays show, and where the image loads from. Construction inflates
 * widget_upload_image and caches its child views; the attribute constructor also reads a
 * placeholder drawable id first. Callers that change the same Data in place call showUpdate to
 * re-run the setter, and setOperateClickListner wires the corner button.
 */
package com.tellalix.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.tellalix.common.R
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.utils.StringUtils
import java.io.Serializable

/**
 * 自定义图的item
 */
class CustomImageItem : RelativeLayout {

    /**
     * The child views below are looked up once in init and are non-null for the life of the view,
     * which is why the setter dereferences them with !!.
     */
    private var tvImageType: TextView? = null
    private var tvUploadResult: TextView? = null
    private var ivOperation: ImageView? = null
    private var llUploading: LinearLayout? = null
    /**
     * Public so callers can reach the image view directly. The setter both clears its pending
     * Glide load and loads into it.
     */
    var ivImage: ImageView? = null
    private var rlUploadResult: RelativeLayout? = null
    private var rlRoot: RelativeLayout? = null
    /**
     * Placeholder drawable id taken from the imgResId attribute. It stays 0 unless the
     * two-argument constructor read it. The setter shows it again in the UPDATE_D state.
     */
    private var imgResId: Int = 0

    /**
     * Each assignment redraws the tile from scratch. Null is ignored and the previous Data and UI
     * are kept.
     */
    var data: Data? = null
        set(data) {
            if (data == null) return
            field = data
            // The corner icon follows operation: OPERATION_MAGNIFY shows the magnifier, and every
            // other value shows the delete icon.
            ivOperation!!.setImageResource(
                    if (Data.OPERATION_MAGNIFY == data.operation)
                        R.drawable.ic_magnifying
                    else
                        R.drawable.ic_delete_white
            )
            // A scene value other than the three constants matches no branch, so only the corner
            // icon above changes.
            when (data.scene) {
                Data.SCENE_UPLOAD -> when (data.uploadImageBean.isUpdate) {
                    UploadImageBean.UPDATE_D -> {
                        rlUploadResult!!.visibility = View.GONE
                        ivOperation!!.visibility = View.GONE
                        llUploading!!.visibility = View.GONE
                        tvImageType!!.visibility = View.VISIBLE
                        // Cancels any Glide request still bound to ivImage so a late result cannot
                        // replace the placeholder set on the next line.
                        Glide.with(this).clear(ivImage!!)
                        ivImage!!.setImageResource(imgResId)
                        // Icon shape comes from max and colour from isOptional. For example, max =
                        // 3 with isOptional = false gives ic_add_red, while max = 1 with
                        // isOptional = true gives ic_camera_gray.
                        val drawable =
                            resources.getDrawable(if (data.max > 1) if (!data.isOptional) R.drawable.ic_add_red else R.drawable.ic_add_gray else if (!data.isOptional) R.drawable.ic_camera_red else R.drawable.ic_camera_gray)
                        // setCompoundDrawables draws using the drawable's own bounds, so they must
                        // be set to its intrinsic size or nothing appears.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvImageType!!.setCompoundDrawables(null, drawable, null, null)
                        // Required slots get a solid tinted background and optional ones a dashed
                        // box, matching the red or gray icon chosen above.
                        rlRoot!!.setBackgroundResource(if (!data.isOptional) R.color.c_fffaf8 else R.drawable.shape_dashed_box)
                        tvImageType!!.setTextColor(
                            resources.getColor(if (!data.isOptional) R.color.c_ff5616 else R.color.c_9093ab)
                        )
                    }

                    // In-progress state: only the uploading indicator is visible, and the preview
                    // comes from the local file path.
                    UploadImageBean.UPDATE_P -> {
                        rlUploadResult!!.visibility = View.GONE
                        ivOperation!!.visibility = View.GONE
                        tvImageType!!.visibility = View.GONE
                        llUploading!!.visibility = View.VISIBLE
                        rlRoot!!.setBackgroundResource(R.color.c_F2F3F8)
                        // When imageType is 1, the local file is decoded and rotated 90 degrees
                        // counter-clockwise before display. Any other value lets Glide load the
                        // path as is.
                        if (data.uploadImageBean.imageType == 1) {
                            val bitmap =
                                BitmapFactory.decodeFile(data.uploadImageBean.localImg)
                            val m = Matrix()
                            m.postRotate((-90).toFloat())
                            val sBitmap = Bitmap.createBitmap(
                                bitmap, 0, 0,
                                bitmap.width, bitmap.height, m, true
                            )
                            Glide.with(this).load(sBitmap).into(ivImage!!)
                        } else {
                            Glide.with(this).load(data.uploadImageBean.localImg).into(ivImage!!)
                        }
                    }

                    // Success state: a translucent strip shows the bean's name, and the corner
                    // button becomes visible.
                    UploadImageBean.UPDATE_S -> {
                        rlUploadResult!!.visibility = View.VISIBLE
                        ivOperation!!.visibility = View.VISIBLE
                        tvImageType!!.visibility = View.GONE
                        llUploading!!.visibility = View.GONE
                        tvUploadResult!!.text = data.uploadImageBean.name
                        rlUploadResult!!.setBackgroundResource(R.color.c_66000000)
                        tvUploadResult!!.setCompoundDrawables(null, null, null, null)
                        rlRoot!!.setBackgroundResource(R.color.c_F2F3F8)
                        // The source string is the local path when non-empty, otherwise the
                        // checked remote img. The same choice is repeated for the decode and both
                        // Glide loads.
                        if (data.uploadImageBean.imageType == 1) {
                            val bitmap =
                                BitmapFactory.decodeFile(
                                    if (TextUtils.isEmpty(
                                            data.uploadImageBean.localImg
                                        )
                                    )
                                        StringUtils.checkImgUrl(data.uploadImageBean.img)
                                    else
                                        data.uploadImageBean.localImg
                                )
                            // decodeFile returns null when the string is not a decodable local
                            // file, for example a remote URL. The same string then goes to Glide
                            // unrotated.
                            if (bitmap == null) {
                                Glide.with(this).load(
                                    if (TextUtils.isEmpty(data.uploadImageBean.localImg))
                                        StringUtils.checkImgUrl(data.uploadImageBean.img)
                                    else
                                        data.uploadImageBean.localImg
                                ).into(ivImage!!)
                            } else {
                                val m = Matrix()
                                m.postRotate((-90).toFloat())
                                val sBitmap = Bitmap.createBitmap(
                                    bitmap, 0, 0,
                                    bitmap.width, bitmap.height, m, true
                                )
                                Glide.with(this).load(sBitmap).into(ivImage!!)
                            }
                        } else {
                            Glide.with(this).load(
                                if (TextUtils.isEmpty(
                                        data.uploadImageBean.localImg
                                    )
                                )
                                    StringUtils.checkImgUrl(data.uploadImageBean.img)
                                else
                                    data.uploadImageBean.localImg
                            ).into(ivImage!!)
                        }
                    }

                    // Failure state: a red-tinted strip with a fixed failure label and a leading
                    // fail icon, over the local preview.
                    UploadImageBean.UPDATE_F -> {
                        rlUploadResult!!.visibility = View.VISIBLE
                        ivOperation!!.visibility = View.VISIBLE
                        tvImageType!!.visibility = View.GONE
                        llUploading!!.visibility = View.GONE
                        tvUploadResult!!.text = "上传失败"
                        rlUploadResult!!.setBackgroundResource(R.color.c_7cff2c2c)
                        val drawable = resources.getDrawable(R.drawable.ic_upload_fail)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvUploadResult!!.setCompoundDrawables(drawable, null, null, null)
                        Glide.with(this).load(data.uploadImageBean.localImg).into(ivImage!!)
                        rlRoot!!.setBackgroundResource(R.color.c_F2F3F8)
                    }

                    else -> {
                        rlUploadResult!!.visibility = View.GONE
                        ivOperation!!.visibility = View.GONE
                        llUploading!!.visibility = View.GONE
                        val drawable =
                            resources.getDrawable(if (data.max > 1) if (!data.isOptional) R.drawable.ic_add_red else R.drawable.ic_add_gray else if (!data.isOptional) R.drawable.ic_camera_red else R.drawable.ic_camera_gray)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        if (tvImageType != null) {
                            tvImageType!!.setCompoundDrawables(null, drawable, null, null)
                        }
                        rlRoot!!.setBackgroundResource(if (!data.isOptional) R.color.c_fffaf8 else R.drawable.shape_dashed_box)
                        if (tvImageType != null) {
                            tvImageType!!.setTextColor(
                                resources.getColor(if (!data.isOptional) R.color.c_ff5616 else R.color.c_9093ab)
                            )
                        }
                    }
                }

                // Modification scene: a red warning icon replaces the type text, and the name
                // strip shows, but the corner button stays hidden.
                Data.SCENE_MODFICATION -> {
                    tvImageType!!.text = ""
                    rlRoot!!.setBackgroundResource(R.color.c_F2F3F8)
                    val drawable = resources.getDrawable(R.drawable.ic_warning_red)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvImageType!!.setCompoundDrawables(null, drawable, null, null)
                    // Here and in SCENE_SHOW the remote img is preferred and localImg is only the
                    // fallback, the reverse of the UPDATE_S order.
                    Glide.with(this).load(
                        if (TextUtils.isEmpty(data.uploadImageBean.img))
                            data.uploadImageBean.localImg
                        else
                            StringUtils.checkImgUrl(data.uploadImageBean.img)
                    ).into(ivImage!!)
                    rlUploadResult!!.visibility = View.VISIBLE
                    tvUploadResult!!.text = data.uploadImageBean.name
                    tvUploadResult!!.setCompoundDrawables(null, null, null, null)
                    ivOperation!!.visibility = View.GONE
                    tvImageType!!.visibility = View.VISIBLE
                    llUploading!!.visibility = View.GONE
                }
                //照片
                Data.SCENE_SHOW -> {
                    rlRoot!!.setBackgroundResource(R.color.c_F2F3F8)
                    Glide.with(this).load(
                        if (TextUtils.isEmpty(data.uploadImageBean.img))
                            data.uploadImageBean.localImg
                        else
                            StringUtils.checkImgUrl(data.uploadImageBean.img)
                    ).into(ivImage!!)

                    rlUploadResult!!.visibility = View.VISIBLE
                    tvUploadResult!!.text = data.uploadImageBean.name
                    tvUploadResult!!.setCompoundDrawables(null, null, null, null)
                    ivOperation!!.visibility = View.GONE
                    tvImageType!!.visibility = View.GONE
                    llUploading!!.visibility = View.GONE
                }
            }

        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * imgResId is read before init so that init's setImageResource shows the attribute's
     * placeholder.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val t = context.obtainStyledAttributes(attrs, R.styleable.CustomImageItem)
        imgResId = t.getResourceId(R.styleable.CustomImageItem_imgResId, 0)
        // The TypedArray must be recycled once its values are copied out.
        t.recycle()

        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * Every constructor ends here. After it returns, all cached child views are set.
     */
    fun init(context: Context) {
        val infater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // findViewById below can find them.
        infater.inflate(R.layout.widget_upload_image, this, true)
        tvImageType = findViewById(R.id.tv_image_type)
        tvUploadResult = findViewById(R.id.tv_upload_result)
        ivOperation = findViewById(R.id.iv_operation)
        llUploading = findViewById(R.id.ll_uploading)
        ivImage = findViewById(R.id.iv_image)
        rlUploadResult = findViewById(R.id.rl_upload_result)
        rlRoot = findViewById(R.id.rl_root)

        ivImage!!.setImageResource(imgResId)
        // During construction data is still null, so this assignment returns at the setter's first
        // check and changes nothing.
        data = data
    }

    /**
     * Re-runs the setter on the current Data so in-place changes, such as a new
     * uploadImageBean.isUpdate, reach the UI.
     */
    fun showUpdate() {
        if (data != null) data = data
    }

    /**
     * Serializable so a tile's state can be stored or passed whole. uploadImageBean must be
     * serializable too for that to succeed.
     */
    class Data : Serializable {

        /**
         * One of the SCENE_ constants; it selects the setter branch.
         */
        @UploadImageType
        var scene: Int = 0

        /**
         * One of the OPERATION_ constants; it selects the corner icon.
         */
        @ShowImgOperation
        var operation: Int = 0
        /**
         * False marks a required slot, drawn in red; true marks an optional slot, drawn in gray
         * with a dashed box.
         */
        var isOptional: Boolean = false

        var isDynamic: Boolean = false

        var uploadImageBean: UploadImageBean = UploadImageBean()

        /**
         * In the empty state, a value above 1 shows an add icon, and 1 or less shows a camera
         * icon.
         */
        var max = 1

        var min = 1

        var header: String? = null

        var id: String? = null


        constructor(uploadImageBean: UploadImageBean) {
            this.uploadImageBean = uploadImageBean
        }

        constructor() {}

        /**
         * Returns the entry to an empty upload slot with a magnify button and delegates the image
         * state reset to the bean.
         */
        fun restore() {
            scene = SCENE_UPLOAD

            operation = OPERATION_MAGNIFY

            if (uploadImageBean != null) {
                uploadImageBean.restore()
            }
        }

        companion object {
            val OPERATION_MAGNIFY = 0
            val OPERATION_DELETE = 1
            val SCENE_UPLOAD = 0
            val SCENE_SHOW = 1
            val SCENE_MODFICATION = 2
        }
    }

    /**
     * ivOperation is only visible in the UPDATE_S and UPDATE_F states. The operation value decides
     * whether a tap means magnify or delete, so the listener should check data.operation.
     */
    fun setOperateClickListner(onClickListener: View.OnClickListener) {
        ivOperation!!.setOnClickListener(onClickListener)


    }
}
