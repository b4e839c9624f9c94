package de.hu.wbi.textmining.retrieval;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches web pages through java.net.URL, so the http.proxyHost and http.proxyPort settings apply.
 */
public class ResourceHelper {

	/**
	 * The page as UTF-8 text; "" and a message on stderr when it can't be fetched.
	 */
	public String getURLContent(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			System.err.println("% Could not fetch '" + url + "': " + e);
			return "";
		}
	}
}
