/*
 * Builds a fixed three-row list for one quote. The top row shows start dates, a nested coverage
 * list and the price breakdown. The middle row carries the title text, and the last row inflates a
 * fixed layout with nothing bound. Prices, title, code and insure type come in through the
 * constructor and do not change afterwards. Start dates are read from the global UserInfo each
 * time the top row binds. getItemViewType maps positions 0, 1 and 2 to view types 0, 1 and 2, and
 * getView branches on that type.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.MyListView;

import java.math.BigDecimal;
import java.util.List;

public class Yg2InsureQuoteAdapter extends BaseAdapter{
    private Context context;
    private List<SaleDetailView> mLists;
    private Double syxPrice;
    private Double jqxPrice;
    private Double ccsPrice;
    private String title;
    private String code;
    private UserInfo userInfo;
    private String mInsureType;

    /**
     * The three prices must be non-null, because getView unboxes them for the zero checks and for
     * BigDecimal.valueOf. title must be non-null, because getView calls length() on it.
     */
    public Yg2InsureQuoteAdapter(Context context, List<SaleDetailView> lists, Double syxPrice, Double jqxPrice, Double ccsPrice, String title, String code, String insureType) {
        this.context = context;
        mLists = lists;
        this.syxPrice = syxPrice;
        this.jqxPrice = jqxPrice;
        this.ccsPrice = ccsPrice;
        this.title = title;
        this.code = code;
        userInfo = GlobalSettings.getInstance().getUserInfo();
        mInsureType = insureType;
    }

    @Override
    public int getCount() {
        // Always three rows, whatever the size of the detail list. The details are shown only
        // through the nested list in row 0.
        return 3;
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
    public int getViewTypeCount() {
        // One view type per row, so ListView never hands one row's recycled layout to another
        // row's branch.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With getCount() at 3, position 0 maps to 0, position 2 to 2, and only position 1 falls
        // through to 1.
        return position == 0 ? 0 : position == getCount() - 1? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        TopHolder topHolder = null;
        BottomHolder bottomHolder = null;
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_yg_tbl_top, null);
                    topHolder = new TopHolder();
                    topHolder.yg_rl_biz = (RelativeLayout) convertView.findViewById(R.id.yg_rl_biz);/**商业险开始时间*/
                    topHolder.yg_rl_force = (RelativeLayout) convertView.findViewById(R.id.yg_rl_force);/**交强险开始时间*/
                    topHolder.yg_tv_bizBeginDate = (TextView) convertView.findViewById(R.id.yg_tv_bizBeginDate);/*商业险时间*/
                    topHolder.yg_tv_forceBeginDate = (TextView) convertView.findViewById(R.id.yg_tv_forceBeginDate);/*交强险时间*/
                    topHolder.lv_yg_insure_quote = (MyListView) convertView.findViewById(R.id.lv_yg_insure_quote);
                    topHolder.tv_yg_syx = (TextView) convertView.findViewById(R.id.tv_yg_syx);
                    topHolder.tv_yg_jqx = (TextView) convertView.findViewById(R.id.tv_yg_jqx);
                    topHolder.tv_yg_ccs = (TextView) convertView.findViewById(R.id.tv_yg_ccs);
                    topHolder.tv_yg_sum_price = (TextView) convertView.findViewById(R.id.tv_yg_sum_price);
                    topHolder.tv_yg_tbl = (TextView) convertView.findViewById(R.id.tv_yg_tbl);
                    convertView.setTag(topHolder);
                } else {
                    topHolder = (TopHolder) convertView.getTag();
                }
                // A local fetched at bind time, which hides the field set in the constructor. The
                // dates shown are the current global ones.
                UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
                // Code 11 shows only the biz date, 12 only the force date, and 13 both. Other
                // codes keep the recycled row's visibility.
                if ("11".equals(mInsureType)) {
                    topHolder.yg_rl_force.setVisibility(View.GONE);
                    topHolder.yg_rl_biz.setVisibility(View.VISIBLE);
                    topHolder.yg_tv_bizBeginDate.setText(userInfo.bizBeginDate);
                } else if ("12".equals(mInsureType)) {
                    topHolder.yg_rl_force.setVisibility(View.VISIBLE);
                    topHolder.yg_rl_biz.setVisibility(View.GONE);
                    topHolder.yg_tv_forceBeginDate.setText(userInfo.forceBeginDate);
                }else if ("13".equals(mInsureType)){
                    topHolder.yg_rl_force.setVisibility(View.VISIBLE);
                    topHolder.yg_rl_biz.setVisibility(View.VISIBLE);
                    topHolder.yg_tv_forceBeginDate.setText(userInfo.forceBeginDate);
                    topHolder.yg_tv_bizBeginDate.setText(userInfo.bizBeginDate);
                }
                // A new nested adapter is built from the constructor's detail list on every bind
                // of the top row.
                topHolder.lv_yg_insure_quote.setAdapter(new YgInsureQuoteAdapter(context, mLists));
                // Zero shows dashes. Other values use Double's string form, so 950.0 shows as
                // 950.0 and 1200.5 as 1200.5, with no two-decimal padding.
                topHolder.tv_yg_syx.setText(syxPrice == 0 ? "- - -" : syxPrice + "");
                topHolder.tv_yg_jqx.setText(jqxPrice == 0 ? "- - -" : jqxPrice + "");
                topHolder.tv_yg_ccs.setText(ccsPrice == 0 ? "- - -" : ccsPrice + "");
                // The total is summed as BigDecimal from each double's shortest string form. For
                // example, 1200.5, 950.0 and 300.0 give 2450.5.
                topHolder.tv_yg_sum_price.setText("" + (BigDecimal.valueOf(syxPrice).add(BigDecimal.valueOf(jqxPrice)).add(BigDecimal.valueOf(ccsPrice))));
                topHolder.tv_yg_tbl.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
                // This second call sets the final state, so tv_yg_tbl ends hidden whatever the
                // title.
                topHolder.tv_yg_tbl.setVisibility(View.GONE);
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_yg_tbl_bottom, null);
                    bottomHolder = new BottomHolder();
                    bottomHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    bottomHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    bottomHolder.rl_title_hide = (RelativeLayout) convertView.findViewById(R.id.rl_title_hide);
                    bottomHolder.tv_title_hide = (TextView) convertView.findViewById(R.id.tv_title_hide);
                    bottomHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                    bottomHolder.ll_tbl = (LinearLayout) convertView.findViewById(R.id.ll_tbl);
                    convertView.setTag(bottomHolder);
                } else {
                    bottomHolder = (BottomHolder) convertView.getTag();
                }
                // The same title goes into both the visible and the hide text views.
                bottomHolder.tv_title.setText(title);
                bottomHolder.tv_title_hide.setText(title);
                // Estimates how many characters fit by dividing the view's pixel width by its
                // pixel text size. For example, 600 / 30 = 20, so a 25-character title shows the
                // arrow. Before layout, getWidth() is 0, so any non-empty title shows it.
                if (title.length() > bottomHolder.tv_title_hide.getWidth() / bottomHolder.tv_title_hide.getTextSize()) {
                    bottomHolder.iv_arrow.setVisibility(View.VISIBLE);
                } else {
                    bottomHolder.iv_arrow.setVisibility(View.INVISIBLE);
                }
                bottomHolder.ll_tbl.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
                // As with tv_yg_tbl, this later call wins, so ll_tbl ends hidden whatever the
                // title.
                bottomHolder.ll_tbl.setVisibility(View.GONE);
                break;
            case 2:/**底部布局*/
                    // Inflates a new view on every call and ignores convertView. This row has no
                    // holder and no bound data.
                    convertView = View.inflate(context, R.layout.item_yg_tb1_down, null);
                break;
        }
        return convertView;
    }

    /**
     * Views of the middle title row, cached in the tag once per inflated row.
     */
    private class BottomHolder {
        RelativeLayout rl_title;
        TextView tv_title;
        RelativeLayout rl_title_hide;
        TextView tv_title_hide;
        ImageView iv_arrow;
        LinearLayout ll_tbl;
    }

    /**
     * Views of the top row: date rows, nested coverage list and price labels.
     */
    private class TopHolder {
        RelativeLayout yg_rl_biz,yg_rl_force;
        TextView yg_tv_bizBeginDate,yg_tv_forceBeginDate;
        MyListView lv_yg_insure_quote;
        TextView tv_yg_syx, tv_yg_jqx, tv_yg_ccs, tv_yg_sum_price, tv_yg_tbl;
    }
}
