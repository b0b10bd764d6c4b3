/*
 * Supplies rows for a list of coverage items, each showing a display name picked from the item's
 * key and a price built from its begin premium. getView re-sorts the held list through OrderUtil
 * before reading the item at position, so rows follow the sorted order rather than the order
 * passed in. Views are recycled through a ViewHolder kept in the view's tag, so findViewById runs
 * only when a row is first inflated.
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

public class PA2InsureQuoteAdapter extends BaseAdapter {

    private Context context;
    /**
     * getView replaces this with the result of OrderUtil.sort, so after the first row is drawn it
     * holds the sorted list, not necessarily the caller's list.
     */
    private List<SaleDetailView> saleDetailList;

    public PA2InsureQuoteAdapter(Context context, List<SaleDetailView> saleDetailList) {
        this.context = context;
        this.saleDetailList = saleDetailList;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and its two text
        // views are looked up once and stored in the tag. Otherwise the stored holder is reused.
        if (view == null) {
            view = View.inflate(context, R.layout.item_insure_type_info_adapter, null);
            holder = new ViewHolder();
            holder.tv_insure_type_name = view.findViewById(R.id.tv_insure_type_name);
            holder.tv_insure_type_price = view.findViewById(R.id.tv_insure_type_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Sorting runs on every call and before the key lookup, so position indexes the sorted
        // list. For example, position 0 shows the first item after sorting, even if the caller's
        // list began with a different item.
        saleDetailList=OrderUtil.getInstance().sort(saleDetailList);
        // Keys are compared with the constant first, so a null key matches nothing instead of
        // throwing. A key outside this chain sets no name, and the text view keeps whatever it
        // already held.
        if ("036001".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车辆损失险");
        } else if ("036002".equals(saleDetailList.get(position).getKey())) {
            // Only this key adds the item's value to the label, as (￥value). For example, a value
            // of 500000 puts (￥500000) after the label text.
            holder.tv_insure_type_name.setText("第三者责任险(￥"+saleDetailList.get(position).getValue()+")");
        }  else if ("036003".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("司机责任险");
        }else if ("036004".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("乘客责任险");
        } else if ("036005".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("全车盗抢险");
        } else if ("036006".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("玻璃单独破碎险");
        } else if ("036013".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车身划痕险");
        } else if ("036012".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("发动机涉水险");
        }else if ("036007".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("自燃损失险");
        }
        else if ("036022".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("指定专修厂险");
        }
        else if ("036036".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("精神损害险");
        }
        else if ("036024".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("机动车损失保险无法\n找到第三方特约险");
        }
        else if ("036014".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车辆损失险（不计免赔）");
        }
        else if ("036015".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("第三者责任险（不计免赔）");
        }
        else if ("036016".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("司机责任险（不计免赔）");
        }
        else if ("036017".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("乘客责任险（不计免赔）");
        }
        else if ("036018".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("全车盗抢险（不计免赔）");
        }
        else if ("036023".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
        }
        else if ("036025".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
        }
        else if ("036019".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
        }
        else if ("036037".equals(saleDetailList.get(position).getKey())) {
            holder.tv_insure_type_name.setText("精神损害险（不计免赔）");
        }

        // The price is set for every row, whether or not its key matched, as ￥ followed by the
        // begin premium.
        holder.tv_insure_type_price.setText("￥" + saleDetailList.get(position).getBeginPremium());
        return view;
    }

    /**
     * Caches one row's name and price views so that recycled rows skip the lookups.
     */
    private class ViewHolder {
        TextView tv_insure_type_name, tv_insure_type_price;
    }
}
