/*
 * Submits a policy built from reqEmsBx for pricing, purchase or a draft, depending on
 * reqRequestType. generateRequestJsonObject serializes reqEmsBx together with five string fields
 * into a flat map. parseJsonObject turns the raw response text into repEmsBx through
 * GsonUtil.json2bean, and handleResponse passes the request to ApplyForPurchasing. The other
 * insurance requests in this package build the same map and differ only in their listener
 * callback.
 */
package com.zy.cpvb.netrequest.insurance;

import android.text.TextUtils;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.netrequest.InsureRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.utils.BeanToJsonUtils;
import com.zy.cpvb.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 内容描述：按照提供的xml（EMS_BX json对象），生成各种保险的请求投保单，或者保存为草稿的保单
 使用说明：对所有保险类型只要有了ems_bx对象提供，都可以无区别使用此接口。
 */
public class ApplyForPurchasingRequest extends InsureRequest {

    /**
     * The constructor takes any OnRequestListener, yet handleResponse casts it to
     * ApplyForPurchasingRequestListener, so a listener without that interface throws
     * ClassCastException there.
     */
    public ApplyForPurchasingRequest(RequestBase.OnRequestListener listener)
    {
        super(listener);
    }

    public  String reqRequestType;             //请求类型，0:预算  1:投保 2:表示生成草稿单

    public  String reqLicenseNumber;           //车牌号

    public  String reqCustomerId;              //客户Id

    public  String reqInsureType;              //test1_Insure(测试1号保险)  com.insure.locaibs(平安投保车险) ，com.insure.person(包含人伤保险),

    public  String reqIdentify;                //平台标识 ：若不携带，为企业用户名
    public  EmsBx reqEmsBx;                  //保单子对象XML  EMS_BX

    public  EmsBx repEmsBx;

    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String,String> map = new HashMap<String,String>();
        // Every field is put even when unset, so missing values travel as nulls in the map; the
        // "xml" entry holds reqEmsBx as serialized by BeanToJsonUtils.
        map.put("xml", BeanToJsonUtils.beanToJson(reqEmsBx));
        map.put("requestType",reqRequestType);
        map.put("hphm",reqLicenseNumber);
        map.put("customerId",reqCustomerId);
        map.put("type",reqInsureType);
        map.put("identify",reqIdentify);
        return map;
    }

    @Override
    protected boolean parseJsonObject(String jsonObject) {
        // TextUtils.isEmpty is true only for null or "", so a whitespace-only response passes this
        // check and is trimmed to "" before parsing.
        if (TextUtils.isEmpty(jsonObject)) {
            return false;
        }

        try {
            jsonObject = jsonObject.trim();
            repEmsBx = GsonUtil.json2bean(jsonObject, EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void handleResponse() {
        ApplyForPurchasingRequestListener listener = (ApplyForPurchasingRequest.ApplyForPurchasingRequestListener)this.getRequestListener();
        if(listener != null)
        {
            listener.ApplyForPurchasing(this);
        }
    }

    public interface ApplyForPurchasingRequestListener extends RequestBase.OnRequestListener {
        public abstract void ApplyForPurchasing(ApplyForPurchasingRequest request);
    }

}
