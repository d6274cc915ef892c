/*
 * Orders containers by credit only when both courses have evalflg "E". It uses a shared static
 * CreditComparator that keeps the default Ascending order, and every other pair compares equal.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class TransferCreditComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 5969094936452731909L;
	private static CreditComparator creditComparator = new CreditComparator();

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		if (o1.getCourse().getEvalflg().equals("E") && o2.getCourse().getEvalflg().equals("E")) {
			return creditComparator.compare(o1, o2);
		} else {
			return 0;
		}
	}
}
