/*
 * Sends a single sessionId parameter to the API name returned by setRequestApi, reads the
 * ccicOrder entry of the reply root as JSON text, and builds an InsuranceOrder from it. It then
 * passes this request to the listener, which reads insuranceOrder from it. The constructor
 * requires the specific listener type that handleResponse casts to.
 */
package com.zy.cpvb.netrequest.I;

import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 根据请求单号获得大地保险订单
 * 
 */
public class QueryCcicOrderBySessionIdRequest extends JsonRequest{
	public String reqSessionId;
	public InsuranceOrder insuranceOrder;
	public QueryCcicOrderBySessionIdRequest(QueryCcicOrderBySessionIdRequestListener requestListener) {
		super(requestListener);
	}
	public interface QueryCcicOrderBySessionIdRequestListener extends RequestBase.OnRequestListener {
		void QueryCcicOrderBySessionId(QueryCcicOrderBySessionIdRequest request);
	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> content = new HashMap<>();
		// A null reqSessionId is stored as a null value rather than left out.
		content.put("sessionId",reqSessionId);
		return content;
	}

	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		if (rootNode == null) {
			return false;
		}
		
		try {
			// getString throws JSONException when ccicOrder is missing, and new JSONObject throws
			// when that text is not a JSON object. Either way insuranceOrder keeps its previous
			// value, and true is still returned.
			insuranceOrder=new InsuranceOrder(new JSONObject(rootNode.getString("ccicOrder")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void handleResponse() {
		QueryCcicOrderBySessionIdRequestListener listener = (QueryCcicOrderBySessionIdRequestListener) getRequestListener();
		if (listener != null)
			listener.QueryCcicOrderBySessionId(this);
	}
	
	@Override
	protected String setRequestApi() {
		return "com.emsbxorder.queryCcicOrderBySessionId";
	}

}
