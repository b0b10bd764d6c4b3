/*
 * Mirrors MainInsurance field for field, holding five SaleDetailView entries whose labels end in
 * （不计免赔）, each created with false at construction. Getters return the live view owned by this
 * instance, and setters replace it without copying. A fresh object therefore never yields null
 * until a setter is given null.
 */
package com.zy.cpvb.entity;

/**
 * Shares no state with MainInsurance, because each keeps its own view objects, so changing a view
 * in one leaves the other untouched.
 */
public class MainInsuranceBJMP {
    /**
     * 车损
     */
    private SaleDetailView chesun_bjmp_info=new SaleDetailView("车辆损失险（不计免赔）",false) ;
    /**
     * 第三者
     */
    private SaleDetailView sanzhe_bjmp_info=new SaleDetailView("第三者责任险（不计免赔）",false) ;

    /***
     * 盗抢程序
     */
    private SaleDetailView daoqiang_bjmp_info=new SaleDetailView("全车盗抢险（不计免赔）",false) ;

    /**
     * 司机人员责任险
     */
    private SaleDetailView siji_bjmp_info=new SaleDetailView("司机责任险（不计免赔）",false) ;

    /**
     * 乘客人员责任险
     */
    private SaleDetailView chengke_bjmp_info=new SaleDetailView("乘客责任险（不计免赔）",false) ;

    public SaleDetailView getChesun_bjmp_info() {
        return chesun_bjmp_info;
    }

    /**
     * Replacing a view drops the built-in label text unless the new view carries the same label.
     */
    public void setChesun_bjmp_info(SaleDetailView chesun_bjmp_info) {
        this.chesun_bjmp_info = chesun_bjmp_info;
    }

    public SaleDetailView getSanzhe_bjmp_info() {
        return sanzhe_bjmp_info;
    }

    public void setSanzhe_bjmp_info(SaleDetailView sanzhe_bjmp_info) {
        this.sanzhe_bjmp_info = sanzhe_bjmp_info;
    }

    public SaleDetailView getDaoqiang_bjmp_info() {
        return daoqiang_bjmp_info;
    }

    public void setDaoqiang_bjmp_info(SaleDetailView daoqiang_bjmp_info) {
        this.daoqiang_bjmp_info = daoqiang_bjmp_info;
    }

    public SaleDetailView getSiji_bjmp_info() {
        return siji_bjmp_info;
    }

    public void setSiji_bjmp_info(SaleDetailView siji_bjmp_info) {
        this.siji_bjmp_info = siji_bjmp_info;
    }

    public SaleDetailView getChengke_bjmp_info() {
        return chengke_bjmp_info;
    }

    public void setChengke_bjmp_info(SaleDetailView chengke_bjmp_info) {
        this.chengke_bjmp_info = chengke_bjmp_info;
    }
}
