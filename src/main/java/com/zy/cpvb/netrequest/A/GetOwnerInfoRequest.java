/*
 * Sends reqSessionId as "sessionId" and builds repPostInsuranceOwnerinfo from the reply's
 * "ownerInfo" object. handleResponse then passes this request to the listener, which reads that
 * field. A reply without "ownerInfo" leaves the field unchanged, and the parse still counts as
 * successful.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.PostInsuranceOwnerinfo;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the vehicle owner record for a session id.
 */
public class GetOwnerInfoRequest extends JsonRequest {


	public GetOwnerInfoRequest(GetOwnerInfoRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	/**
	 * Null until a parse succeeds, and not reset when a later one fails.
	 */
	public PostInsuranceOwnerinfo repPostInsuranceOwnerinfo;
	public String reqSessionId;

	public interface GetOwnerInfoRequestListener extends RequestBase.OnRequestListener {
		public void GetOwnerInfo(GetOwnerInfoRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.PostInsuranceOwnerinfo.queryOwnerInfoBySessionId"; 

	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		
		Map<String, String>map=new HashMap<String, String>();
		map.put("sessionId", reqSessionId);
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
		org.json.JSONObject jsonObject = null;
		try {
			// If this lookup or the entity constructor throws JSONException, the field keeps its
			// earlier value.
			jsonObject = rootNode.getJSONObject("ownerInfo");
			repPostInsuranceOwnerinfo = new PostInsuranceOwnerinfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetOwnerInfoRequestListener listener = (GetOwnerInfoRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetOwnerInfo(this);
		}
	}

}
