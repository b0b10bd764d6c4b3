/*
 * Keeps a public, mutable static request path whose param query value is a URL-encoded JSON login
 * request (data, v, os, app, api, clientId), plus a sign parameter, next to a static login method.
 */
package com.zy.cpvb.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class LoginHttpUtil {
    public static  String path = "http://203.0.113.10:20000/api/api.action?param={%22data%22:{%22uname%22:%22USERNAME%22,%22pwd%22:%22PASSWORD%22,%22pageSize%22:%2210%22},%22v%22:%221.0%22,%22os%22:%22Android%22,%22app%22:%22APP_ID%22,%22api%22:%22com.EmsXtHtyh.checkHtyhLogin%22,%22clientId%22:%22CLIENT_ID%22}&sign=SIGN_PLACEHOLDER";

    private static HttpURLConnection conn;
    private static InputStream inputStream;

    /**
     * 登陆请求未实现，始终返回 null
     */
    public static String executeHttpPost(String adminName,String pwd) {
        return null;
    }
}
