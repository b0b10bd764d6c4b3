/*
 * Sends reqLicenseNo as "hphm" and builds three entities from the reply's "orderdetail", "carInfo"
 * and "ownerInfo" objects. handleResponse passes this request to the listener, which reads them.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.CarInfo;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.entity.PostInsuranceOwnerinfo;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the order, car and owner records for the plate number sent as "hphm".
 */
public class GetEchoInfoRequest extends JsonRequest {


	public GetEchoInfoRequest(GetEchoInfoRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	/**
	 * Each of these stays null until the parse reaches it, so the listener should check every one.
	 */
	public InsuranceOrder repInsuranceOrder;
	public PostInsuranceOwnerinfo repPostInsuranceOwnerinfo;
	public CarInfo repCarInfo;
	
	
	public String reqLicenseNo;

	public interface GetEchoInfoRequestListener extends RequestBase.OnRequestListener {
		public void GetEchoInfoRequest(GetEchoInfoRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsbxorder.queryAllCcicOrder"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		
		Map<String, String>map=new HashMap<String, String>();
		map.put("hphm", reqLicenseNo);
		return map;
	}

	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. A JSONException is printed and the result is still true.
		if (rootNode == null) {
			return false;		}

		try {
			// The objects are built in this order and the first missing one stops the rest.
			// Without "carInfo", repInsuranceOrder is set, but repCarInfo and
			// repPostInsuranceOwnerinfo keep their earlier values.
			repInsuranceOrder = new InsuranceOrder(rootNode.getJSONObject("orderdetail"));
			repCarInfo = new CarInfo(rootNode.getJSONObject("carInfo"));
			repPostInsuranceOwnerinfo= new PostInsuranceOwnerinfo(rootNode.getJSONObject("ownerInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetEchoInfoRequestListener listener = (GetEchoInfoRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetEchoInfoRequest(this);
		}
	}

}
