// Stand-in for 天安保险's insurance service (type taic): the session that opens the order
// (getSession), car-model search (queryCarModel), the quote (premiumAccurate) and the confirmation
// (insureConfirmation), over the car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stub.Bx.find;
import static stub.Bx.priced;
import static stub.StubServer.str;

/**
 * The TA calls. Each main coverage code maps onto a kind of rates.txt; a cover's 不计免赔 (its
 * kindFlag 1), 指定专修厂 (036022) and 无法找到第三方 (036024, both on 车损) take the 不计免赔 rate on the
 * premium of the cover they go with.
 */
final class Ta {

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
		CarModels.Model m = CarModels.picked(car, "请先选择车型");
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		Bx.checkBorn(people, Ta::born);
		String code = str(req.bx, "code");
		boolean force = "12".equals(code) || "13".equals(code);
		JsonArray rows = new JsonArray();
		JsonArray sent = "12".equals(code) || !req.bx.has("saleDetailList") ? new JsonArray() : req.bx.getAsJsonArray("saleDetailList");
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String key = str(s, "superType"), value = str(s, "value"), kind = Bx.kind(key);
			if (kind != null) {
				String premium = Premiums.of(kind, value, m.price, m.seats, "036006".equals(key) && "2".equals(value));
				rows.add(priced(key, value, premium));
				if ("1".equals(str(s, "kindFlag"))) {
					rows.add(priced(Bx.rider(key), "", Premiums.noDeductible(premium)));
				}
			}
		}
		for (JsonElement e : sent) {
			String key = str(e.getAsJsonObject(), "superType");
			if (Bx.kind(key) == null) {
				JsonObject damage = find(rows, "036001");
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
		Bx.merge(o.car, m.vehicle());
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
		JsonArray orders = Bx.sales("12".equals(code) ? "" : o.commercial, force ? o.compulsory : "", force ? o.tax : "");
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
		return Orders.session(req, "会话已失效，请重新填写投保信息");
	}

	/** True when the ID's birth date (yyyyMMdd at 6 of 18 digits, yyMMdd of 15) is a past day. */
	private static boolean born(String id) {
		try {
			return Bx.past(id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12));
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}
}
