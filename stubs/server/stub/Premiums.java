// Stand-in for the insurers' rating engines: the premium rules of stubs/server/data/rates.txt, which
// every insurer's quote call applies to the coverages and amounts sent and the car.
package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Premiums in yuan, two decimals, computed from the rates table. Amounts and prices are yuan.
 */
public final class Premiums {

	private static final Map<String, BigDecimal[]> RATES = new HashMap<>();

	static {
		for (String[] r : StubServer.table("rates.txt")) {
			RATES.put(r[0], new BigDecimal[] { new BigDecimal(r[1]), new BigDecimal(r[2]) });
		}
	}

	private Premiums() {
	}

	/**
	 * The premium of one coverage kind of rates.txt (damage, third, driver, passenger, theft, glass,
	 * scratch, ignition, wading): base + rate x basis, where the basis is the car's price or the
	 * amount chosen as the table says. Seats count for the seat kinds; imported doubles glass.
	 */
	public static String of(String kind, String amount, String price, String seats, boolean imported) {
		BigDecimal[] r = RATES.get(kind);
		if (r == null) {
			throw new StubServer.Refused("未知的险种：" + kind);
		}
		BigDecimal basis;
		switch (kind) {
			case "third":
			case "driver":
			case "scratch":
				basis = num(amount);
				break;
			case "passenger":
				basis = num(amount).multiply(num(seats).subtract(BigDecimal.ONE).max(BigDecimal.ZERO));
				break;
			default:
				basis = num(price);
		}
		BigDecimal premium = r[0].add(r[1].multiply(basis));
		if ("third".equals(kind)) {
			premium = premium.max(new BigDecimal("600"));
		} else if ("glass".equals(kind) && imported) {
			premium = premium.multiply(new BigDecimal("2"));
		}
		return money(premium);
	}

	/** 不计免赔 on a coverage's premium. */
	public static String noDeductible(String premium) {
		return money(num(premium).multiply(RATES.get("nodeductible")[1]));
	}

	/** 交强险 by the seats. */
	public static String compulsory(String seats) {
		BigDecimal[] r = RATES.get("compulsory");
		return money(num(seats).intValue() >= 6 ? r[0].add(r[1]) : r[0]);
	}

	/** 车船税 by the displacement in cc. */
	public static String tax(String cc) {
		BigDecimal[] r = RATES.get("tax");
		return money(num(cc).intValue() >= 1600 ? r[0].add(r[1]) : r[0]);
	}

	/** The price less 0.6% a whole month from registered to day, at least 20% of it, in whole yuan. */
	public static String depreciated(String price, Date registered, Date day) {
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		from.setTime(registered);
		to.setTime(day);
		int months = Math.max(0, (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH)
				- from.get(Calendar.MONTH) - (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH) ? 1 : 0));
		BigDecimal left = BigDecimal.ONE.subtract(new BigDecimal("0.006").multiply(new BigDecimal(months)))
				.max(new BigDecimal("0.2"));
		return num(price).multiply(left).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** "" and unreadable text count as 0; "万" stands for 10000. */
	static BigDecimal num(String text) {
		try {
			String t = text == null ? "" : text.trim().replace("万", "0000");
			return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
