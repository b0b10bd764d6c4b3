/*
 * Robolectric tests that drive the real screens. A test opens an activity with an intent, acts on
 * its views through JobTest's helpers, and moves on by opening the intent that next gives for the
 * activity just started; where a screen waits for a result, receiveResult hands it back. Lists
 * filled by background loading are awaited with waitFilled, and pick idles the main looper so that
 * a click's posted work is done before the next assertion.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.LoginActivity;
import com.zy.cpvb.activity.MainActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.activity.SelectCityActivity;
import com.zy.cpvb.activity.dd.DDInsureInfoDetailActivity;
import com.zy.cpvb.activity.hb.HBInsureInfoDetailActivity;
import com.zy.cpvb.activity.pa.PAInsurePayActivity;
import com.zy.cpvb.activity.pa.PAInsureInfoDetailActivity;
import com.zy.cpvb.activity.rb.RBInsureInfoDetailActivity;
import com.zy.cpvb.activity.ta.TAInsureInfoDetailActivity;
import com.zy.cpvb.activity.ya.YAInsureInfoDetailActivity;
import com.zy.cpvb.activity.yg.YGInsureInfoDetailActivity;
import com.zy.cpvb.activity.zh.InsureInfoDetailActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starting an application in InsureInfoActivity, and the delivery address picker.
 */
public class ApplicationJobTest extends JobTest {

	/**
	 * The expected detail screen for each grid position, in grid order. The first test taps
	 * positions 0 to 7 and compares against the same index, so any change to the grid's order
	 * needs the same change here.
	 */
	private static final Class<?>[] DETAIL_SCREENS = {InsureInfoDetailActivity.class, RBInsureInfoDetailActivity.class,
			YGInsureInfoDetailActivity.class, YAInsureInfoDetailActivity.class, HBInsureInfoDetailActivity.class,
			PAInsureInfoDetailActivity.class, TAInsureInfoDetailActivity.class, DDInsureInfoDetailActivity.class};

	/** Logs 8001 in, taps 车险 and waits for the insurers' grid. */
	private static InsureInfoActivity application() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_username, "8001");
		type(login, R.id.et_password, "123456");
		tap(login, R.id.btn_click);
		MainActivity main = open(MainActivity.class, next(login));
		tap(main, R.id.ibtn_vehicleinsurance_main);
		InsureInfoActivity info = open(InsureInfoActivity.class, next(main));
		// The grid fills only after loading, so waiting here lets every test pick an insurer at
		// once.
		waitFilled((AdapterView<?>) info.findViewById(R.id.gv_insurance_company));
		return info;
	}

	private static void waitFilled(final AdapterView<?> list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	private static void pick(AdapterView<?> list, int position) {
		// Only the position matters, so no view is passed.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position of the row showing the text. */
	private static int row(ListView list, String text) {
		int i = 0;
		// Rows are built one by one from 0 until one holds the text; with no such row, the loop
		// runs past the adapter's end and the test fails there.
		while (!texts(list.getAdapter().getView(i, null, list)).contains(text)) {
			i++;
		}
		return i;
	}

	private static String errorShown() {
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	@Test
	public void anApplicationReachesEachInsurersDetailScreenPrefilledFromThePlatesPastOrder() throws Exception {
		InsureInfoActivity info = application();
		assertEquals("陕", text(info, R.id.tv_province));
		View plate = info.findViewById(R.id.et_license_plate);
		// The plate box must have a width and start to the right of the province picker, not under
		// it.
		assertTrue("the plate box can't be seen", plate.getWidth() > 0 && plate.getLeft() >= info.findViewById(R.id.rl_province).getRight());
		// Typed in lower case and without a province; the plate asserted at the end shows that the
		// screen upper-cases it and adds the province.
		type(info, R.id.et_license_plate, "a78901");

		tap(info, R.id.rl_insurance_city);
		Intent cities = next(info);
		SelectCityActivity city = open(SelectCityActivity.class, cities);
		ListView sections = city.findViewById(R.id.mlv_pslv);
		waitFilled(sections);
		// Section row 3 holds the hot-city grid; its position 7 is the city asserted below.
		pick((AdapterView<?>) sections.getAdapter().getView(3, null, sections).findViewById(R.id.gv_hot_city), 7);
		shadowOf(info).receiveResult(cities, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("成都", text(info, R.id.tv_insurance_city));

		tap(info, R.id.rl_insurance_date);
		// Moves one month on, then clicks the cell reading 15. The expected text is built from the
		// test's own clock one month on, so the test holds in any month.
		ShadowDialog.getLatestDialog().findViewById(R.id.popupwindow_calendar_next_month).performClick();
		ViewGroup weeks = ShadowDialog.getLatestDialog().findViewById(R.id.popupwindow_calendar);
		for (int w = 0; w < weeks.getChildCount(); w++) {
			for (int d = 0; d < 7; d++) {
				View day = ((ViewGroup) weeks.getChildAt(w)).getChildAt(d);
				if ("15".equals(((TextView) day).getText().toString())) {
					day.performClick();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// %<tm reuses the same Calendar for the month, giving year-month-15 with a two-digit
		// month.
		String date = String.format("%tY-%<tm-15", next);
		assertEquals(date, text(info, R.id.tv_insurance_date));

		type(info, R.id.et_bei_insure_name, "刘畅");
		type(info, R.id.et_bei_insure_id_card, "610104199205060021");
		type(info, R.id.et_bei_insure_phone, "13912340012");
		AdapterView<?> insurers = info.findViewById(R.id.gv_insurance_company);
		for (int i = 0; i < DETAIL_SCREENS.length; i++) {
			pick(insurers, i);
			tap(info, R.id.tv_commit);
			Intent detail = next(info);
			assertEquals(DETAIL_SCREENS[i].getName(), detail.getComponent().getClassName());
			// The extra carries a frame number the form never asked for; this is how the plate's
			// past order shows up.
			EmsBx bx = (EmsBx) detail.getSerializableExtra("EmsBx");
			assertEquals("LSVAB4187E2007777", bx.getVehicleInfo().getVehicleFrameNo());
		}
		// The shared UserInfo keeps the last pick, grid position 7, along with the upper-cased
		// plate, the picked city's code and name, and the chosen start date.
		UserInfo user = GlobalSettings.getInstance().getUserInfo();
		assertEquals("大地保险", user.insureName);
		assertEquals("陕A78901", user.licensePlate);
		assertEquals("510100", user.cityCode);
		assertEquals("成都", user.insureCity);
		assertEquals(date, user.bizBeginDate);
		assertEquals("13", user.businessCode);
	}

	@Test
	public void anEmptyOrMalformedPlateIsRefusedButNoPlateGoesOn() throws Exception {
		InsureInfoActivity info = application();
		tap(info, R.id.tv_commit);
		assertEquals("请输入正确的车牌号!\n", errorShown());
		// A five-character plate is refused the same way as an empty one, and neither starts a
		// screen.
		type(info, R.id.et_license_plate, "A1234");
		tap(info, R.id.tv_commit);
		assertEquals("请输入正确的车牌号!\n", errorShown());
		assertNull(shadowOf(info).peekNextStartedActivity());

		// Choosing no plate skips the plate check: commit goes to the default detail screen, and
		// the plate is stored as *-*.
		tap(info, R.id.rl_select_nolisence);
		tap(info, R.id.tv_commit);
		Intent detail = next(info);
		assertEquals(InsureInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("*-*", GlobalSettings.getInstance().getUserInfo().licensePlate);
	}

	@Test
	public void aPickedAddressShowsInThePayForm() throws Exception {
		EmsBx bx = new EmsBx();
		bx.setOwnerInfoList(new ArrayList<OwnerInfo>());
		bx.setSalePostAddress(new SalePostAddress());
		PAInsurePayActivity pay = open(PAInsurePayActivity.class, new Intent().putExtra("EmsBx", bx).putExtra("Price", "3200.00"));
		tap(pay, R.id.rl_pa_address);
		Intent picker = next(pay);
		SelectAddressActivity address = open(SelectAddressActivity.class, picker);
		int[] levels = {R.id.lv_select_address1, R.id.lv_select_address2, R.id.lv_select_address3};
		String[] names = {"陕西省", "西安市", "雁塔区"};
		// Province, city and district in turn: each list must be loaded and visible before its row
		// is found by name and picked, and the district pick finishes the picker.
		for (int i = 0; i < 3; i++) {
			ListView list = address.findViewById(levels[i]);
			waitFilled(list);
			assertEquals(View.VISIBLE, list.getVisibility());
			pick(list, row(list, names[i]));
		}
		assertTrue(address.isFinishing());
		shadowOf(pay).receiveResult(picker, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		// The three names come back joined without a separator.
		assertEquals("陕西省西安市雁塔区", text(pay, R.id.tv_pa_address));
	}
}
