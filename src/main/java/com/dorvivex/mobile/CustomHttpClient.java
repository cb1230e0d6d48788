/*
 * Sends HTTP requests through HttpURLConnection and returns the whole reply body as one string.
 * executeHttpGet passes no form, while executeHttpPost URL-encodes its pairs as UTF-8 into a form
 * body; both hand off to execute, which writes the form only when one is given, reads the reply
 * line by line and disconnects in a finally block. Any connect, read or encoding failure is thrown
 * to the caller.
 */
package com.dorvivex.mobile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CustomHttpClient {
	/**
	 * Used for both the connect wait and the read wait, so a stalled server fails a call after
	 * about 30 seconds at either stage.
	 */
	private static final int TIMEOUT_MILLISEC = 30000;

	public static String executeHttpGet(String url) throws Exception {
		return execute(url, null);
	}

	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : postParameters) {
			// The separator goes only between pairs: for (Mob, 9000000001) and (pin, 1234) the
			// body is Mob=9000000001&pin=1234.
			if (form.length() > 0) {
				form.append("&");
			}
			// URLEncoder turns a space into '+' and '&' into %26, so no name or value can split
			// the form.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return execute(url, form.toString());
	}

	// Sends the request (a POST when a form is given) and returns the body, each line followed by "\n"
	private static String execute(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLISEC);
		connection.setReadTimeout(TIMEOUT_MILLISEC);
		try {
			if (form != null) {
				// Enabling output makes HttpURLConnection send the request as a POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops line ends, so each line gets "\n" back, and even a reply with no
				// final newline ends with one, which callers trim.
				body.append(line).append("\n");
			}
			in.close();
			return body.toString();
		} finally {
			// Runs even when writing or reading throws, so the connection is released on failure
			// too.
			connection.disconnect();
		}
	}
}
