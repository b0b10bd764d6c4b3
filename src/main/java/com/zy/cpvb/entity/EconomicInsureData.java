/*
 * Serializable holder for quote data: nine price strings, the start dates of the two cover types,
 * and a list of SaleDetailView line items. Everything is set and read through plain accessors with
 * no checks or conversion.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;
import java.util.List;

public class EconomicInsureData implements Serializable{
    /**
     * Prices are stored as text with no format rule here. Which coverage each numbered price holds
     * depends on the code that sets it.
     */
    private String mPrice1;
    private String mPrice2;
    private String mPrice3;
    private String mPrice4;
    private String mPrice5;
    private String mPrice6;
    private String mPrice7;
    private String mPrice8;
    private String mPrice9;
    private String date_forcebegin; //交强险的开始时间
    private String date_bizbegin; //商业险的开始时间

    /**
     * Returns the stored list itself, so a caller's changes to it show here too.
     */
    public List<SaleDetailView> getmSaleDetailViews() {
        return mSaleDetailViews;
    }

    public void setmSaleDetailViews(List<SaleDetailView> mSaleDetailViews) {
        this.mSaleDetailViews = mSaleDetailViews;
    }

    /**
     * Package-private, so code in the entity package can read or replace it without the accessors.
     * Serializing this object also serializes the list, so its contents must be serializable too.
     */
    List<SaleDetailView> mSaleDetailViews;

    public String getmPrice1() {
        return mPrice1;
    }

    public void setmPrice1(String mPrice1) {
        this.mPrice1 = mPrice1;
    }

    public String getmPrice2() {
        return mPrice2;
    }

    public void setmPrice2(String mPrice2) {
        this.mPrice2 = mPrice2;
    }

    public String getmPrice3() {
        return mPrice3;
    }

    public void setmPrice3(String mPrice3) {
        this.mPrice3 = mPrice3;
    }

    public String getmPrice4() {
        return mPrice4;
    }

    public void setmPrice4(String mPrice4) {
        this.mPrice4 = mPrice4;
    }

    public String getmPrice5() {
        return mPrice5;
    }

    public void setmPrice5(String mPrice5) {
        this.mPrice5 = mPrice5;
    }

    public String getmPrice6() {
        return mPrice6;
    }

    public void setmPrice6(String mPrice6) {
        this.mPrice6 = mPrice6;
    }

    public String getmPrice7() {
        return mPrice7;
    }

    public void setmPrice7(String mPrice7) {
        this.mPrice7 = mPrice7;
    }

    public String getmPrice8() {
        return mPrice8;
    }

    public void setmPrice8(String mPrice8) {
        this.mPrice8 = mPrice8;
    }

    public String getmPrice9() {
        return mPrice9;
    }

    public void setmPrice9(String mPrice9) {
        this.mPrice9 = mPrice9;
    }

    public String getDate_bizbegin() {
        return date_bizbegin;
    }

    public void setDate_bizbegin(String date_bizbegin) {
        this.date_bizbegin = date_bizbegin;
    }

    public String getDate_forcebegin() {
        return date_forcebegin;
    }

    public void setDate_forcebegin(String date_forcebegin) {
        this.date_forcebegin = date_forcebegin;
    }
}
