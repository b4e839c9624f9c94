/*
 * Counts each distinct "<PMID>digits</PMID>" element read from standard input with a monq DfaRun
 * and drops all other text. It then prints every element with its count, in ascending order of
 * count and then of text on ties. It also prints the static result string, which only
 * EndCitationAction appends to.
 */
package de.hu.wbi.textmining.indexing.lucene;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import monq.jfa.AbstractFaAction;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.ReaderCharSource;
import monq.jfa.actions.Hold;

public class MonqTest {

	public static class StartCitationAction extends AbstractFaAction {
		Hold entrypoint;

		public void invoke(StringBuffer yytext, int start, DfaRun dr) {
			dr.collect = true;
		}
	}

	public static class EndCitationAction extends AbstractFaAction {
		Hold entrypoint;

		public EndCitationAction(Hold h) {
			entrypoint = h;
		}

		public void invoke(StringBuffer yytext, int start, DfaRun dr) {
			// Appends "a" followed by all buffered text from the position the Hold marked up to
			// the end of the buffer.
			result += "a" + yytext.substring(entrypoint.getStart(dr));
			dr.collect = false;
		}
	}

	public static class DoCount extends AbstractFaAction {

		public void invoke(StringBuffer iotext, int start, DfaRun r) {
			String word = iotext.substring(start);
			// Cutting the buffer back to start deletes the match, so counted elements are not
			// passed to the output.
			iotext.setLength(start);

			Map m = (Map) r.clientData;

			// The key includes the tags. For example, two occurrences of "<PMID>12</PMID>" leave
			// that string mapped to 2.
			Integer count = (Integer) m.get(word);
			if (count == null)
				m.put(word, new Integer(1));
			else
				m.put(word, new Integer(1 + count.intValue()));
		}
	}

	public static void main(String[] args) {
		try {
			Hold holdCitationStart = new Hold();
			Nfa nfa = new Nfa("<PMID>[0-9]+</PMID>", new DoCount());
			Dfa dfa = nfa.compile(DfaRun.UNMATCHED_DROP);
			DfaRun run = new DfaRun(dfa);

			Map data = new HashMap();
			// DoCount casts clientData to Map, so it must be set before filtering starts.
			run.clientData = data;
			run.setIn(new ReaderCharSource(System.in));
			run.filter();
			System.out.println("Result=" + result);

			int l = data.size();
			Map.Entry[] pairs = new Map.Entry[l];
			pairs = (Map.Entry[]) data.entrySet().toArray(pairs);
			Arrays.sort(pairs, new Comparator() {
				public int compare(Object o1, Object o2) {
					Map.Entry c1 = (Map.Entry) o1;
					Map.Entry c2 = (Map.Entry) o2;
					Integer i1 = (Integer) c1.getValue();
					Integer i2 = (Integer) c2.getValue();
					// Counts are positive, so subtraction cannot overflow. For counts 3 and 1, d
					// is 2, and the entry with count 1 sorts first. Ties fall back to key order,
					// which makes the listing deterministic.
					int d = i1.intValue() - i2.intValue();
					if (d != 0)
						return d; // lower counts first
					else
						return ((String) c1.getKey()).compareTo((String) c2.getKey());

				}
			});
			for (int i = 0; i < l; i++)
				System.out.println(pairs[i].getKey() + ": " + pairs[i].getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String result = "";
}
