/*
 * Builds a cross-link requirement whose only subrequirement accepts ABC 101, and the requirement
 * after it. That second requirement's first subrequirement is text only and its second lists a
 * different course. Match.match runs over a single ABC 101 course, and the expected result is that
 * the course is not matched and its retcl is -1.
 */
package lanvomex.server.process.match;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;

public class MatchCrossLinkTest {

	/**
	 * A null course makes a text subrequirement with no course list; otherwise it lists that one
	 * course. Either way it is added to the requirement.
	 */
	private static SubRequirement subreq(Requirement req, int absNo, String course, Com com) {
		SubRequirement subreq = new SubRequirement();
		subreq.setRequirement(req);
		subreq.setAbsoluteSubReqNo(absNo);
		subreq.setTextSubReq(course == null);
		if (course != null) {
			subreq.getArCourses().add(SubRequirementCourse.getInstance(subreq, course, com));
		}
		req.getSubRequirements().add(subreq);
		return subreq;
	}

	@Test
	public void courseRejectedByTheLinkedRequirementIsNotMatchedWhenItsFirstSubreqIsText() {
		Com com = new Com();
		Requirement crLink = new Requirement(), linked = new Requirement();
		// Only the first requirement is a cross link; the linked one has absolute number 1, right
		// after it in the table.
		crLink.setCrLink(true);
		linked.setAbsoluteReqNo(1);
		SubRequirement accepting = subreq(crLink, 0, "ABC 101", com);
		subreq(linked, 1, null, com);
		subreq(linked, 2, "XYZ 999", com);
		RequirementTable table = new RequirementTable();
		table.setRequirements(Arrays.asList(crLink, linked));
		// The table's flat subrequirement list keeps requirement order: the accepting
		// subrequirement, then the text one, then XYZ 999.
		List<SubRequirement> all = new ArrayList<SubRequirement>(crLink.getSubRequirements());
		all.addAll(linked.getSubRequirements());
		table.setSubRequirements(all);
		StudentCourse course = new StudentCourse("20231", "ABC 101", com);
		Match.match(table, new ArrayList<StudentCourse>(Arrays.asList(course)), com, 1);
		assertTrue(accepting.getMatchedCourses().isEmpty());
		// -1 is the retcl this rejection is expected to leave on the course.
		assertEquals(-1, course.getRetcl());
	}
}
