/*
 * Builds a small audit in memory and checks how it is rendered: a met English requirement with two
 * used courses and an unmet math requirement that still needs one course. The tests cover the text
 * report lines, the job_queue_out rows made from those lines, a PDF of the same audit, and the
 * error path from a list of messages to text and HTML. setUp runs before each test, so every test
 * starts from a fresh Com and requirement table. The requirements, subrequirements and courses all
 * share that one Com.
 */
package lanvomex.reports;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;

import lanvomex.apis.audit.JobQueueOut;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.reports.builder.AuditReportBuilder;
import lanvomex.reports.builder.text.TextReportBuilder;
import lanvomex.reports.elements.textreport.RawTextLine;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.publish.ReportData;
import lanvomex.server.publish.chartcategory.ReqChartCategory;
import lanvomex.server.publish.transformer.JobQueueOutListTransformer;
import lanvomex.server.publish.transformer.JobQueueRunTransformer;
import lanvomex.server.rules.program.Program;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.RequirementTransformer;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.rules.requirement.XYLineTable;

public class ReportBuilderTest {

	/**
	 * Shared by the table, every requirement, subrequirement course and student course, so their
	 * settings agree.
	 */
	private Com com;
	private RequirementTable table;

	@Before
	public void setUp() {
		com = new Com();
		com.setStuid("123456789");
		com.setName("DOE, JANE");
		com.setDprog("BSCS");
		com.setCatlyt("20201");
		com.setWeboption('3');
		com.setInitflg('C');

		table = new RequirementTable();
		table.setCom(com);
		table.setProgram(new Program());
		// Requirement 0 is met, so the helper also gives it the "*" override checked against the
		// out rows below.
		Requirement english = requirement(0, "ENGL", "ENGLISH COMPOSITION", true);
		SubRequirement both = subrequirement(english, 0, "TAKE BOTH COURSES", true);
		addCourse(both, "ENGL 101", "COMPOSITION I");
		addCourse(both, "ENGL 102", "COMPOSITION II");
		Requirement math = requirement(1, "MATH", "MATHEMATICS", false);
		SubRequirement one = subrequirement(math, 1, "TAKE ONE MATH COURSE", false);
		// No course is added to this subrequirement, so with a required count of 1 the report must
		// print "NEEDS: 1 COURSE".
		one.setRqdCount(1);
		// Wrapped in an ArrayList so the table holds a resizable list rather than the fixed-size
		// Arrays.asList view.
		table.setRequirements(new ArrayList<Requirement>(Arrays.asList(english, math)));
	}

	@Test
	public void textReportListsRequirementsAndCourses() {
		// The run is built from the table first because ReportData takes both the table and its
		// run.
		JobQueueRun run = new JobQueueRunTransformer(com, null, new JobQueueDataCollector()).transform(table);
		List<RawTextLine> lines = TextReportBuilder.getTextLines(null, table,
				new ReportData(com, table, run, null, null, true, false), com);

		// The title is the first line and the student id is on the second.
		assertTrue(lines.get(0).getDarout().startsWith(TextReportBuilder.AUDIT_TITLE));
		assertTrue(lines.get(1).getDarout().contains("123456789"));
		RawTextLine english = line(lines, "ENGLISH COMPOSITION");
		// Line type 11 marks the met requirement's header and 12 the unmet one's, as the "OK" and
		// "NO" prefixes confirm.
		assertEquals(11, english.getLineTypeA());
		assertTrue(english.getDarout().startsWith("OK"));
		RawTextLine math = line(lines, "MATHEMATICS");
		assertEquals(12, math.getLineTypeA());
		assertTrue(math.getDarout().startsWith("NO"));
		assertTrue(line(lines, "TAKE ONE MATH COURSE").getDarout().startsWith("    -   1) TAKE"));
		assertNotNull(line(lines, "NEEDS: 1 COURSE"));
		List<RawTextLine> courses = new ArrayList<RawTextLine>();
		for (RawTextLine l : lines) {
			// Line types 27 to 30 are course lines; the isContainsLinks test drops their web
			// twins, which weboption 3 adds.
			if (l.getLineTypeA() >= 27 && l.getLineTypeA() <= 30 && !l.isContainsLinks()) {
				courses.add(l);
			}
		}
		assertEquals(2, courses.size());
		assertTrue(courses.get(0).getDarout().contains("ENGL 101"));
		assertTrue(courses.get(1).getDarout().contains("ENGL 102"));
		// Requirement number 0 is tab 1 here and "01" in the out rows, so tabs count from one.
		assertEquals(Integer.valueOf(1), courses.get(1).getCol1Req().getPlainRtabx());

		// weboption 3 keeps the web twins of the course lines
		List<JobQueueOut> outs = new JobQueueOutListTransformer(com).transform(lines);
		// There is exactly one out row per text line, so lines.indexOf finds a line's row.
		assertEquals(lines.size(), outs.size());
		JobQueueOut englishOut = outs.get(lines.indexOf(english));
		assertEquals("*", englishOut.getLasera()); // the requirement's laser override
		assertEquals("R", englishOut.getReqstatus());
		assertEquals("01", englishOut.getRtabx());
		// Without an override, lasera is the laser character at the line's own type: index 12 for
		// the unmet requirement header and the course line's type for the course.
		assertEquals(String.valueOf(com.getLaser().charAt(12)), outs.get(lines.indexOf(math)).getLasera());
		JobQueueOut courseOut = outs.get(lines.indexOf(courses.get(0)));
		assertEquals(String.valueOf(com.getLaser().charAt(courses.get(0).getLineTypeA())), courseOut.getLasera());
		assertEquals("R", courseOut.getOptline());
		assertEquals("01", courseOut.getSrno());
		// The row right after a course row is its web twin, marked "W".
		assertEquals("W", outs.get(lines.indexOf(courses.get(0)) + 1).getOptline());
	}

	@Test
	public void errorRunGivesErrorReport() throws Exception {
		// The second message carries the [STACKTRACE] marker, and the text lines must leave it
		// out.
		JobQueueRun run = new JobQueueRunTransformer(com).transformError(com,
				Arrays.asList("Program BSCS not found", "at x [STACKTRACE]"));
		List<RawTextLine> lines = TextReportBuilder.getErrorLines(null, null, run, com);
		assertTrue(lines.get(0).getDarout().startsWith(TextReportBuilder.ERROR_TITLE));
		// Error message lines have line type 7.
		assertEquals(7, line(lines, "Program BSCS not found").getLineTypeA());
		assertNull(line(lines, "STACKTRACE"));

		// Report type "HTM" selects the HTML error output, which wraps the text in a pre block.
		run.setReportType("HTM");
		String html = new String(AuditReportBuilder.generateErrorFromJobQueueRun(
				new ReportData(com, null, run, null, null, true, "", true, true)), StandardCharsets.UTF_8);
		assertTrue(html.contains("<pre>") && html.contains("Program BSCS not found"));
	}

	@Test
	public void pdfReportHoldsRequirementTitles() throws Exception {
		JobQueueRun run = new JobQueueRunTransformer(com, null, new JobQueueDataCollector()).transform(table);
		run.setReportType("PDF");
		// PDFBox loads the generated bytes and extracts plain text, so the check does not depend
		// on layout.
		byte[] pdf = AuditReportBuilder.generateFromJobQueueRun(new ReportData(com, table, run, null, null, false, true));
		PDDocument doc = PDDocument.load(pdf);
		try {
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("ENGLISH COMPOSITION"));
			assertTrue(text.contains("MATHEMATICS"));
		} finally {
			// Closed in finally so the document is released even when an assertion fails.
			doc.close();
		}
	}

	/**
	 * Returns the first line whose darout contains the text, or null; the null result lets a test
	 * assert that something is absent. The first match wins, so search text must be specific
	 * enough.
	 */
	private static RawTextLine line(List<RawTextLine> lines, String text) {
		for (RawTextLine l : lines) {
			if (l.getDarout().contains(text)) {
				return l;
			}
		}
		return null;
	}

	// a requirement as the requirement table loads it, with its audit outcome
	private Requirement requirement(int no, String name, String title, boolean met) {
		ReqMain reqMain = new ReqMain();
		// Only the requirement name and the term vary; the other key parts are fixed test values.
		reqMain.setComp_id(new ReqMainPK("  ", "TEST", "   ", name, "20201"));
		reqMain.setRtitle1(title);
		// A met requirement gets the "*" override and an unmet one gets none, which makes lasera
		// fall back to the laser string.
		reqMain.setLokovr1(met ? "*" : null);
		// Transformed with an empty XYLineTable; numbering, the table link and the chart category
		// are set afterwards.
		Requirement req = new RequirementTransformer(com, new XYLineTable(), null).transform(reqMain);
		req.setAbsoluteReqNo(no);
		req.setReqNo(no);
		req.setReqTable(table);
		req.setChartCategory(new ReqChartCategory());
		req.setMet(met);
		return req;
	}

	private SubRequirement subrequirement(Requirement req, int no, String title, boolean met) {
		SubRequirement subreq = new SubRequirement();
		subreq.setRequirement(req);
		subreq.setAbsoluteSubReqNo(no);
		subreq.addTitle(title);
		subreq.setMet(met);
		// Flags the subrequirement's logical number in the requirement's count set before listing
		// it.
		req.getCountSubReq().set(subreq.getLogicalSubReqNo());
		req.getSubRequirements().add(subreq);
		return subreq;
	}

	private void addCourse(SubRequirement subreq, String id, String title) {
		StudentCourse course = new StudentCourse("20201", id, false, title, com);
		course.setEarnedCredit(new BigDecimal("3.0"));
		course.setGrade("A");
		// Marks the course as used by this subrequirement's absolute number, so the report lists
		// it there.
		course.setUsed(subreq.getAbsoluteSubReqNo());
		// Ties the student course to a SubRequirementCourse with the same id; this pairing is what
		// appears under the subrequirement.
		subreq.addCourseSubreqMapping(MatchedCourseMapping.getInstance(course,
				SubRequirementCourse.getInstance(subreq, id, com)));
	}
}
