/*
 * Drives the signed-in main screen through its navigation drawer, its action-bar home button and
 * the back key. It also checks the preference change and the sign-in screen that a mode change
 * causes. Each test signs in first and then acts on the MainActivity that signIn returns. The
 * drawer checks read MainActivity's static fragment fields to see which screen is visible.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends AppTest {

	@Test
	public void drawerOpensEachScreen() {
		MainActivity main = signIn("9000000001", "1234");
		// The array is indexed by drawer position. Nulls at positions 8 and 11 mark items that
		// open a dialog or leave the screen instead of showing a fragment, so the loop skips them.
		// Those two are checked separately, along with position 13.
		Fragment[] screens = { MainActivity.fragmentrecharge, MainActivity.fragmentinquiry, MainActivity.fragmentpay,
				MainActivity.fragmentcrdr, MainActivity.fragmentcom, MainActivity.fragmentcrtuser,
				MainActivity.fragmentchgpin, MainActivity.fragmentmoney, null, MainActivity.fragmentdthbooking,
				MainActivity.fragmentbalcode, null, MainActivity.fragmentabout };
		// There are fourteen items, one more than the array holds. The extra item, position 13,
		// finishes the activity, as the end of this test checks.
		assertEquals(14, main.mDrawerList.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				openDrawerItem(main, i);
				assertTrue("item " + i, screens[i].isVisible());
			}
		}
		openDrawerItem(main, 8);
		assertNotNull(dialog().findViewById(R.id.relRechargeReport));
		openDrawerItem(main, 13);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeTogglesDrawerAndBackReturnsToRechargeThenAsksExit() {
		MainActivity main = signIn("9000000001", "1234");
		// the action bar's home button (its icon's parents: HomeView, then the clickable layout)
		View home = (View) main.getWindow().getDecorView().findViewById(android.R.id.home).getParent().getParent();
		home.performClick();
		settle(main);
		assertTrue(main.mDrawerLayout.isDrawerOpen(main.mDrawerList));
		home.performClick();
		settle(main);
		assertFalse(main.mDrawerLayout.isDrawerOpen(main.mDrawerList));
		// Back from About (item 12) returns to the recharge fragment rather than prompting. Only
		// the second back press, made from recharge, shows the Exit! dialog.
		openDrawerItem(main, 12);
		main.onBackPressed();
		idle();
		assertTrue(MainActivity.fragmentrecharge.isVisible());
		main.onBackPressed();
		assertEquals("Exit!", dialogText(R.id.textViewtitle1));
		// Cancel must leave the activity running. Only OK, on a fresh prompt, finishes it.
		clickInDialog(R.id.BTN_CANCEL1);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		clickInDialog(R.id.BTN_OK1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void changeModeForgetsRememberMeAndReturnsToSignIn() {
		MainActivity main = signIn("9000000001", "1234");
		// The flag is stored after sign-in, so the test sees item 11 clear it whatever sign-in
		// stored.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("rememberme", true).commit();
		openDrawerItem(main, 11);
		// Reading with a default of true means only a stored false passes. A key that is simply
		// absent would read as true.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rememberme", true));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/* Lets the drawer's slide finish, as the frames drawn meanwhile would: one moves it, the next ends the slide. */
	private static void settle(MainActivity main) {
		for (int frame = 0; frame < 2; frame++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			main.mDrawerLayout.computeScroll();
			idle();
		}
	}
}
