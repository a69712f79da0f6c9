/*
 * Prepares an input vector for scoring. Its Euclidean length is kept as a reciprocal, and its
 * values are copied into a 1 by n+1 row with a zero bias appended.
 */
package com.misaren.ss.glyph;

public final class Hyperplane {
	private Matrix2 weights;
	private double inverseNorm;
	private double bias;

	public Hyperplane(double[] input) {
		double norm = norm(Matrix2.fromColumnVector(input));

		// The 1e-30 floor keeps an all-zero input from dividing by zero; such an input gets an
		// inverse norm of 1e30.
		this.inverseNorm = 1.0D / Math.max(norm, 1.0E-30D);
		this.bias = 0.0D;

		// Matrix2.set rejects NaN and infinite values, so such inputs throw here.
		this.weights = augment(input, this.bias);
	}

	public final Matrix2 getWeights() {
		return this.weights;
	}

	public final double getInverseNorm() {
		return this.inverseNorm;
	}

	private static Matrix2 augment(double[] input, double bias) {
		Matrix2 augmented = new Matrix2(input.length + 1);

		for (int i = 0; i < input.length; i++) {
			augmented.set(0, i, input[i]);
		}

		augmented.set(0, input.length, bias);

		return augmented;
	}

	private static double norm(Matrix2 vector) {
		if (!vector.isVector()) {
			throw new RuntimeException("Input must be a vector");
		}
		int i = 0;
		Double[] values = vector.toArray();
		double sumOfSquares = 0.0D;

		while (i < values.length) {
			sumOfSquares += Math.pow(values[i].doubleValue(), 2.0D);
			i++;
		}

		return Math.sqrt(sumOfSquares);
	}
}
