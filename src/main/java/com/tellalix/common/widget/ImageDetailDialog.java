/*
 * Full-screen dialog that pages through image URLs, loading each with Glide into a zoomable view
 * and showing either a position counter or a caller-supplied title above it. A setImages call
 * replaces the shared imageUrls and titles lists, refreshes the pager adapter and jumps to the
 * chosen page; the page-change listener then keeps the label in step as the user swipes. An
 * optional delete button reports the current page index to an OnDeleteListener and closes the
 * dialog; tapping the pager or any image also closes it.
 */
package com.tellalix.common.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellalix.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片显示dialog
 */
@SuppressLint("SetTextI18n")
public class ImageDetailDialog extends Dialog {
    /**
     * Kept for inflating pages and starting Glide loads in the adapter.
     */
    private Context context;
    private ImageAdapter imageAdapter;

    private TextView tvPosition;
    private ViewPager vpImages;

    private ImageView ivDelete;

    /**
     * Backing data for the adapter; replaced in place, never reassigned, so the adapter always
     * reads the current list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * When non-empty, the label shows titles.get(position) instead of a counter, so it needs an
     * entry for every image.
     */
    private List<String> titles = new ArrayList<>();

    private OnDeleteListener onDeleteListener;

    public interface OnDeleteListener {
        /**
         * Receives the index of the page shown when delete was tapped; the dialog itself does not
         * remove the image.
         */
        void onDelete(int position);
    }

    public ImageDetailDialog(@NonNull Context context) {
        super(context, R.style.FullScreenStyle);
        init(context);

        // The plain constructor hides the delete button.
        setDeleteEnabled(false);
    }

    public ImageDetailDialog(@NonNull Context context, boolean deleteAble, OnDeleteListener listener) {
        super(context, R.style.FullScreenStyle);
        init(context);

        setDeleteEnabled(deleteAble);
        onDeleteListener = listener;
    }

    public void setDeleteEnabled(boolean enabled) {
        ivDelete.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    /**
     * Field initializers, including the lists and onPageChangeListener, have already run by now,
     * so the pager listener registered here is not null.
     */
    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_detail, null);
        imageAdapter = new ImageAdapter();

        tvPosition = view.findViewById(R.id.tv_position);
        vpImages = view.findViewById(R.id.vp_content);
        vpImages.setAdapter(imageAdapter);

        // Tapping outside an image closes the dialog.
        vpImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vpImages.addOnPageChangeListener(onPageChangeListener);

        ivDelete = view.findViewById(R.id.iv_delete);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page index is read before dismissing; dismissal happens whether or
                // not a listener is set.
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(vpImages.getCurrentItem());
                }

                dismiss();
            }
        });

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        // getWindow can be null, so window setup is skipped in that case.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);

            window.setWindowAnimations(R.style.ImageDetailAnimStyle);
        }
    }

    public ImageDetailDialog setImage(String imageUrl) {
        setImages(Collections.singletonList(imageUrl));
        return this;
    }

    public ImageDetailDialog setImages(List<String> imageUrls) {
        setImages(imageUrls, 0);
        return this;
    }

    public ImageDetailDialog setImages(List<String> imageUrls, int selectedPosition) {
        // A null or empty list is ignored and the current images stay; titles are cleared so the
        // label falls back to the counter.
        if (imageUrls != null && imageUrls.size() > 0) {
            this.titles.clear();
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            // Notify before setCurrentItem so the pager knows the new page count; otherwise the
            // target index could be clamped to the old size.
            imageAdapter.notifyDataSetChanged();

            vpImages.setCurrentItem(selectedPosition);

            // The label is set directly because setCurrentItem may not fire onPageSelected when
            // the index is unchanged. Example: five URLs, position 2 gives "3/5"; a single URL
            // hides the label.
            tvPosition.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
            tvPosition.setText((selectedPosition + 1) + "/" + imageUrls.size());
        }
        return this;
    }

    @Nullable
    public ImageDetailDialog setImages(List<String> imageUrls, int selectedPosition, List<String> titles) {
        // Returns null instead of this when the list is null or empty or the position is -1, so
        // chained calls must check. titles must have at least selectedPosition + 1 entries, or get
        // below throws.
        if (imageUrls != null && imageUrls.size() > 0 && selectedPosition != -1) {
            this.titles.clear();
            this.titles.addAll(titles);
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            imageAdapter.notifyDataSetChanged();

            vpImages.setCurrentItem(selectedPosition);

            tvPosition.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
            tvPosition.setText(titles.get(selectedPosition));
            return this;
        }
        return null;
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new
            // URLs replace the old pictures even at the same index.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's view is its own key object, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
            PhotoView imageView = view.findViewById(R.id.iv_image);
            ProgressBar progressBar = view.findViewById(R.id.pb_loading);

            imageView.enable();
            loadImage(imageView, progressBar, position);
            // Each image closes the dialog on tap too, since the page view covers the pager.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Shows a spinner until Glide reports success or failure.
         */
        private void loadImage(final ImageView imageView, final ProgressBar progressBar, int position) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrls.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on and set the error or placeholder on
                            // the target as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // False lets Glide put the loaded drawable into the view itself.
                            return false;
                        }
                    }).into(imageView);
        }

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Chooses titles whenever the last setImages call supplied them, otherwise a one-based
            // counter, for example page 0 of 4 reads "1/4".
            if (!titles.isEmpty()) {
                tvPosition.setText(titles.get(position));
            } else {
                tvPosition.setText((position + 1) + "/" + imageUrls.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
