/*
 * Turns raw text-report lines into JobQueueOut records, one per kept line. transform drops lines
 * that contain links unless the weboption is '2' or '3', then hands each kept line to
 * transformLine. transformLine fills status, number and index fields only when com's weboption is
 * not blank and initflg is 'C', and always fills darout and the two laser values. The laser values
 * come from the line types through TextReportLineTypes, and requirement header lines can override
 * them. The com object is only read, for its options and its logger.
 */
package lanvomex.server.publish.transformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueOut;
import lanvomex.reports.elements.AuditReportReq;
import lanvomex.reports.elements.AuditReportSubreq;
import lanvomex.reports.elements.LineTypeNotFoundException;
import lanvomex.reports.elements.textreport.RawTextLine;
import lanvomex.reports.elements.textreport.TextReportLineTypes;
import lanvomex.server.com.Com;
import lanvomex.server.transform.Transformer;

public class JobQueueOutListTransformer
implements Transformer<List<JobQueueOut>, List<RawTextLine>> {

	private Com com;
	
	public JobQueueOutListTransformer(Com com) {
		this.com = com;
	}
	
	@Override
	public List<JobQueueOut> transform(List<RawTextLine> textLines) {
		List<JobQueueOut> jqoRecords = new ArrayList<JobQueueOut>();
		
		for(RawTextLine line : textLines) {
			
			// Kept lines come out in input order, and an empty input list gives an empty result.
			boolean addLine = true;
			
			//skip lines with links unless weboption is '2' or '3'
			if((com.getWeboption() != '2' && com.getWeboption() != '3') && line.isContainsLinks()) {
				addLine = false;
			}
			
			if(addLine) {
				JobQueueOut out = transformLine(line);
				jqoRecords.add(out);
			}
		}
		
		return jqoRecords;
	}
	
	private JobQueueOut transformLine(RawTextLine line) {
		String[] laserValues = getLaserValues(line);
		// Both conditions must hold. For example, weboption '1' with initflg 'C' fills the fields,
		// while weboption ' ' leaves them null.
		boolean provideExtraInfo = com.getWeboption() != ' ' && com.getInitflg() == 'C';
		
		JobQueueOut jqo = new JobQueueOut();
		if(provideExtraInfo) {
			jqo.setSrstatus(getSubreqStatus(line));
			jqo.setReqstatus(getReqStatus(line));
			jqo.setOptline(getOptLine(line));
			String srnoVal = getSrno(line);
			// getSrno pads to at least two characters and this cuts back to two, so "7" becomes
			// "07" and "123" becomes "12".
			jqo.setSrno(StringUtils.substring(srnoVal, 0, 2));
			jqo.setStabx(getStabx(line));
			jqo.setRtabx(getRtabx(line));
			
		} else {
			jqo.setSrstatus(null);
			jqo.setReqstatus(null);
			jqo.setOptline(null);
			jqo.setSrno(null);
			jqo.setStabx(null);
			// rtabx is "00" rather than null here, the same value getRtabx gives when there is no
			// column-1 requirement.
			jqo.setRtabx("00");
		}
		jqo.setDarout(line.getDarout());
		jqo.setLasera(laserValues[0]);
		jqo.setLaserb(laserValues[1]);
		
		return jqo;
	}
	
	private String getSubreqStatus(RawTextLine line) {
		// The checks run in a fixed order, so a subreq that is both OR and text reports 'O'. Any
		// subreq that matches no check reports 'R'.
		AuditReportSubreq subreq = line.getCol1Subreq();
		if(subreq == null) {
			return "";
		} else if(subreq.isOrSubreq()) {
			return String.valueOf('O');
		} else if(subreq.isTextSubreq()) {
			return String.valueOf('T');
		} else if(subreq.isOptionalSubreq()) {
			return String.valueOf('X');
		} else {
			return String.valueOf('R');
		}
	}
	
	private String getReqStatus(RawTextLine line) {
		// Priority runs O, S, G, T, X, then R, and only the first matching flag decides the
		// result.
		AuditReportReq req = line.getCol1Req();
		if(req == null) {
			return "";
		} else if(req.isOrReqNotFirst()) {
			return String.valueOf('O');
		} else if(req.isSummaryGroupStart()) {
			return String.valueOf('S');
		} else if(req.isInSummaryGroup()) {
			return String.valueOf('G');
		} else if(req.isTextRequirement()) {
			return String.valueOf('T');
		} else if(req.isOptional()) {
			return String.valueOf('X');
		} else {
			return String.valueOf('R');
		}
	}
	
	private String getOptLine(RawTextLine line) {
		//field only meaningful for course list lines
		if(!isCourseListLine(line)) {
			return "";
		} else if(com.getWeboption() == '1' && !line.isContainsLinks()){
			return "";
		} else {
			return line.isContainsLinks() ? String.valueOf('W') : String.valueOf('R');
		}
	}
	
	private boolean isCourseListLine(RawTextLine line) {
		int[] courseLineTypes = {29, 30, 27, 28};
		// The line counts as a course list line only when its type A is one of the four listed
		// types.
		return ArrayUtils.contains(courseLineTypes, line.getLineTypeA());
	}
	
	private String getSrno(RawTextLine line) {
		if(line.getCol1Subreq() == null) {
			return "00";
		} else {
			// leftPad only adds zeros and never truncates, so "3" becomes "03" while "123" stays
			// "123".
			return StringUtils.leftPad(line.getCol1Subreq().getSubreqNumber(), 2, '0');
		}
	}
	
	private String getStabx(RawTextLine line) {
		if(line.getCol1Subreq() == null) {
			return "000";
		} else {
			// The stabx number is padded to three digits, so 5 becomes "005".
			return StringUtils.leftPad(String.valueOf(line.getCol1Subreq().getStabx()), 3, '0');
		}
	}
	
	private String getRtabx(RawTextLine line) {
		//rtabx is requirement number
		if(line.getCol1Req() == null) {
			return "00";
		} else {
			return StringUtils.leftPad(line.getCol1Req().getPlainRtabx().toString(), 2, '0');
		}
	}
	
	private String[] getLaserValues(RawTextLine line) {		
		// A slot stays null if its line type is not found, and laserb also stays null when there
		// is no type B.
		String[] laserValues = {null, null};
		
		try {
			laserValues[0] = String.valueOf(TextReportLineTypes.getLaserLineCharacter(line.getLineTypeA(), com));
		} catch(LineTypeNotFoundException e) {
			com.getLogger().error("Invalid lasera line type found " + line.getLineTypeA() + ".  Setting lasera to null");
		}
		
		if(line.getLineTypeB() != null) {
			try {
				laserValues[1] = String.valueOf(TextReportLineTypes.getLaserLineCharacter(line.getLineTypeB().intValue(), com));
			} catch(LineTypeNotFoundException e) {
				com.getLogger().error("Invalid laserb line type found " + line.getLineTypeB().intValue() + ".  Setting laserb to null");
			}
		}
		
		//requirement header lines take their laser type from the requirement, if set
        if(isReqHeader(line.getLineTypeA()) ) {
        	AuditReportReq req = line.getCol1Req();
        	// The OK or not-OK laser character is chosen by req.isOk(). A blank character means
        	// none is set, so the value from the line type is kept.
        	char line1Type = req.isOk() ? req.getLaserOk1() : req.getLaserNo1();
            if(line1Type != ' ') {
            	laserValues[0] = String.valueOf(line1Type);
            }
        }
        
        //same for the second column
        if(line.getLineTypeB() != null && isReqHeader(line.getLineTypeB())) {
        	AuditReportReq req = line.getCol2Req();
        	char line2Type = req.isOk() ? req.getLaserOk2() : req.getLaserNo2();
            if(line2Type != ' ') {
            	laserValues[1] = String.valueOf(line2Type);
            }
        }
		return laserValues;
	}
	
	private boolean isReqHeader(int lineType) {
		// Type A and type B both go through this check before the requirement's laser characters
		// are used.
		return lineType == 11 || lineType == 12;
	}
	
}
