/*
 * Sends phone, page number and search code, and turns each "insuranceOrder" inside the reply's
 * "emsBxOrders" array into an InsuranceOrder. Each page replaces the previous list rather than
 * adding to it, so a caller that shows several pages must keep them itself. handleResponse passes
 * this request to the listener, which reads repInsureRecordList.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages through a customer's orders. reqCustomerId is sent as "phone" and reqPage as "pageno".
 */
public class GetInsureRecordRequest extends JsonRequest {


	/**
	 * The listener must also implement GetInsureRecordRequestListener, since handleResponse casts
	 * to it. The list starts empty and parsing only ever assigns a built list, so it is never
	 * null.
	 */
	public GetInsureRecordRequest(RequestBase.OnRequestListener httpRequestListener) {
		super(httpRequestListener);
		repInsureRecordList = new ArrayList<InsuranceOrder>();
	}


	public List<InsuranceOrder> repInsureRecordList;
	public String reqCustomerId;
	/**
	 * Sent as text under "pageno". No arithmetic is done on it here.
	 */
	public String reqPage;
	/**
	 * Sent as "searchcode", unchanged.
	 */
	public String reqSearchCode;

	public interface GetInsureRecordRequestListener extends RequestBase.OnRequestListener {
		public void GetInsureRecord(GetInsureRecordRequest request);
	}

	@Override
	protected String setRequestApi() {
		return "com.emsbxorder.queryCcicOrder"; 

	}

	@Override
	protected Map<String, String> generateRequestJsonObject() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", reqCustomerId);
		map.put("pageno", reqPage);
		map.put("searchcode", reqSearchCode);
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean parseJsonObject(JSONObject rootNode) {
		boolean bResult = true;
		// False only for a missing root. Any other failure is printed and still yields true.
		if (rootNode == null) {
			return false;
		}

		try {
			JSONArray jsonArray = rootNode.getJSONArray("emsBxOrders");
			List<InsuranceOrder> insrecords = new ArrayList<InsuranceOrder>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object1 = jsonArray.getJSONObject(i).getJSONObject("insuranceOrder");
				InsuranceOrder record =  new InsuranceOrder(object1);
				insrecords.add(record);
			}
			// Example: three array elements give a three-item list, and an empty array gives an
			// empty list, not null.
			repInsureRecordList = insrecords;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bResult;
	}

	@Override
	protected void handleResponse() {
		GetInsureRecordRequestListener listener = (GetInsureRecordRequestListener) getRequestListener();
		if (listener != null) {
			listener.GetInsureRecord(this);
		}
	}

}
