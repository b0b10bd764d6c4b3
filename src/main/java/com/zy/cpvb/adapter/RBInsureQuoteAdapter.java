/*
 * Lists one quote card per EmsBx entry. Each card shows a fixed insurer name, a headline total,
 * the entry's sale detail items in a nested list, the three price parts with their total, and a
 * commit button. For each row, getView reads the first three sale orders as the commercial,
 * compulsory and vehicle tax prices and stores them in shared fields. Every price view is then
 * formatted from those fields. The nested list gets a new RBInsureTypeInfoAdapter built from the
 * row's detail list and the insure type given to the constructor.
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
import java.util.List;

public class RBInsureQuoteAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getView reassigns this on every call before using it, so it only refers to the holder of the
     * row currently being bound.
     */
    private ViewHolder holder;
    private List<EmsBx> mLists;
    /**
     * These are overwritten on each getView from the row being bound, so after drawing they hold
     * the prices of the last row drawn.
     */
    private Double commercialInsurePrice, compulsoryInsurePrice, vehicleTaxPrice;
    private CommitClickListener commitClickListener;
    private String mInsureType;

    public RBInsureQuoteAdapter(Context ctx, List<EmsBx> lists, String insureType) {
        mContext = ctx;
        mLists = lists;
        mInsureType = insureType;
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
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_insure_quote_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_name = view.findViewById(R.id.tv_insure_name);
            holder.iv_arrow = view.findViewById(R.id.iv_arrow);
            holder.tv_insure_price = view.findViewById(R.id.tv_insure_price);
            holder.ll_insure_content = view.findViewById(R.id.ll_insure_content);
            holder.lv_insure_type = view.findViewById(R.id.lv_insure_type);
            holder.tv_syx = view.findViewById(R.id.tv_syx);
            holder.tv_jqx = view.findViewById(R.id.tv_jqx);
            holder.tv_ccs = view.findViewById(R.id.tv_ccs);
            holder.tv_sum_price = view.findViewById(R.id.tv_sum_price);
            holder.tv_commit = view.findViewById(R.id.tv_commit);
            holder.tv_campaign = view.findViewById(R.id.tv_campaign);
            holder.ll_campaign = view.findViewById(R.id.ll_campaign);
            holder.rl_scoll = view.findViewById(R.id.rl_scoll);
            holder.lv_quote = view.findViewById(R.id.lv_quote);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The sale order list must hold at least three entries: index 0 is commercial, 1 is
        // compulsory and 2 is vehicle tax. A null or empty real price becomes 0. Any other text
        // goes through Double.parseDouble, which throws NumberFormatException if the text is not a
        // number.
        if (mLists.get(position).getSaleOrderList().get(0).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(0).getRealPrice().equals("")) {
            commercialInsurePrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getRealPrice());
        } else {
            commercialInsurePrice = Double.parseDouble("0");
        }
        if (mLists.get(position).getSaleOrderList().get(1).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(1).getRealPrice().equals("")) {
            compulsoryInsurePrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getRealPrice());
        } else {
            compulsoryInsurePrice = Double.parseDouble("0");
        }
        if (mLists.get(position).getSaleOrderList().get(2).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(2).getRealPrice().equals("")) {
            vehicleTaxPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getRealPrice());
        } else {
            vehicleTaxPrice = Double.parseDouble("0");
        }
        holder.tv_insure_name.setText("中国人保");
        // The headline and the lower total use the same BigDecimal sum. For example, parts of
        // 1200.0, 950.0 and 0 give ￥2150.0.
        holder.tv_insure_price.setText("￥" + BigDecimal.valueOf(commercialInsurePrice).add(BigDecimal.valueOf(compulsoryInsurePrice).add(BigDecimal.valueOf(vehicleTaxPrice))));
        // The nested list is made non-focusable so that it does not take focus from the outer
        // list.
        holder.lv_insure_type.setFocusable(false);
        // A new nested adapter on every bind ties the inner list to this row's detail list, so a
        // recycled card never keeps another row's items.
        holder.lv_insure_type.setAdapter(new RBInsureTypeInfoAdapter(mContext, mLists.get(position).getSaleDetailList(), mInsureType));

        // A zero part shows as dashes. Any other part shows the Double's string form, so a parsed
        // "950" displays as 950.0.
        if (commercialInsurePrice == 0d) {
            holder.tv_syx.setText("- - -");
        } else {
            holder.tv_syx.setText("" + commercialInsurePrice);
        }
        if (compulsoryInsurePrice == 0d) {
            holder.tv_jqx.setText("- - -");
        } else {
            holder.tv_jqx.setText("" + compulsoryInsurePrice);
        }
        if (vehicleTaxPrice == 0d) {
            holder.tv_ccs.setText("- - -");
        } else {
            holder.tv_ccs.setText("" + vehicleTaxPrice);
        }
        holder.tv_sum_price.setText("" + BigDecimal.valueOf(commercialInsurePrice).add(BigDecimal.valueOf(compulsoryInsurePrice).add(BigDecimal.valueOf(vehicleTaxPrice))));
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is this card's index into mLists. A listener must already
                // be set through setOnCommitClickListener, because it is called directly.
                commitClickListener.commitClick(position);
            }
        });

        return view;
    }

    private class ViewHolder {
        RelativeLayout rl_scoll;
        TextView tv_insure_name, tv_insure_price, tv_syx, tv_jqx, tv_ccs, tv_sum_price, tv_commit;
        ImageView iv_arrow;
        LinearLayout ll_insure_content, ll_campaign;
        MyListView lv_insure_type, lv_quote;
        AutoScrollTextView tv_campaign;
    }

    public interface CommitClickListener {
        void commitClick(int position);
    }

    public void setOnCommitClickListener(CommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }
}
