/*
 * Holds one student course record: its identity inherited from SimpleCourse, the year/term,
 * sequence and section, grades, registered and earned credit, GPA hours, points and averages, a
 * set of condition codes and many flags. Rule code drives it through calls such as convert,
 * addConds, dropCreditCheck and the drop and reduce methods. These zero credit or GPA values and
 * set condition codes according to settings read from the shared Com object. Duplicate control
 * spends a per-group drop allowance and the Com-wide totaldup counter through dropGPA. Split
 * courses form a tree through splitPointer and splitCourses, whose used BitSets can be combined.
 * restoreVars resets per-pass state and puts back the codes saved by preserveCourseConds.
 */
package lanvomex.server.course;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportAcceptRejectConds;
import lanvomex.server.rules.convert.ConvertRule;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;
import lanvomex.server.rules.repeat.rule.ext.DuplicateControlGroup;
import lanvomex.server.rules.string.StringRule;
import lanvomex.server.rules.string.StringRuleCourse;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.util.BitSetUtils;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * Ordered by compareTo, which SEQUENCE_SORT also uses as its tiebreak. Most fields are plain
 * values written by callers. The earned and registered credit setters turn null into zero, and the
 * GPA setters also rescale.
 */
public class StudentCourse extends SimpleCourse implements SortableCourse,
		StudentCourseInterface {

	/**
	 * Shared zero used by every reset, so credits and GPA values start at zero rather than null.
	 */
	private final static BigDecimal ZERO = BigDecimal.ZERO;

	/**
	 * Returned by courseGpaCalc in place of a computed average when a course has earned credit but
	 * no GPA hours and the gpaorder setting is 'A'.
	 */
	private final static BigDecimal MAXGPAPT = DecimalUtils.BD9_999;

	private String instid = "";
	private String instcd = "";
	private String dpmask = "";
	private CatalogYearTerm yearTerm;
	/**
	 * Three-character sequence kept by setSequence. SEQUENCE_SORT, compareTo and equals compare it
	 * as a string, so zero padding matters: "009" sorts before "010", while "9" would sort after
	 * "10".
	 */
	private String sequence = "000";
	private String section = "000";
	/**
	 * Second key of compareTo, right after the year/term, so it outranks the course ID in
	 * ordering.
	 */
	private String sortSection = "0";
	private String grade = "";
	private String reportedGrade = "";
	private String referenceText = "";
	private String substText = "";
	private String cLine = "";
	private String memo = "";
	private String referenceTitle = "";
	private String linkno = "";
	private String xCourse = "";
	private String evalflg = "";
	private String bacc = "";
	private String actc = "";
	private String agclc = "";
	private String honors = "";
	private String repeatf = "";
	private String gradeq = "";
	private String certify = "";
	private String subjArea = "";
	private String gradelev = "";
	private String drpdate = "";
	private String ovacadsrc = "";
	private String securityFlag = "";
	private String dataSource = "";
	private char gpaCal;

	private String trlookupTitle;
	private String origSourceId;
	private String origSourceCd;

	private BigDecimal registeredCredit = ZERO;
	/**
	 * Read by compareTo (in descending order), hasCountOrCredit, excludeFromDuplicateCheck and the
	 * reduce and drop methods; setEarnedCredit keeps it non-null.
	 */
	private BigDecimal earnedCredit = ZERO;
	private BigDecimal residencyCredit = ZERO;
	private BigDecimal gpaHours = ZERO;
	private BigDecimal gpaPoints = ZERO;
	private BigDecimal gpa = ZERO;
	private BigDecimal altGpaHours = ZERO;
	private BigDecimal altGpaPoints = ZERO;
	private BigDecimal altGpa = ZERO;
	/**
	 * Instance count; a value above zero makes isPassedCourse true. The drop and reduce methods
	 * set it to zero and clamp it so it never goes below zero.
	 */
	private int addCount = 0;
	private int ret;
	private int retcl;
	private int linkcrsx = 0;

	private StudentCourse linkReptCourse;
	private List<StudentCourse> linkedReportReducedCourses = new ArrayList<StudentCourse>();

	private boolean altGpaLock = false;
	private boolean ckSub = false;
	private boolean force = false;
	private boolean delig = false;
	private boolean replace = false;
	private boolean replaceKeepGpa = false;
	private boolean replaceT = false;
	private boolean adjCrs = false;
	private boolean noDupck = false;
	private boolean skipCourse = false;
	private boolean pseudos = false;
	private boolean pseudoc = false;
	private boolean altGpaFlg;
	private boolean linkCtl;
	private boolean linkSkip;
	private boolean xPseudo;
	private boolean noEqu;
	private boolean superForce;
	private boolean noAltGpaFlg;
	private boolean faddct0 = false;
	private boolean preferFailed;

	private boolean originalCourseWasTransfer = false;
	private boolean temporaryCredit = false;
	private boolean evalLock;

	private boolean notFoundInRepeatTable = false;

	private boolean usedInDupEquivStringRule = false;

	/**
	 * Current condition codes, read by bit index. condsi holds the saved set that restoreConds ORs
	 * back in; both are built against the code table held by Com.
	 */
	private ConditionCodeSet conds;
	private ConditionCodeSet condsi;
	/**
	 * Bits set by callers through setUsed. getUsedBySplitFamily ORs this set with those of the
	 * split relatives, and restoreVars clears both this set and usedX.
	 */
	private BitSet used = new BitSet();
	private BitSet usedX = new BitSet();
	private List<String> iflg;
	/**
	 * Index 0 of this list and of subCourse is read when skipCourse is set: determineMatchValues
	 * matches on sub course 0, and convert rewrites both first entries.
	 */
	private List<SimpleCourse> altCourse = new ArrayList<SimpleCourse>();
	private List<SimpleCourse> subCourse = new ArrayList<SimpleCourse>();
	/**
	 * overrideMatchedStringRules can replace this list, even with null, which is why the readers
	 * below check for null before looping.
	 */
	private List<StringRule> matchedStringRules = new ArrayList<StringRule>();
	private List<StringRule> matchedCStringRules = new ArrayList<StringRule>();

	private GradeRule matchedGradeRule;
	/**
	 * Down and up links of the split tree. addSplitCourse sets both sides, and splitCourses stays
	 * null until the first child is added.
	 */
	private List<StudentCourse> splitCourses;
	private StudentCourse splitPointer;

	private TransferCourse transferCourse;
	private StuAcadrecPK searchPk;

	private boolean evaluatedCourse = false;

	private boolean transferSourceCourse = false;
	private char replaceValue = ' ';
	private boolean irredeemableDuplicate = false;

	/**
	 * Duplicate control group of this course, compared by reference in isInThisDoopGroup and
	 * DUPLCTL_GRP.
	 */
	private DuplicateControlGroup doopGroup = null;
	private RepeatRule repeatRule = null;

	/*
	 * Record whether this course's GPA or credit is shielded from being
	 * dropped by duplicate control.
	 */
	private boolean isGPAShielded = false;
	private boolean isCreditShielded = false;

	/**
	 * Makes isCourseCounts true even after addCount has been zeroed. The reduce methods and
	 * dropCountButConsiderPassedIfOriginallyPassed set it before they drop the count.
	 */
	private boolean courseCountsAnyway = false;//NOSONAR

	/*
	 * Marks this course as a concurrent repeat, labeled as such rather than
	 * being declared "Repeated".
	 */
	private boolean concurrentRepeat = false;

	// Whether or not we've dropped this course's GPA value already or not.
	// So that we don't count it twice for a single credit
	private boolean gpaDropped = false;

	/**
	 * Substitution text per sub course, keyed by courseCompare, and read by correctSubtext. A
	 * second add with the same key replaces the first text.
	 */
	private Map<String, String> subCourseSubText = new HashMap<String, String>();

	private boolean triggerCourse = false;

	private boolean repeatableRetake = false;

	// Comparators for duplicate sorting //
	/*
	 * Sorts by sequence, then by the natural course order.
	 */
	public static final Comparator<StudentCourse> SEQUENCE_SORT 
      = new Comparator<StudentCourse>() {
		// Plain string comparison of sequences, so padded values such as "002" and "010" order as
		// their numbers do. Equal sequences fall back to compareTo.
		@Override
		public int compare(StudentCourse sc1, StudentCourse sc2) {

			int result = 0;

			result = sc1.getSequence().compareTo(sc2.getSequence());

			if (result != 0) {
				return result;
			}

			return sc1.compareTo(sc2);

		}

	};

	/**
	 * Orders StudentCourses by the sequence of the first course in their
	 * duplicate control group, or by their own sequence when they have no
	 * group. Courses in the same group compare as equal.
	 */
	public static final Comparator<StudentCourse> DUPLCTL_GRP = new Comparator<StudentCourse>() {

		// When both references are the same object, including both null, returns 0 without reading
		// any sequence. Otherwise each side uses the first course of its group when the group has
		// a course list, else its own sequence. For example, a group led by sequence "003" sorts
		// before a lone course with "005".
		@Override
		public int compare(StudentCourse sc1, StudentCourse sc2) {

			int result = 0;
			DuplicateControlGroup dg1 = sc1.getDoopGroup();
			DuplicateControlGroup dg2 = sc2.getDoopGroup();
			String seq1 = null;
			String seq2 = null;

			if (dg1 != dg2) {

				if (dg1 != null && dg1.getCourses() != null) {
					seq1 = dg1.getCourses().get(0).getSequence();
				} else {
					seq1 = sc1.getSequence();
				}

				if (dg2 != null && dg2.getCourses() != null) {
					seq2 = dg2.getCourses().get(0).getSequence();
				} else {
					seq2 = sc2.getSequence();
				}

				result = seq1.compareTo(seq2);
			}

			return result;

		}

	};

	/**
	 * Leaves the course identity and yearTerm unset. yearTerm stays null until setYearTerm is
	 * called, and compareTo, equals, hashCode and getYearTermString dereference it.
	 */
	public StudentCourse(Com com) {

		super(com);
		initBigDecimalVars();
		initConds();
		transferSourceCourse = false;

	}

	/**
	 * Creates a non-pseudo course with an empty title and an empty year/term string.
	 */
	public StudentCourse(String courseID, Com com) {

		super(com);
		initializeCourse("", courseID, false, "");

	}

	public StudentCourse(String yearTerm, String courseID,
			Com com) {
		super(com);
		initializeCourse(yearTerm, courseID, false, "");
	}

	public StudentCourse(String yearTerm, String courseID,
			boolean pseudo, Com com) {

		super(com);
		initializeCourse(yearTerm, courseID, pseudo, "");

	}

	public StudentCourse(String yearTerm, String courseID,
			boolean pseudo, String title, Com com) {

		super(com);
		initializeCourse(yearTerm, courseID, pseudo, title);

	}

	/**
	 * Shared by the String constructors. It sets the identity, title and year/term, then zeroes
	 * the credit and GPA values and creates both condition code sets. Because it is private and
	 * final, no subclass can redirect it during construction.
	 */
	private final void initializeCourse(String yearTerm, String courseID,
			boolean pseudo, String title) {

		setCourse(courseID, pseudo);
		setTitle(title);
		setYearTerm(yearTerm);
		initBigDecimalVars();
		initConds();
		transferSourceCourse = false;
	}

	/**
	 * True when the current codes satisfy the rule's accept and reject codes, as judged by
	 * ConditionCodeSet.matches.
	 */
	public boolean matchesAcceptRejectCodes(SupportAcceptRejectConds conds) {
		return getConds().matches(conds.getAc(), conds.getRc());
	}

	/**
	 * Returns true if this course's year/term falls within the given
	 * effective date range.
	 * 
	 * @param effdte
	 *            EffectiveDateRange to check against
	 * @return true if course matches
	 */
	public boolean matchesEffectiveDate(EffectiveDateRange effdte) {
		return effdte.matches(yearTerm);
	}

	/**
	 * Determines whether this course should be skipped ignored
	 * 
	 * @return true if it should be skipped ignored else false
	 */
	public boolean isSkipIgnore() {
		// Both parts are needed: the course carries the XIGNORE code and the skipignore setting is
		// 'Y'.
		return (getConds(Com.XIGNORE) && com.getSkipignore() == 'Y');
	}

	/**
	 * Determines whether this course should be skipped ignored based on the
	 * rule's accept conditions
	 * 
	 * @param rule
	 *            rule holding the accept/reject conditions
	 * @return true if it should be skipped ignored else false
	 */
	public boolean isSkipIgnore(SupportAcceptRejectConds rule) {
		// A rule whose first accept flag is set takes the course even when it would be
		// skip-ignored; otherwise the plain check decides.
		return isSkipIgnore() && !rule.getAc(0);
	}

	public final void setYearTerm(String yt) {

		// Wraps the text in a new CatalogYearTerm, replacing the previous value.
		setYearTerm(new CatalogYearTerm(yt));

	}

	public final void setYearTerm(CatalogYearTerm yearTerm) {
		this.yearTerm = yearTerm;
	}

	/**
	 * Creates fresh current and saved code sets from the Com table. Every constructor calls this,
	 * so codes always start from new set objects.
	 */
	private final void initConds() {
		conds = new ConditionCodeSet(com.getCondtb());
		condsi = new ConditionCodeSet(com.getCondtb());
	}

	/**
	 * Resets the eight credit and GPA fields to zero; residencyCredit and addCount are not
	 * touched.
	 */
	private final void initBigDecimalVars() {
		registeredCredit = ZERO;
		earnedCredit = ZERO;
		gpaPoints = ZERO;
		gpaHours = ZERO;
		gpa = ZERO;
		altGpaPoints = ZERO;
		altGpaHours = ZERO;
		altGpa = ZERO;
	}

	public int getAddCount() {
		return addCount;
	}

	/**
	 * EARNED returns the stored count even when aestrflg is 'A'. ATTEMPTED, or CHOOSE with
	 * aestrflg 'A', returns 1. CHOOSE with any other flag returns the stored count. For example,
	 * an attempt with addCount 0 yields 0 for EARNED and 1 for ATTEMPTED.
	 */
	public int getAddCount(AEValue aeValue) {

		if (aeValue == AEValue.EARNED) {
			return getAddCount();
		} else if (aeValue == AEValue.ATTEMPTED
				|| com.getAestrflg() == 'A') {
			return 1;
		} else {
			return getAddCount();
		}

	}

	public int getLinkcrsx() {
		return linkcrsx;
	}

	public void setLinkcrsx(int linkcrsx) {
		this.linkcrsx = linkcrsx;
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	public boolean isAdjCrs() {
		return adjCrs;
	}

	public void setAdjCrs(boolean adjCrs) {
		this.adjCrs = adjCrs;
	}

	@Override
	public BigDecimal getAltGpa() {
		return altGpa;
	}

	public void setAltGpa(BigDecimal altGpa) {

		// Null becomes zero, and the value is rescaled to the GPA calculation scale and rounding
		// mode from Com.
		this.altGpa = setGpaRounding(altGpa);
	}

	public boolean isAltGpaFlg() {
		return altGpaFlg;
	}

	public void setAltGpaFlg(boolean altGpaFlg) {
		this.altGpaFlg = altGpaFlg;
	}

	public BigDecimal getAltGpaHours() {
		return altGpaHours;
	}

	public void setAltGpaHours(BigDecimal altGpaHours) {

		// Null becomes zero, and the value is rescaled to Com's default scale and rounding mode.
		this.altGpaHours = setDefaultRounding(altGpaHours);
	}

	public boolean isAltGpaLock() {
		return altGpaLock;
	}

	public void setAltGpaLock(boolean altGpaLock) {
		this.altGpaLock = altGpaLock;
	}

	public BigDecimal getAltGpaPoints() {
		return altGpaPoints;
	}

	public void setAltGpaPoints(BigDecimal altGpaPoints) {

		this.altGpaPoints = setDefaultRounding(altGpaPoints);
	}

	public boolean isCkSub() {
		return ckSub;
	}

	public void setCkSub(boolean ckSub) {
		this.ckSub = ckSub;
	}

	public String getCLine() {
		return cLine;
	}

	public void setCLine(String line) {
		this.cLine = line;
	}
	
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public String getMemo() {
		return memo;
	}
	
	/**
	 * Reads one bit of the current codes; gives the same result as hasConditionCode.
	 */
	public boolean getConds(int bitIndex) {
		return conds.get(bitIndex);
	}

	/**
	 * @return the conds
	 */
	public ConditionCodeSet getConds() {
		return conds;
	}

	/**
	 * @param conds
	 *            the conds to set
	 */
	public void setConds(ConditionCodeSet conds) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Overriding current codes and setting condition codes to "
							+ "[" + conds + "] for Student Course " + "[" + this
							+ "].");
		}
		// Replaces the set object itself rather than merging, so the course shares whatever object
		// is passed. copy passes a clone, so copies do not share codes.
		this.conds = conds;
	}

	/**
	 * Sets or clears one bit of the current codes; the one-argument overload can only set.
	 */
	public void setCond(int bitIndex, boolean value) {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Setting the " + "[" + bitIndex + "]th condition code to "
							+ "[" + value + "] for Student Course " + "[" + this
							+ "].");
		}

		conds.set(bitIndex, value);
	}

	public void setCond(int bitIndex) {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Setting the " + "[" + bitIndex
							+ "]th condition code to hard-coded true " + "for Student Course "
							+ "[" + this + "].");
		}

		conds.set(bitIndex);
	}

	public void addConds(ConditionCodeSet ccset) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Adding Bitset data condition codes " + "[" + ccset
							+ "] to Student Course " + "[" + this + "].");
		}

		conds.add(ccset);
	}

	public void addConds(String ccString) {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Adding String data condition codes " + "[" + ccString
							+ "] to Student Course " + "[" + this + "].");
		}

		conds.add(ccString);
	}

	/**
	 * The grade rule's dump text is only built when trace logging is on.
	 */
	public void addConds(GradeRule gradeRule) {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Adding condition codes " + "[" + gradeRule.getCondg()
							+ "] to Student Course " + "[" + this
							+ "] from GradeRule " + "[" + gradeRule.dump()
							+ "].");
		}

		conds.add(gradeRule.getCondg());
	}

	public ConditionCodeSet getCondsi() {
		return condsi;
	}

	public void setCondsi(ConditionCodeSet condsi) {
		this.condsi = condsi;
	}

	public boolean hasConditionCodes(char conditionCode) {
		// Turns the single character into a one-character string and checks it like any code list.
		return hasConditionCodes(conditionCode + "");
	}

	/**
	 * Parses the code string against the Com table into a temporary set. The result is true when
	 * any one of the listed codes is present, not all of them.
	 */
	public boolean hasConditionCodes(String conditionCodes) {

		ConditionCodeSet condsAsSet = new ConditionCodeSet(com.getCondtb(),
				conditionCodes);

		return hasConditionCodes(condsAsSet);
	}

	public boolean hasConditionCodes(ConditionCodeSet conditionCodes) {

		boolean result = conds.intersects(conditionCodes);

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("This course's conditon codes are " + 
		                          "[" + conds + "]");
			com.getLogger().trace("This ones we want to know whether or not "
		                           + "are on it are " + "[" + conditionCodes + "]");
			com.getLogger().trace("This result of this comparison was " + "["
		                           + result + "]");
		}

		return result;
	}

	public boolean hasConditionCode(int bitIndex) {
		return this.conds.get(bitIndex);
	}

	public boolean isDelig() {
		return delig;
	}

	public void setDelig(boolean delig) {
		this.delig = delig;
	}

	public BigDecimal getEarnedCredit() {
		return earnedCredit;
	}

	/**
	 * Chooses the credit the same way getAddCount chooses the count. EARNED gives earned credit,
	 * ATTEMPTED or CHOOSE with aestrflg 'A' gives registered credit, and any other case gives
	 * earned credit. For example, registered 3 and earned 0 yield 3 for ATTEMPTED and 0 for
	 * EARNED.
	 */
	public BigDecimal getCredit(AEValue aeValue) {

		if (aeValue == AEValue.EARNED) {
			return getEarnedCredit();
		} else if (aeValue == AEValue.ATTEMPTED
				|| com.getAestrflg() == 'A') {
			return getRegisteredCredit();
		} else {
			return getEarnedCredit();
		}

	}

	public void setEarnedCredit(BigDecimal earnedCredit) {

		this.earnedCredit = DecimalUtils.defaultZeroIfNull(earnedCredit);
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	@Override
	public BigDecimal getGpa() {
		return gpa;
	}

	public void setGpa(BigDecimal gpa) {

		this.gpa = setGpaRounding(gpa);
	}

	public BigDecimal getGpaHours() {
		return gpaHours;
	}

	public void setGpaHours(BigDecimal gpaHours) {

		this.gpaHours = setDefaultRounding(gpaHours);
	}

	@Override
	public BigDecimal getGpaPoints() {
		return gpaPoints;
	}

	public void setGpaPoints(BigDecimal gpaPoints) {

		this.gpaPoints = setDefaultRounding(gpaPoints);
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public boolean isReplaceKeepGpa() {
		return replaceKeepGpa;
	}

	public void setReplaceKeepGpa(boolean keepGpa) {
		this.replaceKeepGpa = keepGpa;
	}

	public boolean isLinkCtl() {
		return linkCtl;
	}

	public void setLinkCtl(boolean linkCtl) {
		this.linkCtl = linkCtl;
	}

	public boolean isLinkSkip() {
		return linkSkip;
	}

	public void setLinkSkip(boolean linkSkip) {
		this.linkSkip = linkSkip;
	}

	public boolean isNoAltGpaFlg() {
		return noAltGpaFlg;
	}

	public void setNoAltGpaFlg(boolean noAltGpaFlg) {
		this.noAltGpaFlg = noAltGpaFlg;
	}

	public boolean isNoDupck() {
		return noDupck;
	}

	public void setNoDupck(boolean noDupck) {
		this.noDupck = noDupck;
	}

	public boolean isNoEqu() {
		return noEqu;
	}

	public void setNoEqu(boolean noEqu) {
		this.noEqu = noEqu;
	}

	public boolean isPseudos() {
		return pseudos;
	}

	public void setPseudos(boolean pseudos) {
		this.pseudos = pseudos;
	}

	public boolean isPseudoc() {
		return pseudoc;
	}

	public void setPseudoc(boolean pseudoc) {
		this.pseudoc = pseudoc;
	}

	public String getReferenceText() {
		return referenceText;
	}

	public void setReferenceText(String referenceText) {
		this.referenceText = referenceText;
	}

	public String getReferenceTitle() {
		return referenceTitle;
	}

	public void setReferenceTitle(String referenceTitle) {
		this.referenceTitle = referenceTitle;
	}

	public BigDecimal getRegisteredCredit() {
		return registeredCredit;
	}

	public void setRegisteredCredit(BigDecimal registeredCredit) {

		this.registeredCredit = DecimalUtils.defaultZeroIfNull(registeredCredit);
	}

	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public String getReportedGrade() {
		return reportedGrade;
	}

	public void setReportedGrade(String reportedGrade) {
		this.reportedGrade = reportedGrade;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getSortSection() {
		return sortSection;
	}

	public void setSortSection(String sortSection) {
		this.sortSection = sortSection;
	}

	public String getSubstText() {
		return substText;
	}

	public void setSubstText(String substText) {
		this.substText = substText;
	}

	public boolean isSuperForce() {
		return superForce;
	}

	public void setSuperForce(boolean superForce) {
		this.superForce = superForce;
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

	public boolean isReplaceT() {
		return replaceT;
	}

	public void setReplaceT(boolean replaceT) {
		this.replaceT = replaceT;
	}

	/**
	 * Returns the live set, so changes made by the caller show up on the course.
	 */
	public BitSet getUsed() {
		return used;
	}

	/**
	 * ORs the used BitSet of this course with those of every course in its
	 * split tree (ancestors and descendants).
	 * 
	 * @return the combined used BitSet
	 */
	public BitSet getUsedBySplitFamily() {

		// Without split links, the course's own set object is returned directly. With links, the
		// own bits are ORed with those of every ancestor and of this course's subtree.
		if (this.splitCourses == null && this.splitPointer == null) {
			return used;
		} else {
			return BitSetUtils
					.or(used, this.getUsedBySplitRelatives());
		}
	}

	/**
	 * Collects the BitSets of fulfillment for this course's split ancestors and
	 * descendants. Returns the combination of all, or an empty BitSet if none
	 * exist.
	 * 
	 * @return
	 */
	private BitSet getUsedBySplitRelatives() {

		// Covers the ancestor chain and this course's own subtree only. For a parent A with
		// children B and C, the family of B is B, A and B's descendants, not C.
		return BitSetUtils
				.or(getUsedBySplitAncestor(this), getUsedBySplitDescendants(this));

	}

	/**
	 * Walks up the given course's chain of split parents and combines their
	 * used BitSets.
	 * 
	 * @param studentCourse
	 * @return
	 */
	private BitSet getUsedBySplitAncestor(StudentCourse studentCourse) {

		// Recursive walk up the chain. For a chain C to B to A, the call on C returns used(B) OR
		// used(A) OR an empty set; the starting course's own bits are not included.
		BitSet used = BitSetUtils.getEmptyBitSet();

		if (studentCourse.splitPointer != null) {

			used = BitSetUtils.or(studentCourse.splitPointer
					.getUsed(), getUsedBySplitAncestor(studentCourse.splitPointer));
		}

		return used;
	}

	/**
	 * Gathers all split descendants of the given course and combines their
	 * used BitSets.
	 * 
	 * @param studentCourse
	 * @return
	 */
	private BitSet getUsedBySplitDescendants(StudentCourse studentCourse) {

		// Depth-first. Each child's bits are ORed with the bits of its own subtree, and those
		// results are accumulated across siblings; the starting course's own bits are not
		// included.
		BitSet used = BitSetUtils.getEmptyBitSet();

		if (studentCourse.splitCourses != null) {

			for (StudentCourse splitCourse : studentCourse.splitCourses) {

				used = BitSetUtils.or(used, BitSetUtils.or(splitCourse.getUsed(),
						getUsedBySplitDescendants(splitCourse)));
			}
		}

		return used;

	}

	public boolean isUsed(int i) {
		return used.get(i);
	}

	/**
	 * Replaces the set object, so later setUsed(int) calls write into the object that was passed.
	 */
	public void setUsed(BitSet used) {
		this.used = used;
	}

	public void setUsed(int i) {
		this.used.set(i);
	}

	public void setUsed(int i, boolean val) {
		this.used.set(i, val);
	}

	public BitSet getUsedX() {
		return usedX;
	}

	public boolean isUsedX(int i) {
		return usedX.get(i);
	}

	public void setUsedX(BitSet usedX) {
		this.usedX = usedX;
	}

	public void setUsedX(int i) {
		this.usedX.set(i);
	}

	public void setUsedX(int i, boolean val) {
		this.usedX.set(i, val);
	}

	public String getXCourse() {
		return xCourse;
	}

	/**
	 * Sets the course ID of the original course entry that was converted by a
	 * Convert Course Rule.
	 * 
	 * @param courseID
	 */
	public void setXCourse(String courseID) {
		this.xCourse = courseID;
	}

	@Override
	public boolean isPseudo() {
		return super.isPseudo();
	}

	public boolean isXPseudo() {
		return xPseudo;
	}

	public void setXPseudo(boolean pseudo) {
		this.xPseudo = pseudo;
	}

	@Override
	public CatalogYearTerm getYearTerm() {
		return yearTerm;
	}

	@Override
	public String getYearTermString() {
		// Requires yearTerm to be set; the text comes from CatalogYearTerm.toString.
		return yearTerm.toString();
	}

	public List<SimpleCourse> getSubCourse() {
		return subCourse;
	}

	public void setSubCourse(List<SimpleCourse> course) {
		this.subCourse = course;
	}

	public boolean isSkipCourse() {
		return skipCourse;
	}

	public void setSkipCourse(boolean skipCourse) {
		this.skipCourse = skipCourse;
	}

	/**
	 * @return the actc
	 */
	public String getActc() {
		return actc;
	}

	/**
	 * @param actc
	 *            the actc to set
	 */
	public void setActc(String actc) {
		this.actc = actc;
	}

	/**
	 * @return the agclc
	 */
	public String getAgclc() {
		return agclc;
	}

	/**
	 * @param agclc
	 *            the agclc to set
	 */
	public void setAgclc(String agclc) {
		this.agclc = agclc;
	}

	/**
	 * Returns the alternate courses for course matching purposes
	 */
	public List<SimpleCourse> getAltCourse() {
		return altCourse;
	}

	/**
	 * Sets the alternate course for course matching purposes
	 */
	public void setAltCourse(List<SimpleCourse> altCourse) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Setting alternate course identities to " + "[" + altCourse
							+ "] on StudentCourse " + "[" + this + "].");
		}
		// Stores the given list itself. addAltCourse and replaceAltCourse then write into it, and
		// copy shares it with the copy.
		this.altCourse = altCourse;
	}

	public void addAltCourse(SimpleCourse newCourse) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Adding alternate course identity of " + "[" + newCourse
							+ "] to StudentCourse " + "[" + this + "].");
		}

		this.altCourse.add(newCourse);
	}

	/**
	 * @return the bacc
	 */
	public String getBacc() {
		return bacc;
	}

	/**
	 * @param bacc
	 *            the bacc to set
	 */
	public void setBacc(String bacc) {
		this.bacc = bacc;
	}

	/**
	 * @return the certify
	 */
	public String getCertify() {
		return certify;
	}

	/**
	 * @param certify
	 *            the certify to set
	 */
	public void setCertify(String certify) {
		this.certify = certify;
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the drpdate
	 */
	public String getDrpdate() {
		return drpdate;
	}

	/**
	 * @param drpdate
	 *            the drpdate to set
	 */
	public void setDrpdate(String drpdate) {
		this.drpdate = drpdate;
	}

	/**
	 * @return the evalflg
	 */
	public String getEvalflg() {
		return evalflg;
	}

	/**
	 * @param evalflg
	 *            the evalflg to set
	 */
	public void setEvalflg(String evalflg) {
		this.evalflg = evalflg;
	}

	/**
	 * @return the gradelev
	 */
	public String getGradelev() {
		return gradelev;
	}

	/**
	 * @param gradelev
	 *            the gradelev to set
	 */
	public void setGradelev(String gradelev) {
		this.gradelev = gradelev;
	}

	/**
	 * @return the gradeq
	 */
	public String getGradeq() {
		return gradeq;
	}

	/**
	 * @param gradeq
	 *            the gradeq to set
	 */
	public void setGradeq(String gradeq) {
		this.gradeq = gradeq;
	}

	/**
	 * @return the honors
	 */
	public String getHonors() {
		return honors;
	}

	/**
	 * @param honors
	 *            the honors to set
	 */
	public void setHonors(String honors) {
		this.honors = honors;
	}

	/**
	 * @return the iflg
	 */
	public List<String> getIflg() {
		return iflg;
	}

	/**
	 * @param iflg
	 *            the iflg to set
	 */
	public void setIflg(List<String> iflg) {
		this.iflg = iflg;
	}

	/**
	 * @return the linkno
	 */
	public String getLinkno() {
		return linkno;
	}

	/**
	 * @param linkno
	 *            the linkno to set
	 */
	public void setLinkno(String linkno) {
		this.linkno = linkno;
	}

	/**
	 * @return the ovacadsrc
	 */
	public String getOvacadsrc() {
		return ovacadsrc;
	}

	/**
	 * @param ovacadsrc
	 *            the ovacadsrc to set
	 */
	public void setOvacadsrc(String ovacadsrc) {
		this.ovacadsrc = ovacadsrc;
	}

	/**
	 * @return the repeatf
	 */
	public String getRepeatf() {
		return repeatf;
	}

	/**
	 * @param repeatf
	 *            the repeatf to set
	 */
	public void setRepeatf(String repeatf) {
		this.repeatf = repeatf;
	}

	/**
	 * @return the securityFlag
	 */
	public String getSecurityFlag() {
		return securityFlag;
	}

	/**
	 * @param securityFlag
	 *            the securityFlag to set
	 */
	public void setSecurityFlag(String securityFlag) {
		this.securityFlag = securityFlag;
	}

	/**
	 * @return the subjArea
	 */
	public String getSubjArea() {
		return subjArea;
	}

	/**
	 * @param subjArea
	 *            the subjArea to set
	 */
	public void setSubjArea(String subjArea) {
		this.subjArea = subjArea;
	}

	public void addSubCourse(SimpleCourse sc) {

		this.subCourse.add(sc);
	}

	public void addSubCourse(SimpleCourse sc, String subtext) {

		// Besides adding the course, records its substitution text under its courseCompare key for
		// correctSubtext.
		this.subCourse.add(sc);
		this.subCourseSubText.put(sc.getCourseCompare(), subtext);
	}

	public void correctSubtext(String matchCourse) {

		// With one or no recorded texts, substText is left as it was. With several, it is replaced
		// by the text for matchCourse, which is null when no entry has that key.
		if (this.subCourseSubText.size() > 1) {

			this.substText = this.subCourseSubText.get(matchCourse);
		}
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getRetcl() {
		return retcl;
	}

	public void setRetcl(int ret) {
		this.retcl = ret;
	}

	public void setResidencyCredit(BigDecimal resCredit) {
		this.residencyCredit = resCredit;
	}

	public BigDecimal getResidencyCredit() {
		return residencyCredit;
	}

	/**
	 * @return the matchedStringRules
	 */
	@Deprecated
	public List<StringRule> getMatchedStringRules() {
		return matchedStringRules;
	}

	public boolean isHideAcourse1() {

		// The three hide flags, the iflg hide flag and the status below all come from the linked
		// transfer course; without one they default to false or an empty string.
		if (transferCourse != null) {

			return transferCourse.isHideAcourse1();
		}

		return false;

	}

	public boolean isHideAcourse2() {

		if (transferCourse != null) {

			return transferCourse.isHideAcourse2();
		}

		return false;

	}

	public boolean isHideAcourse3() {

		if (transferCourse != null) {

			return transferCourse.isHideAcourse3();
		}

		return false;

	}

	public boolean isHideIflgs() {
		if (transferCourse != null) {
			return transferCourse.isHideIflgs();
		}

		return false;
	}

	public String getTastatus() {

		if (transferCourse != null) {
			return transferCourse.getTastatus();
		}

		return "";
	}

	public void restoreVars() {

		// Resets per-pass state: fulfillment bits, ret and retcl, split links and condition codes.
		// Credit, GPA, addCount, gpaDropped and courseCountsAnyway are left as they are.
		this.used.clear();
		this.usedX.clear();
		this.ret = 0;//NOSONAR
		this.retcl = 0;//NOSONAR
		this.splitCourses = null;
		this.splitPointer = null;
		restoreConds();

	}

	// Keeps only the retained condition codes, then adds back the saved
	// initial ones (condsi).
	private void restoreConds() {

		// Order matters here. ANDing first strips every code not in the retained set, and ORing
		// then restores the saved codes; in the reverse order the AND would strip saved codes that
		// are not retained.
		conds.and(com.getRetainConds());
		conds.or(condsi);
	}

	/*
	 * Saves a copy of the current condition codes as the initial ones.
	 */
	public void preserveCourseConds() {

		// Cloned so that later changes to conds do not alter the saved set that restoreConds adds
		// back.
		this.condsi = conds.clone();
	}

	public List<SimpleCourse> getEquivalentStringRuleCourses() {

		// Collects the rule courses of every matched rule flagged as equivalent. Duplicates are
		// kept, and the list is empty when nothing matches.
		List<SimpleCourse> stringRuleCourses = new ArrayList<SimpleCourse>();

		if (this.matchedStringRules != null) {

			for (StringRule rule : matchedStringRules) {

				if (rule.isEquivalentRule()) {
					stringRuleCourses.addAll(rule.getSimpleRuleCourses());
				}
			}

		}

		return stringRuleCourses;
	}
	
	public List<StudentCourse> getEquivalentStudentCourses() {

		// Gathers the matched student courses of every matched rule, with no filter on rule type,
		// then drops this course by identity. Fewer than two gathered entries yield an empty list,
		// and a course matched through several rules can appear more than once.
		if (this.matchedStringRules == null) {
			List<StudentCourse> emptyList = new ArrayList<StudentCourse>();
			return emptyList;
		}
		
		List<StudentCourse> mathcedEquivalentCourses =
				new ArrayList<StudentCourse>();
		
		for (StringRule rule : matchedStringRules) {  //NOSONAR
			mathcedEquivalentCourses.addAll(rule.getMatchedStudentCourses());
		}
		
		if (mathcedEquivalentCourses.size() <= 1) {
			List<StudentCourse> emptyList = new ArrayList<StudentCourse>();
			return emptyList;
		}
		
		List<StudentCourse> equivalentStudentCourses = new ArrayList<StudentCourse>();
		
		for (StudentCourse determinedValidCourse : mathcedEquivalentCourses) {  //NOSONAR
			if (determinedValidCourse != this) {
				equivalentStudentCourses.add(determinedValidCourse);
			}
		}
		
		return equivalentStudentCourses;
	}

	public void addMatchedStringRule(StringRule matchedStringRule) {
		matchedStringRules.add(matchedStringRule);
	}

	public void overrideMatchedStringRules(List<StringRule> newList) {
		this.matchedStringRules = newList;
	}

	public SortableCourse getSortableCourse() {

		return this;
	}

	public AbstractCourse getSubCourse(int index) {
		// Returns null instead of throwing when the index is past the end of the list.
		if (index < subCourse.size()) {
			return subCourse.get(index);
		}

		return null;

	}

	public void replaceSubCourse(int index, SimpleCourse sc) {
		subCourse.set(index, sc);
	}

	public void replaceAltCourse(int index, SimpleCourse sc) {
		altCourse.set(index, sc);
	}

	private BigDecimal setGpaRounding(BigDecimal bdNumber) {

		// For example, with a scale of 2 and half-up rounding, 3.456 becomes 3.46; null becomes
		// zero at that scale.
		bdNumber = DecimalUtils.defaultZeroIfNull(bdNumber);
		return bdNumber.setScale(com.getGpaCalcScale(), com.getGpaRoundingMode());
	}

	/**
	 * Applies the default scale and RoundingMode
	 * 
	 */
	private BigDecimal setDefaultRounding(BigDecimal bdNumber) {

		// Same steps as setGpaRounding but with Com's default scale and rounding mode. The GPA
		// hours and points setters, primary and alternate, use this.
		bdNumber = DecimalUtils.defaultZeroIfNull(bdNumber);
		return bdNumber.setScale(com.getDefaultScale(), com.getDefaultRoundingMode());
	}

	/**
	 * Converts a course to a different course based on the conversion rules
	 * 
	 * @param convertRule
	 */
	public void convert(ConvertRule convertRule) {

		// Remember the original course and assign condition code 7.
		setXCourse(courseID);
		// The original ID is saved before any identity change, so determineOriginalValues can
		// rebuild it. Bit 7 is set on the current codes.
		conds.set(7);

		// get and merge the new course
		TargetCourse tc = convertRule.getNewcrse();
		// mergeCourse receives this course and returns the identity to adopt.
		SimpleCourse mergedCourse = tc.mergeCourse(this);

		// set the course
		if (this.skipCourse) {

			// turn the first sub and alt courses to the converted course
			setCourse(this.getSubCourse(0).getCourseID(), this.getSubCourse(0)
					.isPseudo());
			// This branch requires non-empty subCourse and altCourse lists. The first entry of
			// each list is replaced by the merged course.
			replaceSubCourse(0, mergedCourse);

			// This second setCourse overrides the first one, leaving the course with the original
			// ID and pseudo flag of alternate course 0.
			setCourse(this.getAltCourse().get(0).getCourseID(), this
					.getAltCourse().get(0).isPseudo());
			replaceAltCourse(0, mergedCourse);
		} else {

			// Without skipCourse, the course simply takes the merged identity.
			setCourse(mergedCourse.getCourseID(), mergedCourse.isPseudo());
		}

	}

	/**
	 * With redef56 'Y', XDFLAG zeroes GPA hours and points, and XDRPFLAG zeroes count and credit.
	 * Otherwise XDFLAG zeroes count and credit, and XDRPFLAG zeroes all four. Alternate GPA values
	 * follow the primary ones unless altGpaLock is set. For example, both flags with redef56 'Y'
	 * zero GPA, count and credit.
	 */
	public void dropCreditCheck() {

		if (getConds(Com.XDFLAG)) {
			if (com.getRedef56() == 'Y') {
				setGpaHours(ZERO);
				setGpaPoints(ZERO);
				if (!this.isAltGpaLock()) {
					this.setAltGpaHours(ZERO);
					this.setAltGpaPoints(ZERO);
				}
			} else {
				setAddCount(0);
				setEarnedCredit(ZERO);
			}
		}

		if (getConds(Com.XDRPFLAG)) {
			if (com.getRedef56() != 'Y') {
				setGpaHours(ZERO);
				setGpaPoints(ZERO);
				if (!this.isAltGpaLock()) {
					this.setAltGpaHours(ZERO);
					this.setAltGpaPoints(ZERO);
				}
			}
			setAddCount(0);
			setEarnedCredit(ZERO);
		}
	}

	/**
	 * Computes the GPA of a single course.
	 * 
	 * @param gpaHours
	 * @param gpaPoints
	 * @param earnedCredit
	 * @param defaultGpaPoints
	 *            value used when there are no GPA hours but earned credit
	 */
	public BigDecimal courseGpaCalc(BigDecimal gpaHours, BigDecimal gpaPoints,
			BigDecimal earnedCredit, BigDecimal defaultGpaPoints) {

		// Works only on its arguments, not on the fields. With hours above zero, the result is
		// points divided by hours at Com's gpascale; for example, 10 points over 4 hours give 2.5.
		// With no hours but positive credit, it returns MAXGPAPT when gpaorder is 'A' and
		// defaultGpaPoints otherwise. With neither, it returns zero.
		if (DecimalUtils.greaterThanZero(gpaHours)) {
			return gpaPoints.divide(gpaHours, com.getGpascale(), com
							.getGpaRoundingMode());
		} else if (DecimalUtils.greaterThanZero(earnedCredit)) {

			if (com.getGpaorder() == 'A') {
				return MAXGPAPT;
			} else {
				return defaultGpaPoints;
			}

		} else {
			return ZERO;
		}
	}

	/**
	 * Determines whether this course should be truly considered for duplicate
	 * control or not.
	 * 
	 * @return true if it should be considered for exclusion else false
	 */
	public boolean excludeFromDuplicateCheck(GradeRule gradeRule) {

		// Any one condition excludes the course: pseudo, the XDUPLIC code, or a zero count with
		// zero credit and zero GPA hours unless the grade rule's gpacal is 'D'. A blank course
		// number or skip-ignore also exclude it. The grade rule is read only when the count,
		// credit and hours are all zero.
		if (isPseudo() ||

				getConds().get(Com.XDUPLIC) ||

				// no count, no credit, no hours, not a D-type grade
		        ((getAddCount() == 0 &&
		           DecimalUtils.equalsZero(getEarnedCredit()) &&
				   DecimalUtils.equalsZero(getGpaHours())) &&
				 gradeRule.getGpacal() != 'D') ||
				StringUtils.isBlank(getCourseNumber()) ||

				// Skip ignores
		        (getConds(Com.XIGNORE) && com.getSkipignore() == 'Y')) {

			return true;
		}

		return false;

	}

	/**
	 * Determines which SimpleCourse's fields are to be used for matching values
	 * based on whether skipCourse is true
	 * 
	 * @return
	 */
	public SimpleCourse determineMatchValues() {

		// Casts sub course 0 to SimpleCourse. When skipCourse is set and the list is empty, null
		// is returned.
		if (isSkipCourse()) {
			return (SimpleCourse) this.getSubCourse(0);
		} else {
			return this;
		}
	}

	/**
	 * Determines which SimpleCourse's values are to be used for the Original
	 * values based on whether the course was converted and whether skipCourse
	 * is true
	 * 
	 * @return
	 */
	public SimpleCourse determineOriginalValues() {

		SimpleCourse result = null;

		// An xCourse recorded by convert takes priority, and the rebuilt course pairs it with
		// xPseudo and the current title. The other two branches both yield this course, since
		// determineMatchValues returns this when skipCourse is false.
		if (StringUtils.isNotBlank(getXCourse())) {

			result = new SimpleCourse(this.getXCourse(), this.isXPseudo(),
					this.title, this.com);
		} else if (isSkipCourse()) {

			result = this;

		} else {

			result = determineMatchValues();

		}

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"determineOriginalValues returns " + "[" + result
							+ "] as its result.");
		}

		return result;

	}

	@Override
	public int compareTo(SortableCourse sortable) {

		// Keys are compared in this order: year/term, sortSection, course ID, pseudo flag
		// (non-pseudo first), sequence, title, instid, instcd and dpmask. Earned credit comes last
		// and is descending, so 4 credits sort before 3. The argument must be a StudentCourse
		// because of the cast.
		StudentCourse sc = (StudentCourse) sortable;

		int compVal = 0;

		compVal = this.yearTerm.compareTo(sc.yearTerm);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.sortSection.compareTo(sc.sortSection);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.courseID.compareTo(sc.courseID);
		if (compVal != 0) {
			return compVal;
		}

		if (this.pseudo != sc.pseudo) {
			return this.pseudo ? 1 : -1;
		}

		compVal = this.sequence.compareTo(sc.sequence);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.title.compareTo(sc.title);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.instid.compareTo(sc.instid);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.instcd.compareTo(sc.instcd);
		if (compVal != 0) {
			return compVal;
		}

		compVal = this.dpmask.compareTo(sc.dpmask);
		if (compVal != 0) {
			return compVal;
		}

		compVal = -(this.earnedCredit.compareTo(sc.earnedCredit));
		if (compVal != 0) {
			return compVal;
		}

		// Past this point all keys tie. Two courses without bit 11 (isSplitNew) compare as 0, and
		// a course without it sorts before one with it. Two distinct courses that both have it are
		// ordered by identity hash, and equal hashes give -1.
		if (! isSplitNew()  &&  ! sc.isSplitNew()) {
			return 0;
		}

		if (this== sc) {
			return 0;
		}

		if (! isSplitNew()) {
			return -1;
		}

		if (! sc.isSplitNew()) {
			return 1;
		}

		compVal = System.identityHashCode(this) - System.identityHashCode(sc);
		if (compVal != 0) {
			return compVal;
		}

		return -1;

	}

	/**
	 * Tells whether one could legitimately be a duplicate of the other. If
	 * either is pseudo, will return false. Otherwise, will determine by whether
	 * or not the two courses share 
	 * 
	 *   A.  a string rule which determines that they duplicate each other;
	 *   
	 *   OR
	 *   
	 *   B.  the same department and course number
	 *       AND
	 *   
	 *   C.  an equivalent title, per the cktitle setting.
	 * 
	 * @param sc
	 * @return  
	 */
	public boolean isDuplicate(StudentCourse sc) {

		boolean result = false;

		/*
		 * Cannot be a duplicate if either is a pseudo-course:
		 */
		if (this.isPseudo() || sc.isPseudo()) {
			result = false;
		} else {
			// A shared duplicate rule only counts for courses with different IDs. Pairs with the
			// same ID therefore always go on to the title check.
			result = sharesDuplicateRule(sc);

			if (!result) {

				// They don't share a duplicate rule, so the IDs must match
				// and the titles must be equivalent.
				result = this.hasSameID(sc) && equivalentTitle(sc);

			}

		}

		return result;
	}
	
	public boolean hasSameIDAndIsNotPseudo(StudentCourse sc) {
		
		// Pseudo courses never match by ID here, whatever their IDs.
		if (this.isPseudo() || sc.isPseudo()) {
			return false;
		} else {
			return this.hasSameID(sc);
		}
		
	}
	
	public boolean sharesDuplicateRule(StudentCourse sc) {
		
		return this.getSharedDuplicateRule(sc) != null;
		
	}

	public StringRule getSharedDuplicateRule(StudentCourse otherCourse) {

		StringRule result = null;

		// Both lists must hold the same rule object, compared by reference, and it must be flagged
		// as a duplicate rule. The two courses must also not share an ID. The first such rule in
		// this course's list order is returned, else null.
		if (this.matchedStringRules != null
				&& otherCourse.getMatchedStringRules() != null) {

			for (StringRule myStringRule : this.matchedStringRules) { //NOSONAR

				if (myStringRule.isDuplicateRule()) {//NOSONAR

					for (StringRule yourStringRule : otherCourse.getMatchedStringRules()) { //NOSONAR

						if ( yourStringRule.isDuplicateRule() //NOSONAR
								&&
							(myStringRule == yourStringRule)
								&&
							(! hasSameIDAndIsNotPseudo(otherCourse))) {

							result = myStringRule;
							return result;

						}
					}
				}
			}
		}

		return result;

	}

	/**
	 * Get all string rules that both this course and the other course matched
	 * and that map one course to the other.
	 * 
	 * @param otherCourse
	 * @return
	 */
	public List<StringRule> getMappingStringRules(StudentCourse otherCourse) {//NOSONAR

		List<StringRule> result = new ArrayList<StringRule>();

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Now seeking shared string rules between " + "[" + this
							+ "] and " + "[" + otherCourse + "]");
		}

		// Rules are compared by reference. For each shared rule, the indices each course matched
		// in it are fetched. If either list is empty, an error is logged and the rule is skipped;
		// otherwise the rule is added. The three branches below differ only in their trace
		// messages, so every shared rule with matches on both sides ends up in the result.
		if (this.matchedStringRules != null
				&& otherCourse.getMatchedStringRules() != null) {

			for (StringRule myStringRule : this.matchedStringRules) { //NOSONAR

				for (StringRule yourStringRule : otherCourse
						.getMatchedStringRules()) { //NOSONAR

					if (myStringRule == yourStringRule) {

						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace(
									"Found that both courses match " + "string rule "
											+ "[" + myStringRule + "]");
						}
						List<Integer> myMatches = myStringRule
								.getMatchedCourseIndices(this);

						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace(
									"This course matches indicies of " + "["
											+ myMatches + "] in the string rule.");
						}

						List<Integer> yourMatches = myStringRule
								.getMatchedCourseIndices(otherCourse);

						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace(
									"Other course matches indicies of " + "["
											+ yourMatches + "] in the string rule.");
						}

						if (myMatches.isEmpty() || yourMatches.isEmpty()) {

							com
									.getLogger()
									.error(
											"Course " + "[" + this + "]"
													+ " or course " + "["
													+ otherCourse + "]" + "  matched"
													+ " to string rule " + "["
													+ myStringRule + "]"
													+ " does not appear to match any "
													+ "of the string rule courses during"
													+ " duplicate grouping.");//NOSONAR
						} else {

							List<Integer> differenceOfMatches = DarsStringUtils
									.differenceOfLists(myMatches, yourMatches);

							if (com.getLogger().isTraceEnabled()) {
								com.getLogger().trace(
										"Difference between the two " + "lists of matches is " + "["
												+ differenceOfMatches + "].");
							}

							if (!differenceOfMatches.isEmpty()) {
								if (com.getLogger().isTraceEnabled()) {
									com.getLogger().trace(
											"The two courses are found to have matched "
													+ "different indices in the string rule: "
													+ "deeming that the String Rule validly maps one "
													+ "to the other.");
								}

								result.add(myStringRule);
							} else if (myMatches.size() > 1
									&& yourMatches.size() > 1) {

								if (com.getLogger().isTraceEnabled()) {
									com.getLogger().trace(
											"The two courses match exactly the same indices "
													+ "in the string rule, but there are multiple matches "
													+ "for each: "
													+ "deeming that the String Rule validly maps one "
													+ "to the other.");
								}

								result.add(myStringRule);
							} else {
								if (com.getLogger().isTraceEnabled()) {
									com.getLogger().trace(
											"The two courses match exactly the same single "
													+ "row in the string rule, but they "
													+ "should be able to match transitively via their equality "
													+ "to the other lines. Adding string rule.");
								}

								result.add(myStringRule);
							}
						}
					}
				}
			}
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"One or the other did not have any matched string rules.");
			}
		}

		return result;

	}

	protected boolean hasSameID(StudentCourse sc) {

		// Compares the match values, so with skipCourse the first sub course is used. Only the
		// characters of courseCompare from deptbgn up to crsend are kept and trimmed.
		// StringUtils.substring clamps the indexes to the string length, so a short courseCompare
		// yields a shorter piece rather than an error.
		SimpleCourse thisSimpleCourse = this.determineMatchValues();
		SimpleCourse otherSimpleCourse = sc.determineMatchValues();

		/* Have to substring to just department and "course" */
		String thisCompare = StringUtils.trim(StringUtils.substring(
				thisSimpleCourse.courseCompare, com.getDeptbgn(), com
							.getCrsend()));

		String otherCompare = StringUtils.trim(StringUtils.substring(
				otherSimpleCourse.courseCompare, com.getDeptbgn(), com
							.getCrsend()));

		return StringUtils.equals(thisCompare, otherCompare);
	}

	/**
	 * Nominates that this course should be considered to have a "same title" as
	 * the offered StudentCourse, based on a cktitle() check.
	 * 
	 * @param sc
	 * @return
	 */
	protected boolean equivalentTitle(StudentCourse sc) {

		// 'Y' always compares titles, and 'F' compares them only when both courses carry XCKTITLE.
		// In every other case, including 'F' with the code missing on either side, the titles
		// count as equivalent.
		if (com.getCktitle() == 'Y') {
			return StringUtils.equals(this.getTitle(), sc.getTitle());
		}

		else if (com.getCktitle() == 'F' && this.getConds(Com.XCKTITLE)
				&& sc.getConds(Com.XCKTITLE)) {

			return StringUtils.equals(this.getTitle(), sc.getTitle());
		}

		return true;

	}

	@Override
	public boolean equals(Object o) {
		// Equal when year/term and sequence match and SimpleCourse.equals also holds. hashCode
		// leaves sequence out and mixes only the year/term hash with the superclass hash.
		if (!(o instanceof StudentCourse)) {
			return false;
		} else {
			StudentCourse s = (StudentCourse) o;
			return (s.yearTerm.equals(this.yearTerm)
					&& s.sequence.equals(this.sequence) && super.equals(o));
		}

	}

	@Override
	public int hashCode() {
		return 7 * this.yearTerm.hashCode() + super.hashCode();
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		// Appends the condition codes as characters after the fixed-width columns; trace messages
		// throughout the class embed this text.
		sb.append(partialToString()).append(" ").append(conds.toCharString());
		return sb.toString();
	}

	public String partialToString() {

		StringBuilder sb = new StringBuilder();

		sb.append(yearTerm).append(" ");

		// Fixed-width columns keep log lines aligned. The course ID is padded to 16 characters,
		// sequence and section to 4, and the title to 30, using a single space for an empty title.
		// Numbers use %10.6f, so 3 credits print as "  3.000000".
		sb.append(
				StringUtils.rightPad(
						StringUtils.defaultString(courseID), 16)).append(" ");

		sb.append(
				StringUtils.rightPad(StringUtils.defaultString(sequence), 4)).append(" ");

		sb.append(pseudo ? "P" : " ").append(" ");
		sb.append(StringUtils.rightPad(StringUtils.defaultString(section), 4));

		// pad the title column to 30 characters
		sb.append(StringUtils.rightPad(
				StringUtils.defaultIfEmpty(title, " "), 30));

		// add earned credit
		sb.append(String.format("%10.6f", earnedCredit)).append(" ");

		// add the grade
		sb.append(StringUtils.rightPad(grade, 5));

		// add GPA hours
		sb.append(String.format("%10.6f", gpaHours)).append(" ");

		// add GPA points
		sb.append(String.format("%10.6f", gpaPoints));

		return sb.toString();
	}

	public String dump() {

		// Multi-line debug form, indented by this run of spaces on continuation lines. Unlike
		// partialToString, it also lists flags, used bits and alternate courses, and it prints
		// zero for null credit, GPA hours and points.
		String pad = "                      ";

		StringBuilder sb = new StringBuilder();

		sb.append(StringUtils.rightPad(courseID, 16));
		sb.append(yearTerm).append(" ");
		sb.append(StringUtils.rightPad(instid, 9));
		sb.append(StringUtils.rightPad(instcd, 4));
		sb.append(sequence).append(" ");
		sb.append(section).append(" ");
		sb.append(pseudo ? "P " : "  ");
		sb.append(StringUtils.rightPad(dpmask, 16));
		sb.append(title).append(" ").append(DarsStringUtils.LINE_SEPARATOR);

		sb.append(pad);
		sb.append("CREDIT [Registered: ").append(
				registeredCredit == null ? ZERO : registeredCredit.toString());
		sb.append("; Earned: ").append(
				earnedCredit == null ? ZERO : earnedCredit.toString());
		sb.append("] ");

		sb.append("  GRADE [Actual: ").append(grade).append("; Reported: ");
		sb.append(reportedGrade).append("] ");

		sb.append("  GPA [Hours: ").append(
				gpaHours == null ? ZERO : gpaHours.toString());
		sb.append("; Points: ").append(
				gpaPoints == null ? ZERO : gpaPoints.toString());
		sb.append("; GPA ").append(gpa);
		sb.append("] ").append(DarsStringUtils.LINE_SEPARATOR);

		sb.append(pad).append("cLine ").append("[").append(cLine).append("] ");
		sb.append("linkno ").append("[").append(linkno).append("] ");
		sb.append("xCourse ").append("[").append(xCourse).append("] ");
		sb.append("evalflg ").append("[").append(evalflg).append("] ");
		sb.append("conds ").append(conds.toCharString()).append(" ");
		sb.append("altGpaLock ").append("[").append(altGpaLock).append("] ");
		sb.append("replace ").append("[").append(replaceValue).append("] ");
		sb.append("used ").append(used).append(" ");
		sb.append("usedX ").append(usedX).append(DarsStringUtils.LINE_SEPARATOR);

		sb.append(pad);
		sb.append("Alt. Courses ").append(altCourse).append(", ");
		sb.append("iflgs ").append(iflg).append("");

		return sb.toString();
	}

	/**
	 * Three identity-compared constants; the private constructor prevents any other instances, and
	 * getAddCount and getCredit branch on them with ==.
	 */
	public static final class AEValue {

		private AEValue() {
		}

		public static final AEValue EARNED = new AEValue();
		public static final AEValue ATTEMPTED = new AEValue();
		public static final AEValue CHOOSE = new AEValue();
	}

	/**
	 * @return the faddct0
	 */
	public boolean isFaddct0() {
		return faddct0;
	}

	/**
	 * @param faddct0
	 *            the faddct0 to set
	 */
	public void setFaddct0(boolean faddct0) {
		this.faddct0 = faddct0;
	}

	/**
	 * @param gpaCal
	 *            the gpaCal to set
	 */
	public void setGpacal(char gpaCal) {
		this.gpaCal = gpaCal;
	}

	/**
	 * @return the gpaCal
	 */
	public char getGpacal() {
		return gpaCal;
	}

	/**
	 * @return the split parent
	 */
	public StudentCourse getSplitPointer() {
		return splitPointer;
	}

	public void setSplitPointer(StudentCourse splitParent) {
		this.splitPointer = splitParent;
	}

	public List<StudentCourse> getSplitCourses() {

		return this.splitCourses;
	}

	public void setSplitCourses(List<StudentCourse> splitCourses) {
		this.splitCourses = splitCourses;
	}

	public void addSplitCourse(StudentCourse course) {

		// Creates the child list on first use and sets the child's back link, so both directions
		// of the tree stay in step for getUsedBySplitFamily.
		if (this.getSplitCourses() == null) {
			this.setSplitCourses(new ArrayList<StudentCourse>());
		}

		course.setSplitPointer(this);

		splitCourses.add(course);
	}

	public void clearSplitReferences() {
		// Clears only this course's links; its relatives still reference it.
		setSplitCourses(null);
		setSplitPointer(null);
	}

	/**
	 * Creates a copy of the course. Lists and split references are shared
	 * with the original; condition codes and used BitSets are cloned.
	 * 
	 * @return
	 */
	public StudentCourse copy() {

		// Built through the public setters, so credit values pass the null-to-zero step and GPA
		// values are rescaled again. Fields not set here keep their initial values in the copy,
		// including sortSection, instid, instcd, dpmask, residencyCredit, doopGroup, repeatRule,
		// transferCourse, gpaDropped and courseCountsAnyway.
		StudentCourse c = new StudentCourse(getYearTerm().getYearTerm(),
				getCourseID(), isPseudo(), getTitle(), com);

		c.setYearTerm(new CatalogYearTerm(yearTerm.getYearTerm()));
		c.setSection(section);
		c.setSequence(sequence);
		c.setGrade(grade);
		c.setReportedGrade(reportedGrade);
		c.setReferenceText(referenceText);
		c.setSubstText(substText);
		c.setCLine(cLine);
		c.setMemo(memo);
		c.setReferenceTitle(referenceTitle);
		c.setLinkno(linkno);
		c.setXCourse(xCourse);
		c.setEvalflg(evalflg);
		c.setBacc(bacc);
		c.setActc(actc);
		c.setAgclc(agclc);
		c.setHonors(honors);
		c.setRepeatf(repeatf);
		c.setGradeq(gradeq);
		c.setCertify(certify);
		c.setSubjArea(subjArea);
		c.setGradelev(gradelev);
		c.setDrpdate(drpdate);
		c.setOvacadsrc(ovacadsrc);
		c.setSecurityFlag(securityFlag);
		c.setDataSource(dataSource);
		c.setGpacal(gpaCal);
		c.setOrigSourceId(origSourceId);
		c.setOrigSourceCd(origSourceCd);
		// copy the credit  
		c.setRegisteredCredit(registeredCredit);
		c.setEarnedCredit(earnedCredit);

		c.setGpaHours(gpaHours);
		c.setGpaPoints(gpaPoints);
		c.setGpa(gpa);
		c.setAltGpaHours(altGpaHours);
		c.setAltGpaPoints(altGpaPoints);
		c.setAltGpa(altGpa);

		c.setAddCount(addCount);
		c.setRet(ret);
		c.setRetcl(retcl);
		c.setLinkcrsx(linkcrsx);
		c.setLinkReptCourse(linkReptCourse);
		c.setAltGpaLock(altGpaLock);
		c.setCkSub(ckSub);
		c.setForce(force);
		c.setDelig(delig);
		c.setReplace(replace);
		c.setReplaceKeepGpa(replaceKeepGpa);
		c.setReplaceT(replaceT);
		c.setAdjCrs(adjCrs);
		c.setNoDupck(noDupck);
		c.setSkipCourse(skipCourse);
		c.setPseudos(pseudos);
		c.setPseudoc(pseudoc);
		c.setAltGpaFlg(altGpaFlg);
		c.setLinkCtl(linkCtl);
		c.setLinkSkip(linkSkip);
		c.setXPseudo(xPseudo);
		c.setNoEqu(noEqu);
		c.setSuperForce(superForce);
		c.setNoAltGpaFlg(noAltGpaFlg);
		c.setFaddct0(faddct0);

		c.setConds(conds.clone());
		c.setCondsi(condsi.clone());
		// BitSet.clone gives the copy its own fulfillment bits.
		c.setUsed((BitSet) used.clone());
		c.setUsedX((BitSet) usedX.clone());
		c.setIflg(iflg);

		c.setAltCourse(altCourse);
		c.setSubCourse(subCourse);
		c.overrideMatchedStringRules(matchedStringRules);

		c.setSplitCourses(splitCourses);
		// The copy points at the same parent, but the parent's child list does not include it, and
		// shared children still point back to the original.
		c.setSplitPointer(splitPointer);

		return c;

	}

	/**
	 * @return the instid
	 */
	@Override
	public String getInstid() {
		return instid;
	}

	/**
	 * @param instid
	 *            the instid to set
	 */
	public void setInstid(String instid) {
		this.instid = instid;
	}

	/**
	 * @return the instcd
	 */
	@Override
	public String getInstcd() {
		return instcd;
	}

	/**
	 * @param instcd
	 *            the instcd to set
	 */
	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {

		this.dpmask = dpmask;
	}

	public String getSequence() {

		return sequence;
	}

	public void setSequence(String sequence) {
		// Keeps the last three characters: "1234" becomes "234", and "7" stays "7".
		this.sequence = StringUtils.right(sequence, 3);
	}

	public void setSequence(int i) {
		// Zero-pads to three digits before trimming; for example, 7 becomes "007" and 1234 becomes
		// "234".
		setSequence(StringUtils.leftPad(Integer.toString(i), 3,
				"0"));
	}

	public GradeRule getMatchedGradeRule() {
		return matchedGradeRule;
	}

	public void setMatchedGradeRule(GradeRule matchedGradeRule) {

		this.matchedGradeRule = matchedGradeRule;
	}

	public StuAcadrecPK getSearchPk() {
		return searchPk;
	}

	public void setSearchPk(StuAcadrecPK searchPk) {
		this.searchPk = searchPk;
	}

	public boolean isOriginalCourseWasTransfer() {
		return originalCourseWasTransfer;
	}

	public void setOriginalCourseWasTransfer(boolean originalCourseWasTransfer) {
		this.originalCourseWasTransfer = originalCourseWasTransfer;
	}

	public boolean isTemporaryCredit() {
		return temporaryCredit;
	}

	public void setTemporaryCredit(boolean temporaryCredit) {
		this.temporaryCredit = temporaryCredit;
	}

	public boolean isEvalLock() {
		return evalLock;
	}

	public void setEvalLock(boolean evalLock) {
		this.evalLock = evalLock;
	}

	public void setEvaluatedCourse(boolean evaluatedCourse) {
		this.evaluatedCourse = evaluatedCourse;
	}

	public boolean isEvaluatedCourse() {
		return evaluatedCourse;
	}

	public void setTransferSourceCourse(boolean transferSourceCourse) {
		this.transferSourceCourse = transferSourceCourse;
	}

	public TransferCourse getTransferCourse() {
		return transferCourse;
	}

	public void setTransferCourse(TransferCourse transferCourse) {
		this.transferCourse = transferCourse;
	}

	public boolean isTransferSourceCourse() {
		return transferSourceCourse;
	}

	public boolean isInProgress() {
		// Reads bit 6 of the current codes.
		return conds.get(6);
	}

	public boolean isWhatIf() {
		// Reads bit 18 of the current codes.
		return conds.get(18);
	}

	public String dumpReplaceValues() {

		String result = "";

		// replace alone gives R, replace with replaceT gives T, replace with replaceKeepGpa gives
		// G, and replace with both gives UNKNOWN. No flags at all gives blank, and either sub-flag
		// without replace gives UNKNOWN.
		String type = "UNKNOWN";

		// set the replace type
		if (replace) {
			if (!replaceT && !replaceKeepGpa) {
				type = "R";
			} else if (replaceT && !replaceKeepGpa) {
				type = "T";
			} else if (replaceKeepGpa && !replaceT) {
				type = "G";
			}
		} else if (!replaceKeepGpa && !replaceT) {
			type = "blank";
		}

		result += "replace: [" + replace + "] replaceKeepGpa: ["
				+ replaceKeepGpa + "] replaceT: [" + replaceT + "] ";
		result += "type: [" + type + "]";

		return result;
	}

	public void setReplaceValue(char replaceValue) {
		this.replaceValue = replaceValue;
	}

	public char getReplaceValue() {
		return replaceValue;
	}

	public void setIrredeemableDuplicate(boolean irredeemableDuplicate) {
		this.irredeemableDuplicate = irredeemableDuplicate;
	}

	public boolean isIrredeemableDuplicate() {
		return irredeemableDuplicate;
	}
	
	public boolean isFirstPassed() {
		// Reads bit 17 of the current codes.
		return conds.get(17);
	}
	
	/**
	 * A course is considered passed when its instance count (AddCount) is
	 * greater than zero.
	 * 
	 * @return  true if this course's instance count is greater than zero, otherwise false
	 */
	public boolean isPassedCourse() {
		return addCount > 0;
	}
	
	/**
	 * Returns true if this course either has an addCount that is greater than
	 * zero or has courseCountsAnyway set.
	 * 
	 * @return
	 */
	public boolean isCourseCounts() {
		// A course whose addCount was reduced to zero by reduceAddCount still counts, since that
		// method sets courseCountsAnyway.
		return isPassedCourse() || courseCountsAnyway;
	}
	
	/**
	 * Returns true if the course has a nonZero addCount or a positive earnedCredit.
	 * 
	 * @return
	 */
	public boolean hasCountOrCredit() {
		// Unlike isCourseCounts, this ignores courseCountsAnyway but accepts positive earned
		// credit with a zero count.
		return isPassedCourse() || DecimalUtils.greaterThanZero(earnedCredit); 
	}

	/**
	 * Copies onto this course those condition codes of the given course that
	 * are allowed by the conddupl setting.
	 * 
	 * The resulting character string is returned to allow caller to know what, if anything was taken.
	 * 
	 * @param fromCourse The other StudentCourse
	 * @return A character string consisting of any allowable condition codes copied from the provided course.
	 */
	public String copyAllowedCodes(StudentCourse fromCourse) {

		String otherCodes = fromCourse.getConds().getValuesSet();

		String condDupl = com.getConddupl();

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Copying allowed codes from course " + "[" + fromCourse
							+ "] to course " + "[" + this + "].");
			com.getLogger().trace(
					"FromCourse has codes " + "[" + otherCodes
							+ "] and among them we are allowed to take " + "["
							+ condDupl + "].");
		}

		// The allowed codes are the characters present both in the other course's code string and
		// in the conddupl setting. Only a non-empty result is added to this course's codes.
		String allowedCodes = DarsStringUtils.intersectionOfStrings(otherCodes,
				condDupl);

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Taking codes " + "[" + allowedCodes + "].");
		}

		if (!allowedCodes.isEmpty()) {
			addConds(allowedCodes);
		}
		
		return allowedCodes;

	}

	public String getTrlookupTitle() {
		return trlookupTitle;
	}

	public void setTrlookupTitle(String trlookupTitle) {
		this.trlookupTitle = trlookupTitle;
	}

	public String getOrigSourceId() {
		return origSourceId;
	}

	public void setOrigSourceId(String origSourceId) {
		// Trailing whitespace is stripped on entry, as it is for origSourceCd.
		this.origSourceId = DarsStringUtils.rtrim(origSourceId);

	}

	public String getOrigSourceCd() {
		return origSourceCd;
	}

	public void setOrigSourceCd(String origSourceCd) {

		this.origSourceCd = DarsStringUtils.rtrim(origSourceCd);
	}

	// Returns the institution identifier at the start of the referenceTitle:
	// the text before the second colon, or before the first one if there is
	// only one.
	public String getRptinstid() {
		String rptinstid = "";

		// A colon after the first character is required. "AB:CD:EF" gives "AB:CD" and "AB:CD"
		// gives "AB", while text that starts with a colon or has none gives an empty string.
		int idx = StringUtils.indexOf(this.getReferenceTitle(), ":");

		if (idx > 0) {

			int nextidx = StringUtils.indexOf(this.getReferenceTitle(), ":",
					idx + 1);
			if (nextidx > 0) {
				idx = nextidx;
			}
			rptinstid = StringUtils.trim(StringUtils.substring(this
					.getReferenceTitle(), 0, idx));
		}

		return rptinstid;
	}

	public boolean isInDoopGroup() {
		return doopGroup != null;
	}

	public DuplicateControlGroup getDoopGroup() {
		return this.doopGroup;

	}

	public void setDoopGroup(DuplicateControlGroup newGroup) {
		this.doopGroup = newGroup;
	}

	/**
	 * Will return true if this course belongs to the same duplicate control
	 * group as indicated by the otherGroup argument
	 * 
	 * @param otherGroup
	 *            The other duplicateControlGroup
	 * @return true if this course is a member
	 */
	public boolean isInThisDoopGroup(DuplicateControlGroup otherGroup) {
		// Compares by reference. A course with no group is never in a group, even when otherGroup
		// is also null.
		return this.doopGroup != null && this.doopGroup == otherGroup;
	}

	public boolean sharesDoopGroup(StudentCourse otherCourse) {
		return this.isInThisDoopGroup(otherCourse.getDoopGroup());
	}

	public List<StudentCourse> getDoopGroupmates() {

		// Fills a new list with the group's courses, leaving out this course by identity; the list
		// is empty when there is no group.
		List<StudentCourse> result = new ArrayList<StudentCourse>();

		if (doopGroup != null) {

			for (StudentCourse groupie : doopGroup.getCourses()) { //NOSONAR

				if (groupie != this) {
					result.add(groupie);
				}
			}
		}

		return result;

	}

	public void setRepeatRule(RepeatRule repeatRule) {
		this.repeatRule = repeatRule;
	}

	public RepeatRule getRepeatRule() {
		return this.repeatRule;
	}

	public void challengeDoopChamp(DarsComparator comparator) {

		DuplicateControlGroup myGroup = this.getDoopGroup();

		if (myGroup != null) {

			// Only courses flagged irredeemableDuplicate challenge the group's current champion
			// with the comparator; the others are just logged.
			if (irredeemableDuplicate) {
				myGroup.challengeChamp(this, comparator);

			} else {

				com.getLogger().trace(
						"Course " + "[" + this + "]" + " is only associated "
								+ "to this group via an E-String: not"
								+ " participating in duplicate control.");

			}
		} else {

			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"Course " + "[" + this + "]"
								+ " is not a member of a duplicate control "
								+ "group.");
			}
		}
	}

	public void setGPAShielded(boolean isGPAShielded) {

		this.isGPAShielded = isGPAShielded;
	}

	/**
	 * @return true if this course's GPA is shielded from being dropped
	 */
	public boolean isGPAShielded() {
		return this.isGPAShielded;
	}

	public void setCreditShielded(boolean isCreditShielded) {
		this.isCreditShielded = isCreditShielded;
	}

	/**
	 * @return true if this course's credit is shielded from being dropped
	 */
	public boolean isCreditShielded() {
		return this.isCreditShielded;
	}

	/**
	 * Drops this course's GPA effect if it has not been dropped already and
	 * the duplicate drop limits still allow it.
	 * 
	 * @see #dropGPA(boolean)
	 */
	public void dropGPA() {
		this.dropGPA(false);
	}
	
	public void dropGPA(boolean policy8Special) {

		// Runs the drop at most once per course, because reallyDropGPA sets gpaDropped and nothing
		// here resets it. The limit is the smaller of the group's remaining dropdup (999 without a
		// group) and Com's totaldup for the policy flag. For example, dropdup 2 and totaldup 1
		// give a limit of 1: the drop happens, the group keeps 1 and totaldup becomes 0.
		// isGPAShielded is not consulted here.
		if (! gpaDropped) {
			int dropDup;

			if (this.doopGroup != null) {
				dropDup = doopGroup.getMyDropDup();
				com.getLogger().trace("Dropdup " + "[" + dropDup
						+ "] from doopGroup.");
			}
			else {
				dropDup = 999;
				com.getLogger().trace("No doopgroup from which to get a dropdup value.");
			}

			com.getLogger().trace("TotalDup " + "[" + com.getTotaldup() + "].");

			int dropLimit = Math.min(dropDup, com.getTotaldup(policy8Special));  //NOSONAR

			if (dropLimit > 0) { //NOSONAR
				reallyDropGPA();

				// use up one drop from the group and the overall total
				if (doopGroup != null) {
					doopGroup.decrementMyDropDup();
				}
				// The decrement reads com.getTotaldup() without the policy flag.
				com.setTotaldup(com.getTotaldup() - 1);

			} else {

				com.getLogger().trace("Dropdup " +
							"[" + dropDup + "] and totalDup "
							+ "[" + com.getTotaldup() + "]. One of the two" + " has run out: "
							+ "not dropping" 
							+ " GPA.");
			}
		}
		else {
			com.getLogger().trace("Course has already had its GPA effect dropped previously: not dropping GPA.");
		}
	}

	/**
	 * Drops unconditionally, bypassing dropGPA's limits and counters. The zero-hours test for the
	 * condition code reads GPA hours before they are zeroed below. No code is set when jbchange is
	 * 'Y' and the hours are already zero.
	 */
	public void reallyDropGPA() {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Now dropping GPA effect of course " + "[" + this + "].");
		}

		// Set the appropriate Condition Code to indicate the drop.
		if (!(com.getJbchange() == 'Y' && DecimalUtils.equalsZero(getGpaHours()))) {

			com.getLogger().trace(
					" Either course has nonzero GPAHours "
							+ "or JBChange !=Y:" + " assigning condion codes to course "
							+"for GPA drop.");

			// Bit 4 with redef56 'Y', else bit 5, which is the reverse of the mapping dropCredit
			// uses.
			if (com.getRedef56() == 'Y') {
				setCond(4, true);
			} else {
				setCond(5, true);
			}
		}

		// Drop the values
		setGpaHours(BigDecimal.ZERO);
		setGpaPoints(BigDecimal.ZERO);
		setGpa(BigDecimal.ZERO);

		// Reduce the alternate values as well
		if (!this.isAltGpaLock()) { //NOSONAR
			com.getLogger().trace("AltGPA is not locked: now reducing the "
		                           + "ALTGPA values as well.");
			setAltGpaHours(BigDecimal.ZERO);
			setAltGpaPoints(BigDecimal.ZERO);
			setAltGpa(BigDecimal.ZERO);
		}

		// Set even when the alternate values stayed locked, so dropGPA will not drop this course
		// again.
		gpaDropped = true;
	}

	public void reallyDropGPAUnlessShielded() {

		// The shield flag is checked only here and in dropCreditUnlessShielded, not by dropGPA,
		// reallyDropGPA or dropCredit.
		if (!this.isGPAShielded()) {

			com.getLogger().trace("GPA is not shielded: now dropping it.");
			this.reallyDropGPA();
		} else {
			com.getLogger().trace("GPA is shielded: preventing GPA drop.");
		}
	}

	public boolean gpaDropped() {
		return gpaDropped;
	}

	/**
	 * Drops this course's earned credit and addCount, marking the drop with a
	 * condition code unless JBChange is Y and the course does not count.
	 */
	public void dropCredit() {

		if (com.getLogger().isTraceEnabled()) {//NOSONAR
			com.getLogger().trace(
					"Now dropping the credit and addCount of course " + "["
							+ this + "].");
		}

		// isCourseCounts is read before addCount is zeroed below, so a course that counted still
		// gets its code. The code is bit 5 with redef56 'Y', else bit 4.
		if (com.getJbchange() != 'Y' || isCourseCounts()) {

			if (com.getRedef56() == 'Y') {
				setCond(5, true);
			} else {
				setCond(4);
			}
		} else {
			com.getLogger().trace(
					"JBChange == Y and course does not count: not adding "
							+ "condition code for credit drop.");
		}

		setEarnedCredit(BigDecimal.ZERO);
		addCount = 0;

	}

	public void dropCreditUnlessShielded() {

		if (! this.isCreditShielded()) {
			
			com.getLogger().trace("credit is not shielded: now dropping it.");
			this.dropCredit();
		}
		else {
			com.getLogger().trace("credit is shielded: preventing drop.");
		}
	}

	public boolean reduceCredit(BigDecimal reduceByThisMuch) {

		boolean reducedToZero = false;

		com.getLogger().trace("Now reducing credit of course " +
		                            "[" + this + "] by " + "["
						             + reduceByThisMuch + "].");

		// For example, 3 credits reduced by 1 leave 2 and return false. Reduced by 4, they go to
		// -1, are clamped to 0, and the course is fully dropped, returning true.
		setEarnedCredit(getEarnedCredit().subtract(reduceByThisMuch));

		if (DecimalUtils.lessThanZero(getEarnedCredit())) {
			setEarnedCredit(BigDecimal.ZERO);
		}

		if (DecimalUtils.equalsZero(getEarnedCredit())) {

			com.getLogger().trace("Earned Credit for this course is 0: "
		                                   + "dropping addCount as well.");
			reducedToZero = true;//NOSONAR
			// Set before dropCredit so that isCourseCounts is true there, which makes dropCredit
			// set its condition code even when jbchange is 'Y'.
			courseCountsAnyway = true;
			this.dropCredit();
		}

		return reducedToZero;

	}

	public boolean reduceAddCount(int reduceByThisMuch) {//NOSONAR

		com.getLogger().trace("Now reducing addCount of course " +
		                           "[" + this + "] by "
						           + "[" + reduceByThisMuch + "].");

		boolean reducedToZero = false;

		// For example, addCount 2 reduced by 1 leaves 1 and returns false. Reduced by 3, it is
		// clamped to 0 and credit and GPA are dropped too, returning true. The GPA drop goes
		// through dropGPA, so it still depends on the remaining drop limits.
		addCount -= reduceByThisMuch;

		if (addCount < 0) {//NOSONAR
			addCount = 0;
		}

		if (addCount == 0) { //NOSONAR
			com.getLogger().trace("The addcount " +
					                   "was reduced to 0 or less in this way. Marking course to be treated "
			                          + "like a passed course in duplicate control, "
					                  + "and dropping credit and GPA as well.");
			reducedToZero = true;//NOSONAR
			courseCountsAnyway = true;
			this.dropCredit();
			this.dropGPA();

		}

		return reducedToZero;
	}

	/**
	 * Drops the course's addCount and, if the course was previously passed,
	 * marks it to still count in later duplicate considerations.
	 */
	public void dropCountButConsiderPassedIfOriginallyPassed() {

		com.getLogger().trace("Now dropping addCount of course " + "["
						+ this + "] but giving special consideration to"
						+ " maintain its 'passed' status.");

		// The passed check must come before addCount is zeroed, since isPassedCourse reads
		// addCount.
		if (this.isPassedCourse()) {
			com.getLogger().trace(
					"This course was previously passed: marking it to be "
							+ "considered a passed course.");
			courseCountsAnyway = true;
		}

		addCount = 0;

	}

	public void setConcurrentRepeat(boolean concurrentRepeat) {
		this.concurrentRepeat = concurrentRepeat;
	}

	public boolean isConcurrentRepeat() {
		return concurrentRepeat;
	}
	
	public boolean isCourseCountsAnyway() {
		return courseCountsAnyway;
	}

	public void setCourseCountsAnyway(boolean courseCountsAnyway) {
		this.courseCountsAnyway = courseCountsAnyway;
	}

	public StringRuleCourse toStringRuleCourse() {

		StringRuleCourse result = new StringRuleCourse();

		// Wraps this course's courseCompare as the match course and its year/term as the effective
		// date range.
		ComplexMatchCourse complexCourse = new ComplexMatchCourse(this
				.getCourseCompare(), com);

		result.setComplexMatchCourse(complexCourse);

		result.setEffectiveDateRange(EffectiveDateRange.getInstance(this
				.getYearTerm().getYearTerm(), com));

		return result;

	}

	public void setTriggerCourse(boolean triggerCourse) {
		this.triggerCourse = triggerCourse;
	}

	public boolean isTriggerCourse() {
		return triggerCourse;
	}

	public boolean isRepeatableRetake() {
		return repeatableRetake;
	}

	public void setRepeatableRetake(boolean repeatableRetake) {
		this.repeatableRetake = repeatableRetake;
	}
	
	public boolean isNotFoundInRepeatTable() {
		return this.notFoundInRepeatTable;
	}
	
	public void setNotFoundInRepeatTable(boolean failedToFindInRepeatTable) {
		this.notFoundInRepeatTable = failedToFindInRepeatTable;
	}

	public boolean isUsedInDupEquivStringRule() {
		return usedInDupEquivStringRule;
	}

	public void setUsedInDupEquivStringRule(boolean usedInDupEquivStringRule) {
		this.usedInDupEquivStringRule = usedInDupEquivStringRule;
	}

	public boolean isPreferFailed() {
		return preferFailed;
	}

	public void setPreferFailed(boolean preferFailed) {
		this.preferFailed = preferFailed;
	}
	
	public int getRetakenCount() {
		// For example, preferFailed with addCount 0 gives 1, while addCount 2 gives 2 whatever the
		// flag.
		return Math.max((this.isPreferFailed() ? 1 : 0) , this.getAddCount());
	}

	/**
	 * @return the matchedCStringRules
	 */
	public List<StringRule> getMatchedCStringRules() {
		return matchedCStringRules;
	}

	public void addMatchedCStringRules(StringRule matchedCStringRule) {
		this.matchedCStringRules.add(matchedCStringRule);
	}
	
	public StudentCourse getLinkReptCourse() {
		return linkReptCourse;
	}

	public void setLinkReptCourse(StudentCourse linkReptCourse) {
		this.linkReptCourse = linkReptCourse;
	}

	public List<StudentCourse> getLinkedReportReducedCourses() {
		return linkedReportReducedCourses;
	}

	public void setLinkedReportReducedCourses(List<StudentCourse> linkedReportReducedCourses) {
		this.linkedReportReducedCourses = linkedReportReducedCourses;
	}
	
	public boolean isSplitNew(){
		// Reads bit 11 of the current codes; compareTo uses it to order courses that tie on every
		// other key.
		return conds.get(11);
	}

}
