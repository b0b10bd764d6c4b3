/*
 * Shows one row per VehicleInfo, with top, middle and price texts built differently for each
 * source code passed as type. Each branch picks its fields or tokens and formats them into a
 * headline, a description line and a price. Any type other than the seven handled leaves all three
 * texts empty. The bottom text is always the same fixed label.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.entity.VehicleInfo;

import java.util.List;

public class SelectCarEntityAdapter extends BaseAdapter {

	private List<VehicleInfo> mVehicleInfoList;
	private Context mContext;
	/**
	 * Chooses the formatting branch in getView; compared with equals, so it must not be null.
	 */
	private String type;

	public SelectCarEntityAdapter(Context context, List<VehicleInfo> vehicleInfoList, String type) {
		mContext = context;
		mVehicleInfoList = vehicleInfoList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mVehicleInfoList.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_select_carentity_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			viewHolder.tv_middle = (TextView) convertView.findViewById(R.id.tv_middle);
			viewHolder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
			viewHolder.tv_carprice = (TextView) convertView.findViewById(R.id.tv_carprice);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Empty defaults, so an unmatched type renders blank texts instead of keeping a recycled
		// row's old values.
		String tv_top ="";
		String tv_middle ="";
		String tv_bottom = "";
		String tv_car_price = "";
		String cartype = "";

		// Description is market time, code name, displacement and seats, e.g. "2015", "X", "1598",
		// "5" give "2015款 X 1.598L5座".
		if (type.equals("ZH")){
			tv_top = mVehicleInfoList.get(position).getModelDesc();
			tv_middle = mVehicleInfoList.get(position).getVehicleCodeName();

			String marketTime = mVehicleInfoList.get(position).getMarketTime();
			String loadPerson = mVehicleInfoList.get(position).getLoadPerson();
			String extMsr = mVehicleInfoList.get(position).getExtMsr();

			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();

			if (!TextUtils.isEmpty(marketTime)) {
				marketTime = marketTime + "款 ";
			}
			if (!TextUtils.isEmpty(loadPerson)) {
				loadPerson = loadPerson + "座";
			}
			if (!TextUtils.isEmpty(extMsr)) {
				// Displacement is divided by 1000 and must parse as a number, e.g. "1598" becomes
				// "1.598L".
				extMsr = Double.parseDouble(extMsr)/1000 + "L";
			}
			if (!TextUtils.isEmpty(tv_car_price)) {
				tv_car_price = "￥" + tv_car_price;
			}else{
				tv_car_price = "￥" + tv_bottom.substring(tv_bottom.indexOf("：")+1,tv_bottom.length());
			}
			cartype = marketTime + tv_middle + " " + extMsr + loadPerson;
			tv_middle = cartype;

		}else if (type.equals("RB")) {

			// Built only from the space-split code name, which needs at least three tokens; with
			// tokens t0 to t5 the top is t0 followed by t2 with no space, and the description
			// starts as "t4 t5 ".
			String[] split = mVehicleInfoList.get(position).getVehicleCodeName().split(" ");

			tv_top =  split[0] + split[2];

			String temp = "";
			for (int i=split.length-1;i>3;i--){
				temp = split[i] + " " + temp;
			}
			cartype = temp;
			tv_middle = cartype;

			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();
			// The description is cut just before its first "参", so that character has to be
			// present.
			tv_middle = tv_middle.substring(0,tv_middle.indexOf("参"));


		}else if (type.equals("YA")){
			// Displacement is used as given, without dividing by 1000, e.g. "1.6" becomes "1.6L";
			// the description adds the model name and code id in parentheses.
			tv_top = mVehicleInfoList.get(position).getVehicleCodeName();
			mVehicleInfoList.get(position).getMarketTime();
			String loadPerson = mVehicleInfoList.get(position).getLoadPerson() ;
			String extMsr = mVehicleInfoList.get(position).getExtMsr() ;
			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();
			if (!TextUtils.isEmpty(loadPerson)) {
				loadPerson = loadPerson + "座";
			}
			if (!TextUtils.isEmpty(extMsr)) {
				extMsr = Double.parseDouble(extMsr) + "L";
			}
			if (!TextUtils.isEmpty(tv_car_price)) {
				tv_car_price = "￥" + tv_car_price;
			}else{
				tv_car_price = "￥" + tv_bottom.substring(tv_bottom.indexOf("：")+1,tv_bottom.length());
			}

			tv_middle = mVehicleInfoList.get(position).getVehicleModelName() + "(" +  mVehicleInfoList.get(position).getVehicleCodeId() +") " + extMsr + " " + loadPerson ;

		}else if (type.equals("HB")) {
			tv_top = mVehicleInfoList.get(position).getVehicleModelName();
			String importFlag;
			// An import flag of "1" picks the first label and any other value the second; market
			// time keeps only its first four characters, and displacement and seats are used
			// without emptiness checks, so displacement must parse.
			if (mVehicleInfoList.get(position).getImportFlag().equals("1")) {
				importFlag = "国产";
			} else {
				importFlag = "进口";
			}
			String marketTime = mVehicleInfoList.get(position).getMarketTime();
			if (!TextUtils.isEmpty(marketTime)) {
				marketTime = marketTime.substring(0, 4) + "款 ";
			}
			cartype = marketTime
					+ mVehicleInfoList.get(position).getModelDesc() + " " + importFlag
					+ " "
					+ Double.parseDouble(mVehicleInfoList.get(position).getExtMsr())/1000 + "L"
					+ " " + mVehicleInfoList.get(position).getLoadPerson()
					+ "座";
			tv_middle = cartype;
			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();


		}else if (type.equals("YG")) {
			// Every part comes from the space-split code name: token 0 is the top, token 1 the
			// displacement with "升" turned into "L", token 3 goes in parentheses, and the last
			// token is the price.
			String[] split = mVehicleInfoList.get(position).getVehicleCodeName().split(" ");

			tv_top = split[0];
			String loadPerson = mVehicleInfoList.get(position).getLoadPerson();
			String extMsr = split[1];

			tv_car_price = split[split.length-1];

			if (!TextUtils.isEmpty(loadPerson)) {
				loadPerson = loadPerson + "座";
			}
			if (!TextUtils.isEmpty(extMsr)) {
				extMsr = extMsr.replace("升", "L");
			}
			if (!TextUtils.isEmpty(tv_car_price)) {
				// The first four characters of the last token are dropped before the price is
				// prefixed with the currency sign.
				tv_car_price = "￥" + tv_car_price.substring(4, tv_car_price.length());
			}

			// Exactly five tokens add token 4 after the parenthesised token; other counts leave it
			// out.
			if (split.length ==5 ){
				cartype = split[0] + " " + "(" + split[3] + ")" + " " + split[4] + " " + extMsr + " " + loadPerson;
			}else {
				cartype = split[0]  + " " + "(" + split[3]  + ")" + " " + extMsr + " " + loadPerson;
			}
			tv_middle = cartype;
		}else if (type.equals("TA")) {
			// Description is car name, model description, displacement divided by 1000, and seats,
			// each separated by a space.
			tv_top = mVehicleInfoList.get(position).getVehicleCodeName();
			String loadPerson = mVehicleInfoList.get(position).getLoadPerson();
			String extMsr = mVehicleInfoList.get(position).getExtMsr();
			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();
			if (!TextUtils.isEmpty(loadPerson)) {
				loadPerson = loadPerson + "座";
			}
			if (!TextUtils.isEmpty(extMsr)) {
				extMsr = Double.parseDouble(extMsr) / 1000 + "L";
			}
			if (!TextUtils.isEmpty(tv_car_price)) {
				tv_car_price = "￥" + tv_car_price;
			}
			cartype = mVehicleInfoList.get(position).getCarName() + " " + mVehicleInfoList.get(position).getModelDesc()  + " " + extMsr + " " + loadPerson;
			tv_middle = cartype;
		}else if (type.equals("DD")) {
			// Description uses the industry vehicle name, with the formatted market time,
			// displacement and seats around it.
			String carType = mVehicleInfoList.get(position).getIndustryVehicleName();
			String marketTime = mVehicleInfoList.get(position).getMarketTime();


			tv_top = mVehicleInfoList.get(position).getVehicleCodeName();
			String loadPerson = mVehicleInfoList.get(position).getLoadPerson();
			String extMsr = mVehicleInfoList.get(position).getExtMsr();
			tv_car_price = mVehicleInfoList.get(position).getVehicleInfoPrice();

			if (!TextUtils.isEmpty(marketTime)) {
				marketTime = marketTime + "款 ";
			}
			if (!TextUtils.isEmpty(loadPerson)) {
				loadPerson = loadPerson + "座";
			}
			if (!TextUtils.isEmpty(extMsr)) {
				extMsr = Double.parseDouble(extMsr) / 1000 + "L";
			}
			if (!TextUtils.isEmpty(tv_car_price)) {
				tv_car_price = "￥" + tv_car_price;
			}

			cartype = marketTime + " " + carType + " " + extMsr + " " + loadPerson;
			tv_middle = cartype;
		}
		viewHolder.tv_top.setText(tv_top);
		// A fixed caption; the price itself goes in tv_carprice.
		viewHolder.tv_bottom.setText("新车购置价: " );
		viewHolder.tv_middle.setText(tv_middle);
		viewHolder.tv_carprice.setText(tv_car_price);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_top;
		private TextView tv_bottom;
		private TextView tv_middle;
		private TextView tv_carprice;
	}
}
