package lanvomex.server.rules.string;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.SupportAcceptRejectConds;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * One course line of a string rule, with its own accept/reject codes and effective range. It also
 * collects the audit courses bound to it.
 */
public class StringRuleCourse implements SupportAcceptRejectConds {

    private boolean useAttempt;

    private boolean parse;

    private ConditionCodeSet ac; // Accept value
    private ConditionCodeSet rc; // Reject value
    private EffectiveDateRange effectiveDateRange;
    private ComplexMatchCourse complexMatchCourse;

    private List<StudentCourse> matchedStudentCourses = new ArrayList<StudentCourse>();

    private char aEFlag;//second flag to let us know A or E search for useAttempt

    public StringRuleCourse() {
    	parse=false;
    }
    /**
     * @return the matchedStudentCourses
     */
    public List<StudentCourse> getMatchedStudentCourses() {
        return matchedStudentCourses;
    }

    /**
     * @param matchedStudentCourses the matchedStudentCourses to set
     */
    public void setMatchedStudentCourses(List<StudentCourse> matchedStudentCourses) {
        this.matchedStudentCourses = matchedStudentCourses;
    }

    /**
     * Requires complexMatchCourse to be set first.
     */
    public void addRangeCourse(String crse) {
		complexMatchCourse.setRangeCourse(crse);
	}
	/**
	 * Requires complexMatchCourse and effectiveDateRange to be set. The date range is checked only
	 * when the course itself matches, because && short-circuits.
	 */
	public boolean match(StudentCourse course) {
		//  complexMatchCourse will consider course number and range course subject,range course number
    	//  and effectiveDateRange will consider effective beginyear&term and end year and term
    	boolean match = complexMatchCourse.match(course)
    			&&effectiveDateRange.matches(course.getYearTerm());
       return match;
	}

    public String getTitle() {
        return complexMatchCourse.getMatchCourse().getTitle();
    }

 
    /**
     * @return the isRange
     */
    public boolean isRange() {
        return complexMatchCourse.isRange();
    }

    /**
     * @return the ac
     */
    @Override
    public ConditionCodeSet getAc() {
        return ac;
    }

    /**
     * @param ac the ac to set
     */
    public void setAc(ConditionCodeSet ac) {
        this.ac = ac;
    }

    /**
     * @return the rc
     */
    @Override
    public ConditionCodeSet getRc() {
        return rc;
    }

    /**
     * @param rc the rc to set
     */
    public void setRc(ConditionCodeSet rc) {
        this.rc = rc;
    }

    /**
     * @param code
     * @return boolean
     * @see lanvomex.server.rules.SupportAcceptRejectConds#getAc(int)
     */
    @Override
    public boolean getAc(int code) {
        return this.ac.get(code);
    }

    /**
     * @param code
     * @return boolean
     * @see lanvomex.server.rules.SupportAcceptRejectConds#getRc(int)
     */
    @Override
    public boolean getRc(int code) {
        return rc.get(code);
    }

    /**
     * @param code
     * @see lanvomex.server.rules.SupportAcceptRejectConds#setAc(int)
     */
    @Override
    public void setAc(int code) {
        ac.set(code);
    }

    /**
     * @param code
     * @see lanvomex.server.rules.SupportAcceptRejectConds#setRc(int)
     */
    @Override
    public void setRc(int code) {
        rc.set(code);
    }

    /**
     * @return the complexMatchCourse
     */
    public ComplexMatchCourse getComplexMatchCourse() {
        return complexMatchCourse;
    }

    /**
     * @param complexMatchCourse the complexMatchCourse to set
     */
    public void setComplexMatchCourse(ComplexMatchCourse complexMatchCourse) {
        this.complexMatchCourse = complexMatchCourse;
    }

    /**
     * @return the effectiveDateRange
     */
    public EffectiveDateRange getEffectiveDateRange() {
        return effectiveDateRange;
    }

    /**
     * @param effectiveDateRange the effectiveDateRange to set
     */
    public void setEffectiveDateRange(EffectiveDateRange effectiveDateRange) {
        this.effectiveDateRange = effectiveDateRange;
    }
    
    public boolean isParse() {
		return parse;
	}
	public void setParse(boolean parse) {
		this.parse = parse;
	}
	public char getAEFlag() {
        return aEFlag;
    }
    public void setAEFlag(char newAEFlag) {
        aEFlag = newAEFlag;
    }
    /**
     * @return the useAttempt
     */
    public boolean isUseAttempt() {
        return useAttempt;
    }
    /**
     * @param useAttempt the useAttempt to set
     */
    public void setUseAttempt(boolean useAttempt) {
        this.useAttempt = useAttempt;
    }

    /**
     * @param studentCourse
     */
    public void addMatchedCourse(StudentCourse studentCourse) {
        matchedStudentCourses.add(studentCourse);
    }
    /**
     * Same text as dump(), so it needs every field that dump() reads.
     */
    @Override
    public String toString(){
    	return dump();
    }
    public String dump(){  
        // The course column is right-padded to 15 characters (6 + 1 + 6 + 2). Longer values are
        // not cut and push the later columns right.
        return StringUtils.rightPad(complexMatchCourse.toString(), 6 + 1 + 6 + 2)
                + " "
                + (complexMatchCourse.isPseudo() ? "P" : " ")
                + " "
                + StringUtils.rightPad(StringUtils.defaultIfEmpty(complexMatchCourse.getTitle(), " "), 30)
                + " "
                + (useAttempt ? "A" : "E")
                + " "
                + effectiveDateRange.toString()
                + " "
                + "AC:" + ac.toCharString() + " "
                + "RC:" + rc.toCharString();
    	
    }
}
