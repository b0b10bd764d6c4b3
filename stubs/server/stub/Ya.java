// Stand-in for 永安保险's insurance service (type yaic): car-model search, which opens the order (C1),
// the quote (C2) and the proposal with its payment page (C3), over the car-model table, the premium
// rules and the order store.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static stub.Bx.list;
import static stub.Bx.priced;
import static stub.StubServer.str;

/**
 * The YA calls. Each coverage code maps onto a kind of rates.txt; a cover sent with kindFlag 369003
 * also gets its 不计免赔 row, priced on the cover's premium.
 */
final class Ya {

	private Ya() {
	}

	static void add() {
		StubServer.on("yaic", "C1", Ya::models);
		StubServer.on("yaic", "C2", Ya::quote);
		StubServer.on("yaic", "C3", Ya::propose);
	}

	/** C1: opens the order with the car sent; the models matching vehicleModelName, displacement in litres. */
	static JsonObject models(StubServer.Req req) {
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		Orders.Order o = Orders.open(req.customerId, req.type, req.hphm, null);
		o.car = car;
		o.requestType = "C1";
		JsonArray list = new JsonArray();
		for (CarModels.Model m : CarModels.search(str(car, "vehicleModelName"))) {
			JsonObject v = m.vehicle();
			v.addProperty("vehicleCodeName", str(v, "modelDesc"));
			v.addProperty("extMsr", String.format(Locale.ROOT, "%.1f", Integer.parseInt(m.cc) / 1000.0));
			v.addProperty("queryModelNo", m.code);
			list.add(v);
		}
		JsonObject out = StubServer.ok();
		out.addProperty("sessionId", o.sessionId);
		out.add("vehicleInfoList", list);
		return out;
	}

	/**
	 * C2: the premiums of the coverages sent, for the picked model's price, seats and displacement;
	 * the order keeps the car, people and premiums as 已报价. A car first registered before its
	 * model's year is refused.
	 */
	static JsonObject quote(StubServer.Req req) {
		Orders.Order o = order(req);
		JsonObject car = req.bx.getAsJsonObject("vehicleInfo");
		CarModels.Model m = CarModels.picked(car, "没有该车型，请重新选择车型");
		// yyyy-MM-dd against the model's yyyy
		if (str(car, "firstRegisterDate").compareTo(m.year) < 0) {
			throw new StubServer.Refused("初登日期早于该车型的上市年份（" + m.year + "款），请核对车型或初登日期");
		}
		JsonArray rows = new JsonArray();
		boolean force = false;
		for (JsonElement e : list(req.bx, "saleDetailList")) {
			JsonObject s = e.getAsJsonObject();
			String code = str(s, "superType");
			String kind = Bx.kind(code), rider = Bx.rider(code);
			if ("036038".equals(code)) {
				force = true;
			} else if (kind == null) {
				throw new StubServer.Refused("永安保险暂不承保该险种：" + code);
			} else {
				// 乘客: value is the seat amount times the seats; the rates take the seat amount.
				String amount = str(s, "036004".equals(code) ? "unitAmount" : "value");
				String premium = Premiums.of(kind, amount, m.price, m.seats, false);
				rows.add(priced(code, str(s, "value"), premium));
				if ("369003".equals(str(s, "kindFlag")) && rider != null) {
					rows.add(priced(rider, "", Premiums.noDeductible(premium)));
				}
			}
		}
		if (rows.size() == 0 && !force) {
			throw new StubServer.Refused("请至少投保一个险种");
		}
		o.businessCode = !force ? "11" : rows.size() == 0 ? "12" : "13";
		if (force) {
			rows.add(priced("036038", "1", Premiums.compulsory(m.seats)));
		}
		Bx.merge(car, m.vehicle());
		o.car = car;
		o.people = list(req.bx, "ownerInfoList");
		o.coverages = rows;
		o.tax = force ? Premiums.tax(m.cc) : "0";
		o.total();
		o.status = "0";
		o.requestType = "C2";
		o.touch();
		JsonArray orders = Bx.sales(o.commercial, o.compulsory, o.tax);
		JsonObject dates = new JsonObject();
		dates.addProperty("bizBeginDate", str(car, "bizBeginDate"));
		dates.addProperty("forceBeginDate", str(car, "forceBeginDate"));
		JsonObject out = StubServer.ok();
		out.addProperty("code", o.businessCode);
		out.add("vehicleInfo", dates);
		out.add("saleDetailList", rows);
		out.add("saleOrderList", orders);
		return out;
	}

	/** C3: the proposal of the quoted order with the people and address sent: 未支付, with its order number and payment page. */
	static JsonObject propose(StubServer.Req req) {
		Orders.Order o = order(req);
		if (o.status.isEmpty()) {
			throw new StubServer.Refused("没有该订单的报价，请重新报价");
		}
		o.people = list(req.bx, "ownerInfoList");
		JsonElement address = req.bx.get("salePostAddress");
		o.address = address == null || address.isJsonNull() ? new JsonObject() : address.getAsJsonObject();
		if (o.orderNo.isEmpty()) {
			o.orderNo = Orders.number("YA");
			o.bizProposalNo = "12".equals(o.businessCode) ? "" : Orders.number("YAT01");
			o.forceProposalNo = "11".equals(o.businessCode) ? "" : Orders.number("YAT02");
			o.payUrl = "http://payment.example:30006/nsp/payment/wapPayment.do?orderNo=" + o.orderNo;
		}
		o.status = "2";
		o.requestType = "C3";
		o.touch();
		JsonObject out = StubServer.ok();
		out.add("supplementCollectionMap", Bx.supplement("key", "payUrl", o.payUrl));
		return out;
	}

	/** The order of the session sent, which C1 opened. */
	private static Orders.Order order(StubServer.Req req) {
		return Orders.session(req, "投保会话已失效，请重新选择车型");
	}
}
