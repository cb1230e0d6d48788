/*
 * Checks the account screens against the test server: creating a user from drawer item 5 and
 * changing the PIN from drawer item 6. Each test signs in, types into the screen, confirms through
 * ComplaintTest.confirm and compares the server's reply shown in the Info dialog, while the
 * confirm text masks the PIN as ****.
 */
package com.dorvivex.mobile;

import static com.dorvivex.mobile.ComplaintTest.confirm;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;

public class AccountTest extends AppTest {

	@Test
	public void createsUserWhoJoinsChildList() throws Exception {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 5);
		type(main, R.id.crtedtname, "Kiran Shop");
		type(main, R.id.crtedtmobile, "9123456789");
		click(main, R.id.crtbtnproceed);
		assertEquals("RegAc Kiran_Shop 9123456789 ****", dialogText(R.id.textViewmsg1));
		assertEquals("User Kiran Shop (9123456789) created successfully", confirm());
		// GETCHILD lists children as name,mobile,balance groups each ending in '#', so the new
		// user shows up last with 0.00.
		assertEquals("Ravi Store,9000000002,500.00#Mina Mobile,9000000003,0.00#Kiran Shop,9123456789,0.00#",
				get("http://api.example/ReCharge/APIAndroid.aspx?Mob=9000000001&pin=1234&Cmd=GETCHILD").trim());
	}

	@Test
	public void changesPinAndSignsInWithIt() {
		MainActivity main = signIn("9000000003", "2468");
		openDrawerItem(main, 6);
		type(main, R.id.chgedtoldpin, "2468");
		type(main, R.id.chgedtnewpin, "123456");
		click(main, R.id.chgbtnpin);
		assertEquals("PIN change successfully", confirm());
		// The new PIN replaces the "password" preference, the one other screens read as the PIN
		// for their commands.
		assertEquals("123456", PreferenceManager.getDefaultSharedPreferences(main).getString("password", ""));
		// the same screen refuses the old PIN and takes the new one, of any length, as the old PIN
		type(main, R.id.chgedtoldpin, "2468");
		type(main, R.id.chgedtnewpin, "1111");
		click(main, R.id.chgbtnpin);
		assertEquals("Please Enter Correct Pin", ((EditText) main.findViewById(R.id.chgedtoldpin)).getError().toString());
		type(main, R.id.chgedtoldpin, "123456");
		type(main, R.id.chgedtnewpin, "987");
		click(main, R.id.chgbtnpin);
		assertEquals("PIN change successfully", confirm());
		// Signing in again with the three-digit PIN proves the server took it, not just the stored
		// preference.
		signIn("9000000003", "987");
		assertEquals("Welcome To Dorvivex Mobile", toast());
	}

	@Test
	public void refusesWrongOldPinAndTakenMobile() {
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 6);
		type(main, R.id.chgedtoldpin, "9999");
		type(main, R.id.chgedtnewpin, "4321");
		click(main, R.id.chgbtnpin);
		assertEquals("Please Enter Correct Pin", ((EditText) main.findViewById(R.id.chgedtoldpin)).getError().toString());
		openDrawerItem(main, 5);
		type(main, R.id.crtedtname, "Ravi");
		type(main, R.id.crtedtmobile, "9000000002");
		click(main, R.id.crtbtnproceed);
		// 9000000002 already belongs to a seeded user, so the server refuses the new account.
		assertEquals("Mobile Number already registered", confirm());
		// With the server stopped the request fails, and the app reports that in the Info dialog
		// instead of crashing.
		server.stop();
		type(main, R.id.crtedtname, "Kiran Shop");
		type(main, R.id.crtedtmobile, "9123456789");
		click(main, R.id.crtbtnproceed);
		assertEquals("Error in sending request.", confirm());
	}
}
