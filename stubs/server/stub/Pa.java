// Stand-in for 平安保险's insurance service (type paic): the car and its people (vehicleQueryByIbcs),
// the registration check and depreciated price (circQueryByIbcs), the quote (standardCalculatePremium)
// and the policy steps up to the payment notice (specialPromiseByIBCS, applyPolicyByIBCS,
// noticeDoByNps), over the car-model table, the premium rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stub.Bx.find;
import static stub.StubServer.str;

/**
 * The PA calls. Each main coverage code maps onto a kind of rates.txt, each 不计免赔 code onto the
 * coverage it goes with; the car's depreciated price is the amount of damage, theft, wading and
 * ignition.
 */
final class Pa {

	/** code, name; its kind: {@link Bx#kind}, none = not offered. */
	private static final String[][] KINDS = {{"036001", "车辆损失险"}, {"036002", "第三者责任险"},
			{"036003", "司机责任险"}, {"036004", "乘客责任险"}, {"036005", "全车盗抢险"},
			{"036006", "玻璃单独破碎险"}, {"036013", "车身划痕险"}, {"036012", "发动机涉水险"},
			{"036007", "自燃损失险"}, {"036022", "指定专修厂险"}, {"036036", "精神损害险"},
			{"036024", "机动车损失保险无法找到第三方特约险"}};
	private static final String PAY = "http://payment.example:30006/paicpayment/paicpayment.action";

	private Pa() {
	}

	static void add() {
		StubServer.on("paic", "vehicleQueryByIbcs", Pa::vehicle);
		StubServer.on("paic", "circQueryByIbcs", Pa::circ);
		StubServer.on("paic", "standardCalculatePremium", Pa::quote);
		StubServer.on("paic", "specialPromiseByIBCS", Pa::promise);
		StubServer.on("paic", "applyPolicyByIBCS", Pa::apply);
		StubServer.on("paic", "noticeDoByNps", Pa::notice);
	}

	/** vehicleQueryByIbcs: checks the model and the people's IDs, then opens a session for the car. */
	static JsonObject vehicle(StubServer.Req req) {
		JsonObject sent = req.bx.getAsJsonObject("vehicleInfo");
		CarModels.Model m = CarModels.picked(sent, "车型代码不存在，请重新选择车型");
		JsonArray people = req.bx.has("ownerInfoList") ? req.bx.getAsJsonArray("ownerInfoList") : new JsonArray();
		String[][] roles = {{"cz", "车主"}, {"tbr", "投保人"}, {"btbr", "被保险人"}};
		for (String[] role : roles) {
			for (JsonElement e : people) {
				JsonObject p = e.getAsJsonObject();
				if (role[0].equals(str(p, "type"))) {
					Bx.checkBorn(role[1], p, Bx::born);
				}
			}
		}
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, "");
		o.car = m.vehicle();
		Bx.merge(o.car, sent);
		o.people = people;
		if (req.bx.has("salePostAddress")) {
			o.address = req.bx.getAsJsonObject("salePostAddress");
		}
		o.requestType = req.requestType;
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		return out;
	}

	/**
	 * circQueryByIbcs: 0002 with tomorrow when the commercial start is not after today; else the
	 * price less 0.6% a month since registration, at least 20% of it.
	 */
	static JsonObject circ(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonObject sent = req.bx.getAsJsonObject("vehicleInfo");
		JsonObject v = new JsonObject();
		String begin = str(sent, "bizBeginDate");
		if (!begin.isEmpty() && !after(begin)) {
			v.addProperty("bizBeginDate", Bx.day(1));
			return reply("0002", "商业险起保日期须晚于今天", v);
		}
		String depreciated = Premiums.depreciated(str(o.car, "vehicleInfoPrice"), date(str(sent, "firstRegisterDate")),
				begin.isEmpty() ? new Date() : date(begin));
		o.car.addProperty("vehicleDepreciationPrice", depreciated);
		o.car.addProperty("bizBeginDate", begin);
		o.requestType = req.requestType;
		o.touch();
		v.addProperty("vehicleDepreciationPrice", depreciated);
		return reply("0000", "", v);
	}

	/**
	 * standardCalculatePremium: 0002 with tomorrow when the compulsory start is not after today;
	 * else the premiums of the coverages and amounts sent (beginPremium) and the totals by
	 * syx/jqx/ccs. The order is kept as 已报价.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		String code = str(req.bx, "code");
		boolean biz = "11".equals(code) || "13".equals(code), force = "12".equals(code) || "13".equals(code);
		if (force && !after(str(car, "forceBeginDate"))) {
			JsonObject v = new JsonObject();
			v.addProperty("forceBeginDate", Bx.day(1));
			return reply("0002", "交强险起保日期须晚于今天", v);
		}
		String seats = str(o.car, "loadPerson"), price = str(o.car, "vehicleInfoPrice");
		JsonArray rows = new JsonArray(), sent = biz && req.bx.has("saleDetailList")
				? req.bx.getAsJsonArray("saleDetailList") : new JsonArray();
		for (JsonElement e : sent) {
			JsonObject s = e.getAsJsonObject();
			String[] k = find(KINDS, str(s, "superType"));
			if (k != null && Bx.kind(k[0]) == null) {
				throw new StubServer.Refused("平安保险暂不承保" + k[1]);
			} else if (k != null) {
				String value = str(s, "value"), kind = Bx.kind(k[0]);
				String p = Premiums.of(kind, value, "glass".equals(kind) ? price : value, seats, "2".equals(str(s, "seatNum")));
				rows.add(row(k[0], k[1], value, p));
			}
		}
		for (JsonElement e : sent) {
			// 036037: the 不计免赔 of 精神损害, which PA offers but does not write.
			String key = str(e.getAsJsonObject(), "superType"), main = "036037".equals(key) ? "036036" : Bx.base(key);
			if (main != null) {
				JsonObject m = find(rows, main);
				if (m == null) {
					throw new StubServer.Refused("不计免赔（" + find(KINDS, main)[1] + "）须与其主险同时投保");
				}
				rows.add(row(key, "不计免赔（" + find(KINDS, main)[1] + "）", "", Premiums.noDeductible(str(m, "premium"))));
			}
		}
		if (biz && rows.size() == 0) {
			throw new StubServer.Refused("请至少选择一个商业险险种");
		}
		JsonArray shown = rows.deepCopy();
		if (force) {
			rows.add(row("036038", "交强险", "", Premiums.compulsory(seats)));
		}
		Bx.merge(o.car, car);
		o.businessCode = code;
		o.coverages = rows;
		o.tax = force ? Premiums.tax(str(o.car, "extMsr")) : "0";
		o.total();
		o.status = "0";
		o.requestType = req.requestType;
		o.touch();
		JsonArray orders = Bx.sales(biz ? o.commercial : "", force ? o.compulsory : "", force ? o.tax : "");
		JsonObject out = reply("0000", "", null);
		out.add("saleDetailList", shown);
		out.add("saleOrderList", orders);
		return out;
	}

	/** specialPromiseByIBCS: keeps the recipient and address of an order not yet sent to payment. */
	static JsonObject promise(StubServer.Req req) {
		Orders.Order o = unpaid(req);
		o.address = req.bx.getAsJsonObject("salePostAddress");
		o.requestType = req.requestType;
		o.touch();
		return StubServer.ok();
	}

	/** applyPolicyByIBCS: the proposal numbers, commercial (applyPolicyNo) and compulsory (applyPolicyNo1); 核保中. */
	static JsonObject apply(StubServer.Req req) {
		Orders.Order o = unpaid(req);
		if (str(o.address, "addresseeName").isEmpty()) {
			throw new StubServer.Refused("请先填写收件信息");
		}
		o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("PAT11");
		o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("PAT12");
		o.proposalNo = o.bizProposalNo.isEmpty() ? o.forceProposalNo : o.bizProposalNo;
		o.orderNo = Orders.number("PA");
		o.status = "1";
		o.requestType = req.requestType;
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("applyPolicyNo", o.bizProposalNo);
		out.addProperty("applyPolicyNo1", o.forceProposalNo);
		return out;
	}

	/** noticeDoByNps: the payment notice for the proposals sent and the amount due; 未支付. */
	static JsonObject notice(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!"1".equals(o.status) || !o.bizProposalNo.equals(str(req.bx, "applyPolicyNo"))
				|| !o.forceProposalNo.equals(str(req.bx, "applyPolicyNo1"))) {
			throw new StubServer.Refused("投保单号不符，请重新投保");
		}
		o.noticenoOut = Orders.number("PAZF");
		o.payUrl = PAY;
		o.status = "2";
		o.requestType = req.requestType;
		o.touch();
		JsonObject out = StubServer.ok();
		out.addProperty("noticenoOut", o.noticenoOut);
		out.addProperty("amount", o.total);
		return out;
	}

	private static Orders.Order order(StubServer.Req req) {
		return Orders.session(req, "会话已失效，请重新提交投保信息");
	}

	/** The order of the session while quoted or proposed, before its payment notice. */
	private static Orders.Order unpaid(StubServer.Req req) {
		Orders.Order o = order(req);
		if (!"0".equals(o.status) && !"1".equals(o.status)) {
			throw new StubServer.Refused("该订单已提交，请在投保记录中支付");
		}
		return o;
	}

	private static JsonObject reply(String status, String message, JsonObject vehicle) {
		JsonObject out = new JsonObject();
		out.addProperty("status", status);
		out.addProperty("errorMsgDetail", message);
		if (vehicle != null) {
			out.add("vehicleInfo", vehicle);
		}
		return out;
	}

	/** yyyy-MM-dd (maybe with a time); today when unreadable. */
	private static Date date(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text.length() > 10 ? text.substring(0, 10) : text);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/** True when the day is after today. */
	private static boolean after(String text) {
		return date(text).after(date(Bx.day(0)));
	}

	private static JsonObject row(String key, String name, String value, String premium) {
		JsonObject r = Bx.priced(key, name, value, premium);
		r.addProperty("beginPremium", premium);
		return r;
	}
}
