package lanvomex.reports.elements.textreport;

import org.apache.commons.lang.ArrayUtils;

import lanvomex.reports.elements.LineTypeNotFoundException;
import lanvomex.server.com.Com;

/**
 * The line types of the text report and their laser (print control) characters.
 */
public final class TextReportLineTypes {

	public static final int REPORT_TITLE = 1;
	public static final int HEADER = 2;
	public static final int SEPARATOR = 3;
	public static final int INCLUDE_TEXT_TOP = 4;
	public static final int INCLUDE_TEXT_BOTTOM = 5;
	public static final int BLANK = 6;
	public static final int ERROR = 7;
	public static final int END = 8;
	public static final int REQ_HEADER_TEXT = 10;
	/** requirement status line, complete */
	public static final int REQ_OK = 11;
	/** requirement status line, not complete */
	public static final int REQ_NO = 12;
	public static final int REQ_TITLE = 13;
	public static final int REQ_NEEDS = 14;
	public static final int SUBREQ_TITLE = 21;
	public static final int SUBREQ_NEEDS = 22;
	/** course lines: completed, in progress, planned, no credit */
	public static final int COURSE = 27;
	public static final int COURSE_IP = 28;
	public static final int COURSE_PLANNED = 29;
	public static final int COURSE_NO_CREDIT = 30;

	private static final int[] LINE_TYPES = { REPORT_TITLE, HEADER, SEPARATOR, INCLUDE_TEXT_TOP,
			INCLUDE_TEXT_BOTTOM, BLANK, ERROR, END, REQ_HEADER_TEXT, REQ_OK, REQ_NO, REQ_TITLE, REQ_NEEDS,
			SUBREQ_TITLE, SUBREQ_NEEDS, COURSE, COURSE_IP, COURSE_PLANNED, COURSE_NO_CREDIT };

	private TextReportLineTypes() {
	}

	/**
	 * The com's laser string holds one character per line type, at the position of the type's
	 * number (position = base-36 value of the default characters).
	 */
	public static char getLaserLineCharacter(int lineType, Com com) throws LineTypeNotFoundException {
		String laser = com.getLaser();
		if (!ArrayUtils.contains(LINE_TYPES, lineType) || laser == null || lineType >= laser.length()) {
			throw new LineTypeNotFoundException("No laser character for line type " + lineType);
		}
		return laser.charAt(lineType);
	}
}
