package lanvomex.server.rules.limit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.process.limit.XYLineTally;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

/**
 * The X and Y line definition. In a program, any limits are defined as an XLine
 * and maybe within the XLine a set of YLines that further constrain the
 * applications of the XLine's limits.
 * 
 */
public class XYLine implements Serializable {
	private static final long serialVersionUID = -7115684737968622271L;
	/**
	 * Equals if yflag(X or Y) is equal and condition code is equal and control
	 * pseudoname is equal (trimmed, ignoring case).
	 */
	@Override
	public boolean equals(Object o) {
		// Identity short-cut. Also true for a line compared with itself before any field checks.
		if (o == this) {
			return true;
		}
		if (!(o instanceof XYLine)) {
			return false;
		}
		XYLine xy = (XYLine) o;
		// Only the Y flag, condition code and pseudoname take part. Limits, series and Y lines do
		// not.
		if (this.yFlag == xy.getYFlag() && this.ctCondCode == xy.getCtCondCode()) {
			// A null pseudoname equals only another null. The field defaults to empty, not null.
			if (this.pseudoName == null && xy.getPseudoName() == null) {
				return true;
			} else if (this.pseudoName != null && xy.getPseudoName() != null) {
				// Pseudonames compare trimmed and ignoring case, so " Core " equals "CORE".
				return StringUtils.equalsIgnoreCase(pseudoName.trim(), //
				        xy.getPseudoName().trim());
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// For example, flag 'X' (88), code ' ' (32) and a null pseudoname: 17*7+88=207,
		// 17*207+32=3551, 17*3551+0=60367.
		int result = 7;
		result = 17 * result + yFlag;
		result = 17 * result + ctCondCode;
		// Trimmed and upper-cased so that lines equal under equals' case-insensitive, trimmed test
		// hash alike.
		result = 17 * result + (pseudoName == null ? 0 : pseudoName.trim().toUpperCase().hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(yFlag);
		sb.append(' ');
		sb.append(ctCondCode);
		sb.append(' ');
		// rightPad of a null pseudoname returns null, which the builder appends as "null".
		sb.append(StringUtils.rightPad(pseudoName, 15));
		sb.append(' ');
		sb.append(assignM);
		sb.append(' ');
		sb.append(skipDup);
		sb.append(' ');
		sb.append(maxSubReqs);
		sb.append(' ');
		sb.append(maxHours);
		sb.append(' ');
		sb.append(maxCourses);
		sb.append(' ');
		sb.append(maxGroups);
		return sb.toString();
	}

	private char ctCondCode = ' ';
	private String pseudoName = "";
	private char assignM = ' ';
	/**
	 * A new line is an X line until its flag is set to 'Y'.
	 */
	private char yFlag = 'X';
	private char skipDup = ' ';
	/**
	 * 999 is the default maximum for every count limit. Hours default to DecimalUtils.BD999_9.
	 */
	private int maxSubReqs = 999;
	private int maxCourses = 999;
	private int maxGroups = 999;
	private BigDecimal maxHours = DecimalUtils.BD999_9;
	private XYLineTally xLineTally = null;
	private XYLineTally lineTally = null;
	private SubRequirement subReqRef = null;

	/**
	 * Exposed through getYLines/setYLines. The transformer adds entries here only on X lines.
	 */
	private List<XYLine> xyLines = new ArrayList<XYLine>();

	/**
	 * Package-private, so code in this package can set it without the setter.
	 */
	char series = ' ';

	/*
	 * A set: no ordering, no duplicates.
	 */
	private Set<SubRequirement> mySubReqs = new HashSet<SubRequirement>();

	public XYLine() {

	}

	/**
	 * True for a null, empty or whitespace-only pseudoname.
	 */
	public boolean isControlPseudoNameBlank() {
		return StringUtils.isBlank(this.pseudoName);
	}

	public char getAssignM() {
		return assignM;
	}

	public void setAssignM(char assignM) {
		this.assignM = assignM;
	}

	public char getCtCondCode() {
		return ctCondCode;
	}

	public void setCtCondCode(char ctCondCode) {
		this.ctCondCode = ctCondCode;
	}

	public int getMaxCourses() {
		return maxCourses;
	}

	public void setMaxCourses(int maxCourses) {
		this.maxCourses = maxCourses;
	}

	public int getMaxGroups() {
		return maxGroups;
	}

	public void setMaxGroups(int maxGroups) {
		this.maxGroups = maxGroups;
	}

	public BigDecimal getMaxHours() {
		return maxHours;
	}

	public void setMaxHours(BigDecimal maxHours) {
		this.maxHours = maxHours;
	}

	public int getMaxSubReqs() {
		return maxSubReqs;
	}

	public void setMaxSubReqs(int maxSubReqs) {
		this.maxSubReqs = maxSubReqs;
	}

	public String getPseudoName() {
		return pseudoName;
	}

	public void setPseudoName(String pseudoName) {
		this.pseudoName = pseudoName;
	}

	public char getSkipDup() {
		return skipDup;
	}

	/**
	 * Only an exact 'Y' counts. The transformer stores 'Y' for any non-blank skip-dup value.
	 */
	public boolean isSkipDup() {
		return skipDup == 'Y';
	}

	public void setSkipDup(char skipDup) {
		this.skipDup = skipDup;
	}

	public char getYFlag() {
		return yFlag;
	}

	public void setYFlag(char flag) {
		yFlag = flag;
	}

	/**
	 * @return the yLines
	 */
	public List<XYLine> getYLines() {
		// Returns the live list, so a caller's additions change this line's Y lines.
		return xyLines;
	}

	/**
	 * @param yLines the yLines to set
	 */
	public void setYLines(List<XYLine> yLines) {
		// Keeps the caller's list itself. Later changes to it show here, and null makes getYLines
		// return null.
		this.xyLines = yLines;
	}

	/**
	 * @return the xLineTally
	 */
	public XYLineTally getXLineTally() {
		return xLineTally;
	}

	/**
	 * @param lineTally the xLineTally to set
	 */
	public void setXLineTally(XYLineTally lineTally) {
		this.xLineTally = lineTally;
	}

	/**
	 * @return the subReqRef
	 */
	public SubRequirement getSubReqRef() {
		return subReqRef;
	}

	/**
	 * @param sr the subReqRef to set
	 */
	public void setSubReqRef(SubRequirement sr) {
		this.subReqRef = sr;
	}

	/**
	 * @return the mySubReqs
	 */
	public Set<SubRequirement> getMySubreqs() {
		// The live set is returned, so callers can add or remove entries directly.
		return mySubReqs;
	}

	public void addToMySubreqs(SubRequirement subreq) {
		mySubReqs.add(subreq);
	}

	/**
	 * @return the lineTally
	 */
	public XYLineTally getLineTally() {
		return lineTally;
	}

	/**
	 * @param lineTally the lineTally to set
	 */
	public void setLineTally(XYLineTally lineTally) {
		this.lineTally = lineTally;
	}

	/**
	 * @return the series
	 */
	public char getSeries() {
		return series;
	}

	/**
	 * @param series the series to set
	 */
	public void setSeries(char series) {
		this.series = series;
	}
}
