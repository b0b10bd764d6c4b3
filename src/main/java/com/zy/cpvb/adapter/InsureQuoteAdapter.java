/*
 * Builds one list row per EmsBx quote for a second insurer, using the same layout and flow as
 * HBInsureQuoteAdapter but reading prices by position. Entries 0, 1 and 2 of the quote's sale
 * order list are taken as the commercial, compulsory and tax amounts from their real price. The
 * amounts and their total fill the row. The sale detail list goes to a nested
 * InsureTypeInfoAdapter together with the constructor's insurance type. Commit taps are forwarded
 * by position to the listener set through setOnCommitClickListener.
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

/**
 * 报价页面配置适配器
 */
public class InsureQuoteAdapter extends BaseAdapter {

    private Context mContext;
    private List<EmsBx> mLists;
    private ViewHolder holder;
    /**
     * Amounts for the row being bound; they start as null and are assigned on every getView before
     * they are read.
     */
    private Double syxPremium;
    private Double jqxPremium;
    private Double ccsPremium;
    private String mInsureType;

    private CommitClickListener commitClickListener;

    public InsureQuoteAdapter(Context context, List<EmsBx> lists, String insureType) {
        this.mContext = context;
        this.mLists = lists;
        this.mInsureType = insureType;
    }

    @Override
    public int getCount() {
        // One row per quote, so mLists must be non-null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only on first inflation; recycled rows bring their holder as
        // the tag.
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
        // Requires at least three sale order entries in the fixed order commercial, compulsory,
        // tax; with fewer entries the get(2) call throws IndexOutOfBoundsException. A null or
        // empty real price counts as 0, and a non-numeric one throws NumberFormatException.
        if (mLists.get(position).getSaleOrderList().get(0).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(0).getRealPrice().equals("")) {
            syxPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getRealPrice());
        } else {
            syxPremium = 0.00;
        }
        if (mLists.get(position).getSaleOrderList().get(1).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(1).getRealPrice().equals("")) {
            jqxPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getRealPrice());
        } else {
            jqxPremium = 0.00;
        }
        if (mLists.get(position).getSaleOrderList().get(2).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(2).getRealPrice().equals("")) {
            ccsPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getRealPrice());
        } else {
            ccsPremium = 0.00;
        }
        holder.tv_insure_name.setText("中华联合");
        // The sum keeps BigDecimal's shortest decimal form of each double, so 800.0 + 950.0 +
        // 300.25 gives "￥2050.25".
        holder.tv_insure_price.setText("￥" + BigDecimal.valueOf(syxPremium).add(BigDecimal.valueOf(jqxPremium)
                .add(BigDecimal.valueOf(ccsPremium))));
        holder.lv_insure_type.setFocusable(false);
        // The nested adapter is rebuilt on each bind from this quote's sale detail list and the
        // constructor's type code.
        holder.lv_insure_type.setAdapter(new InsureTypeInfoAdapter(mContext, mLists.get(position).getSaleDetailList(), mInsureType));
        // Each part shows two fixed decimals, so 950.0 becomes "950.00"; a part that is exactly
        // zero shows dashes instead.
        DecimalFormat df = new DecimalFormat("######0.00");
        if(syxPremium == 0.0){
            holder.tv_syx.setText("- - -");
        } else {
            holder.tv_syx.setText("" + df.format(syxPremium));
        }
        if(jqxPremium == 0.0){
            holder.tv_jqx.setText("- - -");
        } else {
            holder.tv_jqx.setText("" + df.format(jqxPremium));
        }
        if(ccsPremium == 0.0){
            holder.tv_ccs.setText("- - -");
        } else {
            holder.tv_ccs.setText("" + df.format(ccsPremium));
        }
        // Same BigDecimal total as the header, without the currency sign or the two-decimal
        // formatting.
        holder.tv_sum_price.setText("" + BigDecimal.valueOf(syxPremium).add(BigDecimal.valueOf(jqxPremium)
                .add(BigDecimal.valueOf(ccsPremium))));
        // Attached on every bind so the click reports the row's current position after recycling.
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it must be set before the first tap.
                commitClickListener.commitClick(position);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private class ViewHolder {
        TextView tv_insure_name;
        ImageView iv_arrow;
        TextView tv_insure_price;
        LinearLayout ll_insure_content;
        MyListView lv_insure_type;
        TextView tv_syx;
        TextView tv_jqx;
        TextView tv_ccs;
        TextView tv_sum_price;
        TextView tv_commit;
        LinearLayout ll_campaign;
        AutoScrollTextView tv_campaign;
        RelativeLayout rl_scoll;
        MyListView lv_quote;
    }

    /**
     * One listener serves all rows and replaces any earlier one.
     */
    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

    public interface CommitClickListener {
        void commitClick(int position);
    }
}
