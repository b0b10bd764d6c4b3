/*
 * Lists city entries by name and shows a trailing arrow on each row, except rows whose name
 * exactly equals one of four fixed strings. Views are recycled through a ViewHolder in the tag.
 * The arrow's visibility is set in both branches, so a reused row never keeps the previous row's
 * arrow state.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.Cityinfo;

import java.util.List;

public class ProvinceCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cityinfo> mProvinceCitys;

    public ProvinceCityAdapter(Context context, List<Cityinfo> provinceCitys) {
        this.mContext = context;
        this.mProvinceCitys = provinceCitys;
    }

    @Override
    public int getCount() {
        return mProvinceCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (view ==null){
            view = View.inflate(mContext, R.layout.item_province_city_adapter, null);
            holder = new ViewHolder();
            holder.mTvWord = view.findViewById(R.id.mTvWord);
            holder.mIvArrow = view.findViewById(R.id.mIvArrow);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvWord.setText(mProvinceCitys.get(position).name);
        // Matching is exact. 北京, 天津 and 上海 are compared without a 市 suffix but 重庆市 with it, so an
        // entry named 重庆 alone would still show the arrow.
        if ("北京".equals(mProvinceCitys.get(position).name)||"天津".equals(mProvinceCitys.get(position).name)||"上海".equals(mProvinceCitys.get(position).name)||"重庆市".equals(mProvinceCitys.get(position).name)){
            holder.mIvArrow.setVisibility(View.GONE);
        }else {
            holder.mIvArrow.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        TextView mTvWord;
        ImageView mIvArrow;
    }
}
