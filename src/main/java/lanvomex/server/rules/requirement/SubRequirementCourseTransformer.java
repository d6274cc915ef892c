package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.SubReq;
import lanvomex.apis.requirement.SubReqAr;
import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.process.exception.RequirementRuleExceptionProcessor;
import lanvomex.server.process.exception.SubRequirementCourseExceptionProcessor;
import lanvomex.server.student.Student;
import lanvomex.server.student.StudentException;
import lanvomex.server.student.StudentExceptionCourse;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.EffectiveDateRange;
import lanvomex.server.yearterm.MatchYearTerm;
import lanvomex.server.yearterm.MatchYearTermBuilder;

/**
 * Turns a subrequirement's raw SubReqAr rules into SubRequirementCourse objects. It expands course
 * lists, applies student exceptions, sets the split flag and links courses into sets, groups and
 * ranges. student may be null.
 */
public class SubRequirementCourseTransformer {

	private Com com;
	private Student student;
	private CourseListRetriever courseListRetriever;
	
	public SubRequirementCourseTransformer(Com com, Student student, 
			CourseListRetriever courseListRetriever) {
		super();
		this.com = com;
		this.student = student;
		this.courseListRetriever = courseListRetriever;
	}

	/**
	 * Null rules and rules with neither a course nor a flag are skipped.
	 */
	public void transformCourses(SubRequirement subRequirement, List<SubReqAr> subReqArs) {
		List<SubRequirementCourse> transformedCourses = new ArrayList<SubRequirementCourse>();

		//	Loop through all the Requirement Rules in this subrequirement
		for (int i = 0; i < subReqArs.size() ; i++) {
			
			SubReqAr subReqCrs = subReqArs.get(i);

			if (subReqCrs == null) continue;
			if (StringUtils.isBlank(subReqCrs.getCourse()) && StringUtils.isBlank(subReqCrs.getCrsflag()))
				continue;
			
			// If this is a Course List Reference, replace this Rule with all the Rules from that list
			if (StringUtils.containsAny(subReqCrs.getMatchctl(), "L123456789")) {
				// A list reference stays in the list and produces no course if its course name is
				// blank, or if its list is not found, fails the system conditions or is empty.
				if (StringUtils.isNotBlank(subReqCrs.getCourse())) {
					String catlyt = this.resolveListCatlyt(subReqCrs.getMatchctl());
					List<SubReqAr> crsList = this.resolveCourseList(subRequirement, subReqCrs, 
							catlyt);
					if (crsList != null) {
						//	Found a course list, set the attributes of all the course List rules we are expanding
						subReqArs.remove(i);
						for(SubReqAr subReqAr : crsList) {
							subReqAr.setArType(subReqCrs.getArType());
							subReqAr.setAc(
									this.resolveCC(subReqCrs.getAc(), subReqAr.getAc()));
							subReqAr.setRc(
									this.resolveCC(subReqCrs.getRc(), subReqAr.getRc()));
						}
						if (com.getReqLogger().isDebugEnabled()) {
							com.getReqLogger().debug("Courselist found name: " + subReqCrs.getCourse() + 
								", attempting to resolve");
						}
						List<SubReqAr> rcrl = this.transformCoursesRecursively(subRequirement, 
								crsList, 1);
						// The expanded rules replace the list reference at the same position, so
						// rule order is kept. Stepping i back makes the loop read index i again,
						// which now holds the first expanded rule. The recursion returns only
						// non-list rules, so each is transformed by the else branch. The caller's
						// list is changed in place.
						subReqArs.addAll(i, rcrl);
						//Decrement Counter, since we removed the course Rule we are expanding
						i--;
					}
				}
			}
			else {
			    //	Everything else not in the two previous
				//	cases will be added to the list as-is
				SubRequirementCourse src = null;
				src = this.transform(subRequirement, subReqCrs);
				if (src != null) {
					transformedCourses.add(src);
					if (src.isPseudo()) subRequirement.addPseudoCourse(src);
				}
			}
		}//endfor
		
		// Captured before applyExceptions so the split check below can tell whether exceptions
		// brought a positive required count down to zero.
		int old_rqdCount = subRequirement.getRqdCount();
		
		this.applyExceptions(subRequirement, transformedCourses);
		
	    //	Set Esplit -- data is in Subrequirement, handlers are in Course
		if (subRequirement.isEsplit()) {
			// An existing split is cancelled while a count or a GPA is still required.
			if (subRequirement.getRqdCount() > 0 || DecimalUtils.greaterThanZero(subRequirement.getRqdGpa()))
				subRequirement.setEsplit(false);
		}
		//	Set allow split if applicable
		else {
			// Split is switched on only when the count went from positive to zero and no GPA is
			// required. Hours must also be required here or on the requirement.
			if (old_rqdCount > 0 && !subRequirement.isNoSplit() &&
					subRequirement.getRqdCount() == 0 && 
					(com.getAllowsplit() == 'Y') && 
					DecimalUtils.equalsZero(subRequirement.getRqdGpa())  &&
					!subRequirement.isReuse() && !subRequirement.isLinkWithNext() &&
					!subRequirement.isUseMax()  &&
					(DecimalUtils.greaterThanZero(subRequirement.getRqdHours()) || 
							DecimalUtils.greaterThanZero(subRequirement.getRequirement().getRqdHours()))) {
				subRequirement.setEsplit(true);
			}
		}

	    this.resolveCourseRelationships(subRequirement, transformedCourses);
	}
	
	/**
	 * Returns the non-list rules of a course list in order and expands nested references in place
	 * inside subReqArs. Unlike the top-level loop, a reference that cannot be resolved is dropped
	 * here.
	 */
	List<SubReqAr> transformCoursesRecursively(SubRequirement subRequirement, List<SubReqAr> subReqArs, int level) {
		
		//	Construct the context string to be used on every log line, remind us
		//	where this recursive call is being done
		String contextSpaces = "";
		for (int k = 0; k < level; k++) {
			contextSpaces += "  ";
		}
		if (com.getReqLogger().isDebugEnabled())
			com.getReqLogger().debug(contextSpaces + "Course List recursion step # " + level);
		
		List<SubReqAr> transformedCourses = new ArrayList<SubReqAr>();

		//	Maximum recursion 4
		if (level > 4) {
			if (com.getReqLogger().isDebugEnabled())
				com.getReqLogger().debug(contextSpaces + 
						"Recursion depth reached for embedded course lists, no more course lists in this chain will be loaded");
			// Levels 1 to 4 expand. The contents of a list nested five deep return empty here, so
			// their rules are dropped without an error.
			return transformedCourses;
		}
		
		for (int i = 0; i < subReqArs.size() ; i++) {
			
			SubReqAr subReqCrs = subReqArs.get(i);

			if (subReqCrs == null) continue;
			if (StringUtils.isBlank(subReqCrs.getCourse()) && StringUtils.isBlank(subReqCrs.getCrsflag()))
				continue;
			
			if (StringUtils.containsAny(subReqCrs.getMatchctl(), "L123456789")) {
				if (StringUtils.isNotBlank(subReqCrs.getCourse())) {
					if (com.getReqLogger().isDebugEnabled())
						com.getReqLogger().debug(contextSpaces + 
								"Courselist found name: " + subReqCrs.getCourse() + 
								", attempting to resolve");
					
					String catlyt = this.resolveListCatlyt(subReqCrs.getMatchctl());
					List<SubReqAr> crsList = this.resolveCourseList(subRequirement, subReqCrs, catlyt);
					
					//	Found a course list, set the attributes of all the course rules we are expanding
					if (crsList != null) {
						// Each child takes the parent's arType unconditionally and its condition
						// codes through resolveCC. Because this runs at every level, codes on an
						// outer reference flow down to every nested list that leaves them empty.
						subReqArs.remove(i);
						for(SubReqAr subReqAr : crsList) {
							subReqAr.setArType(subReqCrs.getArType());
							subReqAr.setAc(this.resolveCC(subReqCrs.getAc(), subReqAr.getAc()));
							subReqAr.setRc(this.resolveCC(subReqCrs.getRc(), subReqAr.getRc()));
						}
						List<SubReqAr> llc = this.transformCoursesRecursively(subRequirement, 
								crsList, (level + 1));
						subReqArs.addAll(i, llc);
						//Decrement Counter, since we removed the course Rule we are expanding
						i--;
					}
				}
			}
			else {
				transformedCourses.add(subReqCrs);
			}
		}
		
		return transformedCourses;
	}
	
	/**
	 * Example: parent "AB" with child "" gives "AB". A child equal to the blank marker gives "",
	 * clearing the parent's codes. Child "CD" gives "CD".
	 */
	private String resolveCC(String parentCC, String childCC) {	
		//	Parent Rule specified a CC, child rules don't
		//	specify a CC, so they inherit from Parent CC
		if (StringUtils.isEmpty(childCC)) return parentCC;
		//	Parent Rule specified a CC, child rules do
		//	specify a CC that is set to blank, the blank
		//	CC overrides, Child CC overrides Parent CC
		else if (StringUtils.equals(childCC, this.com.getBlankCString()))
			return "";
		//	Parent Rule specified a CC, child rules
		//	specify a CC to other than blank, Child CC
		//	overrides Parent CC
		else return childCC;
	}

	public List<SubRequirementCourse> transformExceptionCourses(StudentException exc,
			SubRequirementCourse matchingPseudoCourse, SubRequirement subreq) {
		return this.transformExceptionCourses(exc, exc.getCourseList(), matchingPseudoCourse, subreq);
	}
	
	/**
	 * matchingPseudoCourse must not be null. Each non-blank exception course becomes a rule with
	 * only a course ID, effective date and matchCtl, so it has no condition codes. It accepts, or
	 * rejects when inserted into a NOT phrase.
	 */
	public List<SubRequirementCourse> transformExceptionCourses(StudentException exc,
			List<StudentExceptionCourse> excCourseList, SubRequirementCourse matchingPseudoCourse,
			SubRequirement subreq) {
		List<SubRequirementCourse> transformedCourses = new ArrayList<SubRequirementCourse>();
		
		if (excCourseList == null || excCourseList.size() == 0) return transformedCourses;
		
		for(StudentExceptionCourse excCourse : excCourseList) {
			
			if (StringUtils.isBlank(excCourse.getCourse())) continue;
			
			SubReqAr arCourse = new SubReqAr();
			arCourse.setCourse(excCourse.getCourse());
			arCourse.setEffdte(excCourse.getEffdte());
			arCourse.setMatchctl(excCourse.getMatchCtl());
			//	Inserting into a NOT phrase, need to make in NOT matchctl's with a NOT arType
			if (matchingPseudoCourse.isNeg())
				arCourse.setArType("R");
			//	Inserting into a non-NOT phrase, use an accept arType
			else
				arCourse.setArType("A");
			//	Transform SubReqAr to SubRequirementCourse
			SubRequirementCourse src = this.transform(subreq, arCourse); 
			if (src != null) {
				SubRequirementCourseExceptionProcessor.applyExceptionRulesToSubReqCourse(src, excCourse,
						exc, this.com);
				transformedCourses.add(src);
				if (src.isPseudo()) subreq.addPseudoCourse(src);			
			}
		}
		
		return transformedCourses;
		
	}		
	
	private SubRequirementCourse transform(SubRequirement subRequirement, SubReqAr subReqAr) {
		
		ComplexMatchCourse complexMatchCourse = null;

		SubRequirementCourse src = SubRequirementCourse.getInstance(subRequirement, this.com);
		ConditionCodeSet ac = new ConditionCodeSet();
		ConditionCodeSet rc = new ConditionCodeSet();
		char matchCtl = ' ';
		char titleFlag = ' ';
		String reportTitle = "";
		String compareTitle = "";
		boolean pseudo = false;
		boolean neg = false;
		boolean noARTest = false;
		
		// "R" marks a rule inside a NOT phrase; any other arType accepts.
		if (StringUtils.equals(subReqAr.getArType(),"R")) {
			neg = true;
		}
		
		// The blank marker in either ac or rc turns off the condition-code test, and that set
		// stays empty.
		if (StringUtils.equals(subReqAr.getAc(), com.getBlankCString())) {
			noARTest = true;
		}
		else if (StringUtils.isNotBlank(subReqAr.getAc())) {
			ac = new ConditionCodeSet(com.getCondtb(), subReqAr.getAc());
		}

		if (StringUtils.equals(subReqAr.getRc(), com.getBlankCString())) {
			noARTest = true;
		}
		else if (StringUtils.isNotBlank(subReqAr.getRc())) {
			rc = new ConditionCodeSet(com.getCondtb(), subReqAr.getRc());
		}
		
		// Only the first character of matchctl and tflg is used; a blank value becomes ' '.
		if (StringUtils.isNotBlank(subReqAr.getMatchctl()))
			matchCtl = subReqAr.getMatchctl().charAt(0); 

		if (StringUtils.isNotBlank(subReqAr.getTflg()))
			titleFlag = subReqAr.getTflg().charAt(0); 		
		
		src.setMatchctl(matchCtl);

		this.calculateAllowedCredit(src, subReqAr);

		//	Wrap the course ID in a ComplexMatchCourse if 
		//	it is needed because of matchCtl's or just neccesary
		//	because of text portions of the course ID outside the
		//	patterns (which is neccesary for doing course exceptions)
		reportTitle = StringUtils.trimToEmpty(subReqAr.getCtitle());
		if (StringUtils.equals(reportTitle, this.com.getBlankCString())) reportTitle = "";

		// The title takes part in matching only when a title flag is given.
		if (titleFlag !=  ' ') {
			compareTitle = reportTitle; 
		}

		if (matchCtl == '$' || matchCtl == 'P' || matchCtl == 'S') {
			pseudo = true;
		}
		
		boolean generatePattern = true;
		// 'N' rules skip pattern generation. One without a course ID yields null, which callers
		// skip.
		if (matchCtl == 'N') {
			if (StringUtils.isBlank(subReqAr.getCourse())) return null;
			generatePattern = false;
		}
		complexMatchCourse = new ComplexMatchCourse(subReqAr.getCourse(),
				pseudo, generatePattern, compareTitle, this.com);

		src.setComplexCourse(complexMatchCourse);
		
		setEffectiveDate(src, subReqAr, this.com, subRequirement);

		src.setReportTitle(reportTitle);
		src.setNeg(neg);
		src.setAc(ac);
		src.setRc(rc);
		src.setLogic('1');
		src.setNoARTest(noARTest);
		// A course flag switches logic from '1' to '3' and turns on the flag check.
		if (StringUtils.isNotBlank(subReqAr.getCrsflag())) {
			src.setFlag(subReqAr.getCrsflag());
			src.setFlagCheck(true);
			src.setLogic('3');
		}
			
		
		if (!pseudo && matchCtl != 'N' && src.isAnyCIn() &&
				StringUtils.contains(src.getComplexCourse().getMatchCourse().getCourseID(), com.getAnyc())) {
			src.setDisplay(true);
		}
		return src;
	}
	
	/**
	 * The range is rebuilt only when an end starts with "C". Such an end is resolved against the
	 * requirement's catalog year-term, with 0 for the low end and 1 for the high end. Otherwise
	 * the parsed range is stored unchanged.
	 */
	private void setEffectiveDate(SubRequirementCourse src, SubReqAr subReqAr, Com com, SubRequirement subRequirement) {
		MatchYearTermBuilder mytb = new MatchYearTermBuilder(com);
		EffectiveDateRange effdte = EffectiveDateRange.getInstance(subReqAr.getEffdte(), com);
		StringBuilder fixedEffdte = new StringBuilder("");
		boolean changes = false;
		if (effdte.getLowyt() == null) fixedEffdte.append("      ");
		else if(StringUtils.equals("C", StringUtils.substring(effdte.getLowyt().toString(), 0,1))) {
			MatchYearTerm fixedLow = mytb.buildForce(
					effdte.getLowyt().toString(), subRequirement.getRequirement().getCatalogYT(), 0);
			fixedEffdte.append(fixedLow.toString());
			changes = true;
		}
		else fixedEffdte.append(effdte.getLowyt().toString());
		if (effdte.getHighyt() == null) fixedEffdte.append("      ");
		else if(StringUtils.equals("C", StringUtils.substring(effdte.getHighyt().toString(), 0,1))) {
			MatchYearTerm fixedHigh = mytb.buildForce(
					effdte.getHighyt().toString(), subRequirement.getRequirement().getCatalogYT(), 1);
			fixedEffdte.append(fixedHigh.toString());
			changes = true;
		}
		else fixedEffdte.append(effdte.getHighyt().toString());
		
		if (changes) {
			src.setEffectiveDate(
					EffectiveDateRange.getInstance(fixedEffdte.toString(), com));
		}
		else src.setEffectiveDate(effdte);		
	}
	
	/**
	 * Returns null when no list is loaded, when the list's accept and reject system conditions do
	 * not match, or when it has no subrequirements (logged as BQ45E). Otherwise returns the rules
	 * of all its subrequirements, flattened in order.
	 */
	private List<SubReqAr> resolveCourseList(SubRequirement subRequirement, SubReqAr subReqCrs, String catlyt) {
		ReqMain reqMain = this.courseListRetriever.load(subRequirement, subReqCrs, catlyt, this.com);
		
		if (reqMain == null) return null;

		//	Check the system conditions of the course list
		ConditionCodeSet sysRejectSet = null;
		ConditionCodeSet sysAcceptSet = null;
		if (StringUtils.isNotBlank(reqMain.getRcondr()))
			sysRejectSet = new ConditionCodeSet(com.getCondtb(), reqMain.getRcondr());
		if (StringUtils.isNotBlank(reqMain.getRconda()))
			sysAcceptSet = new ConditionCodeSet(com.getCondtb(), reqMain.getRconda());
		// Either set may be null when the list gives no codes for it.
		if (!this.com.getSysCondSet().matches(sysAcceptSet, sysRejectSet))
    			return null;

		Iterator<SubReq> i = reqMain.getSubreqList().iterator();
		if (!i.hasNext()) {
			com.getReqLogger().error("BQ45E: No courses found in course list requirement: "+
					reqMain.getComp_id());
			return null;
		}

		List<SubReqAr> arCourses = new ArrayList<SubReqAr>();
		while (i.hasNext()) {
			SubReq subReq = i.next();
			arCourses.addAll(subReq.getSubReqArsAsList());
		}

		return arCourses;
	}
	
	/**
	 * Without a credit limit code, the allowed credit is CREDIT_LIMIT_MAX and the course is not
	 * marked credit-limited. Letters give fractions and a digit gives a whole number: 'H' gives
	 * 0.5, 'U' gives 1.75, '3' gives 3.
	 */
	private void calculateAllowedCredit(SubRequirementCourse src, SubReqAr subReqAr) {
		char creditVal = ' ';
		BigDecimal limCredit = SubRequirementCourse.CREDIT_LIMIT_MAX;

		if (StringUtils.isNotBlank(subReqAr.getCreditlim())) {

			creditVal = subReqAr.getCreditlim().charAt(0);
			src.setCredVal(creditVal);
			src.setCreditLimited(true);
			switch (creditVal) {
			case 'Q': limCredit = new BigDecimal(".25");
				break;
			case 'T': limCredit = new BigDecimal(".75");
				break;
			case 'H': limCredit = new BigDecimal(".5");
				break;
			case 'R': limCredit = new BigDecimal("1.25");
				break;
			case 'U': limCredit = new BigDecimal("1.75");
				break;
			case 'I': limCredit = new BigDecimal("1.5");
				break;
			case 'S': limCredit = new BigDecimal("2.25");
				break;
			case 'V': limCredit = new BigDecimal("2.75");
				break;
			case 'J': limCredit = new BigDecimal("2.5"); 
				break;
			default:
				if (Character.isDigit(creditVal)) {
					limCredit = new BigDecimal(String.valueOf(creditVal));
				}
				else {
					// Any other character is rejected with EC02S, after credVal has already been
					// stored.
					src.setCreditLimited(false);
					throw new RuntimeException("EC02S: Illegal Credit Code in "+ subReqAr);
				}

			}
			src.setCreditLimit(limCredit.toString());
			
		}

		src.setAllowedCredit(limCredit);
	}	

	
	/**
	 * Second pass, in order. The previous and current matchCtl decide the set, or, display, group
	 * and range flags, then each course is added to the subrequirement. outerSetBegin is the index
	 * the set's opening course gets in the subrequirement (its size before adding), or -1 when no
	 * set is open. innerSetCtl is the set's operator, '|' or '&'.
	 */
	private void resolveCourseRelationships(SubRequirement subRequirement, 
			List<SubRequirementCourse> transformedCourses) {
		boolean skipMatchCtlCheck;
		SubRequirementCourse previousSrc = null;
		char previousMatchCtl = ' ';
		char innerSetCtl = ' '; 
		int outerSetBegin = -1;
		boolean firstGroup = true;
		
		for (SubRequirementCourse src: transformedCourses) {
			skipMatchCtlCheck = false;
			char matchCtl = src.getMatchctl();
		switch (previousMatchCtl) {
			case ' ':
			case 'N':
			case '$':
			case 'R':
			case 'P':
			case 'S':
			case 'X':
			case 'G':
			case 'B':
			case 'I':
			case 'F': src.setSet(true);
				break;
			case ':':
			case ';':
			case '=':
				//	A range operator must be followed by a plain course,
				//	which becomes the upper end of the range
				if (matchCtl != ' ') {
					// After a range operator (':', ';' or '='), the next course must have a blank
					// matchCtl, otherwise EC04S is thrown. That course gets logic '0' and skips
					// its own matchCtl switch.
					throw new RuntimeException("EC04S: Range operator error in " + src);
				}
				src.setLogic('0');
				src.setDisplay(true);
				skipMatchCtlCheck = true;
				break;
			case '&':
				if (innerSetCtl == '|') {
					src.setSet(true);
					break;
				}
				if (innerSetCtl == '&') {
					src.setDisplay(true);
				}
				break;
			case '!':
				if (innerSetCtl == '&') {
					src.setSet(true);
					break;
				}
				src.setOr(true);
				if (innerSetCtl == '|' && matchCtl == '!') {
					src.setOrHideNext(true);
				}
				break;
			case '/':
			case '|':
				if (innerSetCtl == '&') {
					//	at innerSet|| @&(match))
					src.setSet(true);
				}
				else if (innerSetCtl == '|') {
					//	@(|match)
					//	at @(|match) |or @(match2))
					src.setOr(true);
				}
				break;
			default:
				break;
			}//endswitch previousMatchCtl
			
			if (!skipMatchCtlCheck) {
			switch (matchCtl) {
			case ' ':
				break;
			case '+':
				break;
			case 'C':
				break;
			// 'B' falls through to 'G', giving a required course that also begins a group.
			case 'B':
				src.setRqdCourse(true);
			case 'G':
				src.setGroupBegin(true);
				subRequirement.setGroup(true);
				break;
			case 'I':
				src.setInstidRef(true);
				break;
			case 'D':
				break;
			case 'T':
				break;
			case 'F':
				break;
			case 'N':
				src.setLogic('6');
				break;
			case 'H':
				break;
			case 'R':
				src.setRqdCourse(true);
				// Counted only while the subrequirement is not yet a group. An 'R' that comes
				// after grouping starts is not counted.
				if (! subRequirement.isGroup())
					subRequirement.setRqdRqdCourses(subRequirement.getRqdRqdCourses() + 1);
				break;
			// 'P' and 'S' fall through to '$' and also show the reference.
			case 'P':
			case 'S':
				src.setRefShow(true);
			case '$':
				src.setLogic('3');
				src.setDisplay(src.getComplexCourse().getMatchCourse().isAnyCIn());
				break;
			case '|':
			case '/':
			case '!':
				// Only the first '|', '/' or '!' opens a set; later ones extend it. '!' also hides
				// the next alternative.
				if (outerSetBegin >= 0) {
					if (innerSetCtl == '&') {
						//	The outerSet that begins here
						//	isn't a set, it just happens to have a set inside
						subRequirement.getCourse(outerSetBegin).setSetBegin(true);
						subRequirement.getCourse(outerSetBegin).setSetOr(true);
						break;
					}
					//	Code executes here if ||| or |||(|||(
					src.setOr(true);
					if (matchCtl == '!') {
						src.setOrHideNext(true);
					}
					break;
				}
				//	For code to execute at this point in the
				//	switch, outerSet must be -1
				outerSetBegin = subRequirement.getArCourses().size();
				innerSetCtl = '|';
				src.setOr(true);
				if (matchCtl == '!') {
					src.setOrHideNext(true);
				}
				break;
			case '&':
				//	If there is already an outerset begun
				if (outerSetBegin >= 0) {
					// If there is an innerSet begun here
					if (innerSetCtl == '|') {
						subRequirement.getCourse(outerSetBegin).setSetBegin(true);
						subRequirement.setSetAnd(true);
						break;
					}
					src.setDisplay(true);
					break;
				}
				//	@(B&B)
				outerSetBegin = subRequirement.getArCourses().size();
				innerSetCtl = '&';
				src.setDisplay(true);
				subRequirement.setAndGroup(true);
				break;
			case '=':
				src.setLogic('2');
				src.setDisplay(true);
				src.setXCourse(true);
				break;
			case ';':
				src.setGroupBegin(true);
				subRequirement.setGroup(true);
				//## NO BREAK HERE INTENTIONALLY
			case ':':
				src.setLogic('2');
				src.setDisplay(true);
				break;
			case 'X':
				src.setXCourse(true);
	            break;
			default:
				// Any matchCtl not listed above fails the whole subrequirement with EC05.
				throw new RuntimeException("EC05: Invalid matchCtl value in " + subRequirement);
			}//end switch for current matchCtl
			}
			
			
			switch (matchCtl){
				case ' ':
					//## NO BREAK STATEMENT INTENTIONALLY
				case 'X':
				case 'N':
				case 'R':
				case 'P':
				case 'S':
				case 'I':
				case 'F':
				case '=':
				case 'B':
				case '$':
				case ';':
				case 'G':
				case ':':
					// Only these matchCtls end an expression and close an open set. If the opening
					// course is a set begin, every course already added from outerSetBegin on
					// becomes a set member. src is flagged directly because it is added only after
					// this switch.
					src.setEnd(true);
					//	These are the only matchCtls that can
					//	terminate an expression
					if (outerSetBegin >= 0) {
						//	If we are inside an outerSet and the
						//	BEGIN flag is on
						if (subRequirement.getCourse(outerSetBegin).isSetBegin()) {
							src.setSetEnd(true);
							src.setSetMem(true);
							if (subRequirement.getCourse(outerSetBegin).isSetOr()) {
								src.setSetOr(true);
							}
							//	Tag every course from the begin of
							//	this expression up to here
							//	with the SetMember flag on
							for (int i = outerSetBegin; i < subRequirement.getArCourses().size(); i++ ) {
								subRequirement.getCourse(i).setSetMem(true);
								if (src.isSetOr()) {
									subRequirement.getCourse(i).setSetOr(true);
								}
							}
						}
						//	Either way, we're done with the Set
						innerSetCtl = ' '; 
						outerSetBegin = -1;
					}
					break;
				case '/':
				case '|':
				case '!':
					//	at @(|))
					if (outerSetBegin >= 0 && innerSetCtl == '&') {
						//	At innerSet&& @(&A|B))
						src.setEnd(true);
					}
					break;
				case '&':
					if (outerSetBegin >= 0 && innerSetCtl == '|') {
						//	at innerSet||inner&&
						src.setEnd(true);
					}
					break;
				case 'C':
				case 'D':
				case 'T':
				case 'H':
				default:					
			}
			//	Keep track of previous matchCtl for
			//	combination decisions with the next
			//	subReqCourse
			previousMatchCtl = matchCtl;
	
			// Once grouping is on, the first non-negated course is marked as the group's
			// beginning.
			if (subRequirement.isGroup() && firstGroup) {
				if (!src.isNeg()) {
					firstGroup = false;
					src.setGroupBegin(true);
				}
			}		
			
			ComplexMatchCourse complexMatchCourse = src.getComplexCourse();
			
			boolean refCourseSet = complexMatchCourse.isRefCourseSet();
			boolean isDerc = complexMatchCourse.isDercIn();
				
			// A derived course needs a group or a reference course set, otherwise EC06S is logged
			// and thrown. Inside a group, a non-negated derived course gets logic '4'.
			if (isDerc) {
				if (!subRequirement.isGroup() && !refCourseSet) {
					String message = "EC06S: "+subRequirement.keyToString()+ ".  Derived course without group.";
					com.getReqLogger().error(message);
					throw new IllegalStateException(message);
				}
				if (subRequirement.isGroup() && !src.isNeg()) {
					src.setDerive(true);
					src.setLogic('4');
				}
			}
			
			//	if a range statement, tuck the match course into the preceding match course
			//	instead of adding to the course list
			if (src.getLogic() == '0' && previousSrc != null) {
				// The range's upper end is folded into the preceding course. It is never added and
				// never becomes previousSrc, so course indexes and outerSetBegin skip it.
				previousSrc.getComplexCourse().setRangeCourse(src.getComplexCourse().getMatchCourse());
				continue;
			}
			subRequirement.addCourse(src);
			previousSrc = src;
			
		}//end for over transformedCourses's tasks
	}
	
	/**
	 * Without a student or exceptions, the courses are left unchanged. Each exception applies to
	 * every pseudo course whose ID matches its pseudo name after trimming. Pseudo courses are
	 * visited from last to first, with the count read once before the loop.
	 */
	private void applyExceptions(SubRequirement subreq, List<SubRequirementCourse> transformedCourses) {
		if (this.student == null) return;
		if (this.student.getReqExceptionList() == null || this.student.getReqExceptionList().size() == 0) return;

		Requirement req = subreq.getRequirement();
		
		for (StudentException exc : this.student.getReqExceptionList()) {
			//	Skip exceptions naming a different requirement;
			//	a blank requirement name matches all requirements
			if ((StringUtils.isNotBlank(exc.getRname())) 
					&& !DarsStringUtils.equalsTrim(req.getReqName(), exc.getRname())) {
				continue;
			}

			for (int index = subreq.getPseudoCourses().size() - 1; index > -1; index--) {
				SubRequirementCourse pseudoCourse = subreq.getPseudoCourse(index);
				
				if (DarsStringUtils.equalsTrim(
						pseudoCourse.getComplexCourse().matchCourseID(), exc.getPsname())) {
					if (this.com.getLogger().isDebugEnabled()) {
						this.com.getLogger().debug("Subrequirement Exception match found with pseudo [" + 
							pseudoCourse.getComplexCourse().matchCourseID() + "]");
						this.com.getLogger().debug("ruflg: " + exc.getRuFlg());
						this.com.getLogger().debug("Exception " + exc.toExcString());
					}
					
					switch (exc.getRuFlg()) {
						case 'R':
							RequirementRuleExceptionProcessor.replaceRule(subreq, exc, this.com);							
							SubRequirementCourseExceptionProcessor.replaceCourses(pseudoCourse, 
									transformedCourses, exc, subreq, this);
							break;
						case 'C':
							RequirementRuleExceptionProcessor.updateRule(subreq, exc, this.com);							
							SubRequirementCourseExceptionProcessor.changeCourses(pseudoCourse, 
									transformedCourses, exc, subreq, this);
							break;
						case 'I':
						case 'U':
							RequirementRuleExceptionProcessor.updateRule(subreq, exc, this.com);
							SubRequirementCourseExceptionProcessor.insertCourses(pseudoCourse, 
									transformedCourses, exc, subreq, this);
							break;
						case 'D':
							// A delete exception updates the rule only when a course was actually
							// removed. Other flags update or replace the rule first, and unknown
							// flags are ignored.
							boolean deleted = SubRequirementCourseExceptionProcessor.deleteCourses(pseudoCourse, transformedCourses, exc, com);
							if (deleted) {
								RequirementRuleExceptionProcessor.updateRule(subreq, exc, this.com);
							}
							break;
						case 'S':
							RequirementRuleExceptionProcessor.updateRule(subreq, exc, this.com);
							SubRequirementCourseExceptionProcessor.swapCourses(pseudoCourse, 
									transformedCourses, exc, subreq, this, this.com);
							break;
						case 'Y':
							RequirementRuleExceptionProcessor.updateRule(subreq, exc, this.com);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private String resolveListCatlyt(String matchCtl) {
		String catlyt = " ";
		//	An empty matchCtl is treated as a blank
		char matchCtlChar = StringUtils.defaultIfEmpty(matchCtl, " ").charAt(0);
		// Digits 1-9 select an alternate catalog year-term; for example, "3" uses getAcatlyt(3).
		// 'L' and anything else yield " ".
		switch (matchCtlChar) {
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			catlyt = this.com.getAcatlyt(Character.digit(matchCtlChar, 10));
			break;
		default:
			catlyt = " ";
			break;
		}			
		return catlyt;
	}

	public Com getCom() {
		return this.com;
	}
}
