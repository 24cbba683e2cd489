package com.ellezo.signvisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.entity.SignNameBean;

import java.util.List;

/**
 * 签约列表：每组一张卡片（组名 + 各签约人），每个签约人一行：姓名、身份（主借人/共同签约人）、状态和"签约"按钮。
 */
public class SignNameAdapter extends RecyclerView.Adapter<SignNameAdapter.Holder> {

    /** 点了某组（group）的某个签约人（child） */
    public interface OnTaskActionListener {
        void onSignClick(int group, int child, View view);
    }

    private final Context context;
    private final List<SignNameBean> list;
    private final OnTaskActionListener listener;

    public SignNameAdapter(Context context, List<SignNameBean> list, OnTaskActionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ellezo_item_sign_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        SignNameBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.tasks.removeAllViews();
        if (bean.getTaskList() == null) {
            return;
        }
        for (int i = 0; i < bean.getTaskList().size(); i++) {
            SignNameBean.TaskList task = bean.getTaskList().get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.ellezo_item_sign_task, holder.tasks, false);
            ((TextView) row.findViewById(R.id.tv_task_name)).setText(task.getName());
            ((TextView) row.findViewById(R.id.tv_task_role)).setText("0".equals(task.getUserType()) ? "主借人" : "共同签约人");
            ((TextView) row.findViewById(R.id.tv_task_status)).setText(statusText(task.getStatus()));
            final int child = i;
            row.findViewById(R.id.tv_task_sign).setOnClickListener(v -> listener.onSignClick(position, child, v));
            holder.tasks.addView(row);
        }
    }

    private static String statusText(String status) {
        if ("1".equals(status)) {
            return "已签约";
        }
        if ("3".equals(status)) {
            return "验证通过";
        }
        return "待签约";
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final LinearLayout tasks;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_group_name);
            tasks = itemView.findViewById(R.id.lin_tasks);
        }
    }
}
