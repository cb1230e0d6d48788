// The start example: with the stand-in servers running, launches the app's launcher activity
// (LoginActivity) under Robolectric, signs in as 9000000001 / 1234 and prints what the main screen shows.
// Run: mvn -B test -Dtest=StartApp
package com.dorvivex.stub;

import com.dorvivex.mobile.AppTest;
import com.dorvivex.mobile.MainActivity;
import com.dorvivex.mobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartApp extends AppTest {

	@Test
	public void start() {
		Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
		MainActivity main = signIn("9000000001", "1234");
		waitUntil(() -> text(main, R.id.textnews).length() > 0);
		System.out.println("User type: " + text(main, R.id.textusrtyp));
		System.out.println("Name:      " + text(main, R.id.texttype));
		System.out.println("Wallet:    " + text(main, R.id.textwallet));
		System.out.println("News:      " + text(main, R.id.textnews));
	}
}
