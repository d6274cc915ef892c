/*
 * Builds a type "L" string rule with condition code A and one rule course, MATH101, and a student
 * MATH101 with zero earned credit. buildMatchedRuleGroup is expected to match nothing and to leave
 * the course's condition codes empty.
 */
package lanvomex.server.rules.string;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

public class StringRuleCourseGrouperTest {

	@Test
	public void earnedRuleLeavesConditionCodesOfACourseWithoutEarnedCreditAlone() {
		Com com = new Com();
		// Condition code sets are built against this ordered table of code characters.
		com.setCondtb("0123456789ABC");
		StringRuleCourse ruleCourse = new StringRuleCourse();
		ruleCourse.setComplexMatchCourse(new ComplexMatchCourse("MATH101", false, true, " ", com));
		// An empty string gives an empty code set; "A" below gives a set with one code.
		ruleCourse.setAc(new ConditionCodeSet(com.getCondtb(), ""));
		ruleCourse.setRc(new ConditionCodeSet(com.getCondtb(), ""));
		ruleCourse.setEffectiveDateRange(EffectiveDateRange.getInstance("", com));
		StringRule rule = new StringRule();
		rule.setStringType("L");
		rule.setCondition(new ConditionCodeSet(com.getCondtb(), "A"));
		rule.setAc(new ConditionCodeSet(com.getCondtb(), ""));
		rule.setRc(new ConditionCodeSet(com.getCondtb(), ""));
		rule.addCourse(ruleCourse);
		StudentCourse course = new StudentCourse("20201", "MATH101", com);
		course.setAddCount(1);
		// Zero earned credit is the case under test.
		course.setEarnedCredit(BigDecimal.ZERO);
		StringRuleMatchedGroup group = StringRuleCourseGrouper.buildMatchedRuleGroup(Arrays.asList(course), rule, true, com);
		assertTrue(group.getMatchedStudentCourses().isEmpty());
		// An empty values set means code A was not added to the course.
		assertEquals("", course.getConds().getValuesSet());
	}
}
