/*
 * Fills a parameter map from the public req fields, parses the reply into repEmsBx, and notifies a
 * YaC2RequestListener with the whole request. The req fields must be set before
 * generateRequestJsonObject runs, because it reads them only at that time.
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

public class YaC2Request extends InsureRequest {

    public String reqCustomerId;

    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    public EmsBx repEmsBx;


    public YaC2Request(RequestBase.OnRequestListener listener){
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {

        Map<String, String> map = new HashMap<String, String>();
        // reqEmsBx goes under "xml" after BeanToJsonUtils.beanToJson, and the other fields are put
        // in as they are. Null fields are stored as null values.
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

        // Null and "" both yield false. A reply made only of whitespace gets through and is
        // trimmed to "".
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // If json2bean throws NumberFormatException, the assignment does not happen and
            // repEmsBx keeps its earlier value.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // True is returned even after a caught NumberFormatException.
        return true;
    }

    @Override
    protected void handleResponse() {
        // The cast throws for a non-null listener that does not implement YaC2RequestListener. A
        // null listener skips the callback.
        YaC2RequestListener listener = (YaC2RequestListener)getRequestListener();
        if(listener != null){
            listener.YaC2Request(this);
        }
    }



    public interface YaC2RequestListener extends RequestBase.OnRequestListener {
        void YaC2Request(YaC2Request request);
    }
}
