// Stand-in for the insurers' car-model catalogues: one small table (stubs/server/data/carmodels.txt)
// that every insurer's model search and the PA model page read.
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The car-model table and its search.
 */
public final class CarModels {

	/** One model; price in yuan, displacement cc in cc, origin 国产/合资/进口, weight in kg. */
	public static final class Model {
		public String code, brand, family, name, price, seats, year, cc, origin, weight;

		/** The common VehicleInfo keys of the model; each insurer adds or reshapes its own. */
		public JsonObject vehicle() {
			JsonObject v = new JsonObject();
			String[][] keys = {{"vehicleCodeId", code}, {"vehicleCodeName", name}, {"vehicleModelName", name},
					{"brandName", brand}, {"vehicleFamily", family}, {"vehicleInfoPrice", price}, {"loadPerson", seats},
					{"marketTime", year}, {"extMsr", cc}, {"importFlag", origin}, {"wholeWeight", weight},
					{"modelDesc", brand + family + " " + name}};
			for (String[] k : keys) {
				v.addProperty(k[0], k[1]);
			}
			return v;
		}
	}

	private static final List<Model> ALL = new ArrayList<>();

	static {
		for (String[] r : StubServer.table("carmodels.txt")) {
			Model m = new Model();
			m.code = r[0];
			m.brand = r[1];
			m.family = r[2];
			m.name = r[3];
			m.price = r[4];
			m.seats = r[5];
			m.year = r[6];
			m.cc = r[7];
			m.origin = r[8];
			m.weight = r[9];
			ALL.add(m);
		}
	}

	private CarModels() {
	}

	/** The models whose brand, family and name hold every word of text (any case); "" = all. */
	public static List<Model> search(String text) {
		List<Model> out = new ArrayList<>();
		for (Model m : ALL) {
			String all = (m.brand + m.family + m.name).toUpperCase(Locale.ROOT);
			boolean hit = true;
			for (String w : (text == null ? "" : text).trim().split("\\s+")) {
				hit &= all.contains(w.toUpperCase(Locale.ROOT));
			}
			if (hit) {
				out.add(m);
			}
		}
		return out;
	}

	public static Model byCode(String code) {
		for (Model m : ALL) {
			if (m.code.equals(code)) {
				return m;
			}
		}
		return null;
	}

	/** The model picked for the car sent (its vehicleCodeId); refused with the text given when none. */
	static Model picked(JsonObject car, String refusal) {
		Model m = byCode(StubServer.str(car, "vehicleCodeId"));
		if (m == null) {
			throw new StubServer.Refused(refusal);
		}
		return m;
	}
}
