package lanvomex.server.publish.reporting;

/**
 * Holds a report id and display name as given, nulls included. It has no setters.
 */
public
 class TransferInstitutionText implements TransferInstitutionDescription {
	private String rptinstid;  // set while retrieving the TransferCourses in preparation for block table
	private String iname;  // set after block table is created

public	TransferInstitutionText(String rptinstid, String iname) {
		this.rptinstid = rptinstid;
		this.iname = iname;
	}
@Override
public	String getRptInstid() {return rptinstid;}
@Override
public String getIname() { return iname;}

	@Override
	public String toString() {
		return "TransferInstitutionText [rptinstid=" + rptinstid
				+ ", iname=" + iname + "]";
	}


}
