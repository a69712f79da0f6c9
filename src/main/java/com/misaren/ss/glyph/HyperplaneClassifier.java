/*
 * Picks the class whose weight row best matches an input. Each 141-wide row is dotted with the
 * input's augmented weights, divided by the input's length and mapped to 0..1. The highest score
 * wins.
 */
package com.misaren.ss.glyph;

public final class HyperplaneClassifier {
	private Matrix2 hyperplanes;
	private int classCount;
	private double[] scores;

	public HyperplaneClassifier(int classCount, double[] weights) {
		this.classCount = classCount;
		// Rows are 141 wide, so the input needs 140 values (10 by 14) to match once the bias is
		// appended; otherwise classify throws.
		this.hyperplanes = new Matrix2(classCount, weights);
		this.scores = new double[classCount];
	}

	public final int classify(double[] input) {
		Hyperplane hp = new Hyperplane(input);
		int bestGuess = 0;
		double bestScore = -Double.MAX_VALUE;
		//check all weighting rows
		for (int i = 0; i < classCount; i++) {
			Matrix2 row = hyperplanes.getRow(i);	
			Matrix2 inputWeights = hp.getWeights();
			if (!inputWeights.isVector() || !row.isVector()) {
				throw new RuntimeException("Matrix isn't a vector");
			}
			//dot product of the input's weights and this row
			double sum = 0.0D;
			Double[] inputValues = inputWeights.toArray();
			Double[] rowValues = row.toArray();
			if (inputValues.length != rowValues.length) {
				throw new RuntimeException("Matrices aren't equal length");
			}
			for (int j = 0; j < inputValues.length; j++) {
				sum += inputValues[j] * rowValues[j];
			}

			// Rows are not normalised. Since the input's bias is zero, each row's last weight
			// never contributes.
			scores[i] = sum * hp.getInverseNorm();


			// Scale everything from -1:1 to 0:1
			scores[i] = (scores[i] + 1.0D) / 2.0D;

			// Strict > keeps the lowest index on ties, and the winner is picked before the score
			// is clamped to [0,1].
			if (scores[i] > bestScore) {
				bestScore = scores[i];
				bestGuess = i;
			}

			if (scores[i] < 0.0D) {
				scores[i] = 0.0D;
			}

			if (scores[i] > 1.0D) {
				scores[i] = 1.0D;
			}
		}

		return bestGuess;
	}
}
