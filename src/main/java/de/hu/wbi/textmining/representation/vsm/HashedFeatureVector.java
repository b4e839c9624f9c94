package de.hu.wbi.textmining.representation.vsm;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Instances of this class represent
 * a feature vector.
 * Here, features and their corresponding
 * feature values are stored in a hashtable.
 */
public class HashedFeatureVector implements FeatureVector {

    /**
     * Lookups go through Feature's hashCode and equals. Hashtable rejects null keys and values
     * with NullPointerException.
     */
    protected Hashtable<Feature, Float> table;

    /*
     * Creates a new empty feature
     * vector.
     */
    public HashedFeatureVector() {
        table = new Hashtable<>();
    }

    /*
     * Creates a new feature vector and initializes
     * it with features stored in 'features' and
     * corresponding feature values stored in 'values'.
     */
    public HashedFeatureVector(Feature[] features, float[] values) {
        table = new Hashtable<>();
        // Only the first min(features.length, values.length) pairs are stored. Three features and
        // two values give two entries. A repeated feature keeps its last value.
        int max = features.length;
        if (values.length < max) {
            max = values.length;
        }
        for (int i = 0; i < max; i++) {
            table.put(features[i], new Float(values[i]));
        }
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#putFeature(de.hu.wbi.textmining.representation.vsm.Feature, java.lang.Float)
     */
    public void putFeature(Feature feature, Float value) {
        // A null value throws NullPointerException.
        table.put(feature, value);
    }

    /*
     * Puts a feature with a primitive
     * float value in this vector.
     */
    public void putFeature(Feature feature, float value) {
        table.put(feature, new Float(value));
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#getValueOf(de.hu.wbi.textmining.representation.vsm.Feature)
     */
    public Float getValueOf(Feature feature) {
        return table.get(feature);
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#removeFeature(de.hu.wbi.textmining.representation.vsm.Feature)
     */
    public void removeFeature(Feature feature) {
        table.remove(feature);
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#hasFeature(de.hu.wbi.textmining.representation.vsm.Feature)
     */
    public boolean hasFeature(Feature feature) {
        return table.containsKey(feature);
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#getFeatures()
     */
    public Feature[] getFeatures() {
        // Order follows the hashtable, not the feature index.
        Feature[] features = new Feature[table.size()];
        int i = 0;
        for (Enumeration<Feature> enm = table.keys(); enm.hasMoreElements();) {
            features[i++] = enm.nextElement();
        }
        return features;
    }

    /*
     * Size (number of
     * vector features) of this vector.
     */
    public int size() {
        return table.size();
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#length()
     */
    public float length() {
        float len = 0;
        for (Enumeration<Float> enm = table.elements(); enm.hasMoreElements(); ) {
            // Euclidean length, the square root of the sum of squares. Values 3 and 4 give 5.
            len += Math.pow(enm.nextElement().floatValue(), 2);
        }
        return (float) Math.sqrt(len);
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#dotProduct(de.hu.wbi.textmining.representation.vsm.FeatureVector)
     */
    public float dotProduct(FeatureVector anotherFV) {
        float result = 0;
        // Only features present in both vectors contribute. {1:2, 2:3} and {2:4, 5:1} give 12.
        for (Enumeration<Feature> enm = table.keys(); enm.hasMoreElements(); ) {
            Feature f = enm.nextElement();
            Float val2 = anotherFV.getValueOf(f);
            if (val2 != null) {
                float val1 = getValueOf(f);
                result += val1 * val2;
            }
        }
        return result;
    }

    //  Feature Vectors in the Hashtable are unsorted
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (Enumeration<Feature> enm = table.keys(); enm.hasMoreElements(); ) {
            Feature f = enm.nextElement();
            Float value = table.get(f);
            // Feature.toString already contains a colon, so an entry reads like "3:gene:2.0".
            buffer.append(f.toString());
            buffer.append(":");
            buffer.append(value.toString());
            if (enm.hasMoreElements()) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#copy()
     */
    public FeatureVector copy() {
        // The copy shares the Feature objects but holds its own table.
        HashedFeatureVector copy = new HashedFeatureVector();
        for (Enumeration<Feature> enm = table.keys(); enm.hasMoreElements(); ) {
            Feature feature = enm.nextElement();
            float value = table.get(feature).floatValue();
            copy.putFeature(feature, value);
        }
        return copy;
    }
}
