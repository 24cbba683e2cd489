package com.ellezo.signvisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.entity.LoanBean;

import java.util.List;

/**
 * 贷款信息：每行 名称 — 值。
 */
public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.Holder> {

    private final Context context;
    private final List<LoanBean> list;

    public LoanAdapter(Context context, List<LoanBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ellezo_item_loan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LoanBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.value.setText(bean.getValue());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_loan_name);
            value = itemView.findViewById(R.id.tv_loan_value);
        }
    }
}
