/*
 * Checks LoginActivity against the test server: sign-in with remember-me, the checks on empty or
 * wrong input, the forgot-PIN dialog, the update offer when the server reports a newer version,
 * and the permissions button. Replies arrive on a background thread, so tests wait on a started
 * activity, a dialog or a new toast before asserting. The toast helpers count toasts shown before
 * a click, so an earlier toast can't end the wait.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;

import com.dorvivex.stub.RechargeServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void signInOpensMainScreenAndRemembersTheUser() {
		LoginActivity login = start(LoginActivity.class, null);
		((CheckBox) login.findViewById(R.id.chkbxremember)).setChecked(true);
		type(login, R.id.et_un, "9000000001");
		type(login, R.id.et_pw, "1234");
		click(login, R.id.btn_login);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("Welcome To Dorvivex Mobile", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		// Sign-in stores the user's type, name and balance from the reply in the default
		// preferences.
		assertEquals("Distributor", prefs.getString("ut_type", ""));
		assertEquals("AshaTraders", prefs.getString("un_name", ""));
		assertEquals("10000.00", prefs.getString("ub_balance", ""));

		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("9000000001", text(again, R.id.et_un));
		assertEquals("1234", text(again, R.id.et_pw));
	}

	@Test
	public void showsVersionAndRefusesBadSignIn() {
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals("Version: 1.1", text(login, R.id.txtVersion));
		// Empty fields are checked on the device, mobile first, and toast without any request, so
		// a plain click is enough; only the wrong PIN waits for the server.
		click(login, R.id.btn_login);
		assertEquals("Invalid Mobile Number", toast());
		type(login, R.id.et_un, "9000000001");
		click(login, R.id.btn_login);
		assertEquals("Invalid Password.", toast());
		type(login, R.id.et_pw, "9999");
		clickForToast(login, R.id.btn_login);
		assertEquals("Sorry!! Incorrect Mobile Number or Password.", toast());
	}

	@Test
	public void forgotPinSendsResetAndRefusesShortMobile() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.textforgotpass);
		submitResetPin("900000000");
		assertEquals("Invalid Mobile Number.", toast());
		submitResetPin("9000000002");
		assertTrue(toast().startsWith("PIN reset successfully. New PIN sent to 9000000002"));
		// The test can't know the new PIN, so it only checks that the seeded PIN 5678 was
		// replaced.
		assertTrue(!"5678".equals(server.pinOf("9000000002")));
	}

	/* Submits the reset and waits for the toast that tells its outcome. */
	private void submitResetPin(String mobile) {
		// Counted before submitting, since toast() alone would still return the previous toast
		// while the reply is pending.
		int shown = ShadowToast.shownToastCount();
		((android.widget.EditText) dialog().findViewById(R.id.et_frgtmobile)).setText(mobile);
		clickInDialog(R.id.btn_frgtsubmit);
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
	}

	/* Clicks and waits for the toast of the reply that the click requested. */
	private static void clickForToast(LoginActivity login, int id) {
		int shown = ShadowToast.shownToastCount();
		click(login, id);
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
	}

	@Test
	public void newerStoreVersionOffersUpdate() throws Exception {
		server.stop();
		// The copy gets version 1.2 and an absolute keystore path, because the seed's relative
		// path would no longer resolve from target.
		Path seed = Path.of("target/seed-newer.txt");
		Files.writeString(seed, Files.readString(Path.of("stubs/host/seed.txt")).replace("version|1.1", "version|1.2")
				.replace("../keystore.p12", Path.of("stubs/keystore.p12").toAbsolutePath().toString()));
		server = RechargeServer.start(seed.toString());
		start(LoginActivity.class, null);
		// The version check runs as LoginActivity starts, so the dialog appears without any click.
		waitUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("Update New Version", dialogText(R.id.textViewtitle1));
		clickInDialog(R.id.BTN_OK1);
		// The market intent is read from the application's shadow rather than the login
		// activity's.
		Intent market = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.dorvivex.mobile", market.getDataString());
	}

	@Test
	public void permissionsButtonOpensAppSettings() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.imagepermission);
		Intent settings = shadowOf(login).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.dorvivex.mobile", settings.getDataString());
	}
}
