package com.dorvivex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.stub.RechargeServer;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* Runs the app under Robolectric against the stand-in servers, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected RechargeServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();
	/* The app's requests, and those made on the main thread, where they would freeze the screen: every test ends with
	   none of those, and with no PIN of a signed-in user sent over plain http. */
	private static final List<String> requests = new CopyOnWriteArrayList<>();
	private static final List<String> onMainThread = new CopyOnWriteArrayList<>();
	private static volatile boolean setup;
	private final List<String> pins = new ArrayList<>();
	private final ProxySelector proxies = ProxySelector.getDefault();

	@Before
	public void startServer() throws Exception {
		server = RechargeServer.start("stubs/host/seed.txt");
		requests.clear();
		onMainThread.clear();
		// HttpURLConnection asks the proxy selector on the thread that connects
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (!setup && uri.getScheme().startsWith("http")) {
					requests.add(uri.toString());
					if (Looper.getMainLooper().isCurrentThread()) {
						onMainThread.add(uri.toString());
					}
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void stopAll() {
		// MainActivity's fragments are static: each activity goes before the next test starts its own
		for (ActivityController<?> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		server.stop();
		ProxySelector.setDefault(proxies);
		assertEquals("requests on the main thread", new ArrayList<String>(), new ArrayList<>(onMainThread));
		for (String uri : requests) {
			for (String pin : pins) {
				assertFalse("PIN over plain http: " + uri, uri.startsWith("http:") && uri.matches(".*[=+]" + pin + "([+&].*)?"));
			}
		}
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/* Signs in through LoginActivity and opens the main screen it starts. */
	protected MainActivity signIn(String mobile, String pin) {
		pins.add(pin);
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_un, mobile);
		type(login, R.id.et_pw, pin);
		click(login, R.id.btn_login);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		MainActivity main = start(MainActivity.class, next);
		waitUntil(() -> text(main, R.id.textwallet).length() > 0);
		return main;
	}

	protected void openDrawerItem(MainActivity main, int position) {
		ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/* Lets the app's background requests finish and their replies reach the main thread. */
	protected static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	/* Sends a command to the server as 9000000001 through the app's own client, as setup for a job. */
	protected static String send(String message) throws Exception {
		return get("http://recharge-api.example/ReCharge/APIs.aspx?Mob=9000000001&message="
				+ message.replace(' ', '+') + "&source=ANDROID").trim();
	}

	/* Reads the server through the app's own client for a test's setup or check, which is not the app's request. */
	protected static String get(String url) throws Exception {
		setup = true;
		try {
			return CustomHttpClient.executeHttpGet(url);
		} finally {
			setup = false;
		}
	}

	/* Waits for the Info dialog that shows a reply and returns its message. */
	protected static String info() {
		waitUntil(() -> dialog() != null && dialog().findViewById(R.id.textViewtitle1) != null
				&& "Info".equals(dialogText(R.id.textViewtitle1)));
		return dialogText(R.id.textViewmsg1).trim();
	}

	/* Confirms the shown request and returns the reply in the Info dialog. */
	protected static String confirm() {
		clickInDialog(R.id.BTN_OK1);
		return info();
	}

	protected static void clickInDialog(int id) {
		View button = dialog().findViewById(id);
		button.performClick();
		idle();
	}
}
