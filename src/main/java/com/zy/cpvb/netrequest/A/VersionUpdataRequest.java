/*
 * Asks the server whether the app version is current. reqVersionCode and reqIdentify go out as
 * "version" and "identify". parseJsonObject reads six flat keys of the response into the rep
 * fields, and handleResponse gives the filled request to VersionUpdata. The two disabled flags
 * stay as strings, so any check against them must compare the text "0" or "1" rather than numbers.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新接口
 */
public class VersionUpdataRequest extends JsonRequest {

    public  String reqVersionCode;                           //版本号

    public  String reqIdentify;                              //平台标识


    public  boolean repIsSameVersion;                        //是否最新版本

    public  String repNewIsDisabled;                         //是否禁止新版本   "0 为未禁止，1 为禁止

    public  String repCurversion;                            //当前版本号

    public  String repNewVersion;                            //最新版本号

    public  String repCurIsDisabled;                         //当前版本是否禁止 "0 为未禁止，1 为禁止

    public  String repNewappdownurl;                         //最新版本地址

    public  VersionUpdataRequest(VersionUpdataRequestListener listener)
    {
        super(listener);
    }

    @Override
    protected String setRequestApi() {
        return "com.postappversion.checkversion";
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("version", this.reqVersionCode);
        map.put("identify", this.reqIdentify);
        return map;
    }

    @Override
    protected boolean parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        try {
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; anything else
            // throws JSONException and skips every later key.
            repIsSameVersion = jsonObject.getBoolean("issameversion");
            // Keys are read in order, so a missing "curversion" leaves repNewIsDisabled already
            // set while repCurversion, repNewVersion, repCurIsDisabled and repNewappdownurl keep
            // their prior values.
            repNewIsDisabled = jsonObject.getString("newisdisabled");
            repCurversion = jsonObject.getString("curversion");
            repNewVersion = jsonObject.getString("newversion");
            repCurIsDisabled = jsonObject.getString("curisdisabled");
            repNewappdownurl = jsonObject.getString("newappdownurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void handleResponse() {
        // The listener must implement VersionUpdataRequestListener or this cast throws
        // ClassCastException; a null listener skips the callback.
        VersionUpdataRequestListener listener = (VersionUpdataRequest.VersionUpdataRequestListener)this.getRequestListener();
        if(listener != null)
        {
            listener.VersionUpdata(this);
        }
    }

    public interface VersionUpdataRequestListener extends RequestBase.OnRequestListener {
        public abstract void VersionUpdata(VersionUpdataRequest request);
    }

}
