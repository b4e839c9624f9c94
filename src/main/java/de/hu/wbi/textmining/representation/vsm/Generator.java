package de.hu.wbi.textmining.representation.vsm;

/**
 * Instances implementing this interface represent
 * a generic generator generating feature vectors
 * from an array of string arrays where each string
 * array represents tokenized text.
 *
 */
public interface Generator {

    public FeatureVector[] generateFeatureVectors(String[][] texts);

    /**
     * The token array is one tokenized text.
     */
    public FeatureVector generateFeatureVector(String[] tokens);

}
