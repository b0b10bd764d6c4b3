/*
 * Lists one row per SaleDetailView, with a coverage name taken from the row's key and the premium
 * prefixed with ￥. On each getView call the list is passed through OrderUtil's sort and the field
 * is replaced with the result, so rows are read from the sorted list rather than in the order the
 * caller supplied. Names come from a fixed chain of key comparisons. Each row recycles its two
 * TextViews through a ViewHolder.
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

public class TA2InsureQuoteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the sorted result on every bind, so getCount and later binds read whatever
     * OrderUtil.sort returned last.
     */
    private List<SaleDetailView> saleDetailList;

    public TA2InsureQuoteAdapter(Context context, List<SaleDetailView> saleDetailList) {
        this.context = context;
        this.saleDetailList = saleDetailList;
    }

    @Override
    public int getCount() {
        // The count comes from the current list field, so an empty list gives no rows.
        return saleDetailList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_insure_type_info_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_type_name = (TextView) convertView.findViewById(R.id.tv_insure_type_name);
            holder.tv_insure_type_price = (TextView) convertView.findViewById(R.id.tv_insure_type_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The sort runs again for every row that is bound, before the item at position is read, so
        // position indexes the sorted order; a list of 20 entries is sorted 20 times while the
        // rows are first drawn.
        saleDetailList = OrderUtil.getInstance().sort(saleDetailList);

        // 按险种代码显示险种名称
        if ("036001".equals(saleDetailList.get(position).getKey())) {
            // This key is the only one whose name also embeds the premium, e.g. a premium of
            // 1200.0 shows as the name with (￥1200.0), besides the separate price column.
            holder.tv_insure_type_name.setText("车辆损失险(￥"+saleDetailList.get(position).getPremium()+")");
        } else if ("036002".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("第三者责任险");
        } else if ("036003".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("司机责任险");
        } else if ("036004".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("乘客责任险");
        } else if ("036005".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("全车盗抢险");
        } else if ("036006".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("玻璃单独破碎险");
        } else if ("036013".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("车身划痕险");
        } else if ("036012".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("发动机涉水险");
        } else if ("036007".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("自燃损失险");
        } else if ("036022".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("指定专修厂险");
        } else if ("036036".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("精神损害险");
        } else if ("036024".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("机动车损失保险无法找到第三方特约险");
        } else if ("036014".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("车辆损失险（不计免赔）");
        } else if ("036015".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("第三者责任险（不计免赔）");
        } else if ("036016".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("司机责任险（不计免赔）");
        } else if ("036017".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("乘客责任险（不计免赔）");
        } else if ("036018".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("全车盗抢险（不计免赔）");
        } else if ("036023".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
        } else if ("036025".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
        } else if ("036019".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
        } else if ("036037".equals(saleDetailList.get(position).getKey())){
            holder.tv_insure_type_name.setText("精神损害险（不计免赔）");
        }

        // The price is written for every row whatever its key, formatted through string
        // concatenation of getPremium with a ￥ prefix.
        holder.tv_insure_type_price.setText("￥" + saleDetailList.get(position).getPremium());

        return convertView;
    }

    /**
     * Caches the two TextViews looked up in the inflated row so that recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
