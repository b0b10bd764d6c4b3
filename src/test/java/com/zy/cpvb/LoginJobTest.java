/*
 * Checks logging in against the server. The 8001 account with its password opens MainActivity,
 * whose staff label shows the saved user id. A wrong password leaves the screen open with the
 * server's message as a toast.
 */
package com.zy.cpvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zy.cpvb.activity.LoginActivity;
import com.zy.cpvb.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in from the launcher screen.
 */
public class LoginJobTest extends JobTest {

	@Test
	public void aGoodPasswordOpensTheMainScreenWithTheStaffId() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_username, "8001");
		type(login, R.id.et_password, "123456");
		tap(login, R.id.btn_click);
		Intent main = next(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A good login also finishes the login screen.
		assertTrue(login.isFinishing());
		MainActivity screen = open(MainActivity.class, main);
		assertEquals("工号13800000001", ((android.widget.TextView) screen.findViewById(R.id.tv_userID_main)).getText().toString());
	}

	@Test
	public void aWrongPasswordStaysWithTheServersMessage() throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_username, "8001");
		type(login, R.id.et_password, "000000");
		tap(login, R.id.btn_click);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// The text ends in a newline because it comes from the toast's own view.
		assertEquals("用户名或密码错误\n", toast());
		assertFalse(login.isFinishing());
		// A refused login starts no screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
