/*
 * Feeds a list of quote line items into an Android list view. Each row shows a coverage name,
 * chosen from the item's key, and the item's premium after a yuan sign. getView reuses row views
 * through a ViewHolder stored as the view's tag. On every call it also reorders the held list
 * through OrderUtil before reading the item at the requested position. The row count comes from
 * the list given to the constructor, so that list must be non-null before the adapter is used.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.utils.OrderUtil;

import java.util.List;

public class YgInsureQuoteAdapter extends BaseAdapter {

    /**
     * Replaced in getView by whatever list OrderUtil.sort returns, so after the first row is drawn
     * this may no longer be the caller's list object.
     */
    private List<SaleDetailView> saleDetailList;
    private Context context;

    public YgInsureQuoteAdapter(Context context, List<SaleDetailView> saleDetailList) {
        this.context = context;
        this.saleDetailList = saleDetailList;
    }

    @Override
    public int getCount() {
        // Reads the size of the held list, so a null list passed to the constructor fails here
        // with a NullPointerException.
        return saleDetailList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse. A new row is inflated, its two
        // TextViews are looked up once, and the holder is cached in the tag. A recycled row reads
        // the holder back and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_insure_type_info_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_type_name = (TextView) convertView.findViewById(R.id.tv_insure_type_name);
            holder.tv_insure_type_price = (TextView) convertView.findViewById(R.id.tv_insure_type_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The sort runs before the position lookup, so position indexes the sorted order, not the
        // order the caller supplied.
        saleDetailList = OrderUtil.getInstance().sort(saleDetailList);

        // Keys are matched with equals on the literal, so a null key matches no branch. Only the
        // 036002 branch adds the item's value to the label. For example, a value of 500000 gives
        // 第三者责任险(￥500000).
        if ("036001".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车辆损失险");
        } else if ("036002".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("第三者责任险(￥"+saleDetailList.get(position).getValue()+")");
        } else if ("036003".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("司机责任险");
        } else if ("036004".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("乘客责任险");
        } else if ("036005".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("全车盗抢险");
        } else if ("036006".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("玻璃单独破碎险");
        } else if ("036007".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("自燃损失险");
        } else if ("036013".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车身划痕险");
        } else if ("036022".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("指定专修厂险");
        } else if ("036014".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车辆损失险（不计免赔）");
        } else if ("036015".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("第三者责任险（不计免赔）");
        } else if ("036016".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("司机责任险（不计免赔）");
        } else if ("036017".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("乘客责任险（不计免赔）");
        } else if ("036018".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("全车盗抢险（不计免赔）");
        } else if ("036023".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
        } else if ("036019".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
        } else if ("036025".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
        } else if ("036037".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("精神损害险（不计免赔）");
        } else if ("036012".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("发动机涉水险");
        } else if ("036036".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("精神损害险");
        } else if ("036039".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("不计免赔共计金额");
        } else if ("036024".equals(saleDetailList.get(position).getKey())) {
            // The embedded \n makes this label break onto two lines in the TextView.
            holder.tv_insure_type_name.setText("机动车损失保险无法\n找到第三方特约险");
        }

        // The premium is joined as text, so a null premium would display as ￥null.
        holder.tv_insure_type_price.setText("￥" + saleDetailList.get(position).getPremium());


        return convertView;
    }

    /**
     * Inner class holding a row's two TextViews. One is made per inflated row and reused through
     * the view tag.
     */
    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
