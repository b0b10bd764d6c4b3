/*
 * Builds a password change call: the caller fills the three req fields, generateRequestJsonObject
 * sends them as oldPaw, newPaw and phone, and handleResponse hands this request back to the
 * listener. No reply values are copied into fields.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the old and new password with the phone number to modifyPaw. Completion is reported
 * through ChangePassword.
 */
public class ChangePasswordRequest extends JsonRequest {


	/**
	 * Takes the typed listener, which is what the cast in handleResponse relies on.
	 */
	public ChangePasswordRequest(ChangePasswordRequestListener httpRequestListener) {
		super(httpRequestListener);

	}

	
	public String reqOldPassword;
	public String reqNewPassword;
    public String reqPhoneNumber;

	public interface ChangePasswordRequestListener extends RequestBase.OnRequestListener {
		public void ChangePassword(ChangePasswordRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.EmsXtHtyh.modifyPaw"; 
		
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldPaw", reqOldPassword);
		map.put("newPaw", reqNewPassword);
		map.put("phone", reqPhoneNumber); 
		return map;
	}


	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		// Returns false only when there is no root. A missing or malformed "htyh" value is printed
		// and the result is still true.
		boolean bResult = true;
		if (rootNode == null) {
			return false;
		}
		org.json.JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(rootNode.getString("htyh"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return bResult;
	}

	@Override
	protected void handleResponse() {
		// The listener is stored as the base type and cast back to the interface given to the
		// constructor. A null listener means no callback.
		ChangePasswordRequestListener listener = (ChangePasswordRequestListener) getRequestListener();
		if (listener != null) {
			listener.ChangePassword(this);
		}
	}

}
