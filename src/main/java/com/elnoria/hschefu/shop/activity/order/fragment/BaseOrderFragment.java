/*
 * Base for order list fragments that wraps each subclass's own layout in a shared container with
 * an empty-state view. onCreateView inflates that container and adds the subclass layout to it.
 * The subclass hooks then run in lifecycle order: onCreateLayout during view creation, onViewInit
 * once the activity is created, and onViewRefresh on every onStart. displayControl toggles between
 * content and empty view, so subclasses call it after they know whether there is data.
 */
package com.elnoria.hschefu.shop.activity.order.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoria.hschefu.shop.R;

public abstract class BaseOrderFragment extends Fragment{

    private View mContentView;
    private View mEmptyView;
    abstract int onCreateLayout();
    abstract void onViewInit();
    abstract void onViewRefresh();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass layout is inflated with attachToRoot false so its own layout params are
        // kept, then added by hand.
        RelativeLayout baseView =(RelativeLayout) inflater.inflate(R.layout.fragment_base_order, container, false);
        mEmptyView = baseView.findViewById(R.id.ll_empty);
        // The empty view starts hidden so the content is shown until displayControl(false) is
        // called.
        mEmptyView.setVisibility(View.GONE);
        mContentView = inflater.inflate(onCreateLayout(), baseView, false);
        baseView.addView(mContentView);
        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewInit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running here rather than in onViewInit means the data reloads each time the fragment
        // becomes visible again, for example after returning from another screen.
        onViewRefresh();
    }

    /**
     * Exactly one of the two views is visible after any call; it must come after onCreateView or
     * both fields are still null.
     */
    public void displayControl(boolean visible){
        if (visible){
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
