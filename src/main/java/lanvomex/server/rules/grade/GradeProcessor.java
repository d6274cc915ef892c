/*
 * Runs grade processing over a student's audit courses, handling one course at a time. For each
 * course, flag rules from the grade table add condition codes first. Then findGrade picks a grade
 * rule and applyGrade uses it to reset grade, earned credit, GPA hours and points, add count and
 * control flags. Repeat links are then resolved against the whole list. The StudentCourse objects
 * are changed in place, and Com carries the settings plus the shared firstyt value, which tracks
 * the earliest year term seen unless firstytx is 'X'.
 */
package lanvomex.server.rules.grade;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.process.RepeatedCourseLinkResolver;
import lanvomex.server.student.Student;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

public class GradeProcessor {

	/**
	 * GPA point value that initGpa treats as "keep the original value" instead of a real
	 * points-per-hour rate.
	 */
	private final static BigDecimal MAXGPAPT = DecimalUtils.BD9_999 ;
	/**
	 * GPA point value that makes applyAltGpa mark the course as having no alternate GPA.
	 */
	private final static BigDecimal NOALTGPAVAL = new BigDecimal("9.998") ;


	private  static final BigDecimal ZERO = BigDecimal.ZERO;
	private  static final BigDecimal ONE = BigDecimal.ONE;
	private  static final BigDecimal TEN = BigDecimal.TEN;
	private  static final BigDecimal HUNDRED = new BigDecimal("100");
	

	/**
	 * Only static methods are used, so the class is never instantiated.
	 */
	private GradeProcessor() {
	}
	
	
	public static void process(Student student, GradeTable gradeTable, Com com) {
		process(student.getAuditCourseList(), gradeTable, com);
	}

	
	public static void process(List<StudentCourse> studentCourseList, GradeTable gradeTable, Com com) {
		com.getLogger().debug("");
		com.getLogger().debug( "Grade Processing");
		com.getLogger().debug("");
		// Starting value that the first course's year term replaces when it compares lower;
		// firstyt is reset to it before the loop and updated after each course.
		CatalogYearTerm lowestFirstYt = new CatalogYearTerm("999999");
		if (com.getFirstytx() != 'X') { 
			com.setFirstyt( lowestFirstYt.toString() );
		}

		for(StudentCourse studentCourse : studentCourseList) {
			processFlags(studentCourse, gradeTable, com);
			processGrades(studentCourse, gradeTable, com);
			// Runs after this course's grade rule is applied, so link resolution sees the updated
			// course, and it gets the full list to search for the linked course.
			RepeatedCourseLinkResolver.resolveLinkReptByLinkno(studentCourse, studentCourseList, com);
			if (com.getFirstytx() != 'X') { 
				lowestFirstYt = determineFirstYt(com, lowestFirstYt, studentCourse);  
				com.setFirstyt( lowestFirstYt.toString() );
			}
		}
	}
	
	
	/**
	 * Returns whichever year term compares lower; on a tie the current lowest is kept.
	 */
	public static CatalogYearTerm determineFirstYt(Com com, CatalogYearTerm lowestFirstYt, StudentCourse studentCourse) {
		if(studentCourse.getYearTerm().compare(lowestFirstYt) < 0)
			lowestFirstYt = studentCourse.getYearTerm();
		
		return lowestFirstYt;
	}
	
	
	/**
	 * search all I record for including flags (one has to apply) of course.
	 *		- process on first flag match
	 *		- apply cond if have any from flag cond table
	 */
	protected static void processFlags(StudentCourse studentCourse, GradeTable gradeTable, Com com) {
				
			// The break only leaves the inner loop, so each flag on the course adds the conds of
			// the first flag rule that matches it, and several flags can add conds from different
			// rules.
			if(!CollectionUtils.isEmpty(studentCourse.getIflg())) {
				for(String currentIflag : studentCourse.getIflg()) {
					for(GradeRule flagRule : gradeTable.getFlags()) {
						if(flagRule.matchesFlag(currentIflag)) {
							com.getLogger().debug("Flags applied to course " + studentCourse.getCourseCompare() + " matches flag [" + currentIflag + "] applies conds " + flagRule.getCondg().toCharString());
							studentCourse.addConds(flagRule);
							break;
						}
					}
				}
			}
			
	}
	
	/**
	 * Reruns only the grade lookup and application; flag conds, repeat links and firstyt are not
	 * touched.
	 */
	public static void reProcessGrades(StudentCourse studentCourse, GradeTable gradeTable, Com com) {
		processGrades(studentCourse, gradeTable, com);
	}
	
	
	protected static void processGrades(StudentCourse studentCourse, GradeTable gradeTable, Com com) {
		GradeRule gradeRule = findGrade(studentCourse, gradeTable, com);
		applyGrade(studentCourse, gradeRule, com);
	}

	
	/**
	 * Scans rules from index 1 in table order. A matching alt-GPA rule is applied and the scan
	 * goes on. Only the first GPA-point rule that passes its threshold adds conds. A matching
	 * any-C rule adds conds and the scan goes on. The first other matching rule is returned. If
	 * nothing ends the scan, the default rule at index 0 is used, so the table must hold at least
	 * that entry.
	 */
	protected static  GradeRule findGrade(StudentCourse studentCourse, GradeTable gradeTable, Com com) {
		GradeRule foundRule = null;

		GradeRule tempRule = null; //holds the rule currently being tested

		boolean gpaFound = false; //has a gpa point rule matched yet?

		for(int currentRuleIndex = 1; currentRuleIndex < gradeTable.getGrades().size(); currentRuleIndex++) { //start at 1 since 0 slot is defaultRule
			tempRule = gradeTable.getGrades().get(currentRuleIndex);
			if(isMatchingGrade(tempRule,studentCourse,com)) {
				if(tempRule.isAltGpa()) 
					applyAltGpa(studentCourse,tempRule, com);
				else if(tempRule.isGpaPointComparison() && !gpaFound) {
					if(isMatchingGpaPoint(studentCourse, tempRule, com)) {
						gpaFound = true;
						studentCourse.addConds(tempRule);
					
					}
				} else if (!tempRule.isAnyCGrade(com)) { //a real grade match ends the search
					foundRule = tempRule;
					break;
				} else {//not the gpa rule we want, but matches the any C rule, just add conds and keep looking for a real match
					studentCourse.addConds(tempRule); 
				}
			}
			//else not a matching grade, move to next rule
		}
		
		if(foundRule == null)
			foundRule = gradeTable.getGrades().get(0); //we couldn't match a rule, so apply default rule from table

		return foundRule;
	}
	

	

	/**
	 * A rule matches when the grade matches, or the blank-C match holds, or it is an any-C rule.
	 * In every case the accept/reject codes, the effective date and the credit range must also
	 * pass.
	 */
	protected static boolean isMatchingGrade(GradeRule rule, StudentCourse studentCourse, Com com) {

		if((rule.matchesGrade(studentCourse.getGrade()) || rule.matchesBlankCGrade(studentCourse.getGrade(), com) ||  rule.isAnyCGrade(com) ) && 
				studentCourse.matchesAcceptRejectCodes(rule) && 
				studentCourse.matchesEffectiveDate(rule.getEffdte()) &&
				passesCreditRange(studentCourse, rule)){

			if(com.getLogger().isTraceEnabled())
				com.getLogger().trace("Student course [" + studentCourse + "] matches grade rule of [" + rule.dump() + "].");

			return true;
		}
	

		return false;
	}
	
	
	/**
	 * The credit range is checked only when creditck is 'Y'; with a blank addcr the check fails.
	 * Earned credit is compared when gpacal is 'I', and registered credit otherwise.
	 */
	protected static boolean passesCreditRange(StudentCourse studentCourse, GradeRule rule) {
		if(rule.getCreditck() == 'Y') {
			if (rule.getAddcr() != ' ' ) {
				BigDecimal checkValue;
				if(rule.getGpacal() == 'I')
					checkValue = studentCourse.getEarnedCredit();
				else
					checkValue = studentCourse.getRegisteredCredit();
				return DecimalUtils.withinOrderedRange(checkValue, rule.getLcredit(), rule.getHcredit());
			} else {
				return false;
			}
		}
		return true;
	}
	


	/**
	 * GPA is points divided by hours, then divided by 100 for gpascale 'Q', by 10 for 'W', and by
	 * 1 otherwise. For example, 30 points over 10 hours with scale 'W' gives 3.0 / 10 = 0.3, which
	 * is then compared against gpapt. Zero or negative hours give a GPA of zero.
	 */
	protected static boolean isMatchingGpaPoint(StudentCourse studentCourse, GradeRule rule, Com com) {
		BigDecimal gpa;
		if(DecimalUtils.greaterThanZero(studentCourse.getGpaHours())) {
			BigDecimal gradeScale;
			switch(com.getGpascale()) {
			case 'Q' :  gradeScale = HUNDRED; break;
			case 'W' :  gradeScale = TEN; break;
			default : gradeScale = ONE;
			}
	
			BigDecimal quotientDividend = studentCourse.getGpaPoints().setScale(com.getDefaultScale(), com.getDefaultRoundingMode());
		
			BigDecimal quotientDivisor =  quotientDividend.divide(studentCourse.getGpaHours(), com.getDefaultScale(), com.getDefaultRoundingMode());
			gpa =  quotientDivisor.divide(gradeScale, com.getGpaCalcScale(), com.getGpaRoundingMode());

		} else { 
			gpa = ZERO;
		}

		return DecimalUtils.greaterThanOrEqual(gpa, rule.getGpapt());
	}
	
	
	/**
	 * Sets gpacal and the matched rule on the course before applyGradeRule, because initGpa's
	 * keep-original branch reads both from the course. Applies the rule with change true and
	 * gpaChange false.
	 */
	protected static void applyGrade(StudentCourse studentCourse, GradeRule rule, Com com) {
		BigDecimal credit; 

		if(rule.getGpacal() == 'I')
			credit = studentCourse.getEarnedCredit();
		else
			credit = studentCourse.getRegisteredCredit();

		studentCourse.setGpacal(rule.getGpacal()); 
		studentCourse.setMatchedGradeRule(rule);
		
			
		applyGradeRule(studentCourse, rule, true, rule.getAddct(), credit, false, com);

		
		// Checked after the rule's conds were merged, so a split-new cond from this rule marks the
		// course as originally a transfer.
		if (studentCourse.getConds(Com.XSPLITNEW)) {
			studentCourse.setOriginalCourseWasTransfer(true);
		}
	}

	

	/**
	 * Gpapt 9.998 sets only the no-alt-GPA flag. Addcr 'I' copies the current hours and points.
	 * Otherwise hours come from registered credit (addcr 'Y') or from addct, and points are hours
	 * × gpapt; for example, 3 registered hours × 4.0 gives 12. A gpacal of 'B' locks the alt GPA
	 * in every branch, and the rule's conds are always added.
	 */
	protected static void applyAltGpa(StudentCourse studentCourse, GradeRule rule, Com com) {

		if (DecimalUtils.equals(rule.getGpapt(),NOALTGPAVAL)) {
			studentCourse.setNoAltGpaFlg(true);
		} else {
			if ( rule.getAddcr()=='I') {
				studentCourse.setAltGpaHours(studentCourse.getGpaHours());
				studentCourse.setAltGpaPoints(studentCourse.getGpaPoints());
			} else {
				if (rule.getAddcr() == 'Y') {
					studentCourse.setAltGpaHours(studentCourse.getRegisteredCredit());
				} else { //otherwise the hours come from the rule's addct value
					studentCourse.setAltGpaHours(BigDecimal.valueOf(rule.getAddct()));
				}
				studentCourse.setAltGpaPoints(studentCourse.getAltGpaHours().multiply(rule.getGpapt()));
			}
			studentCourse.setAltGpaFlg(true);
		}

		if(rule.getGpacal() == 'B')
			studentCourse.setAltGpaLock(true);

		studentCourse.addConds(rule);
	}
	
	
	 /**
	  * Gpacal 'C' forces gpaChange. Action 'H' keeps the existing credit by turning off change.
	  * Action 'B' skips every init step, so only the flags and conds from setGradeRuleParms are
	  * applied.
	  */
	 public static void applyGradeRule(StudentCourse studentCourse, GradeRule rule, boolean change, int addct, BigDecimal credit, boolean gpaChange, Com com) {
		boolean allowChange = true;
		
		if (rule.getGpacal()=='C') 
			gpaChange = true;

		if (rule.getAction() == 'H')  //keep original course credit and gpa info
			change = false;

		if(rule.getAction() == 'B') //if rule disallows changing grade, credit, quality points or hours, do nothing but conds and pseudo
			allowChange = false;

		if (allowChange) { //initialization of things related to standard changes effected by grades and audits 
			// Captured before initCredit so that a drop in earned credit can set cond 8 when
			// setxrepeat is 'Y'.
			BigDecimal oldCredit = studentCourse.getEarnedCredit();
			initGrade(studentCourse, rule, com);
			initCredit(studentCourse, rule, change, credit);
			initGpa(studentCourse, rule, change, credit, gpaChange, com);
			initAddct(studentCourse, rule, change, addct);

			if (DecimalUtils.lessThan(studentCourse.getEarnedCredit(), oldCredit) && com.getSetxrepeat() == 'Y') 
				studentCourse.setCond(8);
		}

		setGradeRuleParms(studentCourse, rule, com);
		
		if(com.getLogger().isTraceEnabled())
			com.getLogger().trace("apply rule: grade " + rule.getGrade() + " " + rule.getCtlcd() + "to: " + 
				"course [" + studentCourse.getCourseID() + 
				"] credit {earn [" + studentCourse.getEarnedCredit() + 
				"] reg [" + studentCourse.getRegisteredCredit() + 
				"]} grade [" + studentCourse.getGrade() + 
				"] gpa [" + studentCourse.getGpa() +
				"] pts [" + studentCourse.getGpaPoints() +
				"] hrs [" + studentCourse.getGpaHours() +
				"] iflgs " + studentCourse.getIflg());

	}

	 
	
	 
	 
	 /**
	  * Works only when the rule has a grade or reported grade. When the grade differs and the
	  * output settings allow it, the rule's rgrade is padded or cut to gradelng and written into
	  * the course line at the 1-based column gradeout. For example, gradeout 20 with gradelng 2
	  * replaces characters 19–20 (0-based) with "A ".
	  */
	 protected static void initGrade(StudentCourse studentCourse, GradeRule rule, Com com) {
		// Reset the grade and reported grade if necessary
			if(!StringUtils.isBlank(rule.getGrade()) || !StringUtils.isBlank(rule.getRgrade())) {
				if(!StringUtils.equals(rule.getGrade(), studentCourse.getGrade())) {
					if(com.getHrsoutu() > 0 && !(StringUtils.isBlank(studentCourse.getCLine())) && com.getGradeout() > 0) { 

						String oldLine = StringUtils.rightPad(studentCourse.getCLine(), 27);
						studentCourse.setCLine(StringUtils.overlay(oldLine, StringUtils.left(StringUtils.rightPad(rule.getRgrade(),com.getGradelng()),com.getGradelng()), com.getGradeout()-1, com.getGradeout()-1+com.getGradelng()));
					}
					studentCourse.setGrade(rule.getGrade());
				}//else ignore it

				// An existing reported grade survives only when keeprgrade is on and the rule
				// defines none; otherwise the rule's rgrade overwrites it.
				if(com.isKeeprgrade() && !rule.isRgradeDefined() && !StringUtils.isBlank(studentCourse.getReportedGrade())) {
					//leave as is
				} else {
					studentCourse.setReportedGrade(rule.getRgrade());
				}
			} //else do nothing
		}

	/**
	 * A rule that does not use registered credit zeroes earned credit. With change, earned credit
	 * becomes the passed credit; without it, earned credit becomes the smaller of earned and
	 * registered, so earned 4 with registered 3 gives 3.
	 */
	protected static void initCredit(StudentCourse studentCourse, GradeRule rule, boolean change, BigDecimal credit) {
		if(rule.useRegisteredCredit()) {
			if(change)
				studentCourse.setEarnedCredit(credit);
			else //use minimum of course credit or registered credit
				studentCourse.setEarnedCredit(studentCourse.getEarnedCredit().min(studentCourse.getRegisteredCredit()));
		} else {
			studentCourse.setEarnedCredit(ZERO);
		}
	}
	
	
	/**
	 * Applies only when gpacal is 'Y' or gpaChange is set; otherwise gpacal 'I' leaves hours and
	 * points alone and any other value zeroes them. For a keep-original rule with no grade and
	 * course gpacal 'I', points are rescaled to the new hours. For example, 12 points on 4 old
	 * hours with 3 new hours gives 3 × 12 / 4 = 9. A keep-original rule with a grade leaves points
	 * as they are.
	 */
	protected static void initGpa(StudentCourse studentCourse, GradeRule rule, boolean change, BigDecimal credit, boolean gpaChange, Com com) {

		if(rule.getGpacal() == 'Y' || gpaChange) {
			//ORIGGPAHRS is stored in BEFORE we reset it in any way - it will be used in the math below
			BigDecimal oldGpaHours = studentCourse.getGpaHours();

			if(change) {
				if(gpaChange) {//if gpacal = C change the hours and points
					studentCourse.setGpaHours(credit.min(studentCourse.getGpaHours()));
				} else if (!DecimalUtils.equals(MAXGPAPT, rule.getGpapt())){
					//gpapt other than the "keep original value rule"
					studentCourse.setGpaHours(studentCourse.getRegisteredCredit());
				}
			} 

			if (DecimalUtils.equals(rule.getGpapt(), MAXGPAPT)) { //"keep original value" gpapt
				if(StringUtils.isBlank(rule.getGrade())) { //rule with no grade
					switch(studentCourse.getGpacal()) {
					case 'I' :  //I use previous gpahrs (during this iteration of processing) 
						if (!DecimalUtils.equalsZero(oldGpaHours))  { //avoid dividing by zero hours
							BigDecimal quotientDividend = studentCourse.getGpaHours().multiply(studentCourse.getGpaPoints());
							studentCourse.setGpaPoints(quotientDividend.divide(oldGpaHours,com.getDefaultScale(),com.getDefaultRoundingMode()));	
						} else {
							studentCourse.setGpaPoints(ZERO);
						}
						break;
					case 'Y' : //use original value for gpa pts  
						studentCourse.setGpaPoints(studentCourse.getGpaHours().multiply(studentCourse.getMatchedGradeRule().getGpapt()));
						break;
					default : //for non-alpha grades (N)
						studentCourse.setGpaPoints(ZERO);
						studentCourse.setGpaHours(ZERO);
						break;
					}
				}
			} else {
				if (studentCourse.getGpaHours() == null) {
					studentCourse.setGpaHours(BigDecimal.valueOf(0));
				}
				studentCourse.setGpaPoints(studentCourse.getGpaHours().multiply(rule.getGpapt()));
			}
		} else if(rule.getGpacal() != 'I') {
			studentCourse.setGpaPoints(ZERO);
			studentCourse.setGpaHours(ZERO);
		}
	}


	
	/**
	 * With change, the add count becomes the passed addct; without it, the smaller of the rule's
	 * and the course's counts. Addcr 'Z' zeroes the count when earned credit is zero.
	 */
	protected static void initAddct(StudentCourse studentCourse, GradeRule rule, boolean change, int addct) {
		if (change)
			studentCourse.setAddCount(addct);
		else
			studentCourse.setAddCount(Math.min(rule.getAddct(), studentCourse.getAddCount()));

		if (rule.getAddcr()=='Z' && studentCourse.getEarnedCredit().compareTo(ZERO) == 0) {
			studentCourse.setAddCount(0);
		}
	}
	

	/**
	 * Runs for every rule, including action 'B'. Pseudo and delig are only ever set to true here,
	 * never cleared, while force and superForce are always overwritten. Replacement settings are
	 * copied only for line type 'G'.
	 */
	public static void setGradeRuleParms(StudentCourse studentCourse, GradeRule rule, Com com) {
		BigDecimal origCredit = studentCourse.getEarnedCredit(); 
		
		if (rule.useRegisteredCredit() || !DecimalUtils.equalsZero(studentCourse.getRegisteredCredit()))
			studentCourse.setAdjCrs(true);

		studentCourse.addConds(rule.getCondg());

		if(com.getOrsysconds() == 'Y') {
			studentCourse.addConds(com.getSysCondSet());
		}

		if(StringUtils.isNotBlank(studentCourse.getXCourse())) {
			//mark courses that have an x course
			studentCourse.setCond(7);
		}


		if(rule.isPseudo()) {
			studentCourse.setPseudo(rule.isPseudo());
			studentCourse.setPseudoc(rule.isPseudoC());
		}

		//force ctl codes
		studentCourse.setForce(rule.isForce());
		studentCourse.setSuperForce(rule.isSuperForce());
		//replacement grade ctl set
		
		if(rule.getLineType() == 'G') {
			studentCourse.setReplaceValue(rule.getReplaceValue());
			studentCourse.setReplace(rule.isReplace());
			studentCourse.setReplaceT(rule.isReplaceT());
			studentCourse.setReplaceKeepGpa(rule.isReplaceKeepGpa());
		}

		if(rule.getDelig() == 'X') { 
			studentCourse.setDelig(true);
		}

		// Runs before the GPA calculation and before the cond 8 check, so both see earned credit
		// after the drop check.
		studentCourse.dropCreditCheck();

		studentCourse.setGpa(studentCourse.courseGpaCalc(studentCourse.getGpaHours(), studentCourse.getGpaPoints(), studentCourse.getEarnedCredit(), rule.getGpapt()));

		// Without an alt GPA of its own, and unless it is marked as having none, the course's alt
		// values mirror the main GPA hours, points and GPA.
		if(studentCourse.isAltGpaFlg())  {
			studentCourse.setAltGpa(studentCourse.courseGpaCalc(studentCourse.getAltGpaHours(), studentCourse.getAltGpaPoints(), studentCourse.getEarnedCredit(), rule.getGpapt()));
		} else if (!studentCourse.isNoAltGpaFlg()) {
			studentCourse.setAltGpaHours(studentCourse.getGpaHours());
			studentCourse.setAltGpaPoints(studentCourse.getGpaPoints());
			studentCourse.setAltGpa(studentCourse.getGpa());	
		}

		if (DecimalUtils.lessThan(studentCourse.getEarnedCredit(), origCredit) && com.getSetxrepeat() == 'Y') 
			studentCourse.setCond(8);
		
		//ignoreip control code clears cond 0 for courses with cond 6 or 18
		if((com.getIgnoreip() == 'I' || com.getIgnoreip() == 'A') && (studentCourse.getConds(Com.XIP) || studentCourse.getConds(Com.XWHATIF))) 
			studentCourse.setCond(0);
		
		// Computed last so the exclusion sees every cond and flag set above.
		studentCourse.setNoDupck(studentCourse.excludeFromDuplicateCheck(rule) );

	}
	
}
