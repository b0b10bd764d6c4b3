/*
 * Checks a set of selected insurance options against coverage dependency rules and returns either
 * the sentinel "0000" or one message for the user. A caller gets the single shared instance and
 * passes runEngine a map from code strings to SaleDetailView. initData copies each code's checked
 * flag into fresh MainInsurance, MainInsuranceBJMP, SupplementalInsurance and
 * SupplementalInsuranceBJMP objects, then builds ordered lists from their getters. generateHint
 * runs five rule checks, each mapping a selected view to the view or views it depends on, and
 * picks the highest-priority failure. All working state lives in instance fields that each call
 * reassigns, so results depend only on the latest input.
 */
package com.zy.cpvb.utils;

import com.zy.cpvb.entity.MainInsurance;
import com.zy.cpvb.entity.MainInsuranceBJMP;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SupplementalInsurance;
import com.zy.cpvb.entity.SupplementalInsuranceBJMP;

import java.util.ArrayList;
import java.util.HashMap;

public class PARuleEngine {
    /**
     * Sentinel each rule check returns when it finds nothing wrong; generateHint compares results
     * to it with equals, and any other string is a ready-to-show message.
     */
    private static final String NO_PROBLEM = "0000";
    /**
     * Created eagerly; with the constructor private, getInstance is the only way to reach it, so
     * every caller shares the fields below.
     */
    private final static PARuleEngine paRuleEngine = new PARuleEngine();
    /**
     * Input map from the latest runEngine call, read by the four generate methods.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    private MainInsurance mMainInsurance = new MainInsurance();//主险
    private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();//主险不计免赔
    private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();//附加险
    private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();//附加险不计免赔
    /**
     * Each list is filled from the same getters the test methods use for their map keys, and the
     * rule loops look up each list element in those maps to find its dependency.
     */
    private ArrayList<SaleDetailView> mList_main = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<>();
    /**
     * Nine BJMP views, five main then four supplemental; testBJMPAndNoBJMP scans them in this
     * order, so the first checked one lacking its base decides the message.
     */
    private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<>();
    private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<>();
    /**
     * The four supplemental BJMP views in the order huahen, jingshen, sheshui, ziran; both
     * supplemental-BJMP checks scan in this order.
     */
    private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<>();
    /**
     * Kept as a field rather than a local because testMainAndSupplementalBJMP reads it to build
     * message names after testBJMPAndNoBJMP has filled it.
     */
    private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;

    private PARuleEngine() {
    }


    public static PARuleEngine getInstance() {
        return paRuleEngine;
    }

    /**
     * The returned string is "0000" when no rule is broken, otherwise the single message chosen by
     * generateHint.
     */
    public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
        initData(statusInfo);
        return generateHint();
    }

    private void initData(HashMap<String, SaleDetailView> statusInfo) {
        // mStatusInfo has to be assigned before the generate calls, which read from it; the lists
        // are built after the four objects so they draw on this run's views rather than those from
        // a previous run or the field initializers.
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

    private String generateHint() {
        // testBJMPAndNoBJMP has to run before testMainAndSupplementalBJMP because it rebuilds
        // bjmpAndNoBJMPHashMap, which the later check uses for its message.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();//不计免赔和对应的险种
        String hint_MainAndSupple = testMainAndSupple();//附加险和主险
        String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();//附加险不计免赔和主险/附加险
        String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();//附加险不计免赔和主险/附加险
        String hint_MainAndMain = testMainAndMain();//主险覆盖关系
        // All five checks run first, then the first non-"0000" result in this order wins:
        // testMainSuppleAndSupplementalBJMP, testMainAndSupplementalBJMP, testBJMPAndNoBJMP,
        // testMainAndSupple, testMainAndMain. For example, with daoqiang and huahen checked and
        // chesun unchecked, both testMainAndSupple and testMainAndMain fail, and the huahen
        // message about chesun is returned.
        if (!hint_MainSuppleAndSupple.equals(NO_PROBLEM)) {
            hint_MainAndMain = hint_MainSuppleAndSupple;
        } else {
            if (!hint_MainAndSuppleBJMP.equals(NO_PROBLEM)) {
                hint_MainAndMain = hint_MainAndSuppleBJMP;
            } else {
                if (!hint_BJMPAndNoBJMP.equals(NO_PROBLEM)) {
                    hint_MainAndMain = hint_BJMPAndNoBJMP;
                } else {
                    if (!hint_MainAndSupple.equals(NO_PROBLEM)) {
                        hint_MainAndMain = hint_MainAndSupple;
                    } else {
                        if (!hint_MainAndMain.equals(NO_PROBLEM)) {
                            hint_MainAndMain = hint_MainAndMain;
                        } else {
                            hint_MainAndMain = NO_PROBLEM;
                        }
                    }
                }
            }
        }
        return hint_MainAndMain;
    }

    /**
     * Only the checked flag of each input view is copied; other data used later, such as getName
     * in messages, comes from the new object. Each code key must be present in mStatusInfo, since
     * a missing key makes get return null and the chained getIsChecked call throw a
     * NullPointerException.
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
     * Same copying scheme as generateMainInsurance, applied to the seven supplemental views.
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
     * Same copying scheme, applied to the five main BJMP views.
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
     * Same copying scheme, applied to the four supplemental BJMP views; all four generate methods
     * together need 21 keys in the input map.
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
     * Sets the scan order for testMainAndSupple: with jingshen checked and sanzhe unchecked, and
     * huahen checked and chesun unchecked, the chesun message is returned because huahen comes
     * first.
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
     * 附加险和主险对齐关系
     */
    private String testMainAndSupple() {
        // Each supplemental view maps to the main view it needs: jingshen needs sanzhe, and the
        // other six need chesun.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<>();
        mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
        mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());
        // Returns at the first checked supplemental whose main view is unchecked, naming that main
        // view twice in the message; unchecked supplementals are never tested.
        for (int i = 0; i < mList_supplemental.size(); i++) {
            if (mList_supplemental.get(i).getIsChecked()) {
                if (!mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked()) {
                    return "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "的附加险，请投保" +
                            mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "再选择此险！";
                }
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 不计免赔和对应险种对齐
     */
    private String testBJMPAndNoBJMP() {
        // Nine pairs, each BJMP view to its base view; rebuilt on every call so the keys and
        // values come from this run's objects.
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
        // Example: chesun_bjmp checked with chesun unchecked returns a message built from chesun's
        // name, while a checked base with an unchecked BJMP passes.
        for (int i = 0; i < mList_BJMP.size(); i++) {
            if (mList_BJMP.get(i).getIsChecked()) {
                if (!bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked()) {
                    return "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "的不计免赔，请投保" +
                            bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "再选择此险！";
                }
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 附加险不计免赔与主险/附加险对齐关系
     */
    private String testMainAndSupplementalBJMP() {
        // Two maps over the same four keys: the first gives the main view each supplemental BJMP
        // depends on (jingshen_bjmp to sanzhe, the others to chesun), the second its own base
        // supplemental.
        HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<>();
        HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<>();
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
        mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
        suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                // Fails only when the main view is checked but the base supplemental is not; with
                // the main view unchecked this check passes and the case is left to the other
                // checks. Example: ziran_bjmp and chesun checked with ziran unchecked yields a
                // message naming ziran, then chesun, then ziran.
                if (mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked() && !suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked()) {
                    // bjmpAndNoBJMPHashMap maps these four keys to the same base views as
                    // suppleAndSuppleBJMPHashMap, so the names shown match the base that failed
                    // the test above.
                    return "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的不计免赔，请投保" +
                            mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "的" +
                            bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "再选择此险！";
                }
            }
        }
        return NO_PROBLEM;
    }

    /**
     * 附加险不计免赔与主险/附加险对齐关系，只判断第一个已选的附加险不计免赔
     */
    private String testMainSuppleAndSupplementalBJMP() {
        // Each supplemental BJMP maps to a list of views, any one of which being checked satisfies
        // it: chesun plus the matching base for huahen, ziran and sheshui, and chesun, sanzhe,
        // siji, chengke plus jingshen for jingshen_bjmp.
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
        // Both branches return, so only the first checked BJMP in list order is examined. Example:
        // with huahen_bjmp unchecked and jingshen_bjmp and siji checked, this returns "0000"
        // without looking at sheshui_bjmp or ziran_bjmp, even if those have no checked partner.
        for (int i = 0; i < mList_suppleBJMP.size(); i++) {
            if (mList_suppleBJMP.get(i).getIsChecked()) {
                for (int j = 0; j < mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size(); j++) {
                    if (mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked()) {
                        return NO_PROBLEM;
                    }
                }
                // Reached when no view in the first checked BJMP's list is checked; the text is
                // the same whichever of the four keys triggered it.
                return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
            }
        }
        // Also the result when no supplemental BJMP is checked at all.
        return NO_PROBLEM;
    }

    /**
     * 主险与主险之间的对齐关系
     */
    private String testMainAndMain() {
        // The only rule between main views: daoqiang requires chesun, and the message is built
        // from daoqiang's name.
        if (mMainInsurance.getDaoqiang_info().getIsChecked()) {
            if (!mMainInsurance.getChesun_info().getIsChecked()) {
                return "您要投保" + mMainInsurance.getDaoqiang_info().getName() + ", 必须先投保车辆损失险！";
            }
        }
        return NO_PROBLEM;
    }
}
