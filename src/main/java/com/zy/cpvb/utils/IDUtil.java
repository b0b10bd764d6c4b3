/*
 * Static helpers that read gender and birth date from an ID number string by character position.
 * The two gender methods share the same digit test and differ only in returning "男"/"女" or
 * "1"/"0". The birthday method cuts out the date digits and reformats them.
 */
package com.zy.cpvb.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IDUtil {
    //根据身份证号判断性别，返回"男"或"女"
    public static String  identifyGender(String IDNumber){
        String sCardNum="";
        String cardNumNum="";
        String sSex="";
        // A 15-character value uses its last character; any other length uses the second-to-last
        // character. A null input throws NullPointerException.
        if(IDNumber.length()==15){
            //15位身份证的最后一位表示性别
            sCardNum=IDNumber.substring(IDNumber.length()-1,IDNumber.length());
            // Odd digits mean male; any other character, including even digits or letters, falls
            // to female.
            if(sCardNum.equals("1")||sCardNum.equals("3")||sCardNum.equals("5")||sCardNum.equals("7")||sCardNum.equals("9")){
                sSex="男";
            }else{
                sSex="女";
            }
        }else{
            //cardNumNum表示倒数第二位的下标
            cardNumNum=IDNumber.length()-2+"";
            // For example, an 18-character value ending in "3X" gives "3", so the result is male.
            // Inputs shorter than two characters throw StringIndexOutOfBoundsException.
            sCardNum=IDNumber.substring(IDNumber.length()-2,IDNumber.length()-1);
            // Logs at error level under the tag "test" on every call that does not take the
            // 15-character path.
            Log.e("test","获取到的倒数第二位是："+sCardNum);
            Log.e("test","获取到的倒数第二位位数是："+cardNumNum);
            if(sCardNum.equals("1")||sCardNum.equals("3")||sCardNum.equals("5")||sCardNum.equals("7")||sCardNum.equals("9")){
                sSex="男";
            }else{
                sSex="女";
            }
        }
        return sSex;
    }
    //根据身份证号判断性别，男返回"1"，女返回"0"
    public static String  identifyGenderNumber(String IDNumber){
        String sCardNum="";
        String cardNumNum="";
        String sSex="";
        // Same position rule as identifyGender; only the returned codes differ.
        if(IDNumber.length()==15){
            //15位身份证的最后一位表示性别
            sCardNum=IDNumber.substring(IDNumber.length()-1,IDNumber.length());
            if(sCardNum.equals("1")||sCardNum.equals("3")||sCardNum.equals("5")||sCardNum.equals("7")||sCardNum.equals("9")){
                sSex="1";
            }else{
                sSex="0";
            }
        }else{
            //cardNumNum表示倒数第二位的下标
            cardNumNum=IDNumber.length()-2+"";
            sCardNum=IDNumber.substring(IDNumber.length()-2,IDNumber.length()-1);
            Log.e("test","获取到的倒数第二位是："+sCardNum);
            Log.e("test","获取到的倒数第二位位数是："+cardNumNum);
            if(sCardNum.equals("1")||sCardNum.equals("3")||sCardNum.equals("5")||sCardNum.equals("7")||sCardNum.equals("9")){
                sSex="1";
            }else{
                sSex="0";
            }
        }
        return sSex;
    }
    /**
     * 根据身份证号获取生日
     *主要截取身份证中获取的连续的八位数字，获取到生日
     * @param idCard 身份证号
     * @return yyyy-MM-dd格式的出生日期
     */
    public static String getBirthdayFromIdCard(String idCard) {
        //返回的出生日期，格式：yyyy-MM-dd
        String BirthDay = "";
        //yyyyMMdd格式的出生年月日
        String birthdayS=idCard.length()==15?"19"+idCard.substring(6,6+6):idCard.substring(6,6+8);
        //格式化时间实体类，按照指定字符串格式转换成date对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // A 15-character ID gets "19" prefixed to the six digits from index 6, e.g. "850312"
        // becomes "19850312"; any other length takes eight digits from index 6 and needs at least
        // 14 characters, else substring throws.
        Date birthday = null;
        //使用指定的日期格式--将字符串转换成完整的日期
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of failing; ParseException arises mainly when the digits
            // cannot be read as a date.
            birthday = dateFormat.parse(birthdayS);
        } catch (ParseException e) {
            // After a parse failure an empty string is returned.
            e.printStackTrace();
            return BirthDay;
        }
        //格式化成yyyy-MM-dd这种模式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //格式化日期--将Date转换成对应格式的字符串
        BirthDay = formatter.format(birthday);
        // For example, "19850312" becomes "1985-03-12".
        return BirthDay;
    }
}
