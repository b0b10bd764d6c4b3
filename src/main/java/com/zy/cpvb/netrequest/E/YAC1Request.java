/*
 * Builds request parameters from the public req fields, parses the reply into repEmsBx, and calls
 * back a YAC1RequestListener with the request itself. The fields are read only when
 * generateRequestJsonObject runs, so they must be assigned before that.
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

public class YAC1Request extends InsureRequest {

    public String reqCustomerId;

    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    public EmsBx repEmsBx;


    public YAC1Request(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        Map<String, String> map = new HashMap<String, String>();
        // "xml" holds reqEmsBx serialized by BeanToJsonUtils, and the remaining five keys take the
        // fields unchanged. An unset field is stored as a null value.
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

        // A null or zero-length reply returns false, but text that is only whitespace passes this
        // check.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // The text is trimmed before json2bean. A caught NumberFormatException leaves repEmsBx
            // untouched while true is still returned.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // The listener must be a YAC1RequestListener, or this cast throws. If it is null, no
        // callback is made.
        YAC1RequestListener listener = (YAC1RequestListener)getRequestListener();
        if(listener != null){
            listener.YAC1Request(this);
        }
    }



    public interface YAC1RequestListener extends RequestBase.OnRequestListener {
        void YAC1Request(YAC1Request request);
    }
}
