/*
 * Packs six parameters, five strings and the serialized reqEmsBx, into a map for the outgoing
 * call. It then maps the reply text to repEmsBx and notifies a TAInsureConfirmationRequestListener
 * with this object. The req fields are read only when generateRequestJsonObject runs. The listener
 * gets the parsed reply only through the repEmsBx field of the request it receives.
 */
package com.zy.cpvb.netrequest.H;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TAInsureConfirmationRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public TAInsureConfirmationRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface TAInsureConfirmationRequestListener extends RequestBase.OnRequestListener {
		void TAInsureConfirmationRequest(TAInsureConfirmationRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		// Null or empty reply text yields false and skips parsing; only NumberFormatException is
		// caught below, so other exceptions leave this method.
		if (TextUtils.isEmpty(json))
			return false;
		try {
			repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		return true;
	}

	@Override
	protected void handleResponse() {
		TAInsureConfirmationRequestListener listener = (TAInsureConfirmationRequestListener) getRequestListener();
		if (listener != null)
			listener.TAInsureConfirmationRequest(this);
	}
	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> content = new HashMap<>();
		// HashMap accepts null values, so any req field left unset is stored as a null entry
		// rather than omitted.
		content.put("xml", BeanToJsonUtils.beanToJson(this.reqEmsBx));
		content.put("requestType", reqRequestType);
		content.put("hphm",reqLicenseNumber);
		content.put("customerId",reqCustomerId);
		content.put("type",reqInsureType);
		content.put("identify",reqIdentify);

		return content;
	}

}
