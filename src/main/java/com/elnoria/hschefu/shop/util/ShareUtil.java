/*
 * Builds share requests for WeChat chat, WeChat Moments and QQ through ShareSDK, or opens the
 * OnekeyShare picker, and reports each completed platform share to the backend. The constructor
 * initialises MobSDK and ShareSDK and keeps the ShareDialog parameters. Each platform method fills
 * a Platform.ShareParams with fallback title, text and image, then hands it to its platform along
 * with one shared PlatformActionListener. On completion that listener calls share(), which posts
 * the stored dialog parameters rather than the per-call arguments and then notifies the optional
 * ShareSuccessListener. Call setsListener before sharing, because the listener is read only when
 * the server replies.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.api.remote.ApiService;
import com.elnoria.hschefu.shop.api.remote.BaseCallBack;
import com.elnoria.hschefu.shop.bean.Resps;
import com.elnoria.hschefu.shop.interfaces.ShareSuccessListener;
import com.elnoria.hschefu.shop.widget.ShareDialog;
import com.mob.MobSDK;

import java.util.HashMap;

import retrofit2.Call;

public class ShareUtil {

    /**
     * Fallback texts, used only when a platform method receives empty content: shareType 0 picks
     * the car text, 1 the article text and 2 the other text, and any other value falls back to the
     * platform name.
     */
    private static final String SHARE_CAR_CONTENT = "我在示例平台发现了一辆优质好车，我看上的车你也会喜欢，快来帮我参谋参谋~";//设置分享车辆内容
    private static final String SHARE_ARTICLE_CONTENT = "快来看看我分享给你的文章，老司机有话说，二手车选哪些";//设置分享文章内容
    private static final String SHARE_OTHER_CONTENT = "比来比去还是觉得贵？示例平台微首付买车！不贵，真的不跪！";//设置分享其他内容
    private static final String SHARE_URL = "wap.shop.example";// 如果分享车辆没有连接  默认跳转的网址

    private OnekeyShare oks;
    private Context context;
    /**
     * Parameters from the share dialog. share() reads the channel, link, text, title, phone and
     * token from here after a platform reports success, so these fields are what gets recorded on
     * the server.
     */
    private ShareDialog.ShareParams mParams;
    /**
     * Optional and may stay null; in that case a successful report shows only the toast.
     */
    private ShareSuccessListener sListener;

    /**
     * SDK initialisation runs on every construction. MobSDK receives the application context,
     * while ShareSDK gets the given context, which is also kept for toasts, resources and platform
     * lookups.
     */
    public ShareUtil(Context context, ShareDialog.ShareParams mParams){
        oks = new OnekeyShare();
        this.context = context;
        this.mParams = mParams;
        MobSDK.init(context.getApplicationContext());
        ShareSDK.initSDK(context);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

    }
    public void setsListener(ShareSuccessListener listener){
        this.sListener = listener;
    }
    /**
     * Shows the one-key share picker with the given fields. No listener from this class is set on
     * oks here, so a share made through this path does not trigger share().
     */
    public void initShare(String title, String titleUrl, String text, String imagePath, String webUrl){
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(text);
        // 分享图片的地址
        oks.setImageUrl(imagePath);
        // 分享出去打开的网址
        oks.setUrl(webUrl);
        // 启动分享GUI
        oks.show(context);
    }
    /**
     * 微信分享
     */
    // shareType 0 为车辆   shareType 1为资讯文章   shareType2其他
    public void shareWechat(String title, String content, String imageUrl, String webUrl, int shareType){
        // An empty link aborts the share with only a log entry, so no platform is contacted and no
        // callback fires.
        if(TextUtils.isEmpty(webUrl)){
            Log.e("SHARE", "分享连接为空");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // An empty title falls back to the platform name.
        sp.setTitle(TextUtils.isEmpty(title) ? "示例平台" : title);
        //分享文本
        if(TextUtils.isEmpty(content)) {
            // For example, empty content with shareType 1 sends the article text, and empty
            // content with shareType 5 sends the platform name.
            switch (shareType) {
                case 0:
                    content = SHARE_CAR_CONTENT;
                    break;
                case 1:
                    content = SHARE_ARTICLE_CONTENT;
                    break;
                case 2:
                    content = SHARE_OTHER_CONTENT;
                    break;
                default:
                    content = "示例平台";
                    break;
            }
        }
        sp.setText(content);

        //没有图片时使用默认图标 否则 拼接OSS地址
        if (TextUtils.isEmpty(imageUrl)) {
            // Without an image URL, the bundled icon is decoded and sent as bitmap data instead of
            // a URL.
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.drawable.orange_rect_share_icon);
            sp.setImageData(bitmap);
        }else {
            // The stored path is appended directly to the OSS prefix with no separator added, so
            // imageUrl must already be relative to that prefix; a path such as car/1.jpg lands
            // right after it.
            sp.setImageUrl(PropertyUtils.getPropertiesOss() + imageUrl);
        }

        //设置网页URl http webURL分享出去打开网址
        if(TextUtils.isEmpty(webUrl)){
            sp.setUrl(SHARE_URL);
        }else {
            sp.setUrl(webUrl);
        }

        //设置分享格式 4代表网页分享
        sp.setShareType(4);
        //分享回调
        Platform wechat =ShareSDK.getPlatform(context, Wechat.NAME);
        // The shared listener is attached before share(sp), so completion, error and cancel all go
        // to the same handlers below.
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }
    /**
     * qq分享
     */
    // shareType 0 为车辆   shareType 1为资讯文章   shareType2其他
    public void shareQQ(String title, String titleUrl, String content, String imageUrl, String webUrl, int shareType){
        // Same flow as shareWechat, except that the target platform is QQ and titleUrl is passed
        // through unchanged, even when it is null.
        if(TextUtils.isEmpty(webUrl)){
            Log.e("SHARE", "分享连接为空");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(TextUtils.isEmpty(title) ? "示例平台" : title);
        //分享文本
        if(TextUtils.isEmpty(content)) {
            switch (shareType) {
                case 0:
                    content = SHARE_CAR_CONTENT;
                    break;
                case 1:
                    content = SHARE_ARTICLE_CONTENT;
                    break;
                case 2:
                    content = SHARE_OTHER_CONTENT;
                    break;
                default:
                    content = "示例平台";
                    break;
            }
        }
        sp.setText(content);

        //没有图片时使用默认图标 否则 拼接OSS地址
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.drawable.orange_rect_share_icon);
            sp.setImageData(bitmap);
        }else {
            sp.setImageUrl(PropertyUtils.getPropertiesOss() + imageUrl);
        }
        sp.setTitleUrl(titleUrl);
        //设置网页URl http webURL分享出去打开网址
        if(TextUtils.isEmpty(webUrl)){
            sp.setUrl(SHARE_URL);
        }else {
            sp.setUrl(webUrl);
        }

        //设置分享格式 4代表网页分享
        sp.setShareType(4);

        //分享回调
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(sp);
    }
    /**
     * 朋友圈分享
     */
    // shareType 0 为车辆   shareType 1为资讯文章   shareType2其他
    public void shareWechatFriend(String title,String content, String imageUrl, String webUrl, int shareType){
        // Same flow as shareWechat, targeting WeChat Moments; the title, text, image and link
        // fallbacks are identical.
        if(TextUtils.isEmpty(webUrl)){
            Log.e("SHARE", "分享连接为空");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(TextUtils.isEmpty(title) ? "示例平台" : title);
        //分享文本
        if(TextUtils.isEmpty(content)) {
            switch (shareType) {
                case 0:
                    content = SHARE_CAR_CONTENT;
                    break;
                case 1:
                    content = SHARE_ARTICLE_CONTENT;
                    break;
                case 2:
                    content = SHARE_OTHER_CONTENT;
                    break;
                default:
                    content = "示例平台";
                    break;
            }
        }
        sp.setText(content);

        //没有图片时使用默认图标 否则 拼接OSS地址
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.drawable.orange_rect_share_icon);
            sp.setImageData(bitmap);
        }else {
             sp.setImageUrl(PropertyUtils.getPropertiesOss() + imageUrl);
        }


        //设置网页URl http webURL分享出去打开网址
        if(TextUtils.isEmpty(webUrl)){
            sp.setUrl(SHARE_URL);
        }else {
            sp.setUrl(webUrl);
        }

        //设置分享格式 4代表网页分享
        sp.setShareType(4);

        //分享回调
        Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);

    }

    /**
     * 分享监听
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        // onComplete only starts the backend report. The success toast waits for the server reply,
        // so a report that fails shows nothing from this class.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //分享成功以后访问网络
           share();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors and cancellations only show a toast; nothing is reported and sListener is not
            // called.
            Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(context,"分享取消",Toast.LENGTH_SHORT).show();
        }
    };

    private void share() {
        // The request body: shareType carries the dialog's channel, result is always 1 because
        // this runs only after a completed share, and link, content and title come from mParams.
        HashMap<String, String> map = new HashMap<>();
        map.put("shareType", mParams.shareChannel);
        map.put("result", "1");
        map.put("link", mParams.url);
        map.put("content", mParams.text);
        map.put("title", mParams.title);
        // mobile and extra are left out of the map when null; extra carries the token.
        if (mParams.phone != null) {
            map.put("mobile", mParams.phone);
        }
        if (mParams.token != null) {
            //token
            map.put("extra", mParams.token);
        }
        //分享成功以后调用后台分享接口
        ApiService.getInstance().share(map).enqueue(new BaseCallBack<Resps>() {
            // Only a successful reply shows the success toast and notifies sListener.
            @Override
            public void onSuccess(@NonNull Resps response) {
                super.onSuccess(response);
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                if (sListener != null) {
                    sListener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<Resps> call, Throwable t) {
                // Failures are left to BaseCallBack; no toast or listener call happens here.
                super.onFailure(call, t);

            }
        });

    }


}
