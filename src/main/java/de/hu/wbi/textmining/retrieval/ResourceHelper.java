package de.hu.wbi.textmining.retrieval;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches web pages through java.net.URL, so the http.proxyHost and http.proxyPort settings apply.
 */
public class ResourceHelper {

	/**
	 * The page as UTF-8 text; "" and a message on stderr when it can't be fetched.
	 */
	public String getURLContent(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				page.write(buffer, 0, read);
			}
			in.close();
			return page.toString("UTF-8");
		} catch (IOException e) {
			System.err.println("% Could not fetch '" + url + "': " + e);
			return "";
		}
	}
}
