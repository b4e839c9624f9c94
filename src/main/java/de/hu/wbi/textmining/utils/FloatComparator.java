package de.hu.wbi.textmining.utils;

import java.util.Comparator;

/**
 * This class implements the Comparator interface for Float objects,
 * ordering them ascending.
 */
public class FloatComparator implements Comparator {
  /**
   * Compares two Float objects. Returns a negative value, zero or a positive
   * value as o1 is less than, equal to or greater than o2.
   * 
   * @param o1 the first object to be compared.
   * @param o2 the second object to be compared.
   * @return negative, 0 or positive. See description.
   */
  public int compare(Object o1, Object o2) {
    float f1 = ((Float) o1).floatValue();
    float f2 = ((Float) o2).floatValue();

    // Float.compare orders -0.0 before 0.0 and NaN after every other value, unlike the < operator.
    // The casts above throw ClassCastException for non-Float arguments.
    return Float.compare(f1, f2);
  }
}
