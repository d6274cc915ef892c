/*
 * Declares the common contract for rule objects that track a required amount of courses, hours and
 * GPA against the amount obtained, with maximum limits, exception settings, reference fields and
 * two condition-code sets. Implementations can hand back their owning Requirement or
 * SubRequirement and report whether the rule is met, so callers can work with either level through
 * one type.
 */
package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.student.StudentException;
import lanvomex.server.util.ConditionCodeSet;

public interface RequirementRule {

	String getGpaHighYT();

	String getGpaLowYT();

	List<String> getTitle();

	char getRSType();

	/**
	 * Counts and hours come in required, obtained and maximum forms. The required and maximum
	 * forms also have add variants next to their setters.
	 */
	int getRqdCount();

	void setRqdCount(int intval);

	void addRqdCount(int intval);

	int getGotCount();

	void setGotCount(int intval);

	String toExcString();

	int getMaxCount();

	void setMaxCount(int intval);

	void addMaxCount(int intval);

	int getRqdSubReqs();

	void setRqdSubReqs(int intval);

	BigDecimal getRqdHours();

	void setRqdHours(BigDecimal hours);

	void addRqdHours(BigDecimal hours);

	BigDecimal getGotHours();

	void setGotHours(BigDecimal hours);

	BigDecimal getMaxHours();

	void setMaxHours(BigDecimal hours);

	void addMaxHours(BigDecimal hours);

	BigDecimal getRqdGpa();

	void setRqdGpa(BigDecimal calculatedGpa);

	void addRqdGpa(BigDecimal gpa);

	void setExcVal(int intval);

	void addExcVal(int intval);

	void setExcReqCt(int intval);

	void addExcReqCt(int intval);

	void setMaxHourControlVars(char c);

	void setExc(boolean tf);

	void setExcList(boolean b);

	List<StudentException> getAppliedExceptionList();

	/**
	 * The obtained GPA is exposed together with the points and hours that feed it.
	 */
	BigDecimal getGotGpa();

	BigDecimal getGotGpaPoints();

	BigDecimal getGotGpaHours();

	char getRefCycle();

	char getRefDir();

	void setRefDir(char c);

	char getRefField();

	void setRefField(char c);

	char getRefSubField();

	void setRefSubField(char c);

	int getRefVal();

	void setRefVal(int intval);

	ConditionCodeSet getAc();

	void setAc(ConditionCodeSet ac);

	void addAc(ConditionCodeSet ac);

	void initializeAc();

	ConditionCodeSet getRc();

	void setRc(ConditionCodeSet rc);

	void addRc(ConditionCodeSet rc);

	void initializeRc();

	void setAssignc(char c);

	char getAssignc();

	void setAssignc2(char c);

	char getAssignc2();

	Requirement getRequirement();

	SubRequirement getSubRequirement();

	String getClassName();

	boolean isMet();

	void setTitle(List<String> title);

	BigDecimal getEstHours();

	void setEstHours(BigDecimal estHours);

	void applyEstHoursException(BigDecimal altVal);

	/**
	 * Both split/link setters take the whole Com context instead of single values.
	 */
	void setSplitControlVars(Com com);

	void setLinkReuseSplitVars(Com com);

}
