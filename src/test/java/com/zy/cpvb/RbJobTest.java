/*
 * Runs one insurer's path end to end under Robolectric. It starts on the policy screen with the
 * insured typed in, moves through the detail form and a renewal check, then the model picker,
 * coverages and quote, then the proposal screen with documents and address, and ends at the order
 * in the records. detail logs staff in and waits for the session the form's request stores.
 * coverages fills the car and opens the coverage screen with two covers on. quote picks the 三者
 * amount and waits for either the offer list or an error dialog. Screens open from the Intent the
 * previous one started, and results are handed back by hand with receiveResult.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.zh.IDIdentifyActivity;
import com.zy.cpvb.activity.rb.RBInsureInfoDetailActivity;
import com.zy.cpvb.activity.rb.RBInsurePayActivity;
import com.zy.cpvb.activity.rb.RBInsureQuoteActivity;
import com.zy.cpvb.activity.rb.RBSelectInsureTypeActivity;
import com.zy.cpvb.globalsettings.GlobalSettings;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 人保保险: from InsureInfoActivity with the insured typed there, through renewal check, model,
 * coverages, quote, 核保 and submission, to the insurer's message and the order in the records.
 */
public class RbJobTest extends JobTest {

	@Test
	public void quoteSubmitAndFindTheOrder() throws Exception {
		// The plate is typed without its province character, and the record later shows it with 陕
		// in front.
		RBSelectInsureTypeActivity select = coverages(detail("A9R001", "610113198805120036"));
		// 车损, 盗抢 and 三者 50万, each with 不计免赔; 交强险/车船税 come with the one start date.
		RBInsureQuoteActivity quote = quote(select, 6);
		View row = ((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter().getView(0, null, null);
		assertEquals("￥6733.66", text(row, R.id.tv_insure_price));
		// all joins the texts of each premium row with newlines, so a cover's name and its premium
		// appear as consecutive lines. 337.50 is 15% of 2250.00.
		String premiums = all((ListView) row.findViewById(R.id.lv_insure_type));
		assertTrue(premiums, premiums.contains("第三者责任险\n2250.00\n") && premiums.contains("第三者责任险（不计免赔）\n337.50\n"));
		// tv_syx shows 5483.66, which is 1250.00 less than the 6733.66 total.
		assertEquals("5483.66", text(row, R.id.tv_syx));
		row.findViewById(R.id.tv_commit).performClick();
		Intent toPay = next(quote);
		assertEquals("6733.66", toPay.getStringExtra("Price"));
		RBInsurePayActivity pay = open(RBInsurePayActivity.class, toPay);

		tap(pay, R.id.rl_upload_1);
		Intent toId = next(pay);
		assertEquals(IDIdentifyActivity.class.getName(), toId.getComponent().getClassName());
		// The ID screen is not run. Instead the pay screen gets a result coded
		// RBInsurePayActivity.ID_UPLOAD_INFO with an upload count of 2, and that is enough for its
		// row to read 已上传.
		shadowOf(pay).receiveResult(toId, RBInsurePayActivity.ID_UPLOAD_INFO, new Intent().putExtra("UPLOADEDCOMPLETEDNUM_ID", 2));
		assertEquals("已上传", text(pay, R.id.tv_upload_1));
		pickAddress(pay, R.id.rl_address);
		type(pay, R.id.et_name, "李明");
		type(pay, R.id.et_phone, "13911112222");
		type(pay, R.id.et_email, "liming@example.com");
		type(pay, R.id.et_address_detail, "科技路1号");
		tap(pay, R.id.tv_commit);
		// Submitting ends in the insurer's message, which must state the premium payable.
		waitFor(() -> said().contains("投保成功"));
		assertTrue(said(), said().contains("应缴保费6733.66元"));

		final InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		final ListView list = (ListView) records.findViewById(R.id.lv_insure_record);
		// Records load asynchronously. Once there are more than two rows, position 1 must be the
		// order just submitted, with its plate, state and price.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		String first = texts(list.getAdapter().getView(1, null, list));
		assertTrue(first, first.contains("陕A9R001") && first.contains("未支付") && first.contains("6733.66"));
	}

	@Test
	public void anotherThirdPartyAmountChangesThePremium() throws Exception {
		RBSelectInsureTypeActivity select = coverages(detail("A9R002", "610113198805120036"));
		RBInsureQuoteActivity fifty = quote(select, 6);
		// Both quotes come from the same coverage screen, because quote clears the dialogs and
		// picks 三者 again on each call.
		RBInsureQuoteActivity million = quote(select, 7);
		// 三者 100万: 4500.00 and 675.00 不计免赔 in place of 2250.00 and 337.50.
		assertEquals("￥6733.66", price(fifty));
		// 9321.16 − 6733.66 = 2587.50, which equals (4500.00 − 2250.00) + (675.00 − 337.50).
		assertEquals("￥9321.16", price(million));
	}

	@Test
	public void anImpossibleBirthDateIsRefusedOnTheQuoteScreen() throws Exception {
		// Born on 1988-13-45: the number has the right form, so only the insurer finds it out.
		RBInsureQuoteActivity quote = quote(coverages(detail("A9R003", "610113198813450036")), 6);
		waitFor(() -> said().contains("出生日期"));
		// The refusal is one line inside a longer message, hence the newline on each side. No
		// offer list is built.
		assertTrue(said(), said().contains("\n被保险人李明的身份证号有误：出生日期不存在\n"));
		assertEquals(null, ((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter());
	}

	@Test
	public void aPlateWithLastYearsOrderIsARenewal() throws Exception {
		RBInsureInfoDetailActivity form = detail("A23456", "610113198805120036");
		// For a plate with last year's order, the car section stays hidden and commit goes
		// straight to the coverage screen without the model picker.
		assertEquals(View.GONE, form.findViewById(R.id.ll_car_info).getVisibility());
		tap(form, R.id.tv_commit);
		RBSelectInsureTypeActivity select = open(RBSelectInsureTypeActivity.class, next(form));
		assertTrue(said(), said().contains("续保"));
		// The coverage rows arrive already set to last year's values, and a message mentions 续保.
		assertEquals("50万", text(select, R.id.tv_line2));
		assertEquals("投保", text(select, R.id.tv_line1));
		assertEquals("不投保", text(select, R.id.tv_line7));
		// Last year's 卡罗拉 and covers are quoted again; its delivery address ("region,detail") fills the pay form.
		tap(select, R.id.tv_commit);
		RBInsureQuoteActivity quote = open(RBInsureQuoteActivity.class, next(select));
		final ListView rows = (ListView) quote.findViewById(R.id.lv_insure_quote);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals("￥7243.34", price(quote));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_commit).performClick();
		RBInsurePayActivity pay = open(RBInsurePayActivity.class, next(quote));
		// The saved delivery address is split at its comma into the region and the street detail.
		assertEquals("陕西省西安市雁塔区", text(pay, R.id.tv_address));
		assertEquals("科技路20号", text(pay, R.id.et_address_detail));
	}

	/** Staff 8001 on InsureInfoActivity: 人保保险, the plate and the insured; the detail screen once 90 answered. */
	private static RBInsureInfoDetailActivity detail(String plate, String id) throws Exception {
		staff();
		InsureInfoActivity info = open(InsureInfoActivity.class, new Intent());
		final GridView companies = (GridView) info.findViewById(R.id.gv_insurance_company);
		// The insurer grid fills asynchronously. Position 1 is then tapped as this path's insurer.
		waitFor(() -> companies.getAdapter() != null);
		companies.performItemClick(null, 1, 0);
		type(info, R.id.et_license_plate, plate);
		type(info, R.id.et_bei_insure_name, "李明");
		type(info, R.id.et_bei_insure_id_card, id);
		type(info, R.id.et_bei_insure_phone, "13911112222");
		tap(info, R.id.tv_commit);
		RBInsureInfoDetailActivity form = open(RBInsureInfoDetailActivity.class, next(info));
		// String.valueOf turns a null session id into the text "null", so the check stays false
		// until the form's request stores the session.
		waitFor(() -> String.valueOf(GlobalSettings.getInstance().getUserInfo().sessionId).startsWith("PICC"));
		return form;
	}

	/** The car typed and 朗逸 picked; the coverage screen the form opens. */
	private static RBSelectInsureTypeActivity coverages(RBInsureInfoDetailActivity form) throws Exception {
		type(form, R.id.et_frame_number, "LSVAB4187E2009999");
		type(form, R.id.et_engine_number, "E0099001");
		type(form, R.id.tv_date, "2015-06-01");
		tap(form, R.id.rl_brand_model);
		Intent pick = next(form);
		final SelectCarModelActivity models = pickModel(pick, "朗逸");
		assertEquals(1, ((ListView) models.findViewById(R.id.lv_select_model)).getAdapter().getCount());
		// The picker finishes itself once a model is chosen. Only then are its result code and
		// Intent final, and they are handed to the form by hand.
		waitFor(() -> models.isFinishing());
		shadowOf(form).receiveResult(pick, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertTrue(text(form, R.id.tv_brand_model).startsWith("大众朗逸 DZAAFD0001 大众FV7160FBMBG轿车"));
		// With a model shown, the 载人 row opens its list.
		tap(form, R.id.rl_load_people);
		tap(form, R.id.tv_commit);
		RBSelectInsureTypeActivity select = open(RBSelectInsureTypeActivity.class, next(form));
		// Two covers are switched on before any quote, so every quote taken from this screen
		// carries them.
		tap(select, R.id.rl_line1);
		tap(select, R.id.rl_line5);
		return select;
	}

	/** 三者 at the amount list's row (6 = 50万, 7 = 100万), then 报价; the quote screen once it answered. */
	private static RBInsureQuoteActivity quote(RBSelectInsureTypeActivity select, int thirdRow) throws Exception {
		// Clearing the latest dialog keeps the wait below from ending on a dialog left over from
		// an earlier step or an earlier quote.
		ShadowDialog.reset();
		tap(select, R.id.rl_line2);
		ListView amounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_select);
		amounts.performItemClick(null, thirdRow, 0);
		tap(select, R.id.tv_commit);
		RBInsureQuoteActivity quote = open(RBInsureQuoteActivity.class, next(select));
		final ListView rows = (ListView) quote.findViewById(R.id.lv_insure_quote);
		// Waits for either the offer list or an error dialog. A refused quote therefore returns
		// with a null adapter instead of waiting for a list that never comes.
		waitFor(() -> rows.getAdapter() != null || ShadowDialog.getLatestDialog() != null);
		return quote;
	}

	/**
	 * Does not wait. It expects quote, or the caller's own wait, to have brought the adapter, and
	 * it throws NullPointerException when a dialog ended that wait instead.
	 */
	private static String price(RBInsureQuoteActivity quote) {
		ListView rows = (ListView) quote.findViewById(R.id.lv_insure_quote);
		return text(rows.getAdapter().getView(0, null, rows), R.id.tv_insure_price);
	}

	/** The texts of every row of the list's adapter. */
	private static String all(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row's view is built fresh with no recycled view, and every row ends with a newline.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
		}
		return sb.toString();
	}
}
