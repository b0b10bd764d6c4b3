/*
 * Lists one quote's coverage lines under a header row of policy start dates. Row 0 shows the
 * commercial start date, the compulsory start date, or both, taken from the global user info
 * according to the insure type code "11", "12" or "13". Every later row maps a sale detail's key
 * code to a Chinese coverage name and shows its premium. Each bind of a coverage row first passes
 * the list through OrderUtil.sort and stores the result, so positions refer to that returned
 * order.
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
import com.zy.cpvb.utils.OrderUtil;

import java.util.List;

/**
 * 报价详细信息
 */
public class DDInsureTypeInfoAdapter extends BaseAdapter {
    /**
     * Replaced by the result of OrderUtil.sort on each coverage-row bind; rows index it at
     * position - 1.
     */
    private List<SaleDetailView> mLists;
    private Context mContext;
    private String mInsureType;

    public DDInsureTypeInfoAdapter(Context context, List<SaleDetailView> mSaleDetailList, String insureType) {
        mContext = context;
        mLists = mSaleDetailList;
        mInsureType = insureType;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the date header; two view types keep header and coverage views apart when
        // recycled, so the tag casts match.
        if (position == 0) {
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
        // One extra row for the header: three sale details give four rows.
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
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    // The date layout is inflated only when no header view is being recycled.
                    convertView = View.inflate(mContext, R.layout.item_insure_type_info_date_adapter, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.tv_bizBeginDate = (TextView) convertView.findViewById(R.id.tv_bizBeginDate);
                    headerHolder.tv_forceBeginDate = (TextView) convertView.findViewById(R.id.tv_forceBeginDate);
                    headerHolder.rl_biz = (RelativeLayout) convertView.findViewById(R.id.rl_biz);
                    headerHolder.rl_force = (RelativeLayout) convertView.findViewById(R.id.rl_force);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                //填充数据
                UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
                // "11" shows just the commercial start row, "12" just the compulsory one, and "13"
                // both; any other code leaves both rows' visibility and text as the inflated or
                // recycled view already had them.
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
                ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_insure_type_info_adapter, null);
                    holder = new ViewHolder();
                    holder.tv_insure_type_name = (TextView) convertView.findViewById(R.id.tv_insure_type_name);
                    holder.tv_insure_type_price = (TextView) convertView.findViewById(R.id.tv_insure_type_price);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                //填充数据
                mLists = OrderUtil.getInstance().sort(mLists);
                // Keys are matched by exact string, and since the keys are distinct the order of
                // the tests does not change the result; a key not listed here sets no name, only
                // the premium below.
                if ("036001".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车辆损失险");
                } else if ("036002".equals(mLists.get(position - 1).getKey())) {
                    // Only third-party liability adds the detail's value in brackets: key "036002"
                    // with value "500000" reads "第三者责任险(¥500000)".
                    holder.tv_insure_type_name.setText("第三者责任险" + "(¥" + mLists.get(position - 1).getValue() + ")");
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
                } else if ("036013".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车身划痕险");
                } else if ("036022".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("指定专修厂险");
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
                } else if ("036019".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
                } else if ("036023".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
                } else if ("036012".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("发动机涉水险");
                } else if ("036025".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
                } else if ("036024".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("机动车损失保险无法找到第三方特约险");
                } else if ("036039".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("不计免赔共计金额");
                } else if ("036038".equals(mLists.get(position - 1).getKey())) {
                    holder.tv_insure_type_name.setText("交强险");
                }
                // The premium is appended after ¥ with no formatting: premium "1200.00" shows
                // "¥1200.00".
                holder.tv_insure_type_price.setText("¥" + mLists.get(position - 1).getPremium());
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches both date texts and both date rows so visibility can be switched per insure type.
     */
    private class HeaderHolder {
        TextView tv_bizBeginDate;
        TextView tv_forceBeginDate;
        RelativeLayout rl_biz;
        RelativeLayout rl_force;
    }

    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
