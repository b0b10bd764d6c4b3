/*
 * Carries one exchange in one object: the caller fills the public req fields, and
 * generateRequestJsonObject reads them under six fixed keys. parseJsonObject decodes the reply
 * into repEmsBx, and handleResponse passes this object to PASpecialPromiseRequest. The listener
 * reads the reply and the request it answered from the same instance.
 */
package com.zy.cpvb.netrequest.G;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the req fields as a flat string map and reads the reply into repEmsBx.
 */
public class PASpecialPromiseRequest extends InsureRequest {

    public String reqCustomerId;

    /**
     * BeanToJsonUtils.beanToJson turns this into the "xml" value when the map is built; the reply
     * is decoded into the same EmsBx type.
     */
    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    public EmsBx repEmsBx;


    /**
     * The listener must implement PASpecialPromiseRequestRequestListener, because handleResponse casts to it.
     */
    public PASpecialPromiseRequest(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        // HashMap accepts null values, so a req field left unset goes in as null rather than being
        // left out.
        Map<String, String> map = new HashMap<String, String>();
        map.put("xml", BeanToJsonUtils.beanToJson(reqEmsBx));
        map.put("requestType", reqRequestType);
        // The license number is sent under the key "hphm".
        map.put("hphm", reqLicenseNumber);
        map.put("customerId", reqCustomerId);
        map.put("type", reqInsureType);
        map.put("identify", reqIdentify);
        return map;
    }

    @Override
    protected boolean parseJsonObject(String json) {

        // A null or empty reply returns false before any parsing.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        // The reply is trimmed before parsing. A NumberFormatException is logged, true is still
        // returned, and repEmsBx stays as it was.
        try {
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // A null listener passes the cast and is skipped, while a non-null one of another type
        // throws ClassCastException.
        PASpecialPromiseRequestRequestListener listener = (PASpecialPromiseRequestRequestListener)getRequestListener();
        if(listener != null){
            listener.PASpecialPromiseRequest(this);
        }
    }



    public interface PASpecialPromiseRequestRequestListener extends RequestBase.OnRequestListener {
        void PASpecialPromiseRequest(PASpecialPromiseRequest request);
    }
}
