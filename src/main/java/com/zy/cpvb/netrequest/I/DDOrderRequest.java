/*
 * Sends reqEmsBx, serialized, together with five string fields, and converts the reply text into
 * repEmsBx. It then reports back through a DDOrderRequestListener that receives this request. The
 * req fields must be filled before generateRequestJsonObject reads them. The result is available
 * to the listener only as the repEmsBx field.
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

public class DDOrderRequest extends InsureRequest {
	public String reqIdentify;
	public String reqCustomerId;
	public String reqInsureType;
	public String reqLicenseNumber;
	public String reqRequestType;
	
	public EmsBx repEmsBx;
	public EmsBx reqEmsBx;
	public DDOrderRequest(RequestBase.OnRequestListener requestListener) {
		super(requestListener);
	}
	public interface DDOrderRequestListener extends RequestBase.OnRequestListener {
		void DDOrderRequest(DDOrderRequest request);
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

		// Returns true even when the conversion threw NumberFormatException; repEmsBx then still
		// holds its earlier value.
		return true;
	}

	@Override
	protected void handleResponse() {
		DDOrderRequestListener listener = (DDOrderRequestListener) getRequestListener();
		if (listener != null)
			listener.DDOrderRequest(this);
	}
	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> content = new HashMap<>();
		// reqEmsBx is serialized as it stands when this runs; each unset string field is stored as
		// a null entry.
		content.put("xml", BeanToJsonUtils.beanToJson(this.reqEmsBx));
		content.put("requestType", reqRequestType);
		content.put("hphm",reqLicenseNumber);
		content.put("customerId",reqCustomerId);
		content.put("type",reqInsureType);
		content.put("identify",reqIdentify);

		return content;
	}

}
