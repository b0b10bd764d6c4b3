// Stand-in for the back end's common calls on /api/api.action: staff login and password, the area
// tree, the insurers of a branch, and the stored orders (staff.txt, areas.txt, companies.txt).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.StubServer.api;
import static stub.StubServer.str;

/**
 * The common calls, each on the data files and the order store.
 */
final class Common {

	/** uname|pwd|custManagerPhone|cityBranchNo|areaNo|name; passwords change in memory. */
	private static final List<String[]> STAFF = StubServer.table("staff.txt");
	/** dmdm|xzqh|dmmc; a dmdm's parent is the dmdm without its last two digits. */
	private static final List<String[]> AREAS = StubServer.table("areas.txt");
	/** companyType|id|companyCode|companyFullName|companyName|branches (comma list of cityBranchNo). */
	private static final List<String[]> COMPANIES = StubServer.table("companies.txt");
	private static final int PAGE = 10;

	private Common() {
	}

	static void add() {
		api("com.EmsXtHtyh.checkHtyhLogin", "登录成功", Common::login);
		api("com.EmsXtHtyh.modifyPaw", "密码修改成功", Common::modifyPaw);
		api("com.emsapiarea.queryEmsApiAreaByAreaNo", "查询成功", Common::areaByAreaNo);
		api("com.emsapiarea.queryEmsApiArea", "查询成功", Common::areas);
		api("com.EmsBxCompany.queryAllCompanyByCityCode", "查询成功", Common::companies);
		api("com.emsbxorder.queryAllCcicOrder", "查询成功", Common::lastOrderOfPlate);
		api("com.emsbxorder.queryCcicOrder", "查询成功", Common::records);
		api("com.emsbxorder.queryCcicOrderBySessionId", "查询成功", d -> one("ccicOrder", Orders.record(order(d))));
		api("com.carInfo.queryCarInfoBySessionId", "查询成功", d -> one("carInfo", Orders.carInfo(order(d))));
		api("com.PostInsuranceOwnerinfo.queryOwnerInfoBySessionId", "查询成功", d -> one("ownerInfo", Orders.ownerInfo(order(d))));
		api("com.InsuranceOrderPay.getInsuranceOrderPay", "查询成功", d -> one("insuranceOrderPay", Orders.pay(order(d))));
	}

	private static String[] staff(String uname) {
		for (String[] s : STAFF) {
			if (s[0].equals(uname)) {
				return s;
			}
		}
		return null;
	}

	private static JsonObject htyh(String[] s) {
		JsonObject h = new JsonObject();
		h.addProperty("custManagerPhone", s[2]);
		h.addProperty("cityBranchNo", s[3]);
		h.addProperty("areaNo", s[4]);
		return one("htyh", h);
	}

	static JsonObject login(JsonObject d) {
		String[] s = staff(str(d, "uname"));
		if (s == null || !s[1].equals(str(d, "pwd"))) {
			throw new StubServer.Refused("用户名或密码错误");
		}
		return htyh(s);
	}

	static JsonObject modifyPaw(JsonObject d) {
		String[] s = staff(str(d, "phone"));
		if (s == null) {
			throw new StubServer.Refused("用户不存在");
		}
		if (!s[1].equals(str(d, "oldPaw"))) {
			throw new StubServer.Refused("原密码错误");
		}
		if (str(d, "newPaw").isEmpty()) {
			throw new StubServer.Refused("新密码不能为空");
		}
		s[1] = str(d, "newPaw");
		return htyh(s);
	}

	private static String[] area(String dmdm) {
		for (String[] a : AREAS) {
			if (a[0].equals(dmdm)) {
				return a;
			}
		}
		return null;
	}

	/** The city (and town, for a county) and province of the staff's area number. */
	static JsonObject areaByAreaNo(JsonObject d) {
		String[] a = area(str(d, "areaNo"));
		if (a == null || a[0].length() < 4) {
			throw new StubServer.Refused("查询城市代码失败");
		}
		String[] city = area(a[0].substring(0, 4)), province = area(a[0].substring(0, 2));
		String[] town = a[0].length() > 4 ? a : null;
		JsonObject c = new JsonObject();
		c.addProperty("CityCode", city[1]);
		c.addProperty("CityName", city[2]);
		c.addProperty("townCode", town == null ? "" : town[1]);
		c.addProperty("townName", town == null ? "" : town[2]);
		c.addProperty("ProvinceCode", province[1]);
		c.addProperty("ProvinceName", province[2]);
		JsonArray list = new JsonArray();
		list.add(one("city", c));
		return one("area", list);
	}

	/** The provinces without a dmdm, else the children of the dmdm. */
	static JsonObject areas(JsonObject d) {
		String parent = str(d, "dmdm");
		if (!parent.isEmpty() && area(parent) == null) {
			throw new StubServer.Refused("没有该地区：" + parent);
		}
		JsonArray list = new JsonArray();
		for (String[] a : AREAS) {
			if (a[0].length() == parent.length() + 2 && a[0].startsWith(parent)) {
				JsonObject c = new JsonObject();
				c.addProperty("dmmc", a[2]);
				c.addProperty("dmdm", a[0]);
				c.addProperty("xzqh", a[1]);
				list.add(one("areaList", c));
			}
		}
		return one("area", list);
	}

	/** The insurers open in the branch sent as cityCode (the staff's cityBranchNo). */
	static JsonObject companies(JsonObject d) {
		String branch = str(d, "cityCode");
		JsonArray list = new JsonArray();
		for (String[] c : COMPANIES) {
			if (("," + c[5] + ",").contains("," + branch + ",") && !branch.isEmpty()) {
				String[][] keys = {{"createTime", "2016-01-01 00:00:00"}, {"status", "1"}, {"companyLevel", "2"},
						{"openProvincNo", branch.substring(0, 2)}, {"provinceCode", branch.substring(0, 2)},
						{"cityCode", branch}, {"postCode", ""}, {"companyName", c[4]}, {"branchLevel", "2"},
						{"townCode", ""}, {"companyCode", c[2]}, {"id", c[1]}, {"postName", ""}, {"companyType", c[0]},
						{"openCityNo", branch}, {"upCode", c[2]}, {"companyFullName", c[3]}};
				JsonObject o = new JsonObject();
				for (String[] k : keys) {
					o.addProperty(k[0], k[1]);
				}
				list.add(one("companyrelate", o));
			}
		}
		return one("PostCompanyRelate", list);
	}

	private static String company(String type, int column) {
		for (String[] c : COMPANIES) {
			if (c[0].equals(type)) {
				return c[column];
			}
		}
		return "";
	}

	/** The full name the screens switch on, e.g. 中华联合 for zhlh. */
	static String companyName(String type) {
		return company(type, 3);
	}

	static String companyId(String type) {
		return company(type, 1);
	}

	/** The latest order, car and people stored for a plate. */
	static JsonObject lastOrderOfPlate(JsonObject d) {
		String plate = str(d, "hphm");
		for (Orders.Order o : Orders.listed(null, plate)) {
			if (o.hphm.equals(plate)) {
				JsonObject r = one("orderdetail", Orders.record(o));
				r.add("carInfo", Orders.carInfo(o));
				r.add("ownerInfo", Orders.ownerInfo(o));
				return r;
			}
		}
		throw new StubServer.Refused("没有该车的投保记录");
	}

	/** The user's orders, newest first, ten a page, plates containing searchcode. */
	static JsonObject records(JsonObject d) {
		List<Orders.Order> all = Orders.listed(str(d, "phone"), str(d, "searchcode"));
		int page = str(d, "pageno").isEmpty() ? 1 : Integer.parseInt(str(d, "pageno"));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(all.size(), page * PAGE); i++) {
			list.add(one("insuranceOrder", Orders.record(all.get(i))));
		}
		return one("emsBxOrders", list);
	}

	private static Orders.Order order(JsonObject d) {
		Orders.Order o = Orders.bySession(str(d, "sessionId"));
		if (o == null) {
			throw new StubServer.Refused("没有该会话的订单");
		}
		return o;
	}

	private static JsonObject one(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}
}
