package lanvomex.server.ta.process.rule;

import java.util.List;

import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.util.ExcessCredit;

/**
 * For an accepted rule, processInstitution calls createResultCourses, then exportEvalResults, then
 * resetAll before the next pass.
 */
public interface TaRuleWrapper {

	/**
	 * Determine if validation routines are satisfied.
	 */
	public abstract boolean isSatisfied();

	// Add a course to the course list based on the rule, if possible.
	public abstract boolean addCourse(TransferCourse course);

	public abstract void resetAll();

	public abstract void createResultCourses(boolean cb_is_saved_from_save,
			ExcessCredit excess);

	public abstract boolean checkRuleAgain();

	/**
	 * Callers skip a null return.
	 */
	public abstract RuleEvalResult exportEvalResults(List<TransferCourse> transferCourseList);

	public abstract List<TransferCourse> getResultCourses();

	public abstract List<TransferCourse> getSourceCourses();

	public abstract int getNumberOfCoursesUsed();

	public abstract void setSourceMref(Mref mref);

	public abstract boolean isMarkedForCompletion();

	public abstract void resetNoctStatuses();

}
