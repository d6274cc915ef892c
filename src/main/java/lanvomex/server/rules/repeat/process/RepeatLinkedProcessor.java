package lanvomex.server.rules.repeat.process;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.Student;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

public class RepeatLinkedProcessor {
	/**
	 * Process for now OLD Linked Repeat Processing (LINKREPT/LINKNO)
	 *
	 * Each ring of linked courses is walked once; the best course of the ring
	 * becomes the link control course and collects the credit and GPA values
	 * of the other courses in the ring.
	 */
	public static void process(Student student, Com com) {

		StudentCourse linkMaxElement;
		BigDecimal linkMaxCredit;
		BigDecimal linkMaxGpa;

		// A ring is handled from its first member in audit order. After that, each member is
		// marked linkSkip or linkCtl, so the later members do not start the ring again.
		for (StudentCourse outerLinkGroupCourse : student.getAuditCourseList()) {
			StudentCourse innerLinkGroupCourse = null;
			if (outerLinkGroupCourse.getLinkReptCourse() != null) {
				if (!outerLinkGroupCourse.isLinkCtl() && !outerLinkGroupCourse.isLinkSkip()) {
					outerLinkGroupCourse.setLinkSkip(true);
					outerLinkGroupCourse.getConds().set(Com.XLINKCRS, true);

					// identify the linkMaxElement which the other courses of the ring are added into
					linkMaxElement = outerLinkGroupCourse;
					linkMaxCredit = outerLinkGroupCourse.getEarnedCredit();
					linkMaxGpa = outerLinkGroupCourse.getGpa();

					// This walks the ring until it comes back to the starting course. It relies on
					// every getLinkReptCourse chain closing on that course. A one-course ring ends
					// at once.
					for (innerLinkGroupCourse = outerLinkGroupCourse.getLinkReptCourse();
						 outerLinkGroupCourse!=innerLinkGroupCourse;
						 innerLinkGroupCourse = innerLinkGroupCourse.getLinkReptCourse()) {
						innerLinkGroupCourse.setLinkSkip(true);
						// a course becomes the max on higher GPA, or on equal GPA with more credit;
						// with DUPLCTL=W it must also not have less credit
						if ((com.getDuplctl() != 'W'
								|| !DecimalUtils.lessThan(innerLinkGroupCourse.getEarnedCredit(), linkMaxCredit))
								&& !DecimalUtils.lessThan(innerLinkGroupCourse.getGpa(), linkMaxGpa)
								&& (!DecimalUtils.equals(innerLinkGroupCourse.getGpa(), linkMaxGpa)
										|| !DecimalUtils.lessThanOrEqual(innerLinkGroupCourse.getEarnedCredit(),
												linkMaxCredit))) {
							linkMaxElement.setLinkCtl(false);
							linkMaxElement.setLinkSkip(true);
							linkMaxElement = innerLinkGroupCourse;
							linkMaxElement.setLinkSkip(true);
							linkMaxGpa = innerLinkGroupCourse.getGpa();
							linkMaxCredit = innerLinkGroupCourse.getEarnedCredit();
							innerLinkGroupCourse.setLinkSkip(true);
							innerLinkGroupCourse.getConds().set(Com.XLINKCRS, true);
						}
						linkMaxElement.setLinkCtl(true);
						linkMaxElement.setLinkSkip(false);
					}
					if (linkMaxElement != null) {
						// The second walk starts from the chosen max, so every other ring member
						// is folded into it exactly once.
						for (innerLinkGroupCourse = linkMaxElement.getLinkReptCourse();
							 innerLinkGroupCourse != linkMaxElement;
							 innerLinkGroupCourse = innerLinkGroupCourse.getLinkReptCourse()) {
							// keep the highest addCount of the ring on the LINKMAX Element
							if (innerLinkGroupCourse.getAddCount() > linkMaxElement.getAddCount()) {
								linkMaxElement.setAddCount(innerLinkGroupCourse.getAddCount());
							}

							/*
							 *	Sum Points, hours to the LINKMAX Element in order to sum calculations
							 */
							linkMaxElement.setEarnedCredit(linkMaxElement.getEarnedCredit().
									add(innerLinkGroupCourse.getEarnedCredit()));

							// Example: a max with 3 hours and 9 points plus a member with 3 hours
							// and 6 points gives 6 hours and 15 points, so the GPA below is 15/6 =
							// 2.5 at gpaCalcScale.
							linkMaxElement.setGpaHours(linkMaxElement.getGpaHours().
									add(innerLinkGroupCourse.getGpaHours()));

							linkMaxElement.setGpaPoints(linkMaxElement.getGpaPoints().
									add(innerLinkGroupCourse.getGpaPoints()));

							// Zero out the innerLink values
							innerLinkGroupCourse.setEarnedCredit(BigDecimal.ZERO);
							innerLinkGroupCourse.setGpaHours(BigDecimal.ZERO);
							innerLinkGroupCourse.setGpaPoints(BigDecimal.ZERO);
							linkMaxElement.setAltGpaHours(linkMaxElement.getAltGpaHours().
									add(innerLinkGroupCourse.getAltGpaHours()));
							linkMaxElement.setAltGpaPoints(linkMaxElement.getAltGpaPoints().
									add(innerLinkGroupCourse.getAltGpaPoints()));
							// Zero out the innerLink alternate values
							innerLinkGroupCourse.setAltGpaHours(BigDecimal.ZERO);
							innerLinkGroupCourse.setAltGpaPoints(BigDecimal.ZERO);

							/*
							 *	Keep the reduced courses on the linkMaxElement, and with KEEPDUPL
							 *  carry their conditions over to it
							 */
							linkMaxElement.getLinkedReportReducedCourses().add(innerLinkGroupCourse);

							// With KEEPDUPL, the KEEPCONDS set and every reduced member's
							// conditions are added to the max.
							if (com.isKeepdupl()) {
								linkMaxElement.getConds().add(new ConditionCodeSet(com.getKeepconds()));
								linkMaxElement.getConds().add(innerLinkGroupCourse.getConds());
							}
						}
						// This prevents division by zero. A max with no GPA hours keeps its own
						// GPA.
						if (DecimalUtils.greaterThanZero(linkMaxElement.getGpaHours())) {
							linkMaxElement.setGpa(
									linkMaxElement.getGpaPoints().
											divide(linkMaxElement.getGpaHours(),
													com.getGpaCalcScale(),
													com.getGpaRoundingMode()));
						}
					}
				}
			} else {
				// not a Linked (REPLINK)  Course
				outerLinkGroupCourse.setCond(12, false);
			}
		}
	}
}
