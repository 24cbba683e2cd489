/*
 * Opens the camera, a masked card camera or a photo picker from an Activity or BaseFragment, and
 * checks and reads camera and storage permissions. Each capture path creates an empty JPEG under
 * DCIM/hschefu and turns it into a Uri: FileProvider on Android 7.0 and above, a file Uri below.
 * It hands that Uri on as the output target and returns an ImgRequest with the Uri and absolute
 * path, so the caller can find the image when request code 7100 comes back. Picker results come
 * back under 7200. Callers run checkPermission first and, when it returns false, pass the system's
 * reply to toRequestPermissionsResult.
 */
package com.elnoria.hschefu.shop.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import android.util.Log
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.core.camera.MaskingCameraActivity
import com.elnoria.hschefu.shop.util.dtpermission.PermissionUtils
import me.iwf.photopicker.PhotoPicker
import java.io.File

/**
 * 调用相机拍照，照片保存在 DCIM 目录下，结果以请求码 7100 返回
 * @param photoName 照片名称
 * @param masking 遮罩类型
 */
fun Activity.toTakePhoto(photoName: String?,
                         @DrawableRes masking:Int? = null):ImgRequest{
    // Any exception from storage, FileProvider or the launch is caught here and gives an
    // ImgRequest with null Uri, null path and false, so callers must check that flag rather than
    // expect a throw.
    return try {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //调用相机
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //文件名
            val imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"
            //创建路径
            val path: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // The millisecond timestamp names the file, e.g. 123456 gives DCIM/hschefu/123456.jpg.
            val outputImage = File(path, imgName)
            try {
                // mkdirs builds the whole path as directories, including the jpg name itself, so
                // the hschefu folder ends up existing; delete then removes that empty leaf
                // directory so createNewFile can put a file in its place.
                outputImage.mkdirs()
                if (outputImage.exists()) {
                    outputImage.delete()
                }
                outputImage.createNewFile()
            } catch (e: Exception) {
                // Failures here are only printed, and the method goes on to build a Uri for the
                // file anyway.
                e.printStackTrace()
            }
            //根据不同安卓系统版本获取保存路径
            var imageUri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("toTakePhoto",AppManager.getInstance().packageName + ".provider")
                // The authority is the package name plus ".provider" and must match a FileProvider
                // whose paths cover DCIM; otherwise getUriForFile throws and the outer catch
                // returns the failed ImgRequest.
                imageUri = FileProvider.getUriForFile(this, AppManager.getInstance().packageName + ".provider", outputImage)
                //表示调用android7.0以上的相机
            } else {
                // Below Android 7.0 a plain file Uri goes to the camera app directly.
                imageUri = Uri.fromFile(outputImage)
            }
            val imagePath = outputImage.absolutePath
            // With EXTRA_OUTPUT set, the camera writes the full image to this Uri, so the caller
            // reads the photo from the path kept in the returned ImgRequest rather than from the
            // result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            //启动相机
            startActivityForResult(intent, 7100)
            ImgRequest(imageUri, imagePath, null, true)
        } else {
            TToast("SDcard不可用")
            ImgRequest(null, null, null,false)
        }
    }catch (e:Exception){
        ImgRequest(null, null, null,false)
    }
}

/**
 * 拍照  masking: 遮罩类型，默认 C.card.CARD_FRONT(正面)
 */
fun Activity.toTakeCard(photoName: String?,
                         masking:String = C.card.CARD_FRONT):ImgRequest {
    return try {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //调用相机
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //文件名
            val imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"
            //创建路径
            val path: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val outputImage = File(path, imgName)
            try {
                outputImage.mkdirs()
                if (outputImage.exists()) {
                    outputImage.delete()
                }
                outputImage.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //根据不同安卓系统版本获取保存路径
            var imageUri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("toTakePhoto",AppManager.getInstance().packageName + ".provider")
                imageUri = FileProvider.getUriForFile(this, AppManager.getInstance().packageName + ".provider", outputImage)
                //表示调用android7.0以上的相机
            } else {
                imageUri = Uri.fromFile(outputImage)
            }
            val imagePath = outputImage.absolutePath
            //启动相机
            startActivityForResult(Intent(this,MaskingCameraActivity::class.java).putExtra(MediaStore.EXTRA_OUTPUT, imageUri).putExtra("path",imagePath).putExtra("type",masking), 7100)
            // Unlike toTakePhoto, this keeps photoName in the returned ImgRequest.
            ImgRequest(imageUri, imagePath, photoName, true)
        } else {
            TToast("SDcard不可用")
            ImgRequest(null, null, null,false)
        }
    }catch (e: Exception){
        ImgRequest(null, null, null,false)
    }
}

/**
 * 调用相机拍照，照片保存在 DCIM 目录下，结果以请求码 7100 返回
 * @param photoName 照片名称
 * @param masking 遮罩类型
 */
fun BaseFragment.toTakePhoto(photoName: String?,
                                        @DrawableRes masking:Int?=null):ImgRequest{
    // Same flow as Activity.toTakePhoto, except that FileProvider gets the fragment's activity,
    // startActivityForResult is called on the fragment, and a failure shows a toast before
    // returning.
    return try {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //调用相机
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //文件名
            val imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"
            //创建路径
            val path: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val outputImage = File(path, imgName)
            try {
                outputImage.mkdirs()
                if (outputImage.exists()) {
                    outputImage.delete()
                }
                outputImage.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //根据不同安卓系统版本获取保存路径
            var imageUri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("toTakePhoto",AppManager.getInstance().packageName + ".provider")
                imageUri = FileProvider.getUriForFile(activity, AppManager.getInstance().packageName + ".provider", outputImage)
                //表示调用android7.0以上的相机
            } else {
                imageUri = Uri.fromFile(outputImage)
            }
            val imagePath = outputImage.absolutePath
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            //启动相机
            startActivityForResult(intent, 7100)
            ImgRequest(imageUri, imagePath, null, true)
        } else {
            TToast("SDcard不可用")
            ImgRequest(null, null, null,false)
        }
    }catch (e:Exception){
        TToast("拍照异常")
        ImgRequest(null, null, null,false)
    }
}

/**
 * Android 6.0 检查权限
 * @param requestCode 权限请求码
 */
fun Activity.checkPermission(requestCode:Int):Boolean{

    // Only permissions not yet held are collected, so a call made after everything is granted asks
    // for nothing and returns true.
    val needCheckPermissions:ArrayList<String> = arrayListOf()
    if (!PermissionUtils.has(this, Manifest.permission.CAMERA)) {
        needCheckPermissions.add(Manifest.permission.CAMERA)
    }
    if (!PermissionUtils.has(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        needCheckPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    // true means every permission is already held. false means a request was sent, and its result
    // arrives with requestCode.
    return if(needCheckPermissions.isNotEmpty()) {
        // ActivityCompat takes care of versions below 6.0, so this needs no SDK check, unlike the
        // fragment version.
        ActivityCompat.requestPermissions(this, needCheckPermissions.toTypedArray(),requestCode)
        false
    }else{
        true
    }
}

/**
 * Android 6.0 检查权限
 * @param requestCode 权限请求码
 */
fun BaseFragment.checkPermission(requestCode:Int):Boolean{
    val needCheckPermissions:ArrayList<String> = arrayListOf()
    if (!PermissionUtils.has(activity, Manifest.permission.CAMERA)) {
        needCheckPermissions.add(Manifest.permission.CAMERA)
    }
    if (!PermissionUtils.has(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        needCheckPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A missing write permission also adds READ_EXTERNAL_STORAGE. For example, with camera
        // granted but storage not, the request carries two entries.
        needCheckPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    return if(needCheckPermissions.isNotEmpty()) {
        // The fragment's requestPermissions is only called from Android 6.0 on, and its result
        // returns with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(needCheckPermissions.toTypedArray(), requestCode)
        }
        false
    }else{
        true
    }
}

/**
 * 调用图库，结果以请求码 7200 返回
 * @param maxPhotoNum 图片数量
 */
fun BaseFragment.toPickPhoto(maxPhotoNum:Int) {
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        // The selection is capped at maxPhotoNum, preview is turned off, and the picker starts
        // with the host activity under request code 7200.
        PhotoPicker.builder().setPhotoCount(maxPhotoNum)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowCamera(false)
                .start(activity, 7200)
    } else {
        TToast("SDcard不可用")
    }
}

/**
 * 调用图库，结果以请求码 7200 返回
 * @param maxPhotoNum 图片数量
 */
fun Activity.toPickPhoto(maxPhotoNum:Int) {
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        // Same picker setup as the fragment version, started directly from this activity.
        PhotoPicker.builder().setPhotoCount(maxPhotoNum)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowCamera(false)
                .start(this, 7200)
    } else {
        TToast("SDcard不可用")
    }
}

/**
 * Android 6.0 检查权限回调
 * 相机或存储权限有一项未授予时返回 false
 */
fun toRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray):Boolean {
    // The flag starts true and can only turn false, so one denied camera or write-storage entry
    // makes the result false. Entries outside the when, such as READ_EXTERNAL_STORAGE, are
    // ignored, and an empty permissions array gives true.
    var flag = true
    permissions.forEachIndexed { i, s ->
        when (s) {
            Manifest.permission_group.CAMERA,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE ->                         //拒绝授权
                if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false
                }
        }
    }
    return flag
}
