package de.hu.wbi.textmining.representation.vsm;

/*
 * Instances of this interface represent
 * a generic feature vector.
 */

public interface FeatureVector {
	
	/*
	 * This method puts a feature in this vector
	 * with the corresponding value.
	 */
	public void putFeature(Feature feature, Float value);
	
	/*
	 * This method removes feature 'feature' and
	 * its corresponding value from this vector.
	 */
	public void removeFeature(Feature feature);
	
	/*
	 * Tells you wether this vector has feature 
	 * 'feature' or not.
	 */
	public boolean hasFeature(Feature feature);
	
	/*
	 * Returns all features belonging to this vector.
	 */
	public Feature[] getFeatures();
	
	/*
	 * Returns the corresponding value of feature 
	 * 'feature' belonging to this vector.
	 */
	public Float getValueOf(Feature feature);
	
	/* 
	 * Calculates length of vector according
	 * to euclidean length metric.
	 */
	public float length();
	
	/*
	 * Calculates inner product of two vectors.
	 */
	public float dotProduct(FeatureVector anotherFV);
	
	/*
	 * Copy this feature vector.
	 */
	public FeatureVector copy();
}
