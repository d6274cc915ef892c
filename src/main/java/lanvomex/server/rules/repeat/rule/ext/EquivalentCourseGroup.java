package lanvomex.server.rules.repeat.rule.ext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * EquivalentCourseGroup is the 
 * data object for a repeat group.  All STUDENTCOURSEs that repeat another
 * STUDENTCOURSEs are put in this group, so that they can be reconciled based
 * on the rules of a COMBASED record.  
 */
public class EquivalentCourseGroup{

    // DEFINING REPEAT CRITERIA
    private StudentCourse   firstCourse;
    private RepeatRule      repeatRule;
    private RepeatLimitTally limitTally;
    private Com             com;
    private GradeTable      gradeTable;

    // SUMMARY INFO USED TO DETERMINE REPEAT STATUS
    /**
     * Used to determine whether or not the max repeat rule can be met
     */
    private BigDecimal             groupTotalCredits;
    /**
     * Used to determine if repeat limit has been met in DARS execution
     */
    private boolean         repeatLimitReached = false; 
    private boolean         duplicateRule;  // not a repeat rule
    private boolean         triggerFound;
    // IF REPEAT RULE FAILS, THIS COUNTS HOW MANY DROPS ARE LEFT FOR BOTH DUPLCTL=Y STYLE REPEATS AND REPEAT RULE REPEATS!
    private int             dropStart = -1;
    private int             lastRepeatableCourseIndex = -1;
    /**
     * Three spaces stand for no last repeatable course, paired with index -1.
     */
    private String          lastRepeatableCourseSeq = "   ";
    private int             dropsLeft;
    /**
     * Used to determine whether or not the min repeat rule can be met
     */
    private int             groupTotalCount;
    private boolean         failedCourses = false;
    private int             groupDroppedCount;
    // REPEAT GROUP STUFF
    private List<StudentCourseContainer>   courses;
    private List<StudentCourseContainer>   sortedList;
    private List<StudentCourseContainer>   reduceCandidates;
                                
    private boolean         stringRuleTypeEMatch = false;
    private boolean         markAsRepeats = false;
    private StudentCourseContainer triggerContainer;
    CatalogYearTerm         birthday;
    int                     creationIndex;
    boolean                 sharesTermWithTenthGroup = false;

    /**
     * Return a string with the courses in this equivalence group,
     * as an aid to debugging.
     * 
     * @return A string representing this object.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        for (StudentCourseContainer sc : courses) {
            sb.append("        " + sc.getCourse().toString()).append(System.getProperty("line.separator"));
        }
        
        return System.getProperty("line.separator") + "  EquivalentCourseGroup summary" + System.getProperty("line.separator") +
                "     Repeat Rule: " + (repeatRule == null ? "null" : repeatRule.toString()) + System.getProperty("line.separator") +
                "     Courses (" + courses.size() + "): " + System.getProperty("line.separator") + sb.toString();
    }
    
    
    /**
     * Dump an equivalent course group as a string, as an
     * aid to debugging.  It currently just calls toString().
     * 
     * @return A string representation of the group for debugging.
     */
    public String dump() {
        return this.toString();
    }
    
    public void markAsRepeats() {
        this.markAsRepeats = true;
    }
    
    /**
     * Constructor.
     */
    public EquivalentCourseGroup(Com com)
    {
         this.com = com;
         this.duplicateRule = false;
         this.triggerFound = false;
         this.groupTotalCredits = (BigDecimal.ZERO);
         this.groupTotalCount = 0;
         this.groupDroppedCount = 0;
         // dropsLeft starts at the smaller of DROPDUP and TOTALDUP, the same bound the fight
         // methods compute locally; 2 and 3 give 2.
         if (com.getDropdup() < com.getTotaldup())
         {
             this.setDropsLeft(com.getDropdup());
         }
         else
         {
             this.setDropsLeft(com.getTotaldup());
         }
    }
    
    /**
     * Get the number of courses dropped from this repeat group
     * @return Number of courses dropped
     */
    public int getGroupDroppedCount() {
        return groupDroppedCount;
    }
    
    /**
     * Sort the equivalent courses in the list
     * 
     * @param comparator A comparator to define the sort algorithm 
     */
    public void sortCourses(Comparator<StudentCourseContainer> comparator)
    {
        // keep a copy of the original order, then sort the course list itself
       
        sortedList = new ArrayList<>();
        // sortedList keeps the order the courses had before this call while courses itself is
        // reordered. A later call overwrites the snapshot.
        sortedList.addAll(courses);
        Collections.sort(courses, comparator);        
    }
    
    /**
     * Runs the courses as a king-of-the-hill sequence in list order. Each course challenges the
     * current champ, the loser is marked as replaced by the winner, and the last champ standing
     * gets the highest rank.
     */
    public void replaceFight(Comparator<StudentCourseContainer> comparator, Com com)
    {   
        if (com.getLogger().isTraceEnabled())
        {
            com.getLogger().trace("Commencing replace challenge resolution for equivalent course group: ["+this+"]");
        }
        ArrayList<StudentCourseContainer> challengers = new ArrayList<StudentCourseContainer>();
        challengers.addAll(courses);
        // The following two objects will be reused in every fight
        ArrayList<StudentCourseContainer> fighters = new ArrayList<StudentCourseContainer>(); // list of fighters for a fight.
        ArrayList<StudentCourseContainer> results = new ArrayList<StudentCourseContainer>(); // list of processed fights.
        StudentCourseContainer champ = null; // the current champ  
        StudentCourseContainer loser = null;
        int fightNumber = 0;

        for (StudentCourseContainer challenger : challengers)
        {
            if (com.getLogger().isTraceEnabled())
            {
                com.getLogger().trace("Challenger this iteration is ["+challenger+"]");
            }
            if (champ == null) // if no champ, the new guy is the champ! This will happen for the first course
            {
                champ = challenger;
                if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("The first course taken was ["+champ+"]");
                }
            }
            else
            {
                if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("The standing ["+champ+"] is challenged by ["+challenger+"]");
                }
                fighters.add(champ);
                fighters.add(challenger);
                // With two elements, whichever sorts first wins the bout. Collections.sort is
                // stable, so on a comparator tie the standing champ, added first, keeps the title.
                Collections.sort(fighters, comparator);
                champ = fighters.remove(0);
                loser = fighters.remove(0);
                if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("The winner is ["+champ+"] and the loser is ["+loser+"]");
                }
                loser.setReplacedBy(champ);
                // Losers are ranked in the order they fall, starting at 0, and the final champ
                // gets the fight count. With four courses the losers get ranks 0, 1 and 2, and the
                // champ gets rank 3.
                loser.setReplaceRank(fightNumber);
                fightNumber ++;
                // Add the loser directly into results, making sure he goes to front of linked list.
                // This will ensure the output of the results is genuinely in time order from first to last.
                // Its the best we can do with this algorithm.
                results.add(0,loser);
            }
        }
        champ.setReplaceRank(fightNumber);
        if (com.getLogger().isTraceEnabled())
        {
            com.getLogger().trace("Adding the final victor ["+champ+"] to the top of the stack.");
        }
    results.add(0,champ); // This line will place the final survivor at the front of list when everyone else is removed.   
              
    }

    /**
     * Duplicate control D: only the first dropLimit courses are judged. Within that window, credit
     * is kept on the first course that counts and has not failed, and GPA effect is dropped on
     * every course after the first replace course. Courses past the window lose both.
     */
    public void DFight(DarsComparator comparator, Com com)
    {   
        com.getLogger().trace("Commencing special D replace challenge resolution for equivalent course group: ["+this+"]");
        int dropLimit, dropDup, totalDup;
        
        dropDup = com.getDropdup();
        totalDup = com.getTotaldup();
        // dropLimit is the smaller of DROPDUP and TOTALDUP, so 2 and 3 give a window of two
        // courses. A limit of 0 or less skips the window, and every course then loses both credit
        // and GPA effect.
        if (dropDup<totalDup)
        {
            dropLimit = dropDup;
        }
        else
        {
            dropLimit = totalDup;
        }
        com.getLogger().trace("Our dropLimit is ["+dropLimit+"]");
        // The challengers are the courses examined in order; those beyond the drop limit
        // have both credit and GPA effect dropped.
        ArrayList<StudentCourseContainer> challengers = new ArrayList<StudentCourseContainer>();
        challengers.addAll(courses);
        // The following object will be reused in every iteration
        StudentCourseContainer challenger = null;        

        boolean gotCredit = false;
        StudentCourseContainer creditTrigger = null;
        boolean gotPassed = false;
        StudentCourseContainer passTrigger = null;

        // The determination of first passed and first credited must be completed across the ENTIRE ALLOWABLE DROPS WINDOW
        // not just the drop count window, since this determines what we mark as "keep".

        int index = 0;
        while (!challengers.isEmpty() && index<dropLimit)
        {
            index++;
            challenger = challengers.remove(0);
            com.getLogger().trace("Next challenger is: ["+challenger+"]");

            if (!gotCredit&&challenger.isCourseCounts()&&!challenger.isFailedCourse())
            {
                com.getLogger().trace("It is our first credited course! Marking its credit to be kept.");
                creditTrigger = challenger;
                gotCredit = true;
                challenger.setDropCredit(false);
            }
            else
            {
                com.getLogger().trace("Dropping credit.");
                challenger.setDropCredit(true);

            }
            // Courses up to and including the first replace course are not touched here, so their
            // drop-GPA flag keeps whatever value it already had.
            if (!gotPassed)
            {
                com.getLogger().trace("Still looking for first passed course: marking its GPA effect to be kept.");
                if (challenger.getCourse().isReplace())
                {
                    com.getLogger().trace("It is our first passed course! All subsequent retakes will have GPA effect dropped..");
                    passTrigger = challenger;
                    gotPassed = true;
                }
            }
            else
            {
                com.getLogger().trace("We have already found our first passed course previously: marking those one's GPA effect to be dropped.");
                challenger.setDropGPA(true);
            }
        }

        // Codes are copied only when the first credited course and the first passed course are
        // different containers. If either was not found inside the window, nothing is copied.
        if (creditTrigger != null && passTrigger != null && (creditTrigger != passTrigger))
        {
                String copiedCodes = creditTrigger.copyAllowedCodes(passTrigger);
                com.getLogger().trace("Copied course condition codes [" + copiedCodes +
                        "] from first passed course [" + passTrigger +
                        "] to first credited course [" + creditTrigger +
                        "] as allowed by COM.CONDDUPL [" + com.getConddupl() + "]");
        }
        
        // With dropLimit 2 and courses A, B, C, course C is handled here whatever its grade.
        while (!challengers.isEmpty())
        {
              challenger = challengers.remove(0);
              com.getLogger().trace("Student has expended all [" +dropLimit+ "] chances at passing this course: dropping both credit and GPA effect of invalid retake [" +challenger+"]");
              challenger.setDropCredit(true);
              challenger.setDropGPA(true);            
        }
        com.getLogger().trace("Duplctl = D processing complete for course group ["+this+"]");
    }

    /**
     * Duplicate control V: the first course starts as champ and fights each later course in list
     * order until dropLimit freebie drops are used. A loser takes a freebie, dropping both credit
     * and GPA effect, only when it is delig and the champ is not replace-keep-GPA. Any other loser
     * drops credit only and costs no freebie.
     */
    public void VFight(Comparator<StudentCourseContainer> comparator, Com com)
    {   
        com.getLogger().trace("Commencing special V replace challenge resolution for equivalent course group: ["+this+"]");
        int dropLimit, dropDup, totalDup;
        
        dropDup = com.getDropdup();
        totalDup = com.getTotaldup();
        if (dropDup<totalDup)
        {
            dropLimit = dropDup;
        }
        else
        {
            dropLimit = totalDup;
        }
        com.getLogger().trace("Our dropLimit is ["+dropLimit+"]");
        // The challengers are the courses that will have the chance to lose a duel and be discarded.
        // At the end of the algorithm the courses that survive tie losing brawls or are arbitrarily dropped will remain
        // in their position on the challengers list.
        ArrayList<StudentCourseContainer> challengers = new ArrayList<StudentCourseContainer>();
        challengers.addAll(courses);
        // The following two objects will be reused in every fight
        ArrayList<StudentCourseContainer> fighters = new ArrayList<StudentCourseContainer>(); // list of fighters for a fight.
        StudentCourseContainer champ = null; // the current champ
        StudentCourseContainer loser = null;

        StudentCourseContainer challenger = null;

        int freebies = 0; // this is the number of combat losers who are considered to have had their dropDup available spot used up


        if (!challengers.isEmpty())
        {
              champ = challengers.remove(0);
              com.getLogger().trace("The first course taken was ["+champ+"]");
        }

        // The loop ends when freebies reaches dropLimit or the line is empty. With dropLimit 0 no
        // bout takes place, and every course after the first falls to the arbitrary handling
        // below.
        while (freebies<dropLimit && !challengers.isEmpty())
        {
            challenger = challengers.remove(0); // next contender position gets first item of the line.
            com.getLogger().trace("Challenger this iteration is ["+challenger+"]");
            if (champ == null) // if no champ, the new guy is the champ!
            {
                champ = challenger;
                com.getLogger().trace("Current champ was null, so the default champ is ["+champ+"]");
            }
            else // both the champ and the challenger will return to the fighters list ready for judgement.
            {
                 com.getLogger().trace("The standing ["+champ+"] is challenged by ["+challenger+"]");
                 fighters.add(champ);
                 fighters.add(challenger);
                 Collections.sort(fighters,comparator);
                 champ = fighters.remove(0);
                 loser = fighters.remove(0);
                 com.getLogger().trace("The winner is ["+champ+"] and the loser is ["+loser+"]");
                 if (loser.getCourse().isDelig() && !champ.getCourse().isReplaceKeepGpa()) // must be a delig loser who isnt excluded by replace plus keep gpa to be eligible
                 {
                     com.getLogger().trace("The loser accepts a freebie drop.");
                     loser.setDropCredit(true);
                     loser.setDropGPA(true);
                     freebies ++;
                 }
                 else
                 {
                     com.getLogger().trace("The loser declines a freebie drop.");
                     loser.setDropCredit(true);
                     loser.setDropGPA(false);
                 }
            }
        }
        // If we get here, the list of challengers has been exhausted or the dropDup freebie battle counter has reached its limit.
        if (freebies>=dropLimit)
        {
            com.getLogger().trace("The V algorithm has run out of freebie drops: marking current champ as survivor and arbitrarily dropping the rest of the challengers.");
        }
        else
        {
            com.getLogger().trace("Out of challengers despite having remaining freebie drops. No arbitrary drops necessary.");
        }
        // Only the last champ is flagged survivor; losers of earlier bouts never are.
        if (champ !=null)
        {
            champ.setSurvivor(true);
            com.getLogger().trace("The final survivor is [" + champ+"]");
        }
        // The following statements are for a hypothetical situation where the number of freebie drops was decremented to 0.
        // but there are remaining challengers who would now be condemned to be arbitrarily dropped.
        // The algorithm doesn't currently do the wise thing of using up any remaining drops in the special delig loser cases,
        // so that assumption is severely tested. However, rather than muck about with the code, we just arbitrarily drop the remaining
        // challengers.
        for (StudentCourseContainer lostChallenger : challengers)
        {
            com.getLogger().trace("Setting remaining challenger to be arbitrarily dropped, but with GPA kept ["+lostChallenger+"]");
            lostChallenger.setDropCredit(true);
            lostChallenger.setDropGPA(false);
        }
    }

    /**
     * Duplicate control z: same bouts and freebie rule as V. Once the freebies run out, the
     * remaining courses keep both credit and GPA effect instead of losing credit.
     */
    public void zFight(Comparator<StudentCourseContainer> comparator, Com com)
    {   
        com.getLogger().trace("Commencing special z replace challenge resolution for equivalent course group: ["+this+"]");
        int dropLimit, dropDup, totalDup;
        
        dropDup = com.getDropdup();
        totalDup = com.getTotaldup();
        if (dropDup<totalDup)
        {
            dropLimit = dropDup;
        }
        else
        {
            dropLimit = totalDup;
        }
        com.getLogger().trace("Our dropLimit is ["+dropLimit+"]");
        // The challengers are the courses that will have the chance to lose a duel and be discarded.
        // At the end of the algorithm the courses that survive tie losing brawls or are arbitrarily kept will remain
        // in their position on the challengers list.
        ArrayList<StudentCourseContainer> challengers = new ArrayList<StudentCourseContainer>();
        challengers.addAll(courses);
        // The following two objects will be reused in every fight
        ArrayList<StudentCourseContainer> fighters = new ArrayList<StudentCourseContainer>(); // list of fighters for a fight.
        StudentCourseContainer champ = null; // the current champ
        StudentCourseContainer loser = null;

        StudentCourseContainer challenger = null;

        int freebies = 0; // this is the number of combat losers who are considered to have had their dropDup available spot used up


        if (!challengers.isEmpty())
        {
              champ = challengers.remove(0);
              com.getLogger().trace("The first course taken was ["+champ+"]");
        }

        while (freebies<dropLimit && !challengers.isEmpty())
        {
            challenger = challengers.remove(0); // next contender position gets first item of the line.
            com.getLogger().trace("Challenger this iteration is ["+challenger+"]");
            if (champ == null) // if no champ, the new guy is the champ!
            {
                champ = challenger;
                com.getLogger().trace("Current champ was null, so the default champ is ["+champ+"]");
            }
            else // both the champ and the challenger will return to the fighters list ready for judgement.
            {
                 com.getLogger().trace("The standing ["+champ+"] is challenged by ["+challenger+"]");
                 fighters.add(champ);
                 fighters.add(challenger);
                 Collections.sort(fighters,comparator);
                 champ = fighters.remove(0);
                 loser = fighters.remove(0);
                 com.getLogger().trace("The winner is ["+champ+"] and the loser is ["+loser+"]");
                 if (loser.getCourse().isDelig() && !champ.getCourse().isReplaceKeepGpa()) // must be a delig loser who isnt excluded by replace plus keep gpa to be eligible
                 {
                     com.getLogger().trace("The loser accepts a freebie drop.");
                     loser.setDropCredit(true);
                     loser.setDropGPA(true);
                     freebies ++;
                 }
                 else
                 {
                     com.getLogger().trace("The loser declines a freebie drop.");
                     loser.setDropCredit(true);
                     loser.setDropGPA(false);
                 }
            }
        }
        // If we get here, the list of challengers has been exhausted or the dropDup freebie battle counter has reached its limit.
        if (freebies>=dropLimit)
        {
            com.getLogger().trace("The z algorithm has run out of freebie drops: marking current champ as survivor and arbitrarily keeping the rest of the challengers.");
        }
        else
        {
            com.getLogger().trace("Out of challengers despite having remaining freebie drops. No arbitrary keeps necessary.");
        }
        if (champ !=null)
        {
            champ.setSurvivor(true);
            com.getLogger().trace("The final survivor is [" + champ+"]");
        }
        // Any challengers remaining once the freebie drops are used up are arbitrarily kept,
        // with both credit and GPA effect.
        for (StudentCourseContainer lostChallenger : challengers)
        {
            com.getLogger().trace("Setting remaining challenger to be arbitrarily kept ["+lostChallenger+"]");
            lostChallenger.setDropCredit(false);
            lostChallenger.setDropGPA(false);
        }
    }


    /**
     * Duplicate control r: only the first two courses in list order are resolved against each
     * other by grade type, and every course after them loses both credit and GPA effect. A group
     * with a single course is left untouched.
     */
    public void rFight(Comparator<StudentCourseContainer> comparator, Com com)
    {
        if (com.getLogger().isTraceEnabled())
        {
            com.getLogger().trace("Commencing type r duplicate control algorithm for equivalent course group: ["+this+"]");
        }
        int dropLimit, dropDup, totalDup;

        dropDup = com.getDropdup();
        totalDup = com.getTotaldup();
        if (dropDup<totalDup)
        {
            dropLimit = dropDup;
        }
        else
        {
            dropLimit = totalDup;
        }

        if (com.getLogger().isTraceEnabled())
        {
            com.getLogger().trace("Our dropLimit is ["+dropLimit+"]");
        }

        // Only the first two courses are resolved against each other; any further
        // courses are unapproved repeats and get both GPA and credit dropped.
        ArrayList<StudentCourseContainer> challengers = new ArrayList<StudentCourseContainer>();
        challengers.addAll(courses);
        StudentCourseContainer firstCourse=null, secondCourse=null; // the two candidates we choose from the list.
        if (!challengers.isEmpty())
        {
            firstCourse = challengers.remove(0);
            if (com.getLogger().isTraceEnabled())
            {
                com.getLogger().trace("First course is ["+firstCourse+"]");
             }
        }
        if (!challengers.isEmpty())
        {
            secondCourse = challengers.remove(0);
            if (com.getLogger().isTraceEnabled())
            {
                com.getLogger().trace("Second course is ["+secondCourse.toString()+"]");
            }
            // Branch order decides the outcome. A first course that is a no-pass or a home
            // incomplete P/N wins before any later test is looked at, even when the second course
            // is a transfer.
            if (isHomeNoPass(firstCourse) || isHomeIncompletePN(firstCourse))
            {
                if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("First course was a no-pass course: not dropping anything from the first two.");
                }
                firstCourse.setDropGPA(false);
                firstCourse.setDropCredit(false);
                secondCourse.setDropGPA(false);
                secondCourse.setDropCredit(false);
            }
            else if (isHomeGoodLetter(firstCourse) // first course is a good home letter grade
                || isHomePass(firstCourse)         // first course is a home pass
                || isOutsideTransfer(firstCourse)  // Very first course was transfer! Even to SECOND course which could be home
                || isHomePass(secondCourse)        // second course is a home pass
                || isHomeNoPass(secondCourse)      // second course is a home no-pass
                || (isHomeBadLetter(firstCourse) && isOutsideTransfer(secondCourse)))
            // First course is POOR and the SECOND course is a TRANSFER.
            // A transfer followed by further poor grades is left to the all else rule.
            {
                if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("Preferred home course OR first transfer OR first home pass keeps GPA and credits, undesired second course drops both (unapproved repeat).");
                }
                firstCourse.setDropCredit(false);
                firstCourse.setDropGPA(false);
                secondCourse.setDropCredit(true);
                secondCourse.setDropGPA(true);
            }
            else if (!isOutsideTransfer(secondCourse) && !isHomePass(secondCourse) && !isHomeNoPass(secondCourse)) // both home letter grades
                {
                    if (com.getLogger().isTraceEnabled())
                    {
                        com.getLogger().trace("Comparing two home letter courses: first course keeps credit, second course keeps GPA,");
                    }
                    firstCourse.setDropCredit(false);
                    secondCourse.setDropGPA(false);
                    if (isHomeBadLetter(firstCourse)) // grades which dont count for credit (D... to C-)
                    {
                        if (com.getLogger().isTraceEnabled())
                        {
                            com.getLogger().trace("First home course has D- to C- grade: dropping credit of second course,");
                        }
                        secondCourse.setDropCredit(true);
                    }
                    else // otherwise treated as failed, so give second course credit.
                    {
                        if (com.getLogger().isTraceEnabled())
                        {
                            com.getLogger().trace("First home course has F grade: keeping credit of second course,");
                        }    
                        secondCourse.setDropCredit(false);
                    }
                }
                else if (isHomeFailedLetter(firstCourse) && isOutsideTransfer(secondCourse))
                {
                    if (com.getLogger().isTraceEnabled())
                    {
                        com.getLogger().trace("First course was failed home course and second was a transfer course: not dropping anything from the first two courses.");
                    }
                    firstCourse.setDropGPA(false);
                    firstCourse.setDropCredit(false);
                    secondCourse.setDropGPA(false);
                    secondCourse.setDropCredit(false);
                }
                else
                {
                    if (com.getLogger().isTraceEnabled())
                    {
                        com.getLogger().trace("All else case: not dropping anything from the first two courses.");
                    }
                    firstCourse.setDropGPA(false);
                    firstCourse.setDropCredit(false);
                    secondCourse.setDropGPA(false);
                    secondCourse.setDropCredit(false);
                }
            // Copy allowed repeat course condition codes from one course to the other.
            firstCourse.getCourse().copyAllowedCodes(secondCourse.getCourse());
            secondCourse.getCourse().copyAllowedCodes(firstCourse.getCourse());
            // Invalid repeats all get a double whammy: both GPA and credit dropped.
            for (StudentCourseContainer unapproved:challengers)
            {
               if (com.getLogger().isTraceEnabled())
                {
                    com.getLogger().trace("Dropping both GPA and credits of unapproved repeat [" + unapproved+"].");
                }
                unapproved.setDropCredit(true);
                unapproved.setDropGPA(true);
            }
        }

        if (com.getLogger().isTraceEnabled())
        {
            com.getLogger().trace("type r duplicate control algorithm complete for course group [" + this +"].");
        }
    }

    /**
     * These predicates read condition codes on the container. X or u makes a course count as home,
     * T marks a transfer and L a letter grade, C passed and F failed. z marks a pass, r a no-pass,
     * * an incomplete letter and | an incomplete P/N.
     */
    public boolean isHomeGoodLetter(StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isGoodLetter(course);
    }
    
    public boolean isHomeBadLetter(StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isBadLetter(course);
    }
    
    public boolean isHomeFailedLetter(StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isFailedLetter(course);
    }
    
    public boolean isHomePass(StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isPassGrade(course);
    }
    
    public boolean isHomeNoPass(StudentCourseContainer course)
    {
        // Like the other home tests, this one requires X or u, and it checks for code r.
        return isTreatedAsHomeCourse(course) && isNoPassGrade(course);
    }
    
    public boolean isOutsideTransfer(StudentCourseContainer course)
    {
        // A course with T and also X or u counts as home, not as an outside transfer.
        return isTransfer(course) && !isTreatedAsHomeCourse(course);
    }
    
    public boolean isHomeIncompleteLetter (StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isIncompleteLetter(course);
    }
    
    public boolean isHomeIncompletePN (StudentCourseContainer course)
    {
        return isTreatedAsHomeCourse(course) && isIncompletePN(course);
    }
    
    public boolean isGoodLetter(StudentCourseContainer course)
    {
        return isLetterGrade(course) && isPassed(course);
    }
    
    public boolean isBadLetter(StudentCourseContainer course)
    {
        // A bad letter is a letter grade carrying neither C nor F.
        return isLetterGrade(course) && !isPassed(course) && !isFailed(course);
    }
    
    public boolean isFailedLetter(StudentCourseContainer course)
    {
        return isLetterGrade(course) && isFailed(course);
    }
    
    public boolean isPassGrade (StudentCourseContainer course)
    {
        return course.hasConditionCode('z');
    }
    
    public boolean isNoPassGrade (StudentCourseContainer course)
    {
        return course.hasConditionCode('r');
    }
    
    public boolean isTransfer (StudentCourseContainer course)
    {
        return course.hasConditionCode('T');
    }
    
    public boolean isHomeLike (StudentCourseContainer course)
    {
        return course.hasConditionCode('u');
    }
    
    public boolean isNativeCourse(StudentCourseContainer course)
    {
       return course.hasConditionCode('X');
    }
    
    public boolean isTreatedAsHomeCourse(StudentCourseContainer course)
    {
        return isNativeCourse(course) || isHomeLike(course);
    }
    
    public boolean isIncompleteLetter(StudentCourseContainer course)
    {
        return course.hasConditionCode('*');
    }
    
    public boolean isIncompletePN(StudentCourseContainer course)
    {
        return course.hasConditionCode('|');
    }
    
    public boolean isLetterGrade(StudentCourseContainer course)
    {
        return course.hasConditionCode('L');
    }
    
    public boolean isPassed(StudentCourseContainer course)
    {
        return course.hasConditionCode('C');
    }
    
    public boolean isFailed(StudentCourseContainer course)
    {
        return course.hasConditionCode('F');
    }
    
    // PUBLIC METHODS
    
    /**
     * Get the StudentCourseContainer for a passed in StudentCourse
     * @return The StudentCourseContainer or null if none was found
     */
    public StudentCourseContainer getStudentCourseContainer(StudentCourse course)
    {
        for (StudentCourseContainer sc : courses)
        {
            // Matches by reference, not equals, so a distinct StudentCourse that equals a member
            // still gives null.
            if (sc.getCourse() == course)
            {
                return sc;
            }
        }
        return null;
    }

    /**
     * Check whether the group total (count or credits, depending on the
     * repeat rule) is greater than the rule's maximum.
     *
     * @return True if the group total exceeds the rule's maximum.
     */
    public boolean repeatGroupExceedsRule()
    {
        BigDecimal hMax = repeatRule.getHmax();
        BigDecimal relevantTotal;
        if (repeatRule.isCountLimit())
        {
            relevantTotal = new BigDecimal(groupTotalCount);
        }
        else
        {
            relevantTotal = groupTotalCredits;
        }
        // The total must be strictly greater: with a maximum of 3, a total of 3 does not exceed it
        // and 4 does. BigDecimal.compareTo ignores scale, so 3.0 and 3 compare equal. A repeat
        // rule must be set.
        int compareResult = hMax.compareTo(relevantTotal);
        boolean result = -1 == compareResult;
        return result;
    }
    
    /**
     * Add a course to this repeat group
     *  
     * @param course
     */
    public boolean addCourse(StudentCourse course) {
        boolean courseWasAdded;

        // Totals are summed before membership is decided. A course that is neither repeat nor
        // duplicate still adds to the group totals even though false is returned.
        sumCounts(course);

        /* Type E is handled at a higher level. */
        StudentCourseContainer scc =
            new StudentCourseContainer(course);
        if (isStringRuleTypeEMatch()) {
            /* We are processing a string rule type E -> Added to special NOADD Group. */
            courseWasAdded = addStudentCourseContainerToEString(scc);
        } else {
            // With no repeat rule, the container's duplicate flag is set when the first course
            // deems it a duplicate. With a rule, the course is marked repeat and the duplicate
            // flag stays off, though COND(1) may still be set. Both paths call
            // firstCourse.isDuplicate, so the first course must be set before adding.
            if (this.getRepeatRule() == null) {
                markDuplicateCourse(scc, false);
            } else {
                markRepeatedCourse(scc);
            }
            courseWasAdded =
                addStudentCourseContainerToList(scc);
        }

        return courseWasAdded;
    }
    
    /** Add a course to this repeat group, marking it as XDUPLIC.
     *
     * @param course A StudentCourse to be added.
     */
    public boolean revisedAddCourse(StudentCourse course)
    {
        boolean result;
        StudentCourseContainer scc = new StudentCourseContainer(course);
        sumCounts(course);

        // COND(1) is set whatever the kind. Repeat versus duplicate follows the course's own
        // repeat rule, not the group's.
        course.setCond(1, true);
        if (com.getLogger().isTraceEnabled()) {
            com.getLogger().trace(
                "Course [" + course +
                 "] marked as XDUPLIC.");
        }
        if (course.getRepeatRule() == null) {
            scc.setDuplicate(true);
        } else {
            scc.setRepeat(true);
        }
        result = addStudentCourseContainerToList(scc);
        return result;
    }

    /** Contribute a course's count of credit and total count to the summary for a repeat group.
     * @param course A StudentCourse that is to be part of a repeat
     *  group.
     */
    protected void sumCounts(StudentCourse course) {
        // Credit is taken with AEValue.CHOOSE; the count grows by the course's add count.
        this.setGroupTotalCredits(this.groupTotalCredits.add(course.getCredit(StudentCourse.AEValue.CHOOSE)));
        this.setGroupTotalCount(this.getGroupTotalCount() + course.getAddCount());
    }

    /** Add a prepared StudentCourseContainer object to this repeat
     *  group and perform related housekeeping.
     *
     * @param scc A StudentCourseContainer object corresponding to
     *   an input StudentCourse.

     * @return True if scc was added or False if it is neither a
     *   repeat nor a duplicate.
     */
    protected boolean addStudentCourseContainerToList(StudentCourseContainer scc) {
        boolean result = false;

        // Only repeats and duplicates join the list.
        if (scc.isRepeat() || scc.isDuplicate()) {
            if (this.courses == null) {
                this.courses = new ArrayList<>();
            }
            this.courses.add(scc);
            scc.setSimilarGroup(this);

            // Mark the first course of the group as a duplicate too.
            if (this.firstCourse != null) {
                // Whenever a member joins, the first course is flagged COND(1) as well.
                this.firstCourse.getConds().set(Com.XDUPLIC, true);
            }
            // COND(13) and COND(14) follow only for a course with COND(1) and without COND(2).
            notRepeatableCourseConds(scc.getCourse());

            result = true; // Added!
        }
        return result;
    }

    /** Add a prepared StudentCourseContainer object to special NOADD
     *  type E group, so such groups are detected, but not
     *  actually applied.
     *
     * @param scc A repeat group member that would benefit from NOADD.
     *
     * @return True on success.
     */
    protected boolean
        addStudentCourseContainerToEString(StudentCourseContainer scc) {

        // Type E members are added unconditionally and get no COND marking; they are collected
        // here, not applied.
        if (this.courses == null) {
            this.courses = new ArrayList<>();
        }
        this.courses.add(scc);
        scc.setSimilarGroup(this);

        return true;
    }


    /** Force a course into a particular position in the repeat
     *  group.
     *
     * @param course A StudentCourse that is being added to this repeat
     *   group.
     * @param index The position in the list to insert this course.
     */
    public void forceAddCourseToListAtGivenSpot(StudentCourse course, int index) {
        StudentCourseContainer scc = new StudentCourseContainer(course);
        scc.setSimilarGroup(this);
        this.sumCounts(course);
        if (this.courses == null) {
            this.courses = new ArrayList<>();
        }
        // index must lie between 0 and the current size, as List.add requires. Counts are summed
        // and the container placed before the type E check, so type E courses still affect the
        // totals and the order.
        this.getCourses().add(index, scc);
        /* Type E courses are handled at a higher level. */
        if (isStringRuleTypeEMatch()) {
            return;
        }
        if (this.getRepeatRule() == null) {
            this.setDuplicateRule(true);
        } else {
            this.setDuplicateRule(false);
        }
        // A repeat-rule course gets both flags and COND(2) only. A duplicate-rule course gets
        // COND(1) and, through notRepeatableCourseConds, COND(13) and COND(14).
        if (!this.isDuplicateRule()) { // repeat rule
            scc.setRepeat(true);
            scc.setDuplicate(true);
            course.setCond(2, true);
        } else {
            scc.setDuplicate(true);
            // Always add in a COND(1)
            course.setCond(1, true);
            notRepeatableCourseConds(course);
        }
    }


    /**
     * Mark a course as a repeat, perform housekeeping associated
     * with a repeat.

     * @param container The StudentCourseContainer that, together
     *   with other courses, satisfies the conditions for a repeat
     *   in self.
     */
    protected void markRepeatedCourse(StudentCourseContainer container) {
        StudentCourse sc = container.getCourse();
        boolean blockDuplicateSet = false;

        sc.setCond(2, true);
        sc.setNoDupck(true);
        container.setRepeat(true);
        // This blocks the duplicate flag in markDuplicateCourse, so a repeat container is flagged
        // repeat only while COND(1) can still be set there.
        blockDuplicateSet = true;
        if (this.com.getLogger().isTraceEnabled())
        {
            this.com.getLogger().trace("          marked as XREPEAT [matched repeat rule]");
        }

        markDuplicateCourse(container, blockDuplicateSet);
    }

    /**
     * Mark courses as duplicate as determined by search
     * in self.
     *
     * @param container The StudentCourseContainer that, satisfies
     *   the assumption of a flat rule duplicate in self.
     */
    protected void markDuplicateCourse
        (StudentCourseContainer container,
         boolean blockDuplicateSet) {
        if (this.isDuplicate(container.getCourse())) {
            container.getCourse().setCond(1, true);
            if (this.com.getLogger().isTraceEnabled())
            {
                this.com.getLogger().trace("            marked as XDUPLIC");
            }
            if (! blockDuplicateSet) {
                container.setDuplicate(true);
            }
        }
    }


    public List<StudentCourseContainer> getCourses()
    {
        return courses;
    }

    public StudentCourseContainer getCourseContainer(int i)
    {
        return courses.get(i);
    }

    public StudentCourse getStudentCourse(int i)
    {
        return getCourseContainer(i).getCourse();
    }

    public RepeatRule getRepeatRule()
    {
        return repeatRule;
    }

    public void setRepeatRule(RepeatRule repeatRule)
    {
        this.repeatRule = repeatRule;
    }

    public boolean isDuplicateRule()
    {
        return duplicateRule;
    }

    public void setDuplicateRule(boolean duplicateRule)
    {
        this.duplicateRule = duplicateRule;
    }

    public StudentCourse getFirstCourse()
    {
        return firstCourse;
    }

    public RepeatLimitTally getLimitTally() {
        return limitTally;
    }

    public void setLimitTally(RepeatLimitTally limitTally) {
        this.limitTally = limitTally;
    }

    public void setFirstCourse(StudentCourse firstCourse)
    {
        this.firstCourse = firstCourse;
    }


    protected boolean isDuplicate(StudentCourse course)
    {
        return this.firstCourse.isDuplicate(course);
    }

    public boolean isRepeatLimitReached() {
        return repeatLimitReached;
    }


    public void setRepeatLimitReached(boolean repeatLimitReached) {
        this.repeatLimitReached = repeatLimitReached;
    }


    public int getGroupTotalCount() {
        return groupTotalCount;
    }

    public void setGroupTotalCount(int groupTotalCount) {
        this.groupTotalCount = groupTotalCount;
    }
    public BigDecimal getGroupTotalCredits() {
        return groupTotalCredits;
    }

    public void setGroupTotalCredits(BigDecimal groupTotalCredits) {
        this.groupTotalCredits = groupTotalCredits;
    }

    public Com getCom() {
        return com;
    }

    public GradeTable getGradeTable() {
        return gradeTable;
    }


    public void setGradeTable(GradeTable gradeTable) {
        this.gradeTable = gradeTable;
    }

    public boolean decrementDrops()
    {
        // Returns false and leaves both counters unchanged when no drops are left, so dropsLeft
        // never goes below 0 through this method.
        if (this.canDropMoreCourses())
        {
            dropsLeft --;
            groupDroppedCount ++;
            return true;
        }
        else
            return false;
    }


    public boolean canDropMoreCourses()
    {
        if (dropsLeft >=1)
        {
            return true;
        }
        else
            return false;
    }

    public int getDropsLeft() {
        return dropsLeft;
    }

    public void setDropsLeft(int dropsLeft) {
        this.dropsLeft = dropsLeft;
    }

    public boolean isTriggerFound() {
        return triggerFound;
    }

    public void setTriggerFound(boolean triggerFound) {
        this.triggerFound = triggerFound;
    }

    public void finalizeSimilarGroup()
    {
        // The first course is inserted at position 0 under the current repeat rule, so clearing
        // the rule for markAsRepeats has to come after this call. Its counts are added to the
        // group totals here.
        forceAddCourseToListAtGivenSpot(getFirstCourse(),0);
        StudentCourse firstCourse = courses.get(0).getCourse();
        StudentCourse lastCourse = courses.get(courses.size()-1).getCourse();
        if (markAsRepeats)
        {
            this.repeatRule = null;
        }
        // CHGBEST2 'Y' gives COND(16) to the second course in list order and clears it on the
        // first. With one course, no course gets it.
        if (com.getChgbest2() == 'Y') // Try and pick first RETAKE!
        {
            int i = 0;
            for (StudentCourseContainer scc : courses)
            {
                if (++i == 2)
            {
                   scc.getCourse().setCond(16,true);
                   break;
            }
                scc.getCourse().setCond(16,false);

            }
        }
        else
        {  // Not CHGBEST2 so establish the BEST GPA.
             // Otherwise COND(16) goes to the best GPA. A later course replaces the incumbent only
             // with a strictly higher GPA, or an equal GPA and strictly more earned credit, so
             // full ties stay with the earlier course.
             StudentCourseContainer bestGpa = null;
             for (StudentCourseContainer scc : courses)
             {
                 if (bestGpa == null)
                 {
                     bestGpa = scc;
                 }
                 else
                 {
                     bestGpa = findBestGpa(scc,bestGpa); // Find best GPA, using credits if needed.
                 }
             }
             bestGpa.getCourse().setCond(16,true);
             for (StudentCourseContainer scc : courses)
             {
                 if (scc!=bestGpa)
                 {
                   scc.getCourse().setCond(16,false);
                 }
             }
        }
        // With a single course, both conditions are cleared on the same course.
        firstCourse.setCond(13,false);
        lastCourse.setCond(14,false);

    }

    /** Compare two courses for better course with courseC
     *  having first option of being the better course. If courseC has
     *  identical GPA to bestGpa, then the better course is the one
     *  with the larger number of credits.
     * @param courseC A challenger course.
     * @param bestGpa The incumbent best course.
     * @return The better of the two courses, or bestGpa in case of tie.
     */
    private StudentCourseContainer findBestGpa(StudentCourseContainer courseC, StudentCourseContainer bestGpa) {

        // The alternate GPA is used when COM selects it. A GPA of 3.0 with 4 earned credits beats
        // 3.0 with 3, and 3.3 with 1 credit beats both.
        if (com.useAltGpa()) {
            if (DecimalUtils.greaterThan(courseC.getCourse().getAltGpa(),bestGpa.getCourse().getAltGpa()))
            {
                return courseC;
            }
            else
            {
                if (DecimalUtils.equals(courseC.getCourse().getAltGpa(),bestGpa.getCourse().getAltGpa()) &&
                    DecimalUtils.greaterThan(courseC.getCourse().getEarnedCredit(),bestGpa.getCourse().getEarnedCredit()))
                {
                    return courseC;
                }
                else
                {
                    return bestGpa;
                }
            }
        }
        else {
            if (DecimalUtils.greaterThan(courseC.getCourse().getGpa(),bestGpa.getCourse().getGpa()))
            {
                return courseC;
            }
            else
            {
                if (DecimalUtils.equals(courseC.getCourse().getGpa(),bestGpa.getCourse().getGpa()) &&
                    DecimalUtils.greaterThan(courseC.getCourse().getEarnedCredit(),bestGpa.getCourse().getEarnedCredit()))
                {
                    return courseC;
                }
                else
                {
                    return bestGpa;
                }
            }
        }
    }

    /** If a course belongs to a repeat group, but wasn't
     *  deemed a repeat (COND 2) while being marked as a duplicate
     *  (COND 1), set the duplication control course conditions
     *  13 and 14.
     * @param course A StudentCourse belonging to a repeat group.
     */
    private static void
        notRepeatableCourseConds(StudentCourse course) {
        if (! course.getConds(Com.XREPEAT) // not a repeat
            && course.getConds(Com.XDUPLIC)) {
            course.setCond(13, true);
            course.setCond(14, true);
        }
    }

    public List<StudentCourseContainer> getSortedList()
    {
        return sortedList;
    }

    public List<StudentCourseContainer> getReduceCandidates()
    {
        return reduceCandidates;
    }

    public StudentCourseContainer getReduceCandidate(int index)
    {
        return reduceCandidates.get(index);
    }

    public void setReduceCandidates()  // copy of the contents of this course group;
    {
        reduceCandidates = new ArrayList<StudentCourseContainer>();
        reduceCandidates.addAll(courses);
    }

    public void sortReduceCandidates(DarsComparator comparator) // re-order sequence contents to new ideal order
    {
        Collections.sort(reduceCandidates,comparator);
    }


    public void setLastRepeatableCourse(int i) {
        // A negative index resets to no course, with index -1 and a sequence of three spaces, the
        // same as the initial values.
        if (i<0)
        {
            this.lastRepeatableCourseIndex = -1;
            this.lastRepeatableCourseSeq = "   ";
        }
        else
        {
            this.lastRepeatableCourseIndex = i;
            // The sequence is captured now and is not updated by later list changes.
            this.lastRepeatableCourseSeq =getStudentCourse(i).getSequence();
        }
    }

    public StudentCourseContainer getLastRepeatableCourse()
    {
        // Bounds are checked again because the withdraw methods can shrink the list after the
        // index was stored.
        if (lastRepeatableCourseIndex<0 || lastRepeatableCourseIndex>=courses.size())
        {
            return null;
        }
        else
        {
            return courses.get(this.lastRepeatableCourseIndex);
        }
    }

    public int getLastRepeatableCourseIndex()
    {
        return lastRepeatableCourseIndex;
    }

    public String getLastRepeatableCourseSeq()
    {
        return lastRepeatableCourseSeq;
    }

    public int getDropStart() {
        return dropStart;
    }

    public void setDropStart(int dropStart) {
        this.dropStart = dropStart;
    }

    public boolean isFailedCourses() {
        return failedCourses;
    }

    public void setFailedCourses(boolean failedCourses) {
        this.failedCourses = failedCourses;
    }

    
    public void setStringRuleTypeEMatch(boolean stringRuleTypeEMatch) {
        this.stringRuleTypeEMatch = stringRuleTypeEMatch;
    }

    public boolean isStringRuleTypeEMatch() {
        return stringRuleTypeEMatch;
    }
    
    public void setTriggerCourse(StudentCourseContainer container) {
        // Also sets triggerFound, so the flag and the container are recorded together.
        this.triggerContainer = container;
        this.triggerContainer.setTriggerCourse(true);
        this.triggerFound = true;
    }
    public StudentCourseContainer getTriggerContainer() {
        return this.triggerContainer;
    }

    public CatalogYearTerm getBirthday() {
        return this.birthday;
    }
    public void setBirthday(CatalogYearTerm birthday) {
        this.birthday = birthday;
    }

    /** Compare the earliest years, terms of self and other.

     * @param other The other EquivalentCourseGroup to compare age
     *   with.
     * @return The result of comparing this group's birthday with
     *   the other group's birthday.
     */
    public int compareByBirthday(EquivalentCourseGroup other) {
        // Both groups must have a birthday set.
        return this.getBirthday().compare(other.getBirthday());
    }


    public int getCreationIndex() {
        return creationIndex;
    }

    public void setCreationIndex(int creationIndex) {
        this.creationIndex = creationIndex;
    }

    public boolean isSharesTermWithTenthGroup() {
        return sharesTermWithTenthGroup;
    }

    public void setSharesTermWithTenthGroup(
        boolean sharesTermWithTenthGroup) {
        this.sharesTermWithTenthGroup = sharesTermWithTenthGroup;
    }


    /** Withdraw StudentCourseContainer objects eligible for rule type
     *  E from the main list so they can be inspected separately.
     * @return A list of StudentCourseContainers in self that meet
     *  the eligibility criteria.
     */
    public List<StudentCourseContainer> withdrawETypes() {
        List<StudentCourseContainer> result =
            new ArrayList<>();
        StudentCourseContainer examinee;
        int i = 0;

        if (this.stringRuleTypeEMatch) {
            // The index advances only when a course stays, because removal shifts the next one
            // into position i. Irredeemable duplicates remain and all others are withdrawn.
            // Nothing is withdrawn unless the group is a type E match.
            while (i < this.courses.size()) {
                examinee = this.courses.get(i);
                if (! examinee.getCourse().isIrredeemableDuplicate()) {
                    result.add(this.courses.remove(i));
                } else {
                    i++;
                }
            }
        }
        return result;
    }


    /** Put a collection of StudentCourseContainer objects back in the
     *  main list corresponding to a repeat group.
     * @param restorees A list of objects originally withdrawn from
     *  the main list(s), not necessarily just for the current repeat
     *  group or subsequence
     */
    public void restoreETypes(List<StudentCourseContainer>
                              restorees) {
        // Restored containers go to the end of the list, not back to their former positions.
        this.courses.addAll(restorees);
    }


    /** For count or credit rules, withdraw StudentCourseContainer
     * objects that fall under the umbrella of an allowed repeats
     * count or credit limit.
     * @return A list of StudentCourseContainers in self that meet
     *  the eligibility criteria.
     */
    public List<StudentCourseContainer>
            withdrawAllowedRepeats() {
        List<StudentCourseContainer> result =
            new ArrayList<>();
        int i = 0;
        StudentCourseContainer container;
        StudentCourse course;
        boolean runOut = false;

    // A fresh tally is made on every call, so limits are counted from zero each time.
    setLimitTally(new RepeatLimitTally(this.com, this.getRepeatRule()));

        // Counting courses are tested in list order and withdrawn while the tally accepts them.
        // The first one it rejects stops the scan, and it and all later courses stay in the group.
        // Courses that do not count are skipped in place.
        while (! runOut && i < this.courses.size() && ! this.courses.isEmpty()){
            if (this.com.getLogger().isTraceEnabled())
            {
                this.com.getLogger().trace(" Looking in course group at position [" + i + "] for an allowed repeat.");
            }
            container = this.courses.get(i);
            course = container.getCourse();
            if (container.isCourseCounts()) {
                if (this.getLimitTally().sumLimits(course)) {
                    if (this.com.getLogger().isTraceEnabled())
                    {
                        this.com.getLogger().trace(" course [" + course + "] was an allowed repeat");
                    }
                    result.add(this.courses.remove(i));
                } else {
                    if (this.com.getLogger().isTraceEnabled())
                    {
                        this.com.getLogger().trace(" course [" + course + "] was NOT an allowed repeat. Sending the rest of the courses to be duplicate controlled.");
                    }
                    runOut = true;
        }
            } else {
                if (this.com.getLogger().isTraceEnabled())
                {
                    this.com.getLogger().trace(" course [" + course + "] doesn't count for anything, so it was not considered for allowed repeat processing");
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Restore the allowed repeats back to the group.
     * @param restorees A list of allowed repeat containers.
     */
    public void restoreAllowedRepeats
            (List<StudentCourseContainer> restorees)
    {
        // Appended after the courses that were left for duplicate control.
        this.courses.addAll(restorees);
    }
    
    
    /**
     * Look through the set of courses to see if any of them is
     * marked as a replace (trigger) course.
     * 
     * @return True if there is a replace course in the list.
     */
    public boolean containsAtLeastOneTriggerCourse()
    {
        // Checks each course's replace flag, not the container recorded by setTriggerCourse.
        for (StudentCourseContainer container : courses)
        {
            if (container.getCourse().isReplace())
            {
                return true;
            }
        }
        return false;
    }
}
