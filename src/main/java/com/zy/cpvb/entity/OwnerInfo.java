/*
 * Describes one party to a policy, told apart by type, with name, identity number and type,
 * contact details and address, all held as strings. Being Serializable, it can travel inside EmsBx
 * between screens. Every field starts null and stays null until it is set.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * 关系人信息 (投保人, 被保险人, 车主), an item of EmsBx.ownerInfoList.
 */
public class OwnerInfo implements Serializable {
    private String type; // tbr 投保人, btbr 被保险人, cz 车主
    private String ownerName;
    private String ownerIdNo;
    /**
     * Has a setter but no getter, so the value is only sent out through serialization.
     */
    private String ownerIdType;
    private String ownerMobile;
    /**
     * Gender and birthday are kept as strings in whatever format the data uses; nothing here
     * parses them.
     */
    private String ownerGender;
    private String ownerBirthday;
    private String ownerEmail;
    private String address;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerIdNo() {
        return ownerIdNo;
    }

    public void setOwnerIdNo(String ownerIdNo) {
        this.ownerIdNo = ownerIdNo;
    }

    public void setOwnerIdType(String ownerIdType) {
        this.ownerIdType = ownerIdType;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerGender() {
        return ownerGender;
    }

    public void setOwnerGender(String ownerGender) {
        this.ownerGender = ownerGender;
    }

    public String getOwnerBirthday() {
        return ownerBirthday;
    }

    public void setOwnerBirthday(String ownerBirthday) {
        this.ownerBirthday = ownerBirthday;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
