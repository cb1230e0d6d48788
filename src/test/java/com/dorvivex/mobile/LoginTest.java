package com.dorvivex.mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void showsVersionAndRefusesBlankFields() {
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals("Version: 1.1", text(login, R.id.txtVersion));
		click(login, R.id.btn_login);
		assertEquals("Invalid Mobile Number", toast());
		type(login, R.id.et_un, "9000000001");
		click(login, R.id.btn_login);
		assertEquals("Invalid Password.", toast());
	}
}
