/*
 * Builds a JobQueueRun record from the audit state in Com plus a RequirementTable. transformSimple
 * copies header fields from Com, substituting blank-padded defaults. transform adds the titles,
 * the requirements converted through JobQueueReqTransformer, OR-flag normalization, top/bottom
 * include texts, used markers and used student exceptions. transformError reuses the same header
 * but sets complete to "E" and carries the error text in one include text. transform needs the
 * three-argument constructor, since only that constructor creates the requirement list
 * transformer.
 */
package lanvomex.server.publish.transformer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueExceptions;
import lanvomex.apis.audit.JobQueueInclText;
import lanvomex.apis.audit.JobQueueMarkers;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.server.com.Com;
import lanvomex.server.com.Marker;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.student.Student;
import lanvomex.server.student.StudentException;
import lanvomex.server.student.StudentProgram;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;

public class JobQueueRunTransformer implements Transformer<JobQueueRun, RequirementTable> {
	
	/**
	 * Fixed-width blank defaults (2, 8, 3, 6 and 15 spaces) replace empty Com values, so these
	 * fields are never empty strings.
	 */
	private static final String DEFAULT_IDQ = "  ";
	private static final String DEFAULT_ID = "        ";
	private static final String DEFAULT_CD = "   ";
	private static final String SIX_BLANKS = "      ";
	private static final String FIFTEEN_BLANKS = "               ";
	
	private Com com;
	private CollectionTransformer<JobQueueReq,Requirement> jobQReqListTransformer;
	StudentProgram studentProgram;
	/**
	 * May be null; transform then emits an empty exception list.
	 */
	Student student;
	private JobQueueDataCollector jobQueueDataCollector;

	public JobQueueRunTransformer(Com com){
		this.com = com;
		this.student = null;
	}
	
	public JobQueueRunTransformer(Com com, Student student, JobQueueDataCollector jobQueueDataCollector) {
		this.com = com;
		this.student = student;
		this.jobQueueDataCollector = jobQueueDataCollector;
		this.jobQReqListTransformer = new CollectionTransformerImp<JobQueueReq,Requirement>
		(new JobQueueReqTransformer(com,this.jobQueueDataCollector));
	}
	
	public Student getStudent() {
		return student;
	}

	@Override
	public JobQueueRun transform(RequirementTable reqTable) {
		JobQueueRun jqr = transformSimple(com);

		jqr.setDptitle1(reqTable.getDpTitle(0));
		jqr.setDptitle2(reqTable.getDpTitle(1));
		jqr.setWebtitle(reqTable.getWebTitle());
		jqr.setClients(com.getClients());
		jqr.setJobQueueReqsX(jobQReqListTransformer.transformCollection(reqTable.getRequirements())); //list of subreq trans
		// Must run after the requirement list is built, because it rewrites the orreq flags of the
		// converted JobQueueReq objects.
		cor(jqr.getJobQueueReqs(), reqTable);
		jqr.setJobQueueInclTextsX(createTopAndBottomIncludeTexts(com)); //Include text top/bottom
		jqr.setJobQueueMarkersX(createMarkers()); //list of markers
		
		List<JobQueueExceptions> usedExceptions = new LinkedList<>();
		
		// An exception is kept only if its used flag sorts above a space or it was restored at
		// least once. Kept ones are numbered 0, 1, 2… in list order, and skipped ones consume no
		// number.
		if(student!=null) {
			int i=0;
			for (StudentException exception : getStudent().getExceptionList())
				if ((exception.getUsed() > ' ') || (exception.getTimesRestored() > 0)) {
					JobQueueExceptions examinee = exception.toJobQueueException();
					examinee.setUserSeqNo(i++);
					usedExceptions.add(examinee);
				}
		}
		jqr.setJobQueueExceptionsX(usedExceptions);
		
		return jqr;
	}
	
	

	private List<JobQueueMarkers> createMarkers() {

		List<JobQueueMarkers> markers = new ArrayList<JobQueueMarkers>(); //the list of JobQueueMarkers
		JobQueueMarkers outmarker = null; //one JobQueueMarker to be created each time through the Markers (in the Com) loop
        int userSeqNo = 0;

		// userSeqNo advances only for used markers, so the emitted numbers have no gaps.
		for (Marker marker : com.getMarkers()) //but only go further if this marker is used 
			if (marker.isUsed()) {
				outmarker = new JobQueueMarkers();
				outmarker.setCatlyt(marker.getCatlytString());
				outmarker.setDrtype(marker.getDrtype());
				outmarker.setDrval(marker.getDrval());
				outmarker.setRname(marker.getMarkerName());
				outmarker.setTitle1(marker.getTitle1());
				outmarker.setTitle2(marker.getTitle2());
				outmarker.setWebtitle(marker.getWebtitle());
				outmarker.setUserSeqNo(userSeqNo++);
				markers.add(outmarker);
			}

		return markers;

	}

	/**
	 * Normalizes the OR-requirement flag of each requirement: "U"/"B" become "U", anything else "X";
	 * a visible requirement preceded by a visible one in its OR group becomes "B" (from "U") or "O".
	 */
	private void cor(List<JobQueueReq> jobQueueReqs, RequirementTable reqTable) {
		for (int i = 0; i < jobQueueReqs.size(); i++) {
			JobQueueReq req = jobQueueReqs.get(i);
			if (StringUtils.isNotBlank(req.getOrreq())) {
				if (!StringUtils.equals(req.getOrreq(), "U") && !StringUtils.equals(req.getOrreq(), "B"))
					req.setOrreq("X");
				else
					req.setOrreq("U");
				// rtabx is a 1-based position in reqTable, hence the -1; for example, "3" selects
				// index 2. That requirement's OrBegin to Orend-1 range defines the OR group
				// scanned below.
				Requirement orreq = reqTable.getRequirement(Integer.parseInt(req.getComp_id().getRtabx()) - 1);
				// The first requirement has no earlier entry, so its flag stays "U" or "X".
				if (i > 0) {
					// The group is scanned backwards, and the flag changes only when both this
					// requirement and an earlier one (j < i) are not hidden ("H"). "U" becomes "B"
					// and then stays "B"; "X" becomes "O".
					for (int j = orreq.getOrend() - 1; j >= orreq.getOrBegin(); j--) {
						if (!StringUtils.equals(req.getHidden(), "H")
								&& !StringUtils.equals(jobQueueReqs.get(j).getHidden(), "H") && j < i) {
							if (StringUtils.equals(req.getOrreq(), "U"))
								req.setOrreq("B");
							else if (!StringUtils.equals(req.getOrreq(), "B"))
								req.setOrreq("O");
						}
					}
				}
			}
		}
	}

	
	public JobQueueRun transformSimple(Com com) {

		Date now = new Date();
		JobQueueRun jqr = new JobQueueRun();
		// defaultIfEmpty replaces only null or "", so an all-space value from Com is kept as is.
		jqr.setInstidq(StringUtils.defaultIfEmpty(com.getJobInstidq(), DEFAULT_IDQ));
		jqr.setInstid(StringUtils.defaultIfEmpty(com.getJobInstid(), DEFAULT_ID));
		jqr.setInstcd(StringUtils.defaultIfEmpty(com.getJobInstcd(), DEFAULT_CD));
		jqr.setJobid(com.getJobid());
		jqr.setStuName(com.getName());
		jqr.setUserid(com.getUserid());
		jqr.setSoprid(com.getSoprid());
		jqr.setStuno(com.getStuid());
		jqr.setDetailSeqNo(com.getDetailseqno());
		jqr.setGradDate(resolveDegreeDate(com.getDegdate(), com.getNodegdate()));
		// Falls back to the plain student id when the report id is null or empty.
		jqr.setAltStuNo(StringUtils.isNotEmpty(com.getStuidrpt()) ? com.getStuidrpt() : com.getStuid());
		
		// Web option '1' gives "P" and '2' gives "W"; otherwise an ncol of 2 gives "2" and any
		// other value gives "1".
		switch(com.getWeboption()) {
		case '1':
			jqr.setNcol("P");
			break;
		case '2':
			jqr.setNcol("W");
			break;
		default:
			if (com.getNcol()==2) jqr.setNcol("2"); else jqr.setNcol("1");
			break;
		}	
		
		jqr.setDprog(StringUtils.defaultIfEmpty(com.getDprog(), FIFTEEN_BLANKS));
		jqr.setDpmask(StringUtils.defaultIfEmpty(com.getDpmask(), FIFTEEN_BLANKS));
		jqr.setCatlyt(StringUtils.defaultIfEmpty(com.getCatlyt(), SIX_BLANKS));
		jqr.setBinstid(com.getBinstid());
		jqr.setBinstcd(com.getBinstcd());
		// Taken from the Date captured at the start of this call.
		jqr.setRundate(new Timestamp(now.getTime()));
		jqr.setComplete(Character.toString(com.getComplete()));
		jqr.setTestStatus(Character.toString(com.getTest()));
		jqr.setListAll(Character.toString(com.getListall()));
		jqr.setIp(Character.toString(com.getIp()));
		jqr.setDprogType(resolveWifProgram(com.getWifdprog(),com.isForcedprog(),com.isForcecatalog()));
		jqr.setComkey(com.getComKey());
		jqr.setEvalsw(Character.toString(com.getEvalrun()));
		jqr.setHost();
		
		return jqr;
	}
	
	public JobQueueRun transformError(Com com, List<String> auditErrors) {
		JobQueueRun jqr = transformSimple(com);
		// Overwrites the value copied from Com by transformSimple.
		jqr.setComplete("E"); //for error
		JobQueueInclText inclt = new JobQueueInclText();
		jqr.setJobQueueInclTextX(inclt);
		// The include text and the run reference each other.
		inclt.setJobQueueRun(jqr);
		inclt.setTextType('E');

		//move error from com into includetext
		StringBuilder sb = new StringBuilder();
		// A null or empty error list yields a generic message, followed by Com's include-text
		// error.
		if (CollectionUtils.isEmpty(auditErrors))
			inclt.setText("Unspecified error processing audit" + com.getIncludetexterror());
		else {
			// Lines containing "[STACKTRACE]" are dropped. Each kept line ends with the platform
			// line separator, and Com's include-text error follows the last one.
			for (String s : auditErrors)
				if (StringUtils.indexOf(s, "[STACKTRACE]") < 0)
					sb.append(s).append(System.getProperty("line.separator"));
			inclt.setText(sb.toString() + com.getIncludetexterror());
		}

		return jqr;
	}

	/**
	 * Creates at most two texts, type 'T' before 'B', each only when Com's text is non-null and
	 * non-empty; otherwise the list is empty.
	 */
	private List<JobQueueInclText> createTopAndBottomIncludeTexts(Com com) {
		
		List<JobQueueInclText> includeTextList = new ArrayList<JobQueueInclText>();
		if (StringUtils.isNotEmpty(com.getIncludetexttop())) {
			JobQueueInclText topText = new JobQueueInclText();
			topText.setTextType('T');
			topText.setText(com.getIncludetexttop());
			includeTextList.add(topText);
			// log here
			com.getLogger().trace("incl text top created [" + topText.getText() + "]");
		}
		if (StringUtils.isNotEmpty(com.getIncludetextbottom())) {
			JobQueueInclText bottomText = new JobQueueInclText();
			bottomText.setTextType('B');
			bottomText.setText(com.getIncludetextbottom());
			includeTextList.add(bottomText);
			// log here 
			com.getLogger().trace("incl text bottom created [" + bottomText.getText() + "]");

		}
		return includeTextList;
	}

	/**
	 * Based on assumption  degdate is a four or six digit date in format MMYY or MMDDYY 
	 * Graduation date note flag
     * noDegDate=Y -> Blank
     * blank degDate, noDegDate=C -> Blank
     * blank degDate, other noDegDate -> UNKNOWN
	 */
	private String resolveDegreeDate(String degDate, char noDegDate) {
		
		if('Y' == noDegDate) {
			return StringUtils.EMPTY;
		} else {
			if(StringUtils.isBlank(degDate)){
				return ('C'==noDegDate)? StringUtils.EMPTY : "UNKNOWN";
			}else{
				// Numeric values of length 4 give "05/24" from "0524". Other lengths are
				// right-padded with spaces to six, so "052415" gives "05/24/15", "05241" gives
				// "05/24/1 ", and digits past the sixth are dropped. The numeric test trims, but
				// the length and substrings use the untrimmed value. Non-numeric dates are
				// returned unchanged.
				if(StringUtils.isNumeric(degDate.trim())) {
					if(degDate.length()==4) {	
						return new StringBuilder(degDate.substring(0,2)).append("/").append(degDate.substring(2,4)).toString();
					}
					else {
						String newDate = StringUtils.rightPad(degDate,6);
						return new StringBuilder(newDate.substring(0,2)).append("/").append(newDate.substring(2,4)).
								append("/").append(newDate.substring(4,6)).toString();
					}
				}
				else
					return degDate;
			}
		}
	}

	/**
	 * 'T' always gives "W", and 'X' gives "W" only when the program or catalog is forced. Every
	 * other combination gives an empty string.
	 */
	public String resolveWifProgram(char wifDprog,  boolean forceProgram, boolean forceCatalog) {

		if (wifDprog == 'T') {
			return "W";
		} else if (wifDprog == 'X' && (forceProgram || forceCatalog)) {
			return "W";
		} else {
			return StringUtils.EMPTY;
		}
	}
	

	
}
