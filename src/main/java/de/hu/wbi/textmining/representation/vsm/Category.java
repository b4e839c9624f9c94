/*
 * Groups feature vectors under a label, in insertion order. Equality and hashing use only the
 * label, so two categories with the same label are equal whatever vectors they hold. meanVector
 * averages the member vectors feature by feature.
 */
package de.hu.wbi.textmining.representation.vsm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Category {
	
	private String label;
	private List<FeatureVector> vectorList;
	
	public Category(String label){
		this.label = label;
		vectorList = new ArrayList<FeatureVector>();
	}
	
	public Category(String label, FeatureVector[] vectors){
		this(label);
		for(int i=0;i< vectors.length;i++){
			vectorList.add(vectors[i]);
		}
		
	}
	
	public String getLabel(){
		return label;
	}
	
	public FeatureVector[] getFeatureVectors(){
		FeatureVector[] vecArr = new FeatureVector[vectorList.size()];
		for(int i=0;i<vecArr.length;i++){
			vecArr[i] = vectorList.get(i);
		}
		return vecArr;
	}
	
	/**
	 * The iterator runs over the internal list itself, so removing through it changes this
	 * category.
	 */
	public Iterator getVectorIterator(){
		return vectorList.iterator();
	}
	
	public int size(){
		return vectorList.size();
	}
	
	public void addFeatureVector(FeatureVector vec){
		vectorList.add(vec);
	}
	
	/**
	 * Removes the first element equal to vec. Neither vector class shown defines equals, so for
	 * them only the same object is removed.
	 */
	public void removeFeatureVector(FeatureVector vec){
		vectorList.remove(vec);
	}
	
	/**
	 * Each value is divided by the member count before it is added, so a feature missing from a
	 * vector contributes 0. For example, {f1:2} and {f1:4, f2:6} give f1 = 1+2 = 3 and f2 = 0+3 =
	 * 3. An empty category gives an empty vector.
	 */
	public HashedFeatureVector meanVector(){
		HashedFeatureVector mean = new HashedFeatureVector();
		for(int i=0; i < vectorList.size(); i++){
			
			FeatureVector vec = vectorList.get(i);
			Feature[] features = vec.getFeatures();
			for(int j=0;j < features.length; j++){
				Float oldVal = mean.getValueOf(features[j]);	
				if(oldVal == null) oldVal = new Float(0); 
				Float newVal = new Float(oldVal.floatValue() +
						vec.getValueOf(features[j]).floatValue()/vectorList.size());
				mean.putFeature(features[j], newVal);
			}
		}
		return mean;
	}
	
	public boolean equals(Object cat){
		return cat instanceof Category && label.equals(((Category) cat).getLabel());
	}

	public int hashCode(){
		return label.hashCode();
	}

	
}
