package lanvomex.server.util;

import java.text.DecimalFormat;

/**
 * A circular data queue of fixed size.  This class allocates one array of size 'size'
 * and stores incoming data in a round-robin fashion, overwriting the oldest value
 * once full.
 * 
 */
public class DoubleFixedSizeArrayQueue {
	
	private double[] array;
	
	//where we're putting the next data
	private int cursor = 0;
	
	private int maxSize = 0;
	private int size = 0;

	private DecimalFormat df;

	/**
	 * Size must be at least 1, or add indexes past the end of the array.
	 */
	public DoubleFixedSizeArrayQueue(int size) {
		array = new double[size];
		maxSize = size;
		df = new DecimalFormat("#.##");
	}

	/**
	 * A long above 2^53 may lose precision when stored as a double.
	 */
	public void add(long val) {
		if (size < maxSize)
			size++;
		array[cursor] = val;
		if (cursor == (maxSize - 1))
			cursor = 0;
		else
			cursor++;
	}
	
	public void add(double val) {
		if (size < maxSize)
			size++;
		array[cursor] = val;
		if (cursor == (maxSize - 1))
			cursor = 0;
		else
			cursor++;
	}
	
	public double oldest() {
		// Before the queue is full slot 0 holds the first value; once full, cursor marks the slot
		// overwritten next, which is the oldest.
		if (size < maxSize)
			return array[0];
		return array[cursor];
	}
	
	public double newest() {
		if (size > 0)
			return array[_prev(cursor)];
		return array[0];
	}

	public double change() {
		return newest() - oldest();
	}
	
	public double std() {
		double average = average();
		double sum = 0;
		
		// Population deviation over slots in storage order. Example: 2 and 4 give average 3, std
		// 1. Empty gives NaN.
		for (int i = 0; i < size; i++) {
			double diff = array[i] - average;
			sum += (diff * diff);
		}

		return Math.sqrt(sum / (double) size);
	}
	
	public double rateOfChange() {
		// Divides by the steps between oldest and newest: 1, 2, 5 give (5-1)/2 = 2. A single value
		// gives NaN.
		return (newest() - oldest()) / (double) (size - 1);
	}

	public double average() {
		double total = 0;
		for (int i = 0; i < size; i++) {
			total += array[i];
		}
		return total / (double) size;
	}
	
	public double sum() {
		double sum = 0;
		for (int i = 0; i < size; i++) {
			sum += array[i];
		}
		
		return sum;
	}
	
	private int _prev(int i) {
		if (i == 0)
			return size - 1;
		return i - 1;
	}
		
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// oldest to newest, skipping -1 values
		for (int i = cursor; i < size; i++) {
			if (array[i] != -1)
				sb.append("[" + df.format(array[i]) + "]");
		}
		for (int i = 0; i < cursor; i++) {
			if (array[i] != -1)
				sb.append("[" + df.format(array[i]) + "]");
		}
		
		return sb.toString();
	}
}
