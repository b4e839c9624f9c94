/*
 * Keeps a feature vector in two structures: a TreeSet ordered by Feature.compareTo, so by index,
 * and a Hashtable from feature to value. Both key on the index alone. putFeature and removeFeature
 * update the two together, getFeatures returns features in ascending index order, and the
 * generators in this package build their vectors with this class.
 */
package de.hu.wbi.textmining.representation.vsm;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

public class SortedFeatureVector implements FeatureVector {

	TreeSet<Feature> featureSet;
	Hashtable<Feature, Float> valueTable;
	
	public SortedFeatureVector(){
		featureSet = new TreeSet<Feature>();
		valueTable = new Hashtable<Feature, Float>();
	}
	
	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#putFeature(de.hu.wbi.textmining.representation.vsm.Feature, java.lang.Float)
	 */
	public void putFeature(Feature feature, Float value) {
		// If a feature with the same index is already present, TreeSet.add keeps the existing
		// object and only the value in the table is replaced.
		featureSet.add(feature);
		valueTable.put(feature, value);
	}
	
	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#removeFeature(de.hu.wbi.textmining.representation.vsm.Feature)
	 */
	public void removeFeature(Feature feature) {
		// The value is removed only when the feature was in the set, which keeps the two
		// structures in step.
		boolean removed = featureSet.remove(feature);
		if(removed) valueTable.remove(feature);
	}
	
	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#hasFeature(de.hu.wbi.textmining.representation.vsm.Feature)
	 */
	public boolean hasFeature(Feature feature) {
		return featureSet.contains(feature);
	}

	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#getValueOf(de.hu.wbi.textmining.representation.vsm.Feature)
	 */
	public Float getValueOf(Feature feature) {
		return valueTable.get(feature);
	}

	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#getFeatures()
	 */
	public Feature[] getFeatures() {
		// The TreeSet yields features in ascending index order, so the array is sorted by index.
		Iterator<Feature> it = featureSet.iterator();
		Feature[] features = new Feature[featureSet.size()];
		int i = 0;
		while(it.hasNext()){
			features[i] = it.next();
			i++;
		}
		return features;
	}
	
	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#length()
	 */
	public float length() {
		// Square root of the sum of squared values. For example, {1:3, 2:4} gives 5.
		float len = 0;
		Iterator<Float> it = valueTable.values().iterator();
		while(it.hasNext()){
			len += Math.pow(it.next().floatValue(), 2);
		}
		return (float)Math.sqrt(len);
	}

	/* (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#dotProduct(de.hu.wbi.textmining.representation.vsm.FeatureVector)
	 */
	public float dotProduct(FeatureVector anotherFV) {
		float result = 0;
		
		// Only features of this vector are visited, and those absent from the other vector are
		// skipped. For example, {1:2, 3:1} against {1:4, 2:5} gives 2*4 = 8.
		Iterator<Feature> it = featureSet.iterator();
		while(it.hasNext()){
			
			Feature f = it.next();
			
			Float val2 = anotherFV.getValueOf(f);
			if(val2 != null){
				float val1 = this.getValueOf(f);
				result += val1 * val2;
			}
		}
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see de.hu.wbi.textmining.representation.vsm.FeatureVector#copy()
	 */
	public FeatureVector copy() {
		// The copy has its own set and table, so later puts or removes on either vector leave the
		// other unchanged. The Feature and Float objects are shared between them.
		SortedFeatureVector copy = new SortedFeatureVector();
		Iterator<Feature> it = featureSet.iterator();
		while(it.hasNext()){
			Feature f = it.next();
			Float val = valueTable.get(f);
			copy.putFeature(f, val);
		}
		return copy;
	}

}
