package lanvomex.reports.elements.textreport;

import lanvomex.reports.elements.AuditReportReq;
import lanvomex.reports.elements.AuditReportSubreq;

/**
 * One line of the text report: its text, its line type (and the second column's type when the
 * report has two columns) and the requirement and subrequirement the line belongs to.
 */
public class RawTextLine {

	private String darout;
	private int lineTypeA;
	private Integer lineTypeB;
	private AuditReportReq col1Req;
	private AuditReportSubreq col1Subreq;
	private AuditReportReq col2Req;
	private boolean containsLinks;

	public RawTextLine(String darout, int lineTypeA) {
		this(darout, lineTypeA, null, null);
	}

	public RawTextLine(String darout, int lineTypeA, AuditReportReq col1Req, AuditReportSubreq col1Subreq) {
		this.darout = darout;
		this.lineTypeA = lineTypeA;
		this.col1Req = col1Req;
		this.col1Subreq = col1Subreq;
	}

	public String getDarout() {
		return darout;
	}

	public void setDarout(String darout) {
		this.darout = darout;
	}

	public int getLineTypeA() {
		return lineTypeA;
	}

	public Integer getLineTypeB() {
		return lineTypeB;
	}

	public void setLineTypeB(Integer lineTypeB) {
		this.lineTypeB = lineTypeB;
	}

	public AuditReportReq getCol1Req() {
		return col1Req;
	}

	public AuditReportSubreq getCol1Subreq() {
		return col1Subreq;
	}

	public AuditReportReq getCol2Req() {
		return col2Req;
	}

	public void setCol2Req(AuditReportReq col2Req) {
		this.col2Req = col2Req;
	}

	public boolean isContainsLinks() {
		return containsLinks;
	}

	public void setContainsLinks(boolean containsLinks) {
		this.containsLinks = containsLinks;
	}
}
