/*
 * Fills a list with one header row followed by one row per SaleDetailView entry, which is why
 * every item index is shifted by one. The header's content depends on the insure type passed in,
 * and its start dates are read from the global UserInfo each time the header is bound. Each entry
 * row shows a fixed label picked by the entry's key, plus the entry's premium. Two view types and
 * two holder classes keep recycled header and entry views apart.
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

import java.util.List;

public class RBInsureTypeInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Entry rows only; row n of the list shows mLists.get(n - 1), because row 0 is the header.
     */
    private List<SaleDetailView> mLists;
    /**
     * Decides which date rows the header shows; only "11", "12" and "13" change the header, and
     * any other value leaves its visibility as inflated or recycled.
     */
    private String mInsureType;

    public RBInsureTypeInfoAdapter(Context context, List<SaleDetailView> lists, String insureType) {
        mContext = context;
        mLists = lists;
        mInsureType = insureType;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mLists.size() + 1;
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
        // The branch is chosen by view type, so convertView, when not null, was built by the same
        // case and carries that case's holder in its tag.
        int type = getItemViewType(position);
        HeaderHolder headerHolder = null;
        ViewHolder holder = null;
        switch (type) {
            case 0:
                // The layout is inflated and its views looked up only once per new view; recycled
                // views reuse the holder stored with setTag.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout
                            .item_insure_type_info_date_adapter, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.tv_bizBeginDate = (TextView) convertView.findViewById(R.id
                            .tv_bizBeginDate);
                    headerHolder.tv_forceBeginDate = (TextView) convertView.findViewById(R.id
                            .tv_forceBeginDate);
                    headerHolder.rl_biz = (RelativeLayout) convertView.findViewById(R.id.rl_biz);
                    headerHolder.rl_force = (RelativeLayout) convertView.findViewById(R.id
                            .rl_force);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }

                // Read on every header bind, so the dates shown follow the current global user
                // info; the three recognised types dereference it directly.
                UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
                // Visibility is set both ways in each branch because a recycled header keeps what
                // the previous bind left; "11" shows only the biz row, "12" only the force row,
                // "13" both.
                if ("11".equals(mInsureType)) {
                    headerHolder.rl_force.setVisibility(View.GONE);
                    headerHolder.rl_biz.setVisibility(View.VISIBLE);
                    headerHolder.tv_bizBeginDate.setText(userInfo.bizBeginDate);
                } else if ("12".equals(mInsureType)) {
                    headerHolder.rl_force.setVisibility(View.VISIBLE);
                    headerHolder.rl_biz.setVisibility(View.GONE);
                    headerHolder.tv_forceBeginDate.setText(userInfo.forceBeginDate);
                } else if ("13".equals(mInsureType)) {
                    headerHolder.rl_force.setVisibility(View.VISIBLE);
                    headerHolder.rl_biz.setVisibility(View.VISIBLE);
                    headerHolder.tv_forceBeginDate.setText(userInfo.forceBeginDate);
                    headerHolder.tv_bizBeginDate.setText(userInfo.bizBeginDate);
                }

                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout
                            .item_rb_insure_type_info_adapter, null);
                    holder = new ViewHolder();
                    holder.tv_insure_type_name = (TextView) convertView.findViewById(R.id
                            .tv_insure_type_name);
                    holder.tv_insure_type_price = (TextView) convertView.findViewById(R.id
                            .tv_insure_type_price);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // position - 1 skips the header, e.g. list row 1 reads mLists.get(0); the key is
                // compared against each known code in turn, and a key matching none of them sets
                // no name.
                if ("036001".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车辆损失险");
                } else if ("036002".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("第三者责任险");
                } else if ("036003".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("司机责任险");
                } else if ("036004".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("乘客责任险");
                } else if ("036005".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("全车盗抢险");
                } else if ("036006".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("玻璃单独破碎险");
                } else if ("036007".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("自燃损失险");
                } else if ("036022".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("指定专修厂险");
                } else if ("036013".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车身划痕险");
                } else if ("036012".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("发动机涉水险");
                } else if ("036036".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("精神损害抚慰金责任险");
                } else if ("036024".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("机动车损失保险无法找到第三方特约险");
                } else if ("036014".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车辆损失险（不计免赔）");
                } else if ("036015".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("第三者责任险（不计免赔）");
                } else if ("036018".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("全车盗抢险（不计免赔）");
                } else if ("036016".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("司机责任险（不计免赔）");
                } else if ("036017".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("乘客责任险（不计免赔）");
                } else if ("036023".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
                } else if ("036025".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
                } else if ("036037".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("精神损害抚慰金责任险（不计免赔）");
                } else if ("036019".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
                } else if ("bizTotalPremium".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("商业险保费");
                } else if ("totalPremium".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("实际保费");
                }
                // The premium is set for every entry row, whether or not its key matched a label.
                holder.tv_insure_type_price.setText(mLists.get(position - 1).getPremium());
                break;
        }
        return convertView;
    }

    /**
     * Caches the header's two date texts and the two containers whose visibility is switched per
     * insure type.
     */
    private class HeaderHolder {
        TextView tv_bizBeginDate;
        TextView tv_forceBeginDate;
        RelativeLayout rl_force;
        RelativeLayout rl_biz;
    }

    /**
     * Caches the name and price texts of an entry row.
     */
    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
