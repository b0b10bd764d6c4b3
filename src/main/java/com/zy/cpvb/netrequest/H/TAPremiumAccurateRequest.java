/*
 * Carries one EmsBx out and one back: reqEmsBx and five strings become the request parameter map,
 * and the reply text is parsed into repEmsBx. handleResponse then passes this request to a
 * TAPremiumAccurateRequestListener, which reads the result from the object it is handed. Callers
 * fill the req fields before the map is generated.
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

public class TAPremiumAccurateRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public TAPremiumAccurateRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface TAPremiumAccurateRequestListener extends RequestBase.OnRequestListener {
		void TAPremiumAccurateRequest(TAPremiumAccurateRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		if (TextUtils.isEmpty(json))
			return false;
		try {
			// Trimming strips surrounding whitespace before parsing; a NumberFormatException from
			// the conversion is printed and swallowed, so repEmsBx is left as it was.
			repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		return true;
	}

	@Override
	protected void handleResponse() {
		TAPremiumAccurateRequestListener listener = (TAPremiumAccurateRequestListener) getRequestListener();
		if (listener != null)
			listener.TAPremiumAccurateRequest(this);
	}
	@Override
	protected Map<String, String> generateRequestJsonObject() {
		// A new map is built on every call, so changes to the req fields affect only maps built
		// afterwards.
		Map<String, String> content = new HashMap<>();
		content.put("xml", BeanToJsonUtils.beanToJson(this.reqEmsBx));
		content.put("requestType", reqRequestType);
		content.put("hphm",reqLicenseNumber);
		content.put("customerId",reqCustomerId);
		content.put("type",reqInsureType);
		content.put("identify",reqIdentify);

		return content;
	}

}
