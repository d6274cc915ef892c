/*
 * Converts one stored requirement record (a ReqMain with its composite key, text lines and XY
 * rows) into a Requirement. Each value is taken from the record or from the shared Com settings.
 * Single-letter fields are cut to their first character only when not blank. Some steps write back
 * into Com (refvflg, assignc2, rptexc1sr), so one record's contents can change shared state seen
 * by records transformed after it. The record's XY rows are handed last to a class-wide limit
 * transformer that fills the XY line table.
 */
package lanvomex.server.rules.requirement;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.requirement.ReqText;
import lanvomex.server.com.Com;
import lanvomex.server.rules.limit.ReqXYLimitTransformer;
import lanvomex.server.rules.limit.XYLimitTransformer;
import lanvomex.server.student.Student;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

public class RequirementTransformer implements  Transformer<Requirement,ReqMain> {
	
	/**
	 * Static, so one ReqXYLimitTransformer instance serves every RequirementTransformer.
	 */
	static XYLimitTransformer xyLimitTransformer = new ReqXYLimitTransformer();
   
	Com com;
	Student student;
    private XYLineTable xyLineTable;
    
	/**
	 * Com supplies the logger, global flags and the condition table used to build condition code
	 * sets; xyLineTable is filled by the XY limit step at the end of each transform.
	 */
	public RequirementTransformer(Com com, XYLineTable xyLineTable, Student student) {
		this.com = com;
		this.student = student;
		this.xyLineTable = xyLineTable;
	}

	/*
	 * @see lanvomex.server.transform.Transformer#transform(java.lang.Object)
	 */
	@Override
	public Requirement transform (ReqMain reqMain) {
		// Delegates with a fresh Requirement, so any field not set below keeps that object's
		// default.
		return transform(reqMain, new Requirement());
	}
	 
	/**
	 * Fills req in place and returns the same object; reqMain and its key must be non-null, since
	 * the logging line dereferences getComp_id() before any other step.
	 */
	public Requirement transform(ReqMain reqMain, Requirement req) {
		
		com.getReqLogger().trace("Transform reqMain :" + reqMain.getComp_id().getRname());
		ReqMainPK reqPk = reqMain.getComp_id();

		// Keys
		req.setInstidq(reqPk.getInstidq());
		req.setInstid(reqPk.getInstid());
		req.setInstcd(reqPk.getInstcd());
		 
		req.setReqName(reqPk.getRname());
		req.setFirstYT(reqPk.getRqfyt());
		com.getReqLogger().trace("instidq ["+reqPk.getInstidq()+"] instid ["+reqPk.getInstid()+"] instcd ["+reqPk.getInstcd()+"]");
		req.setLastYT(reqMain.getLyt());
		// defaultString turns a null pseudo name into an empty string.
		req.setPseudoName(StringUtils.defaultString(reqMain.getPsname()));
		req.setLabel(StringUtils.defaultIfEmpty(reqMain.getLabel(),""));
		req.setAuthCode1(reqMain.getAuthCode1());
		req.setAuthCode2(reqMain.getAuthCode2());
		req.setGpaName(reqMain.getGpaname());
		// A blank rqtype leaves req's type as it was, and the 'T' check below then uses that
		// value.
		if (StringUtils.isNotBlank(reqMain.getRqtype())) {
			req.setType(reqMain.getRqtype().charAt(0));
		}
	
		// Type 'T' requirements skip assignment, laser, count, hours, GPA and reference fields;
		// titles, texts, condition codes and listing flags are still applied.
		if (req.getType() != 'T') {
			if(StringUtils.isNotBlank(reqMain.getAssignc())){
			   req.setAssignc(reqMain.getAssignc().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getAssignc2())){
			   req.setAssignc2(reqMain.getAssignc2().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getRactl())){
			   req.setRactl(reqMain.getRactl().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getLokovr1())){    // laser letter overrides
			   req.setLaserOk1(reqMain.getLokovr1().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getLnoovr1())){
			   req.setLaserNo1(reqMain.getLnoovr1().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getLokovr2())){
			   req.setLaserOk2(reqMain.getLokovr2().charAt(0));
			}
			if(StringUtils.isNotBlank(reqMain.getLnoovr2())){
			   req.setLaserNo2(reqMain.getLnoovr2().charAt(0));
			}
			if(StringUtils.equalsIgnoreCase(reqMain.getVarr(),"V")){ // variable arrears status
			  req.setVarr(true);
			}
			req.setRqdSubReqs(reqMain.getReqsrq());
			req.setUseCount(reqMain.getUsect());
			req.setRqdCount(reqMain.getReqct());
			req.setRqdHours(reqMain.getReqhrs());
			req.setRqdGpa(reqMain.getReqgpa());
			// Unless the global GPA test flag is 'Y', the got GPA is preset to the
			// DecimalUtils.BD9_999 constant.
			if (com.getGpatest() != 'Y'){
				req.setGotGpa(DecimalUtils.BD9_999);
			}


			/*
			 * Requirement Reference
			 */
			if (StringUtils.isNotBlank(reqMain.getRefcycle()) && com.getRefvflg() != 'X') {
				// Refdir "T" (exact) with RefFld "B" (either case) aborts the whole transform with
				// the requirement key in the message.
				if (StringUtils.equals(reqMain.getRefdir(), "T") && StringUtils.equalsIgnoreCase(reqMain.getReffld(), "B")) {
					throw new IllegalStateException("BQ43S: Refdir = T and RefFld = B invalid combination in " + req.keyToString());
				}
				
				// The flag lives in shared Com and stays 'Y', so later records still pass the !=
				// 'X' check.
				com.setRefvflg('Y');
				
				req.setRefCycle(reqMain.getRefcycle().charAt(0));
				if (StringUtils.isNotBlank(reqMain.getRefdir())) {
					req.setRefDir(reqMain.getRefdir().charAt(0));
				}
				if (StringUtils.isNotBlank(reqMain.getReffld())) {
					req.setRefField(reqMain.getReffld().charAt(0));
				}
				if (StringUtils.isNotBlank(reqMain.getRefsub())) {
					req.setRefSubField(reqMain.getRefsub().charAt(0));
				}
				if(StringUtils.isNotBlank(reqMain.getRefval())){
				  // parseInt throws NumberFormatException on non-numeric text; a value such as "
				  // 5" passes the blank test but fails parsing, while "12" gives 12.
				  req.setRefVal(Integer.parseInt(reqMain.getRefval()));
				}
			}
		}
		req.setMaxHours(reqMain.getMaxhrs());
		// The first title is always added, as an empty string when null; the second only when
		// non-blank.
		req.addTitle(StringUtils.defaultString(reqMain.getRtitle1()));
		if (StringUtils.isNotBlank(reqMain.getRtitle2())) {
			req.addTitle(reqMain.getRtitle2());
		}

		if (reqMain.getReqTexts() != null) {
			for (ReqText reqText : reqMain.getReqTexts()) {
				if (reqText == null) {
					continue;
				}
				// Only the first character of the text type selects the case, so an empty type
				// string throws here.
				switch (reqText.getRtextType().charAt(0)) {
				case 'H':
					req.addHeader(StringUtils.defaultIfEmpty(reqText.getText(),""));
					break;
				case 'N':
					com.getReqLogger().debug("Note line skipped.  Text type '"+reqText.getRtextType()+"' found in "+req.keyToString());
					break;
				case 'Q':
					// Question titles are cut to at most 58 characters; shorter text, for example
					// 20 characters, is kept whole.
					req.addTitle(StringUtils.substring(StringUtils.defaultIfEmpty(reqText.getText(),""),0,58));
					break;
				case 'I':
					req.addHeaderOk(StringUtils.defaultIfEmpty(reqText.getText(),""));
					break;
				case 'S':
					req.addTitleOk(StringUtils.substring(StringUtils.defaultIfEmpty(reqText.getText(),""),0,58));
					break;
				default:
					com.getReqLogger().warn("Invalid Requirement Text type '"+reqText.getRtextType()+"' found in "+req.keyToString());
				}
			}
		}
		// Both halves are joined with nulls as empty, e.g. ac1 "AB" and ac2 null give the set
		// built from "AB".
		req.setAc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString(reqMain.getAc1()) + StringUtils.defaultString(reqMain.getAc2())));
		req.setRc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString(reqMain.getRc1()) + StringUtils.defaultString(reqMain.getRc2())));

		if (StringUtils.isNotBlank(reqMain.getRconda())) {
			req.setRconda(reqMain.getRconda().charAt(0));
			req.setRcondASet(new ConditionCodeSet(com.getCondtb(), String.valueOf(req.getRconda())));
		}
		if (StringUtils.isNotBlank(reqMain.getRcondr())) {
			req.setRcondr(reqMain.getRcondr().charAt(0));
			// Unlike rconda, the set is built from the whole rcondr string, while the char field
			// keeps only its first letter.
			req.setRcondRSet(new ConditionCodeSet(com.getCondtb(), String.valueOf(reqMain.getRcondr())));
		}

		// assign label feature
		if(StringUtils.isNotBlank(reqMain.getAssignc2())){
		  // Set outside the type check, so any record with assignc2, type 'T' included, marks the
		  // shared Com value.
		  com.setAssignc2('2');
		}
		// reuse feature
		if(StringUtils.isNotBlank(reqMain.getReuse())){
		  req.setReuseVal(reqMain.getReuse().charAt(0));
		  // Only 'R' or 'Y' enable reuse; any other letter is just kept in reuseVal.
		  if(req.getReuseVal() == 'R' || req.getReuseVal() == 'Y'){
			req.setReuse(true);  	
  		  }
		}

	


		/*
		 * list all special override
		 */
		if (com.getListall() != 'L') {
			if (req.getType() == 'T') {
				req.setNoCompl(true);
				req.setHideGotCount(true);
				req.setHideGotGpa(true);
				req.setHideGotHours(true);
				req.setHideGotSubReq(true);
				req.setHideReqCourse(true);
				req.setHideRqdCount(true);
				req.setHideRqdGpa(true);
				req.setHideRqdHours(true);
				req.setHideRqdSubReq(true);
			} else {
				if (StringUtils.isNotBlank(reqMain.getReqsrqf())) {
					// contains tests whether the flag is a substring of "RX", so "R" hides the
					// required value, "E" the got value, and "X" matches both and hides both.
					if (StringUtils.contains("RX", reqMain.getReqsrqf())) {
						req.setHideRqdSubReq(true);
					}
					if (StringUtils.contains("EX", reqMain.getReqsrqf())) {
						req.setHideGotSubReq(true);
					}
				}
				if (StringUtils.isNotBlank(reqMain.getReqctf())) {
					if (StringUtils.contains("RX", reqMain.getReqctf())) {
						req.setHideRqdCount(true);
					}
					if (StringUtils.contains("EX", reqMain.getReqctf())) {
						req.setHideGotCount(true);
					}
				}
				if (StringUtils.isNotBlank(reqMain.getReqhrsf())) {
					if (StringUtils.contains("RX", reqMain.getReqhrsf())) {
						req.setHideRqdHours(true);
					}
					if (StringUtils.contains("EX", reqMain.getReqhrsf())) {
						req.setHideGotHours(true);
					}
				}
				if (StringUtils.isNotBlank(reqMain.getReqgpaf())) {
					if (StringUtils.contains("RX", reqMain.getReqgpaf())) {
						req.setHideRqdGpa(true);
					}
					// "A", "E", "X" or a substring like "EX" hide the got GPA.
					if (StringUtils.contains("AEX", reqMain.getReqgpaf())) {
						req.setHideGotGpa(true);
					}
					// display gpa points instead of the got gpa
					if(StringUtils.contains("PS", reqMain.getReqgpaf())){
					   req.setShowGpaPoints(true);
					   req.setHideGotGpa(true);
					  
					}
					
					if (StringUtils.equals("S", reqMain.getReqgpaf())) {
						req.setHideRqdGpa(true);
					}

					// allow gpaia
					if (StringUtils.equals("A", reqMain.getReqgpaf())) {
						req.setAllowGpaIA(true);
					}
				}
			}
		}else{
			req.setShowGpaPoints(true);  // list all always shows gpa points
		}

		// Listing defaults to on; among the nolist codes below only 'S' turns it off.
		req.setList(true);

		// The first letters of the flags are stored regardless of type or list-all mode.
		if (StringUtils.isNotBlank(reqMain.getReqsrqf())) {
			req.setReqsrqf(reqMain.getReqsrqf().charAt(0));
		}
		if (StringUtils.isNotBlank(reqMain.getReqhrsf())) {
			req.setReqhrsf(reqMain.getReqhrsf().charAt(0));
		}
		if (StringUtils.isNotBlank(reqMain.getReqctf())) {
			req.setReqcntf(reqMain.getReqctf().charAt(0));
		}
		if (StringUtils.isNotBlank(reqMain.getReqgpaf())) {
			req.setReqgpaf(reqMain.getReqgpaf().charAt(0));
			// allow gpaia
			if (reqMain.getReqgpaf().charAt(0) == 'A') {
				req.setAllowGpaIA(true);
			}
		}

		if (StringUtils.isNotBlank(reqMain.getNolist())) {
			req.setNolistVal(reqMain.getNolist().charAt(0));
			// Letters not matched below are only recorded in nolistVal.
			switch (req.getNolistVal()) {
			case 'C':
			      req.setListOk(true);
			      break;
			case 'F':
			      req.setNoListF(true);
			      break;
			case 'G':
			      req.setListOk(true);
			      req.setNoListF(true);
			      break;
			case 'H':
				req.setHide(true);
				break;
			case 'I':
				req.setHide(true);
				req.setNoIHide(true);
				break;
			case 'M':
				req.setHide(true);
				req.setNoMHide(true);
				break;
			case 'N':
				req.setNolist(true);
				break;
			case 'S':
				// nolist = S turns the list flag off
				req.setList(false);
				break;
			case 'Q':
				req.setHideReqCourse(true);
				break;
			case 'V':
				req.setNoListAfterSubreMet(true);
				break;
			case 'X':
				req.setNolist(true);
				req.setHideReqCourse(true);
				break;
			case 'Z':
				// Even 'Z' hides nothing in list-all mode.
				if (com.getListall() != 'L') {
					req.setHideRqdSubReq(true);
					req.setHideRqdHours(true);
					req.setHideRqdGpa(true);
				}
				break;

			default:
				break;
			}
		}

		if (StringUtils.isNotBlank(reqMain.getNocompl())) {
			// '-', 'T' and 'I' all set noCompl; 'T' and 'I' add the select report or select hide
			// behaviour.
			switch (reqMain.getNocompl().charAt(0)) {
			   case 'H':                                       // Hide select information
        	     req.setSelectHide(true);
			   	 break;
			   case 'S':                                       // Selective report
			   	 req.setSelectReport(true);
			   	 break;
			   case '-':
				 req.setNoCompl(true);
				 break;  
			   case 'T':
				 req.setNoCompl(true);
        	     req.setSelectReport(true);
			   	 break;
			   case 'I':
				 req.setNoCompl(true);
        	     req.setSelectHide(true);
			   	 break;		   	 
			   default:
			   	break;
			}
		}
		

		// With the global flag 'Y', IP courses list unless the record says "N"; with it blank,
		// only when the record says "Y"; any other global value leaves ipList unchanged.
		if (com.getListipflg() == 'Y') {
			if (!StringUtils.equalsIgnoreCase(reqMain.getIplist(),"N")) {
				req.setIpList(true);
			}
		} else if (com.getListipflg() == ' ') {
			if (StringUtils.equalsIgnoreCase(reqMain.getIplist(),"Y")) {
				req.setIpList(true);
			}
		}

		/*
		 * L (list all) overrides the listing and nocompl settings
		 */
		if (com.getListall() == 'L') {
			req.setList(true);
			req.setNolist(false);
			req.setHideReqCourse(false);
			req.setNoListAfterSubreMet(false);
			req.setHide(false);
			req.setNoIHide(false);
			req.setNoMHide(false);
			req.setNoCompl(false);
			req.setNoListF(false);
			req.setListOk(false);
			// Clears the shared Com value to a blank for all later processing.
			com.setRptexc1sr(' ');
		}

		// transform values to be used in examine
		// for later processing
		xyLimitTransformer.transform(reqMain.getReqXysAsList(), com,  xyLineTable);
		return req;
	}

}
