/*
 * Declares selection over either a whole feature vector or a plain array of features.
 */
package de.hu.wbi.textmining.representation.vsm;

public interface FeatureSelector {
    
    public FeatureVector featureSelection (FeatureVector vector);
    
    public Feature[] featureSelection (Feature[] fv);
}
