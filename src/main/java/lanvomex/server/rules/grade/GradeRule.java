/*
 * Holds one grade-table rule line, built by GradeTransformer from a Gmaster record, with
 * single-character codes, grade strings, GPA points, credit bounds and three condition-code sets.
 * The match helpers compare a course grade or flag with this rule's grade after trimming, and
 * matchesEffectiveDate passes the course's year-term to the EffectiveDateRange. matches itself
 * always returns false. The condition sets, effdte and com start null. They must be set before
 * dump, the bit accessors, allowExcCourseConvert or matchesEffectiveDate run, and
 * GradeTransformer.transform sets them all.
 */
package lanvomex.server.rules.grade;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.SupportAcceptRejectConds;
import lanvomex.server.rules.SupportRule;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.EffectiveDateRange;

public class GradeRule implements SupportRule, SupportAcceptRejectConds {

	/**
	 * GradeTable.separateRules routes line type 'E' to exception controls and 'S' to string
	 * controls; any other value makes this a grade or flag rule.
	 */
	private char lineType = ' ';
	private String grade = " ";
	private String rgrade = " ";
	private BigDecimal gpapt = BigDecimal.ZERO;
	private char gpacal = ' ';
	private char addcr = ' ';
	/**
	 * Stays 32 until a setter runs; setAddct(char) replaces it with that character's numeric
	 * value.
	 */
	private int addct = 32;
	private char ip = ' ';
	private String ctlcd = "  ";
	private char action = ' ';
	private char ruflg = ' ';
	private char delig = ' ';
	private char creditck = ' ';	
	/**
	 * Set by GradeTransformer from pseudoChar: 'P' sets only pseudo, 'C' sets both pseudo and
	 * pseudoC.
	 */
	private boolean pseudo;
	private boolean pseudoC;
	/**
	 * Set by GradeTransformer from forceChar: 'F' sets only force, 'S' sets both force and
	 * superForce.
	 */
	private boolean force;
	private boolean superForce;
	/**
	 * True only when the source rgrade was non-blank; otherwise rgrade holds a copy of grade.
	 */
	private boolean rgradeDefined;
	private char forceChar=' ';
	private char pseudoChar=' ';

	public char getForceChar() {
		return forceChar;
	}

	public void setForceChar(char forceChar) {
		this.forceChar = forceChar;
	}

	public char getPseudoChar() {
		return pseudoChar;
	}

	public void setPseudoChar(char pseudoChar) {
		this.pseudoChar = pseudoChar;
	}
	
	/**
	 * Derived from replaceValue by GradeTransformer: 'G' sets replace and replaceKeepGpa, 'R' sets
	 * replace only, 'T' sets replace and replaceT.
	 */
	private boolean replace = false;
	private boolean replaceKeepGpa = false;
	private boolean replaceT = false;
	private BigDecimal lcredit = BigDecimal.ZERO;
	private BigDecimal hcredit = BigDecimal.ZERO;
	/**
	 * Each set is built against com's condition table; the set-bit and get-bit methods below fail
	 * with a NullPointerException until these are assigned.
	 */
	private ConditionCodeSet condg;
	private ConditionCodeSet ac;
	private ConditionCodeSet rc;
	private EffectiveDateRange effdte;
	private Com com;
	
	private char replaceValue = ' ';
	@Override
	public boolean matches(StudentCourse studentCourse) {
		return false;
	}	

	/**
	 * Null and surrounding spaces are ignored on both sides, so a rule grade "B" matches a course
	 * grade " B " or "B".
	 */
	public boolean matchesGrade(String courseGrade) {
		return StringUtils.equals(
				StringUtils.trimToEmpty(grade),
				StringUtils.trimToEmpty(courseGrade));
	}
	/**
	 * Replaces com's blank-C token in this rule's grade with a space, trims, and right-pads both
	 * sides to 4. A rule grade that is only the token becomes "    ", which equals a null or blank
	 * course grade padded the same way.
	 */
	public boolean matchesBlankCGrade(String courseGrade, Com com) {
		String localGrade = 
				StringUtils.rightPad(
						StringUtils.trimToEmpty(
								StringUtils.replace(
										this.getGrade(),
										com.getBlankCString(),
										" ")), 4);

		String localCourseGrade = StringUtils.rightPad(
				StringUtils.trimToEmpty(courseGrade), 4);
		
		return StringUtils.equals(localGrade, localCourseGrade);
	}
	/**
	 * returns true if 'courseIflg' equals grade
	 * @param courseIflg
	 * @return true/false
	 */
	public boolean matchesFlag(String courseIflg) {
		return DarsStringUtils.equalsTrim(courseIflg,grade);
	}
	public boolean matchesEffectiveDate(StudentCourse studentCourse) {
		// effdte must be set first; the course's year-term decides the match.
		return effdte.matches(studentCourse.getYearTerm());
	}

	@Override
	public ConditionCodeSet getAc() {
		return ac;
	}

	public void setAc(ConditionCodeSet ac) {
		this.ac = ac;
	}

	/**
	 * Changes the shared ac set in place and needs it assigned first.
	 */
	public void setAcBit(int bitIndex) {
		ac.set(bitIndex);
	}

	public char getAction() {
		return action;
	}

	public void setAction(char action) {
		this.action = action;
	}

	public char getAddcr() {
		return addcr;
	}

	public void setAddcr(char addcr) {
		this.addcr = addcr;
	}

	public int getAddct() {
		return addct;
	}

	public void setAddct(int addct) {
		this.addct = addct;
	}
	
	/**
	 * Uses Character.getNumericValue, so '3' gives 3, 'A' gives 10, and a character with no
	 * numeric value gives -1.
	 */
	public void setAddct(char addct) {	
		this.addct = Character.getNumericValue(addct);
	}
	public ConditionCodeSet getCondg() {
		return condg;
	}

	public void setCondg(ConditionCodeSet condg) {
		this.condg = condg;
	}

	public void setCondgBit(int bitIndex) {
		condg.set(bitIndex);
	}

	public boolean getCondgBit(int bitIndex) {
		return condg.get(bitIndex);
	}

	public char getCreditck() {
		return creditck;
	}

	public void setCreditck(char creditck) {
		this.creditck = creditck;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	/**
	 * Stored as given, untrimmed; GradeTable.findStringControl compares it exactly, so padding
	 * counts.
	 */
	public void setCtlcd(String ctlcd) {
		
		this.ctlcd = ctlcd;
	}

	public char getDelig() {
		return delig;
	}

	public void setDelig(char delig) {
		this.delig = delig;
	}

	public EffectiveDateRange getEffdte() {
		return effdte;
	}

	public void setEffdte(EffectiveDateRange effdte) {
		this.effdte = effdte;
	}

	public char getGpacal() {
		return gpacal;
	}

	public void setGpacal(char gpacal) {
		this.gpacal = gpacal;
	}

	public BigDecimal getGpapt() {
		return gpapt;
	}

	public void setGpapt(BigDecimal gpapt) {
		this.gpapt = gpapt;
	}

	public String getGrade() {
		return grade;
	}
	public boolean isAnyCGrade(Com com){
		// substring(grade, 0) returns the whole grade, so the full untrimmed grade must equal
		// com's any-C string.
		return StringUtils.equals(com.getAnycString(), StringUtils.substring(grade, 0));
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public BigDecimal getHcredit() {
		return hcredit;
	}

	public void setHcredit(BigDecimal hcredit) {
		this.hcredit = hcredit;
	}

	public char getIp() {
		return ip;
	}

	public void setIp(char ip) {
		this.ip = ip;
	}

	public BigDecimal getLcredit() {
		return lcredit;
	}

	public void setLcredit(BigDecimal lcredit) {
		this.lcredit = lcredit;
	}

	@Override
	public ConditionCodeSet getRc() {
		return rc;
	}

	public void setRc(ConditionCodeSet rc) {
		this.rc = rc;
	}

	public void setRcBit(int bitIndex) {
		rc.set(bitIndex);
	}

	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public String getRgrade() {
		return rgrade;
	}

	public void setRgrade(String rgrade) {
		this.rgrade = rgrade;
	}

	public boolean isRgradeDefined() {
		return rgradeDefined;
	}
	

	/**
	 * GradeTransformer passes true when the source rgrade was non-blank.
	 */
	public void setRgradeDefined(boolean rgradeOriginallyBlank) {
		this.rgradeDefined = rgradeOriginallyBlank;
	}
	

	public char getRuflg() {
		return ruflg;
	}

	public void setRuflg(char ruflg) {
		this.ruflg = ruflg;
	}

	public char getLineType() {
		return lineType;
	}

	public void setLineType(char lineType) {
		this.lineType = lineType;
	}

	public boolean isPseudoC() {
		return pseudoC;
	}

	public void setPseudoC(boolean pseudoC) {
		this.pseudoC = pseudoC;
	}

	public boolean isSuperForce() {
		return superForce;
	}
	public void setSuperForce(boolean superForce) {
		this.superForce = superForce;
	}
	public void setForce(boolean force) {
		this.force = force;
	}
	public boolean isForce() {
		return force;
	}
	public void setPseudo(boolean pseudo) {
		this.pseudo = pseudo;
	}
	public boolean isPseudo() {
		return pseudo;
	}

	public boolean isReplaceKeepGpa() {
		return replaceKeepGpa;
	}

	public void setReplaceKeepGpa(boolean replaceKeepGpa) {
		this.replaceKeepGpa = replaceKeepGpa;
	}
	
	public boolean isReplaceT() {
		return replaceT;
	}

	public void setReplaceT(boolean replaceT) {
		this.replaceT = replaceT;
	}
	public boolean isAltGpa(){
		// Alternate GPA calculation is gpacal 'A' or 'B'; 'V' below marks GPA point comparison.
		return gpacal == 'A' || gpacal =='B';  
	}
	public boolean isGpaPointComparison(){
		return gpacal == 'V'; 
	}
	public boolean isNote(){
		return action == 'M';
	}
	public boolean useRegisteredCredit(){
		// Registered credit is used when addcr is 'Y' or 'Z'.
		return addcr == 'Y' || addcr == 'Z';
	}

	public String toExcString() {

		// Prints only the exception-related fields, and some labels differ from the field names
		// (gpacalc, addcredit, addcount).
		ToStringBuilder tsb = new ToStringBuilder(this);
		tsb.append("ctlcd", ctlcd);
		tsb.append("action", action);
		tsb.append("ruflg", ruflg);
		tsb.append("gpacalc", gpacal);
		tsb.append("addcredit", addcr);
		tsb.append("addcount", addct);
		tsb.append("delig", delig);
		tsb.append("replace", replace);
		return tsb.toString();
	}
	@Override
	public String toString() {
		// Reflection prints every field value in declaration order, without names.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.NO_FIELD_NAMES_STYLE );
	}
	public static String dumpHeader(){
		
		String result = "";
		return result;
	}
	
	@Override
	public String dump(){
		
		
		// Builds one fixed-column debug line: grade and rgrade padded to 5, gpapt and the credits
		// to 6, ctlcd to 3. rightPad never truncates, so a longer value shifts the later columns.
		// It throws if effdte, ac, rc or condg is null, and creditck prints "T" for any non-blank
		// value.
		return    
				String.valueOf(lineType)
				+ " "
				+ StringUtils.rightPad(grade, 5) 
				+ StringUtils.rightPad(rgrade, 5)
				+ StringUtils.rightPad(gpapt.toString(), 6) 
				+ " "
				+ String.valueOf(gpacal) 
				+ " "
				+ String.valueOf(addcr) 
				+ " "
				+ String.valueOf(addct)
				+ " " 
				+ "pseudo: "
				+ pseudoChar
				+ ", "
				+ "force: "
				+ forceChar
				+ ", "
				+ StringUtils.rightPad(ctlcd, 3)
				+ String.valueOf(action) 
				+ " " 
				+ String.valueOf(ruflg) 
				+ " " 
				+ String.valueOf(delig) 
				+ " " + " Replace: " + replaceValue + " " 
				+ StringUtils.rightPad(lcredit.toString(), 6) 
				+ StringUtils.rightPad(hcredit.toString(), 6)
				+ effdte.toString() 
				+ " " + "AC:" + ac.toCharString()
				+ " RC:" + rc.toCharString() 
				+ " Creditck: " + (creditck == ' ' ? " " : "T") 
				+ ", Condg:" + condg.toCharString();
	}
	/**
	 * Interface accessors that delegate straight to the ac and rc sets, with the same need for
	 * them to be assigned.
	 */
	@Override
	public boolean getAc(int code) {
		return ac.get(code);
	}
	@Override
	public boolean getRc(int code) {
		return rc.get(code);
	}
	@Override
	public void setAc(int code) {
		ac.set(code);
	}
	@Override
	public void setRc(int code) {
		rc.set(code);
	}
	public Com getCom() {
		return com;
	}
	public void setCom(Com com) {
		this.com = com;
	}
	public boolean allowExcCourseConvert(){
		// && binds before ||, so this is true when com's flag is 'Y', or when gpacal is 'V' and
		// the flag is not 'X'. Example: gpacal 'V' with flag ' ' gives true; gpacal ' ' with flag
		// ' ' gives false.
		if(gpacal == 'V' && com.getExccvtflg() != 'X' || com.getExccvtflg() == 'Y'){
			return true;
		}
		return false;
	}
	/**
	 * Keeps the raw replace character for dump; the replace booleans are set separately by
	 * GradeTransformer.
	 */
	public void setReplaceValue(char repl) {
		replaceValue = repl;
		
	}
	public char getReplaceValue() {
		return replaceValue;
	}

}
