/*
 * Gathers five caller-set strings and the serialized reqEmsBx into the request parameters. It
 * parses the reply into repEmsBx and then calls the DDQueryCarRequestListener with this request.
 * generateRequestJsonObject copies the req fields when it runs, so they must be set first. The
 * listener reads the parsed result from repEmsBx.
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

public class DDQueryCarRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public DDQueryCarRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface DDQueryCarRequestListener extends RequestBase.OnRequestListener {
		void DDQueryCarRequest(DDQueryCarRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		if (TextUtils.isEmpty(json))
			return false;
		try {
			// Whitespace around the reply is trimmed before parsing; a NumberFormatException is
			// printed and swallowed, leaving repEmsBx unchanged, and true is still returned.
			repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		return true;
	}

	@Override
	protected void handleResponse() {
		DDQueryCarRequestListener listener = (DDQueryCarRequestListener) getRequestListener();
		if (listener != null)
			listener.DDQueryCarRequest(this);
	}
	@Override
	protected Map<String, String> generateRequestJsonObject() {
		// A fresh map is built on each call; fields left unset become null entries, which HashMap
		// allows.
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
