/*
 * Asks the area API for its top-level list and turns each element's "areaList" object into a
 * Cityinfo stored in repProvinceLists. handleResponse then passes this request to the listener.
 * Unlike the city and county requests, there is no req field to set before sending.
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
 * Calls the shared queryEmsApiArea API without an area code. The elements come back as a list of
 * Cityinfo.
 */
public class GetProvinceInfoRequest extends JsonRequest {

	public GetProvinceInfoRequest(GetProvinceInfoRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	

	/**
	 * Null until the first successful parse, then replaced whole each time. An empty "area" array
	 * gives an empty list.
	 */
	public List<Cityinfo> repProvinceLists;
	public interface GetProvinceInfoRequestListener extends RequestBase.OnRequestListener {
		public void GetProvinceInfo(GetProvinceInfoRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsapiarea.queryEmsApiArea"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String>map=new HashMap<String, String>();
		map.put("","");
		return map;
	}

	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. Parse failures are printed and still return true.
		if (rootNode == null) {
			return false;
		}

		try {
			JSONArray jsonArray = rootNode.getJSONArray("area");
			List<Cityinfo> provinces = new ArrayList<Cityinfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element lacking "areaList" throws, and the partly built list is discarded, so
				// repProvinceLists keeps its earlier value.
				JSONObject object = jsonArray.getJSONObject(i).getJSONObject("areaList");  
				Cityinfo provinceentity=new Cityinfo(object);
				provinces.add(provinceentity);
			}

			repProvinceLists = provinces;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	@Override
	protected void handleResponse() {
		// Cast to the interface passed to the constructor. A null listener skips the callback.
		GetProvinceInfoRequestListener listener = (GetProvinceInfoRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetProvinceInfo(this);
		}
	}

}
