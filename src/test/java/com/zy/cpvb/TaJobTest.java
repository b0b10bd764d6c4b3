/*
 * Drives one insurer's whole purchase through Robolectric. coverages() walks InsureInfoActivity
 * and the detail screen to the coverage screen, quote() submits it and waits for the asynchronous
 * quote, and row() builds the single quote row from the adapter. Each screen is opened from the
 * Intent the previous one started, so the steps must run in that order. The session id the detail
 * screen obtains is shared through GlobalSettings, then appears in the payment POSTDATA and
 * identifies the order in the records.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.ta.TAInsureInfoDetailActivity;
import com.zy.cpvb.activity.ta.TAInsurePayActivity;
import com.zy.cpvb.activity.ta.TAInsureQuoteActivity;
import com.zy.cpvb.activity.ta.TASelectInsureTypeActivity;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Quote and buy with 天安保险: plate and date in InsureInfoActivity, the session, owner and model,
 * the coverages, the quote, the recipient and the payment page, again from the records.
 */
public class TaJobTest extends JobTest {

	@Test
	public void aConfirmedOrderOpensItsPaymentPageAndAgainFromTheRecords() throws Exception {
		TASelectInsureTypeActivity type = coverages("陕A7T901", "610113198807150031");
		tap(type, R.id.rl_line1);
		// 119900 is the same car price that the theft premium in the next test is a percentage of.
		assertEquals("¥119900", text(type, R.id.tv_price_line1));
		tap(type, R.id.rl_line2);
		PopupWindow amounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) amounts.getContentView().findViewById(R.id.lv_select)).performItemClick(null, 3, 0);
		assertEquals("10万", text(type, R.id.tv_line2));
		// 车损 1938.80 + 290.82 不计免赔, 三者 10万 600.00 + 90.00; 交强险 950.00, 车船税 300.00
		TAInsureQuoteActivity quote = quote(type);
		View row = row(quote);
		// Commercial sum 1938.80 + 290.82 + 600.00 + 90.00 = 2919.62, where each 不计免赔 is 15% of
		// its cover (290.82 of 1938.80, 90.00 of 600.00).
		assertEquals("2919.62", text(row, R.id.tv_ta_syx));
		// Adding 950.00 and 300.00 to 2919.62 gives 4169.62, which the pay screen must carry over
		// unchanged.
		assertEquals("4169.62", text(row, R.id.tv_ta_sum_price));
		row.findViewById(R.id.tv_commit).performClick();
		TAInsurePayActivity pay = open(TAInsurePayActivity.class, next(quote));
		assertEquals("4169.62", text(pay, R.id.tv_ta_insure_price));
		// The recipient name is prefilled from the owner typed on the detail screen.
		assertEquals("李明", text(pay, R.id.et_ta_name));
		pickAddress(pay, R.id.rl_ta_address);
		type(pay, R.id.et_ta_address_detail, "科技路1号");
		tap(pay, R.id.tv_ta_commit);
		Intent payment = next(pay);
		// This is read after the payment Intent and is the session that coverages() waited for; it
		// is embedded in POSTDATA and is how the order is found in the records.
		String session = GlobalSettings.getInstance().getUserInfo().sessionId;
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("http://insurance.example:30006/taicpayment/taicpayment.action", payment.getStringExtra("URL"));
		assertEquals("sessionId=" + session + "&payType=7&identify=Android", payment.getStringExtra("POSTDATA"));

		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		// The activity's own order list is read by reflection and filled asynchronously, so the
		// test waits until it has entries.
		final List<InsuranceOrder> rows = ReflectionHelpers.getField(records, "list");
		waitFor(() -> !rows.isEmpty());
		int at = 0;
		// Scans for the order carrying this test's session. If none matches, get() runs past the
		// end and the test fails with IndexOutOfBoundsException.
		while (!session.equals(rows.get(at).sessionId)) {
			at++;
		}
		// The record must have underwritingStatus "2". The click that follows uses at + 1, one
		// past the data index, so list position 0 is not an order row.
		assertEquals("2", rows.get(at).underwritingStatus);
		((ListView) records.findViewById(R.id.lv_insure_record)).performItemClick(null, at + 1, 0);
		Intent again = next(records);
		assertEquals("http://payment.example:30006/taicpayment/taicpayment.action", again.getStringExtra("URL"));
		// Paying again sends the same POSTDATA, so the reopened page carries the same session.
		assertEquals(payment.getStringExtra("POSTDATA"), again.getStringExtra("POSTDATA"));
	}

	@Test
	public void theftAndNoDamageNoDeductibleChangeThePremium() throws Exception {
		TASelectInsureTypeActivity type = coverages("陕A7T902", "610113198807150031");
		tap(type, R.id.rl_line1);
		tap(type, R.id.rl_line13);
		tap(type, R.id.rl_line5);
		// 车损 1938.80 without its 不计免赔; 盗抢 100 + 0.4% of 119900 = 579.60, 不计免赔 86.94
		View row = row(quote(type));
		// 1938.80 + 579.60 + 86.94 = 2605.34, where 86.94 is 15% of 579.60; adding 950.00 and
		// 300.00 gives the total 3855.34.
		assertEquals("2605.34", text(row, R.id.tv_ta_syx));
		assertEquals("3855.34", text(row, R.id.tv_ta_sum_price));
	}

	@Test
	public void anOwnerIdWithNoSuchBirthDateIsRefusedOnTheQuoteScreen() throws Exception {
		// The ID's birth-date digits 19880230 name February 30, which the quote screen rejects.
		TASelectInsureTypeActivity type = coverages("陕A7T903", "610113198802300031");
		tap(type, R.id.rl_line1);
		tap(type, R.id.tv_commit);
		TAInsureQuoteActivity quote = open(TAInsureQuoteActivity.class, next(type));
		// The quote screen closes itself on the refusal, so the toast is read only once the screen
		// is finishing.
		waitFor(quote::isFinishing);
		assertEquals("投保人李明的身份证号有误：出生日期不存在", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * 8001 logged in; InsureInfoActivity with 天安保险, a new plate and tomorrow for both covers, to the
	 * detail screen; its session, the owner, the first 朗逸 found and the coverage screen.
	 */
	private TASelectInsureTypeActivity coverages(String plate, String ownerId) throws Exception {
		InsureInfoActivity info = application(6, plate);
		tap(info, R.id.tv_commit);
		TAInsureInfoDetailActivity detail = open(TAInsureInfoDetailActivity.class, next(info));
		// The detail screen fetches a session asynchronously, and the form is typed only after it
		// appears in GlobalSettings.
		waitFor(() -> GlobalSettings.getInstance().getUserInfo().sessionId != null);
		type(detail, R.id.et_owner_name, "李明");
		type(detail, R.id.et_frame_number, "LSVAB4187E2001234");
		type(detail, R.id.et_engine_number, "E0041234");
		type(detail, R.id.tv_date, "2015-06-01");
		tap(detail, R.id.rl_brand_model);
		Intent pick = next(detail);
		SelectCarModelActivity models = pickModel(pick, "朗逸");
		// Robolectric only records startActivityForResult, so the model screen's result code and
		// Intent are handed back to the detail screen by hand.
		shadowOf(detail).receiveResult(pick, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertEquals("大众FV7160FBMBG轿车", text(detail, R.id.tv_brand_model));
		type(detail, R.id.et_id_card, ownerId);
		type(detail, R.id.et_phone, "13912345678");
		type(detail, R.id.et_address, "陕西省西安市雁塔区科技路1号");
		tap(detail, R.id.tv_commit);
		return open(TASelectInsureTypeActivity.class, next(detail));
	}

	/** Submits the coverages and waits for the quote. */
	private static TAInsureQuoteActivity quote(TASelectInsureTypeActivity type) throws Exception {
		tap(type, R.id.tv_commit);
		TAInsureQuoteActivity quote = open(TAInsureQuoteActivity.class, next(type));
		ListView list = quote.findViewById(R.id.lv_insure_quote);
		// The adapter is set only once the quote has arrived.
		waitFor(() -> list.getAdapter() != null);
		return quote;
	}

	/** The quote's one row: dates, coverages, the three premiums, the total and 提交. */
	private static View row(TAInsureQuoteActivity quote) {
		ListView list = quote.findViewById(R.id.lv_insure_quote);
		// Building position 0 straight from the adapter gives the row, with its 提交 button that the
		// first test clicks, without laying out the list.
		return list.getAdapter().getView(0, null, list);
	}
}
