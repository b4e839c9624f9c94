/*
 * Builds a Category from two hashed vectors and checks that meanVector averages each feature over
 * all vectors. It also checks the length and dot product of the mean, and the length of a
 * SortedFeatureVector.
 */
package de.hu.wbi.textmining.representation.vsm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoryTest {

	@Test
	public void meanVectorLengthAndDotProduct() {
		// every vector gets its own Feature objects: equal features must meet by index
		Category c = new Category("+1", new FeatureVector[] {
				new HashedFeatureVector(new Feature[] { new Feature(1, "p53"), new Feature(2, "binds") }, new float[] { 2, 4 }),
				new HashedFeatureVector(new Feature[] { new Feature(1, "p53") }, new float[] { 4 }) });
		// A feature missing from a vector counts as absent there, yet the sum is still divided by
		// 2: binds is 4 / 2 = 2.
		HashedFeatureVector mean = c.meanVector();
		// p53: (2 + 4) / 2, binds: 4 / 2
		assertEquals(2, mean.size());
		// Feature(1) has no name and still finds the value stored under Feature(1, "p53").
		assertEquals(3f, mean.getValueOf(new Feature(1)), 0);
		assertEquals(2f, mean.getValueOf(new Feature(2)), 0);
		// The length is the Euclidean norm of (3, 2).
		assertEquals((float) Math.sqrt(9 + 4), mean.length(), 1e-6);
		HashedFeatureVector other = new HashedFeatureVector(
				new Feature[] { new Feature(1), new Feature(2), new Feature(7) }, new float[] { 1, 2, 5 });
		// 3 * 1 + 2 * 2; feature 7 is not in the mean
		assertEquals(7f, mean.dotProduct(other), 0);
		// The dot product gives the same 7 in either order.
		assertEquals(7f, other.dotProduct(mean), 0);
		SortedFeatureVector sorted = new SortedFeatureVector();
		sorted.putFeature(new Feature(1), 3f);
		sorted.putFeature(new Feature(2), 4f);
		// The norm of (3, 4) is 5.
		assertEquals(5f, sorted.length(), 1e-6);
	}
}
