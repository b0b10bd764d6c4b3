/*
 * Base for requests that POST a URL-encoded form built from a subclass's key-value map and hand
 * the response text back to the subclass. doRequest opens the connection, encodes the result of
 * generateRequestJsonObject with urlencode, and writes it. On HTTP 200 it reads the body, logs it
 * in chunks and passes it to parseResponse. parseResponse copies any errorMsgDetail into
 * errorString before calling parseJsonObject. Every failure path leaves the inherited errorCode
 * and errorString set and returns false.
 */
package com.zy.cpvb.netrequest;

import android.util.Log;

import com.zy.cpvb.utils.StreamTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险的特殊请求基类
 */
public abstract class InsureRequest extends RequestBase {

    /**
     * Status codes for callers. These numbers differ from JsonRequest's for the same meanings; for
     * example, CONNECT_SERVICE_FAILD is -1 here and -2 there.
     */
    public static final int REQUEST_SUCCESS = 2000;// 请求成功
    public static final int REQUEST_EXCEPTION = 2001;// 请求异常
    public static final int REQUEST_FAILD = 2002;// 请求失败
    public static final int JSON_PARSE_FAILD = -4;// 数据解析异常
    public static final int NETWORK_FAILD = -3;// 网络不给力
    public static final int CONNECT_TIMEOUT = -2;// 连接超时
    public static final int CONNECT_SERVICE_FAILD = -1;// 服务器连接失败
    private static final String TAG_REQUEST = "REQUEST";
    private static final String TAG_RESPONSE = "RESPONSE";
    private static final String TAG_ERROR = "ERROR";
    
    public InsureRequest(OnRequestListener listener) {
    
        super(listener);
        
    }

    @Override
    protected boolean doRequest() {
    
        String requestUrl = "http://api.example:30006/api/api!ccic.action";
        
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
            // 10*60*1000 ms is 600000 ms, which is ten minutes, for both connecting and reading.
            conn.setConnectTimeout(10*60*1000);
            conn.setReadTimeout(10*60*1000);
            conn.connect();
            
            StringBuffer params = new StringBuffer();
            Map<String, String> map = generateRequestJsonObject();
            params.append(urlencode(map));
                    
            logExtension(params.toString(), TAG_REQUEST);

            // getBytes() with no argument uses the platform default charset. The values are
            // already percent-encoded, but the keys are not.
            byte[] bytes = params.toString().getBytes(); // 原始数据
            conn.getOutputStream().write(bytes); // 输出流写入原始数据
            
            // The HTTP status is stored in errorCode, so a reply other than 200 leaves that status
            // as the error code.
            errorCode = conn.getResponseCode();
            
            if (errorCode == 200) {
                is = conn.getInputStream();
                String result = StreamTools.readStreamUtf(is);
                
                logExtension(result, TAG_RESPONSE);
                
                return parseResponse(result);
            }else{
                errorString = "网络连接错误";
            }
        } catch (SocketTimeoutException e) {
            
            // Timeout and unknown-host both extend IOException, so they must be caught before it
            // to get their own codes.
            errorCode = CONNECT_TIMEOUT;
            errorString = "连接网络超时";
            e.printStackTrace();
        } catch (UnknownHostException e) {
            errorCode = CONNECT_SERVICE_FAILD;
            errorString = "连接服务器失败";
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = NETWORK_FAILD;
            errorString = "网络不给力_IOException";
            e.printStackTrace();
        } catch (Exception e) {
            errorCode = NETWORK_FAILD;
            errorString = "网络不给力_otherException";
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
        
        // Reached only on failure, because a successful request returns from inside the try.
        Log.e(TAG_ERROR, "errorCode = " + errorCode + "  errorMessage = " + errorString);
        return false;
    
    }

    


    /**
     * Splits text longer than 2000 characters into 2000-character pieces. For 4500 characters
     * chunkCount is 2, giving pieces 0-2000, 2000-4000 and 4000-4500. At an exact multiple such as
     * 4000, the last piece is empty.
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
    
    
    
    protected abstract Map<String,String> generateRequestJsonObject();

    
    
    abstract protected boolean parseJsonObject(String resData);

    /**
     * The JSON is parsed only to read errorMsgDetail; the subclass receives the raw string. A body
     * that is not a JSON object sets JSON_PARSE_FAILD and the subclass is never called. Otherwise
     * errorCode stays at the HTTP 200.
     */
    protected boolean parseResponse(String resData) {
    
        boolean result = false;
        
        try {
            JSONObject resultObject = new JSONObject(resData);
            
            if (resultObject.has("errorMsgDetail")) {
                errorString = resultObject.getString("errorMsgDetail");
            }
            
            result = parseJsonObject(resData);
            
        } catch (JSONException e) {
            errorCode = JSON_PARSE_FAILD;
            errorString = "数据出错";
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Builds key=value& pairs and UTF-8-encodes only the values, turning spaces into plus signs.
     * So a:"x y" gives "a=x+y&", with a trailing ampersand, and a null value becomes the text
     * null.
     */
    public String urlencode(Map<String,?>data) {
        StringBuilder sb = new StringBuilder();
        
        for (Map.Entry<String,?> i : data.entrySet()) {
            try {
                sb.append(i.getKey()).append("=").append(URLEncoder.encode(i.getValue() + "", "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    
}
