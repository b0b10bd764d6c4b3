/*
 * Checks a set of insurance product selections against dependency rules and returns either the
 * sentinel "0000" or one hint for the first rule that is broken. runEngine copies the isChecked
 * flags from the caller's code-keyed map into four grouping entities and builds ordered lists of
 * their items. It then runs four tests, each pairing a dependent item with the items it needs and
 * scanning a list in a fixed order. All of this is held in instance fields of one shared instance,
 * and every runEngine call rebuilds them. The tests read only what initData filled in, and one
 * test reads a map that another test builds, so call order matters.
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
 * Only one instance exists, created eagerly in ygRuleEngine and reached through getInstance, so
 * every field below is state shared by all callers and overwritten by each runEngine call.
 */
public class YGRuleEngine {
    private static final YGRuleEngine ygRuleEngine = new YGRuleEngine();
    /**
     * Every test returns this sentinel when its rule holds, and generateHint compares each result
     * to it with equals to decide whether that test produced a hint.
     */
    private static final String NO_PROBLEM = "0000";

    /**
     * Kept by reference from the last runEngine call. It must hold an entry for every product code
     * the generate methods read, because HashMap.get returns null for a missing code and the
     * getIsChecked call that follows then throws a NullPointerException.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    private MainInsurance mMainInsurance = new MainInsurance(); //主险
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP(); //主险不计免赔
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance(); //附加险
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP(); //附加险不计免赔
    private ArrayList<SaleDetailView> mList_main = new ArrayList<>(); //辅助-主险列表
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<>(); //辅助-附加险列表
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<>(); //辅助-不计免赔列表
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<>(); //辅助-非不计免赔列表
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<>(); //辅助-附加险不计免赔列表
    /**
     * Filled by testBJMPAndNoBJMP and read later by testMainAndSupplementalBJMP to build its hint
     * text. It is a field rather than a local for that reason, and it stays null until
     * testBJMPAndNoBJMP first runs on this instance.
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;

    private YGRuleEngine() {

    }

    public static YGRuleEngine getInstance() {
        return ygRuleEngine;
    }

    /**
     * 根据产品选择状态运行规则，生成提示语。
     *
     * @param statusInfo 产品编号到选择状态的哈希表
     * @return 提示语，无问题时为"0000"
     */
    public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
        // initData must come first because generateHint reads only the fields it fills. Without it
        // the tests would see the previous call's selections, or, on first use, empty lists on
        // which every test returns NO_PROBLEM.
        initData(statusInfo);

        return generateHint();
    }

    /**
     * 初始化数据
     *
     * @param statusInfo 哈希表
     */
    private void initData(HashMap<String, SaleDetailView> statusInfo) {
        mStatusInfo = statusInfo;

        // Each generate method creates a fresh entity and sets only isChecked from the map. Any
        // other item data used later, such as the name read by getName in hints, comes from the
        // entity itself and not from statusInfo.
        mMainInsurance = generateMainInsurance();
        mMainInsuranceBJMP = generateMainInsuranceBJMP();
        mSupplementalInsurance = generateSupplementalInsurance();
        mSupplementalInsuranceBJMP = generateSupplementalInsuranceBJMP();

        // The lists hold the items returned by the entity getters. The tests then use these list
        // elements as keys into maps built from the same getters, so every lookup depends on
        // SaleDetailView equality between the two.
        mList_main = getListMain(mMainInsurance);
        mList_supplemental = getListSupplemental(mSupplementalInsurance);
        mList_BJMP = getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
        mList_NoBJMP = getListNoBJMP(mMainInsurance, mSupplementalInsurance);
        mList_suppleBJMP = getListSuppleBJMP(mSupplementalInsuranceBJMP);
    }

    /**
     * 生成对应规则的提示
     *
     * @return 提示语
     */
    private String generateHint() {
        // All four tests run before any result is inspected. testBJMPAndNoBJMP must stay ahead of
        // testMainAndSupplementalBJMP, which builds its hint from bjmpAndNoBJMPHashMap. If the
        // order were swapped, the first call would hit a null map when that hint fires, and later
        // calls would look up the new items in a map keyed by the previous call's entities.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP(); //测试 主险附加险及不计免赔险
        String hint_MainAndSupple = testMainAndSupple(); //测试 附加险属于哪个主险
        String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP(); //不计免赔险属于哪个附加险
        String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();

        // Priority runs opposite to the order of computation: the last computed test wins, then
        // the third, then the first, then the second. Example: with huahen_bjmp (036023) and
        // chesun (036001) checked and huahen (036013) unchecked, testMainSuppleAndSupplementalBJMP
        // passes because chesun is checked. The hint from testMainAndSupplementalBJMP is then
        // returned, even though testBJMPAndNoBJMP would also flag huahen_bjmp.
        if (hint_MainSuppleAndSupple.equals(NO_PROBLEM)) {
            if (hint_MainAndSuppleBJMP.equals(NO_PROBLEM)) {
                if (hint_BJMPAndNoBJMP.equals(NO_PROBLEM)) {
                    if (hint_MainAndSupple.equals(NO_PROBLEM)) {
                        return NO_PROBLEM;
                    } else {
                        return hint_MainAndSupple;
                    }
                } else {
                    return hint_BJMPAndNoBJMP;
                }
            } else {
                return hint_MainAndSuppleBJMP;
            }
        } else {
            return hint_MainSuppleAndSupple;
        }
    }

    /**
     * 填充主险状态信息实体
     *
     * @return MainInsurance实体
     */
    private MainInsurance generateMainInsurance() {
        MainInsurance mainInsurance = new MainInsurance();
        // Each product code sets the flag of exactly one item. Changing a code here changes which
        // selection every rule below sees for that item.
        mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());


        mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());
        return mainInsurance;
    }

    /**
     * 填充附加险状态信息实体
     *
     * @return SupplementalInsurance实体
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
     * 填充主险不计免状态信息实体
     *
     * @return MainInsuranceBJMP实体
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
     * 填充附加险不计免状态信息实体
     *
     * @return SupplementalInsuranceBJMP实体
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
     * 生成主险选择状态列表（按原规则赋值的）
     *
     * @param mainInsurance 填充好状态的主险实体
     * @return 主险链表
     */
    private ArrayList<SaleDetailView> getListMain(MainInsurance mainInsurance) {
        ArrayList<SaleDetailView> list_main = new ArrayList<>();

        list_main.add(mainInsurance.getChesun_info());
        list_main.add(mainInsurance.getSanzhe_info());
        list_main.add(mainInsurance.getDaoqiang_info());
        list_main.add(mainInsurance.getSiji_info());
        list_main.add(mainInsurance.getChengke_info());

        return list_main;
    }

    /**
     * 生成附加险选择状态列表（按原规则赋值的）
     *
     * @param supplementalInsurance 填充好状态的附加险实体
     * @return 附加险链表
     */
    private ArrayList<SaleDetailView> getListSupplemental(SupplementalInsurance supplementalInsurance) {
        ArrayList<SaleDetailView> list_supplemental = new ArrayList<>();

        // This order decides which hint testMainAndSupple returns when several supplemental items
        // are flagged at once: huahen is scanned first and teyue last.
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
     * 生成主险及附加险（非不计免赔）选择状态列表（按原规则赋值的）
     *
     * @param mainInsurance        填充好状态的主险实体
     * @param supplementalInsurance 填充好状态的附加险实体
     * @return 非不计免赔链表
     */
    private ArrayList<SaleDetailView> getListNoBJMP(MainInsurance mainInsurance, SupplementalInsurance supplementalInsurance) {
        ArrayList<SaleDetailView> list_noBJMP = new ArrayList<>();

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
     * 生成不计免赔选择状态列表（按原规则赋值的）
     *
     * @param mainInsuranceBJMP        填充好状态的主险不计免赔实体
     * @param supplementalInsuranceBJMP 填充好状态的附加险不计免赔实体
     * @return 不计免赔链表
     */
    private ArrayList<SaleDetailView> getListBJMP(MainInsuranceBJMP mainInsuranceBJMP, SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_BJMP = new ArrayList<>();

        // Main-risk BJMP items come before supplemental ones, so testBJMPAndNoBJMP reports an
        // unmet main-risk BJMP ahead of any supplemental BJMP.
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
     * 生成附加险不计免赔选择状态列表（按原规则赋值的）
     *
     * @param supplementalInsuranceBJMP 填充好状态的附加险不计免赔实体
     * @return 附加险不计免赔链表
     */
    private ArrayList<SaleDetailView> getListSuppleBJMP(SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_suppleBJMP = new ArrayList<>();

        // The order is huahen, jingshen, sheshui, ziran. testMainSuppleAndSupplementalBJMP
        // examines only the first checked entry in this order.
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());

        return list_suppleBJMP;
    }

    /**
     * 测试主险和附加险
     * @return 提示语
     */
    private String testMainAndSupple() {
        String hint;
        // Each supplemental item maps to the one main item it requires: jingshen needs sanzhe, and
        // the other six all need chesun.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());
        for (int i = 0; i < mList_supplemental.size(); i++) {
            // The scan stops at the first checked supplemental item whose required main item is
            // unchecked. Example: huahen checked with chesun unchecked gives "此险为" plus chesun's
            // name, then "的附加险，请投保", chesun's name again, and "再选择此险！".
            if (mList_supplemental.get(i).getIsChecked() && !mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked()) {
                hint = "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "的附加险，请投保" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "再选择此险！";
                return hint;
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 测试主险附加险及不计免赔险
     * @return 提示语
     */
    private String testBJMPAndNoBJMP() {
        String hint;
        // Each of the nine BJMP items maps to the non-BJMP item it extends, covering five main
        // items and four supplemental ones. The map is rebuilt into the field on every call so
        // testMainAndSupplementalBJMP sees the current entities.
        bjmpAndNoBJMPHashMap = new HashMap<>();
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());

        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(), mMainInsurance.getChesun_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(), mMainInsurance.getSanzhe_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(), mMainInsurance.getDaoqiang_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(), mMainInsurance.getSiji_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(), mMainInsurance.getChengke_info());
        for (int i = 0; i < mList_BJMP.size(); i++) {
            // The first checked BJMP item whose base item is unchecked produces the hint. Example:
            // siji_bjmp (036016) checked with siji (036003) unchecked returns a hint that names
            // siji's item twice.
            if (mList_BJMP.get(i).getIsChecked() && !bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked()) {
                hint = "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "的不计免赔，请投保" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "再选择此险！";
                return hint;
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 测试主险、附加险和不计免赔险
     * @return 提示语
     */
    private String testMainAndSupplementalBJMP() {
        String hint;
        // The first map gives the main item each supplemental BJMP ultimately depends on:
        // jingshen_bjmp needs sanzhe, and the other three need chesun. The second map gives the
        // supplemental item each one extends.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<>();
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<>();
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            // This rule fires only when the main item is checked but the supplemental base is not,
            // so the hint can tell the user to add the base under a main item they already hold.
            // Example: jingshen_bjmp checked, sanzhe checked and jingshen unchecked fires on
            // jingshen_bjmp.
            if (mList_suppleBJMP.get(i).getIsChecked() && mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked() && !suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                // The base name comes from bjmpAndNoBJMPHashMap. For these four keys it points to
                // the same base items as suppleAndSuppleBJMPHashMap, so the text reads
                // "此险为<base>的不计免赔，请投保<main>的<base>再选择此险！".
                hint = "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的不计免赔，请投保" + mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "再选择此险！";
                return hint;
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 测试主险、附加险和不计免赔险
     * @return 提示语
     */
    private String testMainSuppleAndSupplementalBJMP() {
        // Each supplemental BJMP maps to a list of items, any one of which being checked satisfies
        // the rule. huahen_bjmp, ziran_bjmp and sheshui_bjmp list chesun plus their own base.
        // jingshen_bjmp lists chesun, sanzhe, siji, chengke and jingshen.
        HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap = new HashMap<>();
        ArrayList<SaleDetailView> huahenBJMP_mainAndSupple = new ArrayList<>();
        huahenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        huahenBJMP_mainAndSupple.add(mSupplementalInsurance.getHuahen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), huahenBJMP_mainAndSupple);

        ArrayList<SaleDetailView> ziranBJMP_mainAndSupple = new ArrayList<>();
        ziranBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        ziranBJMP_mainAndSupple.add(mSupplementalInsurance.getZiran_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), ziranBJMP_mainAndSupple);

        ArrayList<SaleDetailView> sheshuiBJMP_mainAndSupple = new ArrayList<>();
        sheshuiBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        sheshuiBJMP_mainAndSupple.add(mSupplementalInsurance.getSheshui_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), sheshuiBJMP_mainAndSupple);

        ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple = new ArrayList<>();
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
        jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), jingshenBJMP_mainAndSupple);

        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            // Only the first checked entry decides the result. One checked item in its list
            // returns NO_PROBLEM at once, without looking at later entries, and no checked item
            // returns the fixed message. Example: huahen_bjmp checked with both chesun and huahen
            // unchecked gives the fixed message, while also checking huahen alone makes it pass.
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size(); j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked())
                        return NO_PROBLEM;
                }
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
            }
        }
        return NO_PROBLEM;
    }
}
