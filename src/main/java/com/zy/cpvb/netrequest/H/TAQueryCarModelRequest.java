/*
 * Turns caller-set request fields into a parameter map, with reqEmsBx serialized under the xml
 * key. It parses the reply string into repEmsBx and then calls the TAQueryCarModelRequestListener
 * with this request. generateRequestJsonObject needs the req fields set first, and the listener
 * reads repEmsBx from the request it is given.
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

public class TAQueryCarModelRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public TAQueryCarModelRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface TAQueryCarModelRequestListener extends RequestBase.OnRequestListener {
		void TAQueryCarModelRequest(TAQueryCarModelRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		// isEmpty rejects only null or zero-length text; a whitespace-only reply passes here and
		// is trimmed before it reaches the parser.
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
		// The stored listener must implement TAQueryCarModelRequestListener, or this cast throws
		// ClassCastException; a null listener is skipped.
		TAQueryCarModelRequestListener listener = (TAQueryCarModelRequestListener) getRequestListener();
		if (listener != null)
			listener.TAQueryCarModelRequest(this);
	}
	@Override
	protected Map<String, String> generateRequestJsonObject() {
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
