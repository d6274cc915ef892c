/*
 * Updates subrequirement bookkeeping as a matched student course is put into or taken out of a
 * subrequirement. use and unuse flip the course's USED and USEDX flags for that subrequirement and
 * adjust the match count of its subrequirement course. Both then walk the set found by rematch to
 * update set-level used, AND-met, finished and got-count state.
 */
package lanvomex.server.process.adjust;

import java.util.List;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;

public class Use {


	/**
	 * Returns the AND-met flag read from the set start entry and updated when the scan reaches an
	 * end entry; the incoming andmet comes back unchanged when setBegin is negative.
	 */
	public static boolean use(SubRequirement subreq, MatchedCourseMapping mcm, boolean andmet) {
		// addCount stays -1 when rematch finds nothing, so the OR branch below is not taken in
		// that case.
		int addCount=-1;
		mcm.getStudentCourse().setUsed(subreq.getAbsoluteSubReqNo(),true);
		mcm.getStudentCourse().setUsedX(subreq.getAbsoluteSubReqNo(),false);
		List<SubRequirementCourse> subreqCourses = subreq.getArCourses();
		SubRequirementCourse sCourse = mcm.getSubreqCourse();

		RematchResults rematchResults = rematch(subreq,mcm);


		@SuppressWarnings("unused")
		int icMatch = rematchResults.getCourseLocation();
		int setBegin=rematchResults.getSetBegin();
		boolean found = rematchResults.isResult();

		if(found) {
			addCount = mcm.getAddCount();
			if(addCount > 0) {
				sCourse.setMatchCount(sCourse.getMatchCount() + 1);
			}
			if(sCourse.getMatchCount() > 0) sCourse.setUsed(true);

		}

		SubRequirementCourse setBeginCourse=null;
		if(setBegin>=0) {
			setBeginCourse = subreqCourses.get(setBegin);
			andmet = setBeginCourse.isAndMet();
			// The OR branch marks every entry from the set start up to its end entry as used. The
			// AND branch stops at the first unused entry and clears the set's AND-met flag.
			for(int j=setBegin;j<subreqCourses.size();j++) {
				// Entries with logic '5' are skipped here; only the OR path below consults them when
				// checking whether an enclosing set is complete.
				if(subreqCourses.get(j).getLogic()=='5')
					continue;
				if(sCourse.isOr() && addCount > 0) {
					subreqCourses.get(j).setUsed(true);
					if(subreqCourses.get(j).isEnd()) {
						if(setBeginCourse.isSetMem()) {
							// The enclosing set start is found by scanning backwards, and got
							// count rises by one only the first time that set is marked finished.
							for(int k=j;k>=0;k--) {
								if(subreqCourses.get(k).isSetBegin()) {
									for(int l=k;l<subreqCourses.size();l++) {
										if(subreqCourses.get(l).getLogic()=='5') {
											if(!subreqCourses.get(l).isUsed()) {
												return andmet;
											}
											if(subreqCourses.get(l).isSetEnd()) {					
												if(!subreqCourses.get(k).isSetFin())
													subreq.addGotCount(1);
												subreqCourses.get(k).setSetFin(true);
												return andmet;
											}
										}
									}
								}
							}

						}
						return andmet;
					}
				}
				else {

					if(!subreqCourses.get(j).isUsed()) {
						subreqCourses.get(setBegin).setAndMet(false);
						return andmet;
					}
					if(subreqCourses.get(j).isEnd()) {	
						subreqCourses.get(setBegin).setAndMet(true);
						if(!andmet)
							andmet=true;
						if(subreqCourses.get(setBegin).isSetMem()) {
							for(int k=setBegin;k>=0;k--) {
								if(subreqCourses.get(k).isSetBegin()) {
									if(subreqCourses.get(k).isSetOr()) {
										if(!subreqCourses.get(k).isSetFin())
											subreq.addGotCount(1);
										subreqCourses.get(k).setSetFin(true);
										return andmet;
									}
									for(int l=k;l<subreqCourses.size();l++) {
										if(subreqCourses.get(l).getLogic()!='5') {
											if(!subreqCourses.get(l).isUsed())
												return andmet;
											if(subreqCourses.get(l).isSetEnd()) {
												if(!subreqCourses.get(k).isSetFin())
													subreq.addGotCount(1);
												subreqCourses.get(k).setSetFin(true);
												return andmet;
											}
										}
									}
								}
							}

						}
						return andmet;
					}
				}
			}
		}
		return andmet;
	}

	public static void unuse(SubRequirement subreq, MatchedCourseMapping mcm) {
		int addCount=-1;
		List<SubRequirementCourse> subreqCourses = subreq.getArCourses();
		StudentCourse studentCourse= mcm.getStudentCourse();
		studentCourse.setUsed(subreq.getAbsoluteSubReqNo(),false);
		studentCourse.setUsedX(subreq.getAbsoluteSubReqNo(),true);
		SubRequirementCourse subreqCourse = mcm.getSubreqCourse();

		// Count-C subrequirements always take back one match, while others use the student
		// course's own add count.
		int yeAddCount=0;
		if(subreq.isCountC()) {
			yeAddCount=1;
		}
		else {
			yeAddCount=studentCourse.getAddCount();
		}
		RematchResults rematchResults = rematch(subreq,mcm);
		int setBegin=rematchResults.getSetBegin();
		boolean found = rematchResults.isResult();
		
		if(found){
			if(yeAddCount > 0) {
				subreqCourse.setMatchCount(subreqCourse.getMatchCount() -1);
			}
			// Only a match count of exactly zero clears the used flag.
			if(subreqCourse.getMatchCount()==0) subreqCourse.setUsed(false);

		}
		// Unlike use, this scan does not skip logic '5' entries and never changes the got count or
		// set-finished flags.
		if(setBegin >-1) {
			for(int j=setBegin;j<subreqCourses.size();j++) {
				if(subreqCourse.isOr() && yeAddCount > 0) {
					subreqCourses.get(j).setUsed(false);
					if(subreqCourses.get(j).isEnd()) {
						return;
					}
				}
				else {
					if(!subreqCourses.get(j).isUsed()) {
						subreqCourses.get(setBegin).setAndMet(false);
						return;
					}
					if(subreqCourses.get(j).isEnd()) {	
						subreqCourses.get(setBegin).setAndMet(true);
						return;
					}
				}
			}
		}
	}

	/* Finds the subreq course the student course is matched to, its location
	 * in the subreq course list and the index of the set it belongs to.
	 */

	static RematchResults rematch(SubRequirement subreq, MatchedCourseMapping rematchMcm) {
		List<SubRequirementCourse> subreqCourses = subreq.getArCourses();
		int courseLocation;

		// The mapping's own subrequirement course is the default, and a mapping in this
		// subrequirement for the same student course object, compared by identity, takes
		// precedence.
		SubRequirementCourse foundSubreqCourse = rematchMcm.getSubreqCourse();

		for(MatchedCourseMapping testMcm:subreq.getMatchedCourses()) {
			if(testMcm.getStudentCourse() == rematchMcm.getStudentCourse()) {
				foundSubreqCourse = testMcm.getSubreqCourse();
				break;
			}
		}

		// With no subrequirement course, the result is not found, with location -1 and set start
		// 0.
		if(foundSubreqCourse==null)	 return RematchResults.getInstance(false, -1, 0);

		courseLocation = subreq.findSubreqCourseLocation(foundSubreqCourse);
		// Outside an AND group, a plain course that is neither OR nor a set member is found with
		// set start -1, so callers skip set processing.
		if (!subreq.isAndGroup() && !foundSubreqCourse.isOr() && !foundSubreqCourse.isSetMem())
			return RematchResults.getInstance(true, courseLocation, -1);
		int icSet=0;

		// Example: for entries [S, B, C] with only S flagged as a set and the course at 2, the
		// result is found, location 2, set start 0. With no set entry it is not found, with set
		// start 0.
		for(int j=courseLocation;j>=0;j--) { // find if are in a set
			if(subreqCourses.get(j).isSet()) {
				return RematchResults.getInstance(true, courseLocation, j);
			}
			icSet=j; // note set index
		}
		return RematchResults.getInstance(false, courseLocation, icSet);
	}
}
