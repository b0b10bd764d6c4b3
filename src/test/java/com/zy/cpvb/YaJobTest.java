/*
 * Drives the second insurer's purchase with the shared JobTest helpers. coverages() fills the
 * empty form and returns the coverage screen, quote() submits it and waits for the quote list, and
 * row() and total() read the one quote row. The coverage screen stays open between quotes, so a
 * second quote() call resubmits the choices already made there. The payment Intent carries the
 * order number in its URL with an empty POSTDATA, and the records are matched by that URL.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.ya.YAInsureInfoDetailActivity;
import com.zy.cpvb.activity.ya.YAInsurePayActivity;
import com.zy.cpvb.activity.ya.YAInsureQuoteActivity;
import com.zy.cpvb.activity.ya.YASelectInsureTypeActivity;
import com.zy.cpvb.entity.InsuranceOrder;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Quote and buy with 永安保险: InsureInfoActivity, the 投保信息 form and its model pick, the coverages,
 * the quote, home delivery, the payment page, and paying again from the records.
 */
public class YaJobTest extends JobTest {

	@Test
	public void aQuotedOrderOpensItsPaymentPageAndAgainFromTheRecords() throws Exception {
		YASelectInsureTypeActivity type = coverages("陕A5Y101", "2015-06-01");
		tap(type, R.id.rl_line2);
		tap(type, R.id.rl_line1);
		amounts().performItemClick(null, 3, 0);
		assertEquals("10万", text(type, R.id.tv_line1));
		// 车损 1938.80 + 290.82 不计免赔, 三者 600.00 + 90.00, 交强险 950.00, 车船税 300.00
		YAInsureQuoteActivity quote = quote(type);
		View row = row(quote);
		// 1938.80 + 290.82 + 600.00 + 90.00 + 950.00 + 300.00 = 4169.62. The row shows it with a
		// full-width ￥, while the pay screen shows the bare number.
		assertEquals("￥4169.62", text(row, R.id.tv_insure_price));
		row.findViewById(R.id.tv_commit).performClick();
		YAInsurePayActivity pay = open(YAInsurePayActivity.class, next(quote));
		assertEquals("4169.62", text(pay, R.id.tv_ya_insure_price));
		assertEquals("张伟", text(pay, R.id.et_ya_name));

		tap(pay, R.id.rl_select_send);
		pickAddress(pay, R.id.rl_ya_address);
		type(pay, R.id.et_ya_address_detail, "科技路30号");
		tap(pay, R.id.tv_ya_commit);
		Intent payment = next(pay);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		String url = payment.getStringExtra("URL");
		// The order number is known only from the URL, so the URL is matched by pattern: YA
		// followed by digits.
		assertTrue(url, url.matches("http://payment\\.example:30006/nsp/payment/wapPayment\\.do\\?orderNo=YA\\d+"));
		assertEquals("", payment.getStringExtra("POSTDATA"));

		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		List<InsuranceOrder> rows = ReflectionHelpers.getField(records, "list");
		waitFor(() -> !rows.isEmpty());
		int at = 0;
		// Finds this order by its app payment URL; if there is no match, the loop ends in
		// IndexOutOfBoundsException.
		while (!url.equals(rows.get(at).payUrlApp)) {
			at++;
		}
		assertEquals("2", rows.get(at).underwritingStatus);
		// The stored address is the region picked with pickAddress, joined by a comma to the typed
		// street.
		assertEquals("陕西省西安市雁塔区,科技路30号", rows.get(at).address);
		((ListView) records.findViewById(R.id.lv_insure_record)).performItemClick(null, at + 1, 0);
		Intent again = next(records);
		// The record, clicked at at + 1 (one past its data index), reopens the same URL with the
		// same empty POSTDATA.
		assertEquals(url, again.getStringExtra("URL"));
		assertEquals("", again.getStringExtra("POSTDATA"));
	}

	@Test
	public void theftCoverAddsItsPremiumAndItsNoDeductible() throws Exception {
		YASelectInsureTypeActivity damage = coverages("陕A5Y102", "2015-06-01");
		tap(damage, R.id.rl_line2);
		// The first quote holds only the tapped line. The same coverage screen is then resubmitted
		// with theft added, so the difference is the theft premium alone.
		BigDecimal without = total(quote(damage));
		tap(damage, R.id.rl_line3);
		YAInsureQuoteActivity theft = quote(damage);
		// 盗抢 100 + 0.4% of 119900, and 15% of that for its 不计免赔
		assertEquals(new BigDecimal("666.54"), total(theft).subtract(without));
		ListView lines = row(theft).findViewById(R.id.lv_insure_type);
		String named = "";
		// Row 0 is skipped, and each later name ends with a newline, so the contains check below
		// needs the name as a whole line that is not the first one collected.
		for (int i = 1; i < lines.getAdapter().getCount(); i++) {
			named += text(lines.getAdapter().getView(i, null, lines), R.id.tv_insure_type_name) + "\n";
		}
		assertTrue(named, named.contains("\n全车盗抢险（不计免赔）\n"));
	}

	@Test
	public void theftWithoutOwnDamageIsRefusedOnTheCoverageScreen() throws Exception {
		YASelectInsureTypeActivity type = coverages("陕A5Y103", "2015-06-01");
		tap(type, R.id.rl_line3);
		// The refusal appears in a popup window on the application rather than in a dialog, and
		// the line stays unselected.
		PopupWindow error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(texts(error.getContentView()).contains("必须先投保车辆损失险"));
		assertFalse(((CheckBox) type.findViewById(R.id.cb_line3)).isChecked());
		assertEquals("不投保", text(type, R.id.tv_line3));
	}

	@Test
	public void aCarRegisteredBeforeItsModelYearIsRefusedOnTheQuoteScreen() throws Exception {
		YASelectInsureTypeActivity type = coverages("陕A5Y104", "2014-06-01");
		tap(type, R.id.rl_line2);
		tap(type, R.id.tv_commit);
		open(YAInsureQuoteActivity.class, next(type));
		// The quote screen reports the refusal in a dialog after its request returns, so the test
		// waits for one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog box = ShadowDialog.getLatestDialog();
		// The registration date 2014-06-01 lies before the 2015 model year of the picked model.
		assertTrue(texts(box.getWindow().getDecorView()).contains("初登日期早于该车型的上市年份（2015款）"));
	}

	/**
	 * 8001 logged in; InsureInfoActivity with 永安保险, a new plate and tomorrow for both covers opens
	 * the empty form; owner, car and the 朗逸 picked there, to the coverage screen.
	 */
	private static YASelectInsureTypeActivity coverages(String plate, String registered) throws Exception {
		InsureInfoActivity info = application(3, plate);
		tap(info, R.id.tv_commit);
		// This form starts empty, so every owner and car field is typed here.
		YAInsureInfoDetailActivity form = open(YAInsureInfoDetailActivity.class, next(info));
		type(form, R.id.et_owner_name, "张伟");
		type(form, R.id.et_id_card, "610113198807150031");
		type(form, R.id.et_phone, "13912345678");
		type(form, R.id.et_frame_number, "LSVAB4187E2001234");
		type(form, R.id.et_engine_number, "E0041234");
		type(form, R.id.tv_date, registered);
		tap(form, R.id.rl_brand_model);
		Intent pick = next(form);
		SelectCarModelActivity models = pickModel(pick, "朗逸");
		// The model screen's result is handed back to the form by hand, because Robolectric only
		// records the start.
		shadowOf(form).receiveResult(pick, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		// Here the model label carries the series name before the type, unlike the first insurer's
		// detail screen.
		assertEquals("大众朗逸 大众FV7160FBMBG轿车", text(form, R.id.tv_brand_model));
		tap(form, R.id.tv_commit);
		return open(YASelectInsureTypeActivity.class, next(form));
	}

	private static ListView amounts() {
		// Reads the list in the most recent popup window, so it must be called right after the tap
		// that opened the amount picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
	}

	/** 确定 on the coverage screen, to the quote screen once its quote shows. */
	private static YAInsureQuoteActivity quote(YASelectInsureTypeActivity type) throws Exception {
		tap(type, R.id.tv_commit);
		YAInsureQuoteActivity quote = open(YAInsureQuoteActivity.class, next(type));
		ListView rows = quote.findViewById(R.id.lv_insure_quote);
		// The adapter is set only once the quote has arrived.
		waitFor(() -> rows.getAdapter() != null);
		return quote;
	}

	/** The quote's row. */
	private static View row(YAInsureQuoteActivity quote) {
		// Builds row 0 with a null parent; clicks and texts are then taken from this detached
		// view.
		return ((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter().getView(0, null, null);
	}

	private static BigDecimal total(YAInsureQuoteActivity quote) {
		// Parses the row's total; a text that is not a plain number would make new BigDecimal
		// throw NumberFormatException.
		return new BigDecimal(text(row(quote), R.id.tv_sum_price));
	}
}
