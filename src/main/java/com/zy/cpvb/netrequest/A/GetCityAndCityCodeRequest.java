/*
 * Sends reqAreaNo as "areaNo" and copies six name and code strings from the city object of the
 * first "area" element into the rep fields. handleResponse then passes this request to the
 * listener, which reads those fields. After a full parse each field holds either the reply's
 * string or "", never null.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up city, town and province codes and names for one area number.
 */
public class GetCityAndCityCodeRequest extends JsonRequest {


	public GetCityAndCityCodeRequest(
			GetCityAndCityCodeRequestListener httpRequestListener) {
		super(httpRequestListener);

	}


	/**
	 * Read only by generateRequestJsonObject, which puts it into the map unchanged.
	 */
	public String reqAreaNo;

	/**
	 * Each rep field stays null until parseJsonObject reaches it. A JSONException partway leaves
	 * the remaining fields as they were.
	 */
	public String repCityCode;

	public String repCityName;

	public String repTownCode;

	public String repTownName;
	public String repProvinceCode;
	public String repProvinceName;

	
	public interface GetCityAndCityCodeRequestListener extends
			RequestBase.OnRequestListener {
		public void GetCityAndCityCode(GetCityAndCityCodeRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsapiarea.queryEmsApiAreaByAreaNo";

	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("areaNo", reqAreaNo);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. Parse failures are printed and still yield true.
		if (rootNode == null) {
			return false;
		}

		try {
			// Only index 0 is read. An empty "area" array or a missing "city" object throws here,
			// so no rep field changes.
			org.json.JSONObject object1 = rootNode.getJSONArray("area")
					.getJSONObject(0).getJSONObject("city");
			// Presence is tested by substring over the serialized object, not by key. A missing
			// name gives "" rather than null. A substring hit without that key makes getString
			// throw, and the fields after it stay unset.
			if (object1.toString().contains("CityCode")) {
				repCityCode = object1.getString("CityCode");
			} else {
				repCityCode = "";
			}
			if (object1.toString().contains("CityName")) {
				repCityName = object1.getString("CityName");
			} else {
				repCityName = "";
			}
			// The test is case-sensitive. A key spelled "TownCode" does not contain "townCode", so
			// repTownCode becomes "" even though a value is present.
			if (object1.toString().contains("townCode")) {
				repTownCode = object1.getString("townCode");
			} else {
				repTownCode = "";
			}

			if (object1.toString().contains("townName")) {
				repTownName = object1.getString("townName");
			} else {
				repTownName = "";
			}
			if (object1.toString().contains("ProvinceCode")) {
				repProvinceCode = object1.getString("ProvinceCode");
			} else {
				repProvinceCode = "";
			}
			if (object1.toString().contains("ProvinceName")) {
				repProvinceName = object1.getString("ProvinceName");
			} else {
				repProvinceName = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	@Override
	protected void handleResponse() {
		// Cast to the interface passed to the constructor. With no listener the reply is dropped
		// silently.
		GetCityAndCityCodeRequestListener listener = (GetCityAndCityCodeRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetCityAndCityCode(this);
		}
	}

}
