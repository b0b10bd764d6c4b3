/*
 * Parses a flat list of SaleDetailView entries into three plan objects (economic, luxury,
 * optional) and one reflection-filled object for the YG list. Each parser scans the whole list and
 * keeps the entries whose superType matches its plan. It maps known keys onto numbered setters,
 * collects the matching entries, and picks up the two start dates from "deadline" entries. All
 * parsers share the mPrice, mList and date fields as scratch space and assign their own result
 * field, which the getters then return. parseStringToList turns "label:value;label:value" text
 * into InsureTypeEntity lists for the list-valued keys.
 */
package com.zy.cpvb.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zy.cpvb.entity.EconomicInsureData;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.LuxuryInsureData;
import com.zy.cpvb.entity.OptionalInsureData;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.mywidget.MyToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Function：保险数据提取为一个工具类
 */
public class InsureDataUtil {
    /**
     * Scratch lists from parseStringToList, replaced on each parse rather than appended to. The
     * optional parser fills all thirteen, the luxury parser reuses only mList1, and the same lists
     * are also handed to the result objects.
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
    private List<InsureTypeEntity> mList10 = new ArrayList<>();
    private List<InsureTypeEntity> mList11 = new ArrayList<>();
    private List<InsureTypeEntity> mList12 = new ArrayList<>();
    private List<InsureTypeEntity> mList13 = new ArrayList<>();

    /**
     * Scratch copies of parsed values. Each parser maps keys to these slots differently: mPrice1
     * holds the 036001 value after the economic or luxury parser, but the 036014 value after the
     * optional one. Only the latest parser's writes remain.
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

    //生效时间
    private String date_bizbegin;
    /**
     * With date_bizbegin, keeps the start dates from the most recent "deadline" entry seen by any
     * parser; the same values are also copied into that parser's result object.
     */
    private String date_forcebegin;

    /**
     * Result holders read by the getters. Each parser assigns its own field on entry, so calling a
     * parser directly also replaces what getInsureDataByType stored; getInsureData_Yg writes
     * optionalInsureData as well.
     */
    private EconomicInsureData economicInsureData;
    private LuxuryInsureData luxuryInsureData;
    private OptionalInsureData optionalInsureData;

    /**
     * Set only by getYGInsureData. Because getInsureData_Yg returns the optionalInsureData field,
     * this ends up referring to the same object as optionalInsureData.
     */
    private OptionalInsureData insureData_yg;

    /**
     * 根据不同的类型 解析得到各个数据
     */
    public void getInsureDataByType(List<SaleDetailView> mList_saleDetailView){
        //经济型
        economicInsureData = getInsureData_Economic(mList_saleDetailView);
        // Each parser walks the same full input list on its own. Later parsers overwrite the
        // shared mPrice, mList and date fields written by earlier ones, but each result object
        // keeps its own values.
        luxuryInsureData = getInsureData_Luxury(mList_saleDetailView);
        optionalInsureData = getInsureData_Optional(mList_saleDetailView);
    }

    /**
     * 根据不同的类型 解析得到各个数据
     */
    public void getYGInsureData(List<SaleDetailView> saleDetailList_yg) {
        // Stores the YG result, but the call also replaces optionalInsureData, so
        // getOptionalInsureData afterwards returns this same YG object instead of the optional
        // plan.
        insureData_yg = getInsureData_Yg(saleDetailList_yg);
    }
    /**
     * Builds the economic plan from entries with superType "economic", using getValue throughout.
     * Keys 036001, 036002, 036014 and 036015 go to price slots 1 to 4, and the flag and premium
     * keys go to slots 5 to 9. Every economic entry is collected in input order, whether or not
     * its key matched. Returns null only for an empty input list.
     */
    public EconomicInsureData getInsureData_Economic(List<SaleDetailView> mList_saleDetailView){
        economicInsureData =  new EconomicInsureData();
        SaleDetailView saleDetailView = null;
        List<SaleDetailView> mSaleDetailViews = new ArrayList<>(); ;
        // Carries the seat number of the latest 036001/036002/036014/036015 entry, which is
        // stamped onto every later economic entry, including flag and premium rows. Example: rows
        // 036001 (seat 5), bizFlag, 036002 (seat 7) get seats 5, 5, 7; rows before the first seat
        // row get null.
        String seatNum = null;

        for(int i = 0 ; i < mList_saleDetailView.size(); i ++){
            saleDetailView = mList_saleDetailView.get(i);
            // getSuperType is dereferenced directly, so every entry needs a non-null superType.
            // Keys are compared with the literal first, so a null key simply matches nothing.
            if(saleDetailView.getSuperType().equals("economic")){
                if("036001".equals(saleDetailView.getKey())) {
                    mPrice1 = saleDetailView.getValue();
                    seatNum = saleDetailView.getSeatNum() ;
                    economicInsureData.setmPrice1(mPrice1);
                }
                else if ("036002".equals(saleDetailView.getKey())) {
                    mPrice2 = saleDetailView.getValue();
                    seatNum = saleDetailView.getSeatNum() ;
                    economicInsureData.setmPrice2(mPrice2);
                }
                else if ("036014".equals(saleDetailView.getKey())) {
                    mPrice3 = saleDetailView.getValue();
                    seatNum = saleDetailView.getSeatNum() ;
                    economicInsureData.setmPrice3(mPrice3);
                }
                else if ("036015".equals(saleDetailView.getKey())) {
                    mPrice4 = saleDetailView.getValue();
                    seatNum = saleDetailView.getSeatNum() ;
                    economicInsureData.setmPrice4(mPrice4);
                }
                else if ("bizFlag".equals(saleDetailView.getKey())) {
                    mPrice5 = saleDetailView.getValue();
                    economicInsureData.setmPrice5(mPrice5);
                }
                else if ("forceFlag".equals(saleDetailView.getKey())) {
                    mPrice6 = saleDetailView.getValue();
                    economicInsureData.setmPrice6(mPrice6);
                }
                else if ("bizTotalPremium".equals(saleDetailView.getKey())) {
                    mPrice7 = saleDetailView.getValue();
                    economicInsureData.setmPrice7(mPrice7);
                }
                else if ("totalPremium".equals(saleDetailView.getKey())) {
                    mPrice8 = saleDetailView.getValue();
                    economicInsureData.setmPrice8(mPrice8);
                }
                else if ("standardPremium".equals(saleDetailView.getKey())) {
                    mPrice9 = saleDetailView.getValue();
                    economicInsureData.setmPrice9(mPrice9);
                }
                // setSeatNum changes the caller's SaleDetailView, and that same object is what
                // gets added to the result list.
                saleDetailView.setSeatNum(seatNum);
                mSaleDetailViews.add(saleDetailView);
            }
            // This is a separate if rather than else-if. Since superType can equal only one
            // literal, an entry still goes down at most one of the two paths.
            if(saleDetailView.getSuperType().equals("deadline")) {
                if ("bizBeginDate".equals(saleDetailView.getKey())) {
                    date_bizbegin = saleDetailView.getValue();
                    economicInsureData.setDate_bizbegin(date_bizbegin);
                }
                else if ("forceBeginDate".equals(saleDetailView.getKey())) {
                    date_forcebegin = saleDetailView.getValue();
                    economicInsureData.setDate_forcebegin(date_forcebegin);
                }
            }
        }
        // saleDetailView is still null only when the loop never ran, that is for an empty input
        // list. A non-empty list with no economic entries still returns an object with an empty
        // entry list.
        if(saleDetailView == null){
            MyToast.getInstance("saleDetailView为空 作用域错误！").show();
            return null;
        }
        economicInsureData.setmSaleDetailViews(mSaleDetailViews) ;
        return economicInsureData;
    }

    /**
     * Builds the luxury plan from entries with superType "luxury". Coverage keys map their
     * getValue to price slots 1 to 6 and 8 to 20, while 036006 is stored as a parsed list. Unlike
     * the economic parser, it always returns an object, even for an empty input.
     */
    public LuxuryInsureData getInsureData_Luxury(List<SaleDetailView> mList_saleDetailView){
        luxuryInsureData =  new LuxuryInsureData();
        List<SaleDetailView> mSaleDetailViews = new ArrayList<>(); ;
        SaleDetailView saleDetailView = null;
        String seatNum = null;

        for(int i = 0 ; i < mList_saleDetailView.size(); i ++){
            saleDetailView = mList_saleDetailView.get(i);
            if(saleDetailView.getSuperType().equals("luxury")){
                if("036001".equals(saleDetailView.getKey())) {
                    mPrice1 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice1(mPrice1);
                }
                else if("036002".equals(saleDetailView.getKey())) {
                    mPrice2 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice2(mPrice2);
                }
                else if("036005".equals(saleDetailView.getKey())) {
                    mPrice3 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice3(mPrice3);
                }
                else if("036003".equals(saleDetailView.getKey())) {
                    mPrice4 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice4(mPrice4);
                }
                else if("036004".equals(saleDetailView.getKey())) {
                    mPrice5 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice5(mPrice5);
                }
                else if("036007".equals(saleDetailView.getKey())) {
                    mPrice6 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice6(mPrice6);
                }
                else if("036006".equals(saleDetailView.getKey())) {
                    // Only 036006 keeps its data as a list. parseStringToList returns null for
                    // empty data, so setmList1 can receive null.
                    String data_list1 = saleDetailView.getData() ;
                    mList1 = parseStringToList(data_list1);
                    luxuryInsureData.setmList1(mList1);
                }
                else if("036013".equals(saleDetailView.getKey())) {
                    mPrice8 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice8(mPrice8);
                }
                else if("036032".equals(saleDetailView.getKey())) {
                    mPrice9 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice9(mPrice9);
                }
                else if("036035".equals(saleDetailView.getKey())) {
                    mPrice10 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice10(mPrice10);
                }
                else if("036036".equals(saleDetailView.getKey())) {
                    mPrice11 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice11(mPrice11);
                }
                else if("036014".equals(saleDetailView.getKey())) {
                    mPrice12 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice12(mPrice12);
                }
                else if("036015".equals(saleDetailView.getKey())) {
                    mPrice13 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice13(mPrice13);
                }
                else if("036018".equals(saleDetailView.getKey())) {
                    mPrice14 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice14(mPrice14);
                }
                else if("036023".equals(saleDetailView.getKey())) {
                    mPrice15 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice15(mPrice15);
                }
                else if("036033".equals(saleDetailView.getKey())) {
                    mPrice16 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice16(mPrice16);
                }
                else if("036016".equals(saleDetailView.getKey())) {
                    mPrice17 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice17(mPrice17);
                }
                else if("036017".equals(saleDetailView.getKey())) {
                    mPrice18= saleDetailView.getValue();
                    luxuryInsureData.setmPrice18(mPrice18);
                }
                else if("036037".equals(saleDetailView.getKey())) {
                    mPrice19 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice19(mPrice19);
                }
                else if("036019".equals(saleDetailView.getKey())) {
                    mPrice20 = saleDetailView.getValue();
                    luxuryInsureData.setmPrice20(mPrice20);
                }
                // seatNum is never assigned in this method, so each luxury entry has its seat
                // number set to null before being collected.
                saleDetailView.setSeatNum(seatNum);
                mSaleDetailViews.add(saleDetailView);
            }
            //生效时间
            if(saleDetailView.getSuperType().equals("deadline")) {
                if("bizBeginDate".equals(saleDetailView.getKey())) {
                    date_bizbegin = saleDetailView.getValue();
                    luxuryInsureData.setDate_bizbegin(date_bizbegin);
                }
                else if("forceBeginDate".equals(saleDetailView.getKey())) {
                    date_forcebegin = saleDetailView.getValue();
                    luxuryInsureData.setDate_forcebegin(date_forcebegin);
                }
            }
        }
        luxuryInsureData.setmSaleDetailViews(mSaleDetailViews) ;
        return luxuryInsureData;
    }

    /**
     * Builds the optional plan from entries with superType "optional", and collects each such
     * entry whatever its key. Some keys keep their whole parsed data list (setmList2, 4, 5, 7,
     * 12). Others keep only the second parsed pair's value, in price slots 15 to 22. Plain
     * coverage keys store getValue in slots 1 to 9, and the premium and force-flag keys read
     * getPremium instead.
     */
    public OptionalInsureData getInsureData_Optional(List<SaleDetailView> mList_saleDetailView){
        optionalInsureData =  new OptionalInsureData();
        List<SaleDetailView> mSaleDetailViews = new ArrayList<>(); ;
        SaleDetailView saleDetailView = null;
        String seatNum = null;

        for(int i = 0 ; i < mList_saleDetailView.size(); i ++){
            saleDetailView = mList_saleDetailView.get(i);
            if(saleDetailView.getSuperType().equals("optional")){
                if("036001".equals(saleDetailView.getKey())) {
                    String data_list1 = saleDetailView.getData() ;
                    mList1 = parseStringToList(data_list1);
                    // The data must hold at least two ';'-separated label:value pairs; empty data
                    // makes parseStringToList return null, a single pair has no index 1, and
                    // either case throws here. Example: "a:10;b:20" parses to [a/10, b/20], so
                    // "20" is stored.
                    String value = mList1.get(1).getValue();
                    optionalInsureData.setmPrice15(value);
                }
                else if("036002".equals(saleDetailView.getKey())) {
                    String data_list2 = saleDetailView.getData() ;
                    mList2 = parseStringToList(data_list2);
                    optionalInsureData.setmList2(mList2);
                }
                else if("036005".equals(saleDetailView.getKey())) {
                    String data_list3 = saleDetailView.getData() ;
                    mList3 = parseStringToList(data_list3);
                    String value = mList3.get(1).getValue();
                    optionalInsureData.setmPrice16(value);
                }
                else if("036003".equals(saleDetailView.getKey())) {
                    String data_list4 = saleDetailView.getData() ;
                    mList4 = parseStringToList(data_list4);
                    optionalInsureData.setmList4(mList4);
                }
                else if("036004".equals(saleDetailView.getKey())) {
                    String data_list5 = saleDetailView.getData() ;
                    mList5 = parseStringToList(data_list5);
                    optionalInsureData.setmList5(mList5);
                }
                else if("036007".equals(saleDetailView.getKey())) {
                    String data_list6 = saleDetailView.getData() ;
                    mList6 = parseStringToList(data_list6);
                    String value = mList6.get(1).getValue();
                    optionalInsureData.setmPrice20(value);
                }
                else if("036006".equals(saleDetailView.getKey())) {
                    String data_list7 = saleDetailView.getData() ;
                    mList7 = parseStringToList(data_list7);
                    optionalInsureData.setmList7(mList7);
                }
                else if("036013".equals(saleDetailView.getKey())) {
                    String data_list8 = saleDetailView.getData() ;
                    mList8 = parseStringToList(data_list8);
                    String value = mList8.get(1).getValue();
                    optionalInsureData.setmPrice17(value);
                }
                else if("036022".equals(saleDetailView.getKey())) {
                    String data_list9 = saleDetailView.getData() ;
                    mList9 = parseStringToList(data_list9);
                    String value = mList9.get(1).getValue();
                    optionalInsureData.setmPrice18(value);
                }
                else if("036032".equals(saleDetailView.getKey())) {
                    String data_list = saleDetailView.getData() ;
                    mList10 = parseStringToList(data_list);
                    String value = mList10.get(1).getValue();
                    optionalInsureData.setmPrice21(value);
                }
                else if("036035".equals(saleDetailView.getKey())) {
                    String data_list10 = saleDetailView.getData() ;
                    mList11 = parseStringToList(data_list10);
                    String value = mList11.get(1).getValue();
                    optionalInsureData.setmPrice19(value);
                }
                else if("036036".equals(saleDetailView.getKey())) {
                    String data_list11 = saleDetailView.getData() ;
                    mList12 = parseStringToList(data_list11);
                    optionalInsureData.setmList12(mList12);
                }
                else if("036014".equals(saleDetailView.getKey())) {
                    mPrice1 = saleDetailView.getValue();
                    optionalInsureData.setmPrice1(mPrice1);
                }
                else if("036015".equals(saleDetailView.getKey())) {
                    mPrice2 = saleDetailView.getValue();
                    optionalInsureData.setmPrice2(mPrice2);
                }
                else if("036018".equals(saleDetailView.getKey())) {
                    mPrice3 = saleDetailView.getValue();
                    optionalInsureData.setmPrice3(mPrice3);
                }
                else if("036023".equals(saleDetailView.getKey())) {
                    mPrice4 = saleDetailView.getValue();
                    optionalInsureData.setmPrice4(mPrice4);
                }
                else if("036033".equals(saleDetailView.getKey())) {
                    mPrice5 = saleDetailView.getValue();
                    optionalInsureData.setmPrice5(mPrice5);
                }
                else if("036016".equals(saleDetailView.getKey())) {
                    mPrice6 = saleDetailView.getValue();
                    optionalInsureData.setmPrice6(mPrice6);
                }
                else if("036017".equals(saleDetailView.getKey())) {
                    mPrice7 = saleDetailView.getValue();
                    optionalInsureData.setmPrice7(mPrice7);
                }
                else if("036037".equals(saleDetailView.getKey())) {
                    mPrice8 = saleDetailView.getValue();
                    optionalInsureData.setmPrice8(mPrice8);
                }
                else if("036019".equals(saleDetailView.getKey())) {
                    mPrice9 = saleDetailView.getValue();
                    optionalInsureData.setmPrice9(mPrice9);
                }
                else if("bizTotalPremium".equals(saleDetailView.getKey())) {
                    // Premium rows take getPremium rather than getValue here, whereas the economic
                    // parser reads getValue for the same keys.
                    mPrice10 = saleDetailView.getPremium();
                    optionalInsureData.setmPrice10(mPrice10);
                }
                else if("bizFlag".equals(saleDetailView.getKey())) {
                    // bizFlag is read from its data list like the coverage keys above. It takes
                    // the second pair's value into slot 22, with the same two-pair requirement.
                    String data_lis = saleDetailView.getData() ;
                    mList13 = parseStringToList(data_lis);
                    String value = mList13.get(1).getValue();
                    optionalInsureData.setmPrice22(value);
                }
                else if("forceFlag".equals(saleDetailView.getKey())) {
                    mPrice12 = saleDetailView.getPremium();
                    optionalInsureData.setmPrice12(mPrice12);
                }
                else if("totalPremium".equals(saleDetailView.getKey())) {
                    mPrice13 = saleDetailView.getPremium();
                    optionalInsureData.setmPrice13(mPrice13);
                }
                else if("standardPremium".equals(saleDetailView.getKey())) {
                    mPrice14 = saleDetailView.getPremium();
                    optionalInsureData.setmPrice14(mPrice14);
                }
                // seatNum stays null in this method too, so every optional entry is collected with
                // its seat number set to null.
                saleDetailView.setSeatNum(seatNum);
                mSaleDetailViews.add(saleDetailView);
            }
            //生效时间
            if(saleDetailView.getSuperType().equals("deadline")) {
                if("bizBeginDate".equals(saleDetailView.getKey())) {
                    date_bizbegin = saleDetailView.getValue();
                    optionalInsureData.setDate_bizbegin(date_bizbegin);
                }
                else if("forceBeginDate".equals(saleDetailView.getKey())) {
                    date_forcebegin = saleDetailView.getValue();
                    optionalInsureData.setDate_forcebegin(date_forcebegin);
                }
            }
        }
        optionalInsureData.setmSaleDetailViews(mSaleDetailViews) ;
        return optionalInsureData;
    }

    /**
     * Fills a fresh OptionalInsureData without key lookups, matching entries to setters purely by
     * position. An entry whose data parses to more than two pairs goes to the next list setter. An
     * entry with exactly two pairs sends its second value to the next price setter. Entries with
     * empty data or a single pair are neither applied nor collected.
     */
    public OptionalInsureData getInsureData_Yg(List<SaleDetailView> mList_saleDetailView) {
        optionalInsureData = new OptionalInsureData();
        List<SaleDetailView> mSaleDetailViews = new ArrayList<>();
        SaleDetailView saleDetailView = null;
        int price_breakpoint = -1;
        int list_breakpoint = -1;
        // getDeclaredMethods returns methods in no particular order, so which setter receives the
        // first, second and later entries follows that runtime order, not the numbers in the
        // setter names.
        Method[] methods = optionalInsureData.getClass().getDeclaredMethods();
        ArrayList<Method> methodList_price = new ArrayList<>();
        ArrayList<Method> methodList_list = new ArrayList<>();
        // 首先将OptionalInsureData所有的集合set方法填入方法数组
        for (Method method : methods
                ) {
            // Matching is by substring, so any declared method whose name contains setmList, from
            // setmList2 to setmList12, joins the list setters.
            if (method.getName().contains("setmList")) {
                methodList_list.add(method);
            }
        }
        // 将OptionalInsureData所有的String set方法填入方法数组
        for (Method method : methods
                ) {
            if (method.getName().contains("setmPrice")) {
                methodList_price.add(method);
            }
        }

        for (int i = 0; i < mList_saleDetailView.size(); i++) {
            saleDetailView = mList_saleDetailView.get(i);
            String data_careful = saleDetailView.getData();
            List<InsureTypeEntity> data_List = new ArrayList<>();
            // Empty or null data is skipped before parsing, since parseStringToList would return
            // null and the size check would throw.
            if (!TextUtils.isEmpty(data_careful)) {    //保证保险对象数据不为空
                List<InsureTypeEntity> insureTypeEntitys = parseStringToList(data_careful);
                if (insureTypeEntitys.size() >= 2) {    //保证保险对象数据集合中至少有两个数值

                    // Example: data "a:1;b:2;c:3" has three pairs and goes to the next list
                    // setter, while "a:1;b:2" has two and sends "2" to the next price setter.
                    if (insureTypeEntitys.size() > 2) {    //多于两个数值的按集合填充
                        //判断是哪个方法 然后调用，调用成功后才推进标志值
                        int next = list_breakpoint + 1;
                        try {
                            if (next < methodList_list.size()) {
                                Log.e("method", methodList_list.get(next).getName());
                                // The data is parsed a second time for the call. list_breakpoint
                                // advances only if invoke returns normally, so after a caught
                                // exception the next qualifying entry retries the same setter.
                                // Once all list setters are used, further list entries set nothing
                                // but are still collected.
                                methodList_list.get(next).invoke(optionalInsureData, parseStringToList(saleDetailView.getData()));
                                list_breakpoint = next;
                            }
                        } catch (IllegalAccessException e) {

                            e.printStackTrace();
                        } catch (InvocationTargetException e) {

                            e.printStackTrace();
                        }
                    } else {
                        // Price entries keep their own counter, independent of list_breakpoint, so
                        // list and price setters are used up separately in input order.
                        int next = price_breakpoint + 1;
                        try {
                            if (next < methodList_price.size()) {
                                Log.e("method", methodList_price.get(next).getName());
                                methodList_price.get(next).invoke(optionalInsureData, parseStringToList(saleDetailView.getData()).get(1).getValue());
                                price_breakpoint = next;
                            }

                        } catch (IllegalAccessException e) {

                            e.printStackTrace();
                        } catch (InvocationTargetException e) {

                            e.printStackTrace();
                        }
                    }
                    // The entry is collected whether or not a setter was invoked, but only if it
                    // passed the two-pair check.
                    mSaleDetailViews.add(saleDetailView);
                    //生效时间
                    if (saleDetailView.getSuperType().equals("deadline")) {
                        // Start dates are read only from deadline entries whose data also parses
                        // to at least two pairs, because this check sits inside the size test.
                        if ("bizBeginDate".equals(saleDetailView.getKey())) {
                            date_bizbegin = saleDetailView.getValue();
                            optionalInsureData.setDate_bizbegin(date_bizbegin);
                        } else if ("forceBeginDate".equals(saleDetailView.getKey())) {
                            date_forcebegin = saleDetailView.getValue();
                            optionalInsureData.setDate_forcebegin(date_forcebegin);
                        }
                    }
                }
            }

        }
        optionalInsureData.setmSaleDetailViews(mSaleDetailViews);
        return optionalInsureData;
    }

    /**
     * Null until a parse has run. After getInsureDataByType on an empty list it is null as well,
     * because the parser's null return is stored here.
     */
    public EconomicInsureData getEconomicInsureData(){
        return economicInsureData;
    }

    public LuxuryInsureData getLuxuryInsureData(){
        return luxuryInsureData;
    }

    /**
     * Returns whichever object was stored last, by the optional parser or by getInsureData_Yg.
     */
    public OptionalInsureData getOptionalInsureData(){
        return optionalInsureData;
    }

    /**
     * Null until getYGInsureData has run.
     */
    public OptionalInsureData getYGInsureData() {
        return insureData_yg;
    }


    class MyException extends Exception {
        public MyException(String msg) {
            super(msg);
        }
    }

    /**
     * Splits text of the form "label:value;label:value" into InsureTypeEntity items, in order.
     * Null or empty input returns null rather than an empty list, so callers must check. Example:
     * "a:10;b:20" gives [a/10, b/20], and "a:10" gives one item.
     */
    public  List<InsureTypeEntity> parseStringToList(String single_insure_data){
        List<InsureTypeEntity> single_insure_lists = new ArrayList<>();
        /**
         * 如果数据格式类似这样：员工及附近人员座位责任保险（员工）:20万/座¥100.00;员工及附近人员座位责任保险（附近人员）:20万/座¥20.00
         */
        if (!TextUtils.isEmpty(single_insure_data) && (single_insure_data.contains(";"))) {
            // String.split drops trailing empty strings, so "a:1;" yields one segment. An empty
            // middle segment, as in "a:1;;b:2", has no value part and throws at strs[1].
            String[] strings = single_insure_data.split(";");
            for (int j = 0; j < strings.length; j++) {
                InsureTypeEntity single_instance = new InsureTypeEntity();
                String[] strs = strings[j].split(":");
                single_instance.setLabel(strs[0]);
                // Each segment needs a ':' with text after it; otherwise strs has one element and
                // strs[1] throws ArrayIndexOutOfBoundsException. With several colons, only the
                // first two parts are kept.
                single_instance.setValue(strs[1]);
                single_insure_lists.add(single_instance);
            }
        }
        /**
         *如果数据格式类似这样： 员工及附近人员座位责任保险（附近人员）:20万/座¥20.00
         */
        else if (!TextUtils.isEmpty(single_insure_data) && (!single_insure_data.contains(";"))) {
            InsureTypeEntity single_instance = new InsureTypeEntity();
            // A lone pair without ';' becomes a one-item list, under the same colon rule as above.
            String[] strs = single_insure_data.split(":");
            single_instance.setLabel(strs[0]);
            single_instance.setValue(strs[1]);
            single_insure_lists.add(single_instance);
        } else {

            return null;
        }
        return single_insure_lists;
    }
}
