/*
 * Parses one pattern XML element into a type, a subtype, minimum and maximum scores, an optional
 * support count, a phrase of terms and four parallel relation arrays. toXML writes the same
 * attributes in the same order, so its output can be read back by the constructor. The fields are
 * inherited from Pattern and are shared by every method here. increaseSupport counts matches
 * upward. guessSubtype builds a label from the tokens whose tags have particular prefixes.
 */
package de.hu.wbi.textmining.representation;

import java.util.regex.Matcher;

public class SimplePOSTagPattern extends Pattern {

  public SimplePOSTagPattern(String xmlSource) {

    // The whole source must match, with exactly these attributes in this order and the support
    // that toXML writes as group 6. Group 7 is the body up to the first closing pattern tag.
    java.util.regex.Pattern extract = java.util.regex.Pattern
        .compile("[\\s\\t]*<pattern type=\"([^\"]+)\"\\s+subtype=\"([^\"]+)\"\\s+relations=\"([^\"]+)\"\\s+minscore=\"([^\"]+)\"\\s+maxscore=\"([^\"]+)\"(?:\\s+support=\"([^\"]+)\")?>(.+?)</pattern>[\\r\\n\\s\\t]*");
    Matcher match = extract.matcher(xmlSource);

    // On a mismatch, nothing is assigned and the only trace is the message on standard error, so
    // callers get an object with its fields unset.
    if (match.matches()) {
      type = match.group(1);
      subtype = match.group(2);
      String relationsTmp = match.group(3);
      minscore = Float.parseFloat(match.group(4));
      maxscore = Float.parseFloat(match.group(5));
      if (match.group(6) != null) {
        support = Integer.parseInt(match.group(6));
      }
      String patternTmp = match.group(7);

      pattern = new Phrase();
      // Runs of two or more whitespace characters become one space, so splitting on a single space
      // gives one entry per term. Each term is wrapped in a Word together with "ANY".
      patternTmp = patternTmp.replaceAll("\\s{2,}", " ");
      String[] termlist = patternTmp.split(" ");
      for (int t = 0; t < termlist.length; t++) {
        pattern.append(new Word("ANY", termlist[t]));
      }

      // Relations are semicolon-separated tuples of comma-separated integers held at the same
      // index in all four arrays. For example, "1,3,5;2,4,6,1" gives agents {1,2}, targets {3,4},
      // relationtypes {5,6} and directions {DIR_UNKNOWN,1}.
      String[] relationsList = relationsTmp.split(";");
      agents = new int[relationsList.length];
      targets = new int[relationsList.length];
      relationtypes = new int[relationsList.length];
      directions = new int[relationsList.length];

      for (int i = 0; i < relationsList.length; i++) {
        String[] tupel = relationsList[i].split(",");
        agents[i] = Integer.parseInt(tupel[0]);
        targets[i] = Integer.parseInt(tupel[1]);
        relationtypes[i] = Integer.parseInt(tupel[2]);
        if (tupel.length > 3) {
          directions[i] = Integer.parseInt(tupel[3]);
        } else {
          directions[i] = Constants.DIR_UNKNOWN;
        }
      }
    } else {
      System.err.println("% Error generating SimplePOSTagPattern from source '" + xmlSource + "'");
    }
  }

  /**
   * Joins the tokens of words whose tag starts with IV, INN, IJ or IRB with "/", in phrase order.
   * For example, "activates" tagged IVBZ followed by "binding" tagged INN gives
   * "activates/binding". If no tag matches, the result is "".
   */
  public String guessSubtype() {

    int itagcounter = 0;
    String temp = "";

    for (int i = 0; i < pattern.length(); i++) {
      Word w = pattern.getWord(i);
      if (w.getTag().startsWith("IV") || w.getTag().startsWith("INN") || w.getTag().startsWith("IJ") || w.getTag().startsWith("IRB")) {
        itagcounter++;
        if (temp.length() == 0) {
          temp = w.getToken();
        } else {
          temp = temp + "/" + w.getToken();
        }
      }
    }

    return (temp);
  }

  public void increaseSupport() {
    support++;
  }

  public int getSupport() {
    return support;
  }

  /**
   * Uses "T" as the replacement value when none is given.
   */
  public void resetTokens() {
    pattern.clearTokens("T");
  }

  public void resetTokens(String replace) {
    pattern.clearTokens(replace);
  }

  public void setMinScore(float min) {
    minscore = min;
  }

  public String toXML() {

    String ret = "<pattern";

    ret += " type=\"" + type + "\"";
    ret += " subtype=\"" + subtype + "\"";
    ret += " relations=\"" + getRelationsAsString() + "\"";
    ret += " minscore=\"" + minscore + "\"";
    ret += " maxscore=\"" + maxscore + "\"";
    // Support is written only when it is positive, so reading back a pattern whose support is 0
    // leaves support unset by the constructor.
    if (support > 0) {
      ret += " support=\"" + support + "\"";
    }
    ret += ">" + pattern.toTagSequence().trim();
    ret += "</pattern>";

    return (ret);

  }

}
