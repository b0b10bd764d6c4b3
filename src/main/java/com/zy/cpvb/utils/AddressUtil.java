package com.zy.cpvb.utils;

/**
 * Derives the one-character province abbreviation from a raw region name passed to the
 * constructor.
 */
public class AddressUtil {
    // 根据省份名称得到对应的单字简称

    private String provinceName;
    /**
     * Holds the abbreviation, not the full name. It stays null when no province name matches.
     */
    private String mProvinceName;

    private String mCityName;

    /**
     * Returns the abbreviation, e.g. "黑" for "黑龙江省大兴安岭地区", or null when nothing matched.
     */
    public String getAbbreviation() {
        return mProvinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    /**
     * Returns the raw string exactly as passed in, including any city part.
     */
    public String getProvinceName() {
        return provinceName;
    }

    private String mRawName ;
    private String mShowCityName;


    /**
     * rawName must not be null, because processRawName calls contains on it right away.
     */
    public AddressUtil(String mRawName) {
        this.mRawName = mRawName;
        processRawName(mRawName);
    }

    private void processRawName(String rawName) {

        provinceName = rawName;//黑龙江省大兴安岭地区

        // Checks run in this order and the first match wins, so a string holding two province
        // names gets the earlier one's abbreviation. Matching is by substring, so "湖北省" and "湖北"
        // both give "鄂".
        if (provinceName.contains("湖北")) {
            mProvinceName = "鄂";

        } else if (provinceName.contains("湖南")) {
            mProvinceName = "湘";

        } else if (provinceName.contains("陕西")) {
            mProvinceName = "陕";
        } else if (provinceName.contains("山西")) {
            mProvinceName = "晋";
        } else if (provinceName.contains("山东")) {
            mProvinceName = "鲁";
        } else if (provinceName.contains("河北")) {
            mProvinceName = "冀";
        } else if (provinceName.contains("河南")) {
            mProvinceName = "豫";
        } else if (provinceName.contains("广东")) {
            mProvinceName = "粤";
        } else if (provinceName.contains("浙江")) {
            mProvinceName = "浙";
        } else if (provinceName.contains("江苏")) {
            mProvinceName = "苏";
        } else if (provinceName.contains("贵州")) {
            mProvinceName = "贵";
        } else if (provinceName.contains("云南")) {
            mProvinceName = "云";
        } else if (provinceName.contains("四川")) {
            mProvinceName = "川";
        } else if (provinceName.contains("黑龙江")) {
            mProvinceName = "黑";
        } else if (provinceName.contains("吉林")) {
            mProvinceName = "吉";
        } else if (provinceName.contains("辽宁")) {
            mProvinceName = "辽";
        } else if (provinceName.contains("广西")) {
            mProvinceName = "桂";
        } else if (provinceName.contains("内蒙")) {
            mProvinceName = "蒙";
        } else if (provinceName.contains("新疆")) {
            mProvinceName = "新";
        } else if (provinceName.contains("西藏")) {
            mProvinceName = "藏";
        } else if (provinceName.contains("宁夏")) {
            mProvinceName = "宁";
        } else if (provinceName.contains("江西")) {
            mProvinceName = "赣";
        } else if (provinceName.contains("安徽")) {
            mProvinceName = "皖";
        } else if (provinceName.contains("甘肃")) {
            mProvinceName = "甘";
        } else if (provinceName.contains("青海")) {
            mProvinceName = "青";
        } else if (provinceName.contains("海南")) {
            mProvinceName = "琼";
        } else if (provinceName.contains("台湾")) {
            mProvinceName = "台";
        } else if (provinceName.contains("香港")) {
            mProvinceName = "港";
        } else if (provinceName.contains("福建")) {
            mProvinceName = "闽";
        } else if (provinceName.contains("北京")) {
            mProvinceName = "京";
        } else if (provinceName.contains("天津")) {
            mProvinceName = "津";
        } else if (provinceName.contains("重庆")) {
            mProvinceName = "渝";
        } else if (provinceName.contains("上海")) {
            mProvinceName = "沪";
        }
    }

    public String getCityNameAt() {
        return mShowCityName;
    }
}
