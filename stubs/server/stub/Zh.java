// Stand-in for 中华联合's insurance service (type zhlh): car-model search (1031), the coverages and
// amounts on offer (1032), the quote (1033), the check (1036), the pay certification (1037) and the
// application (1038), over the car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.Bx.find;
import static stub.Bx.list;
import static stub.Bx.priced;
import static stub.Bx.row;
import static stub.StubServer.str;

/**
 * The ZH calls. A session opens with the model search; 1032 gives it its order number. Each main
 * coverage code maps onto a kind of rates.txt, each 不计免赔 code onto the coverage it goes with.
 */
final class Zh {

	/** code, name, amounts offered as JSON option text ("" = a default amount); its kind: {@link Bx#kind}. */
	private static final String[][] KINDS = {{"036001", "机动车损失保险", ""},
			{"036002", "机动车第三者责任保险", options("万", 50000, 100000, 150000, 200000, 300000, 500000, 1000000)},
			{"036003", "车上人员责任险（司机）", options("万", 10000, 20000, 30000, 50000)},
			{"036004", "车上人员责任险（乘客）", options("万/座", 10000, 20000, 30000, 50000)},
			{"036005", "机动车全车盗抢保险", ""},
			{"036006", "玻璃单独破碎险", "[{\"label\":\"请选择\",\"value\":-1},{\"label\":\"国产玻璃\",\"value\":0},{\"label\":\"进口玻璃\",\"value\":1}]"},
			{"036007", "自燃损失险", ""}, {"036012", "发动机涉水损失险", ""},
			{"036013", "车身划痕损失险", options("元", 2000, 5000, 10000, 20000)}};
	/** Offered on the screen, but not written by this insurer. */
	private static final String[][] NOT_WRITTEN = {{"036022", "指定修理厂险"}, {"036024", "无法找到第三方特约险"}};
	static final String PAY_URL = "http://e.cic.cn/nsp/payment/wapPayment.do";

	private Zh() {
	}

	static void add() {
		StubServer.on("zhlh", "1031", Zh::models);
		StubServer.on("zhlh", "1032", Zh::offer);
		StubServer.on("zhlh", "1033", Zh::quote);
		StubServer.on("zhlh", "1036", Zh::check);
		StubServer.on("zhlh", "1037", Zh::certify);
		StubServer.on("zhlh", "1038", Zh::apply);
	}

	/** 1031: the models whose names hold the text sent, in a new session. */
	static JsonObject models(StubServer.Req req) {
		JsonObject sent = req.bx.getAsJsonObject("vehicleInfo");
		Bx.frame(sent);
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(sent, "vehicleModelName"))) {
			list.add(m.vehicle());
		}
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, "");
		o.car = sent;
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("vehicleInfoList", list);
		return out;
	}

	/**
	 * 1032: the order number of the session, the car's actual value (new price less 0.6% a month
	 * since registration, at least 20%) and the coverages with their options or default amounts.
	 */
	static JsonObject offer(StubServer.Req req) {
		Orders.Order o = session(req);
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		CarModels.Model m = CarModels.picked(car, "没有该车型，请重新选择车型");
		String realPrice = Premiums.depreciated(m.price, registered(str(car, "firstRegisterDate")), new Date());
		car.addProperty("vehicleInfoPrice", m.price);
		car.addProperty("loadPerson", m.seats);
		car.addProperty("extMsr", m.cc);
		car.addProperty("realPrice", realPrice);
		o.car = car;
		o.hphm = req.hphm;
		o.people = list(req.bx, "ownerInfoList");
		if (o.orderNo.isEmpty()) {
			o.orderNo = Orders.number("ZH");
		}
		o.requestType = "1032";
		o.touch();
		JsonArray rows = new JsonArray();
		for (String[] k : KINDS) {
			JsonObject r = row(k[0], k[1], k[2]);
			r.addProperty("defaultValue", k[2].isEmpty() ? realPrice : "");
			rows.add(r);
		}
		for (String[] r : Bx.RIDERS) {
			JsonObject row = row(r[0], "不计免赔（" + find(KINDS, r[1])[1] + "）", "");
			row.addProperty("defaultValue", "1");
			rows.add(row);
		}
		for (String[] n : NOT_WRITTEN) {
			JsonObject row = row(n[0], n[1], "");
			row.addProperty("defaultValue", "0");
			rows.add(row);
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderId", o.orderNo);
		JsonObject v = new JsonObject();
		v.addProperty("bizBeginDate", day(str(car, "bizBeginDate")));
		v.addProperty("forceBeginDate", day(str(car, "forceBeginDate")));
		v.addProperty("realPrice", realPrice);
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("saleOrder", order);
		out.add("vehicleInfo", v);
		out.add("saleDetailList", rows);
		return out;
	}

	/**
	 * 1033: the premiums of the coverages and amounts sent ("-1" = not insured; a code sent twice
	 * counts as first sent) for the session's car; the people's ID numbers must hold a real birth
	 * date. The order is kept as 已报价.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonArray people = list(req.bx, "ownerInfoList");
		Bx.checkBorn(people, Bx::born);
		String code = str(req.bx, "code");
		boolean biz = "11".equals(code) || "13".equals(code), force = "12".equals(code) || "13".equals(code);
		if (!biz && !force) {
			throw new StubServer.Refused("请选择投保的险种");
		}
		String price = str(o.car, "vehicleInfoPrice"), seats = str(o.car, "loadPerson");
		Map<String, String> chosen = new LinkedHashMap<>();
		for (JsonElement e : biz ? list(req.bx, "saleDetailList") : new JsonArray()) {
			chosen.putIfAbsent(str(e.getAsJsonObject(), "superType"), str(e.getAsJsonObject(), "value"));
		}
		chosen.values().removeIf("-1"::equals);
		JsonArray rows = new JsonArray();
		for (Map.Entry<String, String> c : chosen.entrySet()) {
			for (String[] n : NOT_WRITTEN) {
				if (n[0].equals(c.getKey())) {
					throw new StubServer.Refused("中华联合暂不承保" + n[1]);
				}
			}
			String[] k = find(KINDS, c.getKey());
			if (k != null) {
				rows.add(priced(k[0], k[1], c.getValue(), Premiums.of(Bx.kind(k[0]), c.getValue(), price, seats, "1".equals(c.getValue()))));
			}
		}
		for (String c : chosen.keySet()) {
			String b = Bx.base(c);
			if (b != null) {
				JsonObject main = find(rows, b);
				if (main == null) {
					throw new StubServer.Refused("不计免赔（" + find(KINDS, b)[1] + "）须与其主险同时投保");
				}
				rows.add(priced(c, "不计免赔（" + find(KINDS, b)[1] + "）", "", Premiums.noDeductible(str(main, "premium"))));
			}
		}
		if (biz && rows.size() == 0) {
			throw new StubServer.Refused("请选择商业险险种");
		}
		if (force) {
			rows.add(priced("036038", "交强险", "", Premiums.compulsory(seats)));
		}
		o.businessCode = code;
		o.people = people;
		JsonObject sentCar = req.bx.getAsJsonObject("vehicleInfo");
		for (String k : new String[] {"bizBeginDate", "bizEndDate", "forceBeginDate", "forceEndDate", "fuelType", "cityCode"}) {
			o.car.addProperty(k, str(sentCar, k));
		}
		o.coverages = rows;
		o.tax = force ? Premiums.tax(str(o.car, "extMsr")) : "0";
		o.total();
		o.status = "0";
		o.requestType = "1033";
		o.touch();
		JsonArray orders = new JsonArray();
		orders.add(sale("syx", o.orderNo, biz ? o.commercial : ""));
		orders.add(sale("jqx", o.orderNo, force ? o.compulsory : ""));
		orders.add(sale("ccs", o.orderNo, force ? o.tax : ""));
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("saleOrderList", orders);
		out.add("saleDetailList", rows);
		return out;
	}

	/** 1036: checks that the order is quoted and keeps the people and the delivery address. */
	static JsonObject check(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!"0".equals(o.status)) {
			throw new StubServer.Refused("该订单尚未报价或已提交");
		}
		JsonObject a = req.bx.getAsJsonObject("salePostAddress");
		if (a == null || str(a, "addresseeTownId").isEmpty()) {
			throw new StubServer.Refused("请选择收件地址");
		}
		o.address = a;
		o.people = list(req.bx, "ownerInfoList");
		o.requestType = "1036";
		o.touch();
		return StubServer.ok();
	}

	/** 1037: the checked order is ready to be applied for. */
	static JsonObject certify(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!"1036".equals(o.requestType)) {
			throw new StubServer.Refused("请先完成投保校验");
		}
		o.requestType = "1037";
		o.touch();
		return StubServer.ok();
	}

	/** 1038: the application: proposal numbers, the pay page, and the order 未支付. */
	static JsonObject apply(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!"1037".equals(o.requestType)) {
			throw new StubServer.Refused("请先完成投保确认");
		}
		o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("ZHT0801");
		o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("ZHT0807");
		o.proposalNo = o.bizProposalNo.isEmpty() ? o.forceProposalNo : o.bizProposalNo;
		o.payApplyNo = o.orderNo;
		o.payUrl = PAY_URL;
		o.status = "2";
		o.requestType = "1038";
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		return out;
	}

	/** The order the 1031 search opened for the session. */
	private static Orders.Order session(StubServer.Req req) {
		return Orders.session(req, "会话已失效，请重新选择车型");
	}

	/** The session's order, which must carry the order number sent. */
	private static Orders.Order order(StubServer.Req req) {
		Orders.Order o = session(req);
		JsonObject so = req.bx.getAsJsonObject("saleOrder");
		if (o.orderNo.isEmpty() || !o.orderNo.equals(str(so, "orderId"))) {
			throw new StubServer.Refused("订单号与会话不符");
		}
		return o;
	}

	/** The option text the screen reads: a placeholder, then label and value of each amount. */
	private static String options(String unit, int... amounts) {
		StringBuilder sb = new StringBuilder("[{\"label\":\"请选择\",\"value\":0}");
		for (int a : amounts) {
			String label = "元".equals(unit) ? a + unit : a / 10000 + unit;
			sb.append(",{\"label\":\"").append(label).append("\",\"value\":").append(a).append('}');
		}
		return sb.append(']').toString();
	}

	/** The registration day (yyyy-MM-dd...); now, which counts no months, when it can't be read. */
	private static Date registered(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/** The day of a "yyyy-MM-dd HH:mm:ss" date. */
	private static String day(String date) {
		return date.length() > 10 ? date.substring(0, 10) : date;
	}

	private static JsonObject sale(String type, String orderId, String premium) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("orderId", orderId);
		o.addProperty("realPrice", premium);
		o.addProperty("totalBasePremium", premium);
		return o;
	}
}
