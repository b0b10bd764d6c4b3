/*
 * Checks which coverage entries a caller has ticked against a set of dependency rules and returns
 * either the code "0000" or a Chinese hint describing one broken rule. runEngine first runs
 * initData, which copies the isChecked flag of each code in the given map onto fresh
 * MainInsurance, MainInsuranceBJMP, SupplementalInsurance and SupplementalInsuranceBJMP objects
 * and gathers their entries into flat lists. generateHint then runs five tests over those fields
 * and picks one result by a fixed priority. All of this state lives in fields of the one shared
 * instance, and each runEngine call overwrites it before reading it.
 */
package com.zy.cpvb.utils;

import com.zy.cpvb.entity.MainInsurance;
import com.zy.cpvb.entity.MainInsuranceBJMP;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SupplementalInsurance;
import com.zy.cpvb.entity.SupplementalInsuranceBJMP;

import java.util.ArrayList;
import java.util.HashMap;

public class ZHRuleEngine {

    /**
     * Returned by each test and by runEngine when no rule is broken; generateHint compares each
     * test result to it with equals, so any other string counts as a hint.
     */
    private static final String NO_PROBLEM = "0000";

    /**
     * Created once when the class loads; every caller of getInstance shares this object and the
     * rule state held in the fields below.
     */
    private static final ZHRuleEngine zhRuleEngine = new ZHRuleEngine();

    /**
     * Private so that zhRuleEngine stays the only instance.
     */
    private ZHRuleEngine() {
    }

    public static ZHRuleEngine getInstance() {
        return zhRuleEngine;
    }

    /**
     * Replaced by initData on each runEngine call, so the tests never read these initial empty
     * objects or lists.
     */
    private MainInsurance mMainInsurance = new MainInsurance();
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
    /**
     * Each list holds entries taken from the group objects above, in the order the tests scan
     * them; that order decides which entry a hint names when several rules fail.
     */
    private ArrayList<SaleDetailView> mList_main = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<>();
    /**
     * Keeps the caller's map; the generate methods read flags from it by code string.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    /**
     * Filled by testBJMPAndNoBJMP and read again by testMainAndSupplementalBJMP to name a base
     * entry, so it is null until testBJMPAndNoBJMP has run.
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;


    /**
     * 运行险别博弈引擎
     */
    public String runEngine(HashMap<String, SaleDetailView> info) {
        // initData must run before generateHint, because every test reads the group fields and
        // lists that it rebuilds from info.
        initData(info);
        return generateHint();
    }

    /**
     * 初始化相关属性
     */
    private void initData(HashMap<String, SaleDetailView> info) {
        // info must hold an entry for each code read by the generate methods; a missing code makes
        // get return null, and the getIsChecked call on it throws NullPointerException.
        mStatusInfo = info;
        // The group objects are built before the lists because each list collects entries from
        // these objects.
        mMainInsurance = generateMainInsurance();
        mMainInsuranceBJMP = generateMainInsuranceBJMP();
        mSupplementalInsurance = generateSupplementalInsurance();
        mSupplementalInsuranceBJMP = generateSupplementalInsuranceBJMP();
        mList_main = getListMain(mMainInsurance);
        mList_supplemental = getListSupplemental(mSupplementalInsurance);
        // Main BJMP entries come first in this list, then the supplemental BJMP ones.
        mList_BJMP = getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
        mList_NoBJMP = getListNoBJMP(mMainInsurance, mSupplementalInsurance);
        mList_suppleBJMP = getListSuppleBJMP(mSupplementalInsuranceBJMP);
    }

    /**
     * 按优先级返回第一个非NO_PROBLEM的提示
     */
    private String generateHint() {
        // All five tests run on every call even though only one result is returned;
        // testBJMPAndNoBJMP has to run first because it fills bjmpAndNoBJMPHashMap, which
        // testMainAndSupplementalBJMP reads to build its message.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();
        String hint_MainAndSupple = testMainAndSupple();
        String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();
        String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();
        String hint_MainAndMain = testMainAndMain();
        // Priority from highest: testMainSuppleAndSupplementalBJMP, testMainAndSupplementalBJMP,
        // testBJMPAndNoBJMP, testMainAndSupple, testMainAndMain. For example, if testMainAndSupple
        // and testMainAndMain both return hints and the other three return "0000", the hint from
        // testMainAndSupple is returned.
        return hint_MainSuppleAndSupple.equals(NO_PROBLEM) ? (hint_MainAndSuppleBJMP.equals(NO_PROBLEM) ? (hint_BJMPAndNoBJMP.equals(NO_PROBLEM) ?
                (hint_MainAndSupple.equals(NO_PROBLEM) ? (hint_MainAndMain.equals(NO_PROBLEM) ?
                        NO_PROBLEM : hint_MainAndMain) : hint_MainAndSupple) : hint_BJMPAndNoBJMP) : hint_MainAndSuppleBJMP) : hint_MainSuppleAndSupple;
    }

    /**
     * 初始化主险
     */
    private MainInsurance generateMainInsurance() {
        MainInsurance mainInsurance = new MainInsurance();
        // Only the isChecked flag is taken from the map; the names read later by getName come from
        // the entries of this new MainInsurance. Codes pair with entries as written here, not in
        // numeric order, for example "036005" sets the daoqiang entry.
        mainInsurance.getChesun_info().setIsChecked(
                mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info()
                .setIsChecked(
                        mStatusInfo.get("036002").getIsChecked());
        mainInsurance.getDaoqiang_info()
                .setIsChecked(
                        mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(
                mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(
                mStatusInfo.get("036004").getIsChecked());
        return mainInsurance;
    }

    /**
     * 初始化附加险
     */
    private SupplementalInsurance generateSupplementalInsurance() {
        // Each supplemental entry gets its flag from its own code; which main entry it depends on
        // is decided only in testMainAndSupple.
        SupplementalInsurance supplementalInsurance = new SupplementalInsurance();
        supplementalInsurance.getZiran_info().setIsChecked(
                mStatusInfo.get("036007").getIsChecked());
        supplementalInsurance.getHuahen_info().setIsChecked(
                mStatusInfo.get("036013").getIsChecked());
        supplementalInsurance.getSheshui_info().setIsChecked(
                mStatusInfo.get("036012").getIsChecked());
        supplementalInsurance.getJingshen_info()
                .setIsChecked(
                        mStatusInfo.get("036036").getIsChecked());
        supplementalInsurance.getZhiding_info().setIsChecked(
                mStatusInfo.get("036022").getIsChecked());
        supplementalInsurance.getBoli_info().setIsChecked(
                mStatusInfo.get("036006").getIsChecked());
        supplementalInsurance.getTeyue_info().setIsChecked(
                mStatusInfo.get("036024").getIsChecked());
        return supplementalInsurance;
    }

    /**
     * 初始化不计免赔主险
     */
    private MainInsuranceBJMP generateMainInsuranceBJMP() {
        // Each main BJMP entry takes its flag from a code separate from that of the matching main
        // entry; the two are paired only in testBJMPAndNoBJMP.
        MainInsuranceBJMP mainInsuranceBJMP = new MainInsuranceBJMP();
        mainInsuranceBJMP.getChesun_bjmp_info().setIsChecked(
                mStatusInfo.get("036014").getIsChecked());
        mainInsuranceBJMP.getSanzhe_bjmp_info().setIsChecked(
                mStatusInfo.get("036015").getIsChecked());
        mainInsuranceBJMP.getDaoqiang_bjmp_info().setIsChecked(
                mStatusInfo.get("036018").getIsChecked());
        mainInsuranceBJMP.getSiji_bjmp_info().setIsChecked(
                mStatusInfo.get("036016").getIsChecked());
        mainInsuranceBJMP.getChengke_bjmp_info().setIsChecked(
                mStatusInfo.get("036017").getIsChecked());
        return mainInsuranceBJMP;
    }

    /**
     * 初始化不计免赔附加险
     */
    private SupplementalInsuranceBJMP generateSupplementalInsuranceBJMP() {
        // Only four supplemental entries have a BJMP counterpart; boli, zhiding and teyue have
        // none, so no BJMP rule checks them.
        SupplementalInsuranceBJMP supplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
        supplementalInsuranceBJMP.getHuahen_bjmp_info().setIsChecked(
                mStatusInfo.get("036023").getIsChecked());
        supplementalInsuranceBJMP
                .getJingshen_bjmp_info()
                .setIsChecked(
                        mStatusInfo.get("036037").getIsChecked());
        supplementalInsuranceBJMP
                .getSheshui_bjmp_info()
                .setIsChecked(
                        mStatusInfo.get("036025").getIsChecked());
        supplementalInsuranceBJMP
                .getZiran_bjmp_info()
                .setIsChecked(
                        mStatusInfo.get("036019").getIsChecked());
        return supplementalInsuranceBJMP;
    }

    /**
     * 形成主险列表
     */
    private ArrayList<SaleDetailView> getListMain(MainInsurance mainInsurance) {
        // Order is chesun, sanzhe, daoqiang, siji, chengke; testMainAndMain names the first
        // checked entry in this order.
        ArrayList<SaleDetailView> list_main = new ArrayList<SaleDetailView>();
        list_main.add(mainInsurance.getChesun_info());
        list_main.add(mainInsurance.getSanzhe_info());
        list_main.add(mainInsurance.getDaoqiang_info());
        list_main.add(mainInsurance.getSiji_info());
        list_main.add(mainInsurance.getChengke_info());
        return list_main;
    }

    /**
     * 形成附加险列表
     */
    private ArrayList<SaleDetailView> getListSupplemental(
            SupplementalInsurance supplementalInsurance) {
        // testMainAndSupple scans in this order, so when several supplemental entries lack their
        // main entry, the hint is built for the earliest one.
        ArrayList<SaleDetailView> list_supplemental = new ArrayList<SaleDetailView>();
        list_supplemental.add(supplementalInsurance.getHuahen_info());
        list_supplemental.add(supplementalInsurance.getJingshen_info());
        list_supplemental.add(supplementalInsurance.getSheshui_info());
        list_supplemental.add(supplementalInsurance.getZiran_info());
        list_supplemental.add(supplementalInsurance.getBoli_info());
        list_supplemental.add(supplementalInsurance.getZhiding_info());
        list_supplemental.add(supplementalInsurance.getTeyue_info());
        return list_supplemental;
    }

    /**
     * 形成非不计免赔列表
     */
    private ArrayList<SaleDetailView> getListNoBJMP(
            MainInsurance mainInsurance,
            SupplementalInsurance supplementalInsurance) {
        ArrayList<SaleDetailView> list_noBJMP = new ArrayList<SaleDetailView>();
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
     * 形成不计免赔列表
     */
    private ArrayList<SaleDetailView> getListBJMP(
            MainInsuranceBJMP mainInsuranceBJMP,
            SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        // Because main BJMP entries come first, testBJMPAndNoBJMP reports a missing main base
        // entry ahead of a missing supplemental one.
        ArrayList<SaleDetailView> list_BJMP = new ArrayList<SaleDetailView>();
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
     * 形成不计免赔附加险列表
     */
    private ArrayList<SaleDetailView> getListSuppleBJMP(
            SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        // Holds the same four entries as the tail of the BJMP list; both tests on supplemental
        // BJMP entries scan it.
        ArrayList<SaleDetailView> list_suppleBJMP = new ArrayList<SaleDetailView>();
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());
        return list_suppleBJMP;
    }

    /**
     * 测试主险和附加险
     */
    private String testMainAndSupple() {
        String retValue = NO_PROBLEM;
        // Maps each supplemental entry to the main entry it depends on: jingshen needs sanzhe, and
        // every other supplemental entry needs chesun.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(),
                mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(),
                mMainInsurance.getChesun_info());
        // A checked supplemental entry whose main entry is unchecked ends the scan; unchecked
        // supplemental entries are skipped. Example: boli checked and chesun unchecked give a hint
        // that repeats chesun's name twice.
        for (int i = 0; i < mList_supplemental.size(); i++) {
            if (mList_supplemental.get(i).getIsChecked()) {
                if (!mainAndSuppleHashMap.get(mList_supplemental.get(i))
                        .getIsChecked()) {
                    retValue = "此险为"
                            + mainAndSuppleHashMap.get(
                            mList_supplemental.get(i)).getName()
                            + "的附加险，请投保"
                            + mainAndSuppleHashMap.get(
                            mList_supplemental.get(i)).getName()
                            + "再选择此险！";
                    break;
                }
            }

        }
        return retValue;
    }

    /**
     * 测试不计免赔险和对应的基本险
     */
    private String testBJMPAndNoBJMP() {
        String retValue = NO_PROBLEM;
        // Each BJMP entry maps to the base entry of the same name, main or supplemental, and the
        // map is kept in a field for testMainAndSupplementalBJMP.
        bjmpAndNoBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),
                mSupplementalInsurance.getHuahen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),
                mSupplementalInsurance.getJingshen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),
                mSupplementalInsurance.getSheshui_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(),
                mSupplementalInsurance.getZiran_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(),
                mMainInsurance.getChesun_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(),
                mMainInsurance.getSanzhe_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(),
                mMainInsurance.getDaoqiang_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(),
                mMainInsurance.getSiji_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(),
                mMainInsurance.getChengke_info());
        // Scans in mList_BJMP order and stops at the first checked BJMP entry whose base is
        // unchecked, naming that base. Example: sanzhe BJMP checked and sanzhe unchecked, with no
        // earlier entry failing, give a hint built from sanzhe's name.
        for (int i = 0; i < mList_BJMP.size(); i++) {
            if (mList_BJMP.get(i).getIsChecked()) {
                if (!bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i))
                        .getIsChecked()) {
                    retValue = "此险为"
                            + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i))
                            .getName()
                            + "的不计免赔，请投保"
                            + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i))
                            .getName()
                            + "再选择此险！";
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * 测试不计免赔附加险、主险和附加险
     */
    private String testMainAndSupplementalBJMP() {
        String retValue = NO_PROBLEM;
        // Maps each supplemental BJMP entry to the main entry its own base depends on, the same
        // pairs testMainAndSupple uses.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        mainAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getZiran_bjmp_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),
                mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),
                mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),
                mMainInsurance.getChesun_info());
        // Maps each supplemental BJMP entry to its own supplemental base entry.
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        suppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getZiran_bjmp_info(),
                mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),
                mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),
                mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),
                mSupplementalInsurance.getHuahen_info());
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                // A hint comes only when the BJMP entry is checked, its main entry is checked and
                // its supplemental base is not; with the main entry unchecked this test returns
                // "0000" for that entry and leaves the case to the other tests.
                if (mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i))
                        .getIsChecked()) {
                    if (!suppleAndSuppleBJMPHashMap.get(
                            mList_suppleBJMP.get(i)).getIsChecked()) {
                        // The base name is read through bjmpAndNoBJMPHashMap, which holds the same
                        // base entry as suppleAndSuppleBJMPHashMap for these keys. Example: ziran
                        // BJMP and chesun checked with ziran unchecked give 此险为<ziran
                        // name>的不计免赔，请投保<chesun name>的<ziran name>再选择此险！
                        retValue = "此险为"
                                + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP
                                .get(i)).getName()
                                + "的不计免赔，请投保"
                                + mainAndSuppleBJMPHashMap.get(
                                mList_suppleBJMP.get(i)).getName()
                                + "的"
                                + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP
                                .get(i)).getName() + "再选择此险！";
                        break;
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * 测试投保主险、附加险和不计免赔附加险
     */
    private String testMainSuppleAndSupplementalBJMP() {
        String retValue = NO_PROBLEM;

        // Maps each supplemental BJMP entry to a group of which at least one must be checked:
        // chesun plus its own base for huahen, ziran and sheshui, and chesun, sanzhe, siji,
        // chengke plus jingshen for jingshen BJMP.
        HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, ArrayList<SaleDetailView>>();
        ArrayList<SaleDetailView> huahenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        huahenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        huahenBJMP_mainAndSupple.add(mSupplementalInsurance.getHuahen_info());
        mainSuppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getHuahen_bjmp_info(),
                huahenBJMP_mainAndSupple);

        ArrayList<SaleDetailView> ziranBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        ziranBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        ziranBJMP_mainAndSupple.add(mSupplementalInsurance.getZiran_info());
        mainSuppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getZiran_bjmp_info(),
                ziranBJMP_mainAndSupple);

        ArrayList<SaleDetailView> sheshuiBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        sheshuiBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        sheshuiBJMP_mainAndSupple.add(mSupplementalInsurance.getSheshui_info());
        mainSuppleAndSuppleBJMPHashMap.put(
                mSupplementalInsuranceBJMP.getSheshui_bjmp_info(),
                sheshuiBJMP_mainAndSupple);

        ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
        jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
        mainSuppleAndSuppleBJMPHashMap
                .put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(),
                        jingshenBJMP_mainAndSupple);
        // only the first checked item decides; once found, later items pass
        boolean isFind = false;
        // Example: huahen BJMP checked while chesun and huahen are both unchecked, and no earlier
        // entry set isFind, returns the fixed hint and stops the scan.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                // Stops at the first checked entry of the group, so the order inside a group only
                // changes how early the loop ends, not the outcome.
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(
                        mList_suppleBJMP.get(i)).size(); j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(
                            mList_suppleBJMP.get(i)).get(j).getIsChecked()) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind == false) {
                    // The text is fixed and does not name which BJMP entry failed.
                    retValue = "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * 测试投保第三者险和其他主险
     */
    private String testMainAndMain() {
        String retValue = NO_PROBLEM;

        HashMap<SaleDetailView, ArrayList<SaleDetailView>> sanzheAndMainMap = new HashMap<SaleDetailView, ArrayList<SaleDetailView>>();
        sanzheAndMainMap.put(mMainInsurance.getSanzhe_info(), mList_main);
        // Same outcome as: if sanzhe is unchecked, name the first checked main entry in list
        // order; when sanzhe is checked the inner test is false for every entry. Example: daoqiang
        // and siji checked, chesun and sanzhe unchecked give 您要投保<daoqiang name>, 必须先投保第三者责任险！
        for (int i = 0; i < mList_main.size(); i++) {
            if (mList_main.get(i).getIsChecked()) {
                if (!mMainInsurance.getSanzhe_info().getIsChecked()) {
                    retValue = "您要投保" + mList_main.get(i).getName()
                            + ", 必须先投保第三者责任险！";
                    break;
                }
            }
        }
        // Also "0000" when no main entry is checked at all, since the loop then never enters its
        // inner test.
        return retValue;
    }
}
