/*
 * Edits a subrequirement's course list from a student exception's course entries by replacing,
 * inserting, deleting, changing or swapping courses. Each operation first asks
 * SubRequirementCourseListRange for the slice the matching pseudo course governs, a half-open
 * range [begin, end) ending just before that pseudo course. An operation does nothing when begin
 * is negative. Courses are compared by their text with the blank marker turned into spaces and
 * trimmed, and only when their pseudo status equals the exception rule's. swapCourses splits the
 * exception's entries into delete, insert and change lists and runs those steps in that order,
 * each recomputing the range on the list the previous step left.
 */
package lanvomex.server.process.exception;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.rules.requirement.SubRequirementCourseTransformer;
import lanvomex.server.student.StudentException;
import lanvomex.server.student.StudentExceptionCourse;
import lanvomex.server.yearterm.EffectiveDateRange;

public class SubRequirementCourseExceptionProcessor {

	/**
	 * Match control characters that link a course to the next one in an and/or set; the same
	 * characters as SubRequirementCourseListRange.AND_OR_CHARS.
	 */
	private static String AND_OR_CHARS = "&|!/";
	/**
	 * A deleted course whose match control is one of these characters passes the group-begin flag
	 * to the next course in fixCourseSets.
	 */
	private static final String GRP_BGN_CHARS = "GB;";
	
	/**
	 * Clearing the range shifts the pseudo course back to begin, so inserting at begin puts the
	 * replacements directly before it. E.g. range [2,5): indexes 2-4 are removed, the pseudo
	 * course moves from 5 to 2, and the new courses fill from 2.
	 */
	public static void replaceCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer) {

		SubRequirementCourseListRange subRequirementCourseListRange =
				SubRequirementCourseListRange.getInstance(matchingPseudoCourse, subreqCourseList, exc);
		int begin = subRequirementCourseListRange.getBegin();
		int end = subRequirementCourseListRange.getEnd();
		if (begin < 0) {
			return;
		}

		//remove the courses in the range
		subreqCourseList.subList(begin, end).clear();

		//insert the replacement courses where the range began
		List<SubRequirementCourse> replacementCourses = 
				transformer.transformExceptionCourses(exc, matchingPseudoCourse, subreq);
		subreqCourseList.addAll(begin, replacementCourses);
	}

	public static void insertCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer) {

		insertCourses(matchingPseudoCourse, subreqCourseList, exc, exc.getCourseList(), subreq, transformer);
		
	}

	public static void insertCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			List<StudentExceptionCourse> excCourseList,
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer) {

		SubRequirementCourseListRange subRequirementCourseListRange =
				SubRequirementCourseListRange.getInstance(matchingPseudoCourse, subreqCourseList, exc);
		int begin = subRequirementCourseListRange.getBegin();
		int end = subRequirementCourseListRange.getEnd();
		if (begin < 0) {
			return;
		}

		//insert the exception courses at the end of the range
		List<SubRequirementCourse> insertCourses = 
				transformer.transformExceptionCourses(exc, excCourseList, matchingPseudoCourse, subreq);
		// Inserting at end places the new courses after the range's existing courses and
		// immediately before the matching pseudo course.
		subreqCourseList.addAll(end, insertCourses);
	}

	public static void changeCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer) {

		changeCourses(matchingPseudoCourse, subreqCourseList, exc, exc.getCourseList(), subreq, transformer, false);
	}

	/**
	 * For each exception course, only the first course in the range with the same pseudo status
	 * and trimmed text gets the exception's settings, because the inner loop breaks on a match.
	 * Exception courses with no match are skipped.
	 */
	public static void changeCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			List<StudentExceptionCourse> excCourseList,
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer, 
			boolean courseSwap) {
		
		Com com = transformer.getCom();

		SubRequirementCourseListRange subRequirementCourseListRange =
				SubRequirementCourseListRange.getInstance(matchingPseudoCourse, subreqCourseList, exc);
		int begin = subRequirementCourseListRange.getBegin();
		int end = subRequirementCourseListRange.getEnd();

		if (begin < 0) {
			return;
		}

		String excCourseVal, subreqCourseVal;

		for (StudentExceptionCourse excCourse: excCourseList) {
			// We must trim the exception course to remove the trailing spaces and
			// compare it to the trimmed subrequirement course.
			excCourseVal = StringUtils.trimToEmpty(StringUtils.replace(excCourse.getCourse(), com.getBlankCString(), " "));

			boolean excCoursePseudo = exc.getExceptionRule().isPseudo();
			
			for (int i = begin; i < end; i++) {
				SubRequirementCourse subreqCourse = subreqCourseList.get(i);
				
				subreqCourseVal = StringUtils.trimToEmpty(StringUtils.replace(subreqCourse.getCourse(), com.getBlankCString(), " "));

				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("trying to match exception course [" + excCourseVal + "] with [" + subreqCourseVal + "]");
				}
				
				subreqCourse.getComplexCourse().match(null);

				if ((excCoursePseudo == subreqCourse.isPseudo()) && 
						StringUtils.equals(excCourseVal, subreqCourseVal)) {
					if (com.getLogger().isDebugEnabled()) {
						com.getLogger().debug("Course Swap Found swapping [" + subreqCourseVal + "] with [" + excCourseVal + "]");
					}

					if (exc.getRuFlg() == 'S') { //if r1flag = 'S', swap actual courses or just swap controls
						ComplexMatchCourse cmc = subreqCourse.getComplexCourse();
						cmc.getMatchCourse().setCourse(excCourse.getRcourse(), cmc.isPseudo());
					}
					
					applyExceptionRulesToSubReqCourse(subreqCourse, excCourse, exc, com);

					break;
				}
			}
		}
	}

	/**
	 * Each field works the same way: a blank exception value leaves the course unchanged, and the
	 * blank marker resets it (empty date range, space match control, cleared condition set).
	 * Anything else sets the field, and for match control only its first character is used. Only
	 * ac1 and rc1 are read here.
	 */
	public static void applyExceptionRulesToSubReqCourse(SubRequirementCourse subreqCourse,
			StudentExceptionCourse excCourse, StudentException exc, Com com) {
			

			if (StringUtils.isNotBlank(excCourse.getEffdte())) {
                if (StringUtils.equals(excCourse.getEffdte(), com.getBlankCString())) {
                    subreqCourse.setEffectiveDate(EffectiveDateRange.getInstance("", com));
                } else {
                	subreqCourse.setEffectiveDate(EffectiveDateRange.getInstance(excCourse.getEffdte(), com));
                }
            }
			
            if (StringUtils.isNotBlank(excCourse.getMatchCtl())) {
            	if (StringUtils.equals(excCourse.getMatchCtl(), com.getBlankCString())) {
            		subreqCourse.setMatchctl(' ');
            	} else {
            		subreqCourse.setMatchctl(excCourse.getMatchCtl().charAt(0));
            	}
            }
			
			// Replace exceptions turn noARTest on, and non-replace ones with ruflg 'C' turn it
			// off. Any other exception leaves noARTest unchanged.
			if (exc.getExceptionRule().isReplace()) {
				
				subreqCourse.setNoARTest(true);

				if (StringUtils.equals(exc.getAc1(), com.getBlankCString())) {
		        	// BLANKC clears out the ACs
		            subreqCourse.getAc().clear();
		        } else if (StringUtils.isNotBlank(exc.getAc1())) {
		            subreqCourse.getAc().initialize(com.getCondtb(), exc.getAc1());
		        }

		        if (StringUtils.equals(exc.getRc1(), com.getBlankCString())) {
		            // BLANKC clears out the RCs
		            subreqCourse.getRc().clear();
		        } else if (StringUtils.isNotBlank(exc.getRc1())) {
		            subreqCourse.getRc().initialize(com.getCondtb(), exc.getRc1());
		        }
			} else if (exc.getExceptionRule().getRuflg() == 'C') {
					subreqCourse.setNoARTest(false);
			}
	}

	public static boolean deleteCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, Com com) {

		if (deleteCourses(matchingPseudoCourse, subreqCourseList, exc, exc.getCourseList(), com)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes, for each exception course, the first matching course in the range and returns true
	 * if anything was removed. end shrinks with every removal, so later exception courses search
	 * only what is left of the range.
	 */
	public static boolean deleteCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			List<StudentExceptionCourse> excCourseList, 
			Com com) {

		SubRequirementCourseListRange subRequirementCourseListRange =
				SubRequirementCourseListRange.getInstance(matchingPseudoCourse, subreqCourseList, exc);
		int begin = subRequirementCourseListRange.getBegin();
		int end = subRequirementCourseListRange.getEnd();
		if (begin < 0) {
			return false;
		}

		String excCourseVal, subreqCourseVal;

		boolean excCoursePseudo = exc.getExceptionRule().isPseudo();
		
		boolean courseFound = false;
		
		for (StudentExceptionCourse excCourse: excCourseList) {
			// We must trim the exception course to remove the trailing spaces and
			// compare it to the trimmed subrequirement course.
			excCourseVal = StringUtils.trimToEmpty(StringUtils.replace(excCourse.getCourse(), com.getBlankCString(), " "));
			
			for (int i = begin; i < end; i++) {
				SubRequirementCourse subreqCourse = subreqCourseList.get(i);
				subreqCourseVal = StringUtils.trimToEmpty(StringUtils.replace(subreqCourse.getCourse(), com.getBlankCString(), " "));

				if ((excCoursePseudo == subreqCourse.isPseudo()) &&
						StringUtils.equals(excCourseVal, subreqCourseVal)) {

					// Delete eligibility 'Z' removes the whole and/or set holding the match. When
					// the set's last member carries no link, a course just before the set that
					// links into it from an adjacent set of the other kind is unlinked. E.g.
					// controls '|','&',' ' at 0..2 with a match at 2 give the set [1,2]; course
					// 0's '|' is cleared and courses 1-2 go.
					if (exc.getExceptionRule().getDelig() == 'Z') {
						SubRequirementCourseListRange andOrSetRange =
								SubRequirementCourseListRange.getSetRange(i, subreqCourseList);
						SubRequirementCourse deleteSetEnd = subreqCourseList.get(andOrSetRange.getEnd());
						if (!StringUtils.contains(AND_OR_CHARS, deleteSetEnd.getMatchctl())) {
							if (andOrSetRange.getBegin() > begin) {
								SubRequirementCourse previousSetEnd = subreqCourseList.get(andOrSetRange.getBegin() - 1);
								if (StringUtils.contains(AND_OR_CHARS, previousSetEnd.getMatchctl())) {
									previousSetEnd.setMatchctl(' ');
								}
							}
						}
						
						courseFound = true;
						// Set ranges are inclusive, hence the +1 here and in the size subtracted
						// from end.
						subreqCourseList.subList(andOrSetRange.getBegin(), andOrSetRange.getEnd() + 1).clear();

						end = end - (andOrSetRange.getEnd() - andOrSetRange.getBegin() + 1);
						break;
					} else {
						if (!courseFound) {
							courseFound = true;
						}
						// fixCourseSets must run before the removal because it reads the course
						// and its set neighbours at their current indexes.
						fixCourseSets(i, subreqCourseList);
						subreqCourseList.remove(i);
						end--;
						break;
					}
				}
			}
		}
		
		return courseFound;
	}

	/**
	 * A course's set character links it to the next course, so the link left pointing at a removed
	 * last member must be cleared. Deleting the first of a two-member set needs no change because
	 * its link leaves with it. Deleting a middle member of a larger set also needs none, since the
	 * previous link then reaches the next member.
	 */
	static void fixCourseSets(
			int index, 
			List<SubRequirementCourse> subreqCourseList) {
		
		SubRequirementCourse deleteCourse = subreqCourseList.get(index);
		
		if (StringUtils.contains(GRP_BGN_CHARS, deleteCourse.getMatchctl())) {
			// The course after this group begin gets the group begin flag.
			if (subreqCourseList.size() > (index + 1)) {
				subreqCourseList.get(index + 1).setGroupBegin(true);
			}
		}
		
		SubRequirementCourseListRange andOrSetRange = SubRequirementCourseListRange.getSetRange(index, subreqCourseList);
		
		int size = andOrSetRange.getEnd() - andOrSetRange.getBegin() + 1;
		
		// If the set only has two members and we are deleting the last one,
		// clear the flag (i.e. & 193ENG 293ENG => 193ENG)
		if (size == 2) {
			if (index != andOrSetRange.getBegin()) {
				subreqCourseList.get(andOrSetRange.getBegin()).setMatchctl(' ');
			}
		} else if (size > 2) { // If the set has more than two member and we are deleting the last one, clear the previous flag (i.e. & 193ENG 293ENG & 393ENG => 193ENG & 293ENG)
			if (index == andOrSetRange.getEnd()) {
				subreqCourseList.get(andOrSetRange.getEnd() - 1).setMatchctl(' ');
			}
		}
		
	}

	/**
	 * Inserted courses land before the pseudo course, inside the range that the change step
	 * recomputes and searches afterwards.
	 */
	public static void swapCourses(
			SubRequirementCourse matchingPseudoCourse, 
			List<SubRequirementCourse> subreqCourseList,
			StudentException exc, 
			SubRequirement subreq,
			SubRequirementCourseTransformer transformer,
			Com com ) {
		
		//1. remove all delete courses
		deleteCourses( matchingPseudoCourse, subreqCourseList, exc, getDeleteCourseList(exc.getCourseList()), com);
		 
		//2. insert all courses
		insertCourses( matchingPseudoCourse, subreqCourseList, exc, getInsertCourseList( exc.getCourseList()), subreq, transformer);
		
		//3. change all replace courses
		changeCourses( matchingPseudoCourse, subreqCourseList, exc, getSwapCourseList( exc.getCourseList()), subreq, transformer, true);
	}
	

	/**
	 * Entries with a course but no rcourse are deletions.
	 */
	static List<StudentExceptionCourse> getDeleteCourseList(
			List<StudentExceptionCourse> excCourseList) {

		List<StudentExceptionCourse> deleteList = new ArrayList<StudentExceptionCourse>();
		for (StudentExceptionCourse excCourse :excCourseList) {
			if (StringUtils.isNotBlank(excCourse.getCourse()) && StringUtils.isBlank(excCourse.getRcourse())) {
				deleteList.add(excCourse);
			}
		}
		return deleteList;
	}

	/**
	 * Entries with only an rcourse are insertions. Each is rebuilt as a new exception course with
	 * the rcourse passed first, keeping its match control and effective date.
	 */
	static List<StudentExceptionCourse> getInsertCourseList(
			List<StudentExceptionCourse> excCourseList) {
		
		List<StudentExceptionCourse> insertList = new ArrayList<StudentExceptionCourse>();
		for (StudentExceptionCourse excCourse :excCourseList) {
			if (StringUtils.isBlank(excCourse.getCourse()) && StringUtils.isNotBlank(excCourse.getRcourse())) {
				insertList.add(StudentExceptionCourse.getInstance(excCourse.getRcourse(), "", excCourse.getMatchCtl(), excCourse.getEffdte()));
			}
		}
		return insertList;
	}

	/**
	 * Entries with both fields are changes; entries with neither fall into none of the three
	 * lists.
	 */
	static List<StudentExceptionCourse> getSwapCourseList(
			List<StudentExceptionCourse> excCourseList) {
		
		List<StudentExceptionCourse> swapList = new ArrayList<StudentExceptionCourse>();
		for (StudentExceptionCourse excCourse :excCourseList) {
			if (StringUtils.isNotBlank(excCourse.getCourse()) && StringUtils.isNotBlank(excCourse.getRcourse())) {
				swapList.add(excCourse);
			}
		}
		return swapList;
	}
}
