/*
 * Wraps a student course record for the transfer evaluation, keeping working copies of its
 * credits, grades, institution codes and condition codes while rules are matched against it. The
 * public StudentCourse constructor copies the record's values, replacing null credits with zero,
 * and spreads its condition codes into blank slots. Setters for earned credit, GPA hours, GPA
 * points, gradeq and title also write through to the wrapped StudentCourse when one is attached. A
 * lazily created set of matched rules stops the same rule from matching twice.
 * exportToStudentCourse builds a fresh StudentCourse from the current values and then clears the
 * source Mref, scale results and matched rules.
 */
package lanvomex.server.ta.course;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.style.ToStringCreator;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.course.StudentCourseInterface;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;
import lanvomex.server.ta.util.ScaleResults;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Extension of a Course that deals specifically with the transfer engine
 */
public class TransferCourse extends SimpleCourse implements StudentCourseInterface {
	private StudentCourse studentCourse;
	/**
	 * The initializer gives an empty list with capacity 6. initConds replaces it with six blank
	 * entries. Temp instances from getTempInstance keep this empty list, and their uconds and
	 * condc stay null.
	 */
	private List<String> tconds = new ArrayList<String>(6);
	private List<String> uconds;
	private List<String> condc;
	private char xsort;
	/**
	 * Filled in only through setSubstituteCourse. The substitute boolean is a separate flag set on
	 * its own.
	 */
	private TransferCourse substituteCourse = null;
	private boolean checkRuleAgain;
	/**
	 * Fallback pattern for adjustCourseValues when no Mref is passed. Cleared by
	 * exportToStudentCourse.
	 */
	private Mref sourceMref;
	private CatalogYearTerm yearTerm;
	private String section;
	private BigDecimal registeredCredit;
	private String grade;
	private String minstid;
	private String minstcd;
	private String cLine;
	private String instid;
	private String instcd;
	private BigDecimal earnedCredit;
	private BigDecimal gpaHours;
	private BigDecimal gpaPoints;
	private String linkno ;
	private String evalflg ;
	private String bacc ;
	private String actc;
	private String agclc ;
	private String honors ;
	private String repeatf ;
	// transfer flags and marks
	private BitSet padbit ;
	/**
	 * Held for callers only. Nothing in this class reads it.
	 */
	private boolean multt ;  

	private char pflg; 
	private boolean art ;
	private String xpflg ;
	private String  dpmask;
	private String rptInstid ;
	private String  ugrade ;
	private String xCourse = "" ;
	private List<String> iflg ;
	private String gradeq ;
	private ScaleResults scaleResults = null ;
	// Evaluation flags ********************************************
	private boolean evaluate;
	private boolean nocvt;
	private boolean cvtck;
	private boolean noct;
	private boolean condnoct;
	private boolean hideIflgs;



	/**
	 * @return the condnoct
	 */
	public boolean isConditionallyNoCount() {
		return condnoct;
	}

	private boolean hideAcourse1;
	private boolean hideAcourse2;
	private boolean hideAcourse3;
	private boolean newcrse;
	private String tastatus;
	private char evallock ;
	private String evalgrp ;
	private String referenceInstid ;
	private String referenceInstcd ;
	private String  referenceTitle ;
	private List<SimpleCourse> altCourse ;
	/**
	 * Null until the first addRuleMatch, and set back to null by exportToStudentCourse.
	 * allowedToMatchRule treats null and empty the same way.
	 */
	private Set<TaRule> alreaydMatchedRules ;
	private boolean substitute;
	private String rtext ;
	private BigDecimal tcredit ;
	private boolean ctitleblk;
	private boolean resetTitle = false ;
	private String referenceCourse ;
	private String instidq;
	private String seq ;
	private String tainstcd ;
	private String tainstid ;
	private TaSourceCourse matchedSource;
	private String trlookupTitle ;
	private boolean loadedByStandardInst = false;
	/**
	 * A flag stored for callers; it plays no part in any computation here.
	 */
	private boolean zeroAddct = false;
	/**
	 * Snapshot of noct taken by saveNoCtStatus and restored by resetNoCtStatus. It is false until
	 * saveNoCtStatus is first called.
	 */
	private boolean saveNoCt = false;

	/**
	 * creates an empty transfer course with blank condition lists
	 * 
	 * @param com
	 */
	public TransferCourse(Com com){
		// Only the Com is set. Credits, grade, year-term and studentCourse stay null, so
		// write-through setters update only this object until setStudentCourse is called.
		super(com);
		scaleResults = null;
		this.substitute = false;
		initConds();
	}

	/**
	 * creates a temporary transfer course from a student course
	 * 
	 * @param com
	 * @return TransferCourse
	 */
	public static TransferCourse getTempInstance(StudentCourse course, Com com) {
		TransferCourse tempc = new TransferCourse(course, com );
		return tempc;
	}

	/**
	 * private constructor used for creating temp instances; only the course id, pseudo flag
	 * and title are taken from the student course.
	 * 
	 * @param course
	 * @param com
	 */
	private TransferCourse(StudentCourse course,Com com){
		// Only the superclass fields are filled. studentCourse stays null, so the write-through
		// setters never reach the source course. Without initConds, uconds and condc are null, and
		// setCondcAt and setUcondsAt quietly do nothing.
		super(course.getCourseID(),course.isPseudo(),course.getTitle(),course.getCom());
	}
	/**
	 * @param condnoct the condnoct to set
	 */
	public void setConditionallyNoCount(boolean condnoct) {
		this.condnoct = condnoct;
	}

	/**
	 * core TA Course constructor, copies the values of the given student course
	 * 
	 * @param course
	 */
	public TransferCourse(StudentCourse course){
		// The superclass gets the course's ID, pseudo flag, title and Com, and the evaluation
		// flags are cleared.
		super(course.getCourseID(),course.isPseudo(),course.getTitle(),course.getCom());
		this.substitute = false;
		this.setEvaluate(false);
		this.setCvtck(false);
		this.setNocvt(false);
		this.setDoesNotCount(false);
		this.setConditionallyNoCount(false);

		// Assigned before the setters below run. As a result, setEarnedCredit, setGpaHours,
		// setGpaPoints and setGradeq write their values back into the same StudentCourse,
		// including any zero that replaced a null.
		this.studentCourse = course;
		this.setYearTerm(course.getYearTerm()); 
		setSection(course.getSection());
		this.setRegisteredCredit(notNull(course.getRegisteredCredit()));
		this.setGrade(course.getGrade());
		this.setRtext(course.getReferenceText());
		this.setCLine(course.getCLine());
		this.setInstcd(course.getInstcd());
		this.setInstid(course.getInstid());
		this.setEarnedCredit(notNull(course.getEarnedCredit()));
		this.setGpaHours(notNull(course.getGpaHours()));
		this.setGpaPoints(notNull(course.getGpaPoints()));
		this.setLinkno(course.getLinkno());
		this.setEvalflg(course.getEvalflg());
		this.setBacc(course.getBacc());
		this.setActc(course.getActc());
		this.setAgclc(course.getAgclc());
		this.setHonors(course.getHonors());
		this.setRepeatf(course.getRepeatf());
		this.setIflg(course.getIflg());
		this.setGradeq(course.getGradeq());
		// The debug text is built only when debug is enabled. A failure while building it is
		// printed and does not stop construction.
		if(course.getCom().getLogger().isDebugEnabled()){
			try{
				course.getCom().getLogger().debug("TA Course Initialized: "+this.toSimpleString());
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		scaleResults = null;
		// Must run before the condition-code loop, because that loop needs the twelve blank condc
		// slots.
		initConds();
		String cctoset = course.getConds().toUnmarkedString();
		int ccsl = cctoset.length();
		// Each code character fills the first blank condc slot in order. For example, "AB" gives
		// condc[0]="A" and condc[1]="B". After twelve codes no blank slot is left, so further
		// characters are dropped. A space character counts as blank, so the next code overwrites
		// it.
		for(int i=0;i<ccsl;i++){  // each condition code goes into the next blank condc slot
			int condcl = condc.size();
			for(int j = 0; j< condcl; j++){
				if(StringUtils.isBlank(condc.get(j))){
					condc.set(j,String.valueOf(cctoset.charAt(i)));
					break;
				}
			}
		}
	}

	/**
	 * Creates the list on first use. Duplicates are kept.
	 */
	public void addAltCourse(SimpleCourse sc){
		if(altCourse==null){
			altCourse = new ArrayList<SimpleCourse>();
		}
		altCourse.add(sc);
	}

	/**
	 * Creates the list on first use, or after setIflg(null), then appends.
	 */
	public void addIflg(String val){
		if(this.iflg==null){ this.iflg = new ArrayList<String>();}
		this.iflg.add(val); 
	}

	/**
	 * The HashSet collapses repeats of a rule, using TaRule's equals and hashCode.
	 */
	public void addRuleMatch(TaRule rule){
		if(alreaydMatchedRules==null){
			alreaydMatchedRules= new HashSet<TaRule>();
		}
		alreaydMatchedRules.add(rule);
	}

	/**
	 * resets courseID based on the given Mref, or on the source Mref when none is given
	 * 
	 * @param useMref
	 */
	public void adjustCourseValues(Mref useMref){
		// The Mref start positions are 1-based and are shifted by one to 0-based indexes. With an
		// explicit Mref the ID comes from the wrapped studentCourse, which must be non-null. With
		// only sourceMref, the current ID is parsed again. With neither, nothing changes. In both
		// calls the last pair repeats the department start and the course end.
		if(useMref != null){
			super.setCourseID(
					studentCourse.getCourseID(),
					useMref.getDeptbgn().intValue() - 1, 
					useMref.getDeptend(),
					useMref.getCrsbgn().intValue() - 1, 
					useMref.getCrsend(),
					useMref.getDeptbgn().intValue() - 1, 
					useMref.getCrsend()
					);
		} else if(sourceMref != null){
			super.setCourseID(
					this.getCourseID(),
					sourceMref.getDeptbgn().intValue() - 1, 
					sourceMref.getDeptend(),
					sourceMref.getCrsbgn().intValue() - 1, 
					sourceMref.getCrsend(),
					sourceMref.getDeptbgn().intValue() - 1, 
					sourceMref.getCrsend()
					);			
		}
	}

	/**
	 * For "Y", and for "V" unless addcr is "I", GPA hours become the registered credit and points
	 * become hours times gpapt. For example, 3 credits and gpapt 4.0 give 3 hours and 12.0 points.
	 * "N" zeroes both, and any other code leaves them unchanged. gpacal must be non-null.
	 */
	public void adjustGpaByGpaCal(MrefSeg seg){
		if(seg.getGpacal().equals("Y")){
			this.setGpaHours(this.getRegisteredCredit());
			this.setGpaPoints(this.getGpaHours().multiply(seg.getGpapt()));
		} else if(seg.getGpacal().equals("V") && !seg.getAddcr().equals("I")){
			this.setGpaHours(this.getRegisteredCredit());
			this.setGpaPoints(this.getGpaHours().multiply(seg.getGpapt()));
		} else if(seg.getGpacal().equals("N")){
			this.setGpaHours(BigDecimal.ZERO);
			this.setGpaPoints(BigDecimal.ZERO);
		}
	}

	public boolean allowedToMatchRule(TaRule rule){
		if(alreaydMatchedRules==null || alreaydMatchedRules.isEmpty()){
			return true;
		}
		// Matching is refused only when this exact rule was recorded by addRuleMatch since the
		// last export.
		if(alreaydMatchedRules.contains(rule)){
			return false;
		}
		return true;
	}

	/**
	 * The course itself serves as the match values, with no separate copy made.
	 */
	public SimpleCourse determineMatchValues(){
		return this;
	}


	/**
	 * Checks a condition string for a speede value (B, C, H, R or ';').
	 * If the speede value exists it is set on the matching variable in the course.
	 * @param conds
	 * @return true when a speede value was found and set
	 */

	public boolean doesExistSpeedeValueInConds(String conds){
		// Needs at least two characters. A code is recognised when the second character is ':' or
		// the first is ';'. "B:X" sets bacc to "X" and ";AB" sets agclc to "AB". For B, C, H and R
		// the value is the third character, or "" when the string has only two. Any other leading
		// character returns false and sets nothing.
		if(conds.length() < 2){
			return false;
		}
		char first = conds.charAt(0);
		char middle = conds.charAt(1);
		String end2 = StringUtils.substring(conds, 1, 3);
		String third = StringUtils.substring(conds, 2, 3);
		if(middle== ':' || first == ';' ){
			switch(first){
			case 'B':
				setBacc(third); break;

			case 'C':
				setActc(third); break;
			case ';':
				setAgclc(end2);  ;break;
			case 'H':
				setHonors(third); break;
			case 'R':
				setRepeatf(third); break;
			default: return false;
			}
		}else{   
			return false;
		}
		return true;
	}

	public boolean doesNotCount() {
		return this.noct ;
	}

	/**
	 * Builds multi-line diagnostic text. The credit values and condition lists are non-null after
	 * the StudentCourse constructor; yearTerm must also be set. Instruction flags are appended
	 * only when the list is non-empty.
	 */
	public String dump(){
		StringBuffer sb = new StringBuffer();
		if(!CollectionUtils.isEmpty(iflg)){
			sb.append(iflg).append(",");
		}
		return System.getProperty("line.separator") + "     " + yearTerm.toString() + " "
				+ StringUtils.rightPad(StringUtils.defaultString(super.getCourseID()),16) +
				StringUtils.rightPad(StringUtils.defaultString(grade),4) +
				"|" + StringUtils.rightPad(StringUtils.defaultString(ugrade),4) + " "+
				StringUtils.rightPad(StringUtils.defaultString(xCourse),15) + " "+
				StringUtils.rightPad(StringUtils.defaultString(super.getTitle()),29) + " "+
				super.isPseudo()+ " " + System.getProperty("line.separator") +
				"     Registered: [" + registeredCredit.toString() + "] " +
				"Earned: [" + earnedCredit.toString() + "] " +
				"gpaHours: [" + gpaHours.toString() +"] " +
				"gpaPoints: [" + gpaPoints.toString() +"] \n     "+
				StringUtils.rightPad(StringUtils.defaultString(instid),10) + " " +
				StringUtils.rightPad(StringUtils.defaultString(instcd),4) + " " +
				"rtitle: " + StringUtils.defaultString(referenceTitle) + " " + System.getProperty("line.separator") +
				"     tconds: " + getTconds().toString() + ", uconds: " + getUconds().toString() + ", cond: " + getCondc().toString() +
				"iflgs " + sb.toString();
	}
	/**
	 * simple string representation of transfer info
	 * @return
	 */
	public String toSimpleString(){
		// Holds just the identifying fields, which keeps the constructor's debug line short.
		ToStringCreator tsc = new ToStringCreator(this);
		tsc.append("course_id",super.getCourseID());
		tsc.append("course_dept",super.getCourseDept());
		tsc.append("course_num",super.getCourseNumber());
		tsc.append("instid",instid);
		tsc.append("instcd",instcd);
		tsc.append("yearTerm",yearTerm);
		return tsc.toString();
	}

	public	StudentCourse	exportToStudentCourse(Com com){

		// The year-term is passed as its string form. Null credits become zero so the exported
		// record carries numbers.
		StudentCourse newc = new StudentCourse(this.yearTerm.toString(),super.getCourseID(),super.isPseudo(),super.getTitle(),com);
		newc.setRegisteredCredit(notNull(registeredCredit));
		newc.setEarnedCredit(notNull(earnedCredit));
		newc.setGpaHours(notNull(gpaHours));
		newc.setGpaPoints(notNull(gpaPoints));
		newc.setGrade(grade);
		newc.setSection(section);
		newc.setReferenceText(rtext);
		newc.setCLine(cLine);
		newc.setInstcd(instcd);
		newc.setInstid(instid);
		newc.setLinkno(linkno);
		newc.setEvalflg(evalflg);
		newc.setBacc(bacc);
		newc.setActc(actc);
		newc.setAgclc(agclc);
		newc.setHonors(honors);
		newc.setRepeatf(repeatf);
		newc.setIflg(iflg);
		newc.setGradeq(gradeq);
		newc.setReferenceTitle(StringUtils.trim(referenceTitle));
		newc.setTrlookupTitle(trlookupTitle);
		newc.setDpmask(dpmask);
		newc.setOrigSourceId(referenceInstid);
		newc.setOrigSourceCd(referenceInstcd);
		newc.setXCourse(xCourse);
		// A null alternate list is replaced with an empty one, so the new course receives a list
		// rather than null.
		if(altCourse == null){
			newc.setAltCourse(new ArrayList<SimpleCourse>());
		} else {
			newc.setAltCourse(altCourse);
		}

		setConditionCodesFromTransfer(newc);
		// The search key uses the institution of the Com argument, not this course's instid or
		// instcd, together with dpmask, year-term and course ID.
		StuAcadrecPK pk = new StuAcadrecPK();
		pk.setSourceId(com.getInstid());
		pk.setSourceCd(com.getInstcd());
		pk.setCdpmask(dpmask);
		pk.setCrsYt(yearTerm.toString());
		pk.setCrsNum(super.getCourseID());
		newc.setSearchPk(pk);
		newc.setTransferCourse(this);
		// Clears transient matching state. After export, adjustCourseValues has no sourceMref
		// fallback and allowedToMatchRule accepts every rule again.
		this.setSourceMref(null);
		this.setScaleResults(null);
		alreaydMatchedRules=null;
		newc.setEvaluatedCourse(true);
		return newc;
	}

	private void setConditionCodesFromTransfer(StudentCourse newc){
		// Copies the non-blank slots in slot order and skips the empty ones left by initConds.
		for(String s :condc){
			if(StringUtils.isNotBlank(s)){
				newc.addConds(s);
			}
		}
	}


	public String getActc() {
		return this.actc;
	}
	public String getAgclc() {
		return this.agclc;
	}
	public List<SimpleCourse>  getAltCourse() {
		return this.altCourse ;
	}
	public String getBacc() {
		return this.bacc;
	}
	public String getCLine() {
		return this.cLine;
	}
	public List<String> getCondc() {
		return this.condc;
	}
	public String getCondcAt(int index) {
		return this.condc.get(index);
	}

	/**
	 * The title lives in the superclass. setCtitle also pushes it to the wrapped student course.
	 */
	public String getCtitle(){
		return super.getTitle();
	}

	/**
	 * @return the dpmask
	 */
	public String getDpmask() {
		return dpmask;
	}
	public BigDecimal getEarnedCredit() {
		return this.earnedCredit;
	}
	public String getEvalflg() {
		return this.evalflg;
	}

	public String getEvalgrp() {
		return this.evalgrp;
	}
	public char getEvallock() {
		return this.evallock;
	}
	public BigDecimal getGpaHours() {
		return this.gpaHours;
	}
	public BigDecimal getGpaPoints() {
		return this.gpaPoints;
	}
	public String getGrade() {
		return this.grade;
	}
	public String getGradeq() {
		return this.gradeq;
	}
	public String getHonors() {
		return this.honors;
	}
	public List<String> getIflg() {
		return this.iflg ;
	}
	public String getIflgAt(int index) {
		return this.iflg.get(index) ;
	}
	@Override
	public String getInstcd() {
		return this.instcd;
	}
	@Override
	public String getInstid() {
		return this.instid;
	}
	/**
	 * @return the instidq
	 */
	public String getInstidq() {
		return instidq;
	}
	public String getLinkno() {
		return this.linkno;
	}
	/**
	 * @return the minstcd
	 */
	public String getMinstcd() {
		return minstcd;
	}
	/**
	 * @return the minstid
	 */
	public String getMinstid() {
		return minstid;
	}
	public BitSet getPadbit() {
		return this.padbit;
	}
	public char getPflg() {
		return this.pflg;
	}
	public String getReferenceCourse() {
		return this.referenceCourse;
	}
	public String getReferenceInstcd() {
		return this.referenceInstcd;
	}
	public String getReferenceInstid() {
		return this.referenceInstid;
	}
	public String getReferenceTitle() {
		return this.referenceTitle;
	}
	public BigDecimal getRegisteredCredit() {
		return this.registeredCredit;
	}
	public String getRepeatf() {
		return this.repeatf;
	}
	public String getRptInstid() {
		return this.rptInstid ;
	}
	public String getRtext() {
		return this.rtext;
	}

	/**
	 * With positive GPA hours, the average is points divided by hours, floored to 7 decimals. For
	 * example, 10 points over 3 hours gives 3.3333333. Scale "W" divides that again by 10
	 * (0.3333333) and "Q" by 100, each floored. Zero, negative or null-treated hours give zero.
	 * gpascale must be non-null when hours are positive.
	 */
	public BigDecimal getScaledGpa(Mref sourceMastref){
		if(DecimalUtils.greaterThanZero(this.getGpaHours())){
			if(sourceMastref.getGpascale().equals("W")){
				BigDecimal temp = this.getGpaPoints().divide(this.getGpaHours(), 7,RoundingMode.FLOOR);
				return temp.divide(new BigDecimal("10"),7,RoundingMode.FLOOR);
			} else if(sourceMastref.getGpascale().equals("Q")){
				BigDecimal temp = this.getGpaPoints().divide(this.getGpaHours(), 7,RoundingMode.FLOOR);
				return temp.divide(new BigDecimal("100"),7,RoundingMode.FLOOR);
			} else {
				return this.getGpaPoints().divide(this.getGpaHours(), 7,RoundingMode.FLOOR);
			}	 

		} 
		return BigDecimal.ZERO;
	}

	public ScaleResults getScaleResults() {
		return scaleResults;
	}


	public String getSection() {
		return this.section;
	}
	/**
	 * @return the seq
	 */
	public String getSeq() {
		return seq;
	}
	public Mref getSourceMref() {
		return sourceMref;
	}
	public StudentCourse getStudentCourse(){
		return studentCourse;
	}
	public TransferCourse getSubstituteCourse(){
		return this.substituteCourse;
	}

	/**
	 * @return the tainstcd
	 */
	public String getTainstcd() {
		return tainstcd;
	}

	/**
	 * @return the tainstid
	 */
	public String getTainstid() {
		return tainstid;
	}

	/**
	 * @return the tastatus
	 */
	public String getTastatus() {
		return tastatus;
	}

	public List<String> getTconds() {
		return tconds;
	}

	public String getTcondsAt(int index) {
		return tconds.get(index);
	}
	public BigDecimal getTcredit() {
		return this.tcredit;
	}

	public List<String> getUconds() {
		return this.uconds ;
	}

	public String getUcondsAt(int index) {
		return this.uconds.get(index) ;
	}
	/**
	 * @return the firstOccurence of the uconds value
	 */
	public int getUcondsValue(String val) {
		// Returns the index of the first entry equal to val, or -1 when uconds is null or holds no
		// match. For example, ["","X","X",...] with "X" gives 1. val must be non-null.
		if(uconds == null){return -1;}
		int i = 0;
		for(Object o :uconds ){
			if(val.equals(o)){
				return i;
			}
			i++;
		}
		return -1;
	}
	/**
	 * @return the ugrade
	 */
	public String getUgrade() {
		return ugrade;
	}

	public String getXCourse() {
		return this.xCourse ;
	}
	public String getXpflg() {
		return this.xpflg;
	}

	public char getXsort() {
		return this.xsort;
	}

	public CatalogYearTerm getYearTerm(){
		return yearTerm;
	}

	@Override
	public String getYearTermString(){
		return yearTerm.toString();
	}
	public boolean hasSubstitute(){
		return this.substitute;
	}

	/**
	 * Fresh lists of 6, 6 and 12 blank strings. The entries are "" rather than null, so index
	 * setters work and the constructor's fill loop can detect free slots.
	 */
	private void initConds(){
		this.tconds = new ArrayList<String>();
		for(int i = 0; i < 6; i++){
			this.tconds.add("");		
		}
		this.uconds = new ArrayList<String>();
		for(int i = 0; i < 6; i++){
			this.uconds.add("");		
		}
		this.condc = new ArrayList<String>();
		for(int i = 0; i < 12; i++){
			this.condc.add("");		
		}
	}
	public boolean isArt() {
		return this.art;
	}
	/**
	 * @return the checkRuleAgain
	 */
	public boolean isCheckRuleAgain() {
		return checkRuleAgain;
	}
	public boolean isCtitleblk() {
		return this.ctitleblk ;
	}
	public boolean isCvtck() {
		return this.cvtck;
	}
	public boolean isEvaluate() {
		return this.evaluate;
	}
	public boolean isHideAcourse1() {
		return this.hideAcourse1;
	}
	public boolean isHideAcourse2() {
		return this.hideAcourse2;
	}
	public boolean isHideAcourse3() {
		return this.hideAcourse3;
	}
	public boolean isHideIflgs(){
		return hideIflgs;
	}
	/**
	 * @return the multt
	 */
	public boolean isMultt() {
		return multt;
	}
	public boolean isNewcrse() {
		return newcrse;
	}
	public boolean isNocvt() {
		return nocvt;
	}
	public void setActc(String actc) {
		this.actc = actc;
	}
	public void setAgclc(String agclc) {
		this.agclc = agclc;
	}
	public void setAltCourse(List<SimpleCourse>  altCourse) {
		this.altCourse = altCourse;
	}
	public void setArt(boolean art) {
		this.art = art;
	}
	public void setBacc(String bacc) {
		this.bacc = bacc;
	}
	/**
	 * @param checkRuleAgain the checkRuleAgain to set
	 */
	public void setCheckRuleAgain(boolean checkRuleAgain) {
		this.checkRuleAgain = checkRuleAgain;
	}

	public void setCLine(String line) {
		this.cLine =line;
	}

	public void setCondc(List<String> condc) {
		this.condc = condc;
	}
	/**
	 * Ignored when condc is null. Otherwise the index must be 0 to 11 after initConds, or set
	 * throws IndexOutOfBoundsException.
	 */
	public void setCondcAt(int index,String val) {
		if(condc!=null){
			this.condc.set(index,val);
		}
	}
	/**
	 * Writes through to the wrapped student course when present, then updates the superclass
	 * title.
	 */
	public void setCtitle(String val){
		if(studentCourse!=null){
			studentCourse.setTitle(val);
		}
		super.setTitle(val);
	}
	public void setCtitleblk(boolean ctitleblk) {
		this.ctitleblk = ctitleblk;
	}
	public void setCvtck(boolean cvtck) {
		this.cvtck =cvtck;
	}
	public void setDoesNotCount(boolean noct) {
		this.noct = noct;
	}
	/**
	 * @param dpmask the dpmask to set
	 */
	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	/**
	 * Writes through to the wrapped StudentCourse when one is attached, as do the GPA hours, GPA
	 * points and gradeq setters. Registered credit and grade change only this object.
	 */
	public void setEarnedCredit(BigDecimal earnedCredit) {
		if(studentCourse!=null){
			studentCourse.setEarnedCredit(earnedCredit);
		}
		this.earnedCredit = earnedCredit;
	}
	public void setEvalflg(String evalflg) {
		this.evalflg =evalflg;
	}

	public void setEvalgrp(String evalgrp) {
		this.evalgrp =  evalgrp;
	}
	public void setEvallock(char evallock) {
		this.evallock =evallock;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate =evaluate;
	}

	public void setGpaHours(BigDecimal gpaHours) {
		if(studentCourse!=null){
			studentCourse.setGpaHours(gpaHours);
		}
		this.gpaHours = gpaHours;
	}

	public void setGpaPoints(BigDecimal gpaPoints) {
		if(studentCourse!=null){
			studentCourse.setGpaPoints(gpaPoints);
		}
		this.gpaPoints = gpaPoints;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGradeq(String gradeq) {
		if(studentCourse!=null){
			studentCourse.setGradeq(gradeq);
		}
		this.gradeq =gradeq;
	}
	public void setHideAcourse1(boolean hideAcourse1) {
		this.hideAcourse1 = hideAcourse1;
	}

	public void setHideAcourse2(boolean hideAcourse2) {
		this.hideAcourse2 = hideAcourse2;
	}
	public void setHideAcourse3(boolean hideAcourse3) {
		this.hideAcourse3 = hideAcourse3;
	}
	public void setHideIflgs(boolean hideIflgs) {
		this.hideIflgs = hideIflgs;
	}
	public void setHonors(String honors) {
		this.honors = honors;
	}
	public void setIflg(List<String> iflg) {
		this.iflg = iflg;
	}
	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}
	public void setInstid(String instid) {
		this.instid = instid;
	}

	/**
	 * @param instidq the instidq to set
	 */
	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public void setLinkno(String linkno) {
		this.linkno = linkno;
	}
	/**
	 * @param minstcd the minstcd to set
	 */
	public void setMinstcd(String minstcd) {
		this.minstcd = minstcd;
	}

	/**
	 * @param minstid the minstid to set
	 */
	public void setMinstid(String minstid) {
		this.minstid = minstid;
	}	

	/**
	 * @param multt the multt to set
	 */
	public void setMultt(boolean multt) {
		this.multt = multt;
	}

	public void setNewcrse(boolean newcrse) {
		this.newcrse = newcrse;
	}
	public void setNocvt(boolean nocvt) {
		this.nocvt =nocvt;
	}
	public void setPadbit(BitSet padbit) {
		this.padbit = padbit;
	}
	public void setPflg(char pflg) {
		this.pflg =pflg;
	}

	public void setReferenceCourse(String referenceCourse) {
		this.referenceCourse = referenceCourse;
	}

	public void setReferenceInstcd(String referenceInstcd) {
		this.referenceInstcd = referenceInstcd;
	}
	public void setReferenceInstid(String referenceInstid) {
		this.referenceInstid = referenceInstid;
	}
	public void setReferenceTitle(String referenceTitle) {
		this.referenceTitle =referenceTitle;
	}
	public void setRegisteredCredit(BigDecimal registeredCredit) {
		this.registeredCredit = registeredCredit;
	}
	public void setRepeatf(String repeatf) {
		this.repeatf =repeatf;
	}
	public void setRptInstid(String rptInstid) {
		this.rptInstid = rptInstid;
	}
	public void setRtext(String rtext) {
		this.rtext =rtext;
	}

	public void setScaleResults(ScaleResults scaleResults) {
		this.scaleResults = scaleResults;
	}

	public void setSection(String section) {
		this.section =section;
	}
	/**
	 * @param seq the seq to set
	 */
	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setSourceMref(Mref sourceMref) {
		this.sourceMref = sourceMref;
	}

	public void setStudentCourse(StudentCourse studentCourse) {
		this.studentCourse = studentCourse;
	}
	public void setSubstitute(boolean substitute) {
		this.substitute =substitute;
	}
	public void setSubstituteCourse(TransferCourse substituteCourse){
		this.substituteCourse = substituteCourse;
	}

	/**
	 * @param tainstcd the tainstcd to set
	 */
	public void setTainstcd(String tainstcd) {
		this.tainstcd = tainstcd;
	}

	/**
	 * @param tainstid the tainstid to set
	 */
	public void setTainstid(String tainstid) {
		this.tainstid = tainstid;
	}

	/**
	 * @param tastatus the tastatus to set
	 */
	public void setTastatus(String tastatus) {
		this.tastatus = tastatus;
	}
	public void setTconds(List<String> tconds) {
		this.tconds =tconds; 
	}

	/**
	 * The value comes before the index here, unlike setCondcAt and setUcondsAt. There is no null
	 * guard, so an index past the list size throws.
	 */
	public void setTcondsAt(String val,int index) {
		this.tconds.set(index,val); 
	} 
	public void setTcredit(BigDecimal tcredit) {
		this.tcredit = tcredit;
	}

	public void setUconds(List<String> uconds) {
		this.uconds = uconds;
	}

	/**
	 * A no-op on temp instances, whose uconds is null.
	 */
	public void setUcondsAt(int index,String val) {
		if(uconds == null){return;}
		this.uconds.set(index,val); 
	}	
	/**
	 * @param ugrade the ugrade to set
	 */
	public void setUgrade(String ugrade) {
		this.ugrade = ugrade;
	}

	public void setXCourse(String course) {
		this.xCourse = course;
	}
	public void setXpflg(String xpflg) {
		this.xpflg = xpflg;
	}

	public void setXsort(char xsort) {
		this.xsort = xsort;
	}
	/**
	 * @param yearTerm the yearTerm to set
	 */
	public void setYearTerm(CatalogYearTerm yearTerm){
		this.yearTerm = yearTerm;
	}

	public boolean tcondsContains(String val){
		// A null value, a null list or an empty list gives false. Null entries are skipped instead
		// of compared.
		if(val== null || this.tconds == null || tconds.size() == 0){
			return false;
		} else {
			for(int i = 0; i < tconds.size(); i++){
				if(tconds.get(i) != null && tconds.get(i).equals(val)){return true;}
			}
		}
		return false;
	}

	@Override
	public String toString(){

		// Calling toString stores zero into a null earnedCredit, so printing changes the object's
		// state.
		if(this.earnedCredit == null){
			this.earnedCredit = new BigDecimal("0");		 // to avoid printing a NULL 	
		}
		// Pseudo courses are marked "P" and an empty title is padded as a single space. rightPad
		// returns null for null input, so a null grade prints as the text null.
		return yearTerm.toString() + " " +
				StringUtils.rightPad(StringUtils.defaultString(super.getCourseID()),16) + (super.isPseudo()? "P":" ") +
				" " + StringUtils.rightPad(StringUtils.defaultString(section),4) +
				StringUtils.rightPad(StringUtils.defaultIfEmpty(super.getTitle()," "),30)+  this.earnedCredit.toString() + " "+
				StringUtils.rightPad(this.grade,5);
	}


	/**
	 * Maps null to BigDecimal.ZERO and returns any other value unchanged.
	 */
	private BigDecimal notNull(BigDecimal bd){
		if(bd == null){
			return BigDecimal.ZERO;
		} else {
			return bd;
		}
	}

	/**
	 * passes the transfer source flag on to the underlying student course, if there is one
	 */
	public void setTransferSourceCourse(boolean transferSourceCourse) {
		// There is no local field for this flag. Without a wrapped student course, the call has no
		// effect.
		if(studentCourse != null){
			this.studentCourse.setTransferSourceCourse(transferSourceCourse);
		}
	}

	public void setMatchedSource(TaSourceCourse source){
		this.matchedSource = source;
	}

	public TaSourceCourse getMatchedSource(){
		return this.matchedSource;
	}

	/**
	 * @param trlookupTitle the trlookupTitle to set
	 */
	public void setTrlookupTitle(String trlookupTitle) {
		this.trlookupTitle = trlookupTitle;
	}

	/**
	 * @return the trlookupTitle
	 */
	public String getTrlookupTitle() {
		return trlookupTitle;
	}
	/**
	 * @param loadedByStandardInst whether the course was loaded by a standard institution
	 */
	public void setLoadedByStandardInst(boolean b) {
		this.loadedByStandardInst = b;
		
	}
	/**
	 * @return loadedByStandardInst whether the course was loaded by a standard institution
	 */	
	public boolean isLoadedByStandardInst() {
		return loadedByStandardInst;
	}

	
	public void setZeroAddct(boolean zeroAddct){
		this.zeroAddct = zeroAddct;
	}
	
	public boolean isZeroAddct(){
		return this.zeroAddct;
	}


	/**
	 * Pair this with resetNoCtStatus. Calling reset without a prior save restores the default
	 * false.
	 */
	public void saveNoCtStatus() {
		this.saveNoCt = noct;
		
	}
	
	public void resetNoCtStatus(Com com) {
		// The message is built only when trace logging is enabled.
		if(com.getLogger().isTraceEnabled()){
			com.getLogger().debug("reset noctstatus for course: "+this.getCourseCompare() +" "+this.getYearTerm() + " from "+ this.noct + " back to " + saveNoCt);
		}
		this.noct = this.saveNoCt;
		
	}

	/**
	 * A flag stored for callers; this class never reads it itself.
	 */
	public void setResetTitle(boolean b){
		this.resetTitle = b;
	}
	
	public boolean isResetTitle(){
		return resetTitle;
	}

}
