/*
 * Fills a grid of province labels from a string array and highlights the entry at the current
 * position. The highlighted entry gets a green background and white text, and all others get a
 * white background and black text. The host moves the highlight through refreshGridView, which
 * stores the new position and asks the grid to redraw.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;

public class ProvinceAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mProvinces;
    /**
     * Index of the highlighted entry. A value outside 0 to length minus 1, such as -1, highlights
     * nothing.
     */
    private int mCurrentPosition;

    public ProvinceAdapter(Context context, String[] provinces, int currentPosition) {
        this.mContext = context;
        this.mProvinces = provinces;
        this.mCurrentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return mProvinces.length;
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
            view = View.inflate(mContext, R.layout.item_province_adapter, null);
            holder = new ViewHolder();
            holder.mTvWord = view.findViewById(R.id.mTvWord);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the background and the text colour, so a recycled cell that was
        // highlighted is reset when it now shows another position.
        if (mCurrentPosition == position) {
            holder.mTvWord.setBackgroundResource(R.drawable.corners_bg_green);
            holder.mTvWord.setTextColor(mContext.getResources().getColor(R.color.colorWhiteFont));
        } else {
            holder.mTvWord.setBackgroundResource(R.drawable.corners_bg_white_2p5_radius);
            holder.mTvWord.setTextColor(mContext.getResources().getColor(R.color.colorBlackFont));
        }

        holder.mTvWord.setText(mProvinces[position]);
        return view;
    }

    public void refreshGridView(int mPosition) {
        this.mCurrentPosition = mPosition;
        // notifyDataSetChanged makes the grid call getView again. The old highlighted cell turns
        // back to white and the new one turns green.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView mTvWord;
    }
}
