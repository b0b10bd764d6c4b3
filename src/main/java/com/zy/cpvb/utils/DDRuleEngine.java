/*
 * Checks a set of ticked car-insurance options against dependency rules and returns either "0000"
 * or a hint message for the first broken rule. runEngine first lets initData copy the isChecked
 * flags for fixed code keys into fresh MainInsurance, MainInsuranceBJMP, SupplementalInsurance and
 * SupplementalInsuranceBJMP objects and group those objects into lists. generateHint then runs
 * four rule checks over those fields and picks one result by a fixed priority. All state lives in
 * fields of one shared instance and is rebuilt on every runEngine call.
 * testMainAndSupplementalBJMP reads the map that testBJMPAndNoBJMP stores, so the latter has to
 * run first.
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
 * 类描述: 险种选择规则引擎
 */

public class DDRuleEngine {

    // 标识无问题
    private static final String NO_PROBLEM = "0000";

    /**
     * The caller's map from option code to its view, kept so the generate methods can read
     * isChecked by code during initData.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;

    /**
     * Each of these is replaced in initData before any rule reads it, so the instances created
     * here are never the ones the tests see.
     */
    private MainInsurance mMainInsurance = new MainInsurance();
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();

    /**
     * Groupings built from the entity fields above. List order decides which broken rule is
     * reported when several apply, because each test returns on its first failure.
     */
    private ArrayList<SaleDetailView> mList_main = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<>();

    /**
     * Filled by testBJMPAndNoBJMP and also read by testMainAndSupplementalBJMP to name the base
     * cover of a supplemental exemption. It is null until testBJMPAndNoBJMP has run once.
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;

    /**
     * A single instance created eagerly. Every call rewrites its fields, so the result of one
     * runEngine call reflects only the map passed to it.
     */
    private static final DDRuleEngine ddRuleEngine = new DDRuleEngine();

    private DDRuleEngine() {
    }

    public static DDRuleEngine getInstance() {
        return ddRuleEngine;
    }

    /**
     * Returns "0000" when every rule passes, otherwise the Chinese hint of the highest-priority
     * failing rule. statusInfo must hold an entry for every code the generate methods read, since
     * a missing key makes get return null and the getIsChecked call on it then throws.
     */
    public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
        initData(statusInfo);

        return generateHint();
    }

    private void initData(HashMap<String, SaleDetailView> statusInfo) {
        mStatusInfo = statusInfo;

        // The entity objects must be built before the lists, because the lists and the rule maps
        // hold references to the very view objects inside these entities.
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

    private String generateHint() {
        String hint = NO_PROBLEM;

        // testBJMPAndNoBJMP is called before testMainAndSupplementalBJMP so that
        // bjmpAndNoBJMPHashMap holds this run's pairs when the latter builds its message.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();
        String hint_MainAndSupple = testMainAndSupple();

        String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();
        String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();

        // Priority, highest first: a supplemental exemption with no related cover at all, then a
        // supplemental exemption whose main cover is taken but whose supplemental is not, then any
        // exemption without its base cover, then a supplemental without its main cover. For
        // example, if the first and last rules both fail, only the first rule's message is
        // returned.
        if (hint_MainSuppleAndSupple.equals(NO_PROBLEM)) {
            if (hint_MainAndSuppleBJMP.equals(NO_PROBLEM)) {
                if (hint_BJMPAndNoBJMP.equals(NO_PROBLEM)) {
                    if (hint_MainAndSupple.equals(NO_PROBLEM)) {
                        hint = NO_PROBLEM;
                    } else {
                        hint = hint_MainAndSupple;
                    }
                } else {
                    hint = hint_BJMPAndNoBJMP;
                }
            } else {
                hint = hint_MainAndSuppleBJMP;
            }
        } else {
            hint = hint_MainSuppleAndSupple;
        }

        return hint;
    }

    private MainInsurance generateMainInsurance() {
        MainInsurance mainInsurance = new MainInsurance();
        // Only the checked state is copied from the caller's entry, so names shown in the hints
        // come from these entity objects, not from statusInfo.
        mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
        mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());
        mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
        mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
        mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());


        return mainInsurance;
    }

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

    private MainInsuranceBJMP generateMainInsuranceBJMP() {
        MainInsuranceBJMP mainInsuranceBJMP = new MainInsuranceBJMP();
        mainInsuranceBJMP.getChesun_bjmp_info().setIsChecked(mStatusInfo.get("036014").getIsChecked());
        mainInsuranceBJMP.getSanzhe_bjmp_info().setIsChecked(mStatusInfo.get("036015").getIsChecked());
        mainInsuranceBJMP.getDaoqiang_bjmp_info().setIsChecked(mStatusInfo.get("036018").getIsChecked());
        mainInsuranceBJMP.getSiji_bjmp_info().setIsChecked(mStatusInfo.get("036016").getIsChecked());
        mainInsuranceBJMP.getChengke_bjmp_info().setIsChecked(mStatusInfo.get("036017").getIsChecked());

        return mainInsuranceBJMP;
    }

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

    private ArrayList<SaleDetailView> getListBJMP(MainInsuranceBJMP mainInsuranceBJMP, SupplementalInsuranceBJMP supplementalInsuranceBJMP) {
        ArrayList<SaleDetailView> list_BJMP = new ArrayList<>();

        // Nine exemption entries in this order, and testBJMPAndNoBJMP reports the first ticked one
        // whose base cover is unticked.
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

        // The order huahen, jingshen, sheshui, ziran fixes which supplemental exemption the two
        // supplemental-exemption tests judge first.
        list_suppleBJMP.add(supplementalInsuranceBJMP.getHuahen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getJingshen_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getSheshui_bjmp_info());
        list_suppleBJMP.add(supplementalInsuranceBJMP.getZiran_bjmp_info());

        return list_suppleBJMP;
    }

    /**
     * 返回：0000是无问题   其他均为有问题
     */
    private String testMainAndSupple() {
        String result;
        // Maps each listed supplemental cover to the main cover it depends on. All six entries
        // point at the chesun entry.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());

        // Walks the supplementals in list order and stops at the first ticked one whose mapped
        // main cover is unticked. For example, huahen ticked with chesun unticked returns a
        // message that names chesun's getName twice.
        for (int i = 0; i < mList_supplemental.size(); i++) {
            if (mList_supplemental.get(i).getIsChecked()) {
                if (!mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked()) {
                    result = "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "的附加险，请投保" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "再选择此险！";
                    return result;
                }
            }
        }
        // Reached only when no ticked supplemental failed the check.
        result = NO_PROBLEM;
        return result;
    }

    /**
     * 投保不计免赔前须先投保对应的险种
     */
    private String testBJMPAndNoBJMP() {
        String result;
        // Built fresh on each call and kept in a field rather than a local, because
        // testMainAndSupplementalBJMP reuses it for the base cover names.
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

        // Every one of the nine exemption entries has a pair here, so the lookup for a ticked one
        // finds its base cover. The first ticked exemption with an unticked base returns the
        // message.
        for (int i = 0; i < mList_BJMP.size(); i++) {
            if (mList_BJMP.get(i).getIsChecked()) {
                if (!bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked()) {
                    result = "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "的不计免赔，请投保" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "再选择此险！";
                    return result;
                }
            }
        }
        result = NO_PROBLEM;
        return result;
    }

    /**
     * 投保附加险的不计免赔时，若已投保对应主险，还需投保该附加险
     */
    private String testMainAndSupplementalBJMP() {
        String result;
        // Links each supplemental exemption to the main cover that has to be ticked for this rule
        // to apply: jingshen's exemption to sanzhe, the other three to chesun.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<>();

        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());

        // Links each supplemental exemption to its own supplemental cover.
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<>();
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());

        // A failure needs all three: the exemption is ticked, its main cover is ticked and its
        // supplemental is unticked. For example, ziran's exemption and chesun ticked with ziran
        // unticked gives a message naming ziran, then chesun, then ziran again. With chesun also
        // unticked this test passes, and the case is caught by testMainSuppleAndSupplementalBJMP
        // instead.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                if (mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                    if (!suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                        // The base cover name is taken from bjmpAndNoBJMPHashMap, which is why
                        // generateHint must call testBJMPAndNoBJMP beforehand.
                        result = "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的不计免赔，请投保" + mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的" + (bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()) + "再选择此险！";
                        return result;
                    }
                }
            }
        }
        result = NO_PROBLEM;
        return result;
    }

    /**
     * 投保附加险的不计免赔时，对应的主险或附加险至少须投保一个
     */
    private String testMainSuppleAndSupplementalBJMP() {
        // For each supplemental exemption, lists the covers of which at least one must be ticked.
        // Jingshen's exemption accepts any of chesun, sanzhe, siji, chengke or jingshen itself;
        // the other three accept chesun or their own supplemental.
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

        // Only the first ticked exemption in mList_suppleBJMP order is judged. The inner loop
        // either returns "0000" on a ticked related cover or falls through to the message, so
        // later exemptions are never reached. For example, jingshen's exemption with only siji
        // ticked passes, while huahen's exemption with neither chesun nor huahen ticked returns
        // the message.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size(); j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked()) {
                        return NO_PROBLEM;
                    }
                }
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";

            }
        }

        // No supplemental exemption is ticked, so this rule has nothing to check.
        return NO_PROBLEM;
    }

}
