/*
 * Collects six request parameters into a string map for an InsureRequest, serializing reqEmsBx to
 * JSON under "xml", and decodes a non-empty response into repEmsBx. generateRequestJsonObject
 * reads the public req fields directly, so they must be set first. handleResponse forwards the
 * request object to an Rb90RequestListener, whose Rb90Request callback reads the parsed EmsBx from
 * it.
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

public class Rb90Request extends InsureRequest {
    public String reqRequestType;
    public String reqLicenseNumber;
    public String reqCustomerId;
    public String reqIdentify;
    public String reqInsureType;
    public EmsBx reqEmsBx;
    /**
     * Set by parseJsonObject from a non-empty response; null until parseJsonObject first assigns
     * it.
     */
    public EmsBx repEmsBx;
    public Rb90Request(RequestBase.OnRequestListener onRequestListener) {
        super(onRequestListener);
    }

    @Override
    protected Map<String,String> generateRequestJsonObject() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("xml",BeanToJsonUtils.beanToJson(reqEmsBx));
        requestMap.put("requestType",reqRequestType);
        requestMap.put("hphm",reqLicenseNumber);
        requestMap.put("customerId",reqCustomerId);
        requestMap.put("type",reqInsureType);
        requestMap.put("identify",reqIdentify);
        return requestMap;
    }

    @Override
    protected boolean parseJsonObject(String string) {
        if(TextUtils.isEmpty(string)){
            return false;
        }else{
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
        // The cast throws ClassCastException for a listener of any other type; a null listener
        // means no callback.
        Rb90RequestListener rb90RequestListener = (Rb90RequestListener) getRequestListener();
        if(rb90RequestListener!=null)
            rb90RequestListener.Rb90Request(this);
    }

    public interface Rb90RequestListener extends RequestBase.OnRequestListener {
        void Rb90Request(Rb90Request result);
    }
}
