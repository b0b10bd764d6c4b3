/*
 * Sends reqSelectCode as "dmdm" and builds one Cityinfo per "area" element from its "areaList"
 * object. The built list becomes repCountyList only when the loop finishes. handleResponse then
 * hands this request to the listener. On a JSONException the field keeps its previous value, which
 * is null before the first success.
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
 * Lists counties under the code sent as "dmdm", through the same API as the city and province
 * lists.
 */
public class GetCountyInfoRequest extends JsonRequest {


	public GetCountyInfoRequest(GetCountyInfoRequestListener httpRequestListener) {
		super(httpRequestListener);

	}  

	
	public String reqSelectCode;

	/**
	 * Replaced whole on each successful parse. Example: a reply with four elements gives a
	 * four-item list, and an empty "area" array gives an empty list, not null.
	 */
	public List<Cityinfo> repCountyList;
	public interface GetCountyInfoRequestListener extends RequestBase.OnRequestListener {
		public void GetCountyInfo(GetCountyInfoRequest request);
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
		// False only for a missing root. Parse errors are printed, and true is returned
		// regardless.
		if (rootNode == null) {
			return false;
		}
		try {
			JSONArray jsonArray = rootNode.getJSONArray("area");
			List<Cityinfo> countylists = new ArrayList<Cityinfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// One bad element discards the entire list built so far.
				JSONObject object = jsonArray.getJSONObject(i).getJSONObject("areaList");  
				Cityinfo countylist = new Cityinfo(object); 
				countylists.add(countylist);
			}
			repCountyList = countylists;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetCountyInfoRequestListener listener = (GetCountyInfoRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetCountyInfo(this);
		}
	}

}
