package com.elnoria.hschefu.shop.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.activity.sellcar.activity.BrandModelsChooseActivity;
import com.elnoria.hschefu.shop.bean.CarBrandBean;
import com.elnoria.hschefu.shop.util.ImageUtil;
import com.elnoria.hschefu.shop.widget.MyRecycler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Outer list of the sell-car brand picker. Row 0 is a header holding a nested three-column grid
 * driven by the hot-models adapter passed to setHeaderAdapter. Each following row is one map key,
 * shown as a letter above a four-column grid of that key's brands. Row order follows the map's
 * insertion order, copied into mKeyList when the adapter is built. Tapping a brand starts
 * BrandModelsChooseActivity with that brand under the "brand" extra.
 */
public class SellCarLetterBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Letter-to-brands map; values are looked up by key at bind time, while the list of keys and
     * their count come from mKeyList.
     */
    private LinkedHashMap<String,ArrayList<CarBrandBean>> mMap;
    private Context mContext;
    private SellCarHotModelsAdapter mHeaderAdapter;
    /**
     * A snapshot of the map's keys taken in the constructor. Keys added to the map later are not
     * counted or shown unless this list is updated too. With keys A, B, C the rows are header, A,
     * B, C, and getItemCount returns 4.
     */
    public ArrayList<String> mKeyList;

    public SellCarLetterBrandAdapter(Context context ,LinkedHashMap<String,ArrayList<CarBrandBean>> map){
        mContext = context;
        mMap = map;
        mKeyList = new ArrayList<>();
        mKeyList.addAll(mMap.keySet());
    }

    /**
     * Must be set before the header row binds; otherwise the header grid receives a null adapter
     * and shows no cells.
     */
    public void setHeaderAdapter(SellCarHotModelsAdapter adapter){
        mHeaderAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new HeaderViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_sell_car_rlv_header, parent, false)) :
                viewType == TYPE_NORMAL ? new LetterViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_sell_car_brand_letter, parent, false)) : null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The layout manager and adapter are set again on every bind, so a recycled header always
        // ends up pointing at the current mHeaderAdapter.
        if (holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).rlvHotBrand.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
            ((HeaderViewHolder) holder).rlvHotBrand.setAdapter(mHeaderAdapter);
        } else if (holder instanceof LetterViewHolder){
            // Offset by one for the header, so position 1 shows the first key.
            String key = mKeyList.get(position - 1);
            ArrayList<CarBrandBean> carBrandBeanList = mMap.get(key);
            ((LetterViewHolder) holder).tvBrandLetter.setText(key);
            ((LetterViewHolder) holder).rlvModels.setLayoutManager(new GridLayoutManager(mContext, 4));
            ((LetterViewHolder) holder).rlvModels.setAdapter(new SellCarBrandAdapter(carBrandBeanList));
        }
    }

    @Override
    public int getItemCount() {
        return mKeyList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
       return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{

        MyRecycler rlvHotBrand;

        HeaderViewHolder(View itemView) {
            super(itemView);
            rlvHotBrand = ((MyRecycler) itemView.findViewById(R.id.rlv_hotBrand));
        }
    }

    class LetterViewHolder extends RecyclerView.ViewHolder{

        TextView tvBrandLetter;
        RecyclerView rlvModels;

        LetterViewHolder(View itemView) {
            super(itemView);
            tvBrandLetter = (TextView) itemView.findViewById(R.id.tv_brandLetter);
            rlvModels = (RecyclerView) itemView.findViewById(R.id.rlv_brandChild);
        }
    }

    /**
     * Inner, non-static adapter for one letter's brands. It uses the outer class's mContext for
     * inflation, image loading and starting activities.
     */
    class SellCarBrandAdapter extends RecyclerView.Adapter<NormalViewHolder>{

        private ArrayList<CarBrandBean> mList;

        SellCarBrandAdapter(ArrayList<CarBrandBean> list){
            mList = list;
        }
        @Override
        public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NormalViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_sell_car_brand, parent, false));
        }

        @Override
        public void onBindViewHolder(NormalViewHolder holder, int position) {
            // Positions map directly onto the list here, because this nested grid has no header.
            final CarBrandBean carBrandBean = mList.get(position);
            ImageUtil.loadImaBrand(mContext, carBrandBean.getCar_brand_img(), holder.ivBrandPic);
            holder.tvBrandName.setText(carBrandBean.getCar_brand_name_cn());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BrandModelsChooseActivity.class);
                    intent.putExtra("brand",carBrandBean);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds one brand cell of the nested grid: its logo image and name text.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder{

        ImageView ivBrandPic;
        TextView tvBrandName;

        NormalViewHolder(View itemView) {
            super(itemView);
            ivBrandPic = ((ImageView) itemView.findViewById(R.id.iv_brandPic));
            tvBrandName = ((TextView) itemView.findViewById(R.id.tv_brandName));
        }
    }
}
