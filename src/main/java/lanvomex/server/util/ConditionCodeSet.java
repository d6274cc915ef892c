package lanvomex.server.util;

import java.io.Serializable;
import java.util.BitSet;

import org.apache.commons.lang.StringUtils;

/**
 * Bit i stands for the character at position i of condCodeTable. Characters not in the table are
 * ignored, and char-based add and remove need a non-blank table.
 */
public class ConditionCodeSet implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -7599956053604301958L;
	/**
	 * Stands in for a null accept or reject set in matches; it is only cloned or read there.
	 */
	private static final BitSet EMPTY_BITSET = new BitSet(); // allows comparing against an in memory empty bitset
	private BitSet bitSet = new BitSet();
	private String condCodeTable = "";
	
	public ConditionCodeSet() {
	}
	
	/**
	 * 
	 * @param condCodeTable
	 */
	public ConditionCodeSet(String condCodeTable) {
		initialize(condCodeTable, "");
	}
	
	/**
	 * 
	 * @param condCodeTable
	 * @param condCodesToSet
	 */
	public ConditionCodeSet(String condCodeTable, String condCodesToSet) {
		initialize(condCodeTable, condCodesToSet);
	}

	/**
	 * Initialize the table and the codes to set
	 * @param condCodeTable
	 * @param condCodesToSet
	 */
	public void initialize(String condCodeTable, String condCodesToSet) {
		// A null table keeps the table already held, which is blank on a new instance.
		if (condCodeTable == null)	// condition code table can be blank
			condCodeTable = "";
		else
			this.condCodeTable = condCodeTable;
		initialize(condCodesToSet);
	}
	
	/** 
	 * Initialize the bitset with the cond codes assumes cond code table already set
	 * @param condCodesToSet
	 */
	public void initialize(String condCodesToSet) {
		// Cleared first, so blank or null codes leave the set empty instead of keeping earlier
		// bits.
		bitSet.clear();
		if (StringUtils.isNotBlank(condCodesToSet)) {
			if (condCodesToSet == null)	// condition codes can be blank
				condCodesToSet = "";
			char[] condCodeChars = condCodesToSet.toCharArray();
			initialize(condCodeChars);
		}
	}
	
	/**
	 * Initialize the bitset using the simple condition code string 
	 * assumes cond code table already set
	 * @param condCodesToSet
	 */
	public void initialize(char[] condCodesToSet) {
		bitSet.clear();		
		add(condCodesToSet);
	}
	
	/** 
	 * Sets the bit for a single condition code, looked up in the condition code table
	 * @param condCodeToSet
	 */
	public void add(char condCodeToSet) {
		char[] condCodeChars = {condCodeToSet};
		add(condCodeChars);
	}
	
	/**
	 * Sets the bitset for the conditioncode passed in
	 * @param condCodesToSet
	 */
	public void add(String condCodesToSet) {
		if (StringUtils.isNotBlank(condCodesToSet)) {
			if (condCodesToSet == null)
				condCodesToSet = "";
			char[] condCodeChars = condCodesToSet.toCharArray();
			add(condCodeChars);
		}
	}
	
	/**
	 * Sets the bitset for the string of condition codes passed in
	 * @param condCodesToSet
	 */
	public void add(char[] condCodesToSet) {	
		// Throws on a blank table even when the array is empty.
		if (condCodeTable.length() < 1) {
			throw new IllegalStateException("Unable to set Condition Codes.  ConditionCodeSet.condCodeTable not initialized");
		}
		for (int i = 0; i < condCodesToSet.length; i++) {
			// blank codes are skipped
			if (condCodesToSet[i] != ' ') {
				// indexOf returns the first occurrence, so a character repeated in the table
				// always maps to its first position. Example: table "ABC" and codes "CA" give bits
				// {0,2}.
				int index = condCodeTable.indexOf(condCodesToSet[i]);
				if (index > -1) {
					bitSet.set(index); // need to index here since we only have array
				}	
			}
		}
	}

	/**
	 * Sets the bits passed in
	 * @param condCodesToSet
	 */
	public void add(BitSet condCodesToSet) {
		if (condCodesToSet != null) {
			bitSet.or(condCodesToSet);
		}
	}
	
	/**
	 * Union
	 * @param condCodesToSet
	 */
	public void add(ConditionCodeSet condCodesToSet) {
		if (condCodesToSet != null) {
			bitSet.or(condCodesToSet.bitSet);
		}		
	}
	
	/**
	 * Turns a single condition code off
	 * @param condCodeToRemove
	 */
	public void remove(char condCodeToRemove) {
		char[] condCodeChars = {condCodeToRemove};
		remove(condCodeChars);
	}
	
	/**
	 * Unsets the bits passed in
	 * @param condCodesToRemove
	 */
	public void remove(BitSet condCodesToRemove) {
		if (condCodesToRemove != null) {
			bitSet.andNot(condCodesToRemove); 
		}
	}
	
	public void and(ConditionCodeSet conditionCodeSet) {
		if(conditionCodeSet != null)
			bitSet.and(conditionCodeSet.bitSet);
	}
	
	public void or(ConditionCodeSet conditionCodeSet) {
		if(conditionCodeSet != null)
			bitSet.or(conditionCodeSet.bitSet);
	}
	
	/**
	 * Unsets the bits set in the condition code set passed in
	 * @param condCodesToRemove
	 */
	public void remove(ConditionCodeSet condCodesToRemove) {
		if (condCodesToRemove != null) {
			bitSet.andNot(condCodesToRemove.bitSet); 
		}
	}
	
	/**
	 * Unsets the bitset for the string of condition codes passed in
	 * @param condCodesToRemove
	 */
	public void remove(char[] condCodesToRemove) {	
		// Same table precondition as add(char[]). Unlike add, spaces are not skipped here, so a
		// space in the table is cleared.
		if (condCodeTable.length() < 1) {
			throw new IllegalStateException("Unable to set Condition Codes.  ConditionCodeSet.condCodeTable not initialized");
		}
    	for (int i = 0; i < condCodesToRemove.length; i++) {
			int index = condCodeTable.indexOf(condCodesToRemove[i]);
			if (index > -1) {
				bitSet.set(index,false); // need to index here since we only have array
			}
    	}
	}
	
    /**
     * Version where the rejectSet is empty
     * @param acceptSet
     * @return
     */
    public boolean matches(ConditionCodeSet acceptSet) {
    	// An empty reject set never rejects, so only the all-of accept rule applies.
    	ConditionCodeSet rejectSet = new ConditionCodeSet();
    	return matches(acceptSet, rejectSet);
    }
	
	/**
	 * This method returns whether this course matches the acceptSet (all must match) and does not match
	 * any of the rejectSet.  Returns true if both sets are null or empty.
	 * @return
	 */
	public boolean matches(ConditionCodeSet acceptSet, ConditionCodeSet rejectSet) {
		return this.matches(acceptSet, rejectSet, false, false);
	}

	/**
	 * 
	 * @param acceptSet
	 * @param rejectSet
	 * @param acceptAny - match any of the accept set, else match all of it (and)
	 * @param rejectAll - reject only if all of the reject set matches, else reject on any (or)
	 * @return
	 */
	public boolean matches(ConditionCodeSet acceptSet, 
							ConditionCodeSet rejectSet, 
							boolean acceptAny, 
							boolean rejectAll) {
		BitSet acceptBitSet, rejectBitSet;
		if(acceptSet == null)
			acceptBitSet = null;
		else
			acceptBitSet = acceptSet.bitSet;
		if(rejectSet == null)
			rejectBitSet = null;
		else
			rejectBitSet = rejectSet.bitSet;
		return matches(acceptBitSet, rejectBitSet, acceptAny, rejectAll);
	}
	
	/*
	 * Works on clones so neither this set nor the passed in sets are modified
	 */
	private boolean matches(BitSet acceptSet, 
			BitSet rejectSet, 
			boolean acceptAny, 
			boolean rejectAll) {
		// With no accept and no reject codes every set matches, whatever bits it holds.
		if(acceptSet == null && rejectSet == null) return true;
		
		if(acceptSet == null) acceptSet = EMPTY_BITSET;
		if(rejectSet == null) rejectSet = EMPTY_BITSET;
		
		if(acceptSet.isEmpty() && rejectSet.isEmpty()) return true;
			
		boolean rejected = false, accepted = false;
		BitSet courseClone = (BitSet)this.bitSet.clone();
		BitSet acceptClone = (BitSet)acceptSet.clone();
		BitSet rejectClone = (BitSet)rejectSet.clone();
		
		// Rejected only when this set holds every reject bit. Example: reject {1,3} rejects
		// {1,3,5} but not {1}.
		if(rejectAll) {
			courseClone.and(rejectClone);
			if (courseClone.equals(rejectClone)) {		// contains all of the reject code bits
				if(rejectClone.isEmpty()) {
					rejected = false;					// Doesn't match reject codes since its an empty set
				}
				else {
					rejected = true;					// rejected
				}
			}
		}
		else {
			// Any shared bit rejects.
			if (courseClone.intersects(rejectClone)) {	// matches one of the reject codes
				rejected = true;						// rejected
			}
		}
		// Reject is checked before accept, so a set that meets the accept rule but hits the reject
		// rule fails.
		if (rejected) return false;						// rejected so get out

		
		if (acceptClone.isEmpty()) return true;			// if we don't have anything to match then we are alright 
		// The and() above may have cut the working copy down to the reject bits, so it is cloned
		// again before the accept test.
		courseClone = (BitSet)this.bitSet.clone();		// re-initialize before using again
		if (acceptAny) {
			if (courseClone.intersects(acceptClone)) {	// matches one of the accept codes
				accepted = true;						// accepted
			}
		}
		else {
			// Keeping only the accept bits and comparing tests that all are present. Example:
			// accept {2,4} accepts {2,4,7} but not {2}.
			courseClone.and(acceptClone);			
			if (courseClone.equals(acceptClone)) {		// contains all of the accept code bits
				accepted = true;						// accepted
			}
		}		
		if (accepted) return true;						// accepted
		return false;
	}	
	
	
	public void set(int index) {
		bitSet.set(index);
	}

	/**
	 * Sets the boolean value to a specific index
	 * @param index
	 * @param value
	 */
	public void set(int index, boolean value) {
		bitSet.set(index, value);
	}
	
	/**
	 * Returns whether the bit at the given index is set
	 * @param index
	 * @return
	 */
	public boolean get(int index) {
		return bitSet.get(index);
	}
	
	/**
	 * Returns the internal BitSet itself, so changes made through it change this set.
	 */
	public BitSet getBitSet() {
		return bitSet;
	}

	/**
	 * The argument must not be null; unlike and/or there is no null check.
	 */
	public boolean intersects(ConditionCodeSet condCodeSet) {
		return intersects(condCodeSet.bitSet);
	}
	
	public boolean intersects(BitSet testBitSet) {
		return bitSet.intersects(testBitSet);
	}
	
	/**
	 * Returns true if this set is empty
	 * @return
	 */
	public boolean isEmpty() {
		return bitSet.isEmpty();
	}
	
	/**
	 * Returns the number of bits set in the bitset
	 * @return
	 */
	public int cardinality() {
		return bitSet.cardinality();
	}
	
	/**
	 * Clears the bitset
	 *
	 */
	public void clear() {
		bitSet.clear();
	}

	@Override
	public ConditionCodeSet clone() {
		// Bits are copied so the two sets change independently; the table String is shared, which
		// String immutability allows.
		ConditionCodeSet cc = new ConditionCodeSet();
		cc.bitSet = (BitSet) this.bitSet.clone();
		cc.condCodeTable = this.condCodeTable;
		return cc;
	}
	
	/**
	 * Turns the bit set in to the string version.
	 * @return
	 */
	public String getValuesSet() {
		StringBuffer buffer = new StringBuffer();
		// Output follows table order. Example: table "ABC" with bits {0,2} gives "AC"; bits at or
		// beyond the table length add nothing.
		for (int i = 0; i < bitSet.size(); i++) {
			if (bitSet.get(i) && (i < condCodeTable.length())) {
				buffer.append(condCodeTable.charAt(i));
			}
		}
		return buffer.toString();
	}
	
	/**
	 * lists all code values in a bitset
	 */
	public String toCharString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		boolean second = false;
		for (int i = 0; i < bitSet.size(); i++) {
			if (bitSet.get(i)) {
				if (second) {
					buffer.append(",");
				}
				second = true;
				if (i < condCodeTable.length()){
					if (condCodeTable.charAt(i) != ' ') {
						buffer.append(condCodeTable.charAt(i));
					} else {
						// A space code is written with its index, e.g. "' '(3)", so it stays
						// visible.
						buffer.append("' '(").append(String.valueOf(i)).append(')');
					}				
				}
			}
		}
		buffer.append("}");
		return buffer.toString();
	}
	
	/**
	 * uses default ToString of the bitset
	 */	
	@Override
	public String toString() {
		return bitSet.toString();
	}
	
	/**
	 * ConditionCodes in the non-toString format and the toString format
	 */	
	public String toFullString() {
		// Example: bits {0,2} with table "ABC" give "{0, 2}{A,C}".
		return toString() + toCharString();
	}
	
	/**
	 * Useful for string output.  Does't mark where the bits are in the bitset.
	 * @return
	 */
	public String toUnmarkedString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bitSet.size(); i++) {
			if (bitSet.get(i) && (i < condCodeTable.length())) {
				if (condCodeTable.charAt(i) != ' ') {
					buffer.append(condCodeTable.charAt(i));
				} else {
					buffer.append(" ");
				}
			}
		}
		return buffer.toString();
	}
}
