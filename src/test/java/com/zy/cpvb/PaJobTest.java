/*
 * Runs the PA purchase flow from the detail form to payment. detail saves the UserInfo the screens
 * read, fills the form and picks a model through the picker page's JavaScript bridge. quote
 * chooses coverages and opens the quote, and row reads the priced row. post fetches a page the way
 * its WebView would. The main test follows the price from the quote into the payment form, then
 * pays again from the records; each test uses its own plate.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.pa.PAInsureInfoDetailActivity;
import com.zy.cpvb.activity.pa.PAInsurePayActivity;
import com.zy.cpvb.activity.pa.PAInsureQuoteActivity;
import com.zy.cpvb.activity.pa.PASelectCarModelActivity;
import com.zy.cpvb.activity.pa.PASelectInsureTypeActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Quote and buy with 平安保险, from the detail screen InsureInfoActivity opens for a new plate (no
 * echo record, so no extra) to the payment page, and paying that order again from the records.
 */
public class PaJobTest extends JobTest {

	@Test
	public void quoteAndBuyThenPayAgainFromTheRecords() throws Exception {
		// Once submitted, the detail screen starts the coverage screen.
		Intent type = next(detail("陕A7P531", "610104198805120031"));
		assertEquals(PASelectInsureTypeActivity.class.getName(), type.getComponent().getClassName());
		PAInsureQuoteActivity quote = quote(type, 7);
		View priced = row(quote);
		String sum = text(priced, R.id.tv_pa_sum_price);
		priced.findViewById(R.id.tv_commit).performClick();
		Intent payIntent = next(quote);
		// The price passed on is the quote row's sum, unchanged.
		assertEquals(sum, payIntent.getStringExtra("Price"));

		PAInsurePayActivity pay = open(PAInsurePayActivity.class, payIntent);
		assertEquals("张伟", text(pay.getWindow().getDecorView(), R.id.et_pa_name));
		tap(pay, R.id.rl_pa_address);
		// The picked region is built field by field and returned as ReturnInfo against the Intent
		// the address row started.
		ArrayList<Cityinfo> area = new ArrayList<>();
		for (String[] c : new String[][] {{"陕西省", "610000"}, {"西安市", "610100"}, {"雁塔区", "610113"}}) {
			Cityinfo city = new Cityinfo();
			city.name = c[0];
			city.xzqh = c[1];
			area.add(city);
		}
		shadowOf(pay).receiveResult(next(pay), Activity.RESULT_OK, new Intent().putExtra("ReturnInfo", area));
		type(pay, R.id.et_pa_address_detail, "科技路60号");
		tap(pay, R.id.tv_pa_commit);
		Intent paid = next(pay);
		assertEquals(PaymentActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("http://pay.example:30006/paicpayment/paicpayment.action", paid.getStringExtra("URL"));
		String form = paid.getStringExtra("POSTDATA");
		// The payment form carries a business number starting PAZF and the amount as digits with a
		// point.
		assertTrue(form, form.matches("customerName=张伟&phoneNo=13912345678&businessNo=PAZF\\d+&amount=[\\d.]+&identify=Android"));
		// BigDecimal.compareTo ignores scale, so amounts such as 12.5 and 12.50 count as equal.
		assertEquals(0, new BigDecimal(sum).compareTo(new BigDecimal(form.replaceAll(".*amount=([\\d.]+).*", "$1"))));
		// Posting that form to the URL returns the order page, which names the plate and says the
		// order is unpaid.
		String page = post(paid.getStringExtra("URL"), form);
		assertTrue(page, page.contains("陕A7P531") && page.contains("订单未支付"));

		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		final ListView list = (ListView) records.findViewById(R.id.lv_insure_record);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int row = 1;
		// Rows are searched from row 1 by plate; no other test uses 陕A7P531, so the match is this
		// test's order.
		while (!texts(list.getAdapter().getView(row, null, list)).contains("陕A7P531")) {
			row++;
		}
		list.performItemClick(null, row, 0);
		Intent again = next(records);
		assertEquals("http://payment.example:30006/paicpayment/paicpayment.action", again.getStringExtra("URL"));
		// Paying from the records sends exactly the same form data again.
		assertEquals(form, again.getStringExtra("POSTDATA"));
	}

	@Test
	public void aLargerThirdPartyAmountCostsMore() throws Exception {
		Intent type = next(detail("陕A7P532", "610104198805120031"));
		// The same coverage Intent is reused for both quotes, with rows 7 and 8 of the amount
		// popup.
		BigDecimal fiftyWan = new BigDecimal(text(row(quote(type, 7)), R.id.tv_pa_sum_price));
		BigDecimal hundredWan = new BigDecimal(text(row(quote(type, 8)), R.id.tv_pa_sum_price));
		assertTrue(fiftyWan + " / " + hundredWan, hundredWan.compareTo(fiftyWan) > 0);
	}

	@Test
	public void anOwnerIdWithoutABirthDateIsRefusedOnTheDetailScreen() throws Exception {
		// Month 13 in the ID's birth-date digits, 19881345, makes the detail screen refuse with a
		// toast and start nothing.
		PAInsureInfoDetailActivity detail = detail("陕A7P533", "610104198813450031");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("车主张伟的身份证号有误：出生日期不存在", toast().trim());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * The UserInfo InsureInfoActivity leaves for 平安保险 (staff 8001, a plate, one start date
	 * tomorrow for both covers); the form typed, the model picked on the PA page through its
	 * bridge, then 确认提交.
	 */
	private PAInsureInfoDetailActivity detail(String plate, String id) throws Exception {
		// Saved directly rather than through staff(), with the same user and branch plus this
		// insurer's fields.
		UserInfo u = new UserInfo();
		u.userId = "13800000001";
		u.cityBranchNo = "6101";
		u.cityCode = "610100";
		u.insureCity = "西安市";
		u.insureName = "平安保险";
		u.noLicenseFlag = "0";
		u.licensePlate = plate;
		u.businessCode = "13";
		u.bizBeginDate = u.forceBeginDate = tomorrow();
		GlobalSettings.getInstance().saveUserInfo(u);
		// The controller is kept so the screen can be paused and resumed after the model is
		// picked.
		ActivityController<PAInsureInfoDetailActivity> c = Robolectric.buildActivity(PAInsureInfoDetailActivity.class, new Intent()).setup();
		PAInsureInfoDetailActivity detail = c.get();
		type(detail, R.id.et_owner_name, "张伟");
		type(detail, R.id.et_frame_number, "LSVAB4187E2001234");
		type(detail, R.id.et_engine_number, "E0081234");
		type(detail, R.id.tv_date, "2016-06-15");
		tap(detail, R.id.rl_brand_model);
		Intent pick = next(detail);
		PASelectCarModelActivity models = open(PASelectCarModelActivity.class, pick);
		String html = post(pick.getStringExtra("URL"), pick.getStringExtra("POSTDATA"));
		// The picker's page is fetched with its own URL and POSTDATA. Its model rows sit in the
		// script as a JSON array between var M= and ;function, and adding 6 skips the six
		// characters of var M=.
		JsonArray rows = JsonParser.parseString(html.substring(html.indexOf("var M=") + 6, html.indexOf(";function"))).getAsJsonArray();
		JsonArray row = rows.get(0).getAsJsonArray();
		Object bridge = shadowOf((WebView) models.findViewById(R.id.wv_test)).getJavascriptInterface("ZYCF");
		// The bridge is the object the picker registered as ZYCF. Its four-string callback gets
		// row 0's first four values, and setAccessible allows the call whatever the bridge class's
		// access.
		Method back = bridge.getClass().getMethod("YgSelectVehicleBack", String.class, String.class, String.class, String.class);
		back.setAccessible(true);
		back.invoke(bridge, row.get(0).getAsString(), row.get(1).getAsString(), row.get(2).getAsString(), row.get(3).getAsString());
		// The callback finishes the picker.
		assertTrue(models.isFinishing());
		// After a pause and resume, the detail screen shows the picked model, which is row 0's
		// fourth value.
		c.pause().resume();
		assertEquals(row.get(3).getAsString(), text(detail.getWindow().getDecorView(), R.id.tv_brand_model));
		type(detail, R.id.et_id_card, id);
		type(detail, R.id.et_phone, "13912345678");
		type(detail, R.id.et_address, "陕西省西安市雁塔区科技路60号");
		// Submits the filled form; the caller then waits for either the started screen or a
		// refusal toast.
		tap(detail, R.id.tv_commit);
		return detail;
	}

	/** 车损 and 三者 at the amount of popup row third (7 = 50万), then 下一步: the quote screen. */
	private PAInsureQuoteActivity quote(Intent type, int third) throws Exception {
		PASelectInsureTypeActivity cover = open(PASelectInsureTypeActivity.class, type);
		tap(cover, R.id.rl_line1);
		// rl_line2 is tapped last, so the latest popup window is its amount list.
		tap(cover, R.id.rl_line2);
		PopupWindow amounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) amounts.getContentView().findViewById(R.id.lv_select)).performItemClick(null, third, 0);
		tap(cover, R.id.tv_commit);
		return open(PAInsureQuoteActivity.class, next(cover));
	}

	/** The quote's one row once priced. */
	private static View row(PAInsureQuoteActivity quote) throws Exception {
		final ListView list = (ListView) quote.findViewById(R.id.lv_insure_quote);
		// Row 0 exists once the adapter is set, that is, once the quote has come back.
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getView(0, null, list);
	}

	/** The page as the WebView gets it: the form data POSTed, unencoded. */
	private static String post(String url, String form) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST, and the form bytes go out as UTF-8 with
		// no URL encoding.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Reads the reply to its end, byte by byte, and decodes it as UTF-8.
			for (int b; (b = in.read()) != -1; ) {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
