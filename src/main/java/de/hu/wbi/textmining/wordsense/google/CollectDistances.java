/*
 * Precomputes Normalized Google Distances for every unordered pair of dictionary terms and appends
 * each result to a distance file. Single-character, punctuation-only and numeric-looking terms are
 * dropped from the dictionary first. Pairs already in the distance file are loaded and skipped, so
 * a rerun only queries the pairs still missing. Between queries the loop waits a random 1 to 2.5
 * seconds.
 */
package de.hu.wbi.textmining.wordsense.google;

import de.hu.wbi.textmining.utils.FileHelper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to precalculate the distances for all dictionaries.
 * Minimizes the number of Google accesses by asking once for a distance only.
 */
public class CollectDistances {

  public static void main(String[] args) {
    if (args.length != 2) {
      System.out.println("Please specify a dictionary and a distance file!");
      System.exit(1);
    }
    String dictFile = args[0];
    String distFile = args[1];
    String delimiter = "\t";
    
    Vector dictionary = FileHelper.readFileIntoVector(dictFile);
    System.out.println("Dictionary has " + dictionary.size() + " terms");
    String temp = "";
    for (int i = 0; i < dictionary.size(); i++) {
      temp = (String) dictionary.get(i);
      if(temp.length() == 1 || temp.matches("^[\\.,%\\-><\\[\\)\\:;\\[\\]&\\?!\"'\\{\\}=]+$") ||
          temp.matches("^([\\d\\.\\,\\-\\+&\\%]+)$"))
      {
        System.out.println("Removing "+temp);
        dictionary.remove(i);
        i--; // re-check the element that moved into this position
      }
    }
    System.out.println("Dictionary has " + dictionary.size() + " valid terms");
    
    Hashtable<String,Float> distances= new Hashtable<String,Float>();
    Vector distancesV = FileHelper.readFileIntoVector(distFile);
    String line = "";
    for (int i = 0; i < distancesV.size(); i++) {
      line = (String) distancesV.get(i);
      String[] list = line.split(delimiter);
      // The key is the first two tab-separated columns joined by the same delimiter, which matches
      // the lookup keys built at the pair check below; the third column must parse as a float.
      distances.put(list[0]+delimiter+list[1], new Float(Float.parseFloat(list[2])));
      list = null;
    }
    distancesV = null;
    
    WordSenseGoogler wsg = new WordSenseGoogler();    
    double prob1=-1.0;
    String term1="";
    String term2="";
    for(int t1=0;t1<dictionary.size()-1;t1++){
      term1 = (String)dictionary.get(t1);
      // The probability of term1 is fetched once per outer term and reused for every partner,
      // saving one lookup per pair.
      prob1 = wsg.getProbability(term1);
      for(int t2=t1+1;t2<dictionary.size();t2++){
        term2 = (String)dictionary.get(t2);
        if(!term1.equals(term2)) {
          // Both orders are checked because a pair is stored only in the order it was first
          // computed.
          if(distances.containsKey(term1+delimiter+term2) || distances.containsKey(term2+delimiter+term1)) {
            continue;
          }
          double dist = wsg.getNormalizedGoogleDistance(term1,term2,prob1);          
          // Math.random() lies in [0,1), so the pause is 1000 to 2500 ms, e.g. 0.4 gives 1000 +
          // 600 = 1600 ms.
          long slp = 1000l + Math.round(Math.random()*1500);
          try{
            Thread.sleep(slp);
          }catch(Exception e){}
          // The written line has the same term1, term2, distance layout that the loading loop
          // parses.
          appendLineToFile(term1+delimiter+term2+delimiter+dist,distFile);
        }
      }
    }
  }

  /**
   * The file is reopened in append mode for every line, so each result is on disk as soon as it is
   * computed. IO errors are printed and not rethrown.
   */
  public static void appendLineToFile(String line, String file) {
    try {
      BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
      out.write(line+"\n");
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
