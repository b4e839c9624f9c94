package de.hu.wbi.textmining.evaluation;

/**
 * Contains some often used evaluation metrics for text classifications.
 */
public class EvaluationMetrics {

	/**
	 * Calculate the precision with the TP and FP. Returns NaN when TP+FP=0.
	 * 
	 * @param TP
	 *            The true positive value.
	 * @param FP
	 *            The false positive value.
	 * @return The precision.
	 */
	public float precision (final int TP, final int FP) {

		// The float cast avoids integer division, which would give 0 whenever FP>0. Example: TP=3,
		// FP=1 gives 0.75.
		return (TP +FP==0)? Float.NaN : TP/((float) (TP+ FP));
	}

	/**
	 * Calculates the recall with TP and FN. Returns NaN when TP+FN=0.
	 * 
	 * @param TP
	 *            The true positive value.
	 * @param FN
	 *            The false negative value.
	 * @return The recall.
	 */
	public float recall (final int TP, final int FN) {

		return (TP +FN==0)? Float.NaN : TP/((float) (TP + FN));
	}

	/**
	 * Calculate the sensitivity with the TP and FN. Returns NaN when TP+FN=0.
	 * 
	 * @param TP
	 *            The true positive value.
	 * @param FN
	 *            The false negative value.
	 * @return The sensitivity.
	 */
	public float sensitivity (final int TP, final int FN) {

		// Same formula as recall.
		return (TP +FN==0)? Float.NaN : TP/((float) (TP + FN));
	}

	/**
	 * Calculate the specifity with the TN and FP. Returns NaN when TN+FP=0.
	 * 
	 * @param TN
	 *            The true negative value.
	 * @param FP
	 *            The false positive value.
	 * @return The specifity.
	 */
	public float specifity (final int TN, final int FP) {

		// No zero check here. If TN and FP are both 0, the float division yields NaN.
		return TN/((float) (TN + FP));
	}

	/**
	 * Get the F measure. Needs the precision and recall values to calculate the
	 * F measure value.
	 */
	public float f1 (final float precision,
		final float recall
	) {

		// Harmonic mean. Example: precision 0.5 and recall 1.0 give 1.0/1.5 ≈ 0.667. A NaN input
		// or precision+recall=0 gives NaN.
		return 2 * precision * recall / (precision + recall);
	}

	/**
	 * Get the accuracy measure.
	 */
	public float accuracy (final int truePositives,
		final int trueNegatives,
		final int falsePositives,
		final int falseNegatives
	) {

		// If all four counts are 0, the division 0/0.0f gives NaN.
		return (truePositives + trueNegatives) / (float) (truePositives +
			trueNegatives + falsePositives + falseNegatives);
	}
}
