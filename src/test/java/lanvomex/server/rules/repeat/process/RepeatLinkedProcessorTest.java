/*
 * Links three repeated courses in a ring and runs RepeatLinkedProcessor over them. The course with
 * the best GPA becomes the control course, and the lower one checked is marked to skip.
 */
package lanvomex.server.rules.repeat.process;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.Student;

public class RepeatLinkedProcessorTest {

	/**
	 * Every course gets the same earned credit of 3 and add count of 1, so GPA is the only
	 * difference.
	 */
	private static StudentCourse course(Com com, String gpa) {
		StudentCourse course = new StudentCourse(com);
		course.setGpa(new BigDecimal(gpa));
		course.setEarnedCredit(new BigDecimal("3"));
		course.setAddCount(1);
		return course;
	}

	@Test
	public void onlyTheBestCourseOfARingIsTheControlCourse() {
		Com com = new Com();
		StudentCourse first = course(com, "2.0"), better = course(com, "3.0"), best = course(com, "4.0");
		// The ring runs first to better, better to best, and best back to first, so the processor
		// must stop after one pass round it.
		first.setLinkReptCourse(better);
		better.setLinkReptCourse(best);
		best.setLinkReptCourse(first);
		Student student = new Student();
		student.setAuditCourseList(new ArrayList<StudentCourse>(Arrays.asList(first, better, best)));
		RepeatLinkedProcessor.process(student, com);
		assertTrue(best.isLinkCtl());
		assertFalse(best.isLinkSkip());
		assertFalse(better.isLinkCtl());
		assertTrue(better.isLinkSkip());
	}
}
