// Stand-in for the back end's order table: the orders the insurer calls make, in memory for the
// run, starting from the past orders in stubs/server/data/orders.json.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stub.StubServer.str;

/**
 * The order store. Insurer calls open an order per session and fill it; the common calls read
 * it. An order shows in the records once its status is set.
 */
public final class Orders {

	/** One order, as the insurer calls fill it. */
	public static final class Order {
		/** Record id, staff userId (custManagerPhone = customerId), insurer type (zhlh, picc ...), plate. */
		public String id, userId, type, hphm;
		public String sessionId;
		/** totalOrderNo; business code 11 commercial, 12 compulsory + tax, 13 both. */
		public String orderNo, businessCode = "";
		/**
		 * underwritingStatus: "" not listed yet, 0 已报价, -1 核保失败, 1 核保中, 2 未支付, 10 支付失败,
		 * 20 已支付, 30 承保成功, 40 承保失败; errorMessage goes with -1.
		 */
		public String status = "", errorMessage = "";
		/** The last requestType the order went through. */
		public String requestType = "";
		public String policyNo = "", policyNo1 = "", proposalNo = "", bizProposalNo = "", forceProposalNo = "";
		public String noticenoOut = "", payApplyNo = "", payUrl = "";
		/** Premiums, set by {@link #total()} from the coverages and tax. */
		public String commercial = "", compulsory = "", tax = "0", total = "";
		/** yyyy-MM-dd HH:mm:ss: opened, last changed. */
		public String created, sent;
		/** VehicleInfo keys, incl. cityCode, cityName, operDate and the biz/force begin and end dates. */
		public JsonObject car = new JsonObject();
		/** OwnerInfo list: type tbr/btbr/cz (YA 1/2/0), ownerName, ownerIdType, ownerIdNo, ownerMobile ... */
		public JsonArray people = new JsonArray();
		/** SalePostAddress keys. */
		public JsonObject address = new JsonObject();
		/** Coverage rows {key, name, value, premium}; key 036038 is the compulsory insurance. */
		public JsonArray coverages = new JsonArray();

		/** Sums the coverage premiums into commercial and compulsory, then adds tax into total. */
		public void total() {
			BigDecimal biz = BigDecimal.ZERO, force = BigDecimal.ZERO;
			for (JsonElement e : coverages) {
				String p = str(e.getAsJsonObject(), "premium");
				if (!p.isEmpty()) {
					if ("036038".equals(str(e.getAsJsonObject(), "key"))) {
						force = force.add(new BigDecimal(p));
					} else {
						biz = biz.add(new BigDecimal(p));
					}
				}
			}
			commercial = biz.toPlainString();
			compulsory = force.toPlainString();
			total = biz.add(force).add(new BigDecimal(tax.isEmpty() ? "0" : tax)).toPlainString();
		}

		/** Marks the order changed now. */
		public void touch() {
			sent = now();
		}

		/** The person of a type: "tbr"/"1" applicant, "btbr"/"2" insured, "cz"/"0" owner. */
		public JsonObject person(String role) {
			String ya = "tbr".equals(role) ? "1" : "btbr".equals(role) ? "2" : "0";
			for (JsonElement e : people) {
				String t = str(e.getAsJsonObject(), "type");
				if (t.equals(role) || t.equals(ya)) {
					return e.getAsJsonObject();
				}
			}
			return new JsonObject();
		}
	}

	private static final List<Order> ALL = new ArrayList<>();
	private static int seq;

	static {
		try (Reader r = Files.newBufferedReader(Paths.get(StubServer.DATA + "orders.json"), StandardCharsets.UTF_8)) {
			for (Order o : new Gson().fromJson(r, Order[].class)) {
				o.total();
				ALL.add(o);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		seq = ALL.size();
	}

	private Orders() {
	}

	/** Opens an order for a session; sessionId null or "" makes a new one. */
	public static synchronized Order open(String userId, String type, String hphm, String sessionId) {
		Order o = new Order();
		o.id = String.valueOf(++seq);
		o.userId = userId;
		o.type = type;
		o.hphm = hphm;
		o.sessionId = sessionId == null || sessionId.isEmpty() ? number(type.toUpperCase()) : sessionId;
		o.orderNo = "";
		o.created = o.sent = now();
		ALL.add(o);
		return o;
	}

	/** A new unique number: prefix, today's date, a running number. */
	public static synchronized String number(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++seq);
	}

	public static synchronized Order bySession(String sessionId) {
		for (Order o : ALL) {
			if (o.sessionId.equals(sessionId)) {
				return o;
			}
		}
		return null;
	}

	/** The order of the session sent (bx sessionId) of the insurer called; refused with the text given when none. */
	public static synchronized Order session(StubServer.Req req, String refusal) {
		Order o = bySession(str(req.bx, "sessionId"));
		if (o == null || !req.type.equals(o.type)) {
			throw new StubServer.Refused(refusal);
		}
		return o;
	}

	/** The order with this order number or payment notice number. */
	public static synchronized Order byNumber(String no) {
		for (Order o : ALL) {
			if (!no.isEmpty() && (no.equals(o.orderNo) || no.equals(o.noticenoOut))) {
				return o;
			}
		}
		return null;
	}

	/** The listed orders (status set), newest change first, of a user (null = anyone) whose plate contains plate. */
	static synchronized List<Order> listed(String userId, String plate) {
		List<Order> out = new ArrayList<>();
		for (Order o : ALL) {
			if (!o.status.isEmpty() && (userId == null || userId.equals(o.userId)) && o.hphm.contains(plate)) {
				out.add(o);
			}
		}
		// Newest first; orders changed in the same second keep the newer one on top.
		java.util.Collections.reverse(out);
		out.sort((a, b) -> b.sent.compareTo(a.sent));
		return out;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A begin or end date of the car as the back end answers it, "yyyy-MM-dd HH:mm:ss", whatever form the quote sent. */
	static String stamp(JsonObject car, String key) {
		String date = str(car, key);
		return date.length() != 10 ? date : date + (key.contains("Begin") ? " 00:00:00" : " 23:59:59");
	}

	/** The InsuranceOrder the records, echo and pay screens read. */
	static JsonObject record(Order o) {
		JsonObject c = o.car, a = o.address, ins = o.person("btbr");
		JsonObject r = new JsonObject();
		String[][] keys = {{"operDate", str(c, "operDate")}, {"cbhdDate", "30".equals(o.status) ? o.sent : ""},
				{"payapplyNo", o.payApplyNo}, {"hphm", o.hphm}, {"companyName", Common.companyName(o.type)},
				{"companyType", o.type}, {"addressdetail", str(a, "addresseeDetails")}, {"id", o.id},
				{"underwritingStatus", o.status}, {"customerNo", o.userId}, {"policyNo1", o.policyNo1},
				{"policyNo", o.policyNo}, {"createDate", o.created}, {"sendtime", o.sent}, {"requesttype", o.requestType},
				{"customerName", str(ins, "ownerName")}, {"errormessage", o.errorMessage}, {"status", o.status},
				{"identityCode", str(ins, "ownerIdNo")}, {"ip", ""}, {"sessionId", o.sessionId},
				{"address", str(a, "addresseeDetails")}, {"sellerId", ""}, {"companyId", Common.companyId(o.type)},
				{"isShow", "1"}, {"mobile", str(ins, "ownerMobile")}, {"email", str(a, "email")},
				{"CName", str(a, "addresseeName")}, {"CTel", str(a, "addresseeMobile")},
				{"CProvince", str(a, "addresseeProvinceId")}, {"CCity", str(a, "addresseeCityId")},
				{"CTown", str(a, "addresseeTownId")}, {"CProvinceName", str(a, "addresseeProvinceName")},
				{"CCityName", str(a, "addresseeCityName")}, {"CTownName", str(a, "addresseeTownName")},
				{"totalOrderNo", o.orderNo}, {"CAddress", str(a, "addresseeDetails")}, {"cityCode", str(c, "cityCode")},
				{"cityName", str(c, "cityName")}, {"businessCode", o.businessCode}, {"bizBeginDate", stamp(c, "bizBeginDate")},
				{"bizendDate", stamp(c, "bizEndDate")}, {"forceBeginDate", stamp(c, "forceBeginDate")},
				{"forceEndDate", stamp(c, "forceEndDate")}, {"payUrlApp", o.payUrl}, {"proposalNo", o.proposalNo},
				{"bizProposalNo", o.bizProposalNo}, {"forceProposalNo", o.forceProposalNo}, {"payPrice", o.total},
				{"noticenoOut", o.noticenoOut}};
		for (String[] k : keys) {
			r.addProperty(k[0], k[1]);
		}
		return r;
	}

	/** CarInfo keys with the VehicleInfo key each is read from ("" where the car has none). */
	private static final String[] CAR = ("firstLetter= vehicleTonnage=vehicleTonnage technology= loadPerson=loadPerson "
			+ "typeSeries= id= vehiclePrice=vehicleInfoPrice modelSeries= vehicleModelName=vehicleModelName "
			+ "modelDesc=modelDesc marketTime=marketTime vehicleFamily=vehicleFamily noLicenseFlag=noLicenseFlag "
			+ "makeName=brandName importFlag=importFlag vehicleFrameNo=vehicleFrameNo firstregisterdate=firstRegisterDate "
			+ "wholeWeight=wholeWeight buyDate=buyDate transmission= country= typeName= engineNo=engineNo carNo=licenseNo "
			+ "modelName=vehicleCodeName vehicleModel=vehicleModel fuelType=fuelType vehicleClass= "
			+ "engineCapacity=extMsr vehicleCodeId=vehicleCodeId").split(" ");

	static JsonObject carInfo(Order o) {
		JsonObject r = new JsonObject();
		for (String k : CAR) {
			String[] kv = k.split("=", -1);
			r.addProperty(kv[0], kv[1].isEmpty() ? "" : str(o.car, kv[1]));
		}
		r.addProperty("id", o.id);
		// Kept as a datetime, as the detail screens cut "yyyy-MM-dd HH:mm:ss" to its date.
		String day = str(o.car, "firstRegisterDate");
		r.addProperty("firstregisterdate", day.length() == 10 ? day + " 00:00:00" : day);
		return r;
	}

	/** PostInsuranceOwnerinfo: owner, app(licant) and insrnt (insured) from the people. */
	static JsonObject ownerInfo(Order o) {
		JsonObject r = new JsonObject();
		String[][] roles = {{"owner", "cz"}, {"app", "tbr"}, {"insrnt", "btbr"}};
		for (String[] role : roles) {
			JsonObject p = o.person(role[1]);
			String[][] keys = {{"Name", "ownerName"}, {"Sex", "ownerGender"}, {"IdType", "ownerIdType"},
					{"IdNo", "ownerIdNo"}, {"Tel", "ownerMobile"}, {"Address", "address"}, {"Email", "ownerEmail"},
					{"Zipcode", "zipcode"}};
			for (String[] k : keys) {
				r.addProperty(role[0] + k[0], str(p, k[1]));
			}
		}
		return r;
	}

	/** InsuranceOrderPay field stem of each coverage code. */
	private static final List<String> PAY = Arrays.asList(("036001=clssbx 036002=dszzrx 036003=csryzrbxSj "
			+ "036004=csryzrbxCk 036005=qcdqx 036006=blddpsx 036013=cshhssx 036012=ssfdjshx 036007=zrssx 036022=zdxlcx "
			+ "036024=wfzddsftyx 036036=jsshfwjzrx 036014=bjmpxCs 036015=bjmpxSzx 036018=bjmpxJdcdqx "
			+ "036016=bjmpxCsryzrxSj 036017=bjmpxCsryzrxCk 036023=bjmqxCshhssx 036025=bjmpxSsfdjshx 036019=bjmpxZrssx "
			+ "036037=bjmpxJsshfwjzrx").split(" "));

	/** InsuranceOrderPay: the premiums of the order, per coverage. */
	static JsonObject pay(Order o) {
		JsonObject r = new JsonObject();
		BigDecimal riders = BigDecimal.ZERO;
		for (JsonElement e : o.coverages) {
			JsonObject row = e.getAsJsonObject();
			String premium = str(row, "premium");
			for (String p : PAY) {
				if (p.startsWith(str(row, "key") + "=") && !premium.isEmpty()) {
					r.addProperty(p.substring(7) + "Detail", str(row, "value"));
					r.addProperty(p.substring(7) + "DetailPrm", premium);
					if (p.contains("=bjm")) {
						riders = riders.add(new BigDecimal(premium));
					}
				}
			}
		}
		String[][] keys = {{"NPrm", o.commercial}, {"companyName", Common.companyName(o.type)}, {"sessionId", o.sessionId},
				{"TTraffBgnTm", stamp(o.car, "forceBeginDate")}, {"TTraffEndTm", stamp(o.car, "forceEndDate")},
				{"TInsrncBgnTm", stamp(o.car, "bizBeginDate")}, {"TInsrncEndTm", stamp(o.car, "bizEndDate")},
				{"companyType", o.type}, {"id", o.id}, {"biztotalpremiumDetail", o.commercial},
				{"forcetotalpremiumDetail", o.compulsory}, {"vehicletaxpremiumDetail", o.tax},
				{"standardpremiumDetail", o.total}, {"bjmpxTotalPrm", riders.toPlainString()}, {"NRealAmt", o.total},
				{"NTraffRealPrm", o.compulsory}, {"NTraffPrm", o.compulsory}, {"NTaxRealPrm", o.tax}, {"NTaxPrm", o.tax}};
		for (String[] k : keys) {
			r.addProperty(k[0], k[1]);
		}
		return r;
	}
}
