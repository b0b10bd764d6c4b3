/*
 * Derives a one-character Chinese province abbreviation from a raw region name at construction
 * time, by checking which known province name the string contains, and keeps the raw string itself
 * as the province name. The getters only read fields, and nothing changes those fields after the
 * constructor returns.
 */
package com.zy.cpvb.utils;

public class AddressUtil {
    // 根据省份名称得到对应的单字简称

    private String provinceName;
    /**
     * Stays null when the raw name contains none of the listed province names.
     */
    private String mAbbreviation;

    private String mCityName;

    public String getAbbreviation() {
        return mAbbreviation;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    private String mRawName ;
    private String mShowCityName;


    /**
     * The raw name must be non-null, since processRawName calls contains on it.
     */
    public AddressUtil(String mRawName) {
        this.mRawName = mRawName;
        processRawName(mRawName);
    }

    /**
     * Branches are tested top to bottom and the first contains match wins, so a string naming two
     * provinces gets the earlier one: "湖北湖南" yields "鄂". Because matching is on substrings,
     * suffixes such as 省, 市 or 自治区 need not be removed first.
     */
    private void processRawName(String rawName) {

        provinceName = rawName;//黑龙江省大兴安岭地区

        if (provinceName.contains("湖北")) {
            mAbbreviation = "鄂";

        } else if (provinceName.contains("湖南")) {
            mAbbreviation = "湘";

        } else if (provinceName.contains("陕西")) {
            mAbbreviation = "陕";
        } else if (provinceName.contains("山西")) {
            mAbbreviation = "晋";
        } else if (provinceName.contains("山东")) {
            mAbbreviation = "鲁";
        } else if (provinceName.contains("河北")) {
            mAbbreviation = "冀";
        } else if (provinceName.contains("河南")) {
            mAbbreviation = "豫";
        } else if (provinceName.contains("广东")) {
            mAbbreviation = "粤";
        } else if (provinceName.contains("浙江")) {
            mAbbreviation = "浙";
        } else if (provinceName.contains("江苏")) {
            mAbbreviation = "苏";
        } else if (provinceName.contains("贵州")) {
            mAbbreviation = "贵";
        } else if (provinceName.contains("云南")) {
            mAbbreviation = "云";
        } else if (provinceName.contains("四川")) {
            mAbbreviation = "川";
        } else if (provinceName.contains("黑龙江")) {
            mAbbreviation = "黑";
        } else if (provinceName.contains("吉林")) {
            mAbbreviation = "吉";
        } else if (provinceName.contains("辽宁")) {
            mAbbreviation = "辽";
        } else if (provinceName.contains("广西")) {
            mAbbreviation = "桂";
        } else if (provinceName.contains("内蒙")) {
            mAbbreviation = "蒙";
        } else if (provinceName.contains("新疆")) {
            mAbbreviation = "新";
        } else if (provinceName.contains("西藏")) {
            mAbbreviation = "藏";
        } else if (provinceName.contains("宁夏")) {
            mAbbreviation = "宁";
        } else if (provinceName.contains("江西")) {
            mAbbreviation = "赣";
        } else if (provinceName.contains("安徽")) {
            mAbbreviation = "皖";
        } else if (provinceName.contains("甘肃")) {
            mAbbreviation = "甘";
        } else if (provinceName.contains("青海")) {
            mAbbreviation = "青";
        } else if (provinceName.contains("海南")) {
            mAbbreviation = "琼";
        } else if (provinceName.contains("台湾")) {
            mAbbreviation = "台";
        } else if (provinceName.contains("香港")) {
            mAbbreviation = "港";
        } else if (provinceName.contains("福建")) {
            mAbbreviation = "闽";
        } else if (provinceName.contains("北京")) {
            mAbbreviation = "京";
        } else if (provinceName.contains("天津")) {
            mAbbreviation = "津";
        } else if (provinceName.contains("重庆")) {
            mAbbreviation = "渝";
        } else if (provinceName.contains("上海")) {
            mAbbreviation = "沪";
        }
    }

    /**
     * Reads mShowCityName, a field separate from the mCityName behind getCityName.
     */
    public String getCityNameAt() {
        return mShowCityName;
    }
}
