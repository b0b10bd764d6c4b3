/*
 * Binds a list of insurance orders to ListView rows, one row per order, reusing recycled rows
 * through a ViewHolder kept as the row's tag. For the order at a position, getView sets the order
 * number and send time, shows either the plate block or the no-plate block, and sets a coverage
 * label from businessCode. It also shows an optional notice number and a coloured status badge,
 * with or without a formatted price. The list passed to the constructor is kept by reference and
 * read on every getCount and getView call, so its current contents decide what the rows show.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.InsuranceOrder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class InsureRecordEntityAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Backing orders: getCount returns the list's size, so a null list fails as soon as the
     * ListView asks for the count.
     */
    private List<InsuranceOrder> mInsureRecordLists;

    public InsureRecordEntityAdapter(Context mContext, List<InsuranceOrder> mInsureRecordLists){
        this.mContext=mContext;
        this.mInsureRecordLists=mInsureRecordLists;
    }
    @Override
    public int getCount() {
        return mInsureRecordLists.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed: every position gives null here and 0 below, so callers
        // must index the order list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row. The layout is inflated and its child
        // views are cached in a ViewHolder tag. Otherwise the tag from that earlier inflation is
        // reused, so findViewById runs only once per new row.
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.item_insure_record_adapter,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_order_id=(TextView)convertView.findViewById(R.id.tv_order_id);
            viewHolder.tv_license_number=(TextView)convertView.findViewById(R.id.tv_license_number);
            viewHolder.tv_insure_type_no_license=(TextView)convertView.findViewById(R.id.tv_insure_type_no_license);
            viewHolder.tv_insure_type_license=(TextView)convertView.findViewById(R.id.tv_insure_type_license);
            viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);
            viewHolder.rl_license=(RelativeLayout)convertView.findViewById(R.id.rl_license);
            viewHolder.rl_no_license=(RelativeLayout)convertView.findViewById(R.id.rl_no_license);
            viewHolder.tv_notice_no=(TextView)convertView.findViewById(R.id.tv_notice_num);
            viewHolder.ll_notice_no=(LinearLayout)convertView.findViewById(R.id.ll_noticeno);
            viewHolder.tv_price_record=(TextView)convertView.findViewById(R.id.tv_price_record);
            viewHolder.tv_money_flag=(TextView)convertView.findViewById(R.id.tv_money_flag);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_order_id.setText(mInsureRecordLists.get(position).totalOrderNo);
        //处理车牌号
        if(!("*-*".equals(mInsureRecordLists.get(position).hphm))&&(!TextUtils.isEmpty(mInsureRecordLists.get(position).hphm))||("*".equals(mInsureRecordLists.get(position).hphm))) {
            viewHolder.tv_license_number.setText(mInsureRecordLists.get(position).hphm);
            viewHolder.rl_license.setVisibility(View.VISIBLE);
            viewHolder.rl_no_license.setVisibility(View.GONE);
        }else{
            viewHolder.rl_license.setVisibility(View.GONE);
            viewHolder.rl_no_license.setVisibility(View.VISIBLE);
        }
        // Codes 11, 12 and 13 choose commercial, compulsory, or both as the coverage suffix. The
        // suffix is written into both the plate and no-plate labels, since only one of them is
        // visible. Any other code leaves both labels untouched, so a recycled row keeps the
        // previous order's text.
        if ("11".equals(mInsureRecordLists.get(position).businessCode)){
            viewHolder.tv_insure_type_license.setText(" (商业险)");
            viewHolder.tv_insure_type_no_license.setText(" (商业险)");
        }else if ("12".equals(mInsureRecordLists.get(position).businessCode)){
            viewHolder.tv_insure_type_license.setText(" (交强险)");
            viewHolder.tv_insure_type_no_license.setText(" (交强险)");
        }else if ("13".equals(mInsureRecordLists.get(position).businessCode)){
            viewHolder.tv_insure_type_license.setText(" (商业险+交强险)");
            viewHolder.tv_insure_type_no_license.setText(" (商业险+交强险)");
        }
        viewHolder.tv_time.setText(mInsureRecordLists.get(position).sendtime);
        // The notice-number row appears only when companyType is "hbbx" and payApplyNo is
        // non-empty. equals is called on companyType directly, so that field must be non-null.
        if (mInsureRecordLists.get(position).companyType.equals("hbbx")&&!TextUtils.isEmpty(mInsureRecordLists.get(position).payApplyNo)){
            viewHolder.tv_notice_no.setText(mInsureRecordLists.get(position).payApplyNo);
            viewHolder.ll_notice_no.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_notice_no.setVisibility(View.GONE);
        }
        // Prices are parsed as BigDecimal and printed with exactly two decimals. For example,
        // "1234.5" becomes "1234.50", and "12.345" rounds half-even to "12.34". A null or empty
        // payPrice gives empty text, while a non-numeric one throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Each underwritingStatus code sets the badge background, text colour and label together.
        // Codes 0, 2, 10, 20 and 30 also show the price and the money marker, while -1, 1 and 40
        // hide them. An unlisted code changes nothing, so a recycled row keeps the previous
        // order's badge and price.
        if ("0".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_price_record.setText(TextUtils.isEmpty(mInsureRecordLists.get(position).payPrice)?"":df.format(new BigDecimal(mInsureRecordLists.get(position).payPrice)));
            viewHolder.tv_price_record.setVisibility(View.VISIBLE);
            viewHolder.tv_money_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_lightblue);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorLightBlueFont));
            viewHolder.tv_state.setText("已报价");
        }else if ("-1".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_red);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorRedFont));
            viewHolder.tv_price_record.setVisibility(View.GONE);
            viewHolder.tv_money_flag.setVisibility(View.GONE);
            viewHolder.tv_state.setText("核保失败");
        }else if ("2".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_orange);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorOrangeFont));
            viewHolder.tv_price_record.setText(TextUtils.isEmpty(mInsureRecordLists.get(position).payPrice)?"":df.format(new BigDecimal(mInsureRecordLists.get(position).payPrice)));
            viewHolder.tv_price_record.setVisibility(View.VISIBLE);
            viewHolder.tv_money_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setText("未支付");
        }else if ("1".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_blue);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorBlueFont));
            viewHolder.tv_price_record.setVisibility(View.GONE);
            viewHolder.tv_money_flag.setVisibility(View.GONE);
            viewHolder.tv_state.setText("核保中");
        }else if ("10".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_red);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorRedFont));
            viewHolder.tv_price_record.setText(TextUtils.isEmpty(mInsureRecordLists.get(position).payPrice)?"":df.format(new BigDecimal(mInsureRecordLists.get(position).payPrice)));
            viewHolder.tv_price_record.setVisibility(View.VISIBLE);
            viewHolder.tv_money_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setText("支付失败");
        }else if ("20".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_green);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorGreenFont));
            viewHolder.tv_price_record.setText(TextUtils.isEmpty(mInsureRecordLists.get(position).payPrice)?"":df.format(new BigDecimal(mInsureRecordLists.get(position).payPrice)));
            viewHolder.tv_price_record.setVisibility(View.VISIBLE);
            viewHolder.tv_money_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setText("已支付");
        }else if ("30".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_green);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorGreenFont));
            viewHolder.tv_price_record.setText(TextUtils.isEmpty(mInsureRecordLists.get(position).payPrice)?"":df.format(new BigDecimal(mInsureRecordLists.get(position).payPrice)));
            viewHolder.tv_price_record.setVisibility(View.VISIBLE);
            viewHolder.tv_money_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setText("承保成功");
        }else if ("40".equals(mInsureRecordLists.get(position).underwritingStatus)){
            viewHolder.tv_state.setBackgroundResource(R.drawable.corners_border_red);
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorRedFont));
            viewHolder.tv_price_record.setVisibility(View.GONE);
            viewHolder.tv_money_flag.setVisibility(View.GONE);
            viewHolder.tv_state.setText("承保失败");
        }
        return convertView;
    }
    /**
     * Child views of one inflated row, stored in its tag so that recycled rows skip the id
     * lookups.
     */
    private class ViewHolder{
        TextView tv_order_id;
        TextView tv_license_number;
        TextView tv_insure_type_no_license;
        TextView tv_insure_type_license;
        TextView tv_time;
        TextView tv_state;
        RelativeLayout rl_license;
        RelativeLayout rl_no_license;
        TextView tv_notice_no;
        LinearLayout ll_notice_no;
        TextView tv_price_record;
        TextView tv_money_flag;
    }
}
