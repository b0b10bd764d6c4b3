/*
 * Turns the request fields into a parameter map for an InsureRequest, with reqEmsBx serialized to
 * JSON under the "xml" key, and deserializes a non-empty reply into repEmsBx. Fields should be set
 * before generateRequestJsonObject reads them. After a response, handleResponse casts the listener
 * to Rb115RequestListener and, when it is not null, calls Rb115 with this request.
 */
package com.zy.cpvb.netrequest.C;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Rb115Request extends InsureRequest {
    public String reqRequestType;
    public String reqLicenseNumber;
    public String reqCustomerId;
    public String reqIdentify;
    public String reqInsureType;
    public EmsBx reqEmsBx;
    public EmsBx repEmsBx;
    public Rb115Request(RequestBase.OnRequestListener onRequestListener) {
        super(onRequestListener);
    }

    @Override
    protected Map<String,String> generateRequestJsonObject() {
        Map<String, String> requestMap = new HashMap<>();
        // reqEmsBx goes through BeanToJsonUtils.beanToJson; the remaining five values are put
        // unchanged.
        requestMap.put("xml",BeanToJsonUtils.beanToJson(reqEmsBx));
        requestMap.put("requestType",reqRequestType);
        requestMap.put("hphm",reqLicenseNumber);
        requestMap.put("customerId",reqCustomerId);
        requestMap.put("identify",reqIdentify);
        requestMap.put("type",reqInsureType);
        return requestMap;
    }

    @Override
    protected boolean parseJsonObject(String string) {
        if(TextUtils.isEmpty(string)){
            return false;
        }else{
            // Only NumberFormatException is caught; the method returns true after it even though
            // repEmsBx was not assigned.
            try{
                repEmsBx = GsonUtil.json2bean(string.trim(), EmsBx.class);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    protected void handleResponse() {
        Rb115RequestListener rb115RequestListener = (Rb115RequestListener) getRequestListener();
        if(rb115RequestListener!=null)
            rb115RequestListener.Rb115(this);
    }

    public interface Rb115RequestListener extends RequestBase.OnRequestListener {
        void Rb115(Rb115Request result);
    }
}
