/*
 * Base for requests that wrap a subclass's parameter map in a JSON envelope and sign it. doRequest
 * POSTs param=<encoded envelope>&sign=<encoded signature>. generateJsonObject puts version, os,
 * app, api name and client id around the map, and getSign signs the map through SignUtil. On HTTP
 * 200, parseResponse reads result.code and result.message into errorCode and errorString. It hands
 * the data object to parseJsonObject only when that code is REQUEST_SUCCESS. Failures set the
 * inherited errorCode and errorString and return false.
 */
package com.zy.cpvb.netrequest;

import android.util.Log;

import com.zy.cpvb.globalsettings.GlobalConstants;
import com.zy.cpvb.utils.MapUtils;
import com.zy.cpvb.utils.SignUtil;
import com.zy.cpvb.utils.StreamTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class JsonRequest extends RequestBase {

    /**
     * Negative codes mark local failures, and the 2000-range codes come from the server's
     * result.code. The negative numbers do not match InsureRequest's.
     */
    public static final int REQUEST_GREAT_FAILD = -1;
    public static final int CONNECT_SERVICE_FAILD = -2;
    public static final int CONNECT_TIMEOUT = -3;// 连接超时
    public static final int NETWORK_FAILD = -4;// 网络不给力
    public static final int JSON_PARSE_FAILD = -5;// 数据解析异常
    public static final int REQUEST_SUCCESS = 2000;// 请求成功
    public static final int REQUEST_EXCEPTION = 2001;// 请求异常
    public static final int REQUEST_FAILD = 2002;// 请求失败
    private static final String TAG_REQUEST = "REQUEST";
    private static final String TAG_RESPONSE = "RESPONSE";
    private static final String TAG_ERROR = "ERROR";
    
    public JsonRequest(OnRequestListener listener) {
    
        super(listener);
        
    }

    @Override
    protected boolean doRequest() {
    
        String requestUrl = "http://api.example:30006/api/api.action";
        
        HttpURLConnection conn = null;
        boolean useOutput = false;
        InputStream is = null;
        OutputStream os = null;
        
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true); // 如果要使用POST或PUT设为true
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // 20*1000 ms gives 20 seconds each for connecting and reading.
            conn.setConnectTimeout(20*1000);
            conn.setReadTimeout(20*1000);
            conn.connect();
            
            StringBuffer params = new StringBuffer();
            generateRequestJsonObject();
            // generateRequestJsonObject is called separately inside generateJsonObject and inside
            // getSign, so a subclass must return the same contents on every call for the data and
            // the signature to agree.
            params.append("param").append("=").append(URLEncoder.encode(generateJsonObject().toString(), "utf-8")).append("&").append("sign").append("=").append(URLEncoder.encode(getSign(), "utf-8"));
                    
            // Unlike the response, the request is logged as a single entry.
            Log.e(TAG_REQUEST,params.toString());

            byte[] bytes = params.toString().getBytes(); // 原始数据
            conn.getOutputStream().write(bytes); // 输出流写入原始数据
            
            // The HTTP status goes into errorCode; parseResponse overwrites it with the server's
            // code when one is present.
            errorCode = conn.getResponseCode();
            
            if (errorCode == 200) {
                is = conn.getInputStream();
                String result = StreamTools.readStreamGbk(is);
                 
                logExtension(result, TAG_RESPONSE);
                
                return parseResponse(result);
            }else{
                errorString = "网络连接错误";
            }
        } catch (SocketTimeoutException e) {
            
            // Catch order matters here, because both specific exceptions extend IOException.
            errorCode = CONNECT_TIMEOUT;
            errorString = "连接网络超时";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            errorCode = CONNECT_SERVICE_FAILD;
            errorString = "连接服务器失败";
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = NETWORK_FAILD;
            errorString = "网络不给力";
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches a NullPointerException when generateJsonObject returns null, and a
            // NumberFormatException from a non-numeric result.code. Both are reported as
            // NETWORK_FAILD.
            errorCode = NETWORK_FAILD;
            errorString = "网络不给力";
            e.printStackTrace();
        } finally {
            
            try {
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.disconnect();
                if (useOutput)
                    os.close();
            } catch (Exception e) {}
            
        }
        
        Log.e(TAG_ERROR, "errorCode = " + errorCode + "  errorMessage = " + errorString);
        return false;
    
    }

    


    /**
     * Logs text over 2000 characters in 2000-character pieces; for example, 2500 characters log as
     * 0-2000 and 2000-2500.
     */
    private void logExtension(String result, final String MARK) {
        
        if (result.length() > 2000) {
            Log.e(MARK, "sb.length = " + result.length());
            int chunkCount = result.length() / 2000;
            
            for (int i = 0; i <= chunkCount; i++) {
                int max = 2000 * (i + 1);
                
                if (max >= result.length()) {
                    Log.e(MARK, "log " + i + " of " + chunkCount + ":" + result.substring(2000 * i));
                } else {
                    Log.e(MARK, "log " + i + " of " + chunkCount + ":" + result.substring(2000 * i, max));
                }
            }
            
        }else{
            Log.e(MARK, result);
        }
    }

    protected abstract String setRequestApi();
    

    
    /**
     * On a JSONException the envelope is null, which makes the toString call in doRequest throw.
     */
    protected JSONObject generateJsonObject(){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("data", MapUtils.toJson(generateRequestJsonObject()));
            jobj.put("v", GlobalConstants.VERSION);
            jobj.put("os", GlobalConstants.OS);
            jobj.put("app", GlobalConstants.APP);
            jobj.put("api", setRequestApi());
            jobj.put("clientId", GlobalConstants.getClientID());
            
        } catch (JSONException e) {
            jobj = null;
            e.printStackTrace();
        }
        
        return jobj;
    }
    
    
    
    abstract protected boolean parseJsonObject(JSONObject dataJsonObject);

    /**
     * Expects result{code, message} plus a data object. If result has no code, errorCode stays at
     * the HTTP 200, which is not REQUEST_SUCCESS, so data is never parsed and false is returned. A
     * missing result, or a missing data object on success, gives JSON_PARSE_FAILD.
     */
    protected boolean parseResponse(String resData) {
    
        boolean result = false;
        
        
        try {
            JSONObject jsonObject = new JSONObject(resData);
            JSONObject resultObject = jsonObject.getJSONObject("result");
            
            if (resultObject.has("code")) {
                // The code arrives as a string such as "2000" and is parsed into an int before the
                // comparison below.
                errorCode = Integer.valueOf(resultObject.getString("code"));
            }
            
            if (resultObject.has("message")) {
                errorString = resultObject.getString("message");
            }
            
            if (errorCode == REQUEST_SUCCESS) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                
                result = parseJsonObject(dataJsonObj);
            }
            
            
        } catch (JSONException e) {
            errorCode = JSON_PARSE_FAILD;
            errorString = "数据出错";
            e.printStackTrace();
        }
        
        return result;
    }
    
    protected abstract Map<String,String> generateRequestJsonObject();
    
    /**
     * Signs the raw parameter map rather than the envelope, with UTF-8 as the charset and a fixed
     * key.
     */
    public String getSign(){
        
        
        
        return SignUtil.getSign(generateRequestJsonObject(), "utf-8", "YOUR_SIGN_KEY");
        
    }
    
}
