/*
 * Sends reqCityCode as "cityCode" and turns each element of the reply's "PostCompanyRelate" array
 * into an InsureCompany built from its nested "companyrelate" object. The list is assigned only
 * once every element has parsed. handleResponse then passes this request to the listener, which
 * reads repInsureCompanyList.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.InsureCompany;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists insurance companies for the city code sent as "cityCode".
 */
public class GetInsureCompanyRequest extends JsonRequest {


	public GetInsureCompanyRequest(GetInsureCompanyRequestListener httpRequestListener) {
		super(httpRequestListener);

	}


	/**
	 * Null before the first successful parse. Each success replaces it whole. Example: two array
	 * elements give a two-item list, and an empty array gives an empty list.
	 */
	public List<InsureCompany> repInsureCompanyList;
	public String reqCityCode;

	public interface GetInsureCompanyRequestListener extends RequestBase.OnRequestListener {
		public void GetInsureCompany(GetInsureCompanyRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.EmsBxCompany.queryAllCompanyByCityCode"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityCode", reqCityCode);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. A JSONException is printed and true is returned.
		if (rootNode == null) {
			return false;
		}

		try {
			// Each array element wraps the company one level down, under "companyrelate".
			JSONArray jsonArray = rootNode.getJSONArray("PostCompanyRelate");
			List<InsureCompany> insurecompanys = new ArrayList<InsureCompany>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A single element without "companyrelate" throws and drops the whole list, so the
				// previous value stays.
				JSONObject object1 = jsonArray.getJSONObject(i).getJSONObject("companyrelate");
				InsureCompany company =  new InsureCompany(object1);
				insurecompanys.add(company);
			}
			repInsureCompanyList = insurecompanys;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetInsureCompanyRequestListener listener = (GetInsureCompanyRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetInsureCompany(this);
		}
	}

}
