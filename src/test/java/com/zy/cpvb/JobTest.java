/*
 * Gives the Robolectric job tests their common steps. open builds and starts a screen, type and
 * tap act on views by id, next waits for and takes the Intent a screen started, and waitFor idles
 * the main looper until a condition holds. Every test first starts StubServer. staff, application,
 * pickModel and pickAddress compose these steps into user-level actions. Results between screens
 * are handed over with receiveResult, since no real return happens.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Drives the real screens against the stand-in server: type, tap, wait for a request's answer,
 * follow the next screen's Intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	@Before
	public void startServer() {
		// Runs before each test in every subclass, so the screens' requests have a server to
		// answer them.
		StubServer.start();
	}

	/** Idles the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep give about 10 s before the test fails. The condition is
		// checked after each idle, so work posted to the main looper runs before it is judged.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the screen through creation until it is resumed and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		// Idling after the click runs whatever the listener posted to the main looper.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen to start another one and returns that Intent. */
	protected static Intent next(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity takes the Intent off the queue, so a later call waits for a newer
		// one.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the screen's address row and answers it as SelectAddressActivity does: 陕西省 西安市 雁塔区. */
	protected static void pickAddress(Activity screen, int row) throws Exception {
		tap(screen, row);
		Intent pick = next(screen);
		ArrayList<Cityinfo> region = new ArrayList<Cityinfo>(Arrays.asList(new Cityinfo("陕西省", "610000"),
				new Cityinfo("西安市", "610100"), new Cityinfo("雁塔区", "610113")));
		// The region list is delivered as the ReturnInfo extra with RESULT_OK, against the Intent
		// the row started.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ReturnInfo", region));
	}

	/** The text of the latest toast, plain or with its own view. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull("no toast", toast);
		// A toast built with its own view has no plain text; its view's texts then each end in a
		// newline, as in "用户名或密码错误\n".
		String text = ShadowToast.getTextOfLatestToast();
		return text != null ? text : texts(toast.getView());
	}

	/** Every text under the view, one per line. */
	protected static String texts(View view) {
		// Any TextView, EditText and Button included, ends the descent; other leaf views add
		// nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Tomorrow as the date fields hold it. */
	protected static String tomorrow() {
		// 86400000 ms is 24 hours, and the date is formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
	}

	/** Staff 8001 as LoginActivity saves it. */
	protected static UserInfo staff() {
		UserInfo u = new UserInfo();
		u.userId = "13800000001";
		u.cityBranchNo = "6101";
		u.areaNo = "610113";
		// Saved here, so a caller that changes fields afterwards must save again.
		GlobalSettings.getInstance().saveUserInfo(u);
		return u;
	}

	/** 8001 logged in; InsureInfoActivity with the insurer at its place in the grid, the plate and tomorrow for both covers typed. */
	protected static InsureInfoActivity application(int insurer, String plate) throws Exception {
		staff();
		InsureInfoActivity info = open(InsureInfoActivity.class, new Intent());
		AdapterView<?> companies = info.findViewById(R.id.gv_insurance_company);
		waitFor(() -> companies.getAdapter() != null);
		companies.performItemClick(null, insurer, 0);
		// The plate field takes the plate without its first character, so 陕A8H123 is typed as
		// A8H123.
		type(info, R.id.et_license_plate, plate.substring(1));
		type(info, R.id.tv_insurance_date, tomorrow());
		return info;
	}

	/** The model picker that pick opens: the text searched (else the one carried in), the first model found taken. */
	protected static SelectCarModelActivity pickModel(Intent pick, String search) throws Exception {
		SelectCarModelActivity models = open(SelectCarModelActivity.class, pick);
		// With null, the search uses whatever text the Intent already put in the field.
		if (search != null) {
			type(models, R.id.et_select_model, search);
		}
		tap(models, R.id.tv_search_text);
		ListView found = models.findViewById(R.id.lv_select_model);
		// Waits until at least one model is listed, then takes row 0.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		return models;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts of the latest dialog. */
	protected static String said() {
		Dialog d = ShadowDialog.getLatestDialog();
		// With no dialog yet this gives an empty string, so waitFor can poll it from the start.
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}
}
