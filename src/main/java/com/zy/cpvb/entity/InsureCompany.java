/*
 * Describes one company entry, built either from a JSON object or from a full name alone. The JSON
 * constructor needs all seventeen keys present and throws JSONException on the first missing one.
 * A null object leaves every field null. The name-only constructor sets companyFullName and
 * nothing else.
 */
package com.zy.cpvb.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险公司
 */

public class InsureCompany {

    /**
     * Not read from JSON. Both constructors leave it false, so any checked state is set by callers
     * after construction.
     */
    public boolean isCheck = false;
    public String createTime;
    public String status;
    public String companyLevel;
    public String openProvincNo;
    public String provinceCode;
    public String cityCode;
    public String postCode;
    public String companyName;
    public String branchLevel;
    public String townCode;
    public String companyCode;
    public String id;
    public String postName;
    public String companyType;
    public String openCityNo;
    public String upCode;
    public String companyFullName;

    /**
     * Every other string field stays null, so code reading such an entry must not assume
     * companyName or id is set.
     */
    public InsureCompany(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public InsureCompany(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            createTime = jsonObject.getString("createTime");
            status = jsonObject.getString("status");
            companyLevel = jsonObject.getString("companyLevel");
            openProvincNo = jsonObject.getString("openProvincNo");
            provinceCode = jsonObject.getString("provinceCode");
            cityCode = jsonObject.getString("cityCode");
            postCode = jsonObject.getString("postCode");
            companyName = jsonObject.getString("companyName");
            branchLevel = jsonObject.getString("branchLevel");
            townCode = jsonObject.getString("townCode");
            companyCode = jsonObject.getString("companyCode");
            id = jsonObject.getString("id");
            postName = jsonObject.getString("postName");
            companyType = jsonObject.getString("companyType");
            openCityNo = jsonObject.getString("openCityNo");
            upCode = jsonObject.getString("upCode");
            companyFullName = jsonObject.getString("companyFullName");
        }

    }


}
