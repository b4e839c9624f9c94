package de.hu.wbi.textmining.evaluation;

/**
 * Marker interface for classes that compare predictions with the
 * annotations stored in a gold standard corpus.
 */
public interface Comparator {

}
