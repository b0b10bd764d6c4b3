/*
 * Groups twenty string slots, nine lists of InsureTypeEntity, two date strings and a list of
 * SaleDetailView, most of them behind plain getters and setters with no logic of their own.
 * Getters hand out the stored reference itself, so a list obtained from getmList1 and changed by
 * the caller changes this object. A setter swaps in the caller's list without copying it. The
 * InsureTypeEntity lists start empty rather than null, while mSaleDetailViews starts null until
 * setmSaleDetailViews is called. Because the class is Serializable, serialising an instance also
 * writes every element held in its lists.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LuxuryInsureData implements Serializable {
    /**
     * mPrice1 to mPrice20 are independent slots with no default value, and each reads null until
     * its setter runs.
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
    private String mPrice10;
    private String mPrice11;
    private String mPrice12;
    private String mPrice13;
    private String mPrice14;
    private String mPrice15;
    private String mPrice16;


    private String mPrice17;
    private String mPrice18;
    private String mPrice19;
    private String mPrice20;


    /**
     * Created empty at construction, so getmList1 on a fresh object returns an empty list that
     * callers can add to directly. After setmList1(null), the getter returns null.
     */
    private List<InsureTypeEntity> mList1 = new ArrayList<>();

    private List<InsureTypeEntity> mList2 = new ArrayList<>();

    private List<InsureTypeEntity> mList3 = new ArrayList<>();

    private List<InsureTypeEntity> mList4 = new ArrayList<>();

    private List<InsureTypeEntity> mList5 = new ArrayList<>();

    private List<InsureTypeEntity> mList6 = new ArrayList<>();

    private List<InsureTypeEntity> mList7 = new ArrayList<>();


    private List<InsureTypeEntity> mList8 = new ArrayList<>();


    private List<InsureTypeEntity> mList9 = new ArrayList<>();





    /**
     * Both dates are plain strings with no format check, and whatever the setter receives is
     * returned unchanged.
     */
    private String date_bizbegin;
    private String date_forcebegin;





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

    public String getmPrice10() {
        return mPrice10;
    }

    public void setmPrice10(String mPrice10) {
        this.mPrice10 = mPrice10;
    }

    public String getmPrice11() {
        return mPrice11;
    }

    public void setmPrice11(String mPrice11) {
        this.mPrice11 = mPrice11;
    }

    public String getmPrice12() {
        return mPrice12;
    }

    public void setmPrice12(String mPrice12) {
        this.mPrice12 = mPrice12;
    }

    public String getmPrice13() {
        return mPrice13;
    }

    public void setmPrice13(String mPrice13) {
        this.mPrice13 = mPrice13;
    }

    public String getmPrice14() {
        return mPrice14;
    }

    public void setmPrice14(String mPrice14) {
        this.mPrice14 = mPrice14;
    }

    public String getmPrice15() {
        return mPrice15;
    }

    public void setmPrice15(String mPrice15) {
        this.mPrice15 = mPrice15;
    }

    public String getmPrice16() {
        return mPrice16;
    }

    public void setmPrice16(String mPrice16) {
        this.mPrice16 = mPrice16;
    }

    public String getmPrice17() {
        return mPrice17;
    }

    public void setmPrice17(String mPrice17) {
        this.mPrice17 = mPrice17;
    }

    public String getmPrice18() {
        return mPrice18;
    }

    public void setmPrice18(String mPrice18) {
        this.mPrice18 = mPrice18;
    }

    public String getmPrice19() {
        return mPrice19;
    }

    public void setmPrice19(String mPrice19) {
        this.mPrice19 = mPrice19;
    }

    public String getmPrice20() {
        return mPrice20;
    }

    public void setmPrice20(String mPrice20) {
        this.mPrice20 = mPrice20;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller are seen by anyone else
     * holding this object.
     */
    public List<InsureTypeEntity> getmList1() {
        return mList1;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show up here. A
     * null argument replaces the empty default.
     */
    public void setmList1(List<InsureTypeEntity> mList1) {
        this.mList1 = mList1;
    }

    public List<InsureTypeEntity> getmList2() {
        return mList2;
    }

    public void setmList2(List<InsureTypeEntity> mList2) {
        this.mList2 = mList2;
    }

    public List<InsureTypeEntity> getmList3() {
        return mList3;
    }

    public void setmList3(List<InsureTypeEntity> mList3) {
        this.mList3 = mList3;
    }

    public List<InsureTypeEntity> getmList4() {
        return mList4;
    }

    public void setmList4(List<InsureTypeEntity> mList4) {
        this.mList4 = mList4;
    }

    public List<InsureTypeEntity> getmList5() {
        return mList5;
    }

    public void setmList5(List<InsureTypeEntity> mList5) {
        this.mList5 = mList5;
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

    /**
     * Package-private with no initialiser, unlike the other lists, so getmSaleDetailViews returns
     * null until a list is set. Callers must check for null before iterating.
     */
    List<SaleDetailView> mSaleDetailViews;

    public List<SaleDetailView> getmSaleDetailViews() {
        return mSaleDetailViews;
    }

    /**
     * Keeps the caller's list reference without copying it, the same sharing rule as the mList
     * setters.
     */
    public void setmSaleDetailViews(List<SaleDetailView> mSaleDetailViews) {
        this.mSaleDetailViews = mSaleDetailViews;
    }
}
