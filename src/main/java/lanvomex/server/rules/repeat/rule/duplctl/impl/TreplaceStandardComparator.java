package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TreplaceStandardComparator -- orders course containers by whether their
 * course has replace = T.
 * 
 */
public class TreplaceStandardComparator extends AbstractCourseComparator {

	@Override
	public int compareContainers(StudentCourseContainer left, StudentCourseContainer right) {
		// Boolean.compareTo orders false before true, so in ascending order a container whose
		// course has replace = T sorts after one without it. Equal flags compare as 0.
		Boolean leftIsT = left.getCourse().isReplaceT();
		Boolean rightIsT = right.getCourse().isReplaceT();
		return leftIsT.compareTo(rightIsT);
	}

	/**
	 * Compares two containers by their replace values, checking the reversed
	 * order when the first pass finds no ordering.
	 * 
	 * @param left
	 *            - container to sort
	 * @param right
	 *            - container to sort
	 * @param reflex
	 *            - whether this call is already the reversed check
	 * @return -1 if left goes above right, 1 if right goes above left, 0
	 *         otherwise.
	 */
	private int reflexCompareTo(StudentCourseContainer left, StudentCourseContainer right, boolean reflex) {
		int result = 0;

		// T goes above courses without a replace value
		if (left.getCourse().isReplaceT() && !right.getCourse().isReplace()) {
			result = -1;
		}

		// a replace value other than T
		else if (!left.getCourse().isReplaceT() && left.getCourse().isReplace()) {

			if (right.getCourse().isReplaceT()) {
				result = -1;
			}
		}

		// check the reverse if no clear superiority is found
		if (result == 0 && !reflex) {
			// The reversed call passes reflex = true so it cannot recurse again. Negating its
			// result mirrors the answer back to the original argument order.
			result = -1 * reflexCompareTo(right, left, true);
		}

		return result;
	}
}
