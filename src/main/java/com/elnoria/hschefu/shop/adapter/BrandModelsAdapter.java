/*
 * Lists one brand's car models in a RecyclerView, with a header row for the brand followed by one
 * row per model. Position 0 is always the header, showing the brand logo and Chinese name.
 * Position n shows model n-1. Tapping a model builds a BuyBackVo from the brand and that model and
 * starts SellCarInfoSubmitActivity with it under "carInfo". It then finishes the hosting activity.
 */
package com.elnoria.hschefu.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.activity.sellcar.activity.SellCarInfoSubmitActivity;
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo;
import com.elnoria.hschefu.shop.bean.CarBrandBean;
import com.elnoria.hschefu.shop.bean.CarModelBean;
import com.elnoria.hschefu.shop.util.ImageUtil;

import java.util.ArrayList;

public class BrandModelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private ArrayList<CarModelBean> mModelList;
    private CarBrandBean mCarBrandBean;
    /**
     * Kept as an Activity rather than a Context because the click handler calls finish() on it.
     */
    private Activity mContext;

    public BrandModelsAdapter(Activity context ,ArrayList<CarModelBean> list,CarBrandBean carBrandBean){
        mModelList = list;
        mCarBrandBean = carBrandBean;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so the null branch is not reached by this adapter.
        return viewType == TYPE_HEADER ? new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_models_header_rlv, parent, false)) :
                viewType == TYPE_NORMAL ? new NormalViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_brand_models_rlv, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            ImageUtil.loadImaBrand(mContext, mCarBrandBean.getCar_brand_img(), ((HeaderViewHolder) holder).ivBrandPic);
            ((HeaderViewHolder) holder).tvBrandName.setText(mCarBrandBean.getCar_brand_name_cn());
        } else if (holder instanceof NormalViewHolder){
            // Shifted by one for the header: position 1 reads model index 0, position 3 reads
            // index 2.
            final CarModelBean carModelBean = mModelList.get(position - 1);
            ((NormalViewHolder) holder).tvModelName.setText(carModelBean.getCar_model_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyBackVo buyBackVo = new BuyBackVo();
                    buyBackVo.car_brand_id = mCarBrandBean.getCar_brand_id();
                    // The model background image is set to an empty string because this screen has
                    // no per-model picture to pass on.
                    buyBackVo.car_model_bg_img = "";
                    buyBackVo.car_model_name = carModelBean.getCar_model_name();
                    buyBackVo.car_model_id = carModelBean.getCar_model_id();
                    buyBackVo.brandName = mCarBrandBean.getCar_brand_name_cn();

                    Intent intent = new Intent(mContext,SellCarInfoSubmitActivity.class);
                    intent.putExtra("carInfo",buyBackVo);
                    mContext.startActivity(intent);
                    // Finishing the chooser means Back from the submit screen skips over this
                    // list.
                    mContext.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the header. An empty model list still shows the brand header alone, so
        // getItemCount returns 1.
        return mModelList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{

        ImageView ivBrandPic;
        TextView tvBrandName;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ivBrandPic = ((ImageView) itemView.findViewById(R.id.iv_brandPic));
            tvBrandName = ((TextView) itemView.findViewById(R.id.tv_brandName));
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder{

        ImageView ivModelPic;
        TextView tvModelName;

        NormalViewHolder(View itemView) {
            super(itemView);
            ivModelPic = ((ImageView) itemView.findViewById(R.id.iv_modelPic));
            tvModelName = ((TextView) itemView.findViewById(R.id.tv_modelName));
        }
    }
}
