/*
 * Sends five caller-set strings plus a serialized EmsBx as request parameters, turns the reply
 * text into a second EmsBx, and hands the finished request to a listener.
 * generateRequestJsonObject reads the req fields at the moment it runs, so they must be set before
 * then. parseJsonObject fills repEmsBx, and the listener reads that field from the request object
 * it is given.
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

public class TAGetSessionRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	/**
	 * Any listener type compiles here, but handleResponse casts it to TAGetSessionRequestListener,
	 * so a listener of another type throws ClassCastException there.
	 */
	public TAGetSessionRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface TAGetSessionRequestListener extends RequestBase.OnRequestListener {
		void TAGetSessionRequest(TAGetSessionRequest request);
	}


	@Override
	protected boolean parseJsonObject(String json) {
		if (TextUtils.isEmpty(json))
			return false;
		try {
			repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		// True is returned even after a caught NumberFormatException, in which case repEmsBx keeps
		// its previous value (null if never set).
		return true;
	}

	@Override
	protected void handleResponse() {
		TAGetSessionRequestListener listener = (TAGetSessionRequestListener) getRequestListener();
		if (listener != null)
			listener.TAGetSessionRequest(this);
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
