/*
 * Collects the public req fields into a six-key parameter map, parses the reply text into
 * repEmsBx, and hands the request to a Yg115RequestListener. The fields have to be filled in
 * before generateRequestJsonObject is called, since it reads them at that moment.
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

public class Yg115Request extends InsureRequest {

    public String reqCustomerId;
    public EmsBx reqEmsBx;
    public String reqRequestType;
    public String reqInsureType;
    public String reqIdentify;
    public String reqLicenseNumber;
    public EmsBx repEmsBx;
    public Yg115Request(RequestBase.OnRequestListener listener) {
        super(listener);
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String, String> map = new HashMap<String, String>();
        // reqEmsBx goes under "xml" after BeanToJsonUtils.beanToJson. The rest are put in
        // unchanged, and any unset field is stored as a null value.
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
        // Returns false for a null or empty reply. A reply made only of spaces passes and is
        // trimmed to "".
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            // Only NumberFormatException is caught here. It is printed, repEmsBx stays as it was,
            // and the method reports true.
            repEmsBx = GsonUtil.json2bean(json.trim(), EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void handleResponse() {
        // Requires a Yg115RequestListener. Another non-null type makes this cast throw, and null
        // skips the callback.
        Yg115RequestListener listener = (Yg115RequestListener)getRequestListener();
        if(listener != null){
            listener.Yg115Request(this);
        }
    }


    public interface Yg115RequestListener extends RequestBase.OnRequestListener {
        void Yg115Request(Yg115Request request);
    }
}
