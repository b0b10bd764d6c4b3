/*
 * Holds one vehicle-insurance record as a flat set of public string fields plus one boolean, and
 * converts it to and from a JSON text. The parsing constructor copies each recognised key into the
 * field of the same name and leaves the other fields at their defaults. objectToJsonStream writes
 * the same key set back out, so its output can be fed to the parsing constructor to rebuild an
 * equal set of field values. No state is shared between instances, and no call order is required
 * beyond building an instance before serialising it.
 */
package com.zy.cpvb.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public String userId;
    public String licensePlate;
    public String insureCity;
    public String cityCode;
    public String insureDate;
    public String frameNumber;
    public String engineNumber;
    public String registerDate;
    public String vehicleBrand;
    public String ownerName;
    public String orderId;
    public String sessionId;
    public String ownerIdCard;
    public String energyType;
    public String ownerAddress;
    public String ownerEmail;
    public String ownerGender;
    public String ownerPhone;
    public String insurerName;
    public String insuredName;
    public String cityBranchNo;
    public String insureName;
    public String noLicenseFlag;
    public String vehicleCodeName;
    public String vehicleCodeId;
    /**
     * A primitive, so it defaults to false when the key is absent and can never be left out of the
     * serialised output.
     */
    public boolean isRenewal;
    public String bizBeginDate;
    public String forceBeginDate;

    public String businessCode;
    public String myCityCode;
    public String purchasePrice;
    public String seats;

    public String proxyFlag;
    public String areaNo;

    public String insurerIdCard;
    public String insuredIdCard;

    /**
     * Starts as "0", so a record parsed from JSON without this key, or built with the no-arg
     * constructor, still carries "0" rather than null.
     */
    public String ecdemicVehicle = "0";

    /**
     * Parses a JSON object text; any key missing from the input leaves its field at the declared
     * default (null, false or "0"), and keys with no matching field are ignored.
     */
    public UserInfo(String jsonStream) throws JSONException {
        // A null argument yields the same state as the no-arg constructor instead of failing
        // inside the JSONObject constructor.
        if (jsonStream == null) {
            return;
        }

        // Text that is not a well-formed JSON object makes this throw JSONException, so no partly
        // filled instance is returned to the caller.
        JSONObject jsonObj = new JSONObject(jsonStream);

        // Each has() check lets the input be a partial object; for example {"licensePlate":"A1"}
        // sets only licensePlate and leaves userId null.
        if (jsonObj.has("userId")) {
            userId = jsonObj.getString("userId");
        }
        if (jsonObj.has("licensePlate")) {
            this.licensePlate = jsonObj.getString("licensePlate");
        }
        if (jsonObj.has("insureCity")) {
            this.insureCity = jsonObj.getString("insureCity");
        }
        if (jsonObj.has("cityCode")) {
            this.cityCode = jsonObj.getString("cityCode");
        }
        if (jsonObj.has("insureDate")) {
            this.insureDate = jsonObj.getString("insureDate");
        }
        if (jsonObj.has("frameNumber")) {
            this.frameNumber = jsonObj.getString("frameNumber");
        }
        if (jsonObj.has("engineNumber")) {
            this.engineNumber = jsonObj.getString("engineNumber");
        }
        if (jsonObj.has("registerDate")) {
            this.registerDate = jsonObj.getString("registerDate");
        }
        if (jsonObj.has("vehicleBrand")) {
            this.vehicleBrand = jsonObj.getString("vehicleBrand");
        }
        if (jsonObj.has("ownerName")) {
            this.ownerName = jsonObj.getString("ownerName");
        }
        if (jsonObj.has("orderId")) {
            this.orderId = jsonObj.getString("orderId");
        }
        if (jsonObj.has("sessionId")) {
            this.sessionId = jsonObj.getString("sessionId");
        }
        if (jsonObj.has("ownerIdCard")) {
            this.ownerIdCard = jsonObj.getString("ownerIdCard");
        }
        if (jsonObj.has("energyType")) {
            this.energyType = jsonObj.getString("energyType");
        }
        if (jsonObj.has("ownerGender")) {
            this.ownerGender = jsonObj.getString("ownerGender");
        }
        if (jsonObj.has("ownerAddress")) {
            this.ownerAddress = jsonObj.getString("ownerAddress");
        }
        if (jsonObj.has("ownerEmail")) {
            this.ownerEmail = jsonObj.getString("ownerEmail");
        }
        if (jsonObj.has("ownerPhone")) {
            this.ownerPhone = jsonObj.getString("ownerPhone");
        }

        if (jsonObj.has("insurerName")) {
            this.insurerName = jsonObj.getString("insurerName");
        }
        if (jsonObj.has("insuredName")) {
            this.insuredName = jsonObj.getString("insuredName");
        }
        if (jsonObj.has("cityBranchNo")) {
            this.cityBranchNo = jsonObj.getString("cityBranchNo");
        }
        if (jsonObj.has("insureName")) {
            this.insureName = jsonObj.getString("insureName");
        }
        if (jsonObj.has("noLicenseFlag")) {
            this.noLicenseFlag = jsonObj.getString("noLicenseFlag");
        }
        if (jsonObj.has("vehicleCodeName")) {
            this.vehicleCodeName = jsonObj.getString("vehicleCodeName");
        }
        if (jsonObj.has("vehicleCodeId")) {
            this.vehicleCodeId = jsonObj.getString("vehicleCodeId");
        }
        // The only non-string read; getBoolean accepts a JSON boolean or the strings
        // "true"/"false" in any case, and anything else throws JSONException, aborting
        // construction.
        if (jsonObj.has("isRenewal")) {
            this.isRenewal = jsonObj.getBoolean("isRenewal");
        }
        if (jsonObj.has("bizBeginDate")) {
            this.bizBeginDate = jsonObj.getString("bizBeginDate");
        }
        if (jsonObj.has("forceBeginDate")) {
            this.forceBeginDate = jsonObj.getString("forceBeginDate");
        }

        if (jsonObj.has("businessCode")) {
            this.businessCode = jsonObj.getString("businessCode");
        }
        if (jsonObj.has("myCityCode")) {
            this.myCityCode = jsonObj.getString("myCityCode");
        }
        if (jsonObj.has("purchasePrice")) {
            this.purchasePrice = jsonObj.getString("purchasePrice");
        }
        if (jsonObj.has("seats")) {
            this.seats = jsonObj.getString("seats");
        }

        if (jsonObj.has("proxyFlag")) {
            this.proxyFlag = jsonObj.getString("proxyFlag");
        }
        if (jsonObj.has("areaNo")) {
            this.areaNo = jsonObj.getString("areaNo");
        }
        if (jsonObj.has("insurerIdCard")) {
            this.insurerIdCard = jsonObj.getString("insurerIdCard");
        }
        if (jsonObj.has("insuredIdCard")) {
            this.insuredIdCard = jsonObj.getString("insuredIdCard");
        }

        // Replaces the "0" default only when the key is present in the input.
        if (jsonObj.has("ecdemicVehicle")) {
            this.ecdemicVehicle = jsonObj.getString("ecdemicVehicle");
        }
    }

    /**
     * Leaves every field at its declared default, for callers that fill the fields directly before
     * serialising.
     */
    public UserInfo() {

    }

    /**
     * Builds a JSONObject with one key per field, using the same key names the parsing constructor
     * reads, and returns it as text.
     */
    public String objectToJsonStream() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // In org.json, putting a null value removes the key, so any field still null is left out
        // of the output; parsing that output back leaves the field null again, which keeps round
        // trips consistent.
        jsonObject.put("userId", userId);
        jsonObject.put("licensePlate", licensePlate);
        jsonObject.put("insureCity", insureCity);
        jsonObject.put("cityCode", cityCode);
        jsonObject.put("insureDate", insureDate);
        jsonObject.put("frameNumber", frameNumber);
        jsonObject.put("engineNumber", engineNumber);
        jsonObject.put("registerDate", registerDate);
        jsonObject.put("vehicleBrand", vehicleBrand);
        jsonObject.put("ownerName", ownerName);
        jsonObject.put("orderId", orderId);
        jsonObject.put("sessionId", sessionId);
        jsonObject.put("ownerIdCard", ownerIdCard);
        jsonObject.put("energyType", energyType);
        jsonObject.put("ownerAddress", ownerAddress);
        jsonObject.put("ownerEmail", ownerEmail);
        jsonObject.put("ownerGender", ownerGender);
        jsonObject.put("ownerPhone", ownerPhone);

        jsonObject.put("insurerName", insurerName);
        jsonObject.put("insuredName", insuredName);
        jsonObject.put("cityBranchNo", cityBranchNo);
        jsonObject.put("insureName", insureName);
        jsonObject.put("noLicenseFlag", noLicenseFlag);
        jsonObject.put("vehicleCodeName", vehicleCodeName);
        jsonObject.put("vehicleCodeId", vehicleCodeId);
        // Always written as a JSON boolean, which getBoolean in the parsing constructor reads
        // back.
        jsonObject.put("isRenewal", isRenewal);
        jsonObject.put("bizBeginDate", bizBeginDate);
        jsonObject.put("forceBeginDate", forceBeginDate);

        jsonObject.put("businessCode", businessCode);
        jsonObject.put("myCityCode", myCityCode);
        jsonObject.put("purchasePrice", purchasePrice);
        jsonObject.put("seats", seats);
        jsonObject.put("proxyFlag", proxyFlag);
        jsonObject.put("areaNo", areaNo);

        jsonObject.put("insurerIdCard", insurerIdCard);
        jsonObject.put("insuredIdCard", insuredIdCard);
        // Present in the output unless the field has been set to null, because it starts as "0".
        jsonObject.put("ecdemicVehicle", ecdemicVehicle);
        // Produces compact JSON text; org.json does not guarantee that keys appear in the order
        // they were put.
        return jsonObject.toString();
    }
}
