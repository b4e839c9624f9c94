/*
 * Runs the co-occurrence filter as a program on standard input and as a TCP server. It checks that
 * each context is followed by relation elements, one for each ordered pair of differently named
 * entities of the chosen classes.
 */
package de.hu.wbi.textmining.ie.relations;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class CoOccurrenceFilterTest {

	private static final String MAIN = "de.hu.wbi.textmining.ie.relations.CoOccurrenceFilter";

	private static final String FAS = "<z:protein>Fas</z:protein>";
	private static final String FASL = "<z:protein>FasL</z:protein>";
	private static final String HUMAN = "<z:species>human</z:species>";

	@Test
	public void pairsTheEntitiesOfOneClassInEachSentence() throws Exception {
		String text = "<doc><sentence>" + FAS + " binds " + FASL + " but not " + FAS + ".</sentence>\n"
				+ "<sentence>Only " + FAS + ".</sentence></doc>\n";
		// With no options, z:protein mentions are paired inside sentence elements. Fas/FasL and
		// FasL/Fas both appear, and the second Fas adds no further relation.
		Programs.Result r = Programs.run(Programs.ROOT, text, MAIN);

		// the two mentions of Fas are not paired with each other
		assertEquals("<doc><sentence>" + FAS + " binds " + FASL + " but not " + FAS + ".</sentence>"
				+ "<relation>" + FAS + FASL + "</relation><relation>" + FASL + FAS + "</relation>\n"
				+ "<sentence>Only " + FAS + ".</sentence></doc>\n", r.out);
	}

	@Test
	public void pairsEachEntityOfTheFirstClassWithEachOfTheSecond() throws Exception {
		String text = "<s>" + FAS + " and " + FASL + " in " + HUMAN + "</s> <s>" + FAS + " " + FASL + "</s>";
		// -1 and -2 name the first and second entity class and -c the context element. Only the
		// protein-then-species order is written.
		Programs.Result r = Programs.run(Programs.ROOT, text, MAIN, "-1", "z:protein", "-2", "z:species", "-c", "s");

		// the second context holds no species and gets no relation
		assertEquals("<s>" + FAS + " and " + FASL + " in " + HUMAN + "</s>"
				+ "<relation>" + FAS + HUMAN + "</relation><relation>" + FASL + HUMAN + "</relation>"
				+ " <s>" + FAS + " " + FASL + "</s>", r.out);
	}

	@Test
	public void servesTheFilterOverTcp() throws Exception {
		// freePort picks a port, and exchange sends one text and returns the server's answer.
		// Destroying the process in finally keeps the server from outliving a failed assertion.
		int port = Programs.freePort();
		Process server = Programs.startServer(Programs.ROOT, MAIN, "-p", String.valueOf(port));
		try {
			String answer = Programs.exchange(port, "<sentence>" + FAS + " binds " + FASL + "</sentence>");
			assertEquals("<sentence>" + FAS + " binds " + FASL + "</sentence><relation>" + FAS + FASL + "</relation>", answer);
		} finally {
			server.destroy();
		}
	}
}
