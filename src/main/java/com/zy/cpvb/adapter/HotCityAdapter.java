/*
 * Fills a grid with one text cell per Cityinfo, showing its name. Cells reuse a recycled view and
 * its ViewHolder, so each bind only sets the text. getItem and getItemId return null and 0, so a
 * click handler has to index into the list it passed in.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.Cityinfo;

import java.util.List;

/**
 * A grid cell per hot city.
 */
public class HotCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cityinfo> mLists;

    public HotCityAdapter(Context context, List<Cityinfo> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        // The count comes from the caller's list, so changes made to that list appear after the
        // next notifyDataSetChanged.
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
        // A cell is inflated only when no recycled view is given, and its holder is stored as the
        // view's tag for later binds.
        if (view ==null){
            view = View.inflate(mContext, R.layout.item_province_adapter, null);
            holder = new ViewHolder();
            holder.mTvWord = view.findViewById(R.id.mTvWord);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvWord.setText(mLists.get(position).name);
        return view;
    }

    private class ViewHolder {
        TextView mTvWord;
    }
}
