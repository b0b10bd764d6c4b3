/*
 * Checks a set of insurance selections, given as a map from code strings to SaleDetailView,
 * against dependency rules and returns either the pass code "0000" or one rule message. runEngine
 * first copies the isChecked flag of twenty-one codes into freshly built MainInsurance,
 * SupplementalInsurance and their BJMP counterparts, and builds ordered lists from those same
 * objects. generateHint then runs four rule checks over them and picks one result by fixed
 * priority. All working objects live in fields of one shared instance and are rebuilt on every
 * runEngine call. testBJMPAndNoBJMP fills a field map that testMainAndSupplementalBJMP later reads
 * for message names.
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
 * 效验算法
 */
public class TARuleEngine {
	/**
	 * Single shared instance; with the constructor private, getInstance is the only way to reach
	 * it.
	 */
	private static final TARuleEngine taRuleEngine = new TARuleEngine();
	/**
	 * These initial objects and the initial lists below are replaced by initData on every call,
	 * and the checks read only the replacements.
	 */
	private MainInsurance mMainInsurance = new MainInsurance();
	private MainInsuranceBJMP mMainInsuranceBJMP = new MainInsuranceBJMP();
	private SupplementalInsurance mSupplementalInsurance = new SupplementalInsurance();
	private SupplementalInsuranceBJMP mSupplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
	/**
	 * Input of the latest runEngine call; every generate method looks its codes up here.
	 */
	private HashMap<String, SaleDetailView> mStatusInfo;

	private ArrayList<SaleDetailView> mList_main = new ArrayList<SaleDetailView>();
	private ArrayList<SaleDetailView> mList_supplemental = new ArrayList<SaleDetailView>();

	/**
	 * Built by testBJMPAndNoBJMP and read afterwards by testMainAndSupplementalBJMP for names, so
	 * it stays null until the first check of a run has executed.
	 */
	private HashMap<SaleDetailView, SaleDetailView> bjmpAndNoBJMPHashMap;//不计免赔和对应商业险Map
	private ArrayList<SaleDetailView> mList_BJMP = new ArrayList<SaleDetailView>();//不计免赔List

	private ArrayList<SaleDetailView> mList_NoBJMP = new ArrayList<SaleDetailView>();//除不计免赔所有险List

	private ArrayList<SaleDetailView> mList_suppleBJMP = new ArrayList<SaleDetailView>();//附加险不计免赔List

	/**
	 * Returned by each check on success; generateHint compares with equals, so any other string
	 * counts as a failure message.
	 */
	private static final String NO_PROBLEM = "0000";//无问题，可以提交

	private TARuleEngine() {

	}

	public static TARuleEngine getInstance() {
		return taRuleEngine;
	}

	/**
	 * Returns "0000" when all four checks pass, otherwise exactly one failure message. statusInfo
	 * must hold all twenty-one codes read by the generate methods, each with a non-null value, or
	 * the first missing one ends in a NullPointerException.
	 */
	public String runEngine(HashMap<String, SaleDetailView> statusInfo) {
		initData(statusInfo);
		return generateHint();
	}

	/*
	 * 初始化数据
	 */
	private void initData(HashMap<String, SaleDetailView> statusInfo) {

		mStatusInfo = statusInfo;
		// Only the checked flag is copied from the input; the names later shown in messages come
		// from the objects these methods create.
		mMainInsurance = generateMainInsurance();
		mMainInsuranceBJMP = generateMainInsuranceBJMP();
		mSupplementalInsurance = generateSupplementalInsurance();
		mSupplementalInsuranceBJMP = generateSupplementalInsuranceBJMP();

		// The lists hold the same instances as the objects above, which is what lets the checks
		// use list items as keys into maps built from those objects.
		mList_main = getListMain(mMainInsurance);
		mList_supplemental = getListSupplemental(mSupplementalInsurance);
		// This list order decides which failure testBJMPAndNoBJMP reports first: the five main
		// BJMP items, then huahen, jingshen, sheshui, ziran.
		mList_BJMP = getListBJMP(mMainInsuranceBJMP, mSupplementalInsuranceBJMP);
		mList_NoBJMP = getListNoBJMP(mMainInsurance, mSupplementalInsurance);
		mList_suppleBJMP = getListSuppleBJMP(mSupplementalInsuranceBJMP);

	}

	private String generateHint() {
		String hint="";
        // All four checks always run; this one must stay before testMainAndSupplementalBJMP
        // because it rebuilds the map that check reads.
        String hint_BJMPAndNoBJMP = testBJMPAndNoBJMP();//不计免赔与商业险关系检测
		String hint_MainAndSupple = testMainAndSupple();//主险与附加险关系检测
		String hint_MainAndSuppleBJMP = testMainAndSupplementalBJMP();//主险与附加险的不计免赔关系检测
		String hint_MainSuppleAndSupple = testMainSuppleAndSupplementalBJMP();//主险附加险与附加险的不计免赔关系检测

		// Priority runs testMainSuppleAndSupplementalBJMP, testMainAndSupplementalBJMP,
		// testBJMPAndNoBJMP, then testMainAndSupple. Example: huahen BJMP checked with chesun and
		// huahen unchecked fails both testBJMPAndNoBJMP and testMainSuppleAndSupplementalBJMP, and
		// only the latter's message is returned.
		if(hint_MainSuppleAndSupple.equals(NO_PROBLEM)){
			if(hint_MainAndSuppleBJMP.equals(NO_PROBLEM)){
				if(hint_BJMPAndNoBJMP.equals(NO_PROBLEM)){
					if(hint_MainAndSupple.equals(NO_PROBLEM)){
						hint=NO_PROBLEM;//所有效验验证通过，无问题
					}else{
						hint=hint_MainAndSupple;
					}
				}else{
					hint=hint_BJMPAndNoBJMP;
				}
			}else{
				hint=hint_MainAndSuppleBJMP;
			}
		}else{
			hint=hint_MainSuppleAndSupple;
		}

		return hint;
	}

	/*
	 * 主险字段对应
	 */
	private MainInsurance generateMainInsurance() {
		MainInsurance mainInsurance = new MainInsurance();
		// Each lookup assumes the code is present; a missing code yields null and the getIsChecked
		// call throws.
		mainInsurance.getChesun_info().setIsChecked(mStatusInfo.get("036001").getIsChecked());
		mainInsurance.getSanzhe_info().setIsChecked(mStatusInfo.get("036002").getIsChecked());
		mainInsurance.getDaoqiang_info().setIsChecked(mStatusInfo.get("036005").getIsChecked());
		mainInsurance.getSiji_info().setIsChecked(mStatusInfo.get("036003").getIsChecked());
		mainInsurance.getChengke_info().setIsChecked(mStatusInfo.get("036004").getIsChecked());
		return mainInsurance;
	}

	/*
	 * 附加险字段对应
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

	/*
	 * 主险不计免赔字段对应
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

	/*
	 * 附加险不计免赔字段对应
	 */
	private SupplementalInsuranceBJMP generateSupplementalInsuranceBJMP() {
		SupplementalInsuranceBJMP supplementalInsuranceBJMP = new SupplementalInsuranceBJMP();
		supplementalInsuranceBJMP.getHuahen_bjmp_info().setIsChecked(mStatusInfo.get("036023").getIsChecked());
		supplementalInsuranceBJMP.getJingshen_bjmp_info().setIsChecked(mStatusInfo.get("036037").getIsChecked());
		supplementalInsuranceBJMP.getSheshui_bjmp_info().setIsChecked(mStatusInfo.get("036025").getIsChecked());
		supplementalInsuranceBJMP.getZiran_bjmp_info().setIsChecked(mStatusInfo.get("036019").getIsChecked());
		return supplementalInsuranceBJMP;
	}

	/*
	 * 将对象转化为集合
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

	/*
	 * 将对象转化为集合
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

	/*
	 * 除不计免赔外所有险种集合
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

	/*
	 * 主险与附加险不计免赔集合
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

	/*
	 * 附加险不计免赔集合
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
	 * 主险与附加险之间的关系效验
	 * 附加险依赖于主险，附加险在投保对应主险基础上才能选择
	 * 否则提示：此险为主险的附加险，请投保主险再选择此险
	 */
	private String testMainAndSupple() {
		// Maps each supplemental item to the main item it needs: jingshen needs sanzhe, the other
		// six need chesun.
		HashMap<SaleDetailView, SaleDetailView> mainAndSuppleHashMap = new HashMap<SaleDetailView, SaleDetailView>();
		mainAndSuppleHashMap.put(mSupplementalInsurance.getHuahen_info(), mMainInsurance.getChesun_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getJingshen_info(), mMainInsurance.getSanzhe_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getSheshui_info(), mMainInsurance.getChesun_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getZhiding_info(), mMainInsurance.getChesun_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getZiran_info(), mMainInsurance.getChesun_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getBoli_info(), mMainInsurance.getChesun_info());
		mainAndSuppleHashMap.put(mSupplementalInsurance.getTeyue_info(), mMainInsurance.getChesun_info());

		// Walks in mList_supplemental order (huahen, jingshen, sheshui, ziran, boli, zhiding,
		// teyue) and returns on the first checked item whose main item is unchecked; unchecked
		// supplemental items are never tested.
		for (int i = 0; i < mList_supplemental.size(); i++) {
			if (mList_supplemental.get(i).getIsChecked()) {
				if (mainAndSuppleHashMap.get(mList_supplemental.get(i)).getIsChecked() == false) {
					// The required main item's name fills both slots, so ziran checked with chesun
					// unchecked yields a message naming chesun twice.
					return "此险为" + mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "的附加险，请投保"
							+ mainAndSuppleHashMap.get(mList_supplemental.get(i)).getName() + "再选择此险！";
				} else {
					continue;
				}
			}
		}
		return  NO_PROBLEM;
	}


	/**
	 * 不计免赔与对应商业险之间的关系效验：
	 * 不计免赔依赖于商业险，商业险在投保基础上才能选择不计免赔
	 * 否则提示：此险为商业险的不计免赔，请投保商业险再选择此险
	 */
	private String testBJMPAndNoBJMP() {
		// A new map each run keeps its keys pointing at the objects of the current call, since
		// initData replaced the old ones.
		bjmpAndNoBJMPHashMap= new HashMap<SaleDetailView, SaleDetailView>();
		bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
		bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
		bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
		bjmpAndNoBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());

		bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChesun_bjmp_info(), mMainInsurance.getChesun_info());
		bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSanzhe_bjmp_info(), mMainInsurance.getSanzhe_info());
		bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getDaoqiang_bjmp_info(), mMainInsurance.getDaoqiang_info());
		bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getSiji_bjmp_info(), mMainInsurance.getSiji_info());
		bjmpAndNoBJMPHashMap.put(mMainInsuranceBJMP.getChengke_bjmp_info(), mMainInsurance.getChengke_info());
		// Main BJMP items come first in mList_BJMP, so with sanzhe BJMP and huahen BJMP both
		// checked and both bases unchecked, the sanzhe message is returned.
		for (int i = 0; i < mList_BJMP.size(); i++) {
			if (mList_BJMP.get(i).getIsChecked()) {
				if (bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getIsChecked() == false) {
					// Both slots show the name of the base item, not of the BJMP item.
					return "此险为" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName()
							+ "的不计免赔，请投保" + bjmpAndNoBJMPHashMap.get(mList_BJMP.get(i)).getName() + "再选择此险！";
				} else {
					continue;
				}
			}
		}
		return NO_PROBLEM;
	}

	/**
	 * 主险与附加险不计免赔之间的关系效验
	 * 已投保对应主险时，附加险在投保基础上才能选择其不计免赔
	 * 否则提示：此险为附加险的不计免赔，请投保主险的附加险再选择此险
	 * 依赖 testBJMPAndNoBJMP 先建立的 bjmpAndNoBJMPHashMap
	 */
	private String testMainAndSupplementalBJMP() {
		// Maps each of the four supplemental BJMP items to its main item: jingshen to sanzhe, the
		// other three to chesun.
		HashMap<SaleDetailView, SaleDetailView> mainAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
		mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mMainInsurance.getChesun_info());
		mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mMainInsurance.getSanzhe_info());
		mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mMainInsurance.getChesun_info());
		mainAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mMainInsurance.getChesun_info());

		// Maps each supplemental BJMP item to its own supplemental item; these are the same pairs
		// as in bjmpAndNoBJMPHashMap, so the names read from that map match this one.
		HashMap<SaleDetailView, SaleDetailView> suppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, SaleDetailView>();
		suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), mSupplementalInsurance.getZiran_info());
		suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), mSupplementalInsurance.getJingshen_info());
		suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), mSupplementalInsurance.getSheshui_info());
		suppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), mSupplementalInsurance.getHuahen_info());
		for (int i = 0; i < mList_suppleBJMP.size(); i++) {
			if (mList_suppleBJMP.get(i).getIsChecked()) {
				// Fails only when the main item is checked but the supplemental item is not; with
				// the main item unchecked this check passes and the case is left to the others.
				// Example: ziran BJMP checked, chesun checked, ziran unchecked gives a message
				// with ziran's name, chesun's name, then ziran's name again.
				if ((mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked() == true) && (suppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getIsChecked() == false)) {
					return "此险为" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
							+ "的不计免赔，请投保" + mainAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).getName()
							+ "的" + bjmpAndNoBJMPHashMap.get(mList_suppleBJMP.get(i)).getName() + "再选择此险！";
				} else {
					continue;
				}
			}
		}
		return NO_PROBLEM;
	}

	/**
	 * 附加险不计免赔与相关主险、附加险之间的关系效验
	 * 选中某附加险的不计免赔时，其相关险种中至少要投保一个
	 * 否则提示：您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！
	 */
	private String testMainSuppleAndSupplementalBJMP() {
		// Each supplemental BJMP item maps to the items of which at least one must be checked: the
		// jingshen list has five entries, the other three lists two each.
		HashMap<SaleDetailView, ArrayList<SaleDetailView>> mainSuppleAndSuppleBJMPHashMap = new HashMap<SaleDetailView, ArrayList<SaleDetailView>>();

		//key 划痕附加险不计免赔
		ArrayList<SaleDetailView> huahenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
		huahenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
		huahenBJMP_mainAndSupple.add(mSupplementalInsurance.getHuahen_info());
		mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getHuahen_bjmp_info(), huahenBJMP_mainAndSupple);

		//key 自燃损失险不计免赔
		ArrayList<SaleDetailView> ziranBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
		ziranBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
		ziranBJMP_mainAndSupple.add(mSupplementalInsurance.getZiran_info());
		mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getZiran_bjmp_info(), ziranBJMP_mainAndSupple);

		//key 涉水行驶责任险不计免赔
		ArrayList<SaleDetailView> sheshuiBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
		sheshuiBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
		sheshuiBJMP_mainAndSupple.add(mSupplementalInsurance.getSheshui_info());
		mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getSheshui_bjmp_info(), sheshuiBJMP_mainAndSupple);

		//key 精神损失抚慰金不计免赔
		ArrayList<SaleDetailView> jingshenBJMP_mainAndSupple = new ArrayList<SaleDetailView>();
		jingshenBJMP_mainAndSupple.add(mMainInsurance.getChesun_info());
		jingshenBJMP_mainAndSupple.add(mMainInsurance.getSanzhe_info());
		jingshenBJMP_mainAndSupple.add(mMainInsurance.getSiji_info());
		jingshenBJMP_mainAndSupple.add(mMainInsurance.getChengke_info());
		jingshenBJMP_mainAndSupple.add(mSupplementalInsurance.getJingshen_info());
		mainSuppleAndSuppleBJMPHashMap.put(mSupplementalInsuranceBJMP.getJingshen_bjmp_info(), jingshenBJMP_mainAndSupple);
		// The first checked BJMP item in list order (huahen, jingshen, sheshui, ziran) settles the
		// result: any checked related item returns "0000" at once, none returns the message, and
		// later BJMP items are not examined.
		for (int i = 0; i < mList_suppleBJMP.size(); i++) {
			if (mList_suppleBJMP.get(i).getIsChecked()) {
				for(int j=0;j<mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).size();j++){
					if(mainSuppleAndSuppleBJMPHashMap.get(mList_suppleBJMP.get(i)).get(j).getIsChecked()){
						return NO_PROBLEM;
					}
				}
				return "您还没投保车损、三者、盗抢、司机、乘客责任险中的任何一个，不能选择投保不计免赔！";
			}
		}
		// Reached only when none of the four supplemental BJMP items is checked.
		return NO_PROBLEM;
	}
}
