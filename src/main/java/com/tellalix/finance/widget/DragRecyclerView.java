/*
 * RecyclerView whose rows can be dragged up or down to reorder a bank-card list. setAdapter binds
 * the adapter, the caller's list and a listener, and attaches one ItemTouchHelper on the first
 * call. Each drag step swaps two entries in mData and moves the row. When a row that caused at
 * least one swap is released, the listener fires once.
 */
package com.tellalix.finance.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalix.model.BankCardBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可长按拖动排序的列表（扣款顺序）：拖动时同步交换 mData 里的卡，松手后回调 OnMoveListenter.onMove。
 */
public class DragRecyclerView extends RecyclerView {

    public interface OnMoveListenter {
        void onMove();
    }

    /** 当前顺序的卡列表，与适配器显示的是同一份数据 */
    public List<BankCardBean> mData = new ArrayList<>();

    private OnMoveListenter listener;
    private ItemTouchHelper touchHelper;
    private boolean moved;

    public DragRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DragRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter<?> adapter, List<BankCardBean> data, OnMoveListenter listener) {
        // The list is kept by reference, so the swaps change the caller's own list, and a later
        // call replaces it for every move after that.
        this.mData = data;
        this.listener = listener;
        // A LinearLayoutManager is added only when none is set, so a layout manager chosen
        // elsewhere is kept.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        // The helper is created once. Its callback reads mData and listener through this view on
        // each event, so later calls only need to update those fields.
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                    int a = from.getAdapterPosition();
                    int b = to.getAdapterPosition();
                    // A position is -1 when no adapter position is known, and one past the list
                    // end would break the swap, so these moves are refused.
                    if (a < 0 || b < 0 || a >= mData.size() || b >= mData.size()) {
                        return false;
                    }
                    Collections.swap(mData, a, b);
                    rv.getAdapter().notifyItemMoved(a, b);
                    // Dragging A from the top of [A,B,C] to the bottom calls onMove twice, giving
                    // [B,A,C] and then [B,C,A].
                    moved = true;
                    return true;
                }

                @Override
                public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                }

                @Override
                public void clearView(@NonNull RecyclerView rv, @NonNull ViewHolder viewHolder) {
                    super.clearView(rv, viewHolder);
                    // clearView runs when the drag ends. Clearing the flag first makes the
                    // listener run once per drag, and not at all for a drag that swapped nothing.
                    if (moved) {
                        moved = false;
                        if (DragRecyclerView.this.listener != null) {
                            DragRecyclerView.this.listener.onMove();
                        }
                    }
                }
            });
            touchHelper.attachToRecyclerView(this);
        }
    }
}
