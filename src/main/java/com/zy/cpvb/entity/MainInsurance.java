/*
 * Holds five SaleDetailView entries, each created with a fixed Chinese label and false when a
 * MainInsurance is made, so the getters of a fresh instance never return null. Each instance owns
 * its own five views. A getter returns the live view, so changing it changes this object, and a
 * setter replaces the view outright, possibly with null.
 */
package com.zy.cpvb.entity;

public class MainInsurance {
    /**
     * 车损
     */
    private SaleDetailView chesun_info=new SaleDetailView("机动车损失保险",false) ;
    /**
     * 第三者
     */
    private SaleDetailView sanzhe_info=new SaleDetailView("机动车第三者责任保险",false) ;

    /***
     * 盗抢程序
     */
    private SaleDetailView daoqiang_info=new SaleDetailView("机动车全车盗抢保险",false) ;

    /**
     * 司机人员责任险
     */
    private SaleDetailView siji_info=new SaleDetailView("机动车车上人员责任保险（司机）",false) ;

    /**
     * 乘客人员责任险
     */
    private SaleDetailView chengke_info=new SaleDetailView("机动车车上人员责任保险（乘客）",false) ;

    public SaleDetailView getChesun_info() {
        return chesun_info;
    }

    /**
     * Replaces the whole view, so the label set at construction is lost unless the new view
     * carries its own.
     */
    public void setChesun_info(SaleDetailView chesun_info) {
        this.chesun_info = chesun_info;
    }

    public SaleDetailView getSanzhe_info() {
        return sanzhe_info;
    }

    public void setSanzhe_info(SaleDetailView sanzhe_info) {
        this.sanzhe_info = sanzhe_info;
    }

    public SaleDetailView getDaoqiang_info() {
        return daoqiang_info;
    }

    public void setDaoqiang_info(SaleDetailView daoqiang_info) {
        this.daoqiang_info = daoqiang_info;
    }

    public SaleDetailView getSiji_info() {
        return siji_info;
    }

    public void setSiji_info(SaleDetailView siji_info) {
        this.siji_info = siji_info;
    }

    public SaleDetailView getChengke_info() {
        return chengke_info;
    }

    public void setChengke_info(SaleDetailView chengke_info) {
        this.chengke_info = chengke_info;
    }
}
