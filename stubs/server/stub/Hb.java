// Stand-in for 恒邦保险's insurance service (type hbbx): car-model search (03), the coverages and
// amounts on offer (04), the quote (01) and underwriting (02), over the car-model table, the premium
// rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stub.Bx.find;
import static stub.Bx.priced;
import static stub.Bx.row;
import static stub.StubServer.str;

/**
 * The HB calls. Coverages go by HB's codes: each main coverage maps onto a kind of rates.txt, each
 * 不计免赔 code onto the coverage it goes with.
 */
final class Hb {

	/** code, name, amounts offered ("" = the car's price is the amount); its kind: {@link Bx#kind}, 精神损害 the driver rate. */
	private static final String[][] KINDS = {{"036001", "机动车损失保险", ""},
			{"036002", "第三者责任保险", "50000,100000,150000,200000,300000,500000,1000000"},
			{"036003", "车上人员责任险（司机）", "10000,20000,30000,50000"},
			{"036004", "车上人员责任险（乘客）", "10000,20000,30000,50000"},
			{"036005", "全车盗抢保险", ""}, {"036006", "玻璃单独破碎险", ""},
			{"036007", "自燃损失险", ""}, {"036012", "发动机涉水损失险", ""},
			{"036013", "车身划痕损失险", "2000,5000,10000,20000"}, {"036036", "精神损害抚慰金责任险", "10000"}};
	/** 核保 above this car price goes to a person (人工核保). */
	private static final BigDecimal MANUAL = new BigDecimal("400000");

	private Hb() {
	}

	static void add() {
		StubServer.on("hbbx", "03", Hb::models);
		StubServer.on("hbbx", "04", Hb::offer);
		StubServer.on("hbbx", "01", Hb::quote);
		StubServer.on("hbbx", "02", Hb::underwrite);
	}

	/** The cover a 不计免赔 code goes with: 精神损害's own (036037), or one of {@link Bx#RIDERS}. */
	private static String base(String code) {
		return "036037".equals(code) ? "036036" : Bx.base(code);
	}

	/** 03: the models matching vehicleModelName, each with the car sent; HB's importFlag is "1" 国产. */
	static JsonObject models(StubServer.Req req) {
		JsonObject sent = req.bx.getAsJsonObject("vehicleInfo");
		Bx.frame(sent);
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(sent, "vehicleModelName"))) {
			JsonObject v = sent.deepCopy();
			Bx.merge(v, m.vehicle());
			v.addProperty("importFlag", "进口".equals(m.origin) ? "0" : "1");
			list.add(v);
		}
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", str(req.bx, "sessionId"));
		out.add("vehicleInfoList", list);
		return out;
	}

	/** 04: the coverages with their amount lists, or the car's price where that is the amount. */
	static JsonObject offer(StubServer.Req req) {
		String price = str(req.bx.getAsJsonObject("vehicleInfo"), "vehicleInfoPrice");
		if (price.isEmpty()) {
			throw new StubServer.Refused("缺少新车购置价，请重新选择车型");
		}
		JsonArray list = new JsonArray();
		for (String[] k : KINDS) {
			list.add(row(k[0], k[1], k[2].isEmpty() && !"glass".equals(Bx.kind(k[0])) ? price : k[2]));
		}
		for (String[] r : Bx.RIDERS) {
			list.add(row(r[0], "不计免赔（" + find(KINDS, r[1])[1] + "）", ""));
		}
		list.add(row("036037", "不计免赔（精神损害抚慰金责任险）", ""));
		JsonObject out = StubServer.ok();
		out.add("saleDetailList", list);
		return out;
	}

	/** 01: the premiums of the coverages and amounts sent, for the car sent; the order is kept as 已报价. */
	static JsonObject quote(StubServer.Req req) {
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		Bx.checkBorn(people, Bx::born);
		String price = str(car, "vehicleInfoPrice"), seats = str(car, "loadPerson");
		JsonArray rows = new JsonArray();
		JsonArray sent = req.bx.has("saleDetailList") ? req.bx.getAsJsonArray("saleDetailList") : new JsonArray();
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String[] k = find(KINDS, str(s, "superType"));
			if (k != null) {
				String kind = "036036".equals(k[0]) ? "driver" : Bx.kind(k[0]);
				String p = Premiums.of(kind, str(s, "value"), price, seats, !"1".equals(str(s, "valueType")));
				rows.add(priced(k[0], str(s, "name"), str(s, "value"), p));
			} else if (base(str(s, "superType")) == null) {
				throw new StubServer.Refused("恒邦保险暂不承保" + str(s, "name"));
			}
		}
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String b = base(str(s, "superType"));
			if (b != null) {
				JsonObject main = find(rows, b);
				if (main == null) {
					throw new StubServer.Refused(str(s, "name") + "须与其主险同时投保");
				}
				rows.add(priced(str(s, "superType"), str(s, "name"), "", Premiums.noDeductible(str(main, "premium"))));
			}
		}
		String code = str(req.bx, "code");
		boolean force = "12".equals(code) || "13".equals(code);
		if (force) {
			rows.add(priced("036038", "交强险", "", Premiums.compulsory(seats)));
		}
		Orders.Order o = Orders.bySession(str(req.bx, "sessionId"));
		if (o == null) {
			o = Orders.open(req.customerId, req.type, req.hphm, str(req.bx, "sessionId"));
			o.orderNo = Orders.number("HB");
		}
		o.hphm = req.hphm;
		o.businessCode = code;
		o.car = car;
		o.people = people;
		o.coverages = rows;
		o.tax = force ? Premiums.tax(str(car, "extMsr")) : "0";
		o.total();
		o.status = "0";
		o.requestType = "01";
		o.touch();
		JsonArray orders = new JsonArray();
		orders.add(order("0808", "11".equals(code) || "13".equals(code) ? o.commercial : "", ""));
		orders.add(order("0801", force ? o.compulsory : "", ""));
		orders.add(order("ccs", force ? o.tax : "", ""));
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("saleOrderList", orders);
		out.add("saleDetailList", rows);
		return out;
	}

	/**
	 * 02: underwrites the quoted order of the session: code 3 with the proposal numbers and the
	 * transaction number (未支付; the records show it as payapplyNo), or 9 (核保中) for a car above
	 * {@link #MANUAL}.
	 */
	static JsonObject underwrite(StubServer.Req req) {
		Orders.Order o = Orders.bySession(str(req.bx, "sessionId"));
		if (o == null) {
			throw new StubServer.Refused("没有该订单的报价，请重新报价");
		}
		if (req.bx.has("salePostAddress")) {
			o.address = req.bx.getAsJsonObject("salePostAddress");
		}
		String code = Premiums.num(str(o.car, "vehicleInfoPrice")).compareTo(MANUAL) > 0 ? "9" : "3";
		JsonArray orders = new JsonArray();
		if ("3".equals(code)) {
			o.noticenoOut = o.payApplyNo = Orders.number("HBJY");
			o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("HBT0808");
			o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("HBT0801");
			orders.add(order("0808", o.commercial, o.bizProposalNo));
			orders.add(order("0801", o.compulsory, o.forceProposalNo));
			orders.add(order("ccs", o.tax, ""));
		}
		o.status = "3".equals(code) ? "2" : "1";
		o.requestType = "02";
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("code", code);
		out.addProperty("noticenoOut", o.noticenoOut);
		out.addProperty("sessionId", o.sessionId);
		out.addProperty("errorMsgDetail", "3".equals(code) ? "核保通过" : "转人工核保");
		out.add("saleOrderList", orders);
		return out;
	}

	private static JsonObject order(String type, String premium, String orderId) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("totalBasePremium", premium);
		o.addProperty("orderId", orderId);
		return o;
	}
}
