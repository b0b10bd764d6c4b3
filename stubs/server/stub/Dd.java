// Stand-in for 大地保险's insurance service (type ddic): car-model search, which opens the order
// (G0001), the precise quote (G0003) and the proposal with its underwriting (D0004), over the
// car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stub.Bx.find;
import static stub.Bx.priced;
import static stub.StubServer.str;

/**
 * The DD calls. Each cover code maps onto a kind of rates.txt; a cover sent with kindFlag 1 also
 * gets its 不计免赔 row, and 指定专修厂 (036022) and 无法找到第三方 (036024) take the 不计免赔 rate on
 * the 车损 premium.
 */
final class Dd {

	/** 核保 of a car above this price goes to a person: the order stays 核保中. */
	private static final BigDecimal MANUAL = new BigDecimal("400000");

	private Dd() {
	}

	static void add() {
		StubServer.on("ddic", "G0001", Dd::models);
		StubServer.on("ddic", "G0003", Dd::quote);
		StubServer.on("ddic", "D0004", Dd::propose);
	}

	/** G0001: opens the order; the models matching vehicleModelName, each with the car sent and realPrice (车损 amount). */
	static JsonObject models(StubServer.Req req) {
		JsonObject sent = req.bx.getAsJsonObject("vehicleInfo");
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, null);
		o.requestType = "G0001";
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(sent, "vehicleModelName"))) {
			JsonObject v = sent.deepCopy();
			Bx.merge(v, m.vehicle());
			v.addProperty("industryVehicleName", m.brand + m.family + " " + m.name);
			v.addProperty("realPrice", m.price);
			list.add(v);
		}
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("vehicleInfoList", list);
		return out;
	}

	/**
	 * G0003: checks the people, prices the covers and amounts sent (11/13) and 交强险 with 车船税
	 * (12/13) for the picked model; the order keeps car, people and premiums as 已报价.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		CarModels.Model m = CarModels.picked(car, "请先选择车型");
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		Bx.checkBorn(people, Dd::born);
		String code = str(req.bx, "code");
		boolean biz = !"12".equals(code), force = !"11".equals(code);
		JsonArray sent = biz && req.bx.has("saleDetailList") ? req.bx.getAsJsonArray("saleDetailList") : new JsonArray();
		JsonArray rows = new JsonArray();
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String key = str(s, "superType"), kind = Bx.kind(key), rider = Bx.rider(key);
			if (kind != null) {
				String amount = "036004".equals(key) ? str(s, "unitAmount") : str(s, "value");
				String vt = str(s, "valueType");
				String premium = Premiums.of(kind, amount, m.price, m.seats, "2".equals(vt) || "4".equals(vt));
				rows.add(priced(key, str(s, "value"), premium));
				if ("1".equals(str(s, "kindFlag")) && rider != null) {
					rows.add(priced(rider, "", Premiums.noDeductible(premium)));
				}
			}
		}
		for (JsonElement e : sent) {
			String key = str(e.getAsJsonObject(), "superType");
			if ("036022".equals(key) || "036024".equals(key)) {
				JsonObject damage = find(rows, "036001");
				if (damage == null) {
					throw new StubServer.Refused("指定专修厂险和无法找到第三方特约险须与车辆损失险同时投保");
				}
				rows.add(priced(key, "", Premiums.noDeductible(str(damage, "premium"))));
			} else if (find(rows, key) == null) {
				throw new StubServer.Refused("大地保险暂不承保该险种：" + key);
			}
		}
		if (force) {
			rows.add(priced("036038", "", Premiums.compulsory(m.seats)));
		}
		o.hphm = req.hphm;
		o.car = car;
		Bx.merge(o.car, m.vehicle());
		o.car.addProperty("operDate", Bx.day(0));
		o.people = people;
		o.businessCode = code;
		o.coverages = rows;
		o.tax = force ? Premiums.tax(m.cc) : "0";
		o.total();
		if (o.orderNo.isEmpty()) {
			o.orderNo = Orders.number("DD");
		}
		o.status = "0";
		o.requestType = "G0003";
		o.touch();
		JsonArray orders = Bx.sales(biz ? o.commercial : "", force ? o.compulsory : "", force ? o.tax : "");
		JsonObject v = new JsonObject();
		v.addProperty("orderId", o.orderNo);
		v.addProperty("bizBeginDate", str(car, "bizBeginDate"));
		v.addProperty("forceBeginDate", str(car, "forceBeginDate"));
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("saleDetailList", rows);
		out.add("saleOrderList", orders);
		out.add("vehicleInfo", v);
		return out;
	}

	/**
	 * D0004: the proposal of the session's quote (its order number) with the address sent, or
	 * pickup: underwritten as 未支付 with its proposal numbers and pay page, or 核保中 for a car
	 * above {@link #MANUAL}.
	 */
	static JsonObject propose(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonElement key = req.bx.has("supplementCollectionMap") ? req.bx.getAsJsonObject("supplementCollectionMap").get("key") : null;
		String orderId = key == null ? "" : str(key.getAsJsonArray().get(0).getAsJsonObject(), "orderId");
		if (!"0".equals(o.status) || !o.orderNo.equals(orderId)) {
			throw new StubServer.Refused("没有该订单的报价，请重新报价");
		}
		o.address = req.bx.has("salePostAddress") && req.bx.get("salePostAddress").isJsonObject()
				? req.bx.getAsJsonObject("salePostAddress") : new JsonObject();
		o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("DDT0801");
		o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("DDT0802");
		if (Premiums.num(str(o.car, "vehicleInfoPrice")).compareTo(MANUAL) > 0) {
			o.status = "1";
		} else {
			o.payUrl = "http://payment.example:30006/nsp/payment/wapPayment.do?orderNo=" + o.orderNo;
			o.status = "2";
		}
		o.requestType = "D0004";
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		return out;
	}

	/** The order of the session sent, which G0001 opened. */
	private static Orders.Order order(StubServer.Req req) {
		return Orders.session(req, "会话已失效，请重新选择车型");
	}

	/** True when the ID's birth date (yyyyMMdd at 6 of 18 digits, yyMMdd of 15) is a past day. */
	private static boolean born(String id) {
		try {
			return Bx.past(id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14));
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}
}
