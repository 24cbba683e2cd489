/*
 * Collects four handwritten signatures in sequence in a bottom dialog and returns them as PNG byte
 * arrays. The step buttons drive a state machine on mStep. Next stores the current EPaper drawing
 * through sure(), then refreshView() updates the hint and buttons and nulls the slot of the step
 * now shown. Back undoes and returns to the earlier step, whose slot is nulled too, so it must be
 * signed again. The finish button stores the fourth signature and hands the array to
 * ISignCallback.
 */
package com.tellalix.finance.function.contract.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.lorvatix.mobile.library.epaper.EPaper
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.BaseBottomDialogFragment
import com.tellalix.finance.R
import com.tellalix.finance.function.contract.bean.HandSignStepEnum
import java.io.ByteArrayOutputStream

class HandSignFragmentDialog(val callback: ISignCallback) : BaseBottomDialogFragment() {
    /**
     * One slot per step in step order, so STEP_FIRST is index 0 and STEP_FOURTH is 3; a slot stays
     * null until its step is captured.
     */
    private val mSignArray = arrayOfNulls<ByteArray>(4)

    override fun attachLayout(): Int = R.layout.dialog_hand_sign_fragment

    override fun init() {
        setListener()
    }

    private var mStep = HandSignStepEnum.STEP_FIRST

    /**
     * On a null bitmap it shows a toast and stores nothing, leaving the slot unchanged.
     */
    private fun sure() {
        val bitmap = requireView().findViewById<EPaper>(R.id.ePaper).getBitmap() ?: run {
            context?.let { ToastUtil.toast(it, "生成签名失败") }
            return
        }
        // 绘制背景图片，先绘制白色背景，可根据需求设置为其它颜色
        val newBitmap = wrapBackground(bitmap, Color.WHITE, true)
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val byteArray = baos.toByteArray()
        baos.close()
        // The pad's bitmap was already recycled inside wrapBackground because recycle is true;
        // this frees the wrapped copy once its bytes exist.
        newBitmap.recycle()

        when (mStep) {
            HandSignStepEnum.STEP_FIRST -> {
                mSignArray[0] = byteArray
            }
            HandSignStepEnum.STEP_SECOND -> {
                mSignArray[1] = byteArray
            }
            HandSignStepEnum.STEP_THIRD -> {
                mSignArray[2] = byteArray
            }
            HandSignStepEnum.STEP_FOURTH -> {
                mSignArray[3] = byteArray
            }
        }
    }

    /**
     * Puts the color behind the source in a same-size copy, so transparent pixels take that color;
     * with recycle true the source must not be used afterwards.
     */
    private fun wrapBackground(bitmap: Bitmap, @ColorInt color: Int, recycle: Boolean): Bitmap {
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val width: Int = newBitmap.width
        val height: Int = newBitmap.height
        val baseRect = Rect(0, 0, width, height)

        // Fill first, then draw the strokes over it; the reverse order would hide them.
        newBitmap.eraseColor(color)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, baseRect, baseRect, null)

        if (recycle) {
            bitmap.recycle()
        }

        return newBitmap
    }


    /**
     * Nulls the slot of the step being shown, so a step reached again, forward or back, starts
     * with no stored image.
     */
    private fun refreshView() {
        when (mStep) {
            HandSignStepEnum.STEP_FIRST -> {
                requireView().findViewById<TextView>(R.id.tvSignHint).text = "请签署\"上述内容\""
                requireView().findViewById<ImageView>(R.id.ivStepNext).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvComplain).visibility = View.GONE
                mSignArray[0] = null
            }
            HandSignStepEnum.STEP_SECOND -> {
                requireView().findViewById<TextView>(R.id.tvSignHint).text = "请签署\"我已确认\""
                requireView().findViewById<ImageView>(R.id.ivStepNext).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvComplain).visibility = View.GONE
                mSignArray[1] = null
            }
            HandSignStepEnum.STEP_THIRD -> {
                requireView().findViewById<TextView>(R.id.tvSignHint).text = "请签署\"知悉\""
                requireView().findViewById<ImageView>(R.id.ivStepNext).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvComplain).visibility = View.GONE
                mSignArray[2] = null
            }
            HandSignStepEnum.STEP_FOURTH -> {
                requireView().findViewById<TextView>(R.id.tvSignHint).text = "请签署\"且无异议\""
                // Only the last step swaps the next arrow for the finish button, so the fourth
                // image is stored only by the tvComplain handler.
                requireView().findViewById<ImageView>(R.id.ivStepNext).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvComplain).visibility = View.VISIBLE
                mSignArray[3] = null
            }
        }
    }

    private fun setListener() {
        // For example, back from STEP_THIRD goes to STEP_SECOND and nulls index 1.
        requireView().findViewById<ImageView>(R.id.ivStepLast).setOnClickListener {
            when (mStep) {
                HandSignStepEnum.STEP_FIRST -> {
                    dismiss()
                }
                HandSignStepEnum.STEP_SECOND -> {
                    requireView().findViewById<EPaper>(R.id.ePaper).undo()
                    mStep = HandSignStepEnum.STEP_FIRST
                    refreshView()
                }
                HandSignStepEnum.STEP_THIRD -> {
                    requireView().findViewById<EPaper>(R.id.ePaper).undo()
                    mStep = HandSignStepEnum.STEP_SECOND
                    refreshView()
                }
                HandSignStepEnum.STEP_FOURTH -> {
                    requireView().findViewById<EPaper>(R.id.ePaper).undo()
                    mStep = HandSignStepEnum.STEP_THIRD
                    refreshView()
                }
            }
            // Runs after every branch, so the pad is empty for whichever step comes next.
            requireView().findViewById<EPaper>(R.id.ePaper).clear()
        }

        // refreshView nulls the new step's slot, not the one sure() just filled.
        requireView().findViewById<ImageView>(R.id.ivStepNext).setOnClickListener {
            sure()
            when (mStep) {
                HandSignStepEnum.STEP_FIRST -> {
                    mStep = HandSignStepEnum.STEP_SECOND
                }
                HandSignStepEnum.STEP_SECOND -> {
                    mStep = HandSignStepEnum.STEP_THIRD
                }
                HandSignStepEnum.STEP_THIRD -> {
                    mStep = HandSignStepEnum.STEP_FOURTH
                }
                else -> {}
            }
            refreshView()
            requireView().findViewById<EPaper>(R.id.ePaper).clear()
        }

        requireView().findViewById<TextView>(R.id.tvComplain).setOnClickListener {
            sure()
            // The array is passed as is, with null in any slot whose capture did not succeed.
            callback.confirm(mSignArray)
            dismiss()
        }

        // Wipes only the pad; stored images and the step stay unchanged.
        requireView().findViewById<TextView>(R.id.tvResign).setOnClickListener {
            requireView().findViewById<EPaper>(R.id.ePaper).clear()
        }
    }

    interface ISignCallback {
        fun confirm(array: Array<ByteArray?>)
    }

}
