/*
 * Pairs an integer index with a string. Ordering, equality and hashing use only the index, so two
 * features with the same index and different strings count as one feature in tables, sets and
 * sorted vectors.
 */
package de.hu.wbi.textmining.representation.vsm;

/**
 * Instances of this class represent
 * a feature which consists of an index
 * and a feature representing string.
 */

public class Feature implements Comparable {
	
	private int index;
	private String featureString;
	
	/**
	 * The string defaults to "", so toString gives for example "5:".
	 */
	public Feature(int index){
		this.index = index;
		featureString = "";
	}
	
	public Feature(int index, String featureString){
		this.index = index;
		this.featureString = featureString;
	}
	
	public int getIndex(){
		return index;
	}
	
	public String getString(){
		return featureString;
	}
	
	public String toString(){
		return index + ":" + featureString;
	}
	
	public int compareTo(Object o){
		Feature f = (Feature)o;
		if(this.index < f.getIndex()) return -1;
		else if(this.index > f.getIndex()) return 1;
		else return 0;
	}
	
	public int hashCode(){
		return index;
	}

	public boolean equals(Object o){
		if(((Feature)o).getIndex() == this.index) return true;
		else return false;
	}
}
