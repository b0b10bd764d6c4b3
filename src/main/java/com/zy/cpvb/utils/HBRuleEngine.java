/*
 * Checks one set of insurance selections against four dependency rules and returns either the
 * no-conflict code "0000" or a Chinese hint message. runEngine first copies each item's checked
 * flag from the caller's map into fresh main, supplemental, main BJMP and supplemental BJMP entity
 * objects. It then groups the items from those objects into lists, and the rule tests build maps
 * keyed on the same items. All of this state lives in fields of one shared instance and is
 * overwritten on every call. Call order matters: testBJMPAndNoBJMP fills a field map that
 * testMainAndSupplementalBJMP later reads, and generateHint decides which failing rule's message
 * is returned.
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
 * 目前采用的是解释驱动引擎，没有使用Rete算法
 */
public class HBRuleEngine {
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach the engine, so every caller shares these fields.
     */
    private final static HBRuleEngine hbRuleEngine = new HBRuleEngine();
    /**
     * Returned by each rule test and by runEngine when no rule fails; callers must compare the
     * result against this exact string to tell success from a hint message.
     */
    private static final String NO_PROBLEM = "0000";                  //表示没有任何冲突

    /**
     * Holds the map from the most recent runEngine call. The generate methods read it by
     * six-character code keys, and every such key must be present: HashMap.get returns null for a
     * missing key, and the chained getIsChecked call then throws NullPointerException.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;    // 记录所有险种的状态：是否被选定
    /**
     * These initial objects are replaced in every initData call, so they only matter before the
     * first run.
     */
    private MainInsurance mMainInsurance = new MainInsurance();    //MainInsurance的实体类，包括主险的一些基本信息
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
    private ArrayList<SaleDetailView> mList_main = new ArrayList<>();// 主险的汇总链表
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<>();//附加险链表
    /**
     * Holds the nine BJMP items, main ones first; testBJMPAndNoBJMP walks them in this order, so
     * the first violating item decides the message.
     */
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<>();//所有不计免赔链表集合
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<>();//除去不计免赔的其它险的总集合
    /**
     * Holds the four supplemental BJMP items in the order huahen, jingshen, sheshui, ziran, which
     * is the order rules 3 and 4 examine them.
     */
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<>();//不计免赔的附加险结合
    /**
     * A field rather than a local because testMainAndSupplementalBJMP reads it to name the
     * supplemental item; it is only valid after testBJMPAndNoBJMP has run in the same call.
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;   //记录不计免赔险与对应险种的对应关系


    private HBRuleEngine() {
    }

    public static HBRuleEngine getInstance() {
        return hbRuleEngine;
    }

    /**
     * 接收页面中所有险种的选定情况
     * 再将所有信息初始化,进行后续的检测
     * 最后再返回出来此次的选择是否有冲突
     */
    public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
        // initData must come first because every test reads the entity and list fields it sets.
        initData(statusInfo);
        return generateHint();
    }

    private void initData(HashMap<String, SaleDetailView> statusInfo) {
        //检测条件是与险种状态相关，所以先将其初始化
        mStatusInfo = statusInfo;
        //将所有险种的状态都转变成相应的实体类对象，简化数据
        mMainInsurance = generateMainInsurance();
        // The four entity objects are built before any list, because each list is filled from
        // their getters.
        mMainInsuranceBJMP = generateMainInsuranceBJMP();
        mSupplementalInsurance = generateSupplementalInsurance();
        mSupplementalInsuranceBJMP = generateSupplementalInsuranceBJMP();
        //获得主险、所有附加险、不计免赔险的链表集合
        mList_main = getListMain(mMainInsurance);
        mList_supplemental = getListSupplemental(mSupplementalInsurance);
        mList_BJMP = getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
        mList_NoBJMP = getListNoBJMP(mMainInsurance, mSupplementalInsurance);
        mList_suppleBJMP = getListSuppleBJMP(mSupplementalInsuranceBJMP);
    }

    /**
     * Runs all four tests, then returns by priority: rule 4, then rule 3, then rule 2, then rule
     * 1. For example, if a supplemental BJMP item is checked while none of its related items are,
     * rule 4's message wins even when rule 1 also fails.
     */
    private String generateHint() {
        String hint_BJMPAndNoBJMP, hint_MainAndSupple,
                hint_MainAndSuppleBJMP, hint_MainSuppleAndSupple;
        //进行各种规则的测试
        hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();
        hint_MainAndSupple = testMainAndSupple();
        hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();
        hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();
        //返回提示消息
        //判断是否弹出不计免赔附加险对应险种均未被选中提示
        if (hint_MainSuppleAndSupple.equals(NO_PROBLEM)) {
            //判断是否弹出主险对应附加的不计免赔未选中提示
            if (hint_MainAndSuppleBJMP.equals(NO_PROBLEM)) {
                //判断是否弹出不计免赔险对应险种未被选中提示
                if (hint_BJMPAndNoBJMP.equals(NO_PROBLEM)) {
                    //判断是否弹出附加险对应主险未被选中提示
                    return hint_MainAndSupple.equals(NO_PROBLEM) ? NO_PROBLEM : hint_MainAndSupple;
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
     * Copies only the checked flag of each of the five main items from the status entry under its
     * code.
     */
    private MainInsurance generateMainInsurance() {
        MainInsurance mainInsurance = new MainInsurance();
        mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());
        mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());
        return mainInsurance;
    }

    /**
     * Same copying for the seven supplemental items; any missing code in the map stops the run
     * with an exception.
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
     * Copies the flags of the five main BJMP items.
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
     * Copies the flags of the four supplemental BJMP items.
     */
    private SupplementalInsuranceBJMP generateSupplementalInsuranceBJMP() {
        SupplementalInsuranceBJMP supplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
        supplementalInsuranceBJMP.getHuahen_bjmp_info().setIsChecked(mStatusInfo.get("036023").getIsChecked());
        supplementalInsuranceBJMP.getJingshen_bjmp_info().setIsChecked(mStatusInfo.get("036037").getIsChecked());
        supplementalInsuranceBJMP.getSheshui_bjmp_info().setIsChecked(mStatusInfo.get("036025").getIsChecked());
        supplementalInsuranceBJMP.getZiran_bjmp_info().setIsChecked(mStatusInfo.get("036019").getIsChecked());
        return supplementalInsuranceBJMP;
    }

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
     * The order huahen, jingshen, sheshui, ziran, boli, zhiding, teyue decides which violation
     * rule 1 reports first.
     */
    private ArrayList<SaleDetailView> getListSupplemental(SupplementalInsurance supplementalInsurance) {
        ArrayList<SaleDetailView> list_supplemental = new ArrayList<>();
        list_supplemental.add(supplementalInsurance.getHuahen_info());
        list_supplemental.add(supplementalInsurance.getJingshen_info());
        list_supplemental.add(supplementalInsurance.getSheshui_info());
        list_supplemental.add(supplementalInsurance.getZiran_info());
        list_supplemental.add(supplementalInsurance.getBoli_info());
        list_supplemental.add(supplementalInsurance.getZhiding_info());
        list_supplemental.add(supplementalInsurance.getTeyue_info());
        return list_supplemental;
    }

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
     * Five main BJMP items followed by four supplemental ones, nine in all.
     */
    private ArrayList<SaleDetailView> getListBJMP(MainInsuranceBJMP mainInsuranceBJMP, SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_BJMP = new ArrayList<>();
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

    private ArrayList<SaleDetailView> getListSuppleBJMP(SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_suppleBJMP = new ArrayList<>();
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());
        return list_suppleBJMP;
    }

    /**
     * 规则1：附加险必须对应主险也被选中，否则应弹出提示消息。
     */
    private String testMainAndSupple() {

        // Maps each supplemental item to the main item it depends on: jingshen needs sanzhe, and
        // the other six all need chesun.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());
        // Stops at the first checked supplemental item whose main item is unchecked. For example,
        // with huahen and jingshen checked but chesun and sanzhe both unchecked, huahen comes
        // first, so the message names chesun.
        for (int i = 0; i < mList_supplemental.size(); i++) {
            if (mList_supplemental.get(i).getIsChecked()
                    && !mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked())
                return "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName()
                        + "的附加险，请投保" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName()
                        + "再选择此险！";
        }
        // Reached only when every checked supplemental item has its main item checked, including
        // when nothing is checked.
        return NO_PROBLEM;
    }

    /**
     * 规则2：不计免赔险必须对应的险种也被选中。否则提示
     */
    private String testBJMPAndNoBJMP() {
        //bjmpAndNoBJMPHashMap是不计免赔险与对应险种的对应关系
        bjmpAndNoBJMPHashMap = new HashMap<>();
        // Pairs each of the nine BJMP items with its own base item, whether supplemental or main.
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(), mMainInsurance.getChesun_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(), mMainInsurance.getSanzhe_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(), mMainInsurance.getDaoqiang_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(), mMainInsurance.getSiji_info());
        bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(), mMainInsurance.getChengke_info());
        // A checked BJMP item whose base item is unchecked returns a message naming that base item
        // twice; unchecked BJMP items are never flagged.
        for (int i = 0; i < mList_BJMP.size(); i++) {
            if (mList_BJMP.get(i).getIsChecked()
                    && !bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked())
                return "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName()
                        + "的不计免赔，请投保" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName()
                        + "再选择此险！";
        }
        return NO_PROBLEM;
    }

    /**
     * 规则3：已投保主险但未投保相应附加险时，不能投保该附加险的不计免赔。否则提示
     */
    private String testMainAndSupplementalBJMP() {
        //表示不计免赔险与相应主险的对应关系
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<>();
        // Maps each supplemental BJMP item to its main item, with jingshen going to sanzhe and the
        // rest to chesun.
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());

        //表示不计免赔险与相应附加险的对应关系
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<>();
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());

        // Flags a BJMP item only when it is checked, its main item is checked, and its
        // supplemental item is unchecked. If the main item is unchecked, this rule passes and rule
        // 4 or rule 2 covers the case.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()
                    && mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()
                    && !suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                // Takes the supplemental item's name from the rule 2 map, which gives the same
                // item as suppleAndSuppleBJMPHashMap. For example, jingshen BJMP checked with
                // sanzhe checked and jingshen unchecked yields a message naming jingshen, then
                // sanzhe's jingshen.
                return "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
                        + "的不计免赔，请投保" + mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
                        + "的" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
                        + "再选择此险！";
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 规则4：选中的不计免赔附加险，其对应的主险和附加险一个都没有选中时，不能投保。
     */
    private String testMainSuppleAndSupplementalBJMP() {

        // Each supplemental BJMP item maps to the group of items it can rely on; at least one must
        // be checked.
        HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap = new HashMap<>();
        //mainSuppleAndSuppleBJMPHashMap表明不计附加险和对应主险、附加险之间的对应关系
        //对应险种中至少有一个投保才能投保该不计附加险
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

        // The jingshen BJMP group is wider, with four main items plus jingshen itself, so checking
        // sanzhe alone is enough to pass.
        ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple = new ArrayList<>();
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
        jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
        jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
        mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), jingshenBJMP_mainAndSupple);

        //以第一个选中的不计免赔附加险为准：对应险种中有一个已选中即通过，否则提示
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            // Only the first checked item in mList_suppleBJMP order is examined; the method
            // returns from within this branch either way.
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size(); j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked()) {
                        return NO_PROBLEM;
                    }
                }
                // The same text is returned whichever BJMP item failed.
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
            }
        }
        return NO_PROBLEM;
    }
}
