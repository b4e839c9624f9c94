/*
 * Combines several tag substitution matrices, one loaded per file, into a single score that is
 * their weighted sum. Each layer starts with weight 1, and setWeights overwrites the weights by
 * position.
 */
package de.hu.wbi.textmining.alignment;

import de.hu.wbi.textmining.representation.MultiLayerWord;

import java.util.Vector;

public class MultiLayerSubstitutionMatrix {

	/**
	 * Scratch reference to the layer last loaded or scored; the constructor and every getScore
	 * call reassign it.
	 */
	public SubstitutionMatrix sm;
  public float[] weights;
  public Vector<SubstitutionMatrix> layerMatrices = new Vector<SubstitutionMatrix>();
	
  public MultiLayerSubstitutionMatrix(String[] filenames) {
    weights = new float[filenames.length];
    for(int i=0; i<filenames.length; i++) {
      sm = new SubstitutionMatrix(filenames[i]);
      layerMatrices.add(sm);
      weights[i] = 1F;
    }
  }

  public float getScore(MultiLayerWord w1, MultiLayerWord w2) {
    float score = 0;
    for(int i=0; i<layerMatrices.size(); i++) {
      sm = layerMatrices.get(i);
      // Example: two layers scoring 2 and -1 with weights 1 and 0.5 give 2 + (-0.5) = 1.5.
      score += weights[i]*sm.getScore(w1, w2);
    }
    return score;
  }

  public void setWeights(float[] w) {
    // Reads only the first weights.length entries of w; a shorter array throws
    // ArrayIndexOutOfBoundsException.
    for(int i=0; i<weights.length; i++) {
      weights[i] = w[i];
    }
  }
}
