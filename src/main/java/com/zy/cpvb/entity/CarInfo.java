/*
 * Vehicle record built from a JSON object by copying thirty values, key by key, into public String
 * fields of the same names. It is Serializable and holds only Strings.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is text, so dates, prices, weights and capacities need parsing by the caller before
 * any arithmetic.
 */
public class CarInfo implements Serializable {
	public String firstLetter;
	public String vehicleTonnage;
	public String technology;
	public String loadPerson;
	public String typeSeries;
	public String id;
	public String vehiclePrice;
	public String modelSeries;
	public String vehicleModelName;
	public String modelDesc;
	public String marketTime;
	public String vehicleFamily;
	public String noLicenseFlag;
	public String makeName;
	public String importFlag;
	public String vehicleFrameNo;
	public String firstregisterdate;
	public String wholeWeight;
	public String buyDate;
	public String transmission;
	public String country;
	public String typeName;
	public String engineNo;
	public String carNo;
	public String modelName;
	public String vehicleModel;
	public String fuelType;
	public String vehicleClass;
	public String engineCapacity;
	public String vehicleCodeId;

	/**
	 * Each getString throws JSONException if its key is absent, so the object must carry all
	 * thirty keys or construction stops part way. Non-string values such as numbers come back as
	 * their text form. A null obj throws nothing and leaves every field null.
	 */
	public CarInfo(JSONObject obj) throws JSONException {
		if (obj != null) {
			this.firstLetter = obj.getString("firstLetter");
			this.vehicleTonnage = obj.getString("vehicleTonnage");
			this.technology = obj.getString("technology");
			this.loadPerson = obj.getString("loadPerson");
			this.typeSeries = obj.getString("typeSeries");
			this.id = obj.getString("id");
			this.vehiclePrice = obj.getString("vehiclePrice");
			this.modelSeries = obj.getString("modelSeries");
			this.vehicleModelName = obj.getString("vehicleModelName");
			this.modelDesc = obj.getString("modelDesc");
			this.marketTime = obj.getString("marketTime");
			this.vehicleFamily = obj.getString("vehicleFamily");
			this.noLicenseFlag = obj.getString("noLicenseFlag");
			this.makeName = obj.getString("makeName");
			this.importFlag = obj.getString("importFlag");
			this.vehicleFrameNo = obj.getString("vehicleFrameNo");
			this.firstregisterdate = obj.getString("firstregisterdate");
			this.wholeWeight = obj.getString("wholeWeight");
			this.buyDate = obj.getString("buyDate");
			this.transmission = obj.getString("transmission");
			this.country = obj.getString("country");
			this.typeName = obj.getString("typeName");
			this.engineNo = obj.getString("engineNo");
			this.carNo = obj.getString("carNo");
			this.modelName = obj.getString("modelName");
			this.vehicleModel = obj.getString("vehicleModel");
			this.fuelType = obj.getString("fuelType");
			this.vehicleClass = obj.getString("vehicleClass");
			this.engineCapacity = obj.getString("engineCapacity");
			this.vehicleCodeId = obj.getString("vehicleCodeId");
		}
	}
}
