/*
 * Holds one insurance of a quote with its prices and order number, all as strings, so amounts must
 * be parsed before any arithmetic. An EmsBx carries one of these as saleOrder or several as
 * saleOrderList.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * 保单: one insurance of a quote (syx 商业险, jqx 交强险, ccs 车船税) with its price.
 */
public class SaleOrder implements Serializable {
    private String type;
    private String realPrice; // 实际保费
    /**
     * There is no setter, so the value can only come from a deserialized reply.
     */
    private String totalBasePremium; // 基准保费
    private String orderId; // 订单号

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getTotalBasePremium() {
        return totalBasePremium;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
