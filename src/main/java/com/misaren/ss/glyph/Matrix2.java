/*
 * Holds a rectangular grid of doubles in row-major order. It supports only the operations the
 * classifier needs: building row and column vectors, copying one row, checking vector shape, and
 * flattening to boxed values.
 */
package com.misaren.ss.glyph;

public final class Matrix2 {
	private double[][] values;

	/**
	 * Copies through set, so any NaN or infinite entry throws; an empty outer array throws on
	 * values[0].
	 */
	private Matrix2(double[][] values) {
		this.values = new double[values.length][values[0].length];
		for (int row = 0; row < this.values.length; row++)
			for (int col = 0; col < this.values[0].length; col++)
				set(row, col, values[row][col]);
	}

	/**
	 * Creates a 1 by size row vector filled with zeros.
	 */
	public Matrix2(int size) {
		this.values = new double[1][size];
	}

	public final Matrix2 getRow(int row) {
		if (row > this.values.length) {
			throw new RuntimeException("Row " + row + " greater than size");
		}
		// The returned row is a new 1 by columns copy, so changing it leaves this matrix
		// unchanged.
		double[][] newMatrix = new double[1][this.values[0].length];
		for (int col = 0; col < this.values[0].length; col++) {
			newMatrix[0][col] = this.values[row][col];
		}
		return new Matrix2(newMatrix);
	}

	/**
	 * Fills rows in order, each 141 wide; flatValues needs at least rows times 141 values.
	 */
	public Matrix2(int rows, double[] flatValues) {
		this.values = new double[rows][141];
		int currentIndex = 0;
		for (int row = 0; row < this.values.length; row++)
			for (int col = 0; col < this.values[0].length; col++)
				this.values[row][col] = flatValues[currentIndex++];
	}

	public final boolean isVector() {
		// True for a single row or a single column, so a 1 by 1 matrix also counts.
		return this.values.length == 1 || this.values[0].length == 1;
	}

	public final void set(int row, int col, double val) {
		if (row >= this.values.length || row < 0) {
			throw new RuntimeException("Index " + row + " out of range");
		}
		if (col >= this.values[0].length || col < 0) {
			throw new RuntimeException("Index " + col + " out of range");
		}
		if (Double.isInfinite(val) || Double.isNaN(val)) {
			throw new RuntimeException("Can't assign value " + val);
		}
		this.values[row][col] = val;
	}

	public final Double[] toArray() {
		// Flattens row by row, so a 1 by n row and an n by 1 column give the same sequence; this
		// lets Hyperplane's norm accept a column vector.
		Double[] toRet = new Double[this.values.length * this.values[0].length];
		int index = 0;

		for (int row = 0; row < this.values.length; row++)
			for (int col = 0; col < this.values[0].length; col++) {
				toRet[index++] = Double.valueOf(this.values[row][col]);
			}
		return toRet;
	}

	public static Matrix2 fromColumnVector(double[] input) {
		double[][] values = new double[input.length][1];
		for (int i = 0; i < values.length; i++) {
			values[i][0] = input[i];
		}
		return new Matrix2(values);
	}
}
