/*
 * Collects the fixed values the app shares across classes: per-prefix provider codes, interface
 * type identifiers, request endpoint addresses, account fields, risk-type codes paired with
 * Chinese display names, and storage paths. Almost everything is a literal, but the path fields
 * are computed once, when the class is first loaded, through Environment and
 * MyApplication.getInstance(). The application instance must therefore already exist at that
 * moment, and the chosen directories never change afterwards. The only runtime state is the
 * non-final newCarDate and the clientID behind setClientID and getClientID, both static and shared
 * process-wide with no synchronization.
 */
package com.zy.cpvb.globalsettings;

import android.os.Environment;

import com.zy.cpvb.application.MyApplication;

/**
 * 常量类
 * 记录应用中用到的所有常量
 *
 */
public class GlobalConstants {

	// 新车判定天数
	 public static long newCarDate = 270L;

	// 新车标识
	public static final String NEW_CAR_FLAG = "1";
	// 老车标识
	public static final String OLD_CAR_FLAG = "0";

	// 投保人类型
	public static final String INSURE_TBR = "tbr";
	// 被保人类型
	public static final String INSURE_BTBR = "btbr";
	// 车主类型
	public static final String INSURE_CZ = "cz";

	// 永安投保人类型
	public static final String YA_INSURE_TBR = "1";
	// 永安被保人类型
	public static final String YA_INSURE_BTBR = "2";
	// 永安车主类型
	public static final String YA_INSURE_CZ = "0";

	/**
	 * All eight *_APP values below carry the same text as OS. Each is still its own constant, so
	 * changing one leaves the others and OS untouched.
	 */
	public static final String DD_APP = "Android";

	public static final String YA_APP = "Android";

	public static final String RB_APP = "Android";

	public static final String YG_APP = "Android";

	public static final String HB_APP = "Android";

	public static final String TA_APP = "Android";

	public static final String ZHLH_APP = "Android";

	public static final String PA_APP = "Android";

	/**
	 * These identifiers are kept as strings rather than numbers, so letters and leading zeros such
	 * as the 00 in 006101 keep their exact form.
	 */
	public static final String ZHLH_COM_CODE = "379801D0";

	/**
	 * This has the same text as YA_SELLER_ID, yet the two are independent literals, so editing one
	 * does not update the other.
	 */
	public static final String ZHLH_SELLER_ID = "006101";

	/**
	 * None of these three ZHLH literals is read from settings or from the server in this class, so
	 * changing one means rebuilding the app.
	 */
	public static final String ZHLH_SERVICE_CUS = "37011000";

	// 中华联合支付地址
	public static final String ZHLH_PAY = "http://e.cic.cn/nsp/payment/wapPayment.do";

	// 中华联合定义的性别，男性
	public static final String ZHLH_GENDER_MALE = "1061";

	// 中华联合定义的性别，女性
	public static final String ZHLH_GENDER_FEMALE = "1062";

	// 中华联合定义的证件类型
	public static final String ZHLH_IC_CARD_TYPE = "01";

	// 信美定义的身份证件类型（居民身份证）
	public static final String HB_IC_CARD_TYPE = "120001";

	// 信美定义的性别，男性
	public static final String HB_GENDER_MALE = "1";
	// 信美定义的性别，女性
	public static final String HB_GENDER_FEMALE = "2";

	// 永安保险的身份证件类型（居民身份证）
	public static final String YA_IC_CARD_TYPE = "120001";

	// 德道定义的证件类型
	public static final String DD_IC_CARD_TYPE = "01";

	// 德道定义的性别，男性
	public static final String DD_GENDER_MALE = "1";
	// 德道定义的性别，女性
	public static final String DD_GENDER_FEMALE = "2";

	// 人保定义的证件类型
	public static final String RB_IC_CARD_TYPE = "01";

	// 阳光定义的证件类型
	public static final String YG_IC_CARD_TYPE = "01";

	// 永安保险代码
	public static final String YA_SELLER_ID = "006101";

	// 人保保险代码
	public static final String RB_CODE = "100";

	// 阳光保险代码
	public static final String YG_CODE = "100";

	// 人保业务代码
	public static final String RB_BUSINSESS_CODE = "100";

	// 人保城市码
	public static final String RB_CITY_CODE = "610100";

	// 阳光保险业务代码
	public static final String YG_BUSINSESS_CODE = "100";

	// 阳光保险城市码
	public static final String YG_CITY_CODE = "610100";

	// 信美保险父级险种代码
	public static final String HB_RISKCODE_COMBO = "0808";

	/**
	 * This holds the same text as HB_RISKCODE_COMBO, so a comparison by value against either
	 * constant matches both. Only HB_RISKCODE_JQ below differs.
	 */
	public static final String HB_RISKCODE_SY = "0808";

	/**
	 * This is the only HB risk code here that differs from the combined code, so comparing against
	 * it separates this risk from the other two.
	 */
	public static final String HB_RISKCODE_JQ = "0801";

	// 信美保险父级险种子代码
	public static final String HB_PLANCODE_COMBO = "1363";

	// 信美保险单独险种 子代码
	public static final String HB_PLANCODE_SINGLE = "0000";

	// 订单号前缀
	public static final String HB_PREFIX_ORDERID = "HBBX0000024";

	// 德道保险代码
	public static final String DD_SELLER_ID = "GW0000054";

	// 中华联合业务代码，商业险
	public static final String ZHLH_BUSINSESS_CODE_SY = "11";

	// 中华联合业务代码，交强险
	public static final String ZHLH_BUSINSESS_CODE_JQ = "12";

	// 中华联合业务代码，商业险和交强险
	public static final String ZHLH_BUSINSESS_CODE_SYJQ = "13";

	// 接口地址
	public static final String URL = "http://api.insure-service.example:30006/api/api.action";

	// 通用接口路径
	public static final String URL_PRE = "http://api.insure-service.example:30006/";

	/**
	 * This uses the same host and port as URL and URL_PRE, but it is written out in full instead
	 * of being built from URL_PRE. Moving the service means editing every address literal in this
	 * class, including IMAGE_URL, PA_SELECT_CAR, PA_PAY and TA_PAY_URL.
	 */
	public static final String INSURE_URL = "http://api.insure-service.example:30006/api/api!ccic.action";

	// 意见反馈图片上传地址
	public static final String IMAGE_URL = "http://api.insure-service.example:30006/xt/feedback!addfeedback.action";

	// 车型查询
	public static final String PA_SELECT_CAR = "http://api.insure-service.example:30006/vehiclequery/paicvehiclequery.action";

	// 支付地址
	public static final String PA_PAY = "http://api.insure-service.example:30006/paicpayment/paicpayment.action";

	// 自定义日志地址
	public static final String PATH_MAIN = Environment
			.getExternalStorageDirectory().getPath() + "/cpvs/";

	// 自定义异常日志地址
	public static final String PATH_ERROR = PATH_MAIN + "error/";

	/**
	 * Starts as an empty string and changes only through setClientID. Being static and not
	 * persisted, the value lasts only for the process lifetime and reverts on each app restart.
	 */
	private static String clientID = "";

	// 外部存储根目录
	public static final String SDCARD_DIR = Environment
			.getExternalStorageDirectory().toString();

	// 应用内部文件目录
	public static final String NOSDCARD_DIR = MyApplication.getInstance()
			.getFilesDir().toString();

	// 有外部存储时使用外部存储，否则使用内部目录
	public static final String DOCUMENT_DIR = Environment
			.getExternalStorageState().equals("mounted") ? SDCARD_DIR
			: NOSDCARD_DIR;

	// 缓存根目录
	public static final String ROOT_DIR = DOCUMENT_DIR + "/cpvsCache/";

	// 缓存文件目录
	public static final String FILE_DIR = ROOT_DIR + "file/";

	// 对应接口的取号类型，中华联合，投保询价
	public static final String ZHLH_INTERFACE_INSURE_TYPE = "1032";

	// 对应接口的取号类型，中华联合，车型查询
	public static final String ZHLH_INTERFACE_VEHICLE_QUERY = "1031";

	// 对应接口的取号类型，中华联合，车险试算
	public static final String ZHLH_INTERFACE_INSURE_TRIALCALCULATE = "1033";

	// 对应接口的取号类型，中华联合，车险校验
	public static final String ZHLH_INTERFACE_CHECK_INSURE_INFO = "1036";

	// 对应接口的取号类型，中华联合，投保确认
	public static final String ZHLH_INTERFACE_INSURE_CONFIRM = "1037";

	// 对应接口的取号类型，中华联合，投保
	public static final String ZHLH_INTERFACE_INSURE_APPLY = "1038";

	// 投保类型标识
	public static final String ZHLH_INSURE_TYPE = "zhlh";

	/**
	 * Each insure type flag here, together with ZHLH_INSURE_TYPE above, is a distinct string, so
	 * any one of them can serve as a key that selects a provider without colliding with another.
	 */
	public static final String PA_INSURE_TYPE = "paic";

	public static final String DD_INSURE_TYPE = "ddic";

	public static final String YA_INSURE_TYPE = "yaic";

	/**
	 * This is the RB provider flag. Do not confuse it with RB_INSURE_TYPE_1054 just below, which
	 * holds a numeric-style code rather than a flag.
	 */
	public static final String RB_INSURE_TYPE = "picc";

	/**
	 * This shares its text with RB_CODE, RB_BUSINSESS_CODE and the 100-type interface constants,
	 * while RB_INTERFACE_INSURE_TYPE_1054 holds a different value. Check which one a call site
	 * needs before swapping them.
	 */
	public static final String RB_INSURE_TYPE_1054 = "100";

	/**
	 * The YG interface-type constants in this class reuse the same texts as the RB ones (100, 90,
	 * 120, 110, 115, 105_3). Only this flag, not the interface code, tells the two apart.
	 */
	public static final String YG_INSURE_TYPE = "sinosig";

	/**
	 * This flag is a separate string from HB_PREFIX_ORDERID, even though that prefix starts with
	 * the same four letters in upper case. The two are not interchangeable.
	 */
	public static final String HB_INSURE_TYPE = "hbbx";

	/**
	 * The other TA_ values in this class are the method-name strings and the payment address used
	 * alongside this flag.
	 */
	public static final String TA_INSURE_TYPE = "taic";

	// 对应接口的取号类型，信美，01
	public static final String HB_INTERFACE_INSURE_TYPE_01 = "01";

	// 对应接口的取号类型，信美，02
	public static final String HB_INTERFACE_INSURE_TYPE_02 = "02";

	// 对应接口的取号类型，信美，03
	public static final String HB_INTERFACE_INSURE_TYPE_03 = "03";

	// 对应接口的取号类型，信美，04
	public static final String HB_INTERFACE_INSURE_TYPE_04 = "04";

	// 对应接口的取号类型，德道，车型查询
	public static final String DD_INTERFACE_INSURE_TYPE_CAR_QUERY = "G0001";

	// 对应接口的取号类型，德道，精准试算
	public static final String DD_INTERFACE_INSURE_TYPE_PRECISE_CALCULATE = "G0003";

	// 对应接口的取号类型，德道，投保单制作
	public static final String DD_INTERFACE_INSURE_TYPE_ORDER = "D0004";

	// 对应接口的取号类型，永安，C1
	public static final String YA_INTERFACE_INSURE_TYPE_C1 = "C1";

	// 对应接口的取号类型，永安，C2
	public static final String YA_INTERFACE_INSURE_TYPE_C2 = "C2";

	// 对应接口的取号类型，永安，C3
	public static final String YA_INTERFACE_INSURE_TYPE_C3 = "C3";

	// 对应接口的取号类型，人保，标准车型查询接口
	public static final String RB_INTERFACE_INSURE_TYPE_100 = "100";

	// 对应接口的取号类型，阳光，标准车型查询接口
	public static final String YG_INTERFACE_INSURE_TYPE_100 = "100";

	// 对应接口的取号类型，人保，商业险费率试算接口
	public static final String RB_INTERFACE_INSURE_TYPE_1052 = "105_2";

	// 对应接口的取号类型，人保，交强险费率试算接口
	public static final String RB_INTERFACE_INSURE_TYPE_1053 = "105_3";

	// 对应接口的取号类型，阳光，交强险费率试算接口
	public static final String YG_INTERFACE_INSURE_TYPE_1053 = "105_3";

	// 对应接口的取号类型，人保，商业、交强险费率试算接口
	public static final String RB_INTERFACE_INSURE_TYPE_1054 = "105_4";

	// 对应接口的取号类型，人保品牌车型库接口
	public static final String RB_INTERFACE_INSURE_TYPE_90 = "90";

	// 对应接口的取号类型，阳光保险，品牌车型库接口
	public static final String YG_INTERFACE_INSURE_TYPE_90 = "90";

	// 对应接口的取号类型，人保，120
	public static final String RB_INTERFACE_INSURE_TYPE_120 = "120";

	// 对应接口的取号类型，阳光，120
	public static final String YG_INTERFACE_INSURE_TYPE_120 = "120";

	// 对应接口的取号类型，人保，标准车型查询接口
	public static final String RB_INTERFACE_INSURE_TYPE_110 = "110";

	// 对应接口的取号类型，阳光，标准车型查询接口
	public static final String YG_INTERFACE_INSURE_TYPE_110 = "110";

	// 对应接口的取号类型，人保，车型查询接口
	public static final String RB_INTERFACE_INSURE_TYPE_115 = "115";

	// 对应接口的取号类型，阳光，车型查询接口
	public static final String YG_INTERFACE_INSURE_TYPE_115 = "115";

	// 获取精准寻车session
	public static final String TA_GET_SESSION = "getSession";

	// 客户信息查询，车型匹配
	public static final String TA_QUERY_CAR_MODEL = "queryCarModel";

	// 客户信息查询，精确试算
	public static final String TA_PREMIUM_ACCURATE = "premiumAccurate";

	// 客户信息查询，投保确认
	public static final String TA_INSURE_CONFIRMATION = "insureConfirmation";

	// 支付接口
	public static final String TA_PAY_URL = "http://api.insure-service.example:30006/taicpayment/taicpayment.action";

	// CIRC查询
	public static final String PA_INTERFACE_CIRC_QUERY_BY_IBCS = "circQueryByIbcs";

	// 车辆信息查询
	public static final String PA_INTERFACE_VEHICLE_QUERY_BY_IBCS = "vehicleQueryByIbcs";

	// 标准保费计算
	public static final String PA_INTERFACE_STANDARD_CALCLLATE_PREMIUM = "standardCalculatePremium";

	// 特殊承保
	public static final String PA_INTERFACE_SPECIAL_PROMISE = "specialPromiseByIBCS";

	// 保单投保
	public static final String PA_INTERFACE_APPLY_POLICY = "applyPolicyByIBCS";

	// 反填确认号码
	public static final String PA_INTERFACE_NOTICE_DO_BY_NPS = "noticeDoByNps";

	// 平台名称
	public static final String APP = "010";

	// 应用key
	public static final String APPSECRET = "YOUR_APP_SECRET";

	// 用户名
	public static final String USER_NAME = "ECUser";

	// 密码
	public static final String PASSWORD = "YOUR_PASSWORD";

	// 操作系统
	public static final String OS = "Android";

	// 版本号
	public static final String VERSION = "1.0";

	// 人保数据字典类型：交强险
	public static final String BH_JIAOQIANG = "036038";
	// 人保数据字典类型：商业三者险
	public static final String BH_SANZHE = "036002";
	// 人保数据字典类型：商业车损险
	public static final String BH_CHESUN = "036001";
	// 人保数据字典类型：商业司机险——机动车辆车上人员责任保险（司机）
	public static final String BH_SIJI = "036003";
	// 人保数据字典类型：商业乘客险——机动车辆车上人员责任保险（乘客）
	public static final String BH_CHENGKE = "036004";
	// 人保数据字典类型：商业盗抢险——机动车辆全车盗抢保险
	public static final String BH_DAOQIANG = "036005";
	// 人保数据字典类型：商业玻璃险——玻璃单独破碎险
	public static final String BH_BOLI = "036006";
	// 人保数据字典类型：商业自燃损失险——自燃损失险
	public static final String BH_ZIRAN = "036007";
	// 人保数据字典类型：商业划痕险——车身划痕损失险
	public static final String BH_HUAHEN = "036013";
	// 人保数据字典类型：商业涉水险——发动机涉水损失险
	public static final String BH_SHESHUI = "036012";
	// 人保数据字典类型：商业精神抚慰险——精神损害抚慰金责任险
	public static final String BH_JINGSHEN = "036036";
	// 人保数据字典类型：商业其他不计免赔商业险——机动车损失保险无法找到第三方特约险
	public static final String BH_TEYUE = "036024";
	// 人保数据字典类型：商业指定修理厂险——指定修理厂险
	public static final String BH_ZHIDING = "036022";
	// 人保数据字典类型：其他不计免赔所有的不计免赔共计金额
	public static final String BH_BJMPGJ = "036039";
	// 人保数据字典类型：不计免赔司机险——机动车辆车上人员责任保险（司机）（不计免赔）
	public static final String BH_SIJI_BJMP = "036016";
	// 人保数据字典类型：不计免赔乘客险——机动车辆车上人员责任保险（乘客）（不计免赔）
	public static final String BH_CHENGKE_BJMP = "036017";
	// 人保数据字典类型：不计免赔全车盗抢险——机动车辆全车盗抢保险（不计免赔）
	public static final String BH_DAOQIANG_BJMP = "036018";
	// 人保数据字典类型：不计免赔车损险——机动车辆损失保险（不计免赔）
	public static final String BH_CHESUN_BJMP = "036014";
	// 人保数据字典类型：不计免赔第三者险——机动车第三者责任保险（不计免赔）
	public static final String BH_SANZHE_BJMP = "036015";
	// 人保数据字典类型：不计免赔自燃险——自燃损失险（不计免赔）
	public static final String BH_ZIRAN_BJMP = "036019";
	// 人保数据字典类型：不计免赔涉水险——发动机涉水损失险（不计免赔）
	public static final String BH_SHESHUI_BJMP = "036025";
	// 人保数据字典类型：不计免赔划痕险——车身划痕损坏险（不计免赔）
	public static final String BH_HUAHEN_BJMP = "036023";
	// 人保数据字典类型：不计免赔精神损失险——精神损害抚慰金责任险（不计免赔）
	public static final String BH_JINGSHEN_BJMP = "036037";

	// 汉字：人保险别 交强险
	public static final String MC_JIAOQIANG = "交强险";
	// 汉字：人保险别 商业三者险
	public static final String MC_SANZHE = "机动车第三者责任保险";
	// 汉字：人保险别 商业车损险
	public static final String MC_CHESUN = "机动车损失保险";
	// 汉字：人保险别 商业司机险
	public static final String MC_SIJI = "机动车车上人员责任保险（司机）";
	// 汉字：人保险别 商业乘客险
	public static final String MC_CHENGKE = "机动车车上人员责任保险（乘客）";
	// 汉字：人保险别 商业盗抢险
	public static final String MC_DAOQIANG = "机动车全车盗抢保险";
	// 汉字：人保险别 商业玻璃险
	public static final String MC_BOLI = "玻璃单独破碎险";
	// 汉字：人保险别 商业自燃损失险
	public static final String MC_ZIRAN = "自燃损失险";
	// 汉字：人保险别 商业划痕险
	public static final String MC_HUAHEN = "车身划痕损失险";
	// 汉字：人保险别 商业涉水险
	public static final String MC_SHESHUI = "发动机涉水损失险";
	// 汉字：人保险别 商业精神抚慰险
	public static final String MC_JINGSHEN = "精神损害抚慰金责任险";
	// 汉字：人保险别 商业其他不计免赔商业险
	public static final String MC_TEYUE = "机动车损失保险无法找到第三方特约险";
	// 汉字：其他不计免赔所有的不计免赔共计金额
	public static final String MC_BJMPGJ = "不计免赔共计金额";
	// 汉字：人保险别 不计免赔司机险
	public static final String MC_SIJI_BJMP = "司机责任险（不计免赔）";
	// 汉字：人保险别 不计免赔乘客险
	public static final String MC_CHENGKE_BJMP = "乘客责任险（不计免赔）";
	// 汉字：人保险别 不计免赔全车盗抢险
	public static final String MC_DAOQIANG_BJMP = "全车盗抢险（不计免赔）";
	// 汉字：人保险别 不计免赔车损险
	public static final String MC_CHESUN_BJMP = "车辆损失险（不计免赔）";
	// 汉字：人保险别 不计免赔第三者
	public static final String MC_SANZHE_BJMP = "第三者责任险（不计免赔）";
	// 汉字：人保险别 不计免赔自燃
	public static final String MC_ZIRAN_BJMP = "自燃损失险（不计免赔）";
	// 汉字：人保险别 不计免赔指定专修
	public static final String MC_ZHIDING_BJMP = "指定修理厂险（不计免赔）";
	// 汉字：人保险别 不计免赔涉水险——发动机涉水损失险（不计免赔）
	public static final String MC_SHESHUI_BJMP = "发动机涉水险（不计免赔）";
	// 汉字：人保险别 不计免赔划痕险——车身划痕损坏险（不计免赔）
	public static final String MC_HUAHEN_BJMP = "车身划痕险（不计免赔）";
	// 汉字：人保险别 不计免赔精神损失险——精神损害抚慰金责任险（不计免赔）
	public static final String MC_JINGSHEN_BJMP = "精神损失险（不计免赔）";

	// 汉字：其他险种——指定修理厂险
	public static final String MC_ZHIDING = "指定修理厂险";
	// 汉字：其他险种——车船税
	public static final String MC_CHECHUAN = "车船税";

	/**
	 * A plain static assignment with no check. Passing null makes later getClientID calls return
	 * null, and calls from different threads are not synchronized.
	 */
	public static void setClientID(String deviceId) {
		clientID = deviceId;
	}

	/**
	 * Returns whatever setClientID stored last, or the initial empty string if it has never run.
	 */
	public static String getClientID() {
		return clientID;
	}

}
