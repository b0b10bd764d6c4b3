/*
 * Drives the third insurer's purchase, where the owner is typed on InsureInfoActivity and the
 * detail screen adds only the car. detail() stops on the filled detail screen. coverages() commits
 * it, picks and confirms a model, and waits until the coverage screen has loaded. quote() submits
 * and waits for the total, and submit() fills the delivery address and sends the order. Screens
 * open from the Intents their predecessors started, so calls must follow that order, and the order
 * number in POSTDATA finds the order in the records.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.yg.YGInsureInfoDetailActivity;
import com.zy.cpvb.activity.yg.YGInsurePayActivity;
import com.zy.cpvb.activity.yg.YGInsureQuoteActivity;
import com.zy.cpvb.activity.yg.YGSelectInsureTypeActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Quote and buy with 阳光保险: owner typed in InsureInfoActivity, the detail screen's renewal check,
 * the model, the coverages, the quote, the order and its payment page.
 */
public class YgJobTest extends JobTest {

	@Test
	public void aQuotedOrderOpensItsPaymentPageAndAgainFromTheRecords() throws Exception {
		YGSelectInsureTypeActivity type = coverages("陕A7Y901", "110101199001021234", "朗逸");
		tap(type, R.id.rl_line1);
		// Unlike the first insurer, this screen shows the car price without a currency sign.
		assertEquals("119900", text(type, R.id.tv_price_line1));
		tap(type, R.id.rl_line2);
		PopupWindow amounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = amounts.getContentView().findViewById(R.id.lv_select);
		list.performItemClick(null, 3, 0);
		assertEquals("10万", text(type, R.id.tv_line2));
		YGInsureQuoteActivity quote = quote(type);
		// These two covers give the same 4169.62 as with the other insurers.
		assertEquals("4169.62", text(quote, R.id.tv_commit_price));
		tap(quote, R.id.tv_rb_commit);
		YGInsurePayActivity pay = open(YGInsurePayActivity.class, next(quote));
		assertEquals("4169.62", text(pay, R.id.tv_yg_insure_price));
		assertEquals("王五", text(pay, R.id.et_yg_name));
		Intent payment = next(submit(pay));
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("http://payment.example:30006/nsp/payment/wapPayment.do", payment.getStringExtra("URL"));
		String postData = payment.getStringExtra("POSTDATA");
		// The order number is checked only by shape: SI followed by digits.
		assertTrue(postData, postData.matches("orderNo=SI\\d+"));

		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		final List<InsuranceOrder> rows = ReflectionHelpers.getField(records, "list");
		waitFor(() -> !rows.isEmpty());
		int row = 0;
		// Each record's totalOrderNo is prefixed with orderNo= for comparison with POSTDATA; if
		// the order is missing, the loop ends in IndexOutOfBoundsException.
		while (!postData.equals("orderNo=" + rows.get(row).totalOrderNo)) {
			row++;
		}
		assertEquals("2", rows.get(row).underwritingStatus);
		ListView recordList = records.findViewById(R.id.lv_insure_record);
		// Position row + 1 is clicked, so position 0 of the list is not an order.
		recordList.performItemClick(null, row + 1, 0);
		Intent again = next(records);
		assertEquals(payment.getStringExtra("URL"), again.getStringExtra("URL"));
		assertEquals(postData, again.getStringExtra("POSTDATA"));
	}

	@Test
	public void theftCoverAddsItsPremiumAndItsNoDeductible() throws Exception {
		YGSelectInsureTypeActivity damage = coverages("陕A7Y902", "110101199001021234", "朗逸");
		tap(damage, R.id.rl_line1);
		BigDecimal without = new BigDecimal(text(quote(damage), R.id.tv_commit_price));
		YGSelectInsureTypeActivity theft = open(YGSelectInsureTypeActivity.class, damage.getIntent());
		loaded(theft);
		tap(theft, R.id.rl_line1);
		tap(theft, R.id.rl_line5);
		BigDecimal with = new BigDecimal(text(quote(theft), R.id.tv_commit_price));
		// 盗抢 100 + 0.4% of 119900, and 15% of that for its 不计免赔
		assertEquals(new BigDecimal("666.54"), with.subtract(without));
	}

	@Test
	public void aSecondSubmitWithTheCommercialCoversDroppedAsksForTheCompulsoryOnly() throws Exception {
		YGSelectInsureTypeActivity type = coverages("陕A7Y904", "110101199001021234", "朗逸");
		tap(type, R.id.rl_line1);
		tap(type, R.id.tv_commit);
		assertEquals("13", ((EmsBx) next(type).getSerializableExtra("EmsBx")).getCode());
		tap(type, R.id.rl_line1);
		tap(type, R.id.tv_commit);
		assertEquals("12", ((EmsBx) next(type).getSerializableExtra("EmsBx")).getCode());
	}

	@Test
	public void aCarAbove400000GoesToManualCheckingWithoutAPaymentPage() throws Exception {
		// A different model is searched so that the car price exceeds 400000.
		YGSelectInsureTypeActivity type = coverages("陕A7Y904", "110101199001021234", "A6L");
		tap(type, R.id.rl_line1);
		YGInsureQuoteActivity quote = quote(type);
		tap(quote, R.id.tv_rb_commit);
		YGInsurePayActivity pay = submit(open(YGInsurePayActivity.class, next(quote)));
		// The order submit answers with a toast instead of a payment page, so the test waits for
		// the toast to appear.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("新车购置价40万元以上，已转人工核保，请等待核保结果", toast());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void anOwnerIdWithNoSuchBirthDateIsRefusedBeforeTheModelIsPicked() throws Exception {
		// The birth-date digits 19900230 name February 30.
		YGInsureInfoDetailActivity detail = detail("陕A7Y903", "110101199002301234");
		tap(detail, R.id.rl_brand_model);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(texts(box.getWindow().getDecorView()).contains("车主王五的身份证号有误：出生日期不存在"));
		// The refusal comes before the model search, so the detail screen has started nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** 8001 logged in (as LoginActivity saves it); InsureInfoActivity with 阳光保险, the plate and owner typed, to the filled detail screen. */
	private YGInsureInfoDetailActivity detail(String plate, String ownerId) throws Exception {
		InsureInfoActivity info = application(2, plate);
		type(info, R.id.et_owner_name, "王五");
		type(info, R.id.et_owner_id_card, ownerId);
		type(info, R.id.et_owner_phone, "13800000002");
		tap(info, R.id.tv_commit);
		YGInsureInfoDetailActivity detail = open(YGInsureInfoDetailActivity.class, next(info));
		// By the time the detail screen opens, InsureInfoActivity has stored the typed plate in
		// the shared user info.
		assertEquals(plate, GlobalSettings.getInstance().getUserInfo().licensePlate);
		tap(detail, R.id.rl_select_1);
		tap(detail, R.id.rl_select_3);
		type(detail, R.id.et_frame_number, "LSVAB4187E2001234");
		type(detail, R.id.et_engine_number, "E0041234");
		type(detail, R.id.tv_date, "2015-06-01");
		return detail;
	}

	/** The detail screen's 90, the model search and the confirmed first model found, to the loaded coverage screen. */
	private YGSelectInsureTypeActivity coverages(String plate, String ownerId, String model) throws Exception {
		YGInsureInfoDetailActivity detail = detail(plate, ownerId);
		tap(detail, R.id.tv_commit);
		// Committing the detail screen opens the model search directly, and pickModel returns that
		// screen once it has picked the first match.
		SelectCarModelActivity models = pickModel(next(detail), model);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirmation must name the model, a four-digit year with 款 and a numeric reference
		// price on one line; (?s) lets .* span the other lines.
		assertTrue(texts(confirm.getWindow().getDecorView()).matches("(?s).* " + model + " \\d{4}款 参考价格\\d+\n.*"));
		// The test proceeds through the negative button, after which the model screen starts the
		// coverage screen.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		YGSelectInsureTypeActivity type = open(YGSelectInsureTypeActivity.class, next(models));
		loaded(type);
		return type;
	}

	/** Picks 陕西省西安市雁塔区 in the address screen, types the street and submits (115). */
	private static YGInsurePayActivity submit(YGInsurePayActivity pay) throws Exception {
		pickAddress(pay, R.id.rl_yg_address);
		type(pay, R.id.et_yg_address_detail, "科技路30号");
		// The address region and street must both be set before this commit, which starts either
		// the payment page or a toast.
		tap(pay, R.id.tv_yg_commit);
		return pay;
	}

	private static void loaded(YGSelectInsureTypeActivity type) throws Exception {
		// The coverage screen counts as ready once its yg_1053 field, read by reflection, is
		// non-null, and taps follow only after that.
		waitFor(() -> ReflectionHelpers.getField(type, "yg_1053") != null);
	}

	/** Submits the coverages and waits for the quote screen's total. */
	private static YGInsureQuoteActivity quote(YGSelectInsureTypeActivity type) throws Exception {
		tap(type, R.id.tv_commit);
		YGInsureQuoteActivity quote = open(YGInsureQuoteActivity.class, next(type));
		// The total text stays empty until the quote arrives.
		waitFor(() -> !text(quote, R.id.tv_commit_price).isEmpty());
		return quote;
	}
}
