/*
 * Applies convert rules to a student's audit courses, changing each eligible course in place
 * through StudentCourse.convert. process stops early when the table has no rules; otherwise each
 * course is checked by skipThisCourse and, if not skipped, handed to the first rule whose matches
 * returns true. Skipping covers courses already converted, flagged to be ignored, or pseudo, and
 * the already-converted check also clears the course's convert condition as a side effect.
 */
package lanvomex.server.rules.convert;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.Student;

public class ConvertProcessor {

    /**
     * Only static methods are used, so no instances are made.
     */
    private ConvertProcessor() {
        super();
    }

    public static void process(final Student student, final ConvertTable convertTable, final Com com) {
            // Shared across courses and reset after each one.
            boolean foundMatch = false;

            com.getLogger().debug(System.getProperty("line.separator"));
            com.getLogger().debug("Convert processing");

            if (com.getLogger().isDebugEnabled()) {
                if (convertTable.getRules() != null) {
                    com.getLogger().debug("    number of Convert Rules found: [" + convertTable.getRules().size() + "]");
                }
            }
            
            //check for Non Empty rules
            if (convertTable.getRules().isEmpty()) {
            	com.getLogger().warn("Convert Table is Empty");
                return;
            }
            
            //iterate through student course list and convert if necessary
            for (StudentCourse studentCourse: student.getAuditCourseList()) {
                if (skipThisCourse(studentCourse)) {
                	continue;
                }
            	
                // only the first matching rule converts the course
                for (ConvertRule rule : convertTable.getRules()) {
                    // Once a match is found the remaining rules are still visited but ignored, so
                    // a course is never converted twice in one pass.
                    if (!foundMatch) {
                        if (rule.matches(studentCourse)) {
                            // convert course here
                            if (com.getLogger().isTraceEnabled()) {
                                com.getLogger().trace("Successfully matched course [" + studentCourse
                                            + "] to convert rule for ["
                                            + rule.getOldcrse() + "] and converting to ["
                                            + rule.getNewcrse() + "]");
                            }
                            
                            studentCourse.convert(rule);
                            foundMatch = true;
                        }
                    }
                }
                // Reset so the next course can match again.
                foundMatch = false;
            }  
    }

     
    private static boolean skipThisCourse(final StudentCourse studentCourse) {
        boolean result = false;
        // Checked first so its side effect of clearing the convert condition runs for every
        // course, even one that is also flagged to be ignored or is pseudo.
        if (isAlreadyConverted(studentCourse)) {
            result = true;
        } else if (studentCourse.isSkipIgnore()) {
        	result = true;
        } else if (isPseudo(studentCourse)) {
        	result = true;
        }
        return result;
    }
    
    
    private static boolean isAlreadyConverted(final StudentCourse studentCourse) {
        boolean result = false;
        // A populated xCourse wins and leaves the condition untouched; the condition is only read
        // and cleared when xCourse is blank.
        if (StringUtils.isNotBlank(studentCourse.getXCourse())) {
            // populated xCourse field denotes already converted
            result = true;
        } else if (studentCourse.getConds(Com.XCONVERT)) {
            // condition 7 also marks the course as already converted; it is cleared here
        	studentCourse.setCond(7, false);
            result = true;
        }
        return result;
    }


    private static boolean isPseudo(final StudentCourse studentCourse) {
        boolean result = false;
        // A skip course is judged by its first sub-course rather than by itself.
        if (studentCourse.isSkipCourse()) {
            result = studentCourse.getSubCourse(0).isPseudo();
        } else {
            result = studentCourse.isPseudo();
        }
        return result;
    }
	
}
