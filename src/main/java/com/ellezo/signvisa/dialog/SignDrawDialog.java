/*
 * Builds and shows a bottom-sheet signing panel with one drawing page per requested item. Callers
 * set type, contents and contentHint before show(). Type "1" makes one page per content entry with
 * arrows to move between them; any other type makes a single page. The package's listeners share
 * drawingViews and type to undo, page, dismiss and save, and the save listener reports file paths
 * through the BatchUploadCallback.
 */
package com.ellezo.signvisa.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.DrawPagerAdapter;
import com.ellezo.signvisa.callback.BatchUploadCallback;
import com.ellezo.signvisa.view.DrawingBocView;
import com.ellezo.signvisa.view.NoScrollBocViewPager;

import java.util.ArrayList;
import java.util.List;

public final class SignDrawDialog {
    public BottomSheetDialog dialog;
    private List<View> views = new ArrayList<>();
    /**
     * The save listener fills this with one PNG path per saved page.
     */
    List<String> savedPaths = new ArrayList<>();
    /**
     * Number of drawing pages: the size of contents for type "1", otherwise 1.
     */
    int pageCount;
    String type;
    Context context;
    BatchUploadCallback listener;
    /**
     * One drawing view per page, in pager order; undo and paging index into it by the pager's
     * current item.
     */
    List<DrawingBocView> drawingViews = new ArrayList<>();
    DrawPagerAdapter adapter;
    private List<String> contents;
    private String contentHint;
    /**
     * Set by the save listener before each bitmap is written.
     */
    int quality;

    public SignDrawDialog(Context activity, BatchUploadCallback listener) {
        this.context = activity;
        this.listener = listener;
    }

    public final void show() {
        dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ellezo_dialog_sign_draw_boc, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.lin_total);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ImageView trimLeft = view.findViewById(R.id.trim_left);
        ImageView trimRight = view.findViewById(R.id.trim_right);
        NoScrollBocViewPager viewpager = view.findViewById(R.id.viewpager);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        viewpager.disableScroll();
        TextView tvUndo = view.findViewById(R.id.tv_undo);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvContentHand = view.findViewById(R.id.tv_contentHand);

        // Type "1" shows the content hint and the paging arrows, and takes pageCount from
        // contents; when contents is null, pageCount keeps its previous value.
        if ("1".equals(type)) {
            tvTitle.setText(context.getString(R.string.ellezo_estage_hand_power));
            tvContentHand.setVisibility(View.VISIBLE);
            tvContentHand.setText(contentHint);
            if (contents != null)
                pageCount = contents.size();
            trimLeft.setVisibility(View.VISIBLE);
            trimRight.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(context.getString(R.string.ellezo_estage_hand_sign));
            tvContentHand.setText("");
            tvContentHand.setVisibility(View.GONE);
            pageCount = 1;
            trimLeft.setVisibility(View.GONE);
            trimRight.setVisibility(View.GONE);
        }
        // Cleared so that repeated show() calls do not keep drawing views from an earlier sheet.
        drawingViews.clear();
        for (int i = 0; i < pageCount; i++) {
            View panel = LayoutInflater.from(context).inflate(R.layout.dialog_panel_drawing_boc_view, null);
            DrawingBocView drawingBoardView = panel.findViewById(R.id.img_screenshot);
            // Type "1" requires contents to be set. A null entry leaves that page's hint unset;
            // otherwise entry 0 gets the prefix "(1) " with every 摘 character removed.
            if ("1".equals(type)) {
                if (contents.get(i) != null)
                    drawingBoardView.signHint = "(" + (i + 1) + ") " + "请签署“" + contents.get(i).replaceAll("摘", "") + "”";
            } else {
                // Other types get a single space as the hint.
                drawingBoardView.signHint = " ";
            }
            views.add(panel);
            drawingViews.add(drawingBoardView);
            drawingBoardView.initView();
            drawingBoardView.initPaint();
            //设置画笔颜色
            drawingBoardView.setPaintColor(context.getResources().getColor(R.color.ellezo_black));
        }
        adapter = new DrawPagerAdapter(views);
        viewpager.setAdapter(adapter);
        // The behavior below is taken from the design_bottom_sheet view, found through the
        // dialog's delegate after show().
        dialog.show();

        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet));
        behavior.setPeekHeight(2800);
        // The listeners wired here share this instance and, where they page or undo, the same
        // pager.
        behavior.setBottomSheetCallback(new HiddenStateCallback(this,behavior));
        tvCancel.setOnClickListener(new DismissClickListener(this));

        tvUndo.setOnClickListener(new UndoClickListener(this,viewpager));
        trimRight.setOnClickListener(new NextPageClickListener(this,viewpager));
        trimLeft.setOnClickListener(new PrevPageClickListener(this,viewpager));
        tvSave.setOnClickListener(new SaveClickListener(this));
        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this,viewpager));
    }

    /**
     * Read only by show(), so it must be set before show() to take effect.
     */
    public final void setContentHint(String hint) {
        this.contentHint = hint;
    }

    /**
     * Read only by show(); type "1" needs it set, since its size gives the page count and its
     * entries give the page hints.
     */
    public final void setContents(List<String> contents) {
        this.contents = contents;
    }

    /**
     * Requires show() to have run; before that, dialog is null and this throws
     * NullPointerException.
     */
    public final void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Only "1" gets special handling, here and in the save listener; it must be set before show().
     */
    public final void setType(String type) {
        this.type = type;
    }


}
