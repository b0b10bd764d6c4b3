/*
 * Builds one list row per EmsBx quote for a single insurer. getView sorts each entry of the
 * quote's sale order list into one of three premium buckets by type, then shows the three amounts
 * and their total. The quote's sale detail list goes to a nested HBInsureTypeInfoAdapter for the
 * per-coverage lines. The insurance type string given to the constructor is passed unchanged to
 * that nested adapter, which uses it to choose which start dates to show. Taps on the commit view
 * are forwarded with the row position to the listener set through setOnCommitClickListener, which
 * must be set before any commit view is tapped.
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
import com.zy.cpvb.globalsettings.GlobalConstants;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 恒邦保险报价页面配置适配器
 */
public class HBInsureQuoteAdapter extends BaseAdapter {

    private Context mContext;
    private List<EmsBx> mLists;
    /**
     * Holder of the row currently being bound; it is reassigned at the start of each getView, so
     * it only describes that row during that call.
     */
    private ViewHolder holder;
    /**
     * The three premium buckets are filled from the sale order list in getView; a value of exactly
     * zero means no usable premium and is shown as a dash placeholder.
     */
    private Double ccsPremium = 0.00;//车船税费用
    private Double jqxPremium = 0.00;//交通事故责任强制保险
    private Double syxPremium = 0.00;//商业险费用
    /**
     * Insurance type code that is only forwarded to each nested HBInsureTypeInfoAdapter.
     */
    private String mInsureType;

    private CommitClickListener commitClickListener;

    public HBInsureQuoteAdapter(Context context, List<EmsBx> lists, String insureType) {
        this.mContext = context;
        this.mLists = lists;
        this.mInsureType = insureType;
    }

    @Override
    public int getCount() {
        // One row per quote, so mLists must be non-null before the list asks for its count.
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
        // Child views are looked up only when a row is first inflated; a recycled row carries its
        // ViewHolder as its tag.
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
        // Each order entry is classified: type "ccs" fills the tax bucket,
        // GlobalConstants.HB_RISKCODE_JQ fills the compulsory bucket, and every other type fills
        // the commercial bucket. Each match overwrites rather than adds, so with two commercial
        // entries the later one wins. A null or empty premium sets that bucket to 0, and a
        // non-numeric one throws NumberFormatException out of getView.
        for (int i = 0; i < mLists.get(position).getSaleOrderList().size(); i++) {
            if (mLists.get(position).getSaleOrderList().get(i).getType().equals("ccs")) {
                if (mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium() != null && !mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium().equals("")) {
                    ccsPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium());
                } else {
                    ccsPremium = 0.00;
                }
            } else if (mLists.get(position).getSaleOrderList().get(i).getType().equals(GlobalConstants.HB_RISKCODE_JQ)) {
                if (mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium() != null && !mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium().equals("")) {
                    jqxPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium());
                } else {
                    jqxPremium = 0.00;
                }
            } else {
                if (mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium() != null && !mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium().equals("")) {
                    syxPremium = Double.parseDouble(mLists.get(position).getSaleOrderList().get(i).getTotalBasePremium());
                } else {
                    syxPremium = 0.00;
                }
            }
        }
        holder.tv_insure_name.setText("恒邦保险");
        // The header total adds the three buckets with BigDecimal, which takes each double's
        // shortest decimal form: 1200.5 + 300.0 + 950.0 gives "￥2450.5", with no fixed number of
        // decimals.
        holder.tv_insure_price.setText("￥" + BigDecimal.valueOf(syxPremium).add(BigDecimal.valueOf(ccsPremium)
                .add(BigDecimal.valueOf(jqxPremium))));
        // Keeps the nested coverage list from taking focus away from the enclosing row.
        holder.lv_insure_type.setFocusable(false);
        // A new nested adapter is built on every bind, so the coverage lines always match this
        // position's sale detail list.
        holder.lv_insure_type.setAdapter(new HBInsureTypeInfoAdapter(mContext, mLists.get(position).getSaleDetailList(), mInsureType));
        // The pattern forces exactly two decimals and at least one integer digit, so 300.0 becomes
        // "300.00" and 0.456 becomes "0.46".
        DecimalFormat df = new DecimalFormat("######0.00");
        // A bucket that is exactly zero, including one with a missing or empty premium, shows a
        // dash placeholder instead of 0.00.
        if(syxPremium == 0.0){
            holder.tv_syx.setText("- - -");
        } else {
            holder.tv_syx.setText("" + df.format(syxPremium));
        }
        if(ccsPremium == 0.0){
            holder.tv_ccs.setText("- - -");
        } else {
            holder.tv_ccs.setText("" + df.format(ccsPremium));
        }
        if(jqxPremium == 0.0){
            holder.tv_jqx.setText("- - -");
        } else {
            holder.tv_jqx.setText("" + df.format(jqxPremium));
        }
        // The summary total repeats the header sum without the currency sign and without the
        // two-decimal formatting used for the parts.
        holder.tv_sum_price.setText("" + BigDecimal.valueOf(syxPremium).add(BigDecimal.valueOf(ccsPremium)
                .add(BigDecimal.valueOf(jqxPremium))));
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position rather than the one it was created for.
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it must have been set by then.
                commitClickListener.commitClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the looked-up child views of one row so that recycling skips the findViewById calls.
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
     * Replaces any earlier listener; one listener serves all rows.
     */
    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

    /**
     * Callback that receives the adapter position of the row whose commit view was tapped.
     */
    public interface CommitClickListener {
        void commitClick(int position);
    }
}
