package lanvomex.server.publish.transformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueAccept;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.MatchYearTerm;

public class JobQueueAcceptTransformer implements Transformer<JobQueueAccept, SubRequirementCourse> {
    private Com com;

    public JobQueueAcceptTransformer(Com com) {
        super();
        this.com = com;
    }

    /**
     * Transforms the courses of a subrequirement into accept records and marks
     * each record as hidden or shown.
     * 
     * @param subreqCourseList
     * @param sovr_smet
     * @return the accept records, rejected courses first
     */
    public List<JobQueueAccept> transform(List<SubRequirementCourse> subreqCourseList, boolean sovr_smet) {
        List<JobQueueAccept> jobqAcceptList = new ArrayList<JobQueueAccept>(subreqCourseList.size());
        // The first course's subrequirement and requirement govern the whole list, so an empty
        // list has to return before get(0).
        if (subreqCourseList.size() <= 0) {
            return jobqAcceptList;
        }

        /* local flags */
        SubRequirement subreq = subreqCourseList.get(0).getSubRequirement();
        Requirement req = subreq.getRequirement();
        boolean printPseudo = false;
        boolean first = true;
        boolean firstNeg = true;
        boolean firstCheck = true;
        boolean skipCourse = false;
        boolean skipSet = false;
        boolean printGen = false;
        boolean setSet = false; 
        boolean setOr = false;
        boolean setComplete = false;

        // Listall 'M' or 'L' shows pseudo and general courses that would otherwise be skipped.
        if (com.getListall() == 'M' || com.getListall() == 'L') {
            printPseudo = true;
            printGen = true;
        }
        
        // Core logic of this sections starts here:
        boolean skipNeg = subreq.isSuppressR();
        
        for(SubRequirementCourse subreqCourse : subreqCourseList) {
            JobQueueAccept jobqAccept = transform(subreqCourse);
            if (jobqAccept == null) {
                skipCourse = false;
                continue;
            }
            
            /*
            * Marking the course record as hidden by default
            */
            jobqAcceptList.add(jobqAccept);
            // Every record is kept in the result, so each continue or break below only leaves it
            // hidden.
            jobqAccept.setHidden("H");
            
            /*
            *  Skip processing in all other cases if first course after a note line
            */
            if (StringUtils.equals("6", jobqAccept.getLogic())) {
                // Note lines are always shown. They also clear the course and set skips, so
                // courses after a note are judged afresh.
                jobqAccept.setHidden(" ");
                
                if (skipCourse) {
                    skipCourse = false;
                }
                firstCheck = false;
                skipSet = false;
                continue;
            }
            
            /*
             *  do not write to transaction file depending on requirement
             *			and subrequirement
             */
            if (req.isHiddenReq()) continue;
            if (req.isMet() && subreq.isNoListReq()) continue;
            if (subreq.isNoTitle()) continue;
            if (req.isMet() && ((!subreq.isList()) || (subreq.isList() && subreq.getGotCount() == 0)) 
                    && com.getListall() != 'L' && !subreq.isListAll()) continue;
            if (subreq.isNoreqc()) continue;
            if (sovr_smet && subreq.isNoReqS()) continue;
            if (req.isMet() && subreq.isCnoreqc()) continue;
            if (subreq.isMet() && com.getListall() == 'V') continue;

            // per course AND\OR SET logic should now be process here
            if (subreqCourse.isSetBegin()) {
                // The OR and finished state of the set apply to every course until isSetEnd clears
                // setSet.
                setSet = true;
                setOr = subreqCourse.isSetOr();
                setComplete = subreqCourse.isSetFin();
            }
            
            // leaving this block still runs the end-of-course set handling below
            courseCheck: {
            if (!(skipCourse || skipSet)) {
            	
                boolean met;
                // Are we skipping this course?
                if (skipNeg) {
                    if (subreqCourse.isNeg()) break courseCheck;
                    skipNeg = false;
                    }
                if (firstCheck && !subreqCourse.isNeg()) {
                    firstCheck = false;
                    if (subreqCourse.isPseudo() && !subreqCourse.isRefShow()) printGen = true;
                }
                if (!subreqCourse.isRefShow() || 
                	(com.getEvalrun() == 'A' && (com.getRevart() == 'S' || com.getRevart() == 'R'))) {
                	
                	// A course whose effective high year/term is before the current year/term
                	// stays hidden.
                	if (com.isCheckDate()) {
                        if (subreqCourse.getEffectiveDate() != null && subreqCourse.getEffectiveDate().isCompareOn()) {
                            MatchYearTerm curyt = new MatchYearTerm();
                            curyt.setYearTerm(com.getCuryt());
                            if (subreqCourse.getEffectiveDate().getHighyt().lessThan(curyt)) break courseCheck;
                            }// IF VALID COURSE WITH 'X' - FOR COMPARE
                        }// IF COMPARE CHECK
                        
                    // Once an AND set is complete or met, skipSet hides the rest of it until a
                    // course with isEnd.
                    if (subreq.isAndGroup() && subreqCourse.isSet() && !printGen) {
                        if ((setSet && setComplete) || (!setSet & subreqCourse.isAndMet())) {
                            skipSet = true;
                            if (subreqCourse.isPseudo()) skipCourse = true;
                            break courseCheck;
                            }// IF 'AND' SET MET
                        }// IF 'AND' SET
                        
                    if (subreqCourse.isOr() && ((setSet && setComplete) || (!setSet && subreqCourse.isUsed()))) {
                    	break courseCheck;
                    	}// IF 'OR' GROUP MET
                    
                    // A course stays hidden when it is used, not a display or reject course, its
                    // logic is not '3' or '6', and it is not inside an unfinished set.
                    met = !(!subreqCourse.isDisplay() && !subreqCourse.isNeg() && subreqCourse.isUsed() 
                    		&& !(subreqCourse.getLogic() == '3') && !(subreqCourse.getLogic() == '6')
                    		&& !(setSet && !setComplete));
                    if(!met) break courseCheck;
                    
                    // courses only written if not already written
                    if (subreqCourse.isNeg()) {
                        // A pseudo first reject course hides itself and the reject courses after
                        // it until a non-reject course appears, unless pseudo printing is on.
                        if (firstNeg) {
                            if (subreqCourse.isPseudo() && !printPseudo && !subreqCourse.isRefShow()) { 
                                skipNeg = true;
                                break courseCheck; 
                            } else {
                                firstNeg = false;
                            }// skip course for now
                        }// if first transmit loss course
                    } else if (first) {
                        // The break comes before first = false, so with isSuppressA every accepted
                        // course reaching this point stays hidden.
                        if (subreq.isSuppressA()) break courseCheck;
                        first = false;
                        }// transmit first accepted course
                    // Logic '3' without a flag check hides this course. It also sets a skip that
                    // runs until the next note line, or for rejects until the next non-reject
                    // course.
                    if (subreqCourse.getLogic() == '3' && !subreqCourse.isFlagCheck() &&
                    		 !printGen && !subreqCourse.isRefShow()) {
                        if (!subreqCourse.isNeg()) {
                            skipCourse = true;
                        } else {
                            skipNeg = true;
                            }// inform course logic not valid
                        } else if (com.getShowcflg() == 'Y' || !subreqCourse.isFlagCheck() ||
                        		  (subreqCourse.isNeg() ? com.getShowcflg() == 'R': com.getShowcflg() == 'A')) {// show the course
                    	jobqAccept.setHidden(" ");
                        }// IF LOGIC VALID
                    }// IF - NOT REFERENCE
                }// IF - PROCEED WITH COURSE PROCESSING
            }
        
            // Order matters: a course with both isOrHideNext and isEnd leaves skipSet cleared.
            if (subreqCourse.isOrHideNext()) skipSet = true;
            if (subreqCourse.isEnd()) skipSet = false;
            if (subreqCourse.isSetEnd()) setSet = false;
            }// DO SUBREQUIREMENT COURSE LOOP
		
        // Rejected courses are sorted first.
        Collections.sort(jobqAcceptList, jqaComparator);
		
        return jobqAcceptList;
    }// DO JOBQUEUE ACCEPT COURSE RECORD
	
    /**
     * Reject "1" sorts before "0", and all other pairs compare equal. Collections.sort is stable,
     * so input order holds within each group.
     */
    final Comparator<JobQueueAccept> jqaComparator = new Comparator<JobQueueAccept>() {
        @Override
        public int compare(JobQueueAccept o1, JobQueueAccept o2) {
            if (o1.getReject().equals("1") && o2.getReject().equals("0")) {
                return -1;
            } else if (o1.getReject().equals("0") && o2.getReject().equals("1")) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * DO JOBQ ACCEPT
     */
    @Override
    public JobQueueAccept transform(SubRequirementCourse subreqCourse) {

        /* Write a Course Record */
        JobQueueAccept jobqAccept = new JobQueueAccept();
        String course = subreqCourse.getDisplayCourse();
        jobqAccept.setCourse(course);
        if (subreqCourse.isPseudo()) {
            // A pseudo course keeps its full text as dept and has an empty course number.
            jobqAccept.setDept(course);
            jobqAccept.setCrsno("");
        } else {
                // The department runs deptlng characters from deptbgn. For example, "MATH101"
                // with 0 and 4 gives "MATH". StringUtils clamps out-of-range indexes rather than
                // throwing.
                jobqAccept.setDept(StringUtils.substring(course, com.getDeptbgn(), com.getDeptbgn() + com.getDeptlng()));
                jobqAccept.setCrsno(StringUtils.substring(course, com.getCrsbgn(), com.getCrsend()));
            if(subreqCourse.isFlagCheck()) {
                jobqAccept.setCourseFlag(subreqCourse.getFlag());
                // A flag-only course has no course text, so the flag fills both course and dept.
                if(StringUtils.isBlank(subreqCourse.getCourse())) {
                    jobqAccept.setCourse(subreqCourse.getFlag());
                    jobqAccept.setDept(subreqCourse.getFlag());
                }
            }
        }
        jobqAccept.setMatchCtl(subreqCourse.getMatchctl());
        jobqAccept.setReject(subreqCourse.isNeg() ? "1" : "0");        
        jobqAccept.setUsed(subreqCourse.isUsed() ? "1" : "0");
        // REQUIRED
        jobqAccept.setRequired(subreqCourse.isRqdCourse() ? "1" : "0");
        // CMPRTITLE
        jobqAccept.setCmprtitle(subreqCourse.isCompareTitle() ? "1" : "0");
        // TITLE
        jobqAccept.setTitle(subreqCourse.getReportTitle());
        // LOWYT
        jobqAccept.setLowyt(subreqCourse.getLowYearTerm());
        // HIGHYT
        jobqAccept.setHighyt(subreqCourse.getHighYearTerm());
        // LOGIC
        jobqAccept.setLogic(String.valueOf(subreqCourse.getLogic()));
        // Pseudo means logic '3'.
        jobqAccept.setPseudoFlag(StringUtils.equals(jobqAccept.getLogic(), "3")
            ? "T" : "F");
        // SHCRANGE
        jobqAccept.setRangecourse(subreqCourse.getRangeCourse());
        // CREDITLIMIT
        jobqAccept.setCreditLimit(subreqCourse.getCreditLimit());

        andOrVariables(jobqAccept, subreqCourse);
        
        return jobqAccept;
    }
    
    private void andOrVariables(JobQueueAccept jobqAccept, SubRequirementCourse subreqCourse) {
        SubRequirement subreq = subreqCourse.getSubRequirement();

        // the following sets the fields to default values.
        jobqAccept.setInnerBgn("0");
        jobqAccept.setInnerEnd("0");
        jobqAccept.setInnerMem("0");
        jobqAccept.setOuterBgn("0");
        jobqAccept.setOuterEnd("0");
        jobqAccept.setOuterMem("0");
        jobqAccept.setSymbolBefore(" ");

        // CHECK IF OR MEMBER
        if (subreqCourse.isOr() || subreqCourse.isSet() 
            && subreqCourse.isEnd() && subreqCourse.isSetMem() && !subreqCourse.isSetOr()) {
            // SET IF MEMBER -> INNERMEM is an OR.
            jobqAccept.setInnerMem("O");
        } else if (subreq.isAndGroup()) {            
            // CHECK IF AND MEMBER
            jobqAccept.setInnerMem("A");            
        }

        /* Evaluate innerBgn, innerEnd and symbolBefore */
        if (!StringUtils.equals("0", jobqAccept.getInnerMem())) {
            if (subreqCourse.isSet()) { 
                jobqAccept.setInnerBgn("1");
            }// NEW INNER BLOCK BEGINS
            if (subreqCourse.isEnd()) {
                jobqAccept.setInnerEnd("1");
            }// INNER BLOCK ENDS

            // Only a course that does not open an inner block gets a joining symbol. The OR text
            // falls back to "OR" when empty.
            if (StringUtils.equals("0", jobqAccept.getInnerBgn())) {
                if (StringUtils.equals("A", jobqAccept.getInnerMem())) {
                    jobqAccept.setSymbolBefore("&");
                } else {
                    jobqAccept.setSymbolBefore(StringUtils.defaultIfEmpty(com.getOrtext(), "OR"));
                }
            }
        }// IF INNER BLOCK EXISTS

        /* Evaluate outerMem */
        if (subreqCourse.isSetMem()) {
            // The outer group uses the opposite connector to the inner one: an inner OR gives an
            // outer AND, and any other inner value gives an outer OR.
            if (StringUtils.equals("O", jobqAccept.getInnerMem())) {
                jobqAccept.setOuterMem("A");
            } else {
                jobqAccept.setOuterMem("O");
            }
        }

        /* Evaluate outerEnd */
        if (subreqCourse.isSetEnd()) {
            jobqAccept.setOuterEnd("1");
        }// MARK OUTER END

        /* Evaluate outerBgn and symbolBefore */
        if (subreqCourse.isSetBegin()) {
            jobqAccept.setOuterBgn("1");
        } else if (StringUtils.equals("1", jobqAccept.getInnerBgn())) {
            if (StringUtils.equals("O", jobqAccept.getOuterMem())) {
                jobqAccept.setSymbolBefore("(" + StringUtils.defaultIfEmpty(com.getOrtext(), "OR") + ")");
            } else if (StringUtils.equals("A", jobqAccept.getOuterMem())) {
                jobqAccept.setSymbolBefore("(AND)");
            }
        }
    }
}
