// Stand-in for 人保保险's back end (type picc on /api/api!ccic.action): renewal lookup, model search,
// the coverage options of the picked model, the quote, underwriting and submission, worked out on
// the order store, carmodels.txt and rates.txt.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import static stub.Bx.priced;
import static stub.StubServer.str;

/**
 * 人保's calls (server-api.md §9). 90 opens the order of a session; 100 and 105_3 fill its car and
 * people; 110 checks the people and prices the coverages sent; 115 underwrites; 120 submits the order.
 */
final class Rb {

	/** The 22 coverage rows in the order the screens read them: code, name, code of the cover it needs. */
	private static final String[][] COVERS = {{"036001", "车辆损失险", ""}, {"036002", "第三者责任险", ""},
			{"036005", "全车盗抢险", ""}, {"036003", "司机责任险", ""}, {"036004", "乘客责任险", ""},
			{"036007", "自燃损失险", "036001"}, {"036006", "玻璃单独破碎险", "036001"}, {"036013", "车身划痕险", "036001"},
			{"036022", "指定专修厂险", "036001"}, {"036012", "发动机涉水险", "036001"},
			{"036024", "无法找到第三方特约险", "036001"}, {"036036", "精神损害抚慰金责任险", "036002"},
			{"036014", "车辆损失险（不计免赔）", "036001"}, {"036015", "第三者责任险（不计免赔）", "036002"},
			{"036018", "全车盗抢险（不计免赔）", "036005"}, {"036023", "车身划痕险（不计免赔）", "036013"},
			{"036025", "发动机涉水险（不计免赔）", "036012"}, {"036016", "司机责任险（不计免赔）", "036003"},
			{"036017", "乘客责任险（不计免赔）", "036004"}, {"036037", "精神损害抚慰金责任险（不计免赔）", "036036"},
			{"036019", "自燃损失险（不计免赔）", "036007"}, {"036038", "交强险/车船税", ""}};
	private static final String AMOUNTS = "不投保:-1;1万:10000;2万:20000;5万:50000;10万:100000";

	private Rb() {
	}

	static void add() {
		StubServer.on("picc", "90", Rb::renewal);
		StubServer.on("picc", "100", Rb::models);
		StubServer.on("picc", "105_3", Rb::options);
		StubServer.on("picc", "110", Rb::quote);
		StubServer.on("picc", "115", Rb::underwrite);
		StubServer.on("picc", "120", Rb::submit);
	}

	/** 90: a new session; a renewal when the plate has an earlier 人保 order, with last year's covers. */
	static JsonObject renewal(StubServer.Req req) {
		Orders.Order last = null;
		for (Orders.Order o : Orders.listed(null, req.hphm)) {
			if ("picc".equals(o.type) && o.hphm.equals(req.hphm) && !"*-*".equals(req.hphm)) {
				last = o;
				break;
			}
		}
		Orders.Order o = Orders.open(req.customerId, "picc", req.hphm, "");
		if (last != null) {
			o.car = last.car.deepCopy();
			for (String k : new String[] {"bizBeginDate", "bizEndDate", "forceBeginDate", "forceEndDate", "operDate"}) {
				o.car.remove(k);
			}
		}
		fill(o, req.bx);
		JsonObject r = StubServer.ok();
		r.addProperty("sessionId", o.sessionId);
		r.addProperty("proxyFlag", "2");
		r.addProperty("renewal", last == null ? "非续保" : "续保");
		if (last != null) {
			r.add("saleDetailList", rows(o.car, last));
		}
		return r;
	}

	/** 100: the models matching the search text, named the way 人保's list shows them. */
	static JsonObject models(StubServer.Req req) {
		Orders.Order o = session(req);
		fill(o, req.bx);
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(req.bx.getAsJsonObject("vehicleInfo"), "vehicleModelName"))) {
			JsonObject v = m.vehicle();
			String litres = new BigDecimal(m.cc).divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP) + "L";
			v.addProperty("vehicleCodeName", m.brand + m.family + " " + m.code + " " + m.name + " " + m.year + "款 "
					+ litres + " " + m.seats + "座 参考价" + m.price + "元");
			list.add(v);
		}
		JsonObject r = StubServer.ok();
		r.addProperty("sessionId", o.sessionId);
		r.add("vehicleInfoList", list);
		return r;
	}

	/** 105_3: the picked model becomes the order's car; the reply holds the car and its coverage options. */
	static JsonObject options(StubServer.Req req) {
		Orders.Order o = session(req);
		fill(o, req.bx);
		JsonObject r = StubServer.ok();
		r.addProperty("sessionId", o.sessionId);
		r.add("vehicleInfo", o.car.deepCopy());
		r.add("saleDetailList", rows(o.car, null));
		return r;
	}

	/**
	 * 110: the premium of every cover chosen (value -1 = not chosen) on the order's car, for people
	 * whose ID numbers hold a real birth date.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = session(req);
		fill(o, req.bx);
		String[][] roles = {{"btbr", "被保险人"}, {"cz", "车主"}, {"tbr", "投保人"}};
		for (String[] role : roles) {
			Bx.checkBorn(role[1], o.person(role[0]), Bx::born);
		}
		Map<String, String> chosen = new HashMap<>();
		for (JsonElement e : req.bx.getAsJsonArray("saleDetailList")) {
			String value = str(e.getAsJsonObject(), "value");
			if (!value.isEmpty() && !"-1".equals(value)) {
				chosen.put(str(e.getAsJsonObject(), "superType"), value);
			}
		}
		String price = str(o.car, "vehicleInfoPrice"), seats = str(o.car, "loadPerson");
		Map<String, String> premium = new HashMap<>();
		JsonArray details = new JsonArray(), coverages = new JsonArray();
		for (String[] c : COVERS) {
			String value = chosen.get(c[0]);
			if (value == null) {
				continue;
			}
			if (!c[2].isEmpty() && !premium.containsKey(c[2])) {
				throw new StubServer.Refused(c[1] + "须与" + name(c[2]) + "同时投保");
			}
			String p = "036038".equals(c[0]) ? Premiums.compulsory(seats)
					: kind(c[0]) != null ? Premiums.of(kind(c[0]), value, price, seats, "1".equals(value))
					: Premiums.noDeductible(premium.get(c[2]));
			premium.put(c[0], p);
			details.add(priced(c[0], value, p));
			JsonObject stored = priced(c[0], value, p);
			stored.addProperty("name", c[1]);
			coverages.add(stored);
		}
		o.coverages = coverages;
		o.tax = chosen.containsKey("036038") ? Premiums.tax(str(o.car, "extMsr")) : "0";
		o.businessCode = str(req.bx, "code");
		o.total();
		o.car.addProperty("operDate", Bx.day(0));
		o.status = "0";
		o.requestType = "110";
		o.touch();
		details.add(priced("bizTotalPremium", "", o.commercial));
		details.add(priced("totalPremium", "", o.total));
		JsonArray orders = new JsonArray();
		String[][] parts = {{"syx", o.commercial}, {"jqx", o.compulsory}, {"ccs", o.tax}};
		for (String[] p : parts) {
			JsonObject s = new JsonObject();
			s.addProperty("orderId", o.sessionId);
			s.addProperty("type", p[0]);
			s.addProperty("realPrice", p[1]);
			s.addProperty("totalBasePremium", p[1]);
			orders.add(s);
		}
		JsonObject r = StubServer.ok();
		r.addProperty("sessionId", o.sessionId);
		r.add("saleOrderList", orders);
		r.add("saleDetailList", details);
		return r;
	}

	/** 115 核保: a quoted order takes the delivery address and goes to underwriting. */
	static JsonObject underwrite(StubServer.Req req) {
		Orders.Order o = session(req);
		if (!"0".equals(o.status) && !"-1".equals(o.status)) {
			throw new StubServer.Refused("请先报价");
		}
		fill(o, req.bx);
		if (req.bx.get("salePostAddress") instanceof JsonObject) {
			o.address = req.bx.getAsJsonObject("salePostAddress").deepCopy();
		}
		o.requestType = "115";
		o.status = "1";
		o.bizProposalNo = new BigDecimal(o.commercial).signum() > 0 ? Orders.number("TDAA") : "";
		o.forceProposalNo = new BigDecimal(o.compulsory).signum() > 0 ? Orders.number("TDZA") : "";
		o.proposalNo = o.bizProposalNo.isEmpty() ? o.forceProposalNo : o.bizProposalNo;
		o.touch();
		return StubServer.ok();
	}

	/** 120: an underwritten order is submitted and waits for payment; the message is what the user reads. */
	static JsonObject submit(StubServer.Req req) {
		Orders.Order o = session(req);
		if (!"1".equals(o.status)) {
			throw new StubServer.Refused("请先通过核保");
		}
		o.orderNo = Orders.number("PI");
		o.noticenoOut = Orders.number("RBJF");
		o.payUrl = "http://payment.example:30006/nsp/payment/wapPayment.do?orderNo=" + o.orderNo;
		o.status = "2";
		o.requestType = "120";
		o.touch();
		JsonObject r = StubServer.ok();
		r.addProperty("errorMsgDetail", "投保成功！投保单号" + o.proposalNo + "，订单号" + o.orderNo + "，应缴保费"
				+ o.total + "元，缴费通知单号" + o.noticenoOut + "已发送至" + str(o.person("tbr"), "ownerMobile"));
		return r;
	}

	private static Orders.Order session(StubServer.Req req) {
		return Orders.session(req, "会话已失效，请重新投保");
	}

	/** Takes the people sent and every non-empty vehicle field sent into the order. */
	private static void fill(Orders.Order o, JsonObject bx) {
		if (bx.get("ownerInfoList") instanceof JsonArray && bx.getAsJsonArray("ownerInfoList").size() > 0) {
			o.people = bx.getAsJsonArray("ownerInfoList").deepCopy();
		}
		if (bx.get("vehicleInfo") instanceof JsonObject) {
			for (Map.Entry<String, JsonElement> e : bx.getAsJsonObject("vehicleInfo").entrySet()) {
				if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
					o.car.add(e.getKey(), e.getValue());
				}
			}
		}
	}

	/**
	 * The 22 coverage rows with their options ("label:value;..."; option 0 is 不投保) and the seven
	 * summary rows. With last, each value is what last year's order had: 0 none, 1 taken, or the amount.
	 */
	private static JsonArray rows(JsonObject car, Orders.Order last) {
		String price = str(car, "vehicleInfoPrice");
		JsonArray list = new JsonArray();
		for (String[] c : COVERS) {
			String data;
			switch (c[0]) {
				case "036002":
					data = "不投保:-1;5万:50000;10万:100000;20万:200000;30万:300000;50万:500000;100万:1000000";
					break;
				case "036003":
				case "036004":
					data = AMOUNTS;
					break;
				case "036036":
					data = "不投保:-1;1万:10000;2万:20000;5万:50000";
					break;
				case "036006":
					data = "不投保:-1;国产玻璃:0;进口玻璃:1";
					break;
				case "036013":
					data = "不投保:-1;投保:2000";
					break;
				default:
					data = "不投保:-1;投保:" + (kind(c[0]) != null ? price : "1");
			}
			String value = "";
			if (last != null) {
				value = "0";
				for (JsonElement e : last.coverages) {
					String had = str(e.getAsJsonObject(), "value");
					if (c[0].equals(str(e.getAsJsonObject(), "key"))) {
						value = "036006".equals(c[0]) ? ("1".equals(had) ? "进口玻璃" : "国产玻璃")
								: data.contains("万") ? had : "1";
					}
				}
			}
			JsonObject row = priced(c[0], value, "");
			row.addProperty("superType", "optional");
			row.addProperty("name", c[1]);
			row.addProperty("data", data);
			row.addProperty("seatNum", str(car, "loadPerson"));
			list.add(row);
		}
		String[][] summary = {{"optional", "bizFlag", "不投保:0;投保:1"}, {"optional", "forceFlag", ""},
				{"optional", "bizTotalPremium", ""}, {"optional", "totalPremium", ""}, {"optional", "standardPremium", ""},
				{"deadline", "bizBeginDate", ""}, {"deadline", "forceBeginDate", ""}};
		for (String[] s : summary) {
			JsonObject row = priced(s[1], "", "");
			row.addProperty("superType", s[0]);
			row.addProperty("data", s[2]);
			list.add(row);
		}
		return list;
	}

	/**
	 * The rates.txt kind of each cover priced on its own (精神损害 at the driver rate on its amount);
	 * the others (不计免赔, 036022, 036024) take the 不计免赔 rate on the premium of the cover they need.
	 */
	private static String kind(String code) {
		return "036036".equals(code) ? "driver" : Bx.kind(code);
	}

	private static String name(String code) {
		String[] c = Bx.find(COVERS, code);
		return c == null ? code : c[1];
	}
}
