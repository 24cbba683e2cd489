package com.ellezo.signvisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.entity.SignRecordBean;

import java.util.List;

/**
 * 签约记录：签约人、合同批次、状态、时间；当前环节（taskCode）的记录带"重签"按钮。
 */
public class SignRecordAdapter extends RecyclerView.Adapter<SignRecordAdapter.Holder> {

    public interface OnAgainClickListener {
        void onAgainClick(View v, int position);
    }

    private final Context context;
    private final List<SignRecordBean> list;
    private final String taskCode;
    private OnAgainClickListener listener;

    public SignRecordAdapter(Context context, List<SignRecordBean> list, String taskCode) {
        this.context = context;
        this.list = list;
        this.taskCode = taskCode;
    }

    public void setOnAgainClickListener(OnAgainClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ellezo_item_sign_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        SignRecordBean bean = list.get(position);
        holder.name.setText(bean.getUserName());
        holder.batch.setText(bean.getEcontractBatchNo());
        holder.status.setText(bean.getStatusName());
        holder.time.setText(bean.getCreateTime());
        holder.again.setVisibility(taskCode != null && taskCode.equals(bean.getTaskCode()) ? View.VISIBLE : View.GONE);
        holder.again.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgainClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView batch;
        final TextView status;
        final TextView time;
        final TextView again;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_record_name);
            batch = itemView.findViewById(R.id.tv_record_batch);
            status = itemView.findViewById(R.id.tv_record_status);
            time = itemView.findViewById(R.id.tv_record_time);
            again = itemView.findViewById(R.id.tv_record_again);
        }
    }
}
