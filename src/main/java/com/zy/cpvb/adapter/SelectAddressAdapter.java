/*
 * Lists one Cityinfo name per row when picking an address. Whether the arrow shows is fixed for
 * the whole adapter by showArrow, so the caller builds one adapter per level and passes true where
 * a further level follows. Rows reuse recycled views through a ViewHolder.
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

/**
 * One row per province, city or county; the arrow shows that a next level follows.
 */
public class SelectAddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cityinfo> mLists;
    /**
     * Applies to every row alike; there is no per-row arrow state.
     */
    private boolean mShowArrow;


    public SelectAddressAdapter(Context context, List<Cityinfo> lists, boolean showArrow) {
        this.mContext = context;
        this.mLists = lists;
        this.mShowArrow = showArrow;
    }

    @Override
    public int getCount() {
        return mLists.size();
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
        // Inflates a row only when there is nothing to recycle and stores both views in the
        // holder.
        if (view ==null){
            view = View.inflate(mContext, R.layout.item_province_city_adapter, null);
            holder = new ViewHolder();
            holder.mTvWord = view.findViewById(R.id.mTvWord);
            holder.mIvArrow = view.findViewById(R.id.mIvArrow);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvWord.setText(mLists.get(position).name);
        holder.mIvArrow.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
        return view;
    }

    private class ViewHolder {
        TextView mTvWord;
        ImageView mIvArrow;
    }
}
