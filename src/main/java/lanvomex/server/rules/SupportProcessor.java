package lanvomex.server.rules;

import java.util.List;

import lanvomex.server.course.StudentCourse;

/**
 * 
 * Interface is used for the main driver class for processing each support type
 * 
 * 
 */
public abstract interface SupportProcessor {
		
	/**
	 * Runs over the whole course list against the rules of one support table.
	 */
	public abstract void process(final List<StudentCourse> studentCourseList, 
			final SupportTable<? extends SupportRule, ?> supportTable);
	
}
