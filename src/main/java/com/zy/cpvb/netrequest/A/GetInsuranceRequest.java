/*
 * Sends reqSessionId as "sessionId" and maps the reply's "insuranceOrderPay" object onto an
 * InsuranceOrderPay through GsonUtil.json2bean. handleResponse then passes this request to the
 * listener, which reads repInsuranceOrderPay.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.InsuranceOrderPay;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the payment record for a session id.
 */
public class GetInsuranceRequest extends JsonRequest {


	public GetInsuranceRequest(GetInsuranceRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	/**
	 * Null until a mapping succeeds, and kept unchanged when a later one fails.
	 */
	public InsuranceOrderPay repInsuranceOrderPay;
	public String reqSessionId;

	public interface GetInsuranceRequestListener extends RequestBase.OnRequestListener {
		public void GetInsurance(GetInsuranceRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.InsuranceOrderPay.getInsuranceOrderPay"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionId", reqSessionId);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. Other failures are printed and still give true.
		if (rootNode == null) {
			return false;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = rootNode.getJSONObject("insuranceOrderPay");
			// json2bean receives the text form of the org.json object, so the mapping is driven by
			// the class fields rather than by org.json getters.
			repInsuranceOrderPay=GsonUtil.json2bean(jsonObject.toString(),InsuranceOrderPay.class);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetInsuranceRequestListener listener = (GetInsuranceRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetInsurance(this);
		}
	}

}
