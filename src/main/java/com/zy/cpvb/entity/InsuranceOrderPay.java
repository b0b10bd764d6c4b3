/*
 * Carries a set of public String fields with no constructor logic or methods, so whoever fills it
 * assigns each field directly and every unassigned field stays null. Many fields come in pairs: a
 * name ending in Detail and the same name ending in DetailPrm. A few fields are N-prefixed or
 * T-prefixed. Because every value is a String, any arithmetic or date handling needs parsing at
 * the point of use, after a null check.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * 订单预核实
 */
public class InsuranceOrderPay implements Serializable {

    /**
     * Fields are not grouped in declaration order, so a Detail field and its DetailPrm partner,
     * such as qcdqxDetail and qcdqxDetailPrm, may sit far apart. Search by name when renaming one
     * half of a pair.
     */
    public String NPrm;

    public String companyName;

    public String sessionId;

    public String TTraffBgnTm;

    public String qcdqxDetailPrm;

    public String bjmpxCsryzrxSjDetailPrm;

    public String jsshfwjzrxDetail;

    public String companyType;

    public String id;

    /**
     * biztotalpremiumDetail, forcetotalpremiumDetail, standardpremiumDetail and
     * vehicletaxpremiumDetail stand alone, with no DetailPrm partner.
     */
    public String biztotalpremiumDetail;

    public String bjmpxCsryzrxSjDetail;

    public String bjmpxZrssxDetailPrm;

    public String qcdqxDetail;

    public String cshhssxDetail;

    public String ssfdjshxDetail;

    /**
     * The T-prefixed fields pair as begin and end: TInsrncBgnTm with TInsrncEndTm, and TTraffBgnTm
     * with TTraffEndTm.
     */
    public String TInsrncBgnTm;

    public String clssbxDetailPrm;

    public String ssfdjshxDetailPrm;

    public String csxkxmpetytkDetail;

    public String jsshfwjzrxDetailPrm;

    public String bjmpxJsshfwjzrxDetailPrm;

    public String bjmpxZrssxDetail;

    public String bjmpxSsfdjshxDetail;

    public String jdctsssxDetailPrm;

    public String bjmpxSzxDetailPrm;

    public String bjmpxCsryzrxCkDetailPrm;

    public String bjmpxTotalPrm;

    public String csryzrbxSjDetail;

    public String bjmpxJdcdqxDetailPrm;

    public String csryzrbxSjDetailPrm;

    public String forcetotalpremiumDetail;

    public String wfzddsftyxDetailPrm;

    public String bjmpxJsshfwjzrxDetail;

    public String bjmpxSzxDetail;

    public String dszzrxDetailPrm;

    public String bjmqxCshhssxDetailPrm;

    public String NRealAmt;

    public String bjmpxSsfdjshxDetailPrm;

    public String zdxlcxDetailPrm;

    public String dszzrxDetail;

    public String bjmpxCsryzrxCkDetail;

    public String bjmpxJdcdqxDetail;

    public String csryzrbxCkDetail;

    public String NTraffRealPrm;

    public String TInsrncEndTm;

    public String wfzddsftyxDetail;

    public String jdctsssxDetail;

    public String blddpsxDetail;

    public String bjmpxCsDetailPrm;

    public String vehicletaxpremiumDetail;

    public String blddpsxDetailPrm;

    public String csryzrbxCkDetailPrm;

    public String cshhssxDetailPrm;

    public String standardpremiumDetail;

    public String clssbxDetail;

    public String TTraffEndTm;

    public String bjmpxCsDetail;

    public String NTaxRealPrm;

    public String bjmqxCshhssxDetail;

    public String bjmpxZrxDetail;

    public String zdxlcxDetail;

    public String NTaxPrm;

    public String NTraffPrm;

    public String zrssxDetailPrm;

    public String csxkxmpetytkDetailPrm;

    public String zrssxDetail;
}
