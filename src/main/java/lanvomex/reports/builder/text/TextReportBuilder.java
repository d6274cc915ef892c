/*
 * getTextLines assembles the audit report top to bottom: header, an optional error line, the top
 * include text, one block per visible requirement, reference articulation lines, the bottom
 * include text and the end marker. Each requirement block is built on its own by requirementLines,
 * which calls subreqLines and courseLines, so the blocks can later be stacked or paired into two
 * columns by mergeColumns. Hide flags for subrequirements come from the run's JobQueueSubreq rows,
 * looked up by a three-digit stabx key. getErrorLines reuses the same header and adds only the
 * run's 'E' include texts.
 */
package lanvomex.reports.builder.text;

import static lanvomex.reports.elements.textreport.TextReportLineTypes.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueInclText;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.reports.builder.TemplateFactory;
import lanvomex.reports.elements.AuditReportReq;
import lanvomex.reports.elements.AuditReportSubreq;
import lanvomex.reports.elements.textreport.RawTextLine;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.publish.ReportData;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;

/**
 * Builds the text audit report and the text error report as RawTextLines.
 */
public final class TextReportBuilder {

	public static final String AUDIT_TITLE = "ACADEMIC AUDIT";
	public static final String ERROR_TITLE = "ACADEMIC AUDIT - ERROR REPORT";
	public static final String END_TEXT = "*************************** END OF ANALYSIS ***************************";
	private static final String SEPARATOR_TEXT = StringUtils.repeat("-", 72);
	/** width of one column when the report has two */
	private static final int COLUMN_WIDTH = 66;
	private static final String SUBREQ_INDENT = "    ";
	private static final String DETAIL_INDENT = "          ";

	private TextReportBuilder() {
	}

	public static List<RawTextLine> getTextLines(TemplateFactory templateFactory, RequirementTable reqTable,
			ReportData reportData, Com com) {
		List<RawTextLine> lines = new ArrayList<RawTextLine>();
		JobQueueRun run = reportData.getJobQueueRun();
		addHeader(lines, run, AUDIT_TITLE);
		if (reportData.isError()) {
			addText(lines, "ERROR " + StringUtils.defaultString(reportData.getErrorType()) + ": "
					+ StringUtils.defaultString(reportData.getErrorMessage()), ERROR);
		}
		addText(lines, com.getIncludetexttop(), INCLUDE_TEXT_TOP);

		// binary reports are always one column and carry no web links
		boolean twoColumns = !reportData.isPublishPDF() && com.getNcol() == 2
				&& com.getWeboption() != '1' && com.getWeboption() != '2';
		boolean links = !reportData.isPublishPDF() && !twoColumns && StringUtils.contains("123", com.getWeboption());

		Map<String, JobQueueSubreq> subreqRows = subreqRows(run);
		List<List<RawTextLine>> blocks = new ArrayList<List<RawTextLine>>();
		// A null table or requirement list leaves only the header, reference and trailer lines.
		if (reqTable != null && reqTable.getRequirements() != null) {
			for (Requirement req : reqTable.getRequirements()) {
				if (!req.isHiddenReq()) {
					blocks.add(requirementLines(req, subreqRows, com, links));
				}
			}
		}
		if (twoColumns) {
			// Blocks are paired in order, first with second and third with fourth; with five
			// blocks the fifth gets a null partner and fills the left column alone.
			for (int i = 0; i < blocks.size(); i += 2) {
				lines.add(new RawTextLine("", BLANK));
				lines.addAll(mergeColumns(blocks.get(i), i + 1 < blocks.size() ? blocks.get(i + 1) : null));
			}
		} else {
			for (List<RawTextLine> block : blocks) {
				lines.add(new RawTextLine("", BLANK));
				lines.addAll(block);
			}
		}

		refLines(lines, reportData.getRefMap(), com);

		lines.add(new RawTextLine("", BLANK));
		addText(lines, com.getIncludetextbottom(), INCLUDE_TEXT_BOTTOM);
		lines.add(new RawTextLine(END_TEXT, END));
		return lines;
	}

	// reference articulation: the reference institution's courses that count for courses still needed
	private static void refLines(List<RawTextLine> lines, Map<String, RefCourseMatchedSet> refMap, Com com) {
		if (refMap == null || refMap.isEmpty()) {
			return;
		}
		lines.add(new RawTextLine("", BLANK));
		lines.add(new RawTextLine("COURSES AT " + trim(com.getBiname()) + " THAT COUNT HERE", REQ_HEADER_TEXT));
		// Copying the keys into a TreeSet prints the groups in sorted key order whatever map type
		// was passed.
		for (String key : new TreeSet<String>(refMap.keySet())) {
			RefCourseMatchedSet set = refMap.get(key);
			for (TaRule rule : set.getMatchedRules()) {
				List<String> sources = new ArrayList<String>();
				for (TaSourceCourse source : rule.getSourceCourses()) {
					sources.add(trim(source.toString()));
				}
				// One line per matched rule: its source courses joined by commas, the com arrow
				// text, then the course here, such as "ENG 1, ENG 2 -> ENGL 101" when the arrow
				// text is "->".
				lines.add(new RawTextLine(DETAIL_INDENT + StringUtils.join(sources, ", ") + " " + com.getArrowtext() + " "
						+ trim(set.getCourse().getCourse()), REQ_HEADER_TEXT));
			}
		}
	}

	public static List<RawTextLine> getErrorLines(TemplateFactory templateFactory, RequirementTable reqTable,
			JobQueueRun jobQueueRun, Com com) {
		List<RawTextLine> lines = new ArrayList<RawTextLine>();
		addHeader(lines, jobQueueRun, ERROR_TITLE);
		if (jobQueueRun.getJobQueueInclTexts() != null) {
			for (JobQueueInclText text : jobQueueRun.getJobQueueInclTexts()) {
				// Only include texts typed 'E' are printed; other texts on the run are skipped.
				if (text.getTextType() == 'E') {
					addText(lines, text.getText(), ERROR);
				}
			}
		}
		lines.add(new RawTextLine("", BLANK));
		lines.add(new RawTextLine(END_TEXT, END));
		return lines;
	}

	private static void addHeader(List<RawTextLine> lines, JobQueueRun run, String title) {
		// Formatted as two-digit month, day and year with 24-hour time; a null run date leaves
		// PREPARED blank.
		String rundate = run.getRundate() == null ? "" : new SimpleDateFormat("MM/dd/yy HH:mm").format(run.getRundate());
		// Padding the title to 48 characters puts PREPARED in the same column for both report
		// titles.
		lines.add(new RawTextLine(StringUtils.rightPad(title, 48) + "PREPARED: " + rundate, REPORT_TITLE));
		// defaultIfEmpty falls back only on a null or empty alternate number, so an all-blank one
		// is still chosen and trims to nothing.
		lines.add(new RawTextLine("STUDENT: " + trim(StringUtils.defaultIfEmpty(run.getAltStuNo(), run.getStuno()))
				+ "  " + trim(run.getStuName()), HEADER));
		lines.add(new RawTextLine("PROGRAM: " + StringUtils.rightPad(trim(run.getDprog()), 16) + "CATALOG YEAR TERM: "
				+ trim(run.getCatlyt()), HEADER));
		addText(lines, run.getDptitle1(), HEADER);
		addText(lines, run.getDptitle2(), HEADER);
		if (StringUtils.isNotBlank(run.getGradDate())) {
			lines.add(new RawTextLine("GRADUATION DATE: " + trim(run.getGradDate()), HEADER));
		}
		lines.add(new RawTextLine(SEPARATOR_TEXT, SEPARATOR));
	}

	// one line per text line; blank texts add nothing
	private static void addText(List<RawTextLine> lines, String text, int lineType) {
		if (StringUtils.isBlank(text)) {
			return;
		}
		// Splits on LF or CRLF; trailing whitespace is stripped from each piece, inner blank lines
		// stay as empty lines, and split drops trailing empty pieces.
		for (String s : text.split("\r?\n")) {
			lines.add(new RawTextLine(StringUtils.stripEnd(s, null), lineType));
		}
	}

	// the run's subrequirement rows by stabx: they carry the hide flags the publisher worked out
	private static Map<String, JobQueueSubreq> subreqRows(JobQueueRun run) {
		Map<String, JobQueueSubreq> rows = new HashMap<String, JobQueueSubreq>();
		if (run.getJobQueueReqs() != null) {
			for (JobQueueReq req : run.getJobQueueReqs()) {
				if (req.getJobQueueSubreqs() != null) {
					for (JobQueueSubreq subreq : req.getJobQueueSubreqs()) {
						// A later row with the same stabx replaces an earlier one.
						rows.put(subreq.getComp_id().getStabx(), subreq);
					}
				}
			}
		}
		return rows;
	}

	private static List<RawTextLine> requirementLines(Requirement req, Map<String, JobQueueSubreq> subreqRows,
			Com com, boolean links) {
		List<RawTextLine> lines = new ArrayList<RawTextLine>();
		AuditReportReq arr = new AuditReportReq(req);
		// Members of a summary group are indented two spaces.
		String indent = arr.isInSummaryGroup() ? "  " : "";

		for (String s : pick(req.getHeader(), req.getHeaderOk(), req.isMet())) {
			lines.add(new RawTextLine(indent + s, REQ_HEADER_TEXT, arr, null));
		}
		List<String> title = pick(req.getTitle(), req.getTitleOk(), req.isMet());
		// With no title lines the trimmed requirement name stands in; any further title lines go
		// below the status line, indented.
		String first = title.isEmpty() ? trim(req.getReqName()) : title.get(0);
		lines.add(new RawTextLine(indent + reqStatus(arr) + first, arr.isOk() ? REQ_OK : REQ_NO, arr, null));
		for (int i = 1; i < title.size(); i++) {
			lines.add(new RawTextLine(indent + "     " + title.get(i), REQ_TITLE, arr, null));
		}
		if (!arr.isOk() && !arr.isTextRequirement()) {
			// The counts are plain differences; needs drops zero or negative ones, so an over-met
			// count prints nothing.
			String needs = needs(req.getEstHours(), req.getGotHours(), req.getRqdCount() - req.getGotCount(),
					req.getRqdSubReqs() - req.getGotSubReq(), " SUB-GROUPS");
			if (needs != null) {
				lines.add(new RawTextLine(indent + "     " + needs, REQ_NEEDS, arr, null));
			}
		}
		for (SubRequirement subreq : req.getSubRequirements()) {
			// The key is the zero-based absolute number plus one, left-padded to three digits: 0
			// gives "001" and 11 gives "012". A missing row means no hide flags apply.
			subreqLines(lines, arr, subreq, subreqRows.get(StringUtils.leftPad(
					String.valueOf(subreq.getAbsoluteSubReqNo() + 1), 3, '0')), com, links);
		}
		return lines;
	}

	// status column: OK/IP/PL/NO (blank for text requirements) and OR, optional or summary tags
	private static String reqStatus(AuditReportReq arr) {
		String status = "";
		if (!arr.isTextRequirement()) {
			// The first match wins: an unmet requirement shows NO even when planned, then PL, then
			// IP, then OK.
			status = !arr.isOk() ? "NO" : arr.isPlanned() ? "PL" : arr.isInProgress() ? "IP" : "OK";
		}
		List<String> tags = new ArrayList<String>();
		if (arr.isOrReqNotFirst()) {
			tags.add("OR");
		}
		if (arr.isSummaryGroupStart()) {
			tags.add("SUMMARY");
		}
		if (arr.isOptional() && !arr.isTextRequirement()) {
			tags.add("OPTIONAL");
		}
		// The status is padded to five characters so tags and titles line up, as in "NO
		// (OR,OPTIONAL) ".
		return StringUtils.rightPad(status, 5) + (tags.isEmpty() ? "" : "(" + StringUtils.join(tags, ",") + ") ");
	}

	private static void subreqLines(List<RawTextLine> lines, AuditReportReq arr, SubRequirement subreq,
			JobQueueSubreq row, Com com, boolean links) {
		// Only a flag of exactly "H" hides a part; a hidden subrequirement adds no lines at all.
		if (row != null && hidden(row.getHidden())) {
			return;
		}
		AuditReportSubreq ars = new AuditReportSubreq(subreq);
		if (row == null || !hidden(row.getHideTitle())) {
			List<String> title = pick(subreq.getTitle(), subreq.getTitleOK(), ars.isMet());
			// Marks are two characters: blank for text subrequirements; for unmet ones blank when
			// the parent requirement is met, else "- "; met ones show PL, IP or "+ ".
			String mark = ars.isTextSubreq() ? "  " : !ars.isMet() ? (subreq.getRequirement() != null
					&& subreq.getRequirement().isMet() ? "  " : "- ") : ars.isPlanned() ? "PL" : ars.isInProgress() ? "IP" : "+ ";
			String prefix = SUBREQ_INDENT + mark + " " + StringUtils.leftPad(ars.getSubreqNumber(), 2) + ") "
					+ (ars.isOrSubreq() ? "OR " : "") + (ars.isOptionalSubreq() ? "(OPTIONAL) " : "");
			lines.add(new RawTextLine(prefix + (title.isEmpty() ? "" : title.get(0)), SUBREQ_TITLE, arr, ars));
			for (int i = 1; i < title.size(); i++) {
				// Continuation title lines are indented by the prefix length so they align under
				// the first title text.
				lines.add(new RawTextLine(StringUtils.repeat(" ", prefix.length()) + title.get(i), SUBREQ_TITLE, arr, ars));
			}
		}
		if (!ars.isMet() && !ars.isTextSubreq() && (row == null || !hidden(row.getHideNeedsSection()))) {
			// The course gap is the larger of the required-course gap and the count gap: 2
			// required with 1 taken and 4 counted with 1 taken gives max(1, 3) = 3, printed as "3
			// COURSES". Subgroups are passed as 0, so the null word is never appended.
			String needs = needs(subreq.getEstHours(), subreq.getGotHours(), Math.max(subreq.getRqdRqdCourses()
					- subreq.getGotRqdCourses(), subreq.getRqdCount() - subreq.getGotCount()), 0, null);
			if (needs != null) {
				lines.add(new RawTextLine(DETAIL_INDENT + needs, SUBREQ_NEEDS, arr, ars));
			}
		}
		if (row == null || !hidden(row.getHideStucrs())) {
			for (MatchedCourseMapping mcm : subreq.getUsedOrLinkedCourses()) {
				courseLines(lines, arr, ars, mcm.getStudentCourse(), com, links);
			}
		}
	}

	// year term, course, credit, grade and title; a web twin with a link when the web options ask
	private static void courseLines(List<RawTextLine> lines, AuditReportReq arr, AuditReportSubreq ars,
			StudentCourse course, Com com, boolean links) {
		int type;
		BigDecimal credit = course.getEarnedCredit();
		// What-if is checked before in-progress, and both show registered rather than earned
		// credit.
		if (course.isWhatIf()) {
			type = COURSE_PLANNED;
			credit = course.getRegisteredCredit();
		} else if (course.isInProgress()) {
			type = COURSE_IP;
			credit = course.getRegisteredCredit();
		} else if (course.getAddCount() <= 0 && (credit == null || credit.signum() == 0)) {
			type = COURSE_NO_CREDIT;
		} else {
			type = COURSE;
		}
		String yt = course.getYearTerm() == null ? "" : course.getYearTerm().editYearTerm(com, 2);
		String id = trim(course.getCourseID());
		String grade = StringUtils.defaultIfEmpty(trim(course.getReportedGrade()), trim(course.getGrade()));
		String before = DETAIL_INDENT + StringUtils.rightPad(trim(yt), 6) + " ";
		// Columns: ten spaces, year term padded to 6, the id followed by spaces to width 13 (at
		// least one after a longer id), credit right-aligned in 5 with one decimal, grade in 3,
		// title cut to 29. "MATH 101" with credit 3 gives five spaces then "  3.0".
		String after = StringUtils.repeat(" ", Math.max(1, 13 - id.length()))
				+ StringUtils.leftPad(credit == null ? "0.0" : credit.setScale(1, RoundingMode.HALF_UP).toPlainString(), 5)
				+ " " + StringUtils.rightPad(grade, 3) + " " + StringUtils.left(trim(course.getTitle()), 29);
		// stripEnd drops the trailing padding when the grade or title is empty.
		lines.add(new RawTextLine(StringUtils.stripEnd(before + id + after, null), type, arr, ars));
		// an articulated transfer course names the course it came from
		if (StringUtils.equals("E", course.getEvalflg()) && StringUtils.isNotBlank(course.getReferenceTitle())) {
			// Aligned under the course id, after the com reference text.
			lines.add(new RawTextLine(StringUtils.repeat(" ", before.length()) + com.getRefinsttxt()
					+ trim(course.getReferenceTitle()), type, arr, ars));
		}
		if (links) {
			// The web twin repeats the line with the id wrapped in an anchor; setContainsLinks
			// lets AuditReportBuilder drop it from binary output.
			RawTextLine web = new RawTextLine(StringUtils.stripEnd(before + "<a href=\"#" + id + "\">" + id + "</a>"
					+ after, null), type, arr, ars);
			web.setContainsLinks(true);
			lines.add(web);
		}
	}

	// "NEEDS: 3.0 HOURS, 1 COURSES, ..." or null when nothing is needed
	private static String needs(BigDecimal estHours, BigDecimal gotHours, int count, int subgroups, String subgroupWord) {
		List<String> parts = new ArrayList<String>();
		// Null hours count as zero; estimated 12 and got 9 give "3.0 HOURS", and a zero or
		// negative remainder is left out. A full result reads "NEEDS: 3.0 HOURS, 1 COURSE, 2
		// SUB-GROUPS".
		BigDecimal hours = nz(estHours).subtract(nz(gotHours));
		if (hours.signum() > 0) {
			parts.add(hours.setScale(1, RoundingMode.HALF_UP).toPlainString() + " HOURS");
		}
		if (count > 0) {
			parts.add(count + (count == 1 ? " COURSE" : " COURSES"));
		}
		if (subgroups > 0) {
			parts.add(subgroups + subgroupWord);
		}
		return parts.isEmpty() ? null : "NEEDS: " + StringUtils.join(parts, ", ");
	}

	// left block in the first column, right block in the second
	private static List<RawTextLine> mergeColumns(List<RawTextLine> left, List<RawTextLine> right) {
		List<RawTextLine> merged = new ArrayList<RawTextLine>();
		// Runs to the longer block; left text is cut to COLUMN_WIDTH, and right text is cut and
		// placed after the left text padded to width plus one space, so it starts at column 68.
		int size = Math.max(left.size(), right == null ? 0 : right.size());
		for (int i = 0; i < size; i++) {
			RawTextLine l = i < left.size() ? left.get(i) : null;
			RawTextLine r = right != null && i < right.size() ? right.get(i) : null;
			String text = l == null ? "" : StringUtils.left(l.getDarout(), COLUMN_WIDTH);
			// When only the right block has a line, the row starts as BLANK with empty left text,
			// the right text is padded in, and lineTypeB takes the right line's type.
			RawTextLine line = l == null ? new RawTextLine("", BLANK) : new RawTextLine(text, l.getLineTypeA(),
					l.getCol1Req(), l.getCol1Subreq());
			if (r != null) {
				line.setDarout(StringUtils.rightPad(text, COLUMN_WIDTH) + " " + StringUtils.left(r.getDarout(), COLUMN_WIDTH));
				line.setLineTypeB(Integer.valueOf(r.getLineTypeA()));
				line.setCol2Req(r.getCol1Req());
			} else if (right != null) {
				line.setLineTypeB(Integer.valueOf(BLANK));
			}
			merged.add(line);
		}
		return merged;
	}

	private static List<String> pick(List<String> normal, List<String> ok, boolean met) {
		// Returns the passed list itself; a null normal list gives a new empty list, so callers
		// iterate without a null check.
		return met && ok != null && !ok.isEmpty() ? ok : normal == null ? new ArrayList<String>() : normal;
	}

	private static boolean hidden(String flag) {
		// An exact, case-sensitive match, so "h" or " H" does not hide.
		return StringUtils.equals(flag, "H");
	}

	private static BigDecimal nz(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	private static String trim(String s) {
		// Null becomes "", so concatenations never print "null".
		return StringUtils.trimToEmpty(s);
	}
}
