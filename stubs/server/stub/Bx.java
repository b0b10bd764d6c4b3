// Stand-in for what the insurers' services have in common: the coverage codes the app sends every
// insurer (036001 车损 ...) with their rates.txt kinds and 不计免赔 codes, the ID birth-date check and
// the rows their replies are made of.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

import static stub.StubServer.str;

/**
 * Helpers the insurer calls share.
 */
final class Bx {

	/** Coverage code and its rates.txt kind. */
	private static final String[][] KINDS = {{"036001", "damage"}, {"036002", "third"}, {"036003", "driver"},
			{"036004", "passenger"}, {"036005", "theft"}, {"036006", "glass"}, {"036007", "ignition"},
			{"036012", "wading"}, {"036013", "scratch"}};
	/** 不计免赔 code and the code of its coverage. */
	static final String[][] RIDERS = {{"036014", "036001"}, {"036015", "036002"}, {"036016", "036003"},
			{"036017", "036004"}, {"036018", "036005"}, {"036019", "036007"}, {"036023", "036013"},
			{"036025", "036012"}};

	private Bx() {
	}

	/** The rates.txt kind of a coverage code, null for any other code. */
	static String kind(String code) {
		String[] k = find(KINDS, code);
		return k == null ? null : k[1];
	}

	/** The coverage code of a 不计免赔 code, null for any other code. */
	static String base(String code) {
		String[] r = find(RIDERS, code);
		return r == null ? null : r[1];
	}

	/** The 不计免赔 code of a coverage code, null where it has none. */
	static String rider(String code) {
		for (String[] r : RIDERS) {
			if (r[1].equals(code)) {
				return r[0];
			}
		}
		return null;
	}

	/** The row of a table whose first column is code, null when none. */
	static String[] find(String[][] table, String code) {
		for (String[] r : table) {
			if (r[0].equals(code)) {
				return r;
			}
		}
		return null;
	}

	/** The row of a list whose "key" is key, null when none. */
	static JsonObject find(JsonArray rows, String key) {
		for (JsonElement e : rows) {
			if (key.equals(str(e.getAsJsonObject(), "key"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The list at key, empty when missing or not a list. */
	static JsonArray list(JsonObject bx, String key) {
		return bx.has(key) && bx.get(key).isJsonArray() ? bx.getAsJsonArray(key) : new JsonArray();
	}

	/** Puts every key of from into to. */
	static void merge(JsonObject to, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue());
		}
	}

	static JsonObject row(String key, String name, String value) {
		JsonObject r = new JsonObject();
		r.addProperty("key", key);
		r.addProperty("name", name);
		r.addProperty("value", value);
		return r;
	}

	static JsonObject priced(String key, String name, String value, String premium) {
		JsonObject r = row(key, name, value);
		r.addProperty("premium", premium);
		return r;
	}

	/** A coverage row without its name. */
	static JsonObject priced(String key, String value, String premium) {
		JsonObject r = new JsonObject();
		r.addProperty("key", key);
		r.addProperty("value", value);
		r.addProperty("premium", premium);
		return r;
	}

	/** saleOrderList: type and realPrice of syx (commercial), jqx (compulsory) and ccs (tax). */
	static JsonArray sales(String syx, String jqx, String ccs) {
		JsonArray list = new JsonArray();
		String[][] parts = {{"syx", syx}, {"jqx", jqx}, {"ccs", ccs}};
		for (String[] p : parts) {
			JsonObject r = new JsonObject();
			r.addProperty("type", p[0]);
			r.addProperty("realPrice", p[1]);
			list.add(r);
		}
		return list;
	}

	/** supplementCollectionMap {list: [{key: value}]}. */
	static JsonObject supplement(String list, String key, String value) {
		JsonObject v = new JsonObject();
		v.addProperty(key, value);
		JsonArray a = new JsonArray();
		a.add(v);
		JsonObject map = new JsonObject();
		map.add(list, a);
		return map;
	}

	/** Refuses a car whose frame number (vehicleFrameNo) is not 17 letters or digits. */
	static void frame(JsonObject car) {
		if (!str(car, "vehicleFrameNo").matches("[A-Za-z0-9]{17}")) {
			throw new StubServer.Refused("车架号应为17位字母或数字");
		}
	}

	/** True when the ID's birth date (18 digits: yyyyMMdd at 6, 15 digits: yyMMdd at 6) is a past day. */
	static boolean born(String id) {
		return past(id.length() == 18 ? id.substring(6, 14) : id.length() == 15 ? "19" + id.substring(6, 12) : "");
	}

	/** True when day (yyyyMMdd) is a real day before now. */
	static boolean past(String day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			return f.parse(day).before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** Refuses the first of the people whose ID number fails born, named by their type (tbr, btbr, else 车主). */
	static void checkBorn(JsonArray people, Predicate<String> born) {
		for (JsonElement e : people) {
			JsonObject p = e.getAsJsonObject();
			String t = str(p, "type");
			checkBorn("tbr".equals(t) ? "投保人" : "btbr".equals(t) ? "被保险人" : "车主", p, born);
		}
	}

	/** Refuses the person, called role (投保人 ...), when their ID number fails born. */
	static void checkBorn(String role, JsonObject p, Predicate<String> born) {
		if (!born.test(str(p, "ownerIdNo"))) {
			throw new StubServer.Refused(role + str(p, "ownerName") + "的身份证号有误：出生日期不存在");
		}
	}

	/** Today plus days, yyyy-MM-dd. */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
