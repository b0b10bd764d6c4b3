/*
 * Turns two selection flags, tag_bi and tag_ja, into a policy-type code string; the nested
 * branches cover all four combinations of the flags.
 */
package com.zy.cpvb.utils;

/**
 * Function：判断各个不同保险类的校验
 */

public class InsureTypeUtil {
    public static  String getBusinessCode(boolean tag_bi , boolean tag_ja){
        String business_code ;
        if (tag_bi) {
            if (tag_ja) {
                //商业险、交强险都选中 保单类型为13
                business_code = "13";
            }
            else {
                //商业险选中、交强险未选中 保单类型为11
                business_code = "11";
            }
        } else {
            if (!tag_ja) {
                // Neither flag set yields the literal "error" rather than a code, so callers must
                // test for it.
                business_code = "error";
            }
            else {
                //商业险未选中、交强险已选中 保单类型为12
                business_code = "12";
            }
        }
        return business_code;
    }
}
