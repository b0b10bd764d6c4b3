/*
 * Builds one quote card per EmsBx item. It finds the syx, jqx and ccs entries in the item's sale
 * order list, parses their real prices, and shows each price and their sum. It also nests a
 * DDInsureTypeInfoAdapter listing the item's sale details. The commit button forwards the row
 * position to a listener registered through setOnCommitClickListener, which must be set before any
 * button is tapped.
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
 * 保险报价列表适配器
 */
public class DDInsureQuoteAdapter extends BaseAdapter {
    private List<EmsBx> mLists;
    private Context mContext;
    private CommitClickListener commitClickListener;
    /**
     * Prices of the row being bound; they are overwritten on every getView call, so they only hold
     * values for the most recent row.
     */
    private Double syxPrice, jqxPrice, ccsPrice;
    /**
     * Holder of the row last bound; getView reassigns it before any use.
     */
    private ViewHolder holder;
    private String mInsureType;

    public DDInsureQuoteAdapter(Context context, List<EmsBx> lists, String insureType) {
        mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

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

        // Each index starts at 0 and keeps the last matching entry of its type; an item whose sale
        // order list is empty cannot be bound, since index 0 is read below.
        int target_syx = 0, target_jqx = 0, target_ccs = 0;
        for (int i = 0; i < mLists.get(position).getSaleOrderList().size(); i++) {
            if ("syx".equals(mLists.get(position).getSaleOrderList().get(i).getType())) {
                target_syx = i;
            } else if ("jqx".equals(mLists.get(position).getSaleOrderList().get(i).getType())) {
                target_jqx = i;
            } else if ("ccs".equals(mLists.get(position).getSaleOrderList().get(i).getType())) {
                target_ccs = i;
            }
        }
        // Null or empty price strings count as zero; any other string goes through
        // Double.parseDouble, so a non-numeric price throws NumberFormatException.
        if (mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice().equals("")) {
            syxPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_syx).getRealPrice());
        } else {
            syxPrice = 0.00;
        }
        if (mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice().equals("")) {
            jqxPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_jqx).getRealPrice());
        } else {
            jqxPrice = 0.00;
        }
        if (mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice() != null && !mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice().equals("")) {
            ccsPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(target_ccs).getRealPrice());
        } else {
            ccsPrice = 0.00;
        }
        //填充数据
        holder.tv_insure_name.setText("大地保险");
        // BigDecimal.valueOf uses the double's string form, so the total is exact for the parsed
        // values but not padded to two places: 1200.5, 950 and an empty ccs price give "￥2150.5".
        holder.tv_insure_price.setText("￥" + BigDecimal.valueOf(syxPrice).add(BigDecimal.valueOf(jqxPrice).add(BigDecimal.valueOf(ccsPrice))));
        holder.lv_insure_type.setFocusable(false); //把ListView的焦点设置到false状态
        // Each bind creates a fresh nested adapter for this item's sale details, passing on the
        // insure type that picks which start dates its header row shows.
        holder.lv_insure_type.setAdapter(new DDInsureTypeInfoAdapter(mContext, mLists.get(position).getSaleDetailList(), mInsureType));
        // The per-type fields use two decimals, so 950.0 shows as "950.00"; a zero price, whether
        // empty or parsed from 0, shows as "- - -" instead.
        DecimalFormat df = new DecimalFormat("######0.00");
        if (syxPrice == 0.00) {
            holder.tv_syx.setText("- - -");
        } else {
            holder.tv_syx.setText("" + df.format(syxPrice));
        }
        if (jqxPrice == 0.00) {
            holder.tv_jqx.setText("- - -");
        } else {
            holder.tv_jqx.setText("" + df.format(jqxPrice));
        }
        if (ccsPrice == 0.00) {
            holder.tv_ccs.setText("- - -");
        } else {
            holder.tv_ccs.setText("" + df.format(ccsPrice));
        }
        // Same sum as the header price, without the currency sign.
        holder.tv_sum_price.setText("" + BigDecimal.valueOf(syxPrice).add(BigDecimal.valueOf(jqxPrice)).add(BigDecimal.valueOf(ccsPrice)));
        //设置立即投保点击事件
        holder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured per bind, so a recycled view's button always
                // reports the row it currently shows.
                commitClickListener.commitClick(position);
            }
        });

        return convertView;

    }

    //创建接口，并提供监听器的set方法供外界调用
    public interface CommitClickListener {
        /**
         * Called by the commit button with the row position; the adapter calls it without a null
         * check.
         */
        public void commitClick(int position);
    }

    public void setOnCommitClickListener(CommitClickListener listener) {
        this.commitClickListener = listener;
    }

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
        AutoScrollTextView tv_campaign;
        LinearLayout ll_campaign;
        RelativeLayout rl_scoll;
        MyListView lv_quote;
    }


}
