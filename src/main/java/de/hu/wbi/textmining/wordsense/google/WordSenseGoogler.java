package de.hu.wbi.textmining.wordsense.google;

import de.hu.wbi.textmining.retrieval.ResourceHelper;

/**
 * This class calculates the Normalized Google Distance (NGD), a similarity metric between two terms.
 * <br>Based on a Google search, the corresponding number
 * of hits need to be parsed so as to use the NGD.
 */
public class WordSenseGoogler {
  /**
   * Maximum number of Google replies, i.e. the assumed number of indexed pages.
   */
  private double maxGoogleReplies = 9140000000.0;
  /**
   * M mirrors maxGoogleReplies and is the total-pages term of the distance formula.
   * setMaxGoogleReplies keeps both in step.
   */
  private double M = maxGoogleReplies;
  /**
   * Turns a hit count into a probability, e.g. 914,000,000 hits gives 0.1.
   */
  private double normFactor = 1.0 / maxGoogleReplies;
  /**
   * The Google query URL (static part).
   */
  private String googleQueryURL = "http://www.google.de/search?hl=de&btnG=Suche&meta=&q=";
  /**
   * Pattern to search for in the html file to find hit count.
   */
  private String hitPattern = "(.+von.*? <b>)(\\d[\\d\\.]*)(<\\/b> f.r .+)";
  /**
   * The delimiter concatenates search terms to one query.
   */
  private String searchTermDelimiter = "+";
  /**
   * Helper used to fetch the content of web pages.
   */
  private ResourceHelper resource = new ResourceHelper();
  
  /**
   * Verbosity level of this class.
   */
  private int verbosity = 0;
  
  /**
   * Returns the probability of a term, i.e. its number of Google hits scaled by the normalization factor.
   * @param term term to compute the probability for
   * @return double
   */
  public double getProbability(String term) {
    // getNumberOfHits returns -1 when no count is found, so the probability is then negative
    // (-1/M), not zero.
    double hits = getNumberOfHits(new String[] {term});
    if(verbosity > 0) {
      System.out.println("Hits("+term+")="+hits+" => p("+term+")="+(hits*normFactor));
    }
    return hits*normFactor;
  }

  /**
   * Returns the probability of a set of terms by searching Google and scaling by the normalization factor.
   * @param args String[]
   * @return double
   */
  public double getJointProbability(String[] args) {
    double hits = getNumberOfHits(args);
    if(verbosity > 0) {
      System.out.print("Hits("+args[0]);
      for(int i=1;i<args.length;i++)
        System.out.print(","+args[i]);
      System.out.print(")="+hits+" => p("+args[0]);
      for(int i=1;i<args.length;i++)
        System.out.print(","+args[i]);
      System.out.println(")="+(hits*normFactor));
    }
    return hits*normFactor;
  }
  
  /**
   * Returns the probability of two terms.
   * @param arg1 String
   * @param arg2 String
   * @return double
   */
  public double getJointProbability(String arg1, String arg2) {
    return getJointProbability(new String[]{arg1,arg2});
  }

  /**
   * Returns the conditional probability.
   * @param args String[] - valid input is: t1, t1 t2, t1 t2 ... tn
   * @return double - input[yprob] in p(x_1 | x_2 ... x_n, y) = p(x_1, x_2 ... x_n, y) / p(y) 
   */
  public double getConditionalProbability(String[] args) {
    double jprob = getJointProbability(args);
    double yprob = getProbability(args[args.length-1]);
    // This is p(args..., y) / p(y) with y the last argument. A zero p(y) gives NaN or an infinite
    // result.
    return (jprob/yprob);
  }
  
  /**
   * Returns the conditional probability.
   * @param arg1 String - to be conditioned on term
   * @param arg2 String - the condition term given
   * @return double
   */
  public double getConditionalProbability(String arg1, String arg2) {
    return getConditionalProbability(new String[]{arg1,arg2});
  }
  
  /**
   * Sets the maximum number of Google replies and updates the normalization factor.
   * @param max double
   * @see #getNumberOfHits(String[])
   */
  public void setMaxGoogleReplies(double max) {
    maxGoogleReplies = max;
    M = max;
    normFactor = 1.0 / maxGoogleReplies;
  }
  
  /**
   * Sets the normalization factor.
   * @param norm double
   */
  public void setNormalizationFactor(double norm) {
    // Changing only the factor leaves M as it is. M * probability then no longer gives the hit
    // count unless norm equals 1/M.
    normFactor = norm;
  }
  
  /**
   * Returns the maximum number of Google replies.
   * @return double
   * @see #getNumberOfHits(String[])
   */
  public double getMaxGoogleReplies() {
    return maxGoogleReplies;
  }
  
  /**
   * Returns the normalization factor.
   * @return double
   */
  public double getNormalizationFactor() {
    return normFactor;
  }
  
  /**
   * Queries a webpage for the Google search and returns the String[]-based response.
   * @param url String - the Google query
   * @return String[]
   */
  private String[] getWebpage(String url) {
    if(verbosity > 2) {
      System.out.println("Getting web page '" + url + "'");
    }
    String result = resource.getURLContent(url);
    // Splits on each CR or LF separately, so CRLF line ends yield empty strings in between. Those
    // never match hitPattern.
    return result.split("[\r\n]");
  }

  /**
   * Queries Google with the search terms and extracts the number of hits of that query.
   * Response contained in getWebPage() must match the hitPattern field wherever the number of hits occurs.
   * @param args String[]
   * @return double - the number of hits, or -1 if none were found
   */
  public double getNumberOfHits(String[] args) {
    if (args.length == 0) return -1;
    double hits = -1.0;
    String url = getGoogleSearchURL(args);
    String[] webpage = getWebpage(url);
    for (int l = 0; l < webpage.length; l++) {
      // matches() needs the whole line to match, so the count must sit on one line with text on
      // both sides.
      if (webpage[l].matches(hitPattern)) {
        // Keeps only group 2, the digits with their dot separators.
        String line = webpage[l].replaceAll(hitPattern, "$2");
        if(verbosity>3){
          System.out.println("Found hits: '"+line+"'");
        }
        // Strips separators and whitespace, e.g. "1.234.567" becomes "1234567".
        line = line.replaceAll("[\\,\\.\\s]", "");
        if(verbosity>3){
          System.out.println("Found hits: '"+line+"'");
        }
        // Only the first matching line is used.
        hits = Double.valueOf(line);
        break;
      }
    }
    return hits;
  }

  /**
   * Returns the Normalized Google Distance, a measure of semantic 'closeness' between two terms.
   * <br>M is the number of Google replies.
   * @param term1 the referenced term
   * @param term2 term which similarity between itself and term1 is calculated
   * @return value in [0;infinity], 0 = very similar, >1 dissimilar
   */
  public double getNormalizedGoogleDistance(String term1, String term2) {
    double NGD = -1.0;
    // Multiplying by M recovers the hit counts only while normFactor equals 1/M.
    double fx = M * getProbability(term1);
    double fy = M * getProbability(term2);
    double fxy = M * getJointProbability(term1, term2);
    // A zero joint count would make log(fxy) minus infinity. This guard returns positive infinity
    // only when both single counts are positive.
    if(fx>0.0 && fy>0.0 && fxy==0.0) // terms never occur together
      return Double.POSITIVE_INFINITY;
    // NGD = (max(log fx, log fy) - log fxy) / (log M - max). E.g. fx=1e6, fy=1e4, fxy=1e3, M=1e10
    // gives (6-3)/(10-6) = 0.75. A count of -1 (not found) makes the log NaN.
    double max = Math.max(Math.log(fx), Math.log(fy));
    double num = max - Math.log(fxy);
    double den = Math.log(M) - max;
    NGD = num/den;
    return NGD;
  }
  
  /**
   * Returns the Normalized Google Distance, but uses a pre-calculated probability of the first term that saves one lookup.
   * Is more efficient for lookups in which the first term is to be compared with several others (cartesian product).
   * @param term1 the referenced term
   * @param term2 term which similarity between itself and term1 is calculated
   * @param prob1 probability of term1, either precalculated or returned from getProbability()
   * @return double - value in [0;infinity], 0 = very similar, >1 dissimilar
   */
  public double getNormalizedGoogleDistance(String term1, String term2, double prob1){
    double NGD = -1.0;
    // prob1 must be on the same scale as getProbability's result, i.e. already multiplied by
    // normFactor.
    double fx = M * prob1;
    double fy = M * getProbability(term2);
    double fxy = M * getJointProbability(term1, term2);
    
    if(fx>0.0 && fy>0.0 && fxy==0.0) // terms never occur together
      return Double.POSITIVE_INFINITY;
    double max = Math.max(Math.log(fx), Math.log(fy));
    double num = max - Math.log(fxy);
    double den = Math.log(M) - max;
    NGD = num/den;
    return NGD;
    
  }
  
  /**
   * Returns a Google query URL, formatted e.g. like http://www.google.de/search?q=term1+term2+...+termn.
   * <br>The terms are appended to the query URL, separated by the search term delimiter.
   * @param searchterms String[]
   * @return String - 'url:=http://www.google.de/search?q=term1+term2+...+termn'
   */
  private String getGoogleSearchURL(String[] searchterms) {
    // Terms are joined by the delimiter, e.g. {"a","b"} gives the base URL followed by "a+b".
    String url = googleQueryURL+searchterms[0];
    for(int i=1;i<searchterms.length;i++)
      url += searchTermDelimiter+searchterms[i];
    return url;
  }
  
  /**
   * Changes the separator of search terms in the Google query, default: '+'
   * @param delim String
   */
  public void setSearchTermDelimiter(String delim) {
    searchTermDelimiter = delim;
  }
  
  /**
   * Changes the Google query location.
   * @param url String
   */
  public void setGoogleURL(String url) {
    googleQueryURL = url;
  }
  
  /**
   * Sets the verbosity level.
   * @param value int
   */
  public void setVerbosity(int value) {
    verbosity = value;
  }
  
  /**
   * The pattern needs the count in group 2, because getNumberOfHits replaces each match with "$2".
   */
  public void setHitPattern(String pattern) {
    hitPattern = pattern;
  }
  
  /**
   * Calculate the Normalized Google Distance of two terms.
   * @param args String[]
   */
  public static void main(String[] args){
    String word1="";
    String word2="";
    int verbose=1;
    if (args.length < 2) help();
    // Options are read only before the last two arguments, which are always taken as the terms.
    // "-v" consumes the next argument as its value.
    for(int pos=0;pos<args.length-2;pos++) {
      if(!(args[pos].equals("-h"))) {
        if(args[pos].equals("-v")){
          // A non-integer value throws NumberFormatException.
          verbose = Integer.parseInt(args[pos+1]);
          pos++;
        } else {
          help("Unknown option: " + args[pos]);
        }
      } else {
        help();
      }
    }
    word2 = args[args.length-1];
    word1 = args[args.length-2];

    WordSenseGoogler wsg = new WordSenseGoogler();
    wsg.setVerbosity(verbose);
    double ngd = wsg.getNormalizedGoogleDistance(word1,word2);
    System.out.println("NGD("+word1+","+word2+") = "+ngd);
    System.out.println("***");
  }
  
  /**
   * Prints the usage text and always exits with status 1, including for -h.
   */
  public static void help(String note){
    System.out.println("WordSenseGoogler - Calculates the normalized Google distance of two terms.");
    if(note.length()>0) System.out.println(note + "\n");
    System.out.println("Usage: java WordSenseGoogler [options] term1 term2"
    );
    System.out.println("\nOptions:");
    System.out.println("       -v <value>   set verbosity level to <value>; default: 3");
    System.out.println("       -h           print this help screen");
    System.exit(1);
  }

  public static void help() {
    help("");
  }
  
}
