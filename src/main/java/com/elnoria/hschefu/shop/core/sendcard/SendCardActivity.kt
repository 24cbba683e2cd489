/*
 * Collects three card photos for identity verification and uploads them. The slots are front,
 * opposite and positive. Tapping a slot records it in photoType and opens an action sheet for
 * camera or gallery. After the permission check, PhotoUtil starts the capture, and
 * onActivityResult passes the result to notifyImage. notifyImage merges the image, shows it
 * locally, queues it on OSSUtil and shows the uploading dialog. The upload result comes back as a
 * CardImageBean event in refreshCard, which saves the URL in the shared CardMessageManager for the
 * slot in photoType. checkCommit then enables the next button once the manager reports no empty
 * card URL. The manager is cleared when the screen is destroyed.
 */
package com.elnoria.hschefu.shop.core.sendcard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.UserCardBean
import com.elnoria.hschefu.shop.bean.info.CardImageBean
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.OSSUtil
import com.elnoria.hschefu.shop.util.PermissionUtil
import com.elnoria.hschefu.shop.util.PhotoUtil
import com.elnoria.hschefu.shop.widget.IOSTextDialog
import com.elnoria.hschefu.shop.widget.UploadingDialog
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast
import com.elnoria.hschefu.shop.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.shop.widget.dialog.dialog.widget.ActionSheetDialog
import com.yanzhenjie.permission.Permission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendCardActivity : BaseActivity() {

  /**
   * Slot the current pick and upload belong to. It is set by the three slot click handlers and
   * read by notifyCard, refreshCard and the camera call.
   */
  var photoType = C.card.CARD_FRONT
  private var cardImageBean = CardImageBean()
  /**
   * Taken from the "state" extra; -1 means a new, blank submission. It is passed on unchanged to
   * SendCardMessageActivity.
   */
  private var state = -1
  /**
   * Created lazily by showUploading and set back to null on dismiss, so each upload gets a fresh
   * dialog.
   */
  private var dialog: UploadingDialog? = null
  /**
   * Picker chosen in the action sheet: 0 for camera, 1 for gallery. notifyImage branches on it,
   * and while it is still -1 a result does nothing.
   */
  var mChooseType = -1

  override fun getLayoutResource(): Int {
    return R.layout.activity_send_card
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppManager.getInstance().register(this)
    // States 2 and 3 load the saved card info; only state 2 shows the error zone with the failure
    // reason. State -1 starts empty, and any other value shows a toast and finishes.
    state = intent.getIntExtra("state", -1)
    if (state == 2) {
      getMessageInfo()
      findViewById<RelativeLayout>(R.id.error_zone).visibility = View.VISIBLE
    } else if (state == 3) {
      getMessageInfo()
      findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
    } else if (state == -1) {
      findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
    } else {
      CustomToast.Tsuccess(this, "该状态不允许提交审核")
      // finish() does not end onCreate, so the lines after it and initView still run before the
      // activity closes.
      finish()
      findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
    }
    initView()
  }

  private fun getMessageInfo() {
    // Loads the saved card asynchronously. On success it formats the time, caches the bean in
    // CardMessageManager and then redraws from that cache. No failure handler is overridden here,
    // so failures get only the BaseCallBack behaviour.
    ApiService.getInstance().cardInfo.enqueue(object : BaseCallBack<Resps<UserCardBean>>() {
      override fun onSuccess(response: Resps<UserCardBean>) {
        super.onSuccess(response)
        response.data.formatTime()
        CardMessageManager.saveBean(response.data)
        refreshInfo()
      }
    })
  }

  private fun refreshInfo() {
    // Marks all three slots as filled, with delete, full-view and success icons, whether or not
    // each URL is present. checkCommit at the end decides whether submission is allowed.
    ImageUtil.loadImaForIcon(this, CardMessageManager.getInstence().frontUrl, findViewById<ImageView>(R.id.card_front))
    findViewById<ImageView>(R.id.card_front_delete).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_front_full).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_front_success).visibility = View.VISIBLE

    ImageUtil.loadImaForIcon(this, CardMessageManager.getInstence().backUrl, findViewById<ImageView>(R.id.card_opposite))
    findViewById<ImageView>(R.id.card_opposite_delete).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_opposite_full).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_opposite_success).visibility = View.VISIBLE

    ImageUtil.loadImaForIcon(this, CardMessageManager.getInstence().handUrl, findViewById<ImageView>(R.id.card_positive))
    findViewById<ImageView>(R.id.card_positive_delete).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_positive_full).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.card_positive_success).visibility = View.VISIBLE

    // The reason text is set in every loaded state, though only state 2 makes the error zone
    // visible.
    findViewById<TextView>(R.id.error_reason).setText("认证失败原因：" + CardMessageManager.getInstence().msg)
    checkCommit()
  }

  private fun showUploading() {
    // Reuses an existing dialog if one is still open rather than stacking a second one.
    if (dialog == null) {
      dialog = UploadingDialog.Builder(this).create()
    }
    dialog?.loadingStart()
    dialog?.show()
  }

  private fun dismissUploading() {
    if (dialog != null) {
      dialog?.loadingComplete()
      dialog?.dismiss()
      dialog = null
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears the shared card store so that a later instance of this screen starts empty.
    CardMessageManager.clear()
    AppManager.getInstance().unregister(this)
  }

  /**
   * Receives upload results on the main thread. isUpdate 500 means failure and 200 means success;
   * other values, such as the 0 set when queuing, are ignored. The slot is taken from photoType,
   * not from the event's own type, and any exception is swallowed.
   */
  @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
  fun refreshCard(mainEven: CardImageBean) {
    try {
      if (mainEven.isUpdate == 500) {
        CustomToast.Terror(this, "图片上传失败")
        // On failure, the slot goes back to its example image and its stored URL is cleared before
        // the dialog closes.
        deleteCardImage(photoType)
        dismissUploading()
      } else if (mainEven.isUpdate == 200) {
        if (photoType == C.card.CARD_FRONT) {
          CardMessageManager.saveCardFront(mainEven.img)
          ImageUtil.loadImaForIcon(this, mainEven.img, findViewById<ImageView>(R.id.card_front))
          checkCommit()
          dismissUploading()
        } else if (photoType == C.card.CARD_OPPOSITE) {
          CardMessageManager.saveCardBack(mainEven.img)
          ImageUtil.loadImaForIcon(this, mainEven.img, findViewById<ImageView>(R.id.card_opposite))
          checkCommit()
          dismissUploading()
        } else if (photoType == C.card.CARD_POSITIVE) {
          CardMessageManager.saveCardHand(mainEven.img)
          ImageUtil.loadImaForIcon(this, mainEven.img, findViewById<ImageView>(R.id.card_positive))
          checkCommit()
          dismissUploading()
        }
      }
    } catch (e: Exception) {

    }
  }

  private fun checkCommit() {
    // setOnClickListener makes a view clickable. This is why initView calls checkCommit only after
    // attaching the next-button listener; otherwise the button would stay clickable with empty
    // slots.
    if (!CardMessageManager.getInstence().isCardUrlEmpty) {
      findViewById<Button>(R.id.next_button).isClickable = true
      findViewById<Button>(R.id.next_button).setBackgroundResource(R.color.txt_check_true_color)
    } else {
      findViewById<Button>(R.id.next_button).isClickable = false
      findViewById<Button>(R.id.next_button).setBackgroundResource(R.color.button_unclickable)
    }
  }

  override fun onBackPressed() {
    // Back asks for confirmation. Confirming finishes the screen and clears CardMessageManager at
    // once, rather than waiting for onDestroy.
    IOSTextDialog.Builder(this)
      .setContentText("确认放弃您已填写的信息？")
      .setConfirmListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          this@SendCardActivity.finish()
          CardMessageManager.clear()
        }
      })
      .create().show()
  }

  private fun initView() {
    findViewById<TextView>(R.id.title_label).text = "身份验证"
    findViewById<Button>(R.id.btnRight).visibility = View.GONE
    findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        this@SendCardActivity.onBackPressed()
      }
    })
    findViewById<ImageView>(R.id.card_front_full).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Each full-view icon opens FullPhotoActivity with the stored URL for its slot under the
        // "img" extra.
        this@SendCardActivity.startActivity(Intent(this@SendCardActivity, FullPhotoActivity::class.java).putExtra("img", CardMessageManager.getInstence().frontUrl))
      }
    })
    findViewById<ImageView>(R.id.card_opposite_full).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        this@SendCardActivity.startActivity(Intent(this@SendCardActivity, FullPhotoActivity::class.java).putExtra("img", CardMessageManager.getInstence().backUrl))
      }
    })
    findViewById<ImageView>(R.id.card_positive_full).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        this@SendCardActivity.startActivity(Intent(this@SendCardActivity, FullPhotoActivity::class.java).putExtra("img", CardMessageManager.getInstence().handUrl))
      }
    })
    findViewById<ImageView>(R.id.card_front).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Both the bean type and photoType are set before the sheet opens. The camera result and
        // the later upload event then belong to this slot.
        cardImageBean.type = C.card.CARD_FRONT
        photoType = C.card.CARD_FRONT
        this@SendCardActivity.showActionSheetDialog()
      }
    })
    findViewById<ImageView>(R.id.card_front_delete).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        deleteCardImage(C.card.CARD_FRONT)
      }
    })
    findViewById<ImageView>(R.id.card_opposite).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        cardImageBean.type = C.card.CARD_OPPOSITE
        photoType = C.card.CARD_OPPOSITE
        this@SendCardActivity.showActionSheetDialog()
      }
    })
    findViewById<ImageView>(R.id.card_opposite_delete).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        deleteCardImage(C.card.CARD_OPPOSITE)
      }
    })
    findViewById<ImageView>(R.id.card_positive).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        cardImageBean.type = C.card.CARD_POSITIVE
        photoType = C.card.CARD_POSITIVE
        this@SendCardActivity.showActionSheetDialog()
      }
    })
    findViewById<ImageView>(R.id.card_positive_delete).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        deleteCardImage(C.card.CARD_POSITIVE)
      }
    })
    findViewById<Button>(R.id.next_button).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Passes state on, so the next step knows whether this is a new submission or a
        // resubmission.
        this@SendCardActivity.startActivity(Intent(this@SendCardActivity, SendCardMessageActivity::class.java).putExtra("state", state))
      }
    })
    findViewById<Button>(R.id.cancel_button).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        IOSTextDialog.Builder(this@SendCardActivity)
          .setContentText("确认放弃您已填写的信息？")
          .setConfirmListener(object : View.OnClickListener {
            override fun onClick(v: View) {
              // Only finishes here; the shared store is still cleared afterwards in onDestroy.
              this@SendCardActivity.finish()
            }
          })
          .create().show()
      }
    })
    // Sets the initial button state after every listener is attached, including the next button's,
    // which would otherwise leave it clickable.
    checkCommit()
  }

  private fun deleteCardImage(type: String) {
    // Puts the example image back, hides the delete, full-view and success icons, and shows the
    // hint text. It also saves null as the slot's URL, so checkCommit disables the next button
    // again.
    if (type == C.card.CARD_FRONT) {
      findViewById<ImageView>(R.id.card_front).setImageResource(R.mipmap.card_front_example)
      findViewById<ImageView>(R.id.card_front_delete).visibility = View.GONE
      findViewById<ImageView>(R.id.card_front_full).visibility = View.GONE
      findViewById<ImageView>(R.id.card_front_success).visibility = View.GONE
      findViewById<TextView>(R.id.front_text).visibility = View.VISIBLE
      CardMessageManager.saveCardFront(null)
      checkCommit()
    } else if (type == C.card.CARD_OPPOSITE) {
      findViewById<ImageView>(R.id.card_opposite).setImageResource(R.mipmap.card_background_example)
      findViewById<ImageView>(R.id.card_opposite_delete).visibility = View.GONE
      findViewById<ImageView>(R.id.card_opposite_full).visibility = View.GONE
      findViewById<ImageView>(R.id.card_opposite_success).visibility = View.GONE
      findViewById<TextView>(R.id.back_text).visibility = View.VISIBLE
      CardMessageManager.saveCardBack(null)
      checkCommit()
    } else if (type == C.card.CARD_POSITIVE) {
      findViewById<ImageView>(R.id.card_positive).setImageResource(R.mipmap.card_positive_example)
      findViewById<ImageView>(R.id.card_positive_delete).visibility = View.GONE
      findViewById<ImageView>(R.id.card_positive_full).visibility = View.GONE
      findViewById<ImageView>(R.id.card_positive_success).visibility = View.GONE
      findViewById<TextView>(R.id.hand_text).visibility = View.VISIBLE
      CardMessageManager.saveCardHand(null)
      checkCommit()
    }
  }

  private fun showActionSheetDialog() {
    // The order matters: position 0 is the camera and position 1 is the gallery, matching the
    // branches below.
    val stringItems = arrayOf("拍照", "从手机相册选择")
    val dialog = ActionSheetDialog(this@SendCardActivity, stringItems, null)
    dialog.isTitleShow(false).layoutAnimation(null).show()
    dialog.setOnOperItemClickL(object : OnOperItemClickL {
      override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {

          0 -> {
            mChooseType = 0
            // The camera needs both the CAMERA and STORAGE groups. If permission is refused,
            // onFailed does nothing and the slot is left as it was.
            PermissionUtil.requestPermission(this@SendCardActivity, object : PermissionUtil.OnPermissionListener {
              override fun onSuccess() {
                PhotoUtil.takePhoto(this@SendCardActivity, photoType)
              }

              override fun onFailed() {}
            }, Permission.Group.CAMERA, Permission.Group.STORAGE)
          }
          1 -> {
            mChooseType = 1
            PermissionUtil.requestPermission(this@SendCardActivity, object : PermissionUtil.OnPermissionListener {
              override fun onSuccess() {
                // The gallery is opened with a count of 1, and notifyImage reads only the first
                // selected path.
                PhotoUtil.pickPhoto(this@SendCardActivity, 1)
              }

              override fun onFailed() {}
            }, Permission.Group.STORAGE)
          }
        }
        // Closes the sheet right after the permission request starts, whatever the permission
        // outcome.
        dialog.dismiss()
      }
    })
  }

  /**
   * Shows the picked image at once from its local URI and marks the slot as filled, before the
   * upload has reported success or failure.
   */
  private fun notifyCard(uri: Uri) {
    if (photoType == C.card.CARD_FRONT) {
      findViewById<ImageView>(R.id.card_front).run { setCropToPadding(true) }
      findViewById<ImageView>(R.id.card_front).setImageURI(uri)
      findViewById<ImageView>(R.id.card_front_delete).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_front_full).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_front_success).visibility = View.VISIBLE
      findViewById<TextView>(R.id.front_text).visibility = View.GONE
    } else if (photoType == C.card.CARD_OPPOSITE) {
      findViewById<ImageView>(R.id.card_opposite).run { setCropToPadding(true) }
      findViewById<ImageView>(R.id.card_opposite).setImageURI(uri)
      findViewById<ImageView>(R.id.card_opposite_delete).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_opposite_full).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_opposite_success).visibility = View.VISIBLE
      findViewById<TextView>(R.id.back_text).visibility = View.GONE
    } else if (photoType == C.card.CARD_POSITIVE) {
      findViewById<ImageView>(R.id.card_positive).run { setCropToPadding(true) }
      findViewById<ImageView>(R.id.card_positive).setImageURI(uri)
      findViewById<ImageView>(R.id.card_positive_delete).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_positive_full).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.card_positive_success).visibility = View.VISIBLE
      findViewById<TextView>(R.id.hand_text).visibility = View.GONE
    }
  }

  /**
   * The camera path keeps the existing cardImageBean, with the type set on click. The gallery
   * path replaces it with a fresh CardImageBean.
   */
  private fun notifyImage(data: Intent?) {
    // Branches on the picker chosen in the action sheet; requestCode is not checked by the caller.
    when (mChooseType) {

      0 -> {
        // Camera path: the photo path comes from PhotoUtil.mCurrentTakePhoto. The !! throws if
        // PhotoUtil holds no current photo.
        PhotoUtil.galleryAddPic(this)
        // isUpdate 0 marks the bean as pending. refreshCard acts only on 200 or 500, so this value
        // is never taken as a result.
        cardImageBean.isUpdate = 0
        cardImageBean.localImg = ImageUtil.meargeImage(this, PhotoUtil.mCurrentTakePhoto!!.absolutePath)
        val uri = Uri.parse(cardImageBean.localImg)
        notifyCard(uri)
        // Queues the bean for upload; the safe call skips queuing when OSSUtil.instance() returns
        // null.
        OSSUtil.instance()?.addQueue(cardImageBean)
        showUploading()
      }
      1 -> {
        // Gallery results arrive as a string list under "SELECTED_PHOTOS". A missing intent or an
        // empty list leaves the slot unchanged and opens no dialog.
        val mSelected = if (data != null) data.getStringArrayListExtra("SELECTED_PHOTOS") else null
        if (mSelected != null && !mSelected.isEmpty()) {
          cardImageBean = CardImageBean()
          cardImageBean.localImg = ImageUtil.meargeImage(this, mSelected.get(0))
          cardImageBean.isUpdate = 0
          val uri = Uri.parse(cardImageBean.localImg)
          notifyCard(uri)
          OSSUtil.instance()?.addQueue(cardImageBean)
          showUploading()
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the slot as it was.
    if (resultCode == Activity.RESULT_OK) {
      notifyImage(data)
    }
  }
}
