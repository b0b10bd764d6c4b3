/*
 * The caller sets reqProvinceName and reqCityName before sending, and both go into the request
 * map. handleResponse then gives this request to the listener, which reads repCityCode. A
 * JSONException leaves repCityCode as it was, and the parse still reports success.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves a city code from a province and city name. The code is the "xzqh" field of the first
 * area's city object.
 */
public class GetCityCodeRequest extends JsonRequest {


	public GetCityCodeRequest(GetCityCodeRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	
	public String reqProvinceName;
	public String reqCityName;

	/**
	 * Null until a parse succeeds, and not cleared when a later parse fails.
	 */
	public String repCityCode;

	public interface GetCityCodeRequestListener extends RequestBase.OnRequestListener {
		public void GetCityCodeRequest(GetCityCodeRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsapiarea.queryEmsApiAreaByDmmc"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityName", reqCityName);
		map.put("provinceName", reqProvinceName);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root.
		if (rootNode == null) {
			return false;
		}

   try {
    	// An empty "area" array makes get(0) throw JSONException. A first element that is not an
    	// object fails the cast with ClassCastException, which this catch does not cover.
    	org.json.JSONObject object=(JSONObject) rootNode.getJSONArray("area").get(0);
    	org.json.JSONObject object1=object.getJSONObject("city");
    	repCityCode = object1.getString("xzqh");
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetCityCodeRequestListener listener = (GetCityCodeRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetCityCodeRequest(this);
		}
	}

}
