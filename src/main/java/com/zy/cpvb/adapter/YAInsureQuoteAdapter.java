/*
 * Shows one quote card for each EmsBx record in an Android list. For each card, getView finds the
 * sale orders whose type is syx, jqx or ccs and parses their realPrice strings into three shared
 * Double fields. It then shows each amount and their BigDecimal total. Each card also holds a
 * nested list driven by YAInsureTypeInfoAdapter, which gets that record's sale detail list and the
 * insure type given to the constructor. A tap on a card's commit view passes the row position to
 * the listener set through setOnCommitClickListener.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class YAInsureQuoteAdapter extends BaseAdapter{
    /**
     * Holder for the row being bound. It is reassigned on every getView call, so it only has
     * meaning during that call.
     */
    private ViewHolder holder;
    private Context mContext;
    /**
     * The three prices are recomputed for each row in getView, so between calls they hold only the
     * values of the row bound last.
     */
    private Double syxPrice;
    private Double jqxPrice;
    private Double ccsPrice;
    private List<EmsBx> mLists;
    private String mInsureType;

    public YAInsureQuoteAdapter(Context mContext, List<EmsBx> lists, String mInsureType) {
        this.mContext = mContext;
        mLists = lists;
        this.mInsureType = mInsureType;
    }

    @Override
    public int getCount() {
        // One card per EmsBx record.
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId. Row data reaches callers only
        // through getView and the commit callback.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Indexes into this row's sale order list, each starting at 0. If no order has a given
        // type, the first order's price is read for it. If a type appears twice, the last index
        // wins.
        int target_syx = 0;//商业险
        int target_jqx = 0;//交强险
        int target_ccs = 0;//车船税
        // Child views are looked up only when a row is first inflated. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_insure_quote_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_name = (TextView) convertView.findViewById(R.id.tv_insure_name);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_insure_price = (TextView) convertView.findViewById(R.id.tv_insure_price);
            holder.ll_insure_content = (LinearLayout) convertView.findViewById(R.id.ll_insure_content);
            holder.lv_insure_type = (MyListView) convertView.findViewById(R.id.lv_insure_type);
            holder.tv_syx = (TextView) convertView.findViewById(R.id.tv_syx);
            holder.tv_jqx = (TextView) convertView.findViewById(R.id.tv_jqx);
            holder.tv_ccs = (TextView) convertView.findViewById(R.id.tv_ccs);
            holder.tv_sum_price = (TextView) convertView.findViewById(R.id.tv_sum_price);
            holder.tv_commit = (TextView) convertView.findViewById(R.id.tv_commit);
            holder.tv_campaign = (AutoScrollTextView) convertView.findViewById(R.id.tv_campaign);
            holder.ll_campaign = (LinearLayout) convertView.findViewById(R.id.ll_campaign);
            holder.rl_scoll = (RelativeLayout) convertView.findViewById(R.id.rl_scoll);
            holder.lv_quote = (MyListView) convertView.findViewById(R.id.lv_quote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Calls equals on the literal, so an order with a null type matches nothing and does not
        // throw.
        for(int i = 0 ; i < mLists.get(position).getSaleOrderList().size() ; i++){
            if("syx".equals(mLists.get(position).getSaleOrderList().get(i).getType())){
                target_syx = i;
            }else if("jqx".equals(mLists.get(position).getSaleOrderList().get(i).getType())){
                target_jqx = i;
            }else if("ccs".equals(mLists.get(position).getSaleOrderList().get(i).getType())){
                target_ccs = i;
            }
        }
        // A null or empty realPrice counts as 0.0, while other non-numeric text makes parseDouble
        // throw NumberFormatException. If the sale order list is empty, get(0) throws before this
        // check runs.
        if(mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice()!=null&&!mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice().equals("")){
            syxPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice());
        }else{
            syxPrice = 0.0;
        }
        if(mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice()!=null&&!mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice().equals("")){
            jqxPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice());
        }else{
            jqxPrice = 0.0;
        }
        if(mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice()!=null&&!mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice().equals("")){
            ccsPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice());
        }else{
            ccsPrice = 0.0;
        }
        holder.tv_insure_name.setText("永安");
        // BigDecimal.valueOf uses the double's shortest string form, so the total has no fixed
        // scale. For example, 1200.5, 950.0 and 300.0 show as ￥2450.5.
        holder.tv_insure_price.setText("￥" + (BigDecimal.valueOf(syxPrice).add(BigDecimal.valueOf(jqxPrice).add(BigDecimal.valueOf(ccsPrice)))));
        holder.lv_insure_type.setFocusable(false);
        holder.lv_insure_type.setAdapter(new YAInsureTypeInfoAdapter(mContext, mLists.get(position).getSaleDetailList(), mInsureType));
        // Always two decimals and no grouping, so 1200.5 becomes 1200.50.
        DecimalFormat df = new DecimalFormat("######0.00");

        // A zero price, including one that defaulted because the value was null or empty, shows a
        // dash placeholder instead of 0.00.
        if (syxPrice == 0) {
            holder.tv_syx.setText("- - -");
        } else {
            holder.tv_syx.setText("" + df.format(syxPrice));
        }
        if (jqxPrice == 0) {
            holder.tv_jqx.setText("- - -");
        } else {
            holder.tv_jqx.setText("" + df.format(jqxPrice));
        }
        if (ccsPrice == 0) {
            holder.tv_ccs.setText("- - -");
        } else {
            holder.tv_ccs.setText("" + df.format(ccsPrice));
        }
        holder.tv_sum_price.setText("" + (BigDecimal.valueOf(syxPrice).add(BigDecimal.valueOf(jqxPrice)).add(BigDecimal.valueOf(ccsPrice))));
        // The listener is replaced on every bind, so a recycled view reports its current position.
        // commitClickListener must be set before the first tap, or the click throws
        // NullPointerException.
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitClickListener.commitClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated card so that rebinding skips findViewById.
     */
    private class ViewHolder {
        TextView tv_insure_name;
        ImageView iv_arrow;
        TextView tv_insure_price;
        LinearLayout ll_insure_content;
        MyListView lv_insure_type;
        TextView tv_syx, tv_jqx, tv_ccs, tv_sum_price;
        TextView tv_commit;
        AutoScrollTextView tv_campaign;
        LinearLayout ll_campaign;
        RelativeLayout rl_scoll;
        MyListView lv_quote;
    }

    /**
     * Callback for the commit view. It receives the adapter position of the tapped card.
     */
    public interface CommitClickListener {
        void commitClick(int position);
    }

    private CommitClickListener commitClickListener;

    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

}
