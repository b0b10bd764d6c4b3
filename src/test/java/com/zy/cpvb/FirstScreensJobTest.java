/*
 * Drives the login, password change, main, city picker and feedback screens end to end under
 * Robolectric, using the type, tap, next and waitFor helpers of JobTest. The helpers build on one
 * another. typedLogin fills the login form, logsIn taps and reports whether another screen was
 * started, and main() uses the 8001 account to reach MainActivity. tapForToast counts toasts
 * before tapping, so it returns only a toast raised by that tap. A picked city is handed back by
 * feeding the picker's result code and Intent into MainActivity, as the system would on return.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zy.cpvb.activity.ChangePasswordActivity;
import com.zy.cpvb.activity.FeedbackActivity;
import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.LoginActivity;
import com.zy.cpvb.activity.MainActivity;
import com.zy.cpvb.activity.SelectCityActivity;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.service.LocationService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs on the first screens: log in, change the password, the main screen, pick a city, feedback.
 */
public class FirstScreensJobTest extends JobTest {

	/** Stands in for the device's geocoder: a fix near 34°N 109°E is in 西安市. */
	@Implements(Geocoder.class)
	public static class XianGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			// Both coordinates are rounded: the test's fix of 34.26 and 108.94 rounds to 34 and
			// 109 and gets 西安市. Any other place gets an Address with no locality, and the list
			// always holds exactly one Address.
			a.setLocality(Math.round(latitude) == 34 && Math.round(longitude) == 109 ? "西安市" : null);
			return Collections.singletonList(a);
		}
	}

	/** Taps the button and waits for its toast; returns the toast's text. */
	private static String tapForToast(Activity screen, int id) throws Exception {
		// The count taken before the tap is the baseline, so a toast left over from an earlier
		// step cannot end the wait.
		final int shown = ShadowToast.shownToastCount();
		tap(screen, id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		return toast();
	}

	private static LoginActivity typedLogin(String user, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_username, user);
		type(login, R.id.et_password, password);
		return login;
	}

	private static boolean logsIn(LoginActivity login) throws Exception {
		tapForToast(login, R.id.btn_click);
		// Peeks rather than takes, so the started Intent stays queued; a failed login shows only
		// as no screen being started once its toast is up.
		return shadowOf(login).peekNextStartedActivity() != null;
	}

	private static MainActivity main() throws Exception {
		LoginActivity login = typedLogin("8001", "123456");
		// Taps without waiting for a toast; next then waits until login starts the main screen,
		// and MainActivity is opened with that very Intent.
		tap(login, R.id.btn_click);
		return open(MainActivity.class, next(login));
	}

	private static String changePassword(Intent screen, String old, String now) throws Exception {
		ChangePasswordActivity change = open(ChangePasswordActivity.class, screen);
		type(change, R.id.et_old_password, old);
		type(change, R.id.et_new_password, now);
		// The new password goes into both new-password fields, so only the old password can make
		// this change fail.
		type(change, R.id.et_confirm_new_password, now);
		return tapForToast(change, R.id.tv_submit_password);
	}

	private static void pick(AdapterView<?> list, int position) {
		// A null view and id 0 are enough for the click listener; idling the main looper then runs
		// whatever the click posted.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of SelectCityActivity's sectioned list: 1 located city, 3 hot cities, 5 provinces. */
	private static View cityRow(final SelectCityActivity screen, int position) throws Exception {
		// The adapter is set only once the screen's data has arrived, so the wait must come before
		// getView.
		final ListView list = screen.findViewById(R.id.mlv_pslv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list.getAdapter().getView(position, null, list);
	}

	/** Hands the picked city back to the main screen; returns the city bar's text. */
	private static String cityShown(MainActivity main, Intent picker, SelectCityActivity pick) {
		// The picker must already have finished itself; its result code and Intent are then
		// delivered to main against the Intent that opened it.
		assertTrue(pick.isFinishing());
		shadowOf(main).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		return text(main, R.id.tv_weather_main);
	}

	/** The carousel's page, then 1 for each focused dot. */
	private static String pageAndDots(MainActivity main) {
		// Builds a string such as "1 010": the ViewPager on page 1, and only the second of the
		// three dots drawn from dot_focused.
		StringBuilder sb = new StringBuilder(((ViewPager) main.findViewById(R.id.vp_presentation_home)).getCurrentItem() + " ");
		for (int id : new int[] {R.id.dot1_main, R.id.dot2_main, R.id.dot3_main}) {
			sb.append(shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.dot_focused ? 1 : 0);
		}
		return sb.toString();
	}

	@Test
	public void theLoginTogglesKeepTheirStateAcrossARestart() throws Exception {
		// Logs in with remember-me and show-password both switched on.
		LoginActivity login = typedLogin("8001", "123456");
		tap(login, R.id.ibtn_rememberornot);
		tap(login, R.id.iv_showornot_login);
		assertTrue(logsIn(login));

		// A new login screen shows the saved name and the password as plain text, so both toggles
		// were kept.
		LoginActivity again = open(LoginActivity.class, new Intent());
		assertEquals("8001", text(again, R.id.et_username));
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) again.findViewById(R.id.et_password)).getInputType());
		// Both toggles are switched off again without logging in; the third screen shows they are
		// saved on the tap itself, not only on login.
		tap(again, R.id.ibtn_rememberornot);
		tap(again, R.id.iv_showornot_login);

		LoginActivity third = open(LoginActivity.class, new Intent());
		assertEquals("", text(third, R.id.et_username));
		assertNotEquals(InputType.TYPE_CLASS_TEXT, ((EditText) third.findViewById(R.id.et_password)).getInputType());
	}

	@Test
	public void aChangedPasswordIsTheOneLoginThenNeeds() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// With no user name, the change screen is refused and a toast explains why.
		assertEquals("请输入用户名，否则无法修改密码\n", tapForToast(login, R.id.tv_change_password));
		// The typed name carries a trailing space; the change below and the later logins as 8002
		// all act on the account entered here.
		type(login, R.id.et_username, "8002 ");
		tap(login, R.id.tv_change_password);
		Intent change = next(login);
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

		// The new password replaces the old one: after the change 654321 fails and abc987 works.
		assertEquals("密码修改成功\n", changePassword(change, "654321", "abc987"));
		assertFalse(logsIn(typedLogin("8002", "654321")));
		assertTrue(logsIn(typedLogin("8002", "abc987")));
		// Changing back leaves 654321, the password aRefusedChangeLeavesTheOldPasswordWorking logs
		// in with.
		assertEquals("密码修改成功\n", changePassword(change, "abc987", "654321"));
	}

	@Test
	public void aRefusedChangeLeavesTheOldPasswordWorking() throws Exception {
		// The change screen is opened directly, with the phoneNumber extra set by hand; a wrong
		// old password is refused.
		assertEquals("原密码错误\n", changePassword(new Intent().putExtra("phoneNumber", "8002"), "000000", "abc987"));
		ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent().putExtra("phoneNumber", "8002"));
		type(change, R.id.et_old_password, "654321");
		type(change, R.id.et_new_password, "abc987");
		// abc978 differs from abc987, so the confirmation check refuses the change even though the
		// old password is right.
		type(change, R.id.et_confirm_new_password, "abc978");
		assertEquals("两次输入的新密码不一致\n", tapForToast(change, R.id.tv_submit_password));
		// Neither refusal changed anything, so the old password still logs in.
		assertTrue(logsIn(typedLogin("8002", "654321")));
	}

	@Test
	public void theMainScreenTurnsItsCarouselAndOpensTheJobs() throws Exception {
		MainActivity main = main();
		// At start the carousel is on page 0 with the first dot focused.
		assertEquals("0 100", pageAndDots(main));
		// Three seconds of idle time advance the carousel by one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("1 010", pageAndDots(main));
		((ViewPager) main.findViewById(R.id.vp_presentation_home)).setCurrentItem(2);
		// Turning the pager by hand moves the focused dot with it.
		assertEquals("2 001", pageAndDots(main));
		// From page 2, the next automatic turn wraps to page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0 100", pageAndDots(main));

		// next takes each started Intent off the queue, so the second check sees only the screen
		// the second button started.
		tap(main, R.id.ibtn_vehicleinsurance_main);
		assertEquals(InsureInfoActivity.class.getName(), next(main).getComponent().getClassName());
		tap(main, R.id.ibtn_database);
		assertEquals(InsureRecordActivity.class.getName(), next(main).getComponent().getClassName());

		// The first back press only warns with a toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
		// After 4 s the warning no longer counts, so the next press does not exit; a press right
		// after that one does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());

		// The exit button on a fresh main screen starts login and finishes the main screen.
		MainActivity other = open(MainActivity.class, new Intent());
		tap(other, R.id.btn_exit);
		assertEquals(LoginActivity.class.getName(), next(other).getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aPickedCityShowsOnTheMainScreen() throws Exception {
		MainActivity main = main();
		tap(main, R.id.rl_selectcity_expand);
		Intent picker = next(main);
		final SelectCityActivity pick = open(SelectCityActivity.class, picker);
		// Row 5 holds the province list; the loop walks its rows until one row's texts include
		// 陕西省.
		ListView provinces = cityRow(pick, 5).findViewById(R.id.mLLv);
		int shaanxi = 0;
		while (!texts(provinces.getAdapter().getView(shaanxi, null, provinces)).contains("陕西省")) {
			shaanxi++;
		}
		pick(provinces, shaanxi);
		// Picking a province fills the drawer's list: row 0 shows the province itself, and row 2
		// is the city picked here.
		final ListView cities = pick.findViewById(R.id.lv_leftdrawer);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cities.getAdapter() != null;
			}
		});
		assertEquals("陕西省\n", texts(cities.getAdapter().getView(0, null, cities)));
		assertEquals("宝鸡市\n", texts(cities.getAdapter().getView(2, null, cities)));
		pick(cities, 2);
		// The city bar shows the name without the trailing newline that texts adds.
		assertEquals("宝鸡市", cityShown(main, picker, pick));

		SelectCityActivity hot = open(SelectCityActivity.class, picker);
		// Row 3 holds the hot-city grid, and its item 7 is 成都.
		pick((AdapterView<?>) cityRow(hot, 3).findViewById(R.id.gv_hot_city), 7);
		assertEquals("成都", cityShown(main, picker, hot));
	}

	@Test
	@Config(shadows = XianGeocoder.class)
	public void theLocatedCityShowsWhenThereIsOne() throws Exception {
		// With no located city yet, the main screen's city bar is empty and the picker's
		// located-city row takes no clicks.
		assertEquals("", text(main(), R.id.tv_weather_main));
		SelectCityActivity unlocated = open(SelectCityActivity.class, new Intent());
		assertFalse(cityRow(unlocated, 1).findViewById(R.id.tv_city).hasOnClickListeners());

		Application app = RuntimeEnvironment.getApplication();
		// Permissions are granted, and the fix is set as the enabled network provider's last known
		// location, timed now, before the service starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.26);
		fix.setLongitude(108.94);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// startCommand runs with flags 0 and start id 1; the wait ends once the application object
		// holds a city name. Through XianGeocoder the fix resolves to 西安市.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.getInstance().getCity_name() != null;
			}
		});

		// A main screen opened after that shows the located city, and the picker's located row now
		// carries that city and picks it on click.
		MainActivity main = main();
		assertEquals("西安市", text(main, R.id.tv_weather_main));
		tap(main, R.id.rl_selectcity_expand);
		Intent picker = next(main);
		SelectCityActivity pick = open(SelectCityActivity.class, picker);
		View located = cityRow(pick, 1).findViewById(R.id.tv_city);
		assertEquals("西安市\n", texts(located));
		located.performClick();
		assertEquals("西安市", cityShown(main, picker, pick));
	}

	@Test
	public void feedbackWithAPictureReachesTheServerAndEmptyIsRefused() throws Exception {
		MainActivity main = main();
		tap(main, R.id.ibtn_vehicleinsurance_main);
		InsureInfoActivity info = open(InsureInfoActivity.class, next(main));
		// The title bar's right icon opens a popup window, whose feedback row starts
		// FeedbackActivity.
		tap(info, R.id.iv_titleBar_right);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity feedback = open(FeedbackActivity.class, next(info));

		// An empty feedback text is refused and the screen stays open.
		assertEquals("反馈内容不能为空", tapForToast(feedback, R.id.btn_feedback_submit).trim());
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.et_feedback, "报价页面希望能显示上年保费");
		AdapterView<?> pictures = feedback.findViewById(R.id.gv_feedback);
		// Cell 0 of the picture grid asks for a picture with ACTION_GET_CONTENT.
		pick(pictures, 0);
		Intent gallery = next(feedback);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG is registered under the content Uri, so the screen can open and decode it
		// when the result comes back.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(feedback.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
		// After the picture arrives, the grid holds two cells.
		assertEquals(2, pictures.getAdapter().getCount());

		// With text and a picture the submission is accepted, and the screen finishes.
		assertEquals("反馈成功", tapForToast(feedback, R.id.btn_feedback_submit).trim());
		assertTrue(feedback.isFinishing());
	}
}
