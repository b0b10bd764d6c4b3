/*
 * Builds a six-entry parameter map from the public req fields, parses the reply text into
 * repEmsBx, and passes the whole request to a Yg100RequestListener. The req fields must be set
 * before generateRequestJsonObject runs, because that is the only point where they are read.
 */
package com.zy.cpvb.netrequest.D;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Yg100Request extends InsureRequest {

    public String reqCustomerId;

    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    public EmsBx repEmsBx;


    public Yg100Request(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        Map<String, String> map = new HashMap<String, String>();
        // reqEmsBx is serialized by BeanToJsonUtils.beanToJson, and the other fields go in
        // unchanged. Any field left unset becomes a null value, which HashMap accepts.
        map.put("xml", BeanToJsonUtils.beanToJson(reqEmsBx));
        map.put("requestType", reqRequestType);
        map.put("hphm", reqLicenseNumber);
        map.put("customerId", reqCustomerId);
        map.put("type", reqInsureType);
        map.put("identify", reqIdentify);
        return map;
    }

    @Override
    protected boolean parseJsonObject(String json) {

        // TextUtils.isEmpty is true for null and "", so both return false. A body of only spaces
        // passes this check and is trimmed to "" below.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // If a NumberFormatException is caught, repEmsBx keeps its earlier value, yet the
            // method still returns true.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // A non-null listener that does not implement Yg100RequestListener throws
        // ClassCastException at this cast.
        Yg100RequestListener listener = (Yg100RequestListener)getRequestListener();
        if(listener != null){
            listener.Yg100Request(this);
        }
    }



    public interface Yg100RequestListener extends RequestBase.OnRequestListener{
        void Yg100Request(Yg100Request request);
    }
}
