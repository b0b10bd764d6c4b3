/*
 * Lists a policy's coverages as rows of name and premium taken from SaleDetailView. Rows reuse
 * recycled views through a ViewHolder that holds both text views. The list is fixed when the
 * adapter is built, so new data means changing that same list and calling notifyDataSetChanged, or
 * building a new adapter.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.SaleDetailView;

import java.util.List;

/**
 * A row per coverage of a policy: its name and its premium.
 */
public class InsureTypeDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<SaleDetailView> mLists;

    public InsureTypeDetailAdapter(Context context, List<SaleDetailView> lists) {
        this.mContext = context;
        this.mLists = lists;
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
        // Both views are looked up once when a row is inflated; later binds read them from the
        // tag.
        if (view ==null){
            view = View.inflate(mContext, R.layout.item_insure_type_info_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_type_name = view.findViewById(R.id.tv_insure_type_name);
            holder.tv_insure_type_price = view.findViewById(R.id.tv_insure_type_price);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_insure_type_name.setText(mLists.get(position).getName());
        // The value is shown as it is after a yuan sign, with no formatting: a value of 1200.5
        // shows as ¥1200.5.
        holder.tv_insure_type_price.setText("¥" + mLists.get(position).getValue());
        return view;
    }

    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
