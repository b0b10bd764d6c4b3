/*
 * Converts the public req fields into a six-entry parameter map, parses the reply into repEmsBx,
 * and hands the request to a YAC3RequestListener. Since generateRequestJsonObject reads the fields
 * only when it is called, callers must set them first.
 */
package com.zy.cpvb.netrequest.E;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class YAC3Request extends InsureRequest {

    public String reqCustomerId;

    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    /**
     * Left null until json2bean returns normally.
     */
    public EmsBx repEmsBx;


    public YAC3Request(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        Map<String, String> map = new HashMap<String, String>();
        // reqEmsBx is serialized through BeanToJsonUtils.beanToJson. The five string fields are
        // copied directly, so unset ones become null values.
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

        // TextUtils.isEmpty catches both null and "", and either returns false. A whitespace-only
        // body is trimmed to "" below.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // Only NumberFormatException is caught. It is printed, the earlier repEmsBx stays in
            // place, and true follows.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // A non-null listener that is not a YAC3RequestListener throws ClassCastException here,
        // and a null one is skipped.
        YAC3RequestListener listener = (YAC3RequestListener)getRequestListener();
        if(listener != null){
            listener.YAC3Request(this);
        }
    }



    public interface YAC3RequestListener extends RequestBase.OnRequestListener {
        void YAC3Request(YAC3Request request);
    }
}
