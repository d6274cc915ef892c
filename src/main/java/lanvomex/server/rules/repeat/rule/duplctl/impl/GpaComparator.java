/*
 * Compares containers by course GPA. It uses the alternate GPA for both sides when the first
 * container's Com reports useAltGpa; the second container's Com is never consulted.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class GpaComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 8553117557898050301L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		Com com = o1.getCom();
		BigDecimal thisGpa; BigDecimal thatGpa;
		if (com.useAltGpa()) {
			thisGpa = o1.getCourse().getAltGpa();
			thatGpa = o2.getCourse().getAltGpa();
		} else {
			thisGpa = o1.getCourse().getGpa();
			thatGpa = o2.getCourse().getGpa();
		}
		return thisGpa.compareTo(thatGpa);
	}
}
