/*
 * Sets the raw counts of an Evaluator and checks the precision, recall and F1 derived from them,
 * also when nothing was predicted.
 */
package de.hu.wbi.textmining.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EvaluatorTest {

	@Test
	public void precisionRecallAndF1() {
		Evaluator e = new Evaluator();
		e.TP = 3;
		e.FP = 1;
		e.FN = 2;
		// Precision 3/(3+1) = 0.75, recall 3/(3+2) = 0.6.
		assertEquals(0.75f, e.getPrecision(), 1e-6);
		assertEquals(0.6f, e.getRecall(), 1e-6);
		// 2 * 0.75 * 0.6 / 1.35
		assertEquals(2f / 3, e.getF1(), 1e-6);

		// nothing predicted: precision and so F1 are NaN, recall is 0
		e.clear();
		e.FN = 2;
		assertTrue(Float.isNaN(e.getPrecision()));
		assertEquals(0f, e.getRecall(), 0);
		assertTrue(Float.isNaN(e.getF1()));
	}
}
