package lanvomex.server.util;

import java.text.DecimalFormat;

/**
 * Maintains a fixed array of numeric long values.
 * 
 *
 */
public class FixedSizeArrayQueue  {

	/** array of data values */
	private long[] array;  
	
	/** pointer position for the array */
	private int cursor = 0;  	
	
	/** max size for the array, and the array.length */
	private int maxSize = 0;
	
	/** current size of the array <= maxSize */
	private int size = 0;
	
	/** for toString */
	private DecimalFormat df;
	
	/**
	 * Construct with max size
	 * @param maxArraySize int
	 */
	public FixedSizeArrayQueue(int maxArraySize) {
		// add needs maxArraySize of at least 1; with 0 the first write to array[cursor] is out of
		// bounds.
		array = new long[maxArraySize]; 
		maxSize = maxArraySize;
		df = new DecimalFormat("#.##");
	}
	
	/**
	 * Add a new value to the array. If the current size is less than the max size
	 * we also increment the array size.
	 * @param val long
	 */
	public void add(long val)  {
		if (size < maxSize)  {
			size++;
		}
		// Writes over the oldest slot once full, and the cursor wraps after the last slot. With
		// maxSize 3, adding 1,2,3,4 leaves [4,2,3] with cursor 1, so the oldest is 2.
		array[cursor] = val;

		if (cursor == maxSize-1)  {
			cursor = 0;
		} else {
			cursor++;
		}
	}
	
	/**
	 * Return the oldest value of the array (the first element)
	 * @return long oldest
	 */
	public long oldest() {
		long oldest = 0;		
		// Until full, slot 0 holds the first value; once full, cursor points at the next slot to
		// overwrite, which is the oldest.
		if (size < maxSize) {
			oldest = array[0];
		} else {
			oldest = array[cursor];
		}
		return oldest;
	}	
	
	/**
	 * Return the newest value of the array (the last data element)
	 * @return long newest
	 */
	public long newest() {
		long newest = 0;
		// Until full, cursor equals size, so cursor 0 here means full and _prev wraps to
		// maxSize-1. When empty this reads array[0], which is 0 after construction or clear.
		if (size > 0) {
			newest = array[_prev(cursor)];
		} else  {
			newest = array[0];
		}
		return newest;
	}
	
	/**
	 * Return the change in the array since the first value
	 * i.e., newest minus oldest
	 * @return long change
	 */
	public long change() {
		return newest() - oldest();
	}
	
	/**
	 * Standard deviation of the array values.
	 * @return double std
	 */
	public double std() {
		double average = average();
		double sum = 0.0;
		for (int i = 0; i < size; i++)  {
			double diff = array[i] - average;
			sum += diff * diff;
		}
		// Slots 0..size-1 hold exactly the stored values, so order does not matter; when empty
		// this gives NaN.
		return Math.sqrt(sum/size);
	}
	
	/**
	 * Difference between the newest element and the first element divided by
	 * the size of the array minus one.
	 * @return double rate of change
	 */
	public double rateOfChange() {
		// Values 2,4,8 give (8-2)/2 = 3.0; a single value gives 0.0/0, which is NaN.
		return (double) (newest() - oldest()) / (size-1);
	}
	
	/**
	 * Average value for the array
	 * @return double average
	 */
	public double average() {
		long total = 0;
		for (int i = 0; i < size; i++)   {
			total += array[i];
		}
		return (double) total/size;
	}
	
	/**
	 * Sum of all values in the array.
	 * @return long sum
	 */
	public long sum() {
		long sum = 0;
		for (int i = 0; i < size; i++)   {
			sum += array[i];
		}
		return sum;
	}	

	/**
	 * Clear the array for re-use.
	 */
	public void clear() {
		array = new long[maxSize]; 
		size = 0;
		cursor = 0;		
	}

	private int _prev(int i) {
		if (i == 0) {
			return size - 1;
		} else  {
			return i-1;
		}
	}
	
	   public String toString() {
	        StringBuffer sb = new StringBuffer();
	        // Prints oldest first: cursor to size, then 0 to cursor. Until full, cursor equals
	        // size, so only the second loop prints. Values of -1 are skipped.
	        for (int i = cursor; i < size; i++) {
	           if (array[i] != -1) {
	               sb.append("["+df.format(array[i])+"]");
	           }
	        }
	        for (int i = 0; i < cursor; i++) {
	               if (array[i] != -1) {
	                   sb.append("["+df.format(array[i])+"]");
	               }
	        }
	        return sb.toString();
	    }	
}
