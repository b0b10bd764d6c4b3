/*
 * Fetches a vehicle's details by session id. The caller sets reqSessionId, and
 * generateRequestJsonObject sends it under "sessionId". parseJsonObject turns the response's
 * "carInfo" object into repCarInfo, and handleResponse hands the whole request back to the
 * listener, which reads repCarInfo from it.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.entity.CarInfo;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车辆信息
 */
public class GetVehicleInfoRequest extends JsonRequest {

    public String reqSessionId;            //Session标识号

    public CarInfo repCarInfo;                  //车辆信息

    public GetVehicleInfoRequest(GetVehicleInfoRequestListener listener)
    {
        super(listener);
    }

    @Override
    protected String setRequestApi() {
        return "com.carInfo.queryCarInfoBySessionId";
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String,String> map = new HashMap<String,String>();
        // reqSessionId must be set before this map is built; an unset field is stored as a null
        // value, which HashMap accepts.
        map.put("sessionId", this.reqSessionId);
        return map;
    }

    @Override
    protected boolean parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        try {
            // getJSONObject throws JSONException when "carInfo" is absent or is not an object, and
            // the catch then leaves repCarInfo at its prior value, which is null on a fresh
            // request.
            JSONObject mode = jsonObject.getJSONObject("carInfo");
            repCarInfo = new CarInfo(mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void handleResponse() {
        // Whatever getRequestListener returns must implement GetVehicleInfoRequestListener or this
        // cast throws ClassCastException; a null passes the cast and the callback is skipped.
        GetVehicleInfoRequestListener listener = (GetVehicleInfoRequest.GetVehicleInfoRequestListener)this.getRequestListener();
        if(listener != null)
        {
            listener.GetVehicleInfo(this);
        }
    }

    public interface GetVehicleInfoRequestListener extends RequestBase.OnRequestListener {
        public abstract void GetVehicleInfo(GetVehicleInfoRequest request);
    }

}
