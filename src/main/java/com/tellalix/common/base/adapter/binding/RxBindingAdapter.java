/*
 * Data-binding adapters that set an ImageView's picture from layout attributes: a remote URL
 * loaded through Glide with an optional placeholder, or a local drawable resource id.
 */
package com.tellalix.common.base.adapter.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

public class RxBindingAdapter {

    /**
     * 网络资源加载
     */
    @BindingAdapter(value = {"imageUrl", "placeHolder"}, requireAll = false)
    public static void loadUrl(ImageView imageView, String imageUrl, Drawable placeholder) {
        // requireAll is false, so either attribute may be set alone; an unset one arrives as null.
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholder).into(imageView);
    }

    /**
     * 本地资源加载
     */
    @BindingAdapter(value = {"rUrl"}, requireAll = false)
    public static void loadUrl(ImageView imageView, int localRUrl) {
        imageView.setImageResource(localRUrl);
    }

}
