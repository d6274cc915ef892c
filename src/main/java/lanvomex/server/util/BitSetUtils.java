package lanvomex.server.util;

import java.util.BitSet;

/**
 * 
 * Packages together bitset utility functions
 * 
 */
public class BitSetUtils {

	/**
	 * A shared instance; any caller that modifies it changes it for every other user.
	 */
	public static final BitSet EMPTY_BITSET = new BitSet();	// empty bitset

	// Utility class, not instantiable
	private BitSetUtils() { }
	
	/**
	 * Returns a new empty BitSet
	 */
	public static BitSet getEmptyBitSet() {
		BitSet b = new BitSet();
		b.clear();
		return b;
	}
	
	/**
	 * This method determines whether one set represented as a bit set is a subset
	 * of another similarly represented set
	 * @return true if sub is a subset of superset, false o/w.
	 */
	public static boolean subset(BitSet superSet, BitSet sub) {
		if(sub == null) return true;
		if(superSet == null) return false;
		// OR-ing sub into a copy adds nothing only when every bit of sub is already set. Example:
		// superSet {1,3} with sub {3} stays {1,3}, so true; with sub {2} it becomes {1,2,3}, so
		// false.
		BitSet workingA = (BitSet)superSet.clone();
		workingA.or(sub);
		return superSet.equals(workingA);
	}

	/**
	 * This method does bitwise and on both bit sets and returns the result
	 * @return an empty set if either of the objects are null
	 */
	public static BitSet and(BitSet set1, BitSet set2) {
		if(set1 == null || set2 == null) return new BitSet();
		BitSet result = (BitSet)set1.clone();
		result.and(set2);
		return result;
	}

	/**
	 * This method does bitwise or on both bit sets and returns the result
	 * @return an empty set if either of the objects are null
	 */
	public static BitSet or(BitSet set1, BitSet set2) {
		if(set1 == null || set2 == null) return new BitSet();
		BitSet result = (BitSet)set1.clone();
		result.or(set2);
		return result;
	}

	/** 
	 * Flips the bitset.
	 * @return the flipped set, returns an empty set if the target set is null.
	 */
	public static BitSet opposite(BitSet set) {
		if(set == null) return new BitSet();	// robustify against missing values
		BitSet result = (BitSet)set.clone();
		// Flips only up to length(), the index after the highest set bit. Example: {0,2} has
		// length 3 and becomes {1}; an empty set stays empty.
		for(int i=0; i<set.length(); i++) {
			result.flip(i);
		}
		return result;
	}
	
}
