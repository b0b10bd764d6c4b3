/*
 * Lists the premium lines of a quote under a header row of policy start dates. Position 0 uses the
 * date layout, filled from the shared user info in GlobalSettings according to the insure-type
 * code. Every later position uses the line layout and shows item position - 1 of the sale-detail
 * list, after OrderUtil sorts it, as a coverage name chosen by key plus its premium.
 * getItemViewType and getViewTypeCount together make the ListView recycle a row only into a row of
 * the same layout, which keeps the tag casts in getView valid.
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

public class InsureTypeInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<SaleDetailView> mLists;
    /**
     * Insure-type code (11, 12 or 13) that decides which start dates the header row shows.
     */
    private String mInsureType;

    public InsureTypeInfoAdapter(Context context, List<SaleDetailView> saleDetailList, String insureType) {
        mContext = context;
        mLists = saleDetailList;
        mInsureType = insureType;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header (type 0). Every other position is a detail row (type 1).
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
        // One extra row holds the date header, so an empty list still yields the header alone.
        // With 3 details the list has 4 rows.
        return mLists.size()+1;//商业险交强险起保日期加上了，所以数量增加1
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
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_insure_type_info_date_adapter, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.tv_bizBeginDate = (TextView) convertView.findViewById(R.id.tv_bizBeginDate);
                    headerHolder.tv_forceBeginDate = (TextView) convertView.findViewById(R.id.tv_forceBeginDate);
                    headerHolder.rl_biz=(RelativeLayout)convertView.findViewById(R.id.rl_biz);
                    headerHolder.rl_force=(RelativeLayout)convertView.findViewById(R.id.rl_force);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                // Read on every header bind, so the dates follow the current user info. It must be
                // non-null for codes 11, 12 and 13. Code 11 shows only the commercial date, 12
                // only the compulsory date, and 13 both. Any other code leaves visibility and text
                // as they were.
                UserInfo userInfo= GlobalSettings.getInstance().getUserInfo();
                if ("11".equals(mInsureType)){
                    headerHolder.rl_force.setVisibility(View.GONE);
                    headerHolder.rl_biz.setVisibility(View.VISIBLE);
                    headerHolder.tv_bizBeginDate.setText(userInfo.bizBeginDate);
                }else if("12".equals(mInsureType)){
                    headerHolder.rl_force.setVisibility(View.VISIBLE);
                    headerHolder.rl_biz.setVisibility(View.GONE);
                    headerHolder.tv_forceBeginDate.setText(userInfo.forceBeginDate);
                }else if("13".equals(mInsureType)){
                    headerHolder.rl_force.setVisibility(View.VISIBLE);
                    headerHolder.rl_biz.setVisibility(View.VISIBLE);
                    headerHolder.tv_forceBeginDate.setText(userInfo.forceBeginDate);
                    headerHolder.tv_bizBeginDate.setText(userInfo.bizBeginDate);
                }
                break;
            case 1:
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_insure_type_info_adapter, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_insure_type_name = (TextView) convertView.findViewById(R.id.tv_insure_type_name);
                    viewHolder.tv_insure_type_price = (TextView) convertView.findViewById(R.id.tv_insure_type_price);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The list is re-sorted on each detail bind and the result replaces mLists, so
                // later calls, getCount included, read the sorted list. Rows appear in the order
                // that sort returns.
                mLists = OrderUtil.getInstance().sort(mLists);
                // Detail rows are offset by the header: position 1 shows mLists.get(0), and
                // position 4 shows mLists.get(3). Each known key sets a fixed coverage name. Only
                // key 036002 appends its value; for example, value 500000 gives the name followed
                // by (￥500000). Keys 036038 and BZ share the compulsory-insurance name.
                if ("036001".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车损失保险");
                } else if ("036002".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车第三者责任保险(￥" + mLists.get(position - 1).getValue() + ")");
                } else if ("036003".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车车上人员责任保险（司机）");
                } else if ("036004".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车车上人员责任保险（乘客）");
                } else if ("036005".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车全车盗抢保险");
                } else if ("036006".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("玻璃单独破碎险");
                } else if ("036007".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("自燃损失险");
                } else if ("036013".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("车身划痕损失险");
                } else if ("036022".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("指定修理厂险");
                } else if ("036014".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("车辆损失险（不计免赔）");
                } else if ("036015".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("第三者责任险（不计免赔）");
                } else if ("036018".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("全车盗抢险（不计免赔）");
                } else if ("036016".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("司机责任险（不计免赔）");
                } else if ("036017".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("乘客责任险（不计免赔）");
                } else if ("036019".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("自燃损失险（不计免赔）");
                } else if ("036023".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("车身划痕险（不计免赔）");
                } else if ("036012".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("发动机涉水损失险");
                } else if ("036025".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("发动机涉水险（不计免赔）");
                } else if ("036024".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("机动车损失保险无法找到第三方特约险");
                }else if ("036039".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("不计免赔共计金额");
                }else if ("036038".equals(mLists.get(position - 1).getKey())
                        ||"BZ".equals(mLists.get(position - 1).getKey())) {
                    viewHolder.tv_insure_type_name.setText("交强险");
                }
                // The premium is written for every detail row. An unknown key leaves the name this
                // view showed last, while its price is still updated.
                viewHolder.tv_insure_type_price.setText("¥" + mLists.get(position - 1).getPremium());
                break;

        }
        return convertView;
    }

    /**
     * Views of the date header row, cached as that row's tag.
     */
    private class HeaderHolder {
        TextView tv_bizBeginDate;
        TextView tv_forceBeginDate;
        RelativeLayout rl_biz;
        RelativeLayout rl_force;
    }

    /**
     * Views of one premium line, cached as that row's tag.
     */
    private class ViewHolder {
        TextView tv_insure_type_name;
        TextView tv_insure_type_price;
    }
}
