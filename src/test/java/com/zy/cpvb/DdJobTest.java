/*
 * Drives one insurer's purchase path end to end under Robolectric: the policy screen, the owner
 * and car form, the model picker, the coverage screen and the quote, then the proposal screen and
 * the payment page or the record list. The helpers chain in order. coverages fills the form and
 * confirms a model, quote switches covers on and sends them, and price waits for the asynchronous
 * quote list before reading its total. Each screen is opened by hand from the Intent the previous
 * one started, read with next() and opened with open(), and every test uses its own plate.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.dd.DDInsureInfoDetailActivity;
import com.zy.cpvb.activity.dd.DDInsurePayActivity;
import com.zy.cpvb.activity.dd.DDInsureQuoteActivity;
import com.zy.cpvb.activity.dd.DDSelectInsureTypeActivity;
import com.zy.cpvb.entity.InsuranceOrder;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Quote and buy with 大地保险: InsureInfoActivity, the 投保信息 form, the model, the coverages, the
 * quote, the proposal with its underwriting poll and the payment page, again from the records.
 */
public class DdJobTest extends JobTest {

	@Test
	public void aQuotedOrderIsUnderwrittenAndOpensItsPaymentPageAgainFromTheRecords() throws Exception {
		DDSelectInsureTypeActivity type = coverages("陕A7D901", "610113198807150031", "朗逸", R.id.tv_commit);
		// 车损 1938.80 + 290.82 不计免赔, 三者 10万 600.00 + 90.00, 交强 950.00, 车船税 300.00
		DDInsureQuoteActivity quote = quote(type, 3, -1);
		// The six amounts in the comment above add up to the total: 1938.80 + 290.82 + 600.00 +
		// 90.00 + 950.00 + 300.00 = 4169.62. Each 不计免赔 is 15% of its cover: 290.82 of 1938.80 and
		// 90.00 of 600.00.
		assertEquals("￥4169.62", price(quote));
		ListView rows = quote.findViewById(R.id.lv_insure_quote);
		// getView builds a fresh view for the first offer, and clicking its commit button runs the
		// adapter's listener, which starts the proposal screen with the price as plain text
		// without ￥.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_commit).performClick();
		Intent toPay = next(quote);
		assertEquals("4169.62", toPay.getStringExtra("Price"));
		DDInsurePayActivity pay = open(DDInsurePayActivity.class, toPay);
		assertEquals("赵六", text(pay, R.id.et_ya_name));
		tap(pay, R.id.rl_select_send);
		pickAddress(pay, R.id.rl_ya_address);
		type(pay, R.id.et_ya_address_detail, "科技路30号");
		tap(pay, R.id.tv_ya_commit);
		Intent payment = next(pay);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		String url = payment.getStringExtra("URL");
		// The order number travels in the payment address as an orderNo parameter of DD followed
		// by digits, while POSTDATA stays empty. The URL is kept so the same order can be found in
		// the records.
		assertTrue(url, url.matches("http://payment\\.example:30006/nsp/payment/wapPayment\\.do\\?orderNo=DD\\d+"));
		assertEquals("", payment.getStringExtra("POSTDATA"));

		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		// The record screen fills its private list from an asynchronous request, so the test reads
		// the field by reflection and waits until it has entries.
		final List<InsuranceOrder> list = ReflectionHelpers.getField(records, "list");
		waitFor(() -> !list.isEmpty());
		int row = 0;
		// Scans for the record whose payUrlApp is the URL just opened. With no match the index
		// runs past the end and get throws, which fails the test.
		while (!url.equals(list.get(row).payUrlApp)) {
			row++;
		}
		assertEquals("2", list.get(row).underwritingStatus);
		assertEquals("陕西省西安市雁塔区,科技路30号", list.get(row).cAddress);
		((ListView) records.findViewById(R.id.lv_insure_record)).performItemClick(null, row + 1, 0);
		// List view positions run one ahead of the indices in list, so the click on row + 1 opens
		// the order found above. It must start the payment page again with the same URL and an
		// empty POSTDATA.
		Intent again = next(records);
		assertEquals(url, again.getStringExtra("URL"));
		assertEquals("", again.getStringExtra("POSTDATA"));
	}

	@Test
	public void passengerSeatsAddTheirPremiumForTheSeatsLessTheDriver() throws Exception {
		DDSelectInsureTypeActivity type = coverages("陕A7D902", "610113198807150031", "朗逸", R.id.tv_commit);
		// substring(1) drops the leading ￥ so BigDecimal can parse the total and the two quotes
		// can be subtracted exactly.
		BigDecimal without = new BigDecimal(price(quote(type, 3, -1)).substring(1));
		DDSelectInsureTypeActivity again = open(DDSelectInsureTypeActivity.class, type.getIntent());
		// 乘客 1万 a seat on 4 of the 5 seats: 104.00, and 15.60 for its 不计免赔
		BigDecimal with = new BigDecimal(price(quote(again, 3, 2)).substring(1));
		// 104.00 + 15.60 = 119.60. 104.00 is 26.00 for each of the 4 seats, and 15.60 is 15% of
		// it, the same rate as the other 不计免赔 lines.
		assertEquals(new BigDecimal("119.60"), with.subtract(without));
	}

	@Test
	public void anAmountPickerClosedWithoutAChoiceKeepsTheAmountChosen() throws Exception {
		DDSelectInsureTypeActivity type = coverages("陕A7D905", "610113198807150031", "朗逸", R.id.tv_commit);
		// 车损 is switched on and 三者 is set to row 3. Reopening the 三者 picker and closing it with
		// its cancel icon must leave row 3 chosen, so the total equals the 4169.62 of the first
		// test.
		tap(type, R.id.rl_line2);
		pick(type, R.id.rl_line1, 3);
		tap(type, R.id.rl_line1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_cancel_selectinsuretype).performClick();
		tap(type, R.id.tv_commit);
		assertEquals("￥4169.62", price(open(DDInsureQuoteActivity.class, next(type))));
	}

	@Test
	public void anOwnerIdWithNoSuchBirthDateIsRefusedOnTheQuoteScreen() throws Exception {
		// By the 品牌型号 row, which sends the people on as 提交 does.
		DDInsureQuoteActivity quote = quote(coverages("陕A7D903", "610113198813450031", "朗逸", R.id.rl_brand_model), 3, -1);
		// The ID's birth-date digits are not a real date. The refusal arrives as a message on the
		// quote screen, so the test waits for it.
		waitFor(() -> said().contains("赵六的身份证号有误：出生日期不存在"));
		// With the quote refused, the list never gets an adapter, so there is no offer to pick.
		assertEquals(null, ((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter());
	}

	@Test
	public void aCarAbove400000IsNotUnderwrittenAndTheRecordsOpenAfterThreePolls() throws Exception {
		DDInsureQuoteActivity quote = quote(coverages("陕A7D904", "610113198807150031", "A6L", R.id.tv_commit), 3, -1);
		// The total is read only to wait until the quote list has its adapter.
		price(quote);
		ListView rows = quote.findViewById(R.id.lv_insure_quote);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_commit).performClick();
		DDInsurePayActivity pay = open(DDInsurePayActivity.class, next(quote));
		long sent = System.nanoTime();
		tap(pay, R.id.tv_ya_commit);
		// The first status answer is taken at once, without holding the screen for the wait.
		waitFor(() -> ReflectionHelpers.<Integer>getField(pay, "count") == 1);
		// Real time from the submit tap to the first status answer must stay under 3 s
		// (3_000_000_000 ns), so the first poll cannot sit behind the 3 s delay.
		assertTrue(System.nanoTime() - sent < 3_000_000_000L);
		// Each further poll goes 3 s later on the screen's clock.
		waitFor(() -> {
			// Each pass moves the main looper's clock on by 1 s so the delayed polls run. The wait
			// ends once the screen starts an activity, which must be the record list.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(pay).peekNextStartedActivity() != null;
		});
		assertEquals(InsureRecordActivity.class.getName(), next(pay).getComponent().getClassName());
	}

	/** 8001 logged in; InsureInfoActivity with 大地保险 and the plate, the form filled and sent by via, the model searched and confirmed. */
	private static DDSelectInsureTypeActivity coverages(String plate, String ownerId, String model, int via) throws Exception {
		InsureInfoActivity info = application(7, plate);
		tap(info, R.id.tv_commit);
		Intent toDetail = next(info);
		assertEquals(DDInsureInfoDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		DDInsureInfoDetailActivity detail = open(DDInsureInfoDetailActivity.class, toDetail);
		type(detail, R.id.et_frame_number, "LSVAB4187E2001234");
		type(detail, R.id.et_engine_number, "E0041234");
		type(detail, R.id.tv_date, "2015-06-01");
		type(detail, R.id.et_owner_name, "赵六");
		type(detail, R.id.et_phone, "13800000003");
		type(detail, R.id.et_id_card, ownerId);
		// via is the view tapped to send the form. Both tv_commit and rl_brand_model lead on to
		// the model picker.
		tap(detail, via);
		SelectCarModelActivity models = pickModel(next(detail), model);
		// Picking a model raises a dialog whose text must hold the model name followed by a space.
		// Its negative button is the one that goes on, after which the picker starts the coverage
		// screen.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains(model + " "));
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return open(DDSelectInsureTypeActivity.class, next(models));
	}

	/** 车损 on, 三者 and (when not -1) 乘客 at their amount list's rows, then 确定. */
	private static DDInsureQuoteActivity quote(DDSelectInsureTypeActivity type, int third, int passenger) throws Exception {
		tap(type, R.id.rl_line2);
		pick(type, R.id.rl_line1, third);
		// A row of -1, or of 0, leaves 乘客 untouched; only a positive row opens its picker.
		if (passenger > 0) {
			pick(type, R.id.rl_line7, passenger);
		}
		tap(type, R.id.tv_commit);
		return open(DDInsureQuoteActivity.class, next(type));
	}

	/**
	 * Taps the row to open its amount popup, then clicks the given position in the popup's list.
	 * This relies on the latest popup being the one the tap opened.
	 */
	private static void pick(Activity screen, int line, int row) {
		tap(screen, line);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.lv_select)).performItemClick(null, row, 0);
	}

	/** The quote's total once it shows. */
	private static String price(DDInsureQuoteActivity quote) throws Exception {
		ListView rows = quote.findViewById(R.id.lv_insure_quote);
		// The quote arrives asynchronously and the adapter stays null until then. The text
		// returned keeps its ￥ sign.
		waitFor(() -> rows.getAdapter() != null);
		return text(rows.getAdapter().getView(0, null, rows), R.id.tv_insure_price);
	}
}
