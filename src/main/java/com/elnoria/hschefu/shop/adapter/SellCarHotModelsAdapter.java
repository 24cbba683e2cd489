package com.elnoria.hschefu.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.activity.sellcar.activity.SellCarInfoSubmitActivity;
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo;
import com.elnoria.hschefu.shop.util.DensityUtils;
import com.elnoria.hschefu.shop.util.ImageUtil;

import java.util.List;

/**
 * Fills a grid of hot car models. Each cell loads the model's background image and a label made of
 * the brand name plus the model name. Tapping a cell starts SellCarInfoSubmitActivity with that
 * BuyBackVo under "carInfo". Unlike the brand models list, the current screen is not finished.
 * Every bind also sets fresh layout params with negative margins that pull neighbouring cells
 * together, keyed to a three-column grid.
 */
public class SellCarHotModelsAdapter extends RecyclerView.Adapter<SellCarHotModelsAdapter.ViewHolder> {

    private List<BuyBackVo> mList;
    private Context mContext;

    public SellCarHotModelsAdapter(Context context,List<BuyBackVo> list){
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sell_car_hot_models_rlv, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BuyBackVo buyBackVo = mList.get(position);
        ImageUtil.loadImaBrand(mContext, buyBackVo.car_model_bg_img, holder.ivHotModel);
        // The label joins the brand name and the model name with no separator.
        holder.tvHotModelName.setText(buyBackVo.brandName + buyBackVo.car_model_name);

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SellCarInfoSubmitActivity.class);
                intent.putExtra("carInfo", buyBackVo);
                mContext.startActivity(intent);
            }
        });

        // 间距
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row rule: positions 0–2 form the top row and get only a -10dp bottom margin, 3–5 get
        // -10dp above and below, and every later position gets only a -10dp top margin.
        if (position <= 2 && position >= 0){
            params.bottomMargin = DensityUtils.dip2px(mContext,-10f);
        }else if (position <= 5 && position >= 3){
            params.topMargin = DensityUtils.dip2px(mContext,-10f);
            params.bottomMargin = DensityUtils.dip2px(mContext,-10f);
        }else {
            params.topMargin = DensityUtils.dip2px(mContext,-10f);
        }

        // Column rule for a three-wide grid: positions 0, 3 and 6 form the left column with a -5dp
        // right margin, 1, 4 and 7 form the middle column with -5dp on both sides, and all others
        // get a -5dp left margin. For example, position 4 ends with -10dp top and bottom and -5dp
        // left and right. Position 8 ends with -10dp top and -5dp left.
        if (position == 0 || position == 3 || position == 6){
            params.rightMargin = DensityUtils.dip2px(mContext,-5f);
        }else if (position == 1 || position == 4 || position == 7){
            params.leftMargin = DensityUtils.dip2px(mContext,-5f);
            params.rightMargin = DensityUtils.dip2px(mContext,-5f);
        }else {
            params.leftMargin = DensityUtils.dip2px(mContext,-5f);
        }

       holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivHotModel;
        TextView tvHotModelName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivHotModel = (ImageView) itemView.findViewById(R.id.iv_hotModel);
            tvHotModelName = ((TextView) itemView.findViewById(R.id.tv_hotModelName));
        }
    }
}
