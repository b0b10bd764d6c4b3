/*
 * Feeds a list with one header row showing the current province name, followed by one row per city
 * in the supplied list. Row 0 uses the header layout and every later row uses the content layout.
 * Each layout's text view is cached in a tag holder, so recycled rows skip the view lookups.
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
 * 城市适配器
 */
public class CitysAdapter extends BaseAdapter {
    /**
     * Cities shown from row 1 onward; the list is read on every bind, so changes to it appear once
     * the list is refreshed.
     */
    private List<Cityinfo> mCitys;
    private Context mContext;
    private String mCurrntProvinceName;

    public CitysAdapter(Context context, List<Cityinfo> province, String currntProvinceName) {
        mContext = context;
        mCitys = province;
        mCurrntProvinceName = currntProvinceName;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; two view types let the ListView recycle header and city
        // rows separately, so the tag cast in getView always matches the layout.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so two cities give a count of three.
        return mCitys.size() + 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_city_header_adapter, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.mTvWord = (TextView) convertView.findViewById(R.id.mTvWord);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                //填充数据
                headerHolder.mTvWord.setText(mCurrntProvinceName);
                break;
            case 1:
                ContentHolder contentHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_city_content_adapter, null);
                    contentHolder = new ContentHolder();
                    contentHolder.mTvWord = (TextView) convertView.findViewById(R.id.mTvWord);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                //填充数据
                contentHolder.mTvWord.setText(mCitys.get(position - 1).name);
                break;
            default:
                break;
        }
        return convertView;
    }

    private class HeaderHolder {
        TextView mTvWord;
    }

    private class ContentHolder {
        TextView mTvWord;
    }
}
