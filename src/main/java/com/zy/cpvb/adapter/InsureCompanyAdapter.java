/*
 * Fills a grid with one cell per InsureCompany, showing companyFullName. A cell is green with
 * white text when its isCheck is set and white with black text otherwise. The selection lives in
 * the entities, so the caller sets isCheck and then calls refreshGridView to redraw. Cells reuse
 * recycled views through a ViewHolder kept as the tag.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.InsureCompany;

import java.util.List;

/**
 * A grid cell per insurer, the checked one highlighted.
 */
public class InsureCompanyAdapter extends BaseAdapter {

    private Context mContext;
    private List<InsureCompany> mLists;

    public InsureCompanyAdapter(Context context, List<InsureCompany> lists) {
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
        // A new cell is inflated only when there is nothing to recycle; a reused cell may still
        // carry the colours of another company, which the branch below overwrites.
        if (view ==null){
            view = View.inflate(mContext, R.layout.item_province_adapter, null);
            holder = new ViewHolder();
            holder.mTvWord = view.findViewById(R.id.mTvWord);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the background and the text colour, as in ProvinceAdapter.
        if (mLists.get(position).isCheck) {
            holder.mTvWord.setBackgroundResource(R.drawable.corners_bg_green);
            holder.mTvWord.setTextColor(mContext.getResources().getColor(R.color.colorWhiteFont));
        } else {
            holder.mTvWord.setBackgroundResource(R.drawable.corners_bg_white_2p5_radius);
            holder.mTvWord.setTextColor(mContext.getResources().getColor(R.color.colorBlackFont));
        }
        holder.mTvWord.setText(mLists.get(position).companyFullName);
        return view;
    }

    /**
     * Replaces the list, which may be the same list with changed isCheck flags, and redraws every
     * visible cell with the new state.
     */
    public void refreshGridView(List<InsureCompany> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView mTvWord;
    }
}
