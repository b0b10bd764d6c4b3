/*
 * City record holding a name, an xzqh value and a selection code, filled directly or from JSON.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Cityinfo implements Serializable {

	public String name;
	public String xzqh;
	public String selectCode;
	public Cityinfo(){}
	
	public Cityinfo(String name,String xzqh){
		this.name=name;
		this.xzqh=xzqh;
	}
	public Cityinfo(JSONObject obj) throws JSONException {
		if(obj!=null){
			// The JSON keys differ from the fields: dmmc fills name and dmdm fills selectCode. A
			// missing key throws JSONException.
			this.name=obj.getString("dmmc");
			this.selectCode=obj.getString("dmdm");
			this.xzqh=obj.getString("xzqh");
		}
	}
}
