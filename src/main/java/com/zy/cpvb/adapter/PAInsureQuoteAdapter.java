/*
 * Renders a single summary row for a quote. It shows date rows according to the insure type code,
 * a nested list of coverage items, the three price parts, their total and a commit button. Prices
 * and items come through the constructor, and begin dates come from the user held by
 * GlobalSettings. getView hands the item list to a new PA2InsureQuoteAdapter inside the nested
 * MyListView. Taps on commit go to the listener registered through setOnCommitClickListener.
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

public class PAInsureQuoteAdapter extends BaseAdapter {

    private Context context;
    private List<SaleDetailView> mLists;
    /**
     * These are compared with 0d and passed to BigDecimal.valueOf, and both of those unbox them,
     * so each must be non-null when getView runs.
     */
    private Double commercialInsurePrice, compulsoryInsurePrice, vehicleTaxPrice;
    private CommitClickListener commitClickListener;
    /**
     * Only "11", "12" and "13" change the date rows. Any other value leaves their visibility and
     * text as the layout or a recycled view had them.
     */
    private String mInsureType;

    public PAInsureQuoteAdapter(Context context, List<SaleDetailView> mLists, Double commercialInsurePrice, Double compulsoryInsurePrice, Double vehicleTaxPrice, String mInsureType) {
        this.context = context;
        this.mLists = mLists;
        this.commercialInsurePrice = commercialInsurePrice;
        this.compulsoryInsurePrice = compulsoryInsurePrice;
        this.vehicleTaxPrice = vehicleTaxPrice;
        this.mInsureType = mInsureType;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, however many items mLists holds. The items are shown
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_pa_tbl_top, null);
            holder = new ViewHolder();
            holder.pa_rl_biz = view.findViewById(R.id.pa_rl_biz);
            holder.pa_rl_force = view.findViewById(R.id.pa_rl_force);
            holder.pa_tv_bizBeginDate = view.findViewById(R.id.pa_tv_bizBeginDate);
            holder.pa_tv_forceBeginDate = view.findViewById(R.id.pa_tv_forceBeginDate);
            holder.lv_pa_insure_quote = view.findViewById(R.id.lv_pa_insure_quote);
            holder.tv_pa_syx = view.findViewById(R.id.tv_pa_syx);
            holder.tv_pa_jqx = view.findViewById(R.id.tv_pa_jqx);
            holder.tv_pa_ccs = view.findViewById(R.id.tv_pa_ccs);
            holder.tv_pa_sum_price = view.findViewById(R.id.tv_pa_sum_price);
            holder.tv_commit = view.findViewById(R.id.tv_commit);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Begin dates are read from the globally held user at bind time, so they reflect the
        // values current when the row is drawn.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // "11" shows only the biz date row, "12" only the force date row, and "13" both. Each row
        // is filled from the matching user field.
        if ("11".equals(mInsureType)) {
            holder.pa_rl_force.setVisibility(View.GONE);
            holder.pa_rl_biz.setVisibility(View.VISIBLE);
            holder.pa_tv_bizBeginDate.setText(userInfo.bizBeginDate);
        } else if ("12".equals(mInsureType)) {
            holder.pa_rl_force.setVisibility(View.VISIBLE);
            holder.pa_rl_biz.setVisibility(View.GONE);
            holder.pa_tv_forceBeginDate.setText(userInfo.forceBeginDate);
        } else if ("13".equals(mInsureType)) {
            holder.pa_rl_force.setVisibility(View.VISIBLE);
            holder.pa_rl_biz.setVisibility(View.VISIBLE);
            holder.pa_tv_forceBeginDate.setText(userInfo.forceBeginDate);
            holder.pa_tv_bizBeginDate.setText(userInfo.bizBeginDate);
        }

        // A fresh nested adapter is created on every bind, so the nested list always reflects the
        // mLists reference held here.
        holder.lv_pa_insure_quote.setAdapter(new PA2InsureQuoteAdapter(context, mLists));
        // A price of exactly zero shows as a dash placeholder. Any other price shows the Double's
        // string form, so 855.0 prints as 855.0.
        holder.tv_pa_syx.setText(commercialInsurePrice == 0d ? "- - -" : "" + commercialInsurePrice);
        holder.tv_pa_jqx.setText(compulsoryInsurePrice == 0d ? "- - -" : "" + compulsoryInsurePrice);
        holder.tv_pa_ccs.setText(vehicleTaxPrice == 0d ? "- - -" : "" + vehicleTaxPrice);
        // The total adds BigDecimals built from each double's string form. So 1000.5, 855.0 and
        // 300.0 give 2155.5 without binary rounding noise. Zero parts still count, so three zero
        // parts give 0.0 even though each part shows dashes.
        holder.tv_pa_sum_price.setText("" + BigDecimal.valueOf(commercialInsurePrice).add(BigDecimal.valueOf(compulsoryInsurePrice).add(BigDecimal.valueOf(vehicleTaxPrice))));
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With only one row, the position passed on is always 0. The listener must already
                // be registered when the button is tapped, because it is called directly.
                commitClickListener.commitClick(position);
            }
        });

        return view;
    }

    private class ViewHolder {
        RelativeLayout pa_rl_biz, pa_rl_force;
        TextView pa_tv_bizBeginDate, pa_tv_forceBeginDate;
        MyListView lv_pa_insure_quote;
        TextView tv_pa_syx, tv_pa_jqx, tv_pa_ccs, tv_pa_sum_price, tv_commit;
    }

    /**
     * Lets the hosting screen react to the commit button. It receives the position of the row
     * tapped.
     */
    public interface CommitClickListener {
        void commitClick(int position);
    }

    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }
}
