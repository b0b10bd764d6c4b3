// Stand-in for 阳光保险's insurance service (type sinosig): the renewal check that opens the order
// (90), car-model search (100), the coverages and amounts on offer (105_3), the quote (110) and
// underwriting (115), over the car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static stub.Bx.find;
import static stub.Bx.priced;
import static stub.StubServer.str;

/**
 * The YG calls. Each main coverage code maps onto a kind of rates.txt, each 不计免赔 code onto the
 * coverage it goes with; the order of the session keeps the car and people sent with 90.
 */
final class Yg {

	/** code, name, options ("" = one amount, the car's price); its kind: {@link Bx#kind}. */
	private static final String[][] KINDS = {{"036001", "车辆损失险", ""},
			{"036002", "第三者责任险", "50000,100000,150000,200000,300000,500000,1000000"},
			{"036003", "司机责任险", "10000,20000,30000,50000"},
			{"036004", "乘客责任险", "10000,20000,30000,50000"},
			{"036005", "全车盗抢险", ""}, {"036006", "玻璃单独破碎险", "国产玻璃:0;进口玻璃:1"},
			{"036007", "自燃损失险", ""}, {"036012", "发动机涉水险", ""},
			{"036013", "车身划痕险", "2000,5000,10000,20000"}};
	/** 核保 of a car above this price goes to a person (人工核保). */
	private static final BigDecimal MANUAL = new BigDecimal("400000");

	private Yg() {
	}

	static void add() {
		StubServer.on("sinosig", "90", Yg::renewal);
		StubServer.on("sinosig", "100", Yg::models);
		StubServer.on("sinosig", "105_3", Yg::offer);
		StubServer.on("sinosig", "110", Yg::quote);
		StubServer.on("sinosig", "115", Yg::underwrite);
	}

	/**
	 * 90: checks the people and opens the order with the car and people sent. This stand-in keeps
	 * no last year's coverages, so every car is new business (非续保).
	 */
	static JsonObject renewal(StubServer.Req req) {
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		Bx.checkBorn(people, Bx::born);
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, null);
		o.car = req.bx.getAsJsonObject("vehicleInfo");
		o.car.addProperty("operDate", Bx.day(0));
		o.people = people;
		o.requestType = "90";
		JsonObject out = StubServer.ok();
		out.addProperty("renewal", "非续保");
		out.addProperty("sessionId", o.sessionId);
		return out;
	}

	/** 100: the models matching vehicleModelName, named as YG does: name, displacement, brand, family, year, price. */
	static JsonObject models(StubServer.Req req) {
		order(req);
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(req.bx.getAsJsonObject("vehicleInfo"), "vehicleModelName"))) {
			JsonObject v = m.vehicle();
			v.addProperty("vehicleCodeName", m.name + " " + String.format("%.1f升", Integer.parseInt(m.cc) / 1000.0) + " "
					+ m.brand + " " + m.family + " " + m.year + "款 参考价格" + m.price);
			list.add(v);
		}
		JsonObject out = StubServer.ok();
		out.add("vehicleInfoList", list);
		return out;
	}

	/** 105_3: the picked model joins the order's car; the coverages with their options as "label:value;..." (label 10万). */
	static JsonObject offer(StubServer.Req req) {
		Orders.Order o = order(req);
		CarModels.Model m = CarModels.picked(req.bx.getAsJsonObject("vehicleInfo"), "没有该车型，请重新选择车型");
		Bx.merge(o.car, m.vehicle());
		JsonArray list = new JsonArray();
		for (String[] k : KINDS) {
			String data = "不投保:0";
			if (k[2].isEmpty()) {
				data += ";投保:" + m.price;
			} else if (k[2].contains(":")) {
				data += ";" + k[2];
			} else {
				for (String a : k[2].split(",")) {
					int n = Integer.parseInt(a);
					data += ";" + (n % 10000 == 0 ? n / 10000 + "万" : n + "元") + ":" + a;
				}
			}
			list.add(row(k[0], k[1], data));
		}
		list.add(row("036036", "精神损害抚慰金责任险", "不投保:0"));
		JsonObject out = StubServer.ok();
		out.add("saleDetailList", list);
		return out;
	}

	/** 110: the premiums of the coverages and amounts sent, for the order's car; the order is kept as 已报价. */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		String price = str(o.car, "vehicleInfoPrice"), seats = str(o.car, "loadPerson");
		if (price.isEmpty()) {
			throw new StubServer.Refused("请先选择车型");
		}
		JsonArray rows = new JsonArray();
		JsonArray sent = req.bx.has("saleDetailList") ? req.bx.getAsJsonArray("saleDetailList") : new JsonArray();
		boolean force = false;
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String code = str(s, "superType"), value = str(s, "value");
			String[] k = find(KINDS, code);
			if ("-1".equals(value) || Bx.base(code) != null) {
				continue;
			} else if ("036038".equals(code)) {
				force = true;
			} else if (k == null) {
				throw new StubServer.Refused("阳光保险暂不承保该险种：" + code);
			} else {
				rows.add(priced(code, k[1], value, Premiums.of(Bx.kind(code), value, price, seats, "036006".equals(code) && "1".equals(value))));
			}
		}
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String b = Bx.base(str(s, "superType"));
			if (b != null && !"-1".equals(str(s, "value"))) {
				JsonObject main = find(rows, b);
				if (main == null) {
					throw new StubServer.Refused("不计免赔须与其主险同时投保：" + str(s, "superType"));
				}
				rows.add(priced(str(s, "superType"), "不计免赔（" + str(main, "name") + "）", "", Premiums.noDeductible(str(main, "premium"))));
			}
		}
		if (rows.size() == 0 && !force) {
			throw new StubServer.Refused("请至少投保一个险种");
		}
		String code = !force ? "11" : rows.size() == 0 ? "12" : "13";
		JsonArray all = rows.deepCopy();
		if (force) {
			all.add(priced("036038", "交强险", "1", Premiums.compulsory(seats)));
		}
		o.car.addProperty("fuelType", str(req.bx.getAsJsonObject("vehicleInfo"), "fuelType"));
		for (String d : new String[] {"biz", "force"}) {
			o.car.addProperty(d + "EndDate", end(str(o.car, d + "BeginDate")));
		}
		o.businessCode = code;
		o.coverages = all;
		o.tax = force ? Premiums.tax(str(o.car, "extMsr")) : "0";
		o.total();
		o.status = "0";
		o.requestType = "110";
		o.touch();
		JsonArray orders = Bx.sales(o.commercial, o.compulsory, o.tax);
		JsonObject out = StubServer.ok();
		out.addProperty("code", code);
		out.add("saleDetailList", rows);
		out.add("saleOrderList", orders);
		out.add("supplementCollectionMap", Bx.supplement("vehicleInfo", "giftInfo", ""));
		return out;
	}

	/**
	 * 115: underwrites the quoted order with the people and address sent: 未支付 with its order
	 * number and pay URL, or 核保中 (人工核保) for a car above {@link #MANUAL}.
	 */
	static JsonObject underwrite(StubServer.Req req) {
		Orders.Order o = order(req);
		if (o.status.isEmpty()) {
			throw new StubServer.Refused("没有该订单的报价，请重新报价");
		}
		if (req.bx.has("ownerInfoList")) {
			o.people = req.bx.getAsJsonArray("ownerInfoList");
		}
		o.address = req.bx.getAsJsonObject("salePostAddress");
		o.requestType = "115";
		o.touch();
		JsonObject out = StubServer.ok();
		if (Premiums.num(str(o.car, "vehicleInfoPrice")).compareTo(MANUAL) > 0) {
			o.status = "1";
			out.addProperty("errorMsgDetail", "新车购置价40万元以上，已转人工核保，请等待核保结果");
			return out;
		}
		o.orderNo = Orders.number("SI");
		o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("SIT0801");
		o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("SIT0802");
		o.payUrl = "http://payment.example:30006/nsp/payment/wapPayment.do?orderNo=" + o.orderNo;
		o.status = "2";
		out.addProperty("errorMsgDetail", "核保通过，请支付");
		out.add("supplementCollectionMap", Bx.supplement("vehicleInfo", "payUrlApp", o.payUrl));
		return out;
	}

	/** The order of the session sent, which 90 opened. */
	private static Orders.Order order(StubServer.Req req) {
		return Orders.session(req, "投保会话已失效，请重新提交投保信息");
	}

	/** The last day of a year's cover from a yyyy-MM-dd start, "" without one. */
	private static String end(String begin) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(begin));
			c.add(Calendar.YEAR, 1);
			c.add(Calendar.DATE, -1);
			return f.format(c.getTime());
		} catch (ParseException e) {
			return "";
		}
	}

	private static JsonObject row(String key, String name, String data) {
		JsonObject r = new JsonObject();
		r.addProperty("superType", "optional");
		r.addProperty("key", key);
		r.addProperty("name", name);
		r.addProperty("data", data);
		r.addProperty("value", "0");
		return r;
	}
}
