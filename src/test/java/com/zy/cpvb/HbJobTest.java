package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.zy.cpvb.activity.InsureDetailActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.activity.hb.HBInsureInfoDetailActivity;
import com.zy.cpvb.activity.hb.HBInsurePayActivity;
import com.zy.cpvb.activity.hb.HBInsureQuoteActivity;
import com.zy.cpvb.activity.hb.HBSelectInsureTypeActivity;
import com.zy.cpvb.activity.zh.PolicyIdentifyActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 恒邦保险: from the 投保信息 form InsureInfoActivity opens, through model, coverages, quote and
 * 核保, to the order in the records.
 */
public class HbJobTest extends JobTest {

	/** As login and InsureInfoActivity's 恒邦 branch leave it: plate 陕A8H123, one start date for both. */
	@Before
	public void insureInfo() {
		UserInfo u = staff();
		u.cityCode = "610100";
		u.insureCity = "西安市";
		u.noLicenseFlag = "0";
		u.licensePlate = "陕A8H123";
		u.insureName = "恒邦保险";
		u.bizBeginDate = u.forceBeginDate = tomorrow();
		u.businessCode = "13";
		GlobalSettings.getInstance().saveUserInfo(u);
	}

	@Test
	public void quoteUnderwriteAndFindTheOrder() throws Exception {
		// A new plate has no past order, so InsureInfoActivity opens the form with no EmsBx.
		HBInsureInfoDetailActivity form = open(HBInsureInfoDetailActivity.class, new Intent());
		type(form, R.id.et_owner_name, "李明");
		type(form, R.id.et_frame_number, "LFV2A21K8G3041234");
		type(form, R.id.et_engine_number, "CFB123456");
		type(form, R.id.tv_date, "2016-05-20");
		tap(form, R.id.rl_brand_model);
		Intent pick = next(form);
		final SelectCarModelActivity models = pickModel(pick, "朗逸");
		assertEquals(1, ((ListView) models.findViewById(R.id.lv_select_model)).getAdapter().getCount());
		shadowOf(form).receiveResult(pick, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertEquals("大众朗逸 大众FV7160FBMBG轿车", text(form, R.id.tv_brand_model));
		type(form, R.id.et_id_card, "610113198807150031");
		type(form, R.id.et_phone, "13912345678");
		type(form, R.id.et_address, "陕西省西安市雁塔区科技路1号");
		tap(form, R.id.tv_commit);

		// 车损 and 三者 50万, each with 不计免赔; 交强险 comes with the 13 business code.
		HBInsureQuoteActivity quote = quote(next(form), 7);
		assertEquals("￥6067.12", price(quote));
		((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter().getView(0, null, null)
				.findViewById(R.id.tv_commit).performClick();
		Intent toPay = next(quote);
		assertEquals("6067.12", toPay.getStringExtra("Price"));
		HBInsurePayActivity pay = open(HBInsurePayActivity.class, toPay);

		// The 上一年保单 screen: a camera photo, 上传, then the title bar's back hands the result over.
		tap(pay, R.id.rl_upload_5);
		Intent toPhoto = next(pay);
		PolicyIdentifyActivity photo = open(PolicyIdentifyActivity.class, toPhoto);
		tap(photo, R.id.ibtn_upload_policy);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera_upload).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, shot);
		tap(photo, R.id.btn_upload_certificate);
		// Kept in the app's own folder, which no other app reads.
		assertTrue(new File(photo.getFilesDir(), "policy.jpg").exists());
		tap(photo, R.id.iv_titleBar_left);
		shadowOf(pay).receiveResult(toPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		assertEquals("已上传", text(pay, R.id.tv_upload_5));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_check_idupload5).getVisibility());

		pickAddress(pay, R.id.rl_address);
		type(pay, R.id.et_name, "李明");
		type(pay, R.id.et_phone, "13912345678");
		type(pay, R.id.et_address_detail, "科技路1号");
		tap(pay, R.id.tv_commit);
		waitFor(() -> said().contains("核保"));
		assertTrue(said(), said().startsWith("核保成功\n交易流水号: HBJY"));
		String serial = said().split("\n")[1].substring(7);
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.tv_confirm_renewal).performClick();

		final InsureRecordActivity records = open(InsureRecordActivity.class, next(pay));
		final ListView list = (ListView) records.findViewById(R.id.lv_insure_record);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int at = 1;
		while (!serial.equals(text(list.getAdapter().getView(at, null, list), R.id.tv_notice_num))) {
			at++;
		}
		assertEquals("未支付", text(list.getAdapter().getView(at, null, list), R.id.tv_state));
		list.performItemClick(null, at, 0);
		InsureDetailActivity detail = open(InsureDetailActivity.class, next(records));
		assertEquals("未支付", text(detail, R.id.tv_order_state));
		assertEquals("李明", text(detail, R.id.tv_bei_insure_name));
		assertEquals("6067.12", text(detail, R.id.tv_order_price));
		assertTrue(text(detail, R.id.tv_sy_order_id).startsWith("HBT0808"));
	}

	@Test
	public void anotherThirdPartyAmountChangesThePremium() throws Exception {
		// 三者 100万 instead of 50万: 4500.00 and 675.00 不计免赔 in place of 2250.00 and 337.50.
		assertEquals("￥8654.62", price(quote(picked("610113198807150031"), 8)));
	}

	@Test
	public void theMentalDistressCoverTickedIsQuotedWithItsNoDeductible() throws Exception {
		// 精神损害 1万 at the driver rate, 40.00, and 6.00 for its 不计免赔, on top of 6067.12.
		assertEquals("￥6113.12", price(quote(picked("610113198807150031"), 7, R.id.rl_line23)));
	}

	@Test
	public void anImpossibleBirthDateIsRefusedOnTheQuoteScreen() throws Exception {
		quote(picked("610113198813450031"), 7);
		waitFor(() -> said().contains("车主李明的身份证号有误：出生日期不存在"));
	}

	/** The EmsBx the form hands on once 朗逸 is picked and 李明 is the owner. */
	private static Intent picked(String id) {
		VehicleInfo car = new VehicleInfo();
		car.setVehicleModelName("大众FV7160FBMBG轿车");
		car.setVehicleInfoPrice("119900");
		car.setLoadPerson("5");
		car.setExtMsr("1598");
		car.setImportFlag("1");
		OwnerInfo owner = new OwnerInfo();
		owner.setType("cz");
		owner.setOwnerName("李明");
		owner.setOwnerIdNo(id);
		EmsBx bx = new EmsBx();
		bx.setSessionId("HBBX0000024" + System.nanoTime());
		bx.setVehicleInfo(car);
		bx.setOwnerInfoList(Arrays.asList(owner));
		return new Intent().putExtra("EmsBx", bx);
	}

	/** On the coverage screen the intent opens: 车损 on, 三者 at the amount list's row, the rows tapped, then 确定. */
	private static HBInsureQuoteActivity quote(Intent coverages, int thirdRow, int... rows) throws Exception {
		final HBSelectInsureTypeActivity select = open(HBSelectInsureTypeActivity.class, coverages);
		waitFor(() -> ReflectionHelpers.getField(select, "mPrice_chesun") != null);
		tap(select, R.id.rl_line2);
		tap(select, R.id.rl_line1);
		ListView amounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		amounts.performItemClick(null, thirdRow, 0);
		for (int row : rows) {
			tap(select, row);
		}
		tap(select, R.id.tv_commit);
		return open(HBInsureQuoteActivity.class, next(select));
	}

	/** The quote's total once it shows. */
	private static String price(HBInsureQuoteActivity quote) throws Exception {
		final ListView rows = (ListView) quote.findViewById(R.id.lv_insure_quote);
		waitFor(() -> rows.getAdapter() != null);
		return text(rows.getAdapter().getView(0, null, rows), R.id.tv_insure_price);
	}
}
