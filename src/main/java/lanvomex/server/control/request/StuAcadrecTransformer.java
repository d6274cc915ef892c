/*
 * Turns a sysin CRS course record into a StuAcadrec, using the Com given at construction for the
 * rules that decide the course's instcd. transform fills the composite key from the record's
 * instid, the resolved instcd, yt and course, then copies the flags, titles and amounts and logs
 * the result at debug level. Credit and GPA values pass through Float.toString before BigDecimal.
 * That keeps the decimal the float prints, so 3.3 stays 3.3 instead of becoming
 * 3.2999999523162841796875.
 */
package lanvomex.server.control.request;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.sysin.format.SysinCrs;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DarsStringUtils;

/**
 * This class transforms a SysinCrs object into an StuAcadrec object.
 * This transformer needs the Com object so that it can access the
 * related com table rules.
 */
public class StuAcadrecTransformer implements Transformer<StuAcadrec, SysinCrs> {
	/**
	 * Supplies the logger and the COMTABLE values that the helper methods below read; it must not
	 * be null.
	 */
	private Com com;
	
	public StuAcadrecTransformer(Com com) {
		this.com = com;
	}
	
	@Override
	public StuAcadrec transform(SysinCrs sysinCrs) {
		Logger logger = com.getLogger();
		StuAcadrecPK stuAcadrecPK = new StuAcadrecPK();
		stuAcadrecPK.setSourceId(sysinCrs.getInstid());		
		// The key must use the resolved code rather than the raw record value, so courses with a
		// blank instcd can inherit the com table default.
		stuAcadrecPK.setSourceCd(resolveCourseInstcd(sysinCrs));		
		stuAcadrecPK.setCrsYt(sysinCrs.getYt());
		stuAcadrecPK.setCrsNum(sysinCrs.getCourse());
	
		StuAcadrec stuAcadrec = new StuAcadrec();
		stuAcadrec.setComp_id(stuAcadrecPK);
		stuAcadrec.setPflg(sysinCrs.getPflg());
		stuAcadrec.setRcredit(new BigDecimal(Float.toString(sysinCrs.getRcredit())));
		stuAcadrec.setGrade(sysinCrs.getGrade());
		stuAcadrec.setGradeq(sysinCrs.getGradeq());
		stuAcadrec.setCtitle(sysinCrs.getCtitle());
		stuAcadrec.setCondc(sysinCrs.getCondc());
		stuAcadrec.setXcourse(sysinCrs.getXcourse());
		stuAcadrec.setEcredit(new BigDecimal(Float.toString(sysinCrs.getCredit())));
		stuAcadrec.setGpahrs(new BigDecimal(Float.toString(sysinCrs.getGpahrs())));
		stuAcadrec.setGpapts(new BigDecimal(Float.toString(sysinCrs.getGpapts())));
		stuAcadrec.setXpflg(sysinCrs.getXpflg());
		stuAcadrec.setRtitle(sysinCrs.getRtitle());
		stuAcadrec.setCline(sysinCrs.getCline());
		stuAcadrec.setEvalflg(sysinCrs.getEvalflg());
		stuAcadrec.setBacc(sysinCrs.getBacc());
		stuAcadrec.setActc(sysinCrs.getActc());
		stuAcadrec.setAgclc(sysinCrs.getAgclc());
		stuAcadrec.setHonors(sysinCrs.getHonors());
		stuAcadrec.setRepeatf(sysinCrs.getRepeatf());
		stuAcadrec.setIflg1(sysinCrs.getIflag1());
		stuAcadrec.setIflg2(sysinCrs.getIflag2());
		stuAcadrec.setIflg3(sysinCrs.getIflag3());
		stuAcadrec.setIflg4(sysinCrs.getIflag4());
		stuAcadrec.setIflg5(sysinCrs.getIflag5());
		stuAcadrec.setAcourse1(sysinCrs.getAcourse1());
		stuAcadrec.setAcourse2(sysinCrs.getAcourse2());
		stuAcadrec.setAcourse3(sysinCrs.getAcourse3());
		stuAcadrec.setApflg1(sysinCrs.getApflg1());
		stuAcadrec.setApflg2(sysinCrs.getApflg2());
		stuAcadrec.setApflg3(sysinCrs.getApflg3());
		logger.debug(stuAcadrec.toString());
		return stuAcadrec;
	}

	/*
	 * Resolves assignment of any defaulted or inherited instcd values.
	 */
	private String resolveCourseInstcd(SysinCrs sysinCrs) {
		
		// Starts from the record's own instcd and replaces it with the Com's crsinstcd only for
		// candidates. When crsinstcdh is 'Y', every candidate is replaced. Otherwise a candidate
		// is replaced only when it comes from neither the target institution nor the home
		// institution. For example, with home instid "A", crsinstcdh 'N' and usetarget 'N', a
		// course from "B" with a blank instcd gets crsinstcd, while one from "A" keeps its blank
		// instcd.
		String crsInstcd = sysinCrs.getInstcd();
		if (isCrsinstcdCandidate(sysinCrs)) {
			if (com.getCrsinstcdh() == 'Y') {
				crsInstcd = com.getCrsinstcd();				
			} else {
				if (! useTargetApplies(sysinCrs) && ! isHomeCourse(sysinCrs)) {
					crsInstcd = com.getCrsinstcd();
				}
			}
				
		} 
				
		return crsInstcd;		
	}

	/*
	 * True when the input SysinCrs has an instid but a blank instcd
	 * and the COMTABLE rule CRSINSTCD holds a value.
	 */
	boolean isCrsinstcdCandidate(SysinCrs sysinCrs)	{
		return StringUtils.isNotBlank(sysinCrs.getInstid()) 
			&& StringUtils.isBlank(sysinCrs.getInstcd())
			&& StringUtils.isNotBlank(com.getCrsinstcd());		
	}
	
	/*
	 * True when COMTABLE rule USETARGET is 'Y' or 'B' and the course
	 * comes from TINSTID.
	 */
	boolean  useTargetApplies(SysinCrs sysinCrs) {
		// Both 'Y' and 'B' enable the target rule, and the Com's tinstid must be non-blank. The
		// instid comparison ignores trailing spaces, so "ABC  " matches "ABC".
		return (com.getUsetarget() == 'Y' || com.getUsetarget() == 'B') 
			&& StringUtils.isNotBlank(com.getTinstid())
			&& DarsStringUtils.equalsIgnoreTrailingSpaces(com.getTinstid(), sysinCrs.getInstid());
	}
	
	boolean isHomeCourse(SysinCrs sysinCrs) {
		// Compares the Com's own instid with the course instid, ignoring trailing spaces, to treat
		// the course as taken at the home institution.
		return DarsStringUtils.equalsIgnoreTrailingSpaces(com.getInstid(), sysinCrs.getInstid());
			
	}
}
