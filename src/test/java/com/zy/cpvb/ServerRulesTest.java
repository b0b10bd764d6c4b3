/*
 * Sends the app's own request classes through RequestManager to a server started before each test,
 * and checks what the listener callbacks report. The test class is the listener for every request:
 * each success callback and onRequestError go through done(), which fills two volatile fields, and
 * send() polls them while idling the main looper. send() clears answered first and runs one
 * request at a time, so each call reads only its own answer.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.netrequest.A.ChangePasswordRequest;
import com.zy.cpvb.netrequest.A.GetCityInfoRequest;
import com.zy.cpvb.netrequest.A.GetProvinceInfoRequest;
import com.zy.cpvb.netrequest.A.LoginRequest;
import com.zy.cpvb.netrequest.JsonRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * The stand-in server's common rules as the app's own requests meet them: login, password change,
 * the area tree.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest implements LoginRequest.LoginRequestListener,
		ChangePasswordRequest.ChangePasswordRequestListener, GetProvinceInfoRequest.GetProvinceInfoRequestListener,
		GetCityInfoRequest.GetCityInfoRequestListener {

	/**
	 * The fields are volatile so that the polling loop sees writes from whichever thread runs the
	 * callback.
	 */
	private volatile RequestBase answered;
	private volatile boolean ok;

	@Before
	public void startServer() {
		StubServer.start();
	}

	/** Sends the request and waits (bounded) for its callback; true if it succeeded. */
	private boolean send(RequestBase request) throws InterruptedException {
		answered = null;
		RequestManager.getInstance().sendRequest(request);
		// The loop polls up to 300 times, 20 ms apart (about 6 s), and idles the main looper each
		// round so callbacks posted there can run.
		for (int i = 0; i < 300 && answered == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no answer", answered);
		// done() writes ok before answered, so once answered is seen, ok belongs to this answer.
		return ok;
	}

	private LoginRequest login(String user, String password) {
		LoginRequest r = new LoginRequest(this);
		r.reqUserName = user;
		r.reqPassword = password;
		r.reqPageSize = "10";
		return r;
	}

	private ChangePasswordRequest change(String user, String old, String now) {
		ChangePasswordRequest r = new ChangePasswordRequest(this);
		// The user name goes in the phone-number field.
		r.reqPhoneNumber = user;
		r.reqOldPassword = old;
		r.reqNewPassword = now;
		return r;
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		LoginRequest good = login("8001", "123456");
		assertTrue(send(good));
		assertEquals("13800000001", good.repId);
		assertEquals("6101", good.repCityBranchNo);
		assertEquals("610113", good.repAreaNo);

		LoginRequest wrong = login("8001", "12345");
		// A wrong password arrives through onRequestError, carrying the failure code and the
		// server's message.
		assertFalse(send(wrong));
		assertEquals(JsonRequest.REQUEST_FAILD, wrong.errorCode);
		assertEquals("用户名或密码错误", wrong.errorString);
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		// A wrong old password is refused and leaves the password unchanged.
		assertFalse(send(change("8002", "wrong", "abc987")));
		assertTrue(send(change("8002", "654321", "abc987")));
		assertFalse(send(login("8002", "654321")));
		assertTrue(send(login("8002", "abc987")));
		// Restores the original password, which RecordsJobTest still uses to log this user in.
		assertTrue(send(change("8002", "abc987", "654321")));
	}

	@Test
	public void aProvinceListsItsCities() throws Exception {
		GetProvinceInfoRequest provinces = new GetProvinceInfoRequest(this);
		assertTrue(send(provinces));
		Cityinfo shaanxi = null;
		for (Cityinfo c : provinces.repProvinceLists) {
			// The last match wins; if no province matches, shaanxi stays null and the next lines
			// fail on it.
			shaanxi = "陕西省".equals(c.name) ? c : shaanxi;
		}
		GetCityInfoRequest cities = new GetCityInfoRequest(this);
		cities.reqSelectCode = shaanxi.selectCode;
		assertTrue(send(cities));
		assertEquals(2, cities.repCityLists.size());
		assertEquals("西安市", cities.repCityLists.get(0).name);
		assertEquals("610100", cities.repCityLists.get(0).xzqh);
	}

	private void done(RequestBase request, boolean success) {
		// ok must be set before answered, since answered is the flag send() waits on.
		ok = success;
		answered = request;
	}

	@Override
	public void LoginCheckLogin(LoginRequest request) {
		done(request, true);
	}

	@Override
	public void ChangePassword(ChangePasswordRequest request) {
		done(request, true);
	}

	@Override
	public void GetProvinceInfo(GetProvinceInfoRequest request) {
		done(request, true);
	}

	@Override
	public void GetCityInfo(GetCityInfoRequest request) {
		done(request, true);
	}

	@Override
	public void onRequestError(RequestBase request) {
		done(request, false);
	}
}
