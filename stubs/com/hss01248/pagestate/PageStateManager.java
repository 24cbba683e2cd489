// Stand-in for hss01248 PageStateManager (not served): switches a page among its content and empty, loading and error layouts.
package com.hss01248.pagestate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PageStateManager {
    private static int emptyLayoutId;
    private static int loadingLayoutId;
    private static int errorLayoutId;

    private final FrameLayout frame;
    private final View content;
    private final PageStateConfig config;
    private View emptyView;
    private View loadingView;
    private View errorView;

    /** The layouts every page uses for its empty, loading and error states. */
    public static void initInAppOnCreate(int emptyLayout, int loadingLayout, int errorLayout) {
        emptyLayoutId = emptyLayout;
        loadingLayoutId = loadingLayout;
        errorLayoutId = errorLayout;
    }

    /**
     * Wraps a view, or an activity's content view, in a FrameLayout that also holds the state
     * layouts. The content shows until a state is asked for.
     */
    public static PageStateManager initWhenUse(Object activityOrView, PageStateConfig config) {
        View content = activityOrView instanceof Activity
                ? ((ViewGroup) ((Activity) activityOrView).findViewById(android.R.id.content)).getChildAt(0)
                : (View) activityOrView;
        return new PageStateManager(content, config);
    }

    private PageStateManager(View content, PageStateConfig config) {
        this.content = content;
        this.config = config;
        frame = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }

    public void showContent() {
        show(content);
    }

    public void showLoading() {
        if (loadingView == null) loadingView = inflate(loadingLayoutId);
        show(loadingView);
    }

    /** The text goes into the empty layout's first TextView. A tap calls onEmtptyViewClicked. */
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayoutId);
            emptyView.setOnClickListener(v -> config.onEmtptyViewClicked(v));
        }
        setMessage(emptyView, config.emptyMsg());
        show(emptyView);
    }

    /** The message goes into the error layout's first TextView. A tap calls onRetry. */
    public void showError(String msg) {
        if (errorView == null) {
            errorView = inflate(errorLayoutId);
            errorView.setOnClickListener(v -> config.onRetry(v));
        }
        setMessage(errorView, msg);
        show(errorView);
    }

    private View inflate(int layoutId) {
        View view = LayoutInflater.from(frame.getContext()).inflate(layoutId, frame, false);
        frame.addView(view);
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    private static void setMessage(View view, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        TextView text = firstTextView(view);
        if (text != null) text.setText(msg);
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
