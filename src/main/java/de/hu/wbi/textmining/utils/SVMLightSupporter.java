package de.hu.wbi.textmining.utils;

import de.hu.wbi.textmining.representation.vsm.Category;
import de.hu.wbi.textmining.representation.vsm.Feature;
import de.hu.wbi.textmining.representation.vsm.FeatureVector;
import de.hu.wbi.textmining.representation.vsm.SortedFeatureVector;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

/**
 * The SVMLightSupporter provides static methods to facilitate SVMLight:
 * Conversion of categories and a set of FeatureVectors.
 */
public class SVMLightSupporter {
  /**
   * This method converts two Categories (positive and negative) of FeatureVectors into the format as required by SVMLight.
   * Vectors without features are skipped.
   * 
   * @param positives the Category containing objects to be labeled with its label
   * @param negatives the Category containing objects to be labeled with its label
   * @param datfile the name of the data file to create
   * @throws IOException in case of IO exceptions
   */
  public static void toSVMLightTrainDat(Category positives, Category negatives, String datfile) throws IOException{
    int idx;
    Float val;
    // The file is overwritten, not appended to.
    BufferedWriter out = new BufferedWriter(new FileWriter(datfile));
    String posLabel = positives.getLabel();
    for(Iterator it=positives.getVectorIterator(); it.hasNext();){
      SortedFeatureVector vec = (SortedFeatureVector) it.next();
      Feature[] vecFeatures = vec.getFeatures();
      // Empty vectors are skipped here, while toSVMLightTestDat writes a label-only line for them.
      if(vecFeatures.length > 0){
        out.write(posLabel);
        for (int i = 0; i < vecFeatures.length; i++) {
          idx = vecFeatures[i].getIndex();          
          val = vec.getValueOf(vecFeatures[i]);
          // Each line reads "label idx:value idx:value ...", e.g. label "+1" with features 3 ->
          // 0.5 and 7 -> 2.0 gives "+1 3:0.5 7:2.0". Features appear in the order getFeatures()
          // returns them.
          out.write(" "+idx+":"+val.floatValue());
        }
      out.newLine();
      }
    }
    // All negative vectors follow all positive ones in the same file, each tagged with the
    // negatives' own label.
    String negLabel = negatives.getLabel();
    for(Iterator it=negatives.getVectorIterator(); it.hasNext();){
      SortedFeatureVector vec = (SortedFeatureVector) it.next();
      Feature[] vecFeatures = vec.getFeatures();
      if(vecFeatures.length > 0){
        out.write(negLabel);
        for (int i = 0; i < vecFeatures.length; i++) {
          idx = vecFeatures[i].getIndex();          
          val = vec.getValueOf(vecFeatures[i]);
          out.write(" "+idx+":"+val.floatValue());
        }
      out.newLine();
      }
    }
    out.close();
  }
  
  /**
   * This method converts a Category consisting of FeatureVectors into the format as required by SVMLight.
   * <br>In this case, each FeatureVector gets labeled with the same category's label.
   * 
   * @param category the Category containing objects to be labeled consistently
   * @param datfile the name of the data file to create
   * @throws IOException in case of IO exceptions
   */
  public static void toSVMLightTestDat(Category category, String datfile) throws IOException{
    int idx;
    Float val;
    BufferedWriter out = new BufferedWriter(new FileWriter(datfile));
    String label = category.getLabel();
    for(Iterator it=category.getVectorIterator(); it.hasNext();){
      // Test vectors are cast only to FeatureVector, and every vector yields a line even when it
      // has no features.
      FeatureVector fv = (FeatureVector) it.next();
      Feature[] vecFeatures = fv.getFeatures();
      out.write(label);
      for(int i=0; i < vecFeatures.length; i++){
        idx = vecFeatures[i].getIndex();          
        val = fv.getValueOf(vecFeatures[i]);
        out.write(" "+idx+":"+val.floatValue());
      }
      out.newLine();
    }
    out.close();
  }

}
