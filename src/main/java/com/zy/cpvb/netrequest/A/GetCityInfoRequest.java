/*
 * Sends reqSelectCode as "dmdm" and turns each element's "areaList" object in the reply's "area"
 * array into a Cityinfo, keeping reply order. handleResponse passes this request to the listener,
 * which reads repCityLists. The list is built locally and assigned only after every element has
 * parsed, so a JSONException partway leaves the earlier list, or null, in place.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.Cityinfo;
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
 * Lists the child areas of the code sent as "dmdm". The same API also serves the county and
 * province requests.
 */
public class GetCityInfoRequest extends JsonRequest {


	public GetCityInfoRequest(GetCityInfoRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	
	public String reqSelectCode;

	/**
	 * Null until the first successful parse. Each later success replaces it rather than appending.
	 */
	public List<Cityinfo> repCityLists;
	public interface GetCityInfoRequestListener extends RequestBase.OnRequestListener {
		public void GetCityInfo(GetCityInfoRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsapiarea.queryEmsApiArea"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		
		Map<String, String>map=new HashMap<String, String>();
		map.put("dmdm", reqSelectCode);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. A failed parse is printed and still returns true.
		if (rootNode == null) {
			return false;
		}
		try {
			JSONArray jsonArray = rootNode.getJSONArray("area");
			List<Cityinfo> ordercities = new ArrayList<Cityinfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element without an "areaList" object throws and abandons the whole list, not
				// just that element.
				JSONObject object = jsonArray.getJSONObject(i).getJSONObject("areaList");  
				Cityinfo city = new Cityinfo(object); 
				ordercities.add(city);
			}
			repCityLists = ordercities;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetCityInfoRequestListener listener = (GetCityInfoRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetCityInfo(this);
		}
	}

}
