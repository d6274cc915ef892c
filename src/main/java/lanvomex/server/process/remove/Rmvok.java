package lanvomex.server.process.remove;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.util.DecimalUtils;

/**
 * Provides functionality for checking if a course is okay to be removed from a given requirement.
 *
 */

public class Rmvok {
  /**
   * Reset the requirement and subrequirement back to their original values
   * if the student is not able to remove the course found in the subrequirement from the given requirement
   *
   * @param reqAdjust - the first requirement in a finding search OR the requirement of the
   *                    subrequirement containing the found matched course
   * @param setRmetOff - tells us to set the values of the methods at each ] level to their original values
   * @param setFinalCourse - the subreqCourse that had it's finalMatch flag set equal to true
   * @param force - has the user selected a forced or unforced removal
   */

  protected static void regressToStartingValues(Requirement reqAdjust, boolean setRmetOff,
                                                SubRequirementCourse setFinalCourse, boolean force) {
    //reset the same values that were changed in isMet rmvok
    if (setRmetOff) {
      // Only the met flag of the copy is reset. Tallies and masks changed on the copy are not
      // restored here.
      reqAdjust.setMet(false);

      // A forced removal leaves the final flag on setFinalCourse unchanged. Only the met flag of
      // the copy is reset.
      if ((setFinalCourse != null) && (!force)) {
        setFinalCourse.setSetFin(true);
      }
    }
  }

  /**
   * Get the interior subrequirement course that was found in the subrequirement via
   * the course that we are testing.
   *
   * @param subreqAdjust - the subrequirement we wish to adjust.
   * @param indexToMatchedSubreqCourse - actual finder position, NOT logical order in interior Vector
   * @return the found matched course from interior of subreqAdjust.
   */

  protected static MatchedCourseMapping getFoundCourse(SubRequirement subreqAdjust,
                                                       int indexToMatchedSubreqCourse) {
    MatchedCourseMapping[] mcmArray = new MatchedCourseMapping[0];
    // toArray copies the matched courses in the collection's iteration order. The index must fall
    // within that size, or the lookup below throws ArrayIndexOutOfBoundsException.
    mcmArray = subreqAdjust.getMatchedCourses().toArray(mcmArray);

    //array location translation occurs here
    return mcmArray[indexToMatchedSubreqCourse];
  }

  /**
   * Determine if a student is allowed to remove a course from this requirement. If the course
   * is not found, then we return a false.
   *
   * @param matchedCourse - the matchedCourseMapping to be removed from the source Requirement
   * @param destReq       - the destination requirement
   * @param destSubreq    - the destination subrequirement
   * @param srcReq        - the source requirement
   * @param srcSubreq     - the source subrequirement
   * @param find          - state we are calling from the find method. false is from the is met method.
   * @param force         - set if the requirement request is for a forced removal or not.
   * @param com - this is the com object that contains all of the objects needed for the creation and deletion of objects
   *
   * @return RmvokResults object with found - indicates if course is present somewhere in some subrequirement
   *                              alsoCountedTooFewHrs - keeps track if a course can later be
   *                                                       removed from another subrequirement
   *                              reqAdjust indicating if the requirement parameter was
   *                                        adjusted at anytime throughout the removal process
   *                              subreqAdjust indicating if the subreq parameter was
   *                                           adjusted at anytime throughout the removal process
   */

  public static RmvokResults requirementOkWithRemove(MatchedCourseMapping matchedCourse, Requirement destReq,
                                                     SubRequirement destSubreq, Requirement srcReq,
                                                     SubRequirement srcSubreq, boolean find,
                                                     boolean force, Com com) {
    // This delegates directly, using the mapping exactly as given.
    return rmvok(matchedCourse, destReq, destSubreq, srcReq, srcSubreq, find, force, com);
  }

  /**
   * this method is called when a course is being split when the source requirement
   * is being adjusted
   * @param course
   * @param destReq
   * @param destSubreq
   * @param srcReq
   * @param srcSubreq
   * @param find
   * @param com
   */
  public static RmvokResults requirementOkWithSplitRemove(StudentCourse course, Requirement destReq,
      SubRequirement destSubreq, Requirement srcReq, SubRequirement srcSubreq,
      boolean find, boolean force, Com com) {
    com.getLogger().trace("            in requirementOkWithSplitRemove");
    com.getLogger().trace("            find student course ["+course+"] in subreq ["+srcSubreq.getAbsoluteSubReqNo()+"]");

    MatchedCourseMapping srcMcm = srcSubreq.findCourseInThisSubreq(course);
    // The new mapping pairs the incoming split course with the subreq course the found mapping
    // points to. The removal then works on the split course rather than the one stored in the
    // subreq.
    MatchedCourseMapping newMcm = MatchedCourseMapping.getInstance(course, srcMcm.getSubreqCourse());
    return rmvok(newMcm, destReq, destSubreq, srcReq, srcSubreq, find, force, com);
  }

  /**
   * Determine if a student is allowed to remove a course from this requirement. If the course
   * is not found, then we return a false.
   *
   * @param course     - the StudentCouse to be removed from the source Requirement
   * @param destReq    - the destination requirement
   * @param destSubreq - the destination subrequirement
   * @param srcReq     - the source requirement
   * @param srcSubreq  - the source subrequirement
   * @param find       - state we are calling from the find method. false is from the is met method.
   * @param com - this is the com object that contains all of the objects needed for the creation and deletion of objects
   *
   * @return an object of type RmvokResults which has
   *         - values of isOK - indicates functionally whether the course can be removed successfully or not
   *                   foundIt - indicates if course is present somewhere in some subrequirement
   *                   alsoCountedTooFewHrs - keeps track if a course can later be
   *                                                      removed from another subrequirement
   *         - Requirement object reqAdjust adjusted to it's illegal state if a
   *                                          removal is occurring
   *         - SubRequirement object subreqAdjust adjusted to it's illegal state if a
   *                                             removal is occurring
   */

  public static RmvokResults requirementOkWithRemove(StudentCourse course, Requirement destReq,
                                                     SubRequirement destSubreq, Requirement srcReq,
                                                     SubRequirement srcSubreq, boolean find, boolean force, Com com) {
    // the subreq course may contain a split alias/repeat course. There's no guarantee that the subreq course
    // has the same sci punch, etc as the incoming course, so we need to find out first which one it is
    MatchedCourseMapping srcMcm = srcSubreq.findCourseInThisSubreq(course);
    // The mapping is looked up by course because the stored subreq course may be a split alias or
    // a repeat that differs from the incoming course.
    return rmvok(srcMcm, destReq, destSubreq, srcReq, srcSubreq, find, force, com);
  }

  /**
   * Checks if the source requirement is allowed to remove the course.
   * This is done to ensure that a requirement cannot be met
   * overlapping with itself in an unprivileged manner. It handles all of the non traversal type requirements.
   *
   * This is the main removal helper method that is called by the various
   * permutations of requirementOkWithRemove
   *
   * @param srcMcm     - the matchedCourseMapping that is being removed from reqAdjust/subreqAdjust
   * @param destReq    - the requirement using the course in a subrequirement
   * @param destSubreq - the subrequirement of destReq tagged to receive srcReq
   * @param srcReq     - the requirement that wants to use the same course as destReq
   * @param srcSubreq  - the subrequirement having the same course as destReq
   * @param find       - state we are calling from the find method. false is from the is met method.
   * @param com - this is the com object that contains all of the objects needed for the creation and deletion of objects
   *
   * @return RmvokResults object with the isOK parameter as true if the removal is A-OK, else false
   *         as well as foundIt which is true if that course is present somewhere else in another
   *         subrequirement
   *         Requirement object reqAdjust adjusted to it's illegal state if a removal is occurring
   *         SubRequirement object subreqAdjust adjusted to it's illegal state if a removal is occurring
   */

  private static RmvokResults rmvok(MatchedCourseMapping srcMcm, Requirement destReq,
                                    SubRequirement destSubreq, Requirement srcReq,
                                    SubRequirement srcSubreq, boolean find, boolean force, Com com) {
    // Index 0 is whether the removal is OK. Index 1 is whether the course also counted where hours
    // fall short, which only the summary checks set.
    boolean[] results_Rmvok = new boolean[2];
    results_Rmvok[0] = false;
    results_Rmvok[1] = false;

    //makes shallow copies of src requirements
    Requirement reqAdjust = srcReq.shallowCopy();
    SubRequirement subreqAdjust = srcSubreq.shallowCopy();
    // This points the copied subreq at the copied requirement, so tallies and met masks changed
    // through subreqAdjust refer to reqAdjust rather than srcReq.
    subreqAdjust.setRequirement(reqAdjust);
    // These are the values from before removal. notSufficientHoursOrCount and the summary hours
    // and count checks compare against them, so they must be read before
    // removeCourseFromSubRequirement runs.
    boolean requirementAffected = subreqAdjust.isUsedInGotTallies();
    BigDecimal reqGotHours = reqAdjust.getGotHours();
    int reqGotCount = reqAdjust.getGotCount();

    //remove the matchedCourse from the adjusted source subreq
    SubRequirementCourse srcMatchedSubreqCourse = srcMcm.getSubreqCourse();
    //figure out the actual array position of the found course
    int indexToMatchedSubreqCourse = srcSubreq.findSubreqCourseLocation(srcMatchedSubreqCourse);

    // The removal works on the copy, but the index was taken from the original srcSubreq, so both
    // must list their subreq courses in the same order. The returned course is the one whose final
    // flag is restored if the removal is refused.
    SubRequirementCourse setFinalCourse = subreqAdjust.removeCourseFromSubRequirement(
        srcMcm, indexToMatchedSubreqCourse, requirementAffected, com);

    boolean noRequiredSubreq = false;
    boolean removeSubreq = false;

    //check if the requirement can remove the source subreq or if the requirement is still met
    boolean[] checkSubreqMetStatusResults = subreqChecks(subreqAdjust, reqAdjust, destReq, destSubreq,
        srcMatchedSubreqCourse, noRequiredSubreq, requirementAffected, find, noRequiredSubreq, removeSubreq, com);

    noRequiredSubreq = checkSubreqMetStatusResults[0];
    removeSubreq = checkSubreqMetStatusResults[1];

    //check if the requirement can be removed off without the subreq having to be removed or if the req is met
    //or if it is a summary requirement
    boolean checkReqMetStatusResult = false;
    // The requirement-level check runs only when this subreq feeds the requirement tallies.
    // Otherwise the result stays false and only the subreq checks and the summary checks decide.
    if (requirementAffected) {
      checkReqMetStatusResult = checkRequirementMetStatus(reqAdjust, subreqAdjust, destReq,
          destSubreq, reqGotCount, reqGotHours, find, removeSubreq, com);
    }

    return finalize(reqAdjust, subreqAdjust, destReq, results_Rmvok, removeSubreq, reqGotCount, reqGotHours,
        noRequiredSubreq, setFinalCourse, checkReqMetStatusResult, force, com);

  }

  /**
   * Marks the 'isOk' value true or false for whether it is allowed to remove a source requirement/subreq
   * @param reqAdjust the shallow copy of the requirement being changed in this method
   * @param subreqAdjust the shallow copy of the subrequirement being changed in this method
   * @param reqDest the irrevocable requirement in front which is marked as USED
   * @param results_Rmvok a return array of boolean [0]true/false if it can be removed OK, [1] is if it appears
   *                      removable somewhere else further down the tree
   * @param removeSubreq true/false if the source subrequirement is able to be entirely removed
   * @param reqGotCount the got count of the source requirement before the course was removed
   * @param reqGotHours the got hours of the source requirement before the course was removed
   * @param noRequiredSubreq if there is a required value unmet
   * @param setFinalCourse the subreq course whose final flag is reset when the removal is refused
   * @param checkReqMetStatusResult true/false if the requirement can even be removed
   * @param force whether the removal is a forced one
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return the RmvokResults object
   */
  protected static RmvokResults finalize(Requirement reqAdjust, SubRequirement subreqAdjust, Requirement reqDest,
                                         boolean[] results_Rmvok, boolean removeSubreq, int reqGotCount,
                                         BigDecimal reqGotHours, boolean noRequiredSubreq,
                                         SubRequirementCourse setFinalCourse, boolean checkReqMetStatusResult,
                                         boolean force, Com com) {
    // The refusals are checked in priority order: requirement status, then a required subreq left
    // unmet, then an uncounted removable subreq. Only when none applies do the summary checks
    // decide.
    if (checkReqMetStatusResult) {
      results_Rmvok[0] = false;
      com.getLogger().trace("            removeIsOk was set [false] checkReqMetStatusResult"
          + "is [true]");

      //reset the same values that were changed in isMet rmvok
      regressToStartingValues(reqAdjust, true, setFinalCourse, force);

      return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
    }

    if (noRequiredSubreq) {
      results_Rmvok[0] = false;
      com.getLogger().trace("            removeIsOk was set [false] noRequiredSubreq is [true]");

      //reset the same values that were changed in isMet rmvok
      regressToStartingValues(reqAdjust, true, setFinalCourse, force);

      return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
    }

    if (removeSubreq) {
      // A removable subreq that is not counted toward the requirement makes the removal fail.
      // Passing false to regressToStartingValues does nothing, so the copy keeps whatever met
      // state the subreq checks left on it.
      if (!reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo())) {
        results_Rmvok[0] = false;
        com.getLogger().trace("            removeIsOk was set [false] removeSubreq && " +
            "!reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo() is [true]");

        //reset the same values that were changed in isMet rmvok in only
        //the reqAdjust level and lower, as it finds that subreq courses can be removed
        regressToStartingValues(reqAdjust, false, setFinalCourse, force);

        return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
      }
    }

    //now check if it is a summary requirement
    return checkIfSummaryRequirement(reqAdjust, subreqAdjust, reqDest, results_Rmvok, removeSubreq,
        reqGotCount, reqGotHours, noRequiredSubreq, setFinalCourse, checkReqMetStatusResult, force, com);
  }

  /**
   * Marks the results[0] value as true or false for whether it is allowed to remove a source requirement/subreq
   *
   * @param reqAdjust the shallow copy of the requirement being changed in this method which is a summary requirement
   * @param subreqAdjust the shallow copy of the subrequirement being changed in this method
   * @param reqDest the irrevocable requirement in front which is marked as USED
   * @param results_Rmvok a return array of boolean [0] true or false if it can be removed OK
   * @param removeSubreq true/false if the source subrequirement is able to be entirely removed
   * @param reqGotCount the got count of the source requirement before the course was removed
   * @param reqGotHours the got hours of the source requirement before the course was removed
   * @param noRequiredSubreq if there is a required value unmet
   * @param setFinalCourse the subreq course whose final flag is reset when the removal is refused
   * @param cantRemove true/false if the requirement can even be removed
   * @param force whether the removal is a forced one
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return the RmvokResults object
   */
  protected static RmvokResults checkIfSummaryRequirement(Requirement reqAdjust, SubRequirement subreqAdjust, Requirement reqDest,
      boolean[] results_Rmvok, boolean removeSubreq, int reqGotCount, BigDecimal reqGotHours, boolean noRequiredSubreq,
      SubRequirementCourse setFinalCourse, boolean cantRemove, boolean force, Com com) {
    // A requirement with no summary parent is always OK here once it passes the checks in
    // finalize.
    if (reqAdjust.getSummaryParent() != null) {
      //forced summary requirement that isn't summed up - ok to use
      if (reqAdjust.isForcedSumGrpMember() || !reqAdjust.isInSumGroup()) {
        com.getLogger().trace("          reqAdjust is a forced summary group member and not in a " +
            "summary group, returning [true, false]");
        results_Rmvok[0] = true;
        return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
      }

      //if we are still moving within the same summary structure - still ok to use
      if (reqAdjust.getSummaryParent() == reqDest.getSummaryParent()) {
        com.getLogger().trace("           adjusting within a summary requirement, returning [true, false]");
        results_Rmvok[0] = true;
        return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
      }

      // Only the part of the got hours that falls under the requirement's max hours reaches the
      // summary parent, so both sides are capped before subtracting. For example, with max 12,
      // before 15 and after 11, the change is min(11,12) - min(15,12) = -1. A drop that stays
      // above the max, such as 15 to 13, gives 0 and never fails the parent hours check.
      BigDecimal summaryHours = DecimalUtils.min(reqAdjust.getGotHours(), reqAdjust.getMaxHours())
          .subtract(DecimalUtils.min(reqGotHours, reqAdjust.getMaxHours()));
      // A negative difference means the removal lowered the count. Like the hours check, the
      // count check below adds this difference to the parent's current got count before comparing
      // against its required count.
      int summaryDiff = reqAdjust.getGotCount() - reqGotCount;

      //check summary group hours - summaryHours is negative here because we are removing a course
      if ((DecimalUtils.lessThanZero(summaryHours)) && DecimalUtils.lessThan(
          com.roundedCredit(reqAdjust.getSummaryParent().getGotHours().add(summaryHours)),
          reqAdjust.getSummaryParent().getRqdHours())) {
        // Refusing with [false, true] marks the course as also counted where hours fall short. The
        // caller may then try placing the course elsewhere, so the met flag is reset like the
        // other refusals.
        com.getLogger().trace("          reqAdjust's parent summary requirement's gotHours less"
            + " than rqdHours, returning [false, true]");

        results_Rmvok[0] = false;
        results_Rmvok[1] = true;

        //reset the same values that were changed in isMet rmvok in only
        //the reqAdjust level and lower, as it finds that another place we can put the course exists
        regressToStartingValues(reqAdjust, true, setFinalCourse, force);

        return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
      }

      //check summary group count
      if ((summaryDiff < 0) && (reqAdjust.getSummaryParent().getGotCount() + summaryDiff <
          reqAdjust.getSummaryParent().getRqdCount())) {
        com.getLogger().trace("           reqAdjust's parent summary requirement's gotCount less " +
            "than rqdCount, returning [false, true]");
        results_Rmvok[0] = false;
        results_Rmvok[1] = true;

        //reset the same values that were changed in isMet rmvok in only
        //the reqAdjust level and lower, as it finds that another place we can put the course exists
        regressToStartingValues(reqAdjust, true, setFinalCourse, force);

        return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
      }
    }

    results_Rmvok[0] = true;
    return RmvokResults.getInstance(results_Rmvok[0], results_Rmvok[1], reqAdjust, subreqAdjust);
  }

  /**
   * if subreq all required values met, then removal from requirement is possible
   * @param subreqAdjust
   * @param reqAdjust
   * @param reqDest
   * @param subreqDest
   * @param matchedSubreqCourse
   * @param noRequiredSubreq
   * @param requirementAffected
   * @param find
   * @param noRequiredSubreqStart
   * @param removeSubreq
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return noRequiredSubreq - is it a required subreq, removeSubreq - can the subreq be entirely removed
   */

  protected static boolean[] subreqChecks(SubRequirement subreqAdjust, Requirement reqAdjust,
                                          Requirement reqDest, SubRequirement subreqDest,
                                          SubRequirementCourse matchedSubreqCourse,
                                          boolean noRequiredSubreq, boolean requirementAffected,
                                          boolean find, boolean noRequiredSubreqStart, boolean removeSubreq,
                                          Com com) {
    //if the subreq was originally met, check if its not met now
    //means we've messed up one of the subreq's required values you're trying to remove the course from
    //could be removed from another subreq perhaps
    if (subreqAdjust.isMet()) {
      boolean[] results_checkOrdSubRequirements = subreqOriginallyMetCheck(
          subreqAdjust, reqAdjust, requirementAffected, noRequiredSubreq, removeSubreq, com);

      // subreqOriginallyMetCheck returns [false, false] unless the subreq actually became unmet
      // and no alias kept its logical slot. The incoming values are therefore replaced, not
      // merged.
      noRequiredSubreq = results_checkOrdSubRequirements[0];
      removeSubreq = results_checkOrdSubRequirements[1];

      //subreq was not met, but has more required values than it has currently content
      //do one more check on the requirement to see if its hours are met
    } else if (((subreqAdjust.getRqdRqdCourses() > subreqAdjust.getGotRqdCourses()) &&
        !(reqAdjust.getLogicalMetMask(subreqAdjust.getLogicalSubReqNo()))) && !reqAdjust.isMet()) {
      boolean[] results_checkRqdCourses = subreqNotMetRqdCourseCheck(subreqAdjust, reqAdjust, reqDest,
          subreqDest, matchedSubreqCourse, noRequiredSubreq, com);

      noRequiredSubreq = results_checkRqdCourses[0];
    } else {
      boolean[] results_markSubreqMetIf = markSubreqMetIfCompleted(subreqAdjust, reqAdjust,
          requirementAffected, find, removeSubreq, com);

      // Only this branch can change removeSubreq. The middle branch changes only noRequiredSubreq.
      removeSubreq = results_markSubreqMetIf[1];
    }

    boolean[] results_checkSubreqMetStatus = new boolean[2];
    results_checkSubreqMetStatus[0] = noRequiredSubreq;
    results_checkSubreqMetStatus[1] = removeSubreq;

    return results_checkSubreqMetStatus;
  }

  /**
   * Handles a subreq that was met before the course was removed and may be unmet now.
   * @param subreqAdjust
   * @param reqAdjust
   * @param requirementAffected
   * @param noRequiredSubreq
   * @param removeSubreq
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return boolean values noRequiredSubreq and removeSubreq
   * @throws IllegalStateException
   */
  protected static boolean[] subreqOriginallyMetCheck(SubRequirement subreqAdjust,
                                                      Requirement reqAdjust, boolean requirementAffected,
                                                      boolean noRequiredSubreq, boolean removeSubreq, Com com)
      throws IllegalStateException {
    boolean[] results = new boolean[2];

    if (subreqAdjust.isMet()) {
      //one of it's required values failed, don't remove from subreq[removesubreq==false].
      //else, all values met, remove the thing from that subreq
      if (subreqAdjust.oneRequiredValueIsNotMet(com)) {
        //mark subreq as unmet
        //you can only reach this point if its unmet in the COPY of the subreq
        if (!subreqAdjust.isForcedMet()) {
          // The copy is marked unmet only when it is not forced met. A forced met subreq stays met
          // and results stay [false, false].
          subreqAdjust.setMet(false);
          reqAdjust.setAbsoluteMetMask(subreqAdjust.getAbsoluteSubReqNo(), false);

          //check if there's any other subreq and its met
          boolean updateResults = true;
          for (SubRequirement subreq : reqAdjust.getSubRequirements()) {
            // Another subreq sharing this logical number but with a different absolute number that
            // is still met keeps the logical slot satisfied. In that case the mask, got subreq
            // count and removeSubreq are left alone and results stay [false, false].
            if ((subreq.getLogicalSubReqNo() == subreqAdjust.getLogicalSubReqNo()) &&
                (subreq.getAbsoluteSubReqNo() != subreqAdjust.getAbsoluteSubReqNo()) && subreq.isMet()) {
              updateResults = false;
              break;
            }
          }

          if (updateResults) {
            if (reqAdjust.getRequiredSubReq(subreqAdjust.getLogicalSubReqNo())) {
              noRequiredSubreq = true;
            }

            //one of subreq containing course failed on one of it's required values and is unmet,
            //even though it had more or equal requirements then it has needs, don't remove from subreq
            //mark the logical mask of the req to false
            reqAdjust.setLogicalMetMask(subreqAdjust.getLogicalSubReqNo(), false);
            if (requirementAffected && reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo())) {
              // The got subreq tally is lowered only when this subreq feeds the requirement
              // tallies and its logical number is counted. This mirrors the increment in
              // markSubreqMetIfCompleted.
              reqAdjust.setGotSubReq(reqAdjust.getGotSubReq() - 1);
            }
            removeSubreq = true;

            results[0] = noRequiredSubreq;
            results[1] = removeSubreq;
          }
        }
        // The message is built only when trace is enabled, so the string concatenation is skipped
        // otherwise.
        if (com.getLogger().isTraceEnabled()) {
          String notRequiredSubreq = noRequiredSubreq ? ", is a required subreq" : "";
          String canRemoveSubreq = removeSubreq ? " course can be removed " :
              " course can not be removed unless requirement is still met";
          com.getLogger().trace("          subreq was originally 'MET', and is now 'UNMET' "
              + notRequiredSubreq + "and" + canRemoveSubreq);
        }
      }
    }
    return results;
  }

  /**
   * Applied if the subreq has some remaining remaining required courses,
   * but the removal of the actual course might be OK, check this
   *
   * @param subreqAdjust - the shallow copy for this subreq
   * @param reqAdjust - the shallow copy for this req
   * @param reqDest - the destination requirement
   * @param subreqDest - the destination subreq
   * @param matchedSubreqCourse - the subreqcourse comprised of the course we are trying to remove in the
   *                                      found matchedCourseMapping object
   * @param noRequiredSubreq - a check set for if a course isn't able to be removed, but it passed the hours check
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   *
   * @return an array of booleans to determine if the course is unable to be removed.
   *         Only the first entry is set: whether the course is a required course (noRequiredSubreq)
   */

  protected static boolean[] subreqNotMetRqdCourseCheck(SubRequirement subreqAdjust, Requirement reqAdjust,
                                                        Requirement reqDest, SubRequirement subreqDest,
                                                        SubRequirementCourse matchedSubreqCourse,
                                                        boolean noRequiredSubreq, Com com) throws IllegalStateException {
    boolean[] results_checkRqdCourses = new boolean[2];

    boolean updateResults = true;
    //there are no more courses required for the student to hit that aren't met
    //also is 'rounded' to prevent floating point precision issues
    if (!matchedSubreqCourse.isRqdCourse() && (subreqAdjust.getGotCount() +
        subreqAdjust.getRqdRqdCourses() - subreqAdjust.getGotRqdCourses() >=
        subreqAdjust.getRqdCount() && (DecimalUtils.greaterThanOrEqual(
        com.roundedCredit(subreqAdjust.getGotHours()), subreqAdjust.getRqdHours()))) &&
        (DecimalUtils.greaterThanOrEqual(subreqAdjust.getGotGpa(), subreqAdjust.getRqdGpa()))) {
      com.getLogger().trace("        removal possible [" + matchedSubreqCourse.getCourse() +
          " is not required] check requirement");
      updateResults = false;
    }

    if (updateResults) {
      //check if this subreq is a required one and the logical numbers differ (dest vs src).
      //also handles if the optional flag was set on the dest subreq and is differnt from src
      if (!noRequiredSubreq) {
        //different requirements using the same course and not found in the same requirement
        if (reqDest.getReqNo() != reqAdjust.getReqNo()) {
          noRequiredSubreq = true;
          com.getLogger().trace("        subreq course: " + matchedSubreqCourse.getCourse() +
              " is required course but adjusted subreq removal is OK " +
              "[srcReq is different from destReq]");

          //same requirement being subtracted from after being used by an optional requirement subtraction
        } else if (reqDest.isOptionalRequirement() &&
            (reqDest.getAbsoluteReqNo() == reqAdjust.getAbsoluteReqNo())) {
          noRequiredSubreq = true;
          com.getLogger().trace("        subreq course: " + matchedSubreqCourse.getCourse() +
              " is required course but adjusted subreq removal is OK " +
              "[srcReq is the same as destReq, but dest is optional]");

          //same requirement being subtracted from after it was used by other alias subreq
        } else if (subreqDest.getLogicalSubReqNo() != subreqAdjust.getLogicalSubReqNo()) {
          noRequiredSubreq = true;
          com.getLogger().trace("        subreq course: " + matchedSubreqCourse.getCourse() +
              " is required course but adjusted subreq removal is OK " +
              "[logical srcSubreq is different from destSubreq]");

          //same requirement being subtracted after it was used by own subreq
        } else if (subreqDest.getAbsoluteSubReqNo() == subreqAdjust.getAbsoluteSubReqNo()) {
          noRequiredSubreq = true;
          com.getLogger().trace("        subreq course: " + matchedSubreqCourse.getCourse() +
              " is required course but adjusted subreq removal is OK " +
              "[absolute srcSubreq is different from destSubreq]");
        }
      }
      results_checkRqdCourses[0] = noRequiredSubreq;
    }
    return results_checkRqdCourses;
  }

  /**
   * Mark the subrequirement as met if it is completed after removing the course, else
   * check if it is OK to remove the subreq in totality
   * @param subreqAdjust - the shallow copy for the adjusted subreq
   * @param reqAdjust - the shallow copy for the adjusted req
   * @param requirementAffected - if we are using the removal method in an isMet or find
   * @param find - whether we are in the middle of a find or isMet
   * @param removeSubreq - tells whether the subreq can be removed or not
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return results array containing
   *           results[0] - always false here
   *           results[1] - can the subreq be entirely removed
   */

  protected static boolean[] markSubreqMetIfCompleted(SubRequirement subreqAdjust, Requirement reqAdjust,
                                                      boolean requirementAffected, boolean find,
                                                      boolean removeSubreq, Com com) {
    boolean[] results = new boolean[3];

    //this may be completed at this point or null, if some hours are still to be met
    if (subreqAdjust.allRequiredValuesMet(com)) {
      com.getLogger().trace("markSubreqMetIfCompleted: subreqAdjust all values met");
      subreqAdjust.setMet(true);
      reqAdjust.setAbsoluteMetMask(subreqAdjust.getAbsoluteSubReqNo(), true);
      // The logical mask is read before it is set on the line below. That order lets an alias
      // subreq that already satisfied this logical number block a second increment of got subreq.
      if (requirementAffected && reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo())
          && (!reqAdjust.getLogicalMetMask(subreqAdjust.getLogicalSubReqNo()))) {
        reqAdjust.setGotSubReq(reqAdjust.getGotSubReq() + 1);
        com.getLogger().trace("markSubreqMetIfCompleted: reqAdjust logicalMetMask set "
            +"true for SRNO=["+subreqAdjust.getLogicalSubReqNo()+"]");
      }
      reqAdjust.setLogicalMetMask(subreqAdjust.getLogicalSubReqNo(), true);

      //not marked this time around, so see if we can remove the subreq from the requirement
      //don't remove the course, as it is part of a req that can be marked met anyway
    } else {
      //only count present subreq if it is counted
      if (!reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo())) {
        com.getLogger().trace("markSubreqMetIfCompleted: subreqAdjust all values NOT met");
        com.getLogger().trace("markSubreqMetIfCompleted: reqAdjust.getCountSubReq is false, removeSubreq set true");
        removeSubreq = true;
      } else {
        com.getLogger().trace("markSubreqMetIfCompleted: subreqAdjust all values NOT met");
        // In the find path, a counted subreq that is still unmet never becomes removable here.
        // Only the isMet path (find false) allows it, and only while the logical slot is unmet in
        // the copy.
        if (!find && requirementAffected && reqAdjust.getCountSubReq(subreqAdjust.getLogicalSubReqNo()) &&
            (!reqAdjust.getLogicalMetMask(subreqAdjust.getLogicalSubReqNo()))) {
          com.getLogger().trace("markSubreqMetIfCompleted: subreq counted, not met in " +
              "reqAdjust.getLogicalMetMask.  removeSubreq set true");
          removeSubreq = true;
        }
      }
    }

    // Only index 1 is ever written, so results[0] is always false. The caller reads only
    // results[1].
    results[1] = removeSubreq;
    com.getLogger().trace("markSubreqMetIfcompleted: noRequiredSubreq =["+
        results[0]+"], removeSubreq =["+results[1]+"]");
    return results;
  }

  /**
   * Checks if a requirement is met or not. This must be called only when
   * the removal of a matchedCourseMapping from a subreq may completely destroy the requirement.
   * This tells if a course can be removed as it destroys a requirement or not.
   * isOk = true - the course cannot be removed
   * isOk = requirementUsedUp cannot be
   * isOk = false - the removal made no difference
   *
   * @param reqAdjust - the shallow copy for this requirement
   * @param subreqAdjust - the shallow copy for this subrequirement
   * @param reqDest - the destination requirement
   * @param subreqDest - the destination subrequirement
   * @param reqGotCount - the model requirement got count
   * @param reqGotHours - the model requirement got hours
   * @param find - whether we are in the middle of a find
   * @param removeSubreq - the final decision of whether the subreq can be removed or not
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   *
   * @return true if the course cannot be removed, else false
   */

  protected static boolean checkRequirementMetStatus(Requirement reqAdjust, SubRequirement subreqAdjust,
                                                     Requirement reqDest, SubRequirement subreqDest,
                                                     int reqGotCount, BigDecimal reqGotHours,
                                                     boolean find, boolean removeSubreq, Com com) {
    //this is the final check on the adjustedSubreq -> fails if you are unable to possibly remove
    //it or if the adjusted requirement somehow still is met
    //this is also tested to make sure the adjProgUse subreq check before the
    //adjProgUse requirement check.  prior results with uncoding the following IF
    //would be unpredictable and are questionable
    if (notAllowedToRemoveCourse(reqAdjust, reqDest, subreqAdjust,
        subreqDest, reqGotCount, reqGotHours, find, removeSubreq, com)) {
      // true here means the course cannot be removed. finalize treats it as a refusal before any
      // other check.
      return true;
    }

    //case if you have removed a course from adjusted Req and the units from the subrequirement match the
    //gotUnits of that requirement, see if possible to not wipe out requirement but mark it as Unmet
    //first condition can be refactored to that above if you want to combine the AND policy into it

    if (!reqAdjust.isMet()) {
      // Only an unmet copy is re-evaluated. It turns met again when all required values and every
      // required logical subreq are met.
      reqAdjust.setMet(isRequirementMetButMarkedUnmet(reqAdjust, com));
    }

    return false;
  }

  /**
   * If we come upon the edge case whereby the requirement is unmet, but it has all of it's required values
   * met and no required subreq is unmet, mark it met again.
   * @param reqAdjust - the shallow copy for this requirement
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return true = marked met, false = stays unmet.
   */
  protected static boolean isRequirementMetButMarkedUnmet(Requirement reqAdjust, Com com) {
    if (reqAdjust.allRequiredValuesMet(com)) {
      for (SubRequirement subreq : reqAdjust.getSubRequirements()) {
        // The loop returns at the first required logical subreq whose mask is unmet, leaving the
        // copy unmet.
        if ((reqAdjust.getRequiredSubReq(subreq.getLogicalSubReqNo())) &&
            (!reqAdjust.getLogicalMetMask(subreq.getLogicalSubReqNo()))) {
          com.getLogger().trace("          cannot remove course [requirement has "
              + "unmet required subreq logicalSubreqNo: " + subreq.getLogicalSubReqNo() + "]");
          return false;
        }
      }
      com.getLogger().trace("          possible removal of course [requirement marked 'UNMET' "
          + "but all required values 'MET' so mark as 'MET'");
      //at this point, we know that the reqAdjust is not met, but all of its required values
      //and required subreqs are met, so set the requirement met again
      reqAdjust.setMet(true);
      return true;
    }
    com.getLogger().trace("          cannot remove course [requirement has some required values unmet]");
    return false;
  }

  /**
   * Step one: call the preliminary check of requirement not met (a larger scope)
   * Step two: if true, then check for if all values are met except for forced met status (smaller scope)
   *
   * @param reqAdjust - shallow copy of the source requirement
   * @param reqDest - the destination requirement
   * @param subreqAdjust - shallow copy of the source subrequirement
   * @param subreqDest - the destination subrequirement
   * @param reqGotCount - count gotten by the source req before the removal
   * @param reqGotHours - hours gotten by the source req before the removal
   * @param find - place in code were method called
   * @param removeSubreq - whether the removal occurred in a subreq
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return keeps true ONLY if requirement is NOT met, else keeps false
   */

  protected static boolean notAllowedToRemoveCourse(Requirement reqAdjust, Requirement reqDest,
                                                    SubRequirement subreqAdjust, SubRequirement subreqDest,
                                                    int reqGotCount, BigDecimal reqGotHours,
                                                    boolean find, boolean removeSubreq, Com com) {
    //most efficient to check for PRELIMINARY check for removal of a course if the hours
    //don't add up to that of received - do not incorporate this check in ISMET
    //also if the reqAdjust is somehow met BY ITSELF without being affected by courserule logic
    //also if the course rule has been tripped to false
    boolean primary = preliminaryRequirementNotMetCheck(reqDest, reqAdjust, subreqDest,
        subreqAdjust, reqGotHours, reqGotCount, find, removeSubreq, com);

    //if req isn't MET to begin with, then we must confirm that all of its required
    //values are met other than the force setting, then we can disregard it
    boolean secondary = reqMissingValuesAndNotForced(reqAdjust, com);
    // Both checks always run, so both trace their reasons. The removal is refused only when the
    // preliminary check trips and the requirement also lacks a required value without being forced
    // met or a forced summary group member.
    return primary && secondary;
  }

  /**
   * Preliminary check on if the requirement is not met and if it is allowable
   * to remove its course due to not meeting
   * @param reqDest
   * @param reqAdjust
   * @param subreqDest
   * @param subreqAdjust
   * @param reqGotHours
   * @param reqGotCount
   * @param find
   * @param removeSubreq
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return true or false depending upon if the conditions fit
   */
  protected static boolean preliminaryRequirementNotMetCheck(Requirement reqDest, Requirement reqAdjust,
                                                             SubRequirement subreqDest, SubRequirement subreqAdjust,
                                                             BigDecimal reqGotHours, int reqGotCount, boolean find,
                                                             boolean removeSubreq, Com com) {
    // These checks run in order and the first hit wins. A still-met copy or a removable subreq
    // blocks the removal regardless of hours.
    if (reqAdjust.isMet()) {
      //can tell that it is met by a value other than met mask in subreq
      com.getLogger().trace("          adjusted req is met");
      return true;
    }
    if (removeSubreq) {
      com.getLogger().trace("          subreq is able to be removed");
      return true;
    }
    if (notSufficientHoursOrCount(reqAdjust, reqGotHours, reqGotCount, com)) {
      // Outside a find (the isMet path), any shortfall in hours or count blocks the removal.
      if (!find) {
        com.getLogger().trace("          is called from LIMIT");
        return true;
      }
      // In the find path, a shortfall in hours or count blocks the removal only when the
      // destination subreq is not counted or optionalRequirement holds. Otherwise the find may
      // proceed.
      if (!reqDest.getCountSubReq(subreqDest.getLogicalSubReqNo())) {
        com.getLogger().trace("          the dest subreq is optional");
        return true;
      }
      if (optionalRequirement(reqDest, reqAdjust)) {
        com.getLogger().trace("          the req is optional");
        return true;
      }
    }
    return false;
  }

  /**
   * continuation of the not met check
   * @param reqAdjust
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return true if it is not yet met due to other conditions
   */
  protected static boolean reqMissingValuesAndNotForced(Requirement reqAdjust, Com com) {
    // Forced met requirements and forced summary group members never block the removal here, even
    // with values unmet.
    if ((reqAdjust.oneRequiredValueIsNotMet(com)) && (!(reqAdjust.isForcedMet() ||
        (reqAdjust.isForcedSumGrpMember())))) {
      if (com.getLogger().isTraceEnabled()) {
        if (DecimalUtils.lessThan(com.roundedCredit(reqAdjust.getGotHours()), reqAdjust.getRqdHours())) {
          com.getLogger().trace("            adjusted req has got hours [" + com.roundedCredit(reqAdjust.getGotHours()) +
              "] less than required hours [" + reqAdjust.getRqdHours() + "]");
        } else if (reqAdjust.getGotCount() < reqAdjust.getRqdCount()) {
          com.getLogger().trace("            adjusted req has got count [" + reqAdjust.getGotCount() +
              "] less than required count [" + reqAdjust.getRqdCount() + "]");
        } else if (reqAdjust.getGotSubReq() < reqAdjust.getRqdSubReqs()) {
          com.getLogger().trace("            adjusted req has got count [" + reqAdjust.getGotSubReq() +
              "] less than required count [" + reqAdjust.getRqdSubReqs() + "]");
        } else {
          // This branch is reached when hours, count and subreq count are all satisfied, so the
          // failing value is taken to be the GPA.
          com.getLogger().trace("            adjusted req has got gpa hours [" + reqAdjust.getGotGpaHours() +
              "] is >0 and got gpa [" + reqAdjust.getGotGpa() + "] is less than required gpa ["
              + reqAdjust.getRqdGpa() + "]");
        }
        com.getLogger().trace("                adjusted req is not FORCED met and is not a FORCED " +
            "summary group member so the course cannot be removed");
      }
      return true;
    }
    return false;
  }

  /**
   * Given the deletion of a course, will the model requirement still hold true with the other requirement
   * courses deleted. Checks if the hours are too few in the requirement compared to the model
   * @param reqAdjust
   * @param reqGotHours
   * @param reqGotCount
   * @param com this is the com object that contains all of the objects needed for the creation and deletion of objects
   * @return true if the adjusted requirement's hours or count fell below the smaller of required and previous,
   *         else false
   */
  protected static boolean notSufficientHoursOrCount(Requirement reqAdjust, BigDecimal reqGotHours,
                                                     int reqGotCount, Com com) {
    // The threshold is the smaller of the required value and the value before removal. With
    // required 30, before 24 and after 21, 21 < 24 fails. With required 12, before 15 and after
    // 13, 13 is not below 12, so it passes. The same rule applies to count.
    if (DecimalUtils.lessThan(com.roundedCredit(reqAdjust.getGotHours()),
        DecimalUtils.min(reqAdjust.getRqdHours(), reqGotHours))
        || reqAdjust.getGotCount() < Math.min(reqAdjust.getRqdCount(), reqGotCount)) {
      if (com.getLogger().isTraceEnabled()) {
        if (DecimalUtils.lessThan(com.roundedCredit(reqAdjust.getGotHours()),
            DecimalUtils.min(reqAdjust.getRqdHours(), reqGotHours))) {
          com.getLogger().trace("          adjusted req's got hours [" + reqAdjust.getGotHours() +
              "] are less than the src reqs got hours [" + reqGotHours +
              "] or the adjusted req's required hours [" + reqAdjust.getRqdHours() + "] and");
        } else {
          com.getLogger().trace("          adjusted req's got count [" + reqAdjust.getGotCount() +
              "] are less than the src reqs got count [" + reqGotCount +
              "] or the adjusted req's required hours [" + reqAdjust.getRqdCount() + "] and");
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Checks if we are adjusting the destination requirment - if this is the case, then don't allow it
   * to occur - this is to ensure independence of requirements
   * @param reqDest
   * @param reqAdjust
   */
  protected static boolean optionalRequirement(Requirement reqDest, Requirement reqAdjust) {
    // This returns true whenever the two requirement numbers differ. With equal numbers it returns
    // true only when the destination is optional and both share the same absolute requirement
    // number.
    if (reqDest.getReqNo() == reqAdjust.getReqNo()) {
      //copied and adjusted again from above
      if (reqDest.isOptionalRequirement() && (reqDest.getAbsoluteReqNo() == reqAdjust.getAbsoluteReqNo())) {
        //optional destination that is the same absolute requirement: treated as optional
      } else {
        return false;
      }
    }
    return true;
  }

}
