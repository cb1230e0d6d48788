/*
 * Checks the contact picker on the create-user screen against a test contacts provider: the dialog
 * lists every contact, typing narrows it, and picking one fills the mobile field with the number's
 * last ten digits.
 */
package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivex.stub.ContactsStubProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactsTest extends AppTest {

	@Test
	public void pickedContactFillsLastTenDigits() {
		// Registered under the contacts authority so the app's ContactsContract queries reach it.
		Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
		// A formatted number must still come out as 9000000002 once the country code, spaces and
		// dash are dropped.
		addContact("Ravi", "+91 90000-00002");
		addContact("Mina", "9000000003");
		MainActivity main = signIn("9000000001", "1234");
		openDrawerItem(main, 5);
		click(main, R.id.crtbtnphbook);
		ListView contacts = (ListView) dialog().findViewById(R.id.ListView01);
		assertEquals(2, contacts.getAdapter().getCount());
		((EditText) dialog().findViewById(R.id.EditText01)).setText("Rav");
		// The filtered result reaches the list later, so the test waits for the count to drop to
		// one.
		waitUntil(() -> contacts.getAdapter().getCount() == 1);
		contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
		assertEquals("9000000002", text(main, R.id.crtedtmobile));
	}

	private static void addContact(String name, String number) {
		ContentValues row = new ContentValues();
		// display_name and data1 are the raw column names behind Phone.DISPLAY_NAME and
		// Phone.NUMBER.
		row.put("display_name", name);
		row.put("data1", number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
	}
}
