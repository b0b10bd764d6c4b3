/*
 * Collects three parallel groups of identity and contact fields, prefixed owner, app and insrnt,
 * each with name, sex, ID type, ID number, phone, address, email and zipcode. One constructor
 * fills them from a JSONObject. All fields are public and there are no accessors.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInsuranceOwnerinfo implements Serializable {
	public String ownerName;
    public String ownerSex;
    public String ownerIdType;
    public String ownerIdNo;
    public String ownerTel;
    public String ownerAddress;
    public String ownerEmail;
    public String ownerZipcode;
    public String appName;
    public String appSex;
    public String appIdType;
    public String appIdNo;
    public String appTel;
    public String appAddress;
    public String appEmail;
    public String appZipcode;
    public String insrntName;
    public String insrntSex;
    public String insrntIdType;
    public String insrntIdNo;
    public String insrntTel;
    public String insrntAddress;
    public String insrntEmail;
    public String insrntZipcode;
    public Date createDate;
    public String sessionId;
    /**
     * With org.json, getString throws JSONException when a key is absent, so all twenty-four keys
     * must be present or construction stops partway. A null json skips the block and leaves every
     * field null. createDate and sessionId are never read from json and stay null until assigned
     * directly.
     */
    public PostInsuranceOwnerinfo(JSONObject json) throws JSONException{
    	if(json!=null) {
    		this.ownerName = json.getString("ownerName");
    		this.ownerSex = json.getString("ownerSex");
    		this.ownerIdType = json.getString("ownerIdType");
    		this.ownerIdNo = json.getString("ownerIdNo");
    		this.ownerTel = json.getString("ownerTel");
    		this.ownerAddress = json.getString("ownerAddress");
    		this.ownerEmail = json.getString("ownerEmail");
    		this.ownerZipcode = json.getString("ownerZipcode");
    		this.appName = json.getString("appName");
    		this.appSex = json.getString("appSex");
    		this.appIdType = json.getString("appIdType");
    		this.appIdNo = json.getString("appIdNo");
    		this.appTel = json.getString("appTel");
    		this.appAddress = json.getString("appAddress");
    		this.appEmail = json.getString("appEmail");
    		this.appZipcode = json.getString("appZipcode");
    		this.insrntName = json.getString("insrntName");
    		this.insrntSex = json.getString("insrntSex");
    		this.insrntIdType = json.getString("insrntIdType");
    		this.insrntIdNo = json.getString("insrntIdNo");
    		this.insrntTel = json.getString("insrntTel");
    		this.insrntAddress = json.getString("insrntAddress");
    		this.insrntEmail = json.getString("insrntEmail");
    		this.insrntZipcode = json.getString("insrntZipcode");
    	}	
    }
}
