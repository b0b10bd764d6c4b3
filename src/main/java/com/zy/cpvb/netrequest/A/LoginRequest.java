/*
 * Checks a customer manager's login. reqUserName, reqPassword and reqPageSize become the "uname",
 * "pwd" and "pageSize" entries. parseJsonObject copies three values out of the response's "htyh"
 * entry into repId, repCityBranchNo and repAreaNo, and handleResponse passes the request to
 * LoginCheckLogin so the listener can read them.
 */
package com.zy.cpvb.netrequest.A;

import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户经理登陆
 */
public class LoginRequest extends JsonRequest {

    public String reqUserName;                       //用户名

    public String reqPassword;                       //密码

    public String reqPageSize;                       //检验登陆的页面大小


    public String repId;                               //客户经理TelePhone

    public String repCityBranchNo;                     //城市分支机构号

    public String repAreaNo;                           //地区号


    public LoginRequest(LoginRequestListener listener)
    {
        super(listener);
    }

    @Override
    protected String setRequestApi() {
        return "com.EmsXtHtyh.checkHtyhLogin";
    }

    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("uname", this.reqUserName);
        map.put("pwd", this.reqPassword);
        map.put("pageSize", this.reqPageSize);
        return map;
    }

    @Override
    protected boolean parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        try {
            // "htyh" is read as text and then parsed into its own JSONObject, so the value can
            // arrive as an embedded JSON string.
            JSONObject htyhObjetc = new JSONObject(jsonObject.getString("htyh")); 
            // The assignments run in order and stop at the first missing key; for example, if
            // "areaNo" is absent, repId and repCityBranchNo already hold new values, repAreaNo
            // keeps its old one, and the method returns false.
            repId = htyhObjetc.getString("custManagerPhone");
            repCityBranchNo = htyhObjetc.getString("cityBranchNo");
            repAreaNo = htyhObjetc.getString("areaNo");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void handleResponse() {
        // The listener must implement LoginRequestListener or this cast throws ClassCastException;
        // a null listener passes the cast and is skipped.
        LoginRequestListener listener = (LoginRequest.LoginRequestListener)this.getRequestListener();
        if(listener != null)
        {
            listener.LoginCheckLogin(this);
        }
    }

    public interface LoginRequestListener extends RequestBase.OnRequestListener {
        public abstract void LoginCheckLogin(LoginRequest request);
    }

}
