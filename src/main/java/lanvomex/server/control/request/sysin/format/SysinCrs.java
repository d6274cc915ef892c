package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.CrsListener;
import lanvomex.server.control.request.sysin.listener.CrxListener;

/**
 * Holds one course record assembled from four fixed-width 80-column lines tagged CRS, CR2, CR3 and
 * CR4. The four formats are static, so every instance and every parser that registers them shares
 * the same field layouts.
 */
public class SysinCrs extends AbstractSysinFormat {
	public SysinCrs(LineFormat lineFormat, String[] values) {
		super(lineFormat, values);
	}
	
	/**
	 * These formats must stay declared above the static block, which reads them when it adds
	 * fields.
	 */
	public static final LineFormat crsLineFormat = new LineFormat("CRS");
	public static final LineFormat cr2LineFormat = new LineFormat("CR2");
	public static final LineFormat cr3LineFormat = new LineFormat("CR3");
	public static final LineFormat cr4LineFormat = new LineFormat("CR4");
	public static final FlatFileParser.Condition crsCondition;
	public static final FlatFileParser.Condition cr2Condition;
	public static final FlatFileParser.Condition cr3Condition;
	public static final FlatFileParser.Condition cr4Condition;

	static {
//		line 1 - CRS
		crsLineFormat.defineField(1, "crs", 0, 3, Type.CONSTANT, "CRS");
		// Offsets are start-inclusive and end-exclusive: the three-character CRS tag takes columns
		// 0 to 3, and the fields after it run back to back up to column 80.
		crsLineFormat.defineField(1, "instid", 3, 11, Type.ALFA);
		crsLineFormat.defineField(1, "instcd", 11, 14, Type.ALFA);
		crsLineFormat.defineField(1, "yt", 14, 20, Type.ALFA);
		crsLineFormat.defineField(1, "course", 20, 36, Type.ALFA);
		// Five raw digits with two implied decimals, which setRcredit applies.
		crsLineFormat.defineField(1, "rcredit", 36, 41, Type.NUMERIC);
		crsLineFormat.defineField(1, "grade", 41, 45, Type.ALFA);
		crsLineFormat.defineField(1, "ctitle", 45, 74, Type.ALFA);
		crsLineFormat.defineField(1, "pflg", 74, 75, Type.ALFA);
		crsLineFormat.defineField(1, "iflag1", 75, 78, Type.ALFA);
		crsLineFormat.defineField(1, "evalflg", 78, 79, Type.ALFA);
		crsLineFormat.defineField(1, "evallock", 79, 80, Type.ALFA);
		// The condition is built from the finished format, after its CONSTANT tag field is
		// defined, and is what routes a line to this format.
		crsCondition = new ConstantFoundInLineCondition(crsLineFormat);

		// line 2 - CR2
		cr2LineFormat.defineField(1, "cr2", 0, 3, Type.CONSTANT, "CR2");
		// CR2 fields also run without gaps from column 3 to column 80.
		cr2LineFormat.defineField(1, "condc", 3, 15, Type.ALFA);
		cr2LineFormat.defineField(1, "xcourse", 15, 30, Type.ALFA);
		cr2LineFormat.defineField(1, "xpflg", 30, 31, Type.ALFA);
		cr2LineFormat.defineField(1, "iflag2", 31, 34, Type.ALFA);
		cr2LineFormat.defineField(1, "iflag3", 34, 37, Type.ALFA);
		cr2LineFormat.defineField(1, "iflag4", 37, 40, Type.ALFA);
		cr2LineFormat.defineField(1, "iflag5", 40, 43, Type.ALFA);
		cr2LineFormat.defineField(1, "bacc", 43, 44, Type.ALFA);
		cr2LineFormat.defineField(1, "actc", 44, 45, Type.ALFA);
		cr2LineFormat.defineField(1, "agclc", 45, 47, Type.ALFA); // 2 chars long
		cr2LineFormat.defineField(1, "honors", 47, 48, Type.ALFA);
		cr2LineFormat.defineField(1, "repeatf", 48, 49, Type.ALFA);
		cr2LineFormat.defineField(1, "gradeq", 49, 52, Type.ALFA);
		cr2LineFormat.defineField(1, "evalgrp", 52, 55, Type.ALFA);
		// credit and gpahrs are eight raw digits and gpapts nine; all three carry five implied
		// decimals that their setters apply.
		cr2LineFormat.defineField(1, "credit", 55, 63, Type.NUMERIC);
		cr2LineFormat.defineField(1, "gpahrs", 63, 71, Type.NUMERIC);
		cr2LineFormat.defineField(1, "gpapts", 71, 80, Type.NUMERIC);
		cr2Condition = new ConstantFoundInLineCondition(cr2LineFormat);
		
		// line 3 - CR3
		cr3LineFormat.defineField(1, "cr3", 0, 3, Type.CONSTANT, "CR3");
		// Three alternate course slots of 16 columns each, a 15-character course followed by a
		// 1-character flag. Slot n starts at column 3 + 16 × (n − 1), so slot 3 starts at 35.
		cr3LineFormat.defineField(1, "acourse1", 3, 18, Type.ALFA);
		cr3LineFormat.defineField(1, "apflg1", 18, 19, Type.ALFA);
		cr3LineFormat.defineField(1, "acourse2", 19, 34, Type.ALFA);
		cr3LineFormat.defineField(1, "apflg2", 34, 35, Type.ALFA);
		cr3LineFormat.defineField(1, "acourse3", 35, 50, Type.ALFA);
		cr3LineFormat.defineField(1, "apflg3", 50, 51, Type.ALFA);
		// Pads the line out to column 80.
		cr3LineFormat.defineField(1, "fill", 51, 80, Type.ALFA);
		cr3Condition = new ConstantFoundInLineCondition(cr3LineFormat);
		
		// line 4 - CR4
		cr4LineFormat.defineField(1, "cr4", 0, 3, Type.CONSTANT, "CR4");
		// Same columns 3 to 14 as instid and instcd on the CRS line.
		cr4LineFormat.defineField(1, "rinstid", 3, 11, Type.ALFA);
		cr4LineFormat.defineField(1, "rinstcd", 11, 14, Type.ALFA);
		cr4LineFormat.defineField(1, "rtitle", 14, 43, Type.ALFA);
		cr4LineFormat.defineField(1, "cline", 43, 70, Type.ALFA);
		cr4LineFormat.defineField(1, "fill", 70, 80, Type.ALFA);
		cr4Condition = new ConstantFoundInLineCondition(cr4LineFormat);
		
	}
	
	/**
	 * Registers all four line formats on the parser, with listeners bound to the given Sysin. Each
	 * call builds new listeners, so two parsers never share one.
	 */
	public static void parserDispatchAndDeclare(FlatFileParser parser, Sysin sysin) {
		// One listener instance serves CR2, CR3 and CR4, so any state it keeps carries across
		// those three line types. CRS lines get a separate listener.
		CrxListener crxListener = new CrxListener(sysin);
		parser.addDispatch(crsLineFormat, new CrsListener(sysin));
		parser.declare(crsCondition, crsLineFormat);
		parser.addDispatch(cr2LineFormat, crxListener);
		parser.declare(cr2Condition, cr2LineFormat);
		parser.addDispatch(cr3LineFormat, crxListener);
		parser.declare(cr3Condition, cr3LineFormat);
		parser.addDispatch(cr4LineFormat, crxListener);
		parser.declare(cr4Condition, cr4LineFormat);
	}
	
//	line 1 - CRS
	private String instid;
	private String instcd;
	private String yt;
	private String course;
	/**
	 * No field in the line formats above is named for a sign, so the sign fields change only
	 * through their setters.
	 */
	private String rcredit_sign;
	/**
	 * Holds the scaled value: setRcredit divides its argument by 100, so raw 00300 becomes 3.0.
	 * Passing the getter's result back into the setter divides it again.
	 */
	private float rcredit;
	private String grade;
	private String ctitle;
	private String pflg;
	private String iflag1;
	private String evalflg;
	private String evallock;
	
//	line 2 - CR2
	private String condc;
	private String xcourse;
	private String xpflg;
	private String iflag2;
	private String iflag3;
	private String iflag4;
	private String iflag5;
	private String bacc;
	private String actc;
	private String agclc;
	private String honors;
	private String repeatf;
	private String gradeq;
	private String evalgrp;
	private String credit_sign;
	/**
	 * setCredit and setGpahrs divide by 100000, so raw 00300000 gives 3.0. A get-then-set round
	 * trip shrinks the value 100000-fold.
	 */
	private float credit;
	private String gpahrs_sign;
	private float gpahrs;
	private String gpapts_sign;
	/**
	 * setGpapts also divides by 100000, so nine raw digits 001250000 give 12.5.
	 */
	private float gpapts;
	
//	line 3 - CR3
	private String acourse1;
	private String apflg1;
	private String acourse2;
	private String apflg2;
	private String acourse3;
	private String apflg3;
//	line 4 - CR4
	private String rinstid;
	private String rinstcd;
	private String rtitle;
	private String cline;

//	[getter / setter]
	/**
	 * @return the instid
	 */
	public String getInstid() { return instid; }
	/**
	 * @param instid the instid to set
	 */
	public void setInstid(String instid) { this.instid = instid; }
	/**
	 * @return the instcd
	 */
	public String getInstcd() { return instcd; }
	/**
	 * @param instcd the instcd to set
	 */
	public void setInstcd(String instcd) { this.instcd = instcd; }
	/**
	 * @return the yt
	 */
	public String getYt() { return yt; }
	/**
	 * @param yt the yt to set
	 */
	public void setYt(String yt) { this.yt = yt; }
	/**
	 * @return the course
	 */
	public String getCourse() { return course; }
	/**
	 * @param course the course to set
	 */
	public void setCourse(String course) { this.course = course; }
	/**
	 * @return the rcredit_sign
	 */
	public String getRcredit_sign() { return rcredit_sign; }
	/**
	 * @param rcredit_sign the rcredit_sign to set
	 */
	public void setRcredit_sign(String rcredit_sign) {
		this.rcredit_sign = rcredit_sign;
	}
	/**
	 * @return the rcredit
	 */
	public float getRcredit() { return rcredit; }
	/**
	 * @param rcredit the rcredit to set
	 */
	public void setRcredit(float rcredit) { this.rcredit = rcredit/100f; }
	/**
	 * @return the grade
	 */
	public String getGrade() { return grade; }
	/**
	 * @param grade the grade to set
	 */
	public void setGrade(String grade) { this.grade = grade; }
	/**
	 * @return the ctitle
	 */
	public String getCtitle() { return ctitle; }
	/**
	 * @param ctitle the ctitle to set
	 */
	public void setCtitle(String ctitle) { this.ctitle = ctitle; }
	/**
	 * @return the pflg
	 */
	public String getPflg() { return pflg; }
	/**
	 * @param pflg the pflg to set
	 */
	public void setPflg(String pflg) { this.pflg = pflg; }
	/**
	 * @return the iflag1
	 */
	public String getIflag1() { return iflag1; }
	/**
	 * @param iflag1 the iflag1 to set
	 */
	public void setIflag1(String iflag1) { this.iflag1 = iflag1; }
	/**
	 * @return the evalflg
	 */
	public String getEvalflg() { return evalflg; }
	/**
	 * @param evalflg the evalflg to set
	 */
	public void setEvalflg(String evalflg) { this.evalflg = evalflg; }
	/**
	 * @return the evallock
	 */
	public String getEvallock() { return evallock; }
	/**
	 * @param evallock the evallock to set
	 */
	public void setEvallock(String evallock) { this.evallock = evallock; }
	/**
	 * @return the condc
	 */
	public String getCondc() { return condc; }
	/**
	 * @param condc the condc to set
	 */
	public void setCondc(String condc) { this.condc = condc; }
	/**
	 * @return the xcourse
	 */
	public String getXcourse() { return xcourse; }
	/**
	 * @param xcourse the xcourse to set
	 */
	public void setXcourse(String xcourse) { this.xcourse = xcourse; }
	/**
	 * @return the xpflg
	 */
	public String getXpflg() { return xpflg; }
	/**
	 * @param xpflg the xpflg to set
	 */
	public void setXpflg(String xpflg) { this.xpflg = xpflg; }
	/**
	 * @return the iflag2
	 */
	public String getIflag2() { return iflag2; }
	/**
	 * @param iflag2 the iflag2 to set
	 */
	public void setIflag2(String iflag2) { this.iflag2 = iflag2; }
	/**
	 * @return the iflag3
	 */
	public String getIflag3() { return iflag3; }
	/**
	 * @param iflag3 the iflag3 to set
	 */
	public void setIflag3(String iflag3) { this.iflag3 = iflag3; }
	/**
	 * @return the iflag4
	 */
	public String getIflag4() { return iflag4; }
	/**
	 * @param iflag4 the iflag4 to set
	 */
	public void setIflag4(String iflag4) { this.iflag4 = iflag4; }
	/**
	 * @return the iflag5
	 */
	public String getIflag5() { return iflag5; }
	/**
	 * @param iflag5 the iflag5 to set
	 */
	public void setIflag5(String iflag5) { this.iflag5 = iflag5; }
	/**
	 * @return the bacc
	 */
	public String getBacc() { return bacc; }
	/**
	 * @param bacc the bacc to set
	 */
	public void setBacc(String bacc) { this.bacc = bacc; }
	/**
	 * @return the actc
	 */
	public String getActc() { return actc; }
	/**
	 * @param actc the actc to set
	 */
	public void setActc(String actc) { this.actc = actc; }
	/**
	 * @return the agclc
	 */
	public String getAgclc() { return agclc; }
	/**
	 * @param agclc the agclc to set
	 */
	public void setAgclc(String agclc) { this.agclc = agclc; }
	/**
	 * @return the honors
	 */
	public String getHonors() { return honors; }
	/**
	 * @param honors the honors to set
	 */
	public void setHonors(String honors) { this.honors = honors; }
	/**
	 * @return the repeatf
	 */
	public String getRepeatf() { return repeatf; }
	/**
	 * @param repeatf the repeatf to set
	 */
	public void setRepeatf(String repeatf) { this.repeatf = repeatf; }
	/**
	 * @return the gradeq
	 */
	public String getGradeq() { return gradeq; }
	/**
	 * @param gradeq the gradeq to set
	 */
	public void setGradeq(String gradeq) { this.gradeq = gradeq; }
	/**
	 * @return the evalgrp
	 */
	public String getEvalgrp() { return evalgrp; }
	/**
	 * @param evalgrp the evalgrp to set
	 */
	public void setEvalgrp(String evalgrp) { this.evalgrp = evalgrp; }
	/**
	 * @return the credit_sign
	 */
	public String getCredit_sign() { return credit_sign; }
	/**
	 * @param credit_sign the credit_sign to set
	 */
	public void setCredit_sign(String credit_sign) {
		this.credit_sign = credit_sign;
	}
	/**
	 * @return the credit
	 */
	public float getCredit() { return credit; }
	/**
	 * @param credit the credit to set
	 */
	public void setCredit(float credit) { this.credit = credit /100000f; }
	/**
	 * @return the gpahrs_sign
	 */
	public String getGpahrs_sign() { return gpahrs_sign; }
	/**
	 * @param gpahrs_sign the gpahrs_sign to set
	 */
	public void setGpahrs_sign(String gpahrs_sign) {
		this.gpahrs_sign = gpahrs_sign;
	}
	/**
	 * @return the gpahrs
	 */
	public float getGpahrs() { return gpahrs; }
	/**
	 * @param gpahrs the gpahrs to set
	 */
	public void setGpahrs(float gpahrs) { this.gpahrs = gpahrs /100000f; }
	/**
	 * @return the gpapts_sign
	 */
	public String getGpapts_sign() { return gpapts_sign; }
	/**
	 * @param gpapts_sign the gpapts_sign to set
	 */
	public void setGpapts_sign(String gpapts_sign) {
		this.gpapts_sign = gpapts_sign;
	}
	/**
	 * @return the gpapts
	 */
	public float getGpapts() { return gpapts; }
	/**
	 * @param gpapts the gpapts to set
	 */
	public void setGpapts(float gpapts) { this.gpapts = gpapts /100000f; }
	
	
	
	/**
	 * @return the acourse1
	 */
	public String getAcourse1() { return acourse1; }
	/**
	 * @param acourse1 the acourse1 to set
	 */
	public void setAcourse1(String acourse1) { this.acourse1 = acourse1; }
	/**
	 * @return the apflg1
	 */
	public String getApflg1() { return apflg1; }
	/**
	 * @param apflg1 the apflg1 to set
	 */
	public void setApflg1(String apflg1) { this.apflg1 = apflg1; }
	/**
	 * @return the acourse2
	 */
	public String getAcourse2() { return acourse2; }
	/**
	 * @param acourse2 the acourse2 to set
	 */
	public void setAcourse2(String acourse2) { this.acourse2 = acourse2; }
	/**
	 * @return the apflg2
	 */
	public String getApflg2() { return apflg2; }
	/**
	 * @param apflg2 the apflg2 to set
	 */
	public void setApflg2(String apflg2) { this.apflg2 = apflg2; }
	/**
	 * @return the acourse3
	 */
	public String getAcourse3() { return acourse3; }
	/**
	 * @param acourse3 the acourse3 to set
	 */
	public void setAcourse3(String acourse3) { this.acourse3 = acourse3; }
	/**
	 * @return the apflg3
	 */
	public String getApflg3() { return apflg3; }
	/**
	 * @param apflg3 the apflg3 to set
	 */
	public void setApflg3(String apflg3) { this.apflg3 = apflg3; }
	/**
	 * @return the rinstid
	 */
	public String getRinstid() { return rinstid; }
	/**
	 * @param rinstid the rinstid to set
	 */
	public void setRinstid(String rinstid) { this.rinstid = rinstid; }
	/**
	 * @return the rinstcd
	 */
	public String getRinstcd() { return rinstcd; }
	/**
	 * @param rinstcd the rinstcd to set
	 */
	public void setRinstcd(String rinstcd) { this.rinstcd = rinstcd; }
	/**
	 * @return the rtitle
	 */
	public String getRtitle() { return rtitle; }
	/**
	 * @param rtitle the rtitle to set
	 */
	public void setRtitle(String rtitle) { this.rtitle = rtitle; }
	/**
	 * @return the cline
	 */
	public String getCline() { return cline; }
	/**
	 * @param cline the cline to set
	 */
	public void setCline(String cline) { this.cline = cline; }
}
