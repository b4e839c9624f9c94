/*
 * Turns token arrays into term-count vectors over a vocabulary that all calls on one instance
 * share. In train mode each unseen token gets the next index, starting at 1. With train mode off,
 * tokens not yet in the vocabulary are skipped, so later vectors use only features learned
 * earlier. Vectors are SortedFeatureVectors.
 */
package de.hu.wbi.textmining.representation.vsm;

import java.util.Enumeration;
import java.util.Hashtable;

public class NaiveGenerator implements Generator {


    public NaiveGenerator() {
        globalFeatures = new Hashtable<>();
    }

    /**
     * The order comes from the hashtable's enumeration, not from the feature indices.
     */
    public Feature[] features() {
        Feature[] features = new Feature[globalFeatures.size()];
        Enumeration<Feature> enm = globalFeatures.elements();
        int i = 0;
        while (enm.hasMoreElements()) {
            features[i] = enm.nextElement();
            i++;
        }
        return features;
    }

    /**
     * Turn this off after building vectors for training texts, so that other texts add no new
     * features.
     */
    public void setTrainMode(boolean mode) {
        trainMode = mode;
    }


    /*
     *
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.Generator#generateFeatureVectors(java.lang.String[][])
     */
    public FeatureVector[] generateFeatureVectors(String[][] documents) {
        int nod = documents.length;
        FeatureVector[] vectors = new FeatureVector[nod];
        for (int i = 0; i < nod; i++) {
            vectors[i] = new SortedFeatureVector();
            vectors[i] = generateFeatureVector(documents[i]);
        }
        return vectors;
    }

    /*
     *
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.Generator#generateFeatureVector(java.lang.String[])
     */
    public FeatureVector generateFeatureVector(String[] tokens) {
        FeatureVector vector = new SortedFeatureVector();
        for (int j = 0; j < tokens.length; j++) {
            String token = tokens[j];
            Feature f = globalFeatures.get(token);
            if (f == null) {
                if (!trainMode) continue;
                // Indices are assigned in order of first sight. On a fresh instance, ["a","b","a"]
                // makes a=1 and b=2 and gives the vector {1:2.0, 2:1.0}.
                f = new Feature(globalFeatures.size() + 1, token);
                globalFeatures.put(token, f);
            }
            Float val = vector.getValueOf(f);
            if (val == null) {
                val = Float.valueOf(1.0F);
            } else {
                // Values start at 1.0 and only ever gain 1, so they are whole counts and intValue
                // loses nothing.
                val = new Float(val.intValue() + 1);
            }
            vector.putFeature(f, val);
        }
        return vector;
    }


    protected Hashtable<String, Feature> globalFeatures;
    protected boolean trainMode = true;
}
