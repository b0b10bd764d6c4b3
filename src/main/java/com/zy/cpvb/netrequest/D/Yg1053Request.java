/*
 * Turns the public req fields into a parameter map, parses the reply into repEmsBx, and notifies a
 * Yg1053RequestListener through its Yg1053 method. Callers assign the req fields first, since
 * generateRequestJsonObject reads them only when it is called.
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

public class Yg1053Request extends InsureRequest {

    public String reqCustomerId;

    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    /**
     * Holds the parsed reply. As an instance field it starts as null and is set only when
     * json2bean returns normally.
     */
    public EmsBx repEmsBx;


    public Yg1053Request(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        Map<String, String> map = new HashMap<String, String>();
        // Six entries in total: "xml" carries reqEmsBx as serialized by BeanToJsonUtils. The other
        // values are copied as they are, and unset ones are stored as null.
        map.put("xml", BeanToJsonUtils.beanToJson(reqEmsBx));
        map.put("requestType", reqRequestType);
        map.put("hphm", reqLicenseNumber);
        map.put("customerId", reqCustomerId);
        // The order of the put calls has no effect, because HashMap keeps no insertion order.
        map.put("identify", reqIdentify);
        map.put("type", reqInsureType);
        return map;
    }

    @Override
    protected boolean parseJsonObject(String json) {

        // A null or zero-length reply returns false before any parsing is attempted.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // The reply is trimmed first, so "  {…}  " reaches json2bean as "{…}". Only
            // NumberFormatException is caught, and true is returned after it.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // The listener must implement Yg1053RequestListener, or this cast throws. A null listener
        // skips the callback.
        Yg1053RequestListener listener = (Yg1053RequestListener)getRequestListener();
        if(listener != null){
            listener.Yg1053(this);
        }
    }



    public interface Yg1053RequestListener extends RequestBase.OnRequestListener {
        void Yg1053(Yg1053Request request);
    }
}
