/*
 * Renders one quote summary card, since getCount returns 1 and only position 0 is bound. The card
 * shows or hides the two coverage sections and their start dates according to mInsureType, with
 * the date taken from the user info in GlobalSettings. It nests a TA2InsureQuoteAdapter over
 * mLists to list the coverages. It then shows the three premium amounts, using dashes for zero,
 * together with their exact sum. A tap on the commit text goes to the CommitClickListener
 * registered through setOnCommitClickListener.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.MyListView;

import java.math.BigDecimal;
import java.util.List;

public class TAInsureQuoteAdapter extends BaseAdapter {
    private Context context;
    private List<SaleDetailView> mLists;
    /**
     * The three premium fields must be non-null: the == 0 tests and BigDecimal.valueOf both unbox
     * them.
     */
    private Double commercialPremium;
    private Double compulsoryPremium;
    private Double vehicleTaxPremium;
    private String mInsureType;
    private CommitClickListener commitClickListener;

    public TAInsureQuoteAdapter(Context context, List<SaleDetailView> mLists, Double commercialPremium, Double compulsoryPremium, Double vehicleTaxPremium, String mInsureType) {
        this.context = context;
        this.mLists = mLists;
        this.commercialPremium = commercialPremium;
        this.compulsoryPremium = compulsoryPremium;
        this.vehicleTaxPremium = vehicleTaxPremium;
        this.mInsureType = mInsureType;
    }

    @Override
    public int getCount() {
        // A single card row, so the position passed on to commitClick is always 0.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ta_tbl_top, null);
            holder = new ViewHolder();
            holder.ta_rl_biz = (RelativeLayout) convertView.findViewById(R.id.ta_rl_biz);
            holder.ta_rl_force = (RelativeLayout) convertView.findViewById(R.id.ta_rl_force);
            holder.ta_tv_bizBeginDate = (TextView) convertView.findViewById(R.id.ta_tv_bizBeginDate);
            holder.ta_tv_forceBeginDate = (TextView) convertView.findViewById(R.id.ta_tv_forceBeginDate);
            holder.lv_ta_insure_quote = (MyListView) convertView.findViewById(R.id.lv_ta_insure_quote);
            holder.tv_ta_syx = (TextView) convertView.findViewById(R.id.tv_ta_syx);
            holder.tv_ta_jqx = (TextView) convertView.findViewById(R.id.tv_ta_jqx);
            holder.tv_ta_ccs = (TextView) convertView.findViewById(R.id.tv_ta_ccs);
            holder.tv_ta_sum_price = (TextView) convertView.findViewById(R.id.tv_ta_sum_price);
            holder.tv_commit = (TextView) convertView.findViewById(R.id.tv_commit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The user info is read again on each bind, so the start date reflects the current global
        // state rather than a value captured in the constructor.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // "11" shows only the biz section, "12" only the force section and "13" both, each with
        // the same start date; any other value changes neither visibility nor text, so the layout
        // defaults or a recycled view's state remain.
        if ("11".equals(mInsureType)) {
            holder.ta_rl_force.setVisibility(View.GONE);
            holder.ta_rl_biz.setVisibility(View.VISIBLE);
            holder.ta_tv_bizBeginDate.setText(userInfo.insureDate);
        } else if ("12".equals(mInsureType)) {
            holder.ta_rl_force.setVisibility(View.VISIBLE);
            holder.ta_rl_biz.setVisibility(View.GONE);
            holder.ta_tv_forceBeginDate.setText(userInfo.insureDate);
        } else if ("13".equals(mInsureType)) {
            holder.ta_rl_force.setVisibility(View.VISIBLE);
            holder.ta_rl_biz.setVisibility(View.VISIBLE);
            holder.ta_tv_forceBeginDate.setText(userInfo.insureDate);
            holder.ta_tv_bizBeginDate.setText(userInfo.insureDate);
        }

        // A new inner adapter is built on every bind, and that adapter sorts mLists each time it
        // binds a row.
        holder.lv_ta_insure_quote.setAdapter(new TA2InsureQuoteAdapter(context, mLists));

        // Zero is shown as dashes; any other amount uses Double's string form, so 950 shows as
        // "950.0".
        holder.tv_ta_syx.setText(commercialPremium == 0 ? "- - -" : (commercialPremium + ""));
        holder.tv_ta_jqx.setText(compulsoryPremium == 0 ? "- - -" : (compulsoryPremium + ""));
        holder.tv_ta_ccs.setText(vehicleTaxPremium == 0 ? "- - -" : (vehicleTaxPremium + ""));

        // BigDecimal.valueOf goes through Double.toString, so the sum is exact in decimal: 950.5,
        // 855.0 and 300.0 give "2105.5", and 0.1 plus 0.2 gives 0.3 instead of
        // 0.30000000000000004. Zero amounts count as 0.0 here rather than as dashes.
        holder.tv_ta_sum_price.setText(BigDecimal.valueOf(commercialPremium).add(BigDecimal.valueOf(compulsoryPremium).add(BigDecimal.valueOf(vehicleTaxPremium))) + "");

        // The handler is attached again on each bind and passes the bound position to whatever
        // listener is registered at tap time.
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitClickListener.commitClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ta_rl_biz;//商业险整体布局
        RelativeLayout ta_rl_force;//交强险整体布局
        TextView ta_tv_bizBeginDate;//商业险起保时间
        TextView ta_tv_forceBeginDate;//交强险起保时间
        MyListView lv_ta_insure_quote;//险种信息
        TextView tv_ta_syx;//商业险费用合计
        TextView tv_ta_jqx;//交强险费用合计
        TextView tv_ta_ccs;//车船税费用合计
        TextView tv_ta_sum_price;//费用合计总计
        TextView tv_commit;//提交按钮
    }

    public interface CommitClickListener {
        void commitClick(int position);
    }

    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }
}
