/*
 * Builds the parameter map from reqEmsBx and five strings, parses the reply string back into
 * repEmsBx, and notifies a DDPreciseCalculateRequestListener with this object. The req fields have
 * to be set before generateRequestJsonObject runs, because it copies their values at that moment.
 * The listener reads the parsed reply from repEmsBx on the request it is handed.
 */
package com.zy.cpvb.netrequest.I;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class DDPreciseCalculateRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public DDPreciseCalculateRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface DDPreciseCalculateRequestListener extends RequestBase.OnRequestListener {
		void DDPreciseCalculateRequest(DDPreciseCalculateRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		// Null or empty reply text yields false; otherwise parsing runs, and only
		// NumberFormatException is caught, so other exceptions propagate to the caller.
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
		// Casting to DDPreciseCalculateRequestListener requires the listener passed to the
		// constructor to implement it, or ClassCastException is thrown.
		DDPreciseCalculateRequestListener listener = (DDPreciseCalculateRequestListener) getRequestListener();
		if (listener != null)
			listener.DDPreciseCalculateRequest(this);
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
