/*
 * Drives WordSenseGooglerGUI on a real display, with the HTTP proxy pointed at a local HttpServer
 * over four page texts. It starts main, polls for the showing frame titled WordSenseGooglerGUI,
 * and walks its component tree to find the text fields, the Get NGD button and the result area. It
 * then types two terms, clicks the button with a Robot and waits for the result. The finally block
 * restores the proxy properties, stops the server and disposes the frame.
 */
package de.hu.wbi.textmining.wordsense.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import de.hu.wbi.textmining.Programs;
import standin.WebStandIn;

public class WordSenseGooglerGUITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buttonShowsNgd() throws Exception {
		// Creating frames or a Robot throws HeadlessException without a display, so the test is
		// skipped there rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File pages = tmp.newFolder("pages");
		String[] texts = { "alpha beta", "alpha", "alpha", "gamma" };
		for (int i = 0; i < texts.length; i++) {
			Files.writeString(new File(pages, i + ".txt").toPath(), texts[i]);
		}
		int port = Programs.freePort();
		HttpServer server = WebStandIn.serve(port, pages, tmp.newFile("medline.xml"));
		String host = System.setProperty("http.proxyHost", "localhost");
		String proxyPort = System.setProperty("http.proxyPort", String.valueOf(port));
		JFrame frame = null;
		try {
			WordSenseGooglerGUI.main(new String[0]);
			// The frame is searched for up to 100 times, 100 ms apart, ten seconds in all; the
			// loop stops as soon as the frame is found.
			for (int i = 0; i < 100 && frame == null; i++) {
				Thread.sleep(100);
				for (Frame f : Frame.getFrames()) {
					if (f.isShowing() && f.getTitle().equals("WordSenseGooglerGUI")) frame = (JFrame) f;
				}
			}
			assertNotNull(frame);
			List<Component> all = new ArrayList<Component>();
			collect(frame.getContentPane(), all);
			List<JTextField> fields = new ArrayList<JTextField>();
			JButton button = null;
			JTextArea result = null;
			for (Component c : all) {
				if (c instanceof JTextField) fields.add((JTextField) c);
				if (c instanceof JButton && ((JButton) c).getText().equals("Get NGD")) button = (JButton) c;
				if (c instanceof JTextArea) result = (JTextArea) c;
			}
			assertNotNull(button);
			// The text is set on the event dispatch thread, and invokeAndWait returns only once
			// both fields hold it, so the click comes after it.
			SwingUtilities.invokeAndWait(() -> {
				fields.get(0).setText("alpha");
				fields.get(1).setText(" beta ");
			});
			// the button listens to mouse clicks only, so it is clicked with the mouse
			Robot robot = new Robot();
			// waitForIdle lets queued events be processed before the button's screen location is
			// read.
			robot.waitForIdle();
			Point p = button.getLocationOnScreen();
			robot.mouseMove(p.x + button.getWidth() / 2, p.y + button.getHeight() / 2);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// The result area is polled until it is not empty, for at most ten seconds.
			for (int i = 0; i < 100 && result.getText().isEmpty(); i++) {
				Thread.sleep(100);
			}
			String[] lines = result.getText().split("\n");
			assertEquals(3, lines.length);
			// the words are trimmed
			assertTrue(lines[1], lines[1].startsWith("NGD(alpha,beta) = "));
		} finally {
			Programs.restore("http.proxyHost", host);
			Programs.restore("http.proxyPort", proxyPort);
			server.stop(0);
			if (frame != null) frame.dispose();
		}
	}

	/**
	 * Depth-first walk that adds every descendant, each parent before its children; fields.get(0)
	 * and get(1) depend on this order, and result ends up as the last JTextArea found.
	 */
	private static void collect(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) collect((Container) child, all);
		}
	}
}
