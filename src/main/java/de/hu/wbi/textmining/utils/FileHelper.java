/*
 * Wraps UTF-8 file reading and writing so callers such as SpiesReader get plain line arrays or
 * vectors and never handle an IOException. readFromFile only converts the Vector that
 * readFileIntoVector builds, and writeToFile prints each element's string form on its own line.
 */
package de.hu.wbi.textmining.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Reads and writes UTF-8 text files line by line. A file that can't be read gives no lines and a
 * message on stderr.
 */
public class FileHelper {

  /**
   * A file that can't be opened yields a zero-length array, not null, so loops over it run zero
   * times.
   */
  public static String[] readFromFile(String filename) {
    Vector<String> lines = readFileIntoVector(filename);
    return lines.toArray(new String[lines.size()]);
  }

  public static Vector<String> readFileIntoVector(String filename) {
    Vector<String> lines = new Vector<String>();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        lines.add(line);
      }
      reader.close();
    } catch (IOException e) {
      // Lines read before an error stay in the returned vector; the error goes only to stderr.
      System.err.println("% Could not read '" + filename + "': " + e.getMessage());
    }
    return lines;
  }

  /**
   * Writes one element a line.
   */
  public static void writeToFile(Vector lines, String filename) {
    try {
      // The file is created or truncated, and a failure is only reported on stderr.
      PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));
      for (int i = 0; i < lines.size(); i++) {
        out.println(lines.get(i));
      }
      out.close();
    } catch (IOException e) {
      System.err.println("% Could not write '" + filename + "': " + e.getMessage());
    }
  }
}
