/*
 * Reaches the records screen through login and the main menu, then searches, pages, pulls to
 * refresh and taps rows to see where each order leads. The list's adapter holds one extra row
 * before the orders and one after them, so rows() subtracts two while field() and tapOrder() add
 * one to turn an order index into an adapter position. find() searches by plate and walks the
 * results until the order number matches, so tapOrder() always acts on a searched list. Rows
 * arrive asynchronously, so every check first polls with waitFor.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.cpvb.activity.InsureDetailActivity;
import com.zy.cpvb.activity.InsureInfoActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.LoginActivity;
import com.zy.cpvb.activity.MainActivity;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.ta.TAInsureInfoDetailActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.RefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Looking up records in InsureRecordActivity, continuing an order from it and viewing a policy.
 */
public class RecordsJobTest extends JobTest {

	/** Logs in, taps 投保记录 and waits for the first page. */
	private static InsureRecordActivity records(String user, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_username, user);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_click);
		// Each screen is opened from the intent the previous screen started, so login must succeed
		// for MainActivity to open.
		MainActivity main = open(MainActivity.class, next(login));
		tap(main, R.id.ibtn_database);
		InsureRecordActivity records = open(InsureRecordActivity.class, next(main));
		// Returns only once at least one order row is shown.
		waitForRows(records, 1);
		return records;
	}

	private static ListView list(Activity records) {
		return records.findViewById(R.id.lv_insure_record);
	}

	/** Rows on the list, without the pull and load-more rows. */
	private static int rows(Activity records) {
		ListView list = list(records);
		// A list with no adapter yet counts as zero rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static void waitForRows(final Activity records, final int least) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(records) >= least;
			}
		});
	}

	private static String field(Activity records, int row, int id) {
		ListView list = list(records);
		// row + 1 skips the extra row at position 0.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	/** Searches the plate and returns the row of the order number. */
	private static int find(InsureRecordActivity records, String plate, String orderNo) throws Exception {
		// The search text goes into et_select_model and replaces what the list shows; the first
		// test shows that a plate typed in lower case still finds its upper-case plate.
		type(records, R.id.et_select_model, plate);
		tap(records, R.id.tv_search_text);
		waitForRows(records, 1);
		int row = 0;
		// There is no bound on row, so the order must be among the search results.
		while (!orderNo.equals(field(records, row, R.id.tv_order_id))) {
			row++;
		}
		return row;
	}

	private static void tapOrder(InsureRecordActivity records, String plate, String orderNo) throws Exception {
		// Idling the main looper runs whatever the click posted, such as starting an activity or
		// showing a dialog.
		list(records).performItemClick(null, find(records, plate, orderNo) + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void loadMore(InsureRecordActivity records) {
		RefreshListView list = (RefreshListView) list(records);
		// Selecting the last position and then reporting an idle scroll state, by calling the
		// listener method directly, mimics a fling that stopped at the bottom.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of one premium list of InsureDetailActivity: its title, then name and premium per row. */
	private static String premiums(Activity detail, int id, int rows) {
		ListView list = detail.findViewById(id);
		// Adapter row 0 holds the whole group, a title and an inner list of premiums.
		View all = list.getAdapter().getView(0, null, list);
		ListView inner = all.findViewById(R.id.lv_insure_type);
		StringBuilder sb = new StringBuilder(texts(all.findViewById(R.id.tv_insure_type_name)));
		// Checking the inner count first makes an extra or missing premium fail here rather than
		// go unseen.
		assertEquals(rows, inner.getAdapter().getCount());
		for (int i = 0; i < rows; i++) {
			sb.append(texts(inner.getAdapter().getView(i, null, inner)));
		}
		return sb.toString();
	}

	@Test
	public void recordsAreListedSearchedAndShowTheirEmptyState() throws Exception {
		InsureRecordActivity records = records("8001", "123456");
		int row = find(records, "陕a12345", "ZH202403070001");
		assertEquals("陕A12345", field(records, row, R.id.tv_license_number));
		// The type label is read with its leading space.
		assertEquals(" (商业险+交强险)", field(records, row, R.id.tv_insure_type_license));
		assertEquals("5765.23", field(records, row, R.id.tv_price_record));
		assertEquals("承保成功", field(records, row, R.id.tv_state));

		type(records, R.id.et_select_model, "京A00000");
		tap(records, R.id.tv_search_text);
		// The empty result shows rl_norecord and leaves no order rows.
		final View none = records.findViewById(R.id.rl_norecord);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(records));
	}

	@Test
	public void pagingPastTheLastPageKeepsTheRowsAndPullingRefreshesThePageOne() throws Exception {
		InsureRecordActivity records = records("8002", "654321");
		// This user has 11 orders: a first page of 10, one row on the next page, and nothing after
		// that.
		assertEquals(10, rows(records));
		assertEquals("鲁A10019", field(records, 0, R.id.tv_license_number));
		assertEquals("7036.51", field(records, 0, R.id.tv_price_record));
		loadMore(records);
		waitForRows(records, 11);
		assertEquals("鲁A10009", field(records, 10, R.id.tv_license_number));

		// The toast count is taken before loading so that the wait below only catches a new toast.
		final int toasts = ShadowToast.shownToastCount();
		loadMore(records);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
		// An empty page keeps the 11 rows already loaded and does not show the empty view.
		assertEquals(11, rows(records));
		assertEquals(View.GONE, records.findViewById(R.id.rl_norecord).getVisibility());

		RefreshListView list = (RefreshListView) list(records);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag from y 10 down to y 1000 at the top of the list pulls it, and the up event
		// releases the pull so the list refreshes.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
		final Activity shown = records;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The refresh replaces the list with page one, exactly 10 rows rather than the 11
				// loaded before.
				return rows(shown) == 10;
			}
		});
		// After the refresh, paging starts over, and the next load brings the eleventh row again.
		loadMore(records);
		waitForRows(records, 11);
	}

	@Test
	public void aQuotedOrFailedOrderContinuesInTheFormPrefilled() throws Exception {
		InsureRecordActivity records = records("8001", "123456");
		tapOrder(records, "陕A23456", "PI202403090002");
		Intent form = next(records);
		assertEquals(InsureInfoActivity.class.getName(), form.getComponent().getClassName());
		// The tap alone sets the insurer in the global settings, before the form is even opened.
		assertEquals("人保保险", GlobalSettings.getInstance().getUserInfo().insureName);
		InsureInfoActivity info = open(InsureInfoActivity.class, form);
		final TextView insured = info.findViewById(R.id.et_bei_insure_name);
		// The form fills asynchronously, so the test waits for the insured's name before reading
		// any field.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return insured.getText().length() > 0;
			}
		});
		assertEquals("刘畅", insured.getText().toString());
		// The stored plate is split into the province character and the rest.
		assertEquals("陕", ((TextView) info.findViewById(R.id.tv_province)).getText().toString());
		assertEquals("A23456", ((TextView) info.findViewById(R.id.et_license_plate)).getText().toString());
		assertEquals("2024-04-01", ((TextView) info.findViewById(R.id.tv_business_date)).getText().toString());

		tapOrder(records, "陕A90123", "TA202406090020");
		InsureInfoActivity ta = open(InsureInfoActivity.class, next(records));
		assertEquals("天安保险", GlobalSettings.getInstance().getUserInfo().insureName);
		final TextView plate = ta.findViewById(R.id.et_license_plate);
		waitFor(() -> plate.getText().length() > 0);
		assertEquals("陕", ((TextView) ta.findViewById(R.id.tv_province)).getText().toString());
		assertEquals("A90123", plate.getText().toString());
		assertEquals("2024-06-10", ((TextView) ta.findViewById(R.id.tv_insurance_date)).getText().toString());
		// The stored start date is typed over with tomorrow() before commit, and with that date
		// the commit leads to the detail screen.
		type(ta, R.id.tv_insurance_date, tomorrow());
		tap(ta, R.id.tv_commit);
		assertEquals(TAInsureInfoDetailActivity.class.getName(), next(ta).getComponent().getClassName());

		tapOrder(records, "陕A45678", "YA202404130004");
		// A failed order first shows the insurer's message, and its negative button carries the
		// stored vehicle data on into the next screen.
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("车架号与车辆信息不符，请核对后重新投保", shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		EmsBx bx = (EmsBx) next(records).getSerializableExtra("EmsBx");
		assertEquals("陕A45678", bx.getVehicleInfo().getLicenseNo());
		assertEquals("LSVAB4187E2004444", bx.getVehicleInfo().getVehicleFrameNo());
		assertEquals("永安保险", GlobalSettings.getInstance().getUserInfo().insureName);
	}

	@Test
	public void aPolicyShowsItsNumbersPriceInsuredAndPremiums() throws Exception {
		InsureRecordActivity records = records("8001", "123456");
		tapOrder(records, "陕A12345", "ZH202403070001");
		final InsureDetailActivity detail = open(InsureDetailActivity.class, next(records));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_bei_insure_name)).getText().length() > 0;
			}
		});
		assertEquals("PDAA2024610100000101\nPDZA2024610100000102\n已支付\n5765.23\n中华联合\n张伟\n610113198503120016\n13912340001\n",
				texts(detail.findViewById(R.id.tv_sy_order_id)) + texts(detail.findViewById(R.id.tv_jq_order_id))
						+ texts(detail.findViewById(R.id.tv_order_state)) + texts(detail.findViewById(R.id.tv_order_price))
						+ texts(detail.findViewById(R.id.tv_insure_company)) + texts(detail.findViewById(R.id.tv_bei_insure_name))
						+ texts(detail.findViewById(R.id.tv_id_card)) + texts(detail.findViewById(R.id.tv_phone)));
		// The three lists are commercial, not-deductible and compulsory; each call also checks its
		// row count.
		assertEquals("商业险\n车辆损失险\n¥2073.72\n第三者责任险\n¥1150.00\n司机责任险\n¥42.00\n乘客责任险\n¥106.40\n全车盗抢险\n¥659.55\n",
				premiums(detail, R.id.lv_insure_sy_detail, 5));
		assertEquals("不计免赔\n车辆损失险\n¥311.06\n第三者责任险\n¥172.50\n", premiums(detail, R.id.lv_insure_bjmp_detail, 2));
		assertEquals("交强险、车船税\n交强险\n¥950.00\n车船税\n¥300.00\n", premiums(detail, R.id.lv_insure_jq_detail, 2));
	}

	@Test
	public void whatARowsTapDoesDependsOnItsStatus() throws Exception {
		InsureRecordActivity records = records("8001", "123456");
		// For these four orders a tap starts no activity at all.
		String[][] idle = {{"陕A56789", "HB202404150005"}, {"陕A67890", "PA202405170006"},
				{"陕A78901", "TA202405190007"}, {"陕A89012", "DD202405210008"}};
		for (String[] order : idle) {
			tapOrder(records, order[0], order[1]);
			// peekNextStartedActivity does not consume the queue, so an activity started by any
			// earlier tap would fail every later check.
			assertNull(order[0], shadowOf(records).peekNextStartedActivity());
		}
		tapOrder(records, "陕A34567", "SI202404110003");
		Intent pay = next(records);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://payment.example:30006/nsp/payment/wapPayment.do", pay.getStringExtra("URL"));
		// The POST body carries only the order number.
		assertEquals("orderNo=SI202404110003", pay.getStringExtra("POSTDATA"));
	}
}
