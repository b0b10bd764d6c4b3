/*
 * Builds one order record from a JSON object. Most values are copied straight across, and payUrl
 * is derived from a nested JSON string. The constructor reads required keys with getString and
 * reads optional keys only after a has check. It then hands insuranceContext to parseJson, which
 * digs out the payUrl of the first supplement entry. Several fields take their value from a
 * differently spelled key, so a JSON key cannot be inferred from the field name.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class InsuranceOrder implements Serializable {
    public String operDate;
    public String cbhdDate;
    public String payApplyNo;
    public String hphm;
    public String componyName;//公司名称
    public String companyType;
    public String addressDetail;
    public String id;
    public String underwritingStatus;
    public String customerId;//用户ID
    public String policyNo1;
    public String policyNo;//保单号码
    public String createDate;
    public String sendtime;
    public String requesttype;
    public String customerName;//客户名称
    public String errormessage;
    public String status;//状态
    public String identityCode;
    public String ip;
    public String sessionId;
    public String address;
    public String sellerId;//销售人员ID
    public String companyId;//公司ID
    public String isShow;//是否显示
    public String mobile;//客户手机
    public String email;//邮箱
    public String cName;//收货人
    public String cTel;//收货人电话
    public String cProvince;//省份
    public String cCity;//城市
    public String cTown;//地区
    public String CProvinceName;
    public String CCityName;
    public String CTownName;
    public String totalOrderNo;
    public String cAddress;//收货地址
    public String cityCode;
    public String cityName;
    public String businessCode;
    public String bizBeginDate;
    public String bizendDate;
    public String forceBeginDate;
    public String forceEndDate;
    public String insuranceContext;
    /**
     * Not copied from the JSON. parseJson fills it from insuranceContext, and it is an empty
     * string rather than null when that context is absent or lacks the nested path.
     */
    public String payUrl;// 支付地址
    public String payUrlApp;// 支付地址
    public String payUrlPc;
    public String noticeNo;
    public String proposalNo;
    public String bizProposalNo;
    public String forceProposalNo;
    public String payPrice;
    public String noticenoOut;
    public String age;//年龄
    public String sex;//性别

    /**
     * A null jsonObject leaves every field null. Otherwise each unguarded getString needs its key
     * present, so one missing required key throws JSONException and no object is produced. Only
     * the keys checked with has, from insuranceContext onward, may be absent.
     */
    public InsuranceOrder(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            operDate = jsonObject.getString("operDate");
            cbhdDate = jsonObject.getString("cbhdDate");
            // The JSON key differs from the field name here and in other places: payapplyNo fills
            // payApplyNo, companyName fills componyName, addressdetail fills addressDetail and
            // customerNo fills customerId.
            payApplyNo = jsonObject.getString("payapplyNo");
            hphm = jsonObject.getString("hphm");
            componyName = jsonObject.getString("companyName");
            companyType = jsonObject.getString("companyType");
            addressDetail = jsonObject.getString("addressdetail");
            id = jsonObject.getString("id");
            underwritingStatus = jsonObject.getString("underwritingStatus");
            customerId = jsonObject.getString("customerNo");
            policyNo1 = jsonObject.getString("policyNo1");
            policyNo = jsonObject.getString("policyNo");
            createDate = jsonObject.getString("createDate");
            // Every "T" in the value becomes a space, so a timestamp shaped like
            // yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd HH:mm:ss. Any other T in the text is replaced
            // as well.
            sendtime = jsonObject.getString("sendtime").replace("T", " ");
            requesttype = jsonObject.getString("requesttype");
            customerName = jsonObject.getString("customerName");
            errormessage = jsonObject.getString("errormessage");
            status = jsonObject.getString("status");
            identityCode = jsonObject.getString("identityCode");
            ip = jsonObject.getString("ip");
            sessionId = jsonObject.getString("sessionId");
            address = jsonObject.getString("address");
            sellerId = jsonObject.getString("sellerId");
            companyId = jsonObject.getString("companyId");
            isShow = jsonObject.getString("isShow");
            mobile = jsonObject.getString("mobile");
            email = jsonObject.getString("email");
            // The keys CName, CTel, CProvince, CCity, CTown and CAddress feed the lower-case c
            // fields. The three keys ending in Name keep their capital C in the field names.
            cName = jsonObject.getString("CName");
            cTel = jsonObject.getString("CTel");
            cProvince = jsonObject.getString("CProvince");
            cCity = jsonObject.getString("CCity");
            cTown = jsonObject.getString("CTown");
            CProvinceName = jsonObject.getString("CProvinceName");
            CCityName = jsonObject.getString("CCityName");
            CTownName = jsonObject.getString("CTownName");
            totalOrderNo = jsonObject.getString("totalOrderNo");
            cAddress = jsonObject.getString("CAddress");
            cityCode = jsonObject.getString("cityCode");
            cityName = jsonObject.getString("cityName");
            businessCode = jsonObject.getString("businessCode");
            bizBeginDate = jsonObject.getString("bizBeginDate");
            bizendDate = jsonObject.getString("bizendDate");
            forceBeginDate = jsonObject.getString("forceBeginDate");
            forceEndDate = jsonObject.getString("forceEndDate");
            // From here down, an absent key leaves its field null instead of throwing.
            if (jsonObject.has("insuranceContext")) {
                insuranceContext = jsonObject.getString("insuranceContext");
            }
            // Must run after insuranceContext is set above. If that key was missing,
            // insuranceContext is still null and payUrl becomes "".
            payUrl = parseJson(insuranceContext);
            if (jsonObject.has("payUrlApp")) {
                payUrlApp = jsonObject.getString("payUrlApp");
            }
            if (jsonObject.has("payUrlPc")) {
                payUrlPc = jsonObject.getString("payUrlPc");
            }
            if (jsonObject.has("proposalNo")) {
                proposalNo = jsonObject.getString("proposalNo");
            }
            if (jsonObject.has("bizProposalNo")) {
                bizProposalNo = jsonObject.getString("bizProposalNo");
            }
            if (jsonObject.has("forceProposalNo")) {
                forceProposalNo = jsonObject.getString("forceProposalNo");
            }
            if (jsonObject.has("payPrice")) {
                payPrice = jsonObject.getString("payPrice");
            }
            if (jsonObject.has("noticenoOut")) {
                noticenoOut = jsonObject.getString("noticenoOut");
            }
        }
    }

    /**
     * Walks insuranceContext as JSON text: the root object, then supplementCollectionMap, then its
     * supplementList array, then element 0, then that element's payUrl string. Null input returns
     * "" at once. Any JSONException along the path is printed and "" is returned, because string
     * is overwritten only by the last step.
     */
    private String parseJson(String insuranceContext) {
        JSONObject insuranceJson;
        JSONObject mo;
        JSONArray ms;
        JSONObject sl;
        String string = "";
        if (insuranceContext == null) {
            return string;
        }
        try {
            insuranceJson = new JSONObject(insuranceContext);
            mo = insuranceJson.getJSONObject("supplementCollectionMap");
            ms = mo.getJSONArray("supplementList");
            // Only the first list entry is read. An empty list makes getJSONObject(0) throw, which
            // ends in "".
            sl = ms.getJSONObject(0);
            string = sl.getString("payUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }
}
