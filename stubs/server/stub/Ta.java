// Stand-in for 天安保险's insurance service (type taic): the session that opens the order
// (getSession), car-model search (queryCarModel), the quote (premiumAccurate) and the confirmation
// (insureConfirmation), over the car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static stub.StubServer.str;

/**
 * The TA calls. Each main coverage code maps onto a kind of rates.txt; a cover's 不计免赔 (its
 * kindFlag 1), 指定专修厂 (036022) and 无法找到第三方 (036024, both on 车损) take the 不计免赔 rate on the
 * premium of the cover they go with.
 */
final class Ta {

	/** code and rates.txt kind. */
	private static final String[][] KINDS = {{"036001", "damage"}, {"036002", "third"}, {"036003", "driver"},
			{"036004", "passenger"}, {"036005", "theft"}, {"036006", "glass"}, {"036007", "ignition"},
			{"036012", "wading"}, {"036013", "scratch"}};
	/** Cover code and the code of its 不计免赔, priced when the cover comes with kindFlag 1. */
	private static final String[][] NO_DEDUCTIBLE = {{"036001", "036014"}, {"036002", "036015"}, {"036003", "036016"},
			{"036004", "036017"}, {"036005", "036018"}, {"036007", "036019"}, {"036013", "036023"},
			{"036012", "036025"}};
	/** The calculation number (算费单号) of each session's latest quote. */
	private static final Map<String, String> CALCULATED = new HashMap<>();

	private Ta() {
	}

	static void add() {
		StubServer.on("taic", "getSession", Ta::session);
		StubServer.on("taic", "queryCarModel", Ta::models);
		StubServer.on("taic", "premiumAccurate", Ta::quote);
		StubServer.on("taic", "insureConfirmation", Ta::confirm);
	}

	/** getSession: opens an order for the staff member and plate; its session id goes with every later call. */
	static JsonObject session(StubServer.Req req) {
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, null);
		o.requestType = "getSession";
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.addProperty("proxyFlag", "1");
		return out;
	}

	/** queryCarModel: the models matching the text sent as vehicleCodeId; realPrice is the amount of 车损, 盗抢 and 自燃. */
	static JsonObject models(StubServer.Req req) {
		order(req);
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(req.bx.getAsJsonObject("vehicleInfo"), "vehicleCodeId"))) {
			JsonObject v = m.vehicle();
			v.addProperty("carName", m.brand + m.family);
			v.addProperty("modelDesc", m.year + "款");
			v.addProperty("realPrice", m.price);
			v.addProperty("importFlag", m.origin + "车");
			list.add(v);
		}
		JsonObject out = StubServer.ok();
		out.add("vehicleInfoList", list);
		return out;
	}

	/**
	 * premiumAccurate: checks the people, prices the coverages and amounts sent (business code 11/13)
	 * and 交强险 with 车船税 (12/13) for the picked model; the order is kept as 已报价.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		CarModels.Model m = CarModels.byCode(str(car, "vehicleCodeId"));
		if (m == null) {
			throw new StubServer.Refused("请先选择车型");
		}
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		for (JsonElement e : people) {
			JsonObject p = e.getAsJsonObject();
			if (!born(str(p, "ownerIdNo"))) {
				String t = str(p, "type");
				throw new StubServer.Refused(("tbr".equals(t) ? "投保人" : "btbr".equals(t) ? "被保险人" : "车主")
						+ str(p, "ownerName") + "的身份证号有误：出生日期不存在");
			}
		}
		String code = str(req.bx, "code");
		boolean force = "12".equals(code) || "13".equals(code);
		JsonArray rows = new JsonArray();
		JsonArray sent = "12".equals(code) || !req.bx.has("saleDetailList") ? new JsonArray() : req.bx.getAsJsonArray("saleDetailList");
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String key = str(s, "superType"), value = str(s, "value"), kind = find(KINDS, key);
			if (kind != null) {
				String premium = Premiums.of(kind, value, m.price, m.seats, "036006".equals(key) && "2".equals(value));
				rows.add(priced(key, value, premium));
				if ("1".equals(str(s, "kindFlag"))) {
					rows.add(priced(find(NO_DEDUCTIBLE, key), "", Premiums.noDeductible(premium)));
				}
			}
		}
		for (JsonElement e : sent) {
			String key = str(e.getAsJsonObject(), "superType");
			if (find(KINDS, key) == null) {
				JsonObject damage = row(rows, "036001");
				if (!"036022".equals(key) && !"036024".equals(key)) {
					throw new StubServer.Refused("天安保险暂不承保该险种：" + key);
				} else if (damage == null) {
					throw new StubServer.Refused("指定专修厂险和无法找到第三方特约险须与车辆损失险同时投保");
				}
				rows.add(priced(key, str(e.getAsJsonObject(), "value"), Premiums.noDeductible(str(damage, "premium"))));
			}
		}
		o.hphm = req.hphm;
		o.car = car;
		for (Map.Entry<String, JsonElement> e : m.vehicle().entrySet()) {
			o.car.add(e.getKey(), e.getValue());
		}
		if (force) {
			o.car.addProperty("forceBeginDate", str(car, "bizBeginDate"));
			o.car.addProperty("forceEndDate", str(car, "bizEndDate"));
		}
		if ("12".equals(code)) {
			o.car.addProperty("bizBeginDate", "");
			o.car.addProperty("bizEndDate", "");
		}
		o.people = people;
		o.businessCode = code;
		o.coverages = rows.deepCopy();
		if (force) {
			o.coverages.add(priced("036038", "", Premiums.compulsory(m.seats)));
		}
		o.tax = force ? Premiums.tax(m.cc) : "0";
		o.total();
		o.status = "0";
		o.requestType = "premiumAccurate";
		o.touch();
		String calculated = Orders.number("TAJS");
		CALCULATED.put(o.sessionId, calculated);
		JsonArray orders = new JsonArray();
		orders.add(order("syx", "12".equals(code) ? "" : o.commercial));
		orders.add(order("jqx", force ? o.compulsory : ""));
		orders.add(order("ccs", force ? o.tax : ""));
		JsonObject out = StubServer.ok();
		out.add("saleDetailList", rows);
		out.add("saleOrderList", orders);
		out.addProperty("carPremiumCaculateNo", calculated);
		return out;
	}

	/**
	 * insureConfirmation: confirms the session's latest quote (its calculation number) with the
	 * recipient and address sent: 未支付, with its order and proposal numbers and the TA pay page.
	 */
	static JsonObject confirm(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!str(req.bx, "carPremiumCaculateNo").equals(CALCULATED.get(o.sessionId))) {
			throw new StubServer.Refused("没有该订单的报价，请重新报价");
		}
		o.address = req.bx.getAsJsonObject("salePostAddress");
		o.orderNo = Orders.number("TA");
		o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("TAT0801");
		o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("TAT0802");
		o.payUrl = "http://insurance.example:30006/taicpayment/taicpayment.action?sessionId=" + o.sessionId;
		o.status = "2";
		o.requestType = "insureConfirmation";
		o.touch();
		return StubServer.ok();
	}

	/** The order of the session sent, which getSession opened. */
	private static Orders.Order order(StubServer.Req req) {
		Orders.Order o = Orders.bySession(str(req.bx, "sessionId"));
		if (o == null || !"taic".equals(o.type)) {
			throw new StubServer.Refused("会话已失效，请重新填写投保信息");
		}
		return o;
	}

	/** True when the ID's birth date (yyyyMMdd at 6 of 18 digits, yyMMdd of 15) is a past day. */
	private static boolean born(String id) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			return f.parse(id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12)).before(new Date());
		} catch (ParseException | IndexOutOfBoundsException e) {
			return false;
		}
	}

	/** The second column of the row whose first is key, null when none. */
	private static String find(String[][] table, String key) {
		for (String[] r : table) {
			if (r[0].equals(key)) {
				return r[1];
			}
		}
		return null;
	}

	private static JsonObject row(JsonArray rows, String key) {
		for (JsonElement e : rows) {
			if (key.equals(str(e.getAsJsonObject(), "key"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject priced(String key, String value, String premium) {
		JsonObject r = new JsonObject();
		r.addProperty("key", key);
		r.addProperty("value", value);
		r.addProperty("premium", premium);
		return r;
	}

	private static JsonObject order(String type, String realPrice) {
		JsonObject r = new JsonObject();
		r.addProperty("type", type);
		r.addProperty("realPrice", realPrice);
		return r;
	}
}
