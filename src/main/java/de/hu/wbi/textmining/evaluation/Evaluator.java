package de.hu.wbi.textmining.evaluation;

/**
 * Stores some evaluation counts for two sets of items. All counts are stored as public integers and the EvaluationMetrics class is used to calculate the values.
 * 
 * 
 */
public class Evaluator {

	/** The evaluation metrics class. */
	private EvaluationMetrics em;

	/** Number of false positives. */
	public int FP=0;

	/** Number of true positives. */
	public int TP=0;

	/** Additional true positive counter. */
	public int TPx=0;

	/** Number of false negatives. */
	public int FN=0;

	/** Number of true negatives. */
	public int TN=0;


	/**
	 * Main constructor.
	 */
	public Evaluator() {
		// TN and FN rely on their field initializers here, while clear() resets all five counters.
		FP=0;
		TP=0;
		TPx=0;
		em = new EvaluationMetrics();
	}

	/**
	 * Clear the counting values.
	 */
	public void clear() {
		TP=0;
		TN=0;
		FP=0;
		FN=0;
		TPx=0;
	}

	/**
	 * Calculate the precision.
	 */
	public float getPrecision () {
		return em.precision(TP,FP);
	}

	/**
	 * Calculate the recall.
	 */
	public float getRecall () {
		return em.recall(TP,FN);
	}

	/**
	 * Calculate the f1 measure.
	 */
	public float getF1 () {
		// A NaN precision or recall, for example with no predictions, makes F1 NaN as well.
		return em.f1(getPrecision(), getRecall());
	}
}
