/*
 * Posts reqEmsBx plus five string parameters as a flat map and converts the trimmed response text
 * into repEmsBx. It reports back through GetInsureTrialCalculate with the request itself, so the
 * listener reads repEmsBx from it. Every req field should be set before the map is built, because
 * unset ones are sent as null entries.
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
 内容描述：根据请求的参数，计算并保存车险总报价。（此接口，只有xml对象不同外，其它无区别使用）
 使用说明：此接口必须在输入正确的请求类型(requestType)与保险类型(type)后方能使用。
 */
public class GetInsureTrialCalculateRequest extends InsureRequest {

    /**
     * Any OnRequestListener is accepted, but the later cast in handleResponse requires
     * GetInsureTrialCalculateRequestListener.
     */
    public GetInsureTrialCalculateRequest(RequestBase.OnRequestListener listener)
    {
        super(listener);
    }

    public  String reqRequestType;                       //请求类型 0:预算  1:投保 2:表示生成草稿单

    public  String reqLicenseNumber;                     //车牌号

    public  String reqCustomerId;                        //客户Id

    public  String reqInsureType;                        //test1_Insure(测试1号保险)  com.insure.locaibs(平安投保车险) ，com.insure.person(包含人伤保险)'

    public  String reqIdentify;                          //平台标识 ：若不携带，为企业用户名

    public  EmsBx reqEmsBx;                      //保单子对象XML  EMS_BX  (此接口，只有xml对象不同外，其它无区别使用)

    public  EmsBx repEmsBx;


    @Override
    protected Map<String, String> generateRequestJsonObject() {
        Map<String,String> map = new HashMap<String,String>();
        // These are the same six keys as in the other insurance requests; "hphm" carries
        // reqLicenseNumber and "type" carries reqInsureType.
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
        // Null or empty text returns false, so repEmsBx stays unchanged.
        if (TextUtils.isEmpty(jsonObject)) {
            return false;
        }

        try {
            // Trimming strips surrounding whitespace so that json2bean sees the JSON text itself;
            // whitespace-only text becomes "".
            jsonObject = jsonObject.trim();
            repEmsBx = GsonUtil.json2bean(jsonObject, EmsBx.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void handleResponse() {
        // A listener of any other type throws ClassCastException here; a null listener skips the
        // callback.
        GetInsureTrialCalculateRequestListener listener = (GetInsureTrialCalculateRequest.GetInsureTrialCalculateRequestListener)this.getRequestListener();
        if(listener != null)
        {
            listener.GetInsureTrialCalculate(this);
        }
    }

    public interface GetInsureTrialCalculateRequestListener extends RequestBase.OnRequestListener {
        public abstract void GetInsureTrialCalculate(GetInsureTrialCalculateRequest request);
    }

}
