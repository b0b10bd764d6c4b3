/*
 * Shows a single row with a coverage-type name and a nested MyListView, whose rows come from an
 * InsureTypeDetailAdapter built over the given sale details.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.mywidget.MyListView;

import java.util.List;

public class InsureTypeAdapter extends BaseAdapter{

    private Context mContext;
    private List<SaleDetailView> mLists;
    private String mInsureName;

    public InsureTypeAdapter(Context context,List<SaleDetailView> saleDetailList,String insureTypeName ){
        mContext=context;
        mLists=saleDetailList;
        mInsureName=insureTypeName;
    }
    @Override
    public int getCount() {
        // Always exactly one row, whatever the size of mLists, because the details are listed
        // inside that row's nested list.
        return 1;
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
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.item_insure_type_adapter,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_insure_type_name=(TextView)convertView.findViewById(R.id.tv_insure_type_name);
            viewHolder.lv_insure_type=(MyListView)convertView.findViewById(R.id.lv_insure_type);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // A fresh detail adapter is attached on every getView call. The nested list therefore
        // always shows the current mLists, including when a recycled row is reused.
        viewHolder.lv_insure_type.setAdapter(new InsureTypeDetailAdapter(mContext,mLists));
        viewHolder.tv_insure_type_name.setText(mInsureName);
        return convertView;
    }
    private class ViewHolder{
        TextView tv_insure_type_name;
        MyListView lv_insure_type;

    }
}
