/*
 * Checks which coverage items are ticked against dependency rules, and returns either "0000" or a
 * Chinese hint for one broken rule. runEngine keeps the caller's map of codes to SaleDetailView
 * and copies each checked flag into fresh main, supplemental and BJMP holder objects. It then
 * builds lists over those same holder objects. The four test methods scan the lists and look each
 * item up in maps keyed by those objects. All state sits in fields of one shared instance and is
 * overwritten by each runEngine call.
 */
package com.zy.cpvb.utils;

import com.zy.cpvb.entity.MainInsurance;
import com.zy.cpvb.entity.MainInsuranceBJMP;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SupplementalInsurance;
import com.zy.cpvb.entity.SupplementalInsuranceBJMP;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Eagerly created singleton; the private constructor means every caller gets rbRuleEngine and
 * shares its fields.
 */
public class RBRuleEngine {

    private static final RBRuleEngine rbRuleEngine=new RBRuleEngine();
    /**
     * Held by reference and read only while initData builds the holders; the tests never consult
     * it directly.
     */
    private HashMap<String,SaleDetailView> mStatusInfo;     //险别 选中状态
    /**
     * Returned by each test and by runEngine when nothing is broken; results are compared with
     * equals, so a hint text must never be this string.
     */
    private final static String NO_PROBLEM="0000";

    /**
     * These initial objects are replaced by initData on every run; the tests only read the
     * replaced values.
     */
    private MainInsurance mMainInsurance=new MainInsurance();
    private MainInsuranceBJMP mMainInsuranceBJMP=new MainInsuranceBJMP();
    private SupplementalInsurance mSupplementalInsurance=new SupplementalInsurance();
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP =new SupplementalInsuranceBJMP();
    private ArrayList<SaleDetailView> mList_main=new ArrayList<>();

    private ArrayList<SaleDetailView> mList_supplemental=new ArrayList<>();
    private ArrayList<SaleDetailView> mList_BJMP=new ArrayList<>();
    private ArrayList<SaleDetailView> mList_NoBJMP=new ArrayList<>();
    private ArrayList<SaleDetailView> mList_suppleBJMP=new ArrayList<>();
    /**
     * Filled by testBJMPAndNoBJMP and read again by testMainAndSupplementalBJMP to build its hint;
     * null until the first run.
     */
    private HashMap<SaleDetailView,SaleDetailView> bjmpAndNoBJMPHashMap;

    private RBRuleEngine(){
    }

    public static RBRuleEngine getInstance(){
        return rbRuleEngine;
    }

    /**
     * Gives NO_PROBLEM when all rules pass, or a single hint otherwise. Every code read by the
     * generate methods must be a key of statusInfo: a missing key makes get return null, and the
     * following getIsChecked call throws NullPointerException.
     */
    public String runEngine(HashMap<String,SaleDetailView> statusInfo){
        initData(statusInfo);
        return generateHint();
    }

    /**
     * The holders must be assigned before the list builders run, since each list is filled from
     * getters of the holder objects just stored in the fields.
     */
    private void initData(HashMap<String,SaleDetailView> statusInfo){
        mStatusInfo=statusInfo;
        mMainInsurance=generateMainInsurance();
        mMainInsuranceBJMP=generateMainInsuranceBJMP();
        mSupplementalInsurance=generateSupplementalInsurance();
        mSupplementalInsuranceBJMP =generateSupplementalInsuranceBJMP();
        mList_main=getListMain(mMainInsurance);
        mList_supplemental=getListSupplemental(mSupplementalInsurance);
        mList_BJMP=getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
        mList_NoBJMP=getListNoBJMP(mMainInsurance,mSupplementalInsurance);
        mList_suppleBJMP=getListSuppleBJMP(mSupplementalInsuranceBJMP);
    }

    /**
     * All four tests run before any result is inspected. testBJMPAndNoBJMP is called first so that
     * bjmpAndNoBJMPHashMap is current when testMainAndSupplementalBJMP reads it.
     */
    private String generateHint(){
        String hint_BJMPAndNoBJMP=testBJMPAndNoBJMP();
        String hint_MainAndSupple=testMainAndSupple();
        String hint_MainAndSuppleBJMP=testMainAndSupplementalBJMP();
        String hint_MainSuppleAndSupple=testMainSuppleAndSupplementalBJMP();
        // Priority runs from the last test computed back to the first:
        // testMainSuppleAndSupplementalBJMP, then testMainAndSupplementalBJMP, then
        // testBJMPAndNoBJMP, then testMainAndSupple. Example: chesun_bjmp and sheshui are checked,
        // chesun is not, and no supplemental BJMP item is checked. The first two pass, the other
        // two fail, and the testBJMPAndNoBJMP hint is returned.
        if (hint_MainSuppleAndSupple.equals(NO_PROBLEM)){
            if (hint_MainAndSuppleBJMP.equals(NO_PROBLEM)){
                if (hint_BJMPAndNoBJMP.equals(NO_PROBLEM)){
                    // Once the three higher-priority checks pass, testMainAndSupple's own result
                    // is returned as it is, whether a hint or NO_PROBLEM.
                    if (hint_MainAndSupple.equals(NO_PROBLEM)){
                        hint_MainAndSupple=NO_PROBLEM;
                    }
                }else {
                    hint_MainAndSupple=hint_BJMPAndNoBJMP;
                }
            }else {
                hint_MainAndSupple=hint_MainAndSuppleBJMP;
            }
        }else {
            hint_MainAndSupple=hint_MainSuppleAndSupple;
        }
        return hint_MainAndSupple;
    }
    /**
     * Makes a new holder and copies only the checked flag from each looked-up status entry into
     * it.
     */
    private MainInsurance generateMainInsurance(){
        MainInsurance mainInsurance=new MainInsurance();
        mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());
        mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());
        return mainInsurance;
    }

    /**
     * All seven supplemental items read here are later keys in the map built by testMainAndSupple.
     */
    private SupplementalInsurance generateSupplementalInsurance(){
        SupplementalInsurance supplementalInsurance=new SupplementalInsurance();
        supplementalInsurance.getZiran_info().setIsChecked(mStatusInfo.get("036007").getIsChecked());
        supplementalInsurance.getHuahen_info().setIsChecked(mStatusInfo.get("036013").getIsChecked());
        supplementalInsurance.getSheshui_info().setIsChecked(mStatusInfo.get("036012").getIsChecked());
        supplementalInsurance.getJingshen_info().setIsChecked(mStatusInfo.get("036036").getIsChecked());
        supplementalInsurance.getZhiding_info().setIsChecked(mStatusInfo.get("036022").getIsChecked());
        supplementalInsurance.getBoli_info().setIsChecked(mStatusInfo.get("036006").getIsChecked());
        supplementalInsurance.getTeyue_info().setIsChecked(mStatusInfo.get("036024").getIsChecked());
        return supplementalInsurance;
    }

    private MainInsuranceBJMP generateMainInsuranceBJMP(){
        MainInsuranceBJMP mainInsuranceBJMP=new MainInsuranceBJMP();
        mainInsuranceBJMP.getChesun_bjmp_info().setIsChecked(mStatusInfo.get("036014").getIsChecked());
        mainInsuranceBJMP.getSanzhe_bjmp_info().setIsChecked(mStatusInfo.get("036015").getIsChecked());
        mainInsuranceBJMP.getDaoqiang_bjmp_info().setIsChecked(mStatusInfo.get("036018").getIsChecked());
        mainInsuranceBJMP.getSiji_bjmp_info().setIsChecked(mStatusInfo.get("036016").getIsChecked());
        mainInsuranceBJMP.getChengke_bjmp_info().setIsChecked(mStatusInfo.get("036017").getIsChecked());
        return mainInsuranceBJMP;
    }

    /**
     * Only four supplemental items have a BJMP counterpart, and these four are the keys of every
     * map built in the last two tests.
     */
    private SupplementalInsuranceBJMP generateSupplementalInsuranceBJMP(){
        SupplementalInsuranceBJMP supplementalInsuranceBJMP=new SupplementalInsuranceBJMP();
        supplementalInsuranceBJMP.getHuahen_bjmp_info().setIsChecked(mStatusInfo.get("036023").getIsChecked());
        supplementalInsuranceBJMP.getJingshen_bjmp_info().setIsChecked(mStatusInfo.get("036037").getIsChecked());
        supplementalInsuranceBJMP.getSheshui_bjmp_info().setIsChecked(mStatusInfo.get("036025").getIsChecked());
        supplementalInsuranceBJMP.getZiran_bjmp_info().setIsChecked(mStatusInfo.get("036019").getIsChecked());
        return supplementalInsuranceBJMP;
    }

    private ArrayList<SaleDetailView> getListMain(MainInsurance mainInsurance){
        ArrayList<SaleDetailView> list_main=new ArrayList<>();
        list_main.add(mainInsurance.getChesun_info());
        list_main.add(mainInsurance.getSanzhe_info());
        list_main.add(mainInsurance.getDaoqiang_info());
        list_main.add(mainInsurance.getSiji_info());
        list_main.add(mainInsurance.getChengke_info());
        return list_main;
    }
    /**
     * List order decides which broken rule testMainAndSupple reports. Items are scanned huahen,
     * jingshen, sheshui, ziran, boli, zhiding, teyue, and the first failing one returns.
     */
    private ArrayList<SaleDetailView> getListSupplemental(SupplementalInsurance supplementalInsurance){
        ArrayList<SaleDetailView> list_supplemental=new ArrayList<>();
        list_supplemental.add(supplementalInsurance.getHuahen_info());
        list_supplemental.add(supplementalInsurance.getJingshen_info());
        list_supplemental.add(supplementalInsurance.getSheshui_info());
        list_supplemental.add(supplementalInsurance.getZiran_info());
        list_supplemental.add(supplementalInsurance.getBoli_info());
        list_supplemental.add(supplementalInsurance.getZhiding_info());
        list_supplemental.add(supplementalInsurance.getTeyue_info());
        return list_supplemental;
    }

    private ArrayList<SaleDetailView> getListNoBJMP(MainInsurance mainInsurance,
                                                    SupplementalInsurance supplementalInsurance){
        ArrayList<SaleDetailView> list_noBJMP=new ArrayList<>();
        list_noBJMP.add(mainInsurance.getChesun_info());
        list_noBJMP.add(mainInsurance.getSanzhe_info());
        list_noBJMP.add(mainInsurance.getDaoqiang_info());
        list_noBJMP.add(mainInsurance.getSiji_info());
        list_noBJMP.add(mainInsurance.getChengke_info());
        list_noBJMP.add(supplementalInsurance.getBoli_info());
        list_noBJMP.add(supplementalInsurance.getHuahen_info());
        list_noBJMP.add(supplementalInsurance.getJingshen_info());
        list_noBJMP.add(supplementalInsurance.getSheshui_info());
        list_noBJMP.add(supplementalInsurance.getZiran_info());
        list_noBJMP.add(supplementalInsurance.getZhiding_info());
        list_noBJMP.add(supplementalInsurance.getTeyue_info());
        return list_noBJMP;
    }

    /**
     * testBJMPAndNoBJMP scans this list, so the five main BJMP items are checked before the four
     * supplemental ones.
     */
    private ArrayList<SaleDetailView> getListBJMP(MainInsuranceBJMP mainInsuranceBJMP,
                                                  SupplementalInsuranceBJMP supplementalInsuranceBJMP){
        ArrayList<SaleDetailView> list_BJMP=new ArrayList<>();
        list_BJMP.add(mainInsuranceBJMP.getChesun_bjmp_info());
        list_BJMP.add(mainInsuranceBJMP.getSanzhe_bjmp_info());
        list_BJMP.add(mainInsuranceBJMP.getDaoqiang_bjmp_info());
        list_BJMP.add(mainInsuranceBJMP.getSiji_bjmp_info());
        list_BJMP.add(mainInsuranceBJMP.getChengke_bjmp_info());
        list_BJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_BJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_BJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_BJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());
        return list_BJMP;
    }

    /**
     * Same order as the supplemental tail of getListBJMP, so huahen_bjmp is examined before
     * jingshen_bjmp, sheshui_bjmp and ziran_bjmp.
     */
    private ArrayList<SaleDetailView> getListSuppleBJMP(SupplementalInsuranceBJMP supplementalInsuranceBJMP){
        ArrayList<SaleDetailView> list_suppleBJMP=new ArrayList<>();
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());
        return list_suppleBJMP;
    }

    /*
     * 选择附加险必须投保对应的主险：
     * 精神损害险对应三者险，其余附加险对应车损险
     */
    private String testMainAndSupple() {
        // Maps each of the seven supplemental items to the main item it depends on; each entry of
        // mList_supplemental is one of these key objects.
        HashMap<SaleDetailView,SaleDetailView> mainAndSuppleHashMap=new HashMap<>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(),mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(),mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(),mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(),mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(),mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(),mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(),mMainInsurance.getChesun_info());
        String value="";
        for (int i = 0; i < mList_supplemental.size(); i++) {
            if (mList_supplemental.get(i).getIsChecked()) {
                // Example: huahen checked with chesun unchecked gives a hint naming the chesun
                // item twice, both taken from its getName.
                if (!mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked()){
                    value="此险为"+mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName()
                            +"的附加险，请投保"+mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName()+"再选择此险！";
                    return value;
                }
            }
        }
        return NO_PROBLEM;
    }


    /*
     * 1、选择不计免赔特约险必须选择相应的险别
     */
    private String testBJMPAndNoBJMP(){
        // Stored in a field rather than a local because testMainAndSupplementalBJMP reuses it to
        // name the base supplemental item.
        bjmpAndNoBJMPHashMap=new HashMap<>();
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),mSupplementalInsurance.getHuahen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),mSupplementalInsurance.getJingshen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),mSupplementalInsurance.getSheshui_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(),mSupplementalInsurance.getZiran_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(),mMainInsurance.getChesun_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(),mMainInsurance.getSanzhe_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(),mMainInsurance.getDaoqiang_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(),mMainInsurance.getSiji_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(),mMainInsurance.getChengke_info());
        String value="";
        for (int i = 0; i < mList_BJMP.size(); i++) {
            if (mList_BJMP.get(i).getIsChecked()) {
                // The hint names the base item that lacks a tick; for example, siji_bjmp checked
                // with siji unchecked names siji.
                if (!bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked()) {
                    value="此险为"+bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName()
                            +"的不计免赔，请投保"+bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName()+"再选择此险！";
                    return value;
                }
            }
        }
        return NO_PROBLEM;
    }
    /*
     * 投保附加险的不计免赔特约且已投保对应主险（精神损害险对应三者险，其余对应车损险）时，
     * 必须同时投保该附加险
     * 提示中的险名取自 testBJMPAndNoBJMP 建立的映射，需先调用该方法
     */
    private String testMainAndSupplementalBJMP(){
        // Two maps share the same four BJMP keys. The first gives the main item the rule depends
        // on; the second gives the supplemental item that must also be checked.
        HashMap<SaleDetailView,SaleDetailView> mainAndSuppleBJMPHashMap=new HashMap<>();
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(),mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),mMainInsurance.getChesun_info());

        HashMap<SaleDetailView,SaleDetailView> suppleAndSuppleBJMPHashMap=new HashMap<>();
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(),mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),mSupplementalInsurance.getHuahen_info());
        String value="";
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()){
                // Fires only when all three hold: the BJMP item is checked, its main item is
                // checked and its supplemental item is not. With the main item unchecked, nothing
                // is reported here.
                if (mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                    if (!suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                        // Example: sheshui_bjmp and chesun checked with sheshui unchecked gives a
                        // hint naming sheshui, then chesun, then sheshui again. The names come
                        // from bjmpAndNoBJMPHashMap, which maps sheshui_bjmp to the same sheshui
                        // item as the second map.
                        value ="此险为"+bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
                                +"的不计免赔，请投保"+mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()+"的"+bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()+"再选择此险！";
                        return value;
                    }
                }
            }
        }
        return NO_PROBLEM;
    }
    /*
     * 投保附加险的不计免赔特约时，须至少投保以下任一项：
     * 1、精神损害险的不计免赔：车损、三者、司机、乘客或精神损害险
     * 2、自燃、涉水、划痕险的不计免赔：车损险或对应的附加险
     * 只检查第一个被选中的附加险不计免赔
     */
    private String testMainSuppleAndSupplementalBJMP(){
        // Maps each of the four supplemental BJMP items to a list of items, any one of which
        // satisfies it; the lists hold the shared holder objects, so their flags are the ones
        // copied in initData.
        HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap=new HashMap<>();

        ArrayList<SaleDetailView> huahenBJMP_mainAndSupple=new ArrayList<>();
        huahenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        huahenBJMP_mainAndSupple.add(mSupplementalInsurance.getHuahen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),huahenBJMP_mainAndSupple);

        ArrayList<SaleDetailView> ziranBJMP_mainAndSupple=new ArrayList<>();
        ziranBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        ziranBJMP_mainAndSupple.add(mSupplementalInsurance.getZiran_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(),ziranBJMP_mainAndSupple);

        ArrayList<SaleDetailView> sheshuiBJMP_mainAndSupple=new ArrayList<>();
        sheshuiBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        sheshuiBJMP_mainAndSupple.add(mSupplementalInsurance.getSheshui_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),sheshuiBJMP_mainAndSupple);

        // jingshen_bjmp accepts chesun, sanzhe, siji, chengke (not daoqiang) or jingshen itself;
        // the other three accept only chesun or their own supplemental item.
        ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple=new ArrayList<>();
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
        jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),jingshenBJMP_mainAndSupple);

        // Example: huahen_bjmp unchecked and jingshen_bjmp checked, with only sanzhe ticked,
        // returns NO_PROBLEM at once, even if ziran_bjmp is also checked while chesun and ziran
        // are not.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()){
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size() ; j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked()){
                        return NO_PROBLEM;
                    }
                }
                // The same fixed hint is returned whichever BJMP item's list went unmet.
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
            }
        }
        // Also reached when no supplemental BJMP item is checked at all.
        return NO_PROBLEM;
    }
}
