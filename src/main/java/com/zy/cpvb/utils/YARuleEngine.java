/*
 * Checks a set of insurance-item selections against dependency rules and returns either one
 * Chinese hint text or the code "0000". A caller passes a map from item code to SaleDetailView
 * into runEngine on the shared instance. initData copies each item's checked flag into fresh
 * MainInsurance, MainInsuranceBJMP, SupplementalInsurance and SupplementalInsuranceBJMP holders
 * and builds the lists the rules walk. generateHint then runs five rule checks and picks one
 * result by a fixed priority. All working state lives in fields of the singleton, so every call
 * overwrites what the previous call built, and the checks must run after initData.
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
 * Keeps per-run state in instance fields. The rules read these fields rather than parameters, so
 * they only give meaningful results after initData has filled them.
 */
public class YARuleEngine {
    /**
     * 正常(未检测出问题)
     */
    private static final String NO_PROBLEM = "0000";
    /**
     * 单例
     */
    private static final YARuleEngine yaRuleEngine = new YARuleEngine();
    /**
     * The four holders created here are replaced by initData on every run, and runEngine always
     * calls initData before any rule reads them.
     */
    private MainInsurance mMainInsurance = new MainInsurance();
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
    /**
     * Set to the caller's map in initData. The engine keeps this reference and reads from it
     * rather than copying it.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    /**
     * 主险list_主要是为了遍历方便
     */
    private ArrayList<SaleDetailView> mList_main = new ArrayList<SaleDetailView>();
    /**
     * 附加险list
     */
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<SaleDetailView>();
    /**
     * 主附险不计免赔list
     */
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<SaleDetailView>();
    /**
     * 主附险可计免赔list
     */
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<SaleDetailView>();
    /**
     * 附加险不计免赔list
     */
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<SaleDetailView>();
    /**
     * 主附险不计免赔到对应主附险的映射表
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;

    /**
     * Private, so getInstance is the only way to obtain an engine and all callers share the same
     * fields.
     */
    private YARuleEngine() {
    }

    /**
     * Returns the eagerly created instance. Concurrent runEngine calls would therefore write into
     * the same fields.
     */
    public static YARuleEngine getInstance() {
        return yaRuleEngine;
    }

    /**
     * 执行整个规则引擎测试，返回优先级最高的一条提示信息，无问题时返回NO_PROBLEM
     *
     * @param statusInfo 险种代码到险种勾选状态的映射
     */
    public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
        // Must come first, because every test reads the holders and lists built here.
        initData(statusInfo);
        // Returns either a hint string or NO_PROBLEM, so callers compare the result with "0000" to
        // detect a selection with no violation.
        return generateHint();
    }

    /**
     * Rebuilds all state from statusInfo. The map must hold an entry for every item code read by
     * the generate methods: HashMap.get returns null for a missing code, and the chained
     * getIsChecked call then throws NullPointerException. The holders are built before the lists
     * because the lists are filled from the holders' getters.
     */
    private void initData(HashMap<String, SaleDetailView> statusInfo) {
        mStatusInfo = statusInfo;
        mMainInsurance = generateMainInsurance();
        mMainInsuranceBJMP = generateMainInsuranceBJMP();
        mSupplementalInsurance = generateSupplementalInsurance();
        mSupplementalInsuranceBJMP = generateSupplementalInsuranceBJMP();
        mList_main = getListMain(mMainInsurance);
        mList_supplemental = getListSupplemental(mSupplementalInsurance);
        mList_BJMP = getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
        mList_NoBJMP = getListNoBJMP(mMainInsurance, mSupplementalInsurance);
        mList_suppleBJMP = getListSuppleBJMP(mSupplementalInsuranceBJMP);
    }

    /**
     * All five tests run each time, but the result is chosen by priority, not by call order. The
     * order is: missing base items for a supplemental BJMP item, then a supplemental BJMP item
     * without its supplemental item, then BJMP without its base, then supplemental without its
     * main item, then daoqiang without chesun.
     */
    private String generateHint() {
        // Runs before testMainAndSupplementalBJMP because it assigns bjmpAndNoBJMPHashMap, which
        // that test reads for its message text. Reordering these calls would leave that test
        // reading the map from the previous run, or null on the first run.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();
        String hint_MainAndSupple = testMainAndSupple();
        String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();
        String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();
        String hint_MainAndMain = testMainAndMain();
        String hint = NO_PROBLEM;
        // Example: huahen_bjmp is checked, chesun is checked and huahen is unchecked. Both
        // testMainAndSupplementalBJMP and testBJMPAndNoBJMP return a hint, and the nesting returns
        // the former because it is tested second while the BJMP check sits third.
        if (hint_MainSuppleAndSupple.equals(NO_PROBLEM))
            if (hint_MainAndSuppleBJMP.equals(NO_PROBLEM))
                if (hint_BJMPAndNoBJMP.equals(NO_PROBLEM))
                    if (hint_MainAndSupple.equals(NO_PROBLEM))
                        if (hint_MainAndMain.equals(NO_PROBLEM))
                            hint = NO_PROBLEM;
                        else
                            hint = hint_MainAndMain;
                    else
                        hint = hint_MainAndSupple;
                else
                    hint = hint_BJMPAndNoBJMP;
            else
                hint = hint_MainAndSuppleBJMP;
        else
            hint = hint_MainSuppleAndSupple;
        // Also NO_PROBLEM when every test passes.
        return hint;
    }

    /**
     * Copies only the checked flag from the caller's entries into a new holder. The hint texts
     * later read getName from these holder objects, not from the caller's entries.
     */
    private MainInsurance generateMainInsurance() {
        MainInsurance mainInsurance = new MainInsurance();
        // The code-to-item pairing here is the only link between caller keys and rule items, so
        // changing a code changes which selection a rule sees.
        mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());
        mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());
        return mainInsurance;
    }

    /**
     * Fills seven supplemental items, and each of these codes must also be present in the caller's
     * map.
     */
    private SupplementalInsurance generateSupplementalInsurance() {
        SupplementalInsurance supplementalInsurance = new SupplementalInsurance();
        supplementalInsurance.getZiran_info().setIsChecked(mStatusInfo.get("036007").getIsChecked());
        supplementalInsurance.getHuahen_info().setIsChecked(mStatusInfo.get("036013").getIsChecked());
        supplementalInsurance.getSheshui_info().setIsChecked(mStatusInfo.get("036012").getIsChecked());
        supplementalInsurance.getJingshen_info().setIsChecked(mStatusInfo.get("036036").getIsChecked());
        supplementalInsurance.getZhiding_info().setIsChecked(mStatusInfo.get("036022").getIsChecked());
        supplementalInsurance.getBoli_info().setIsChecked(mStatusInfo.get("036006").getIsChecked());
        supplementalInsurance.getTeyue_info().setIsChecked(mStatusInfo.get("036024").getIsChecked());
        return supplementalInsurance;
    }

    /**
     * Fills one BJMP flag for each of the five main items set in generateMainInsurance.
     */
    private MainInsuranceBJMP generateMainInsuranceBJMP() {
        MainInsuranceBJMP mainInsuranceBJMP = new MainInsuranceBJMP();
        mainInsuranceBJMP.getChesun_bjmp_info().setIsChecked(mStatusInfo.get("036014").getIsChecked());
        mainInsuranceBJMP.getSanzhe_bjmp_info().setIsChecked(mStatusInfo.get("036015").getIsChecked());
        mainInsuranceBJMP.getDaoqiang_bjmp_info().setIsChecked(mStatusInfo.get("036018").getIsChecked());
        mainInsuranceBJMP.getSiji_bjmp_info().setIsChecked(mStatusInfo.get("036016").getIsChecked());
        mainInsuranceBJMP.getChengke_bjmp_info().setIsChecked(mStatusInfo.get("036017").getIsChecked());
        return mainInsuranceBJMP;
    }

    /**
     * Only four supplemental items have a BJMP counterpart. Boli, zhiding and teyue have none, so
     * no BJMP rule refers to them.
     */
    private SupplementalInsuranceBJMP generateSupplementalInsuranceBJMP() {
        SupplementalInsuranceBJMP supplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
        supplementalInsuranceBJMP.getHuahen_bjmp_info().setIsChecked(mStatusInfo.get("036023").getIsChecked());
        supplementalInsuranceBJMP.getJingshen_bjmp_info().setIsChecked(mStatusInfo.get("036037").getIsChecked());
        supplementalInsuranceBJMP.getSheshui_bjmp_info().setIsChecked(mStatusInfo.get("036025").getIsChecked());
        supplementalInsuranceBJMP.getZiran_bjmp_info().setIsChecked(mStatusInfo.get("036019").getIsChecked());
        return supplementalInsuranceBJMP;
    }

    /**
     * List order sets which violation is reported first when several items break the same rule.
     */
    private ArrayList<SaleDetailView> getListMain(MainInsurance mainInsurance) {
        ArrayList<SaleDetailView> list_main = new ArrayList<SaleDetailView>();
        list_main.add(mainInsurance.getChesun_info());
        list_main.add(mainInsurance.getSanzhe_info());
        list_main.add(mainInsurance.getDaoqiang_info());
        list_main.add(mainInsurance.getSiji_info());
        list_main.add(mainInsurance.getChengke_info());
        return list_main;
    }

    /**
     * Iterated by testMainAndSupple. When several unsupported items are checked, the first one in
     * this order (huahen before jingshen, and so on) produces the hint.
     */
    private ArrayList<SaleDetailView> getListSupplemental(SupplementalInsurance supplementalInsurance) {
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
     * Gathers the twelve base items, five main followed by seven supplemental.
     */
    private ArrayList<SaleDetailView> getListNoBJMP(MainInsurance mainInsurance, SupplementalInsurance supplementalInsurance) {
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
     * Gathers nine BJMP items, main ones first, for testBJMPAndNoBJMP to walk.
     */
    private ArrayList<SaleDetailView> getListBJMP(MainInsuranceBJMP mainInsuranceBJMP, SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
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
     * Gathers the four supplemental BJMP items walked by the two tests that concern them.
     */
    private ArrayList<SaleDetailView> getListSuppleBJMP(SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_suppleBJMP = new ArrayList<SaleDetailView>();
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());
        return list_suppleBJMP;
    }

    /**
     * Each supplemental item depends on one main item: jingshen on sanzhe, and every other one on
     * chesun. Returns a hint for the first checked supplemental item whose main item is unchecked.
     */
    private String testMainAndSupple() {
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());
        // Lookups use the list elements as keys. Both the list and the map keys come from the same
        // holder getters, and the rule depends on every element of mList_supplemental finding its
        // key here.
        for (int i = 0; i < mList_supplemental.size(); i++)
            if (mList_supplemental.get(i).getIsChecked())
                if (!mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked())
                    return "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "的附加险，请投保" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "再选择此险！";
        // Also the result when nothing in the list is checked.
        return NO_PROBLEM;
    }

    /**
     * Stores the BJMP-to-base map in a field instead of a local because
     * testMainAndSupplementalBJMP reuses it to name the supplemental item in its message.
     */
    private String testBJMPAndNoBJMP() {
        bjmpAndNoBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(), mMainInsurance.getChesun_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(), mMainInsurance.getSanzhe_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(), mMainInsurance.getDaoqiang_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(), mMainInsurance.getSiji_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(), mMainInsurance.getChengke_info());
        // Example: chengke_bjmp checked while chengke is unchecked returns a hint carrying
        // chengke's name. If several pairs fail, the first in mList_BJMP order is reported.
        for (int i = 0; i < mList_BJMP.size(); i++)
            if (mList_BJMP.get(i).getIsChecked())
                if (!bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked())
                    return "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "的不计免赔，请投保" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "再选择此险！";
        return NO_PROBLEM;
    }

    /**
     * Fires when a supplemental BJMP item is checked and its main item is checked (sanzhe for
     * jingshen, chesun for the rest), but the supplemental item itself is not. When the main item
     * is unchecked, this test stays silent and the case is left to the other checks.
     */
    private String testMainAndSupplementalBJMP() {
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());
        // Pairs each supplemental BJMP item with the supplemental item it adds to. These are the
        // same pairs bjmpAndNoBJMPHashMap holds for these four keys.
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        // The message takes the supplemental item's name from bjmpAndNoBJMPHashMap and the main
        // item's name from the local map. For huahen_bjmp it names chesun followed by huahen.
        for (int i = 0; i < mList_suppleBJMP.size(); i++)
            if (mList_suppleBJMP.get(i).getIsChecked())
                if (mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked())
                    if (!suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked())
                        return "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的不计免赔，请投保" + mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "再选择此险！";
        return NO_PROBLEM;
    }

    /**
     * Maps each supplemental BJMP item to the items of which at least one must be checked. Huahen,
     * ziran and sheshui each need chesun or their own supplemental item; jingshen needs chesun,
     * sanzhe, siji, chengke or jingshen.
     */
    private String testMainSuppleAndSupplementalBJMP() {
        HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, ArrayList<SaleDetailView>>();
        ArrayList<SaleDetailView> huahenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        huahenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        huahenBJMP_mainAndSupple.add(mSupplementalInsurance.getHuahen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), huahenBJMP_mainAndSupple);
        ArrayList<SaleDetailView> ziranBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        ziranBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        ziranBJMP_mainAndSupple.add(mSupplementalInsurance.getZiran_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), ziranBJMP_mainAndSupple);
        ArrayList<SaleDetailView> sheshuiBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        sheshuiBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        sheshuiBJMP_mainAndSupple.add(mSupplementalInsurance.getSheshui_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), sheshuiBJMP_mainAndSupple);
        ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
        jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), jingshenBJMP_mainAndSupple);
        // The first checked supplemental BJMP item in list order decides the result. If any of its
        // listed items is checked, the method returns NO_PROBLEM at once, so later checked entries
        // are not examined.
        for (int i = 0; i < mList_suppleBJMP.size(); i++)
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size(); j++)
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked())
                        return NO_PROBLEM;
                // Reached only when none of the listed items for that entry is checked. The text
                // is fixed and does not name the entry.
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
            }
        return NO_PROBLEM;
    }

    /**
     * Holds the single main-to-main rule: daoqiang may be chosen only together with chesun.
     * Example: daoqiang checked and chesun unchecked returns the hint with daoqiang's name, while
     * any other combination of these two flags returns NO_PROBLEM.
     */
    private String testMainAndMain() {
        if (mMainInsurance.getDaoqiang_info().getIsChecked() && !mMainInsurance.getChesun_info().getIsChecked())
            return "您要投保" + mMainInsurance.getDaoqiang_info().getName() + ", 必须先投保车辆损失险！";
        return NO_PROBLEM;
    }
}
