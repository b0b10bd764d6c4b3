package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.activity.zh.InsureInfoDetailActivity;
import com.zy.cpvb.activity.zh.InsurePayActivity;
import com.zy.cpvb.activity.zh.InsureQuoteActivity;
import com.zy.cpvb.activity.zh.SelectInsureTypeActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.SalePostAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 中华联合: from the 投保信息 form InsureInfoActivity opens, through model, coverages, quote,
 * documents and the 1036-1038 chain, to the payment page, and again from the records.
 */
public class ZhJobTest extends JobTest {

	/** As login leaves it for 8001. */
	@Before
	public void loggedIn() {
		staff();
	}

	@Test
	public void quoteBuyAndPayAgainFromTheRecords() throws Exception {
		// 陕A12345 has a past order, so the form comes prefilled with its car and owner 张伟.
		InsureInfoDetailActivity form = open(InsureInfoDetailActivity.class, application("A12345"));
		assertEquals("张伟", text(form, R.id.et_owner_name));
		tap(form, R.id.rl_brand_model);
		Intent pick = next(form);
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, model(pick, null));
		assertEquals("大众朗逸 大众FV7160FBMBG轿车", text(form, R.id.tv_brand_model));
		tap(form, R.id.tv_commit);

		// 三者 50万 and 车损, each with 不计免赔; 交强险 and 车船税 come with the 13 business code.
		InsureQuoteActivity quote = quote(next(form), 7);
		assertEquals("￥6067.12", price(quote));
		View offer = ((ListView) quote.findViewById(R.id.lv_insure_quote)).getAdapter().getView(0, null, null);
		offer.findViewById(R.id.tv_commit).performClick();
		Intent toPay = next(quote);
		assertEquals("6067.12", toPay.getStringExtra("Price"));
		InsurePayActivity pay = open(InsurePayActivity.class, toPay);
		String orderNo = text(pay, R.id.tv_order_id);
		assertTrue(orderNo, orderNo.startsWith("ZH"));

		// Each document: a picture from the album, 上传, then the title bar's back hands the count over.
		photos(pay, R.id.rl_upload_1, R.id.ibtn_upload_id1, R.id.ibtn_upload_id2, R.id.btn_upload_certificate);
		photos(pay, R.id.rl_upload_2, R.id.ibtn_upload_lisence, R.id.btn_upload_certificate);
		photos(pay, R.id.rl_upload_3, R.id.ibtn_upload_lisence, R.id.btn_upload_certificate);
		photos(pay, R.id.rl_upload_4, R.id.iv_upload_big, R.id.tv_save_big, R.id.iv_left_small, R.id.tv_save_smallleft);
		photos(pay, R.id.rl_upload_5, R.id.ibtn_upload_policy, R.id.btn_upload_certificate);
		assertEquals("已上传\n已上传\n已上传\n已上传2张\n已上传\n", texts(pay.findViewById(R.id.tv_upload_1))
				+ texts(pay.findViewById(R.id.tv_upload_2)) + texts(pay.findViewById(R.id.tv_upload_3))
				+ texts(pay.findViewById(R.id.tv_upload_4)) + texts(pay.findViewById(R.id.tv_upload_5)));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_check_idupload1).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.iv_check_idupload4).getVisibility());

		tap(pay, R.id.rl_address);
		Intent toAddress = next(pay);
		SelectAddressActivity address = open(SelectAddressActivity.class, toAddress);
		int[] levels = {R.id.lv_select_address1, R.id.lv_select_address2, R.id.lv_select_address3};
		String[] names = {"陕西省", "西安市", "莲湖区"};
		for (int i = 0; i < 3; i++) {
			final ListView list = address.findViewById(levels[i]);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			int at = 0;
			while (!texts(list.getAdapter().getView(at, null, list)).contains(names[i])) {
				at++;
			}
			list.performItemClick(null, at, 0);
		}
		shadowOf(pay).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		assertEquals("陕西省西安市莲湖区", text(pay, R.id.tv_address));
		type(pay, R.id.et_name, "李娜");
		type(pay, R.id.et_phone, "13912345678");
		type(pay, R.id.et_address_detail, "劳动路2号");
		tap(pay, R.id.tv_commit);
		Intent paying = next(pay);
		assertEquals(PaymentActivity.class.getName(), paying.getComponent().getClassName());
		assertEquals("https://payment.example/nsp/payment/wapPayment.do", paying.getStringExtra("URL"));
		assertEquals("orderNo=" + orderNo, paying.getStringExtra("POSTDATA"));

		// The order is 未支付 in the records; a tap opens 中华联合's payment page for it.
		InsureRecordActivity records = open(InsureRecordActivity.class, new Intent());
		final ListView list = records.findViewById(R.id.lv_insure_record);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int at = 1;
		while (!orderNo.equals(text(list.getAdapter().getView(at, null, list), R.id.tv_order_id))) {
			at++;
		}
		assertEquals("未支付", text(list.getAdapter().getView(at, null, list), R.id.tv_state));
		list.performItemClick(null, at, 0);
		Intent again = next(records);
		assertEquals("https://e.cic.cn/nsp/payment/wapPayment.do", again.getStringExtra("URL"));
		assertEquals("orderNo=" + orderNo, again.getStringExtra("POSTDATA"));
	}

	@Test
	public void anotherThirdPartyAmountChangesThePremium() throws Exception {
		// 三者 100万 instead of 50万: 4500.00 and 675.00 不计免赔 in place of 2250.00 and 337.50.
		assertEquals("￥8654.62", price(quote(typed("A9Z001", "610113198807150031"), 8)));
	}

	@Test
	public void anAmountPickerClosedWithoutAChoiceKeepsTheAmountChosen() throws Exception {
		final SelectInsureTypeActivity select = open(SelectInsureTypeActivity.class, typed("A9Z003", "610113198807150031"));
		waitFor(() -> ReflectionHelpers.getField(select, "mOrderId") != null);
		tap(select, R.id.rl_line1);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.lv_select)).performItemClick(null, 8, 0);
		tap(select, R.id.rl_line1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_cancel_selectinsuretype).performClick();
		tap(select, R.id.rl_line2);
		tap(select, R.id.tv_commit);
		assertEquals("￥8654.62", price(open(InsureQuoteActivity.class, next(select))));
	}

	@Test
	public void anImpossibleBirthDateIsRefusedOnTheQuoteScreen() throws Exception {
		quote(typed("A9Z002", "610113198813450031"), 7);
		waitFor(() -> said().contains("投保人李明的身份证号有误：出生日期不存在"));
	}

	@Test
	public void oneSideOfTheIdShowsAsOnePicture() throws Exception {
		EmsBx bx = new EmsBx();
		bx.setSalePostAddress(new SalePostAddress());
		bx.setOwnerInfoList(new ArrayList<OwnerInfo>());
		InsurePayActivity pay = open(InsurePayActivity.class, new Intent().putExtra("EmsBx", bx).putExtra("Price", "6067.12"));
		photos(pay, R.id.rl_upload_1, R.id.ibtn_upload_id1, R.id.btn_upload_certificate);
		assertEquals("已上传1张", text(pay, R.id.tv_upload_1));
		assertEquals(View.GONE, pay.findViewById(R.id.iv_check_idupload1).getVisibility());
	}

	/** InsureInfoActivity with 中华联合 (its default), the plate typed and tomorrow as start date: the form's Intent. */
	private static Intent application(String plate) throws Exception {
		InsureInfoActivity info = open(InsureInfoActivity.class, new Intent());
		final AdapterView<?> insurers = info.findViewById(R.id.gv_insurance_company);
		waitFor(() -> insurers.getAdapter() != null);
		type(info, R.id.et_license_plate, plate);
		tap(info, R.id.tv_commit);
		return next(info);
	}

	/** A new plate: the user fills the empty form for 李明 with the ID given, picks 朗逸 and commits. */
	private static Intent typed(String plate, String id) throws Exception {
		InsureInfoDetailActivity form = open(InsureInfoDetailActivity.class, application(plate));
		type(form, R.id.et_owner_name, "李明");
		type(form, R.id.et_frame_number, "LFV2A21K8G3041234");
		type(form, R.id.et_engine_number, "CFB123456");
		type(form, R.id.tv_date, "2016-05-20");
		tap(form, R.id.rl_brand_model);
		Intent pick = next(form);
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, model(pick, "朗逸"));
		type(form, R.id.et_id_card, id);
		type(form, R.id.et_phone, "13912345678");
		type(form, R.id.et_address, "陕西省西安市雁塔区科技路1号");
		tap(form, R.id.tv_commit);
		return next(form);
	}

	/** The model picker: search (the text given, else the one carried in), take the first model. */
	private static Intent model(Intent pick, String search) throws Exception {
		return shadowOf(pickModel(pick, search)).getResultIntent();
	}

	/** On the coverage screen: 三者 at the amount list's row, 车损 on, then 确定. */
	private static InsureQuoteActivity quote(Intent coverages, int thirdRow) throws Exception {
		final SelectInsureTypeActivity select = open(SelectInsureTypeActivity.class, coverages);
		waitFor(() -> ReflectionHelpers.getField(select, "mOrderId") != null);
		tap(select, R.id.rl_line1);
		ListView amounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		amounts.performItemClick(null, thirdRow, 0);
		tap(select, R.id.rl_line2);
		tap(select, R.id.tv_commit);
		return open(InsureQuoteActivity.class, next(select));
	}

	/** The quote's total once it shows. */
	private static String price(InsureQuoteActivity quote) throws Exception {
		final ListView rows = quote.findViewById(R.id.lv_insure_quote);
		waitFor(() -> rows.getAdapter() != null);
		return text(rows.getAdapter().getView(0, null, rows), R.id.tv_insure_price);
	}

	/**
	 * Opens a document screen from its pay screen row and taps the ids in turn; a tap that opens
	 * the picture sheet takes a picture from the album. The title bar's back returns the result.
	 */
	private static void photos(Activity pay, int row, int... ids) throws Exception {
		tap(pay, row);
		Intent to = next(pay);
		Activity screen = open(Class.forName(to.getComponent().getClassName()).asSubclass(Activity.class), to);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int id : ids) {
			Dialog before = ShadowDialog.getLatestDialog();
			tap(screen, id);
			Dialog sheet = ShadowDialog.getLatestDialog();
			if (sheet != before && sheet.findViewById(R.id.btn_album_upload) != null) {
				sheet.findViewById(R.id.btn_album_upload).performClick();
				Intent album = shadowOf(screen).getNextStartedActivity();
				assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
				shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			}
		}
		tap(screen, R.id.iv_titleBar_left);
		shadowOf(pay).receiveResult(to, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}
