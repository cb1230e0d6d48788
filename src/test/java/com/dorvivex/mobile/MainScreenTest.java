package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;

public class MainScreenTest extends AppTest {

	@Test
	public void drawerOpensEachScreen() {
		MainActivity main = signIn("9000000001", "1234");
		Fragment[] screens = { MainActivity.fragmentrecharge, MainActivity.fragmentinquiry, MainActivity.fragmentpay,
				MainActivity.fragmentcrdr, MainActivity.fragmentcom, MainActivity.fragmentcrtuser,
				MainActivity.fragmentchgpin, MainActivity.fragmentmoney, null, MainActivity.fragmentdthbooking,
				MainActivity.fragmentbalcode, null, MainActivity.fragmentabout };
		assertEquals(14, main.mDrawerList.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				openDrawerItem(main, i);
				assertTrue("item " + i, screens[i].isVisible());
			}
		}
	}
}
