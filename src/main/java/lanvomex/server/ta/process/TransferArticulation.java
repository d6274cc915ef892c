/*
 * Runs transfer articulation for one student: runEvaluation stops early for degree-audit-only runs
 * or a missing target master reference, turns the student's courses into transfer courses, and
 * hands them to process. It then adds a group of unmatched courses and saves every result. process
 * groups the courses by institution and shares one ExcessCredit across the groups. It then copies
 * any courses generated during evaluation back into the student course list. processInstitution
 * walks the TA search records and tries each rule against the courses, exporting a result whenever
 * a rule is satisfied or marked for completion. It then assigns excess credit and saves the
 * sysuconds records.
 */
package lanvomex.server.ta.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.StopWatch;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.Student;
import lanvomex.server.ta.TransferContext;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.course.TransferCourseFilter;
import lanvomex.server.ta.inst.TaInstCollator;
import lanvomex.server.ta.inst.TaInstCourses;
import lanvomex.server.ta.process.rule.RuleEvalResult;
import lanvomex.server.ta.process.rule.TaRuleWrapper;
import lanvomex.server.ta.process.rule.TaRuleWrapperImpl;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefBuilder;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.ta.util.ExcessCredit;
import lanvomex.server.ta.util.InstLowytSort;
import lanvomex.slayer.transfer.TransferService;

public class TransferArticulation {

	/**
	 * Orders institution groups, but only when dolow is 'Y'.
	 */
	public static final Comparator<TaInstCourses> instYtSort = new InstLowytSort();

	public static void runEvaluation(Student student, List<StudentCourse> courseList,
			CourseAcadrecManager acadrecManager, Com com, TransferContext transferContext) {

		StopWatch sw = new StopWatch();
		sw.start("Transfer Articulation");
		com.getLogger().debug("Transfer Articulation Begin");
		com.initSaveSysuconds();

		// loads master reference records (Mref)
		MrefBuilder mrefBuilder = new MrefBuilder(transferContext.getMastrefService());

		// degreeAuditOnly also turns a blank evalrun into 'D', so a blank run returns here before
		// any master reference is loaded.
		if (degreeAuditOnly(com)) {
			return;
		}

		// load target mref
		Mref targetMref = mrefBuilder.loadTargetMastref(com);

		// no target mref, no procedure, unless evalrun is 'D' or 'S'
		if (targetMref == null && com.getEvalrun() != 'D' && com.getEvalrun() != 'S') {
			// Since 'D' already returned above, only evalrun 'S' continues with a null target Mref
			// into the later steps.
			com.getLogger().warn("No transfer evaluation performed, no target Master Reference record found.");
			sw.stop();
			return;
		}

		dumpTargetMref(targetMref, com);

		// A null list and an empty list are handled alike: the size is logged as zero and the run
		// ends without saving.
		List<TransferCourse> transferCourseList = TransferCourseFilter.prepareCourseList(courseList, acadrecManager, targetMref, com);
		if (transferCourseList == null || transferCourseList.isEmpty()) {
			dumpTransferCourseListSize(0, com);
			sw.stop();
			return;
		}
		dumpTransferCourseListSize(transferCourseList.size(), com);

		// This must run before the non-articulated group is built, because that step reads each
		// course's cvtck flag and evalflg.
		List<RuleEvalResult> evalResults = process(student, courseList, transferCourseList, targetMref, acadrecManager, com, mrefBuilder,
				transferContext.getTransferService());

		// create non articulated record for display
		RuleEvalResult evalResult = createNonArticulatedGroup(transferCourseList, com);
		// A null result means every course was either converted or flagged 'E', so no 999 group is
		// saved.
		if (evalResult != null) {
			evalResults.add(evalResult);
		}

		EvalSave evalSave = new EvalSave(com);
		evalSave.saveEvaluation(student, evalResults, transferContext);

		sw.stop();
		
		if(com.getLogger().isDebugEnabled()){
			com.getLogger().debug("Transfer Articulation End in " + sw.toString());
		}
	}

	/*
	 * Set non-articulated group, evalgrp = 999
	 */
	private static RuleEvalResult createNonArticulatedGroup(List<TransferCourse> transferCourseList, Com com) {
		com.getLogger().trace("Create Non Articulated Group: evalGrp = '999'");

		RuleEvalResult evalResult = new RuleEvalResult();
		evalResult.setEvalGrp("999");

		evalResult.setResultCourses(new ArrayList<TransferCourse>());

		for (TransferCourse course : transferCourseList) {
			// A course is left unarticulated when it is not cvtck and its evalflg is not "E";
			// StringUtils.equals treats a null evalflg as unequal, so such a course is included.
			if (!course.isCvtck() && !StringUtils.equals(course.getEvalflg(), "E")) {
				evalResult.addSourceCourse(course);
			}
		}
		// addSourceCourse creates the list on first use, so a null list here means no course
		// qualified.
		if (evalResult.getSourceCourses() == null || evalResult.getSourceCourses().isEmpty()) {
			evalResult = null;

		} else {
			// The group takes the institution of its first unmatched course, even when the courses
			// come from several institutions.
			evalResult.setInstcd(evalResult.getSourceCourses().get(0).getInstcd());
			evalResult.setInstid(evalResult.getSourceCourses().get(0).getInstid());
		}

		return evalResult;
	}

	static List<RuleEvalResult> process(Student student, List<StudentCourse> courseList, List<TransferCourse> transferCourseList,
			Mref targetMastref, CourseAcadrecManager acadrecManager, Com com, MrefBuilder mrefBuilder, TransferService transferService) {
		com.getLogger().trace("Begin TransferEvaluation.Process");

		// Keeps the original size so generated courses can be found by index. For example, 5
		// courses going in and 7 afterwards means indices 5 and 6 are new.
		int newCourses = transferCourseList.size();

		List<TaInstCourses> instGroups = TaInstCollator.groupSimilarInstitutions(transferCourseList, com);
		com.getLogger().debug("Number of Institution Groups [" + instGroups.size() + "]");

		if (com.getDolow() == 'Y') {
			Collections.sort(instGroups, instYtSort);
		}

		// One ExcessCredit is reused for every group; only its source code and id are switched
		// before each group runs.
		ExcessCredit excess = new ExcessCredit(com);
		List<RuleEvalResult> evalResults = new ArrayList<RuleEvalResult>();
		for (TaInstCourses instGroup : instGroups) {
			excess.setSourceCd(instGroup.getSourceCd());
			excess.setSourceId(instGroup.getSourceId());
			instGroup.setStudent(student);
			instGroup.setExcessCredit(excess);
			instGroup.setAcadrecManager(acadrecManager);

			// processInstitution may append generated courses to transferCourseList, which the
			// block below picks up.
			evalResults.addAll(processInstitution(instGroup, com, targetMastref, transferCourseList, mrefBuilder, transferService));
		}

		// if any courses were generated, add these courses to the student records
		if (transferCourseList.size() > newCourses) {
			com.getLogger().debug(
					"New [" + (transferCourseList.size() - newCourses) + "] courses were generated " + "during Transfer Processing, adding "
							+ "courses to student course list");

			for (int i = newCourses; i < transferCourseList.size(); i++) {

				// Each generated course gets the next sequence from acadrecManager. The same seq
				// is set on the student course key and the transfer course so the two stay
				// matched.
				StudentCourse newStudentCourse = transferCourseList.get(i).exportToStudentCourse(com);
				String seq = acadrecManager.getNextSeq(newStudentCourse.getSearchPk());
				newStudentCourse.getSearchPk().setCrsSeq(seq);
				transferCourseList.get(i).setSeq(seq);
				courseList.add(newStudentCourse);

			}
		}

		com.getLogger().trace("End TransferEvaluation.Process");

		return evalResults;
	}

	private static List<RuleEvalResult> processInstitution(TaInstCourses instGroup, Com com, Mref targetMref,
			List<TransferCourse> transferCourseList, MrefBuilder mrefBuilder, TransferService transferService) {

		// Reads the first course, so the group must hold at least one course or get(0) throws.
		com.getLogger().debug(
				"Begin process institution instid=[" + instGroup.getTransferCourses().get(0).getInstid() + "], " + "instcd=["
						+ instGroup.getTransferCourses().get(0).getInstcd() + "]");

		List<RuleEvalResult> evalResults = new ArrayList<RuleEvalResult>();

		// Sysuconds are started per institution and are exported and saved at the end of this
		// method.
		com.initSysuconds();

		TaController2 control2 = new TaController2(com, transferService, mrefBuilder, instGroup);
		control2.initializeTaSearchRecords();

		TransferCourse course = null;
		// True while nothing has been exported in the current pass, so a marked-for-completion
		// export never repeats a satisfied one; it is set back to true after every pass.
		boolean ruleNotSatisfied = true;

		while (control2.hasMoreTransferRecords()) {

			control2.popSearchRecord();
			// Search records without a TA master or rules are skipped.
			if (control2.getTaMaster() == null || control2.getTaMaster().getTaRules() == null) {
				continue;
			}

			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug("Now searching rules from Ta Record: " + control2.getTaMaster());
			}

			for (TaRule rule : control2.getTaMaster().getTaRules()) {

				TaRuleWrapper ruleWrapper = new TaRuleWrapperImpl(rule, instGroup.getStudent(), targetMref, com);

				// Each pass restarts the course iterator and resets the wrapper, so one rule can
				// match more than one combination of courses.
				while (control2.isCheckRuleAgain()) {

					while (control2.hasMoreCourses()) {

						course = control2.getNextCourse();
						// Courses are skipped when home-skipped, already cvtck or nocvt, outside
						// the TA record dates, or without a source Mref. The short-circuit means
						// the last check marks nocvt only on courses that passed the others.
						if (control2.standardInstHomeSkip(course) || alreadyProcessedThisCourse(course)
								|| !control2.courseFitsTaRecordDateRange() || cannotFindValidSourceMref(course)){
							continue;
						}

						// Grade and condition scaling is worked out once per course and kept; the
						// no-count status is saved right after.
						if (course.getScaleResults() == null){
							course.setScaleResults(GradeCondsConversion.evalIncomingGradeAndConds(course, targetMref, course.getSourceMref(), com));
							course.saveNoCtStatus();
							if (com.getLogger().isTraceEnabled()){
								com.getLogger().debug("saved noctstatus for course: " + course.getCourseCompare() + " " 
										+ course.getYearTerm() + " " + course.getGrade() + " status=" + course.doesNotCount());
							}
						}

						// roll through courses, adding until full
						if (!ruleWrapper.addCourse(course)){
							continue;
						}

						// Any accepted course asks for another pass.
						control2.setCheckRuleAgain(true);

						// If the criteria has been satisfied, find out if there
						// may be another combination of courses that will match
						// the criteria.
						// checkRuleAgain is used to check and see if another
						// match may occur once criteria is satisfied.
						if (ruleWrapper.isSatisfied()){
							
							ruleNotSatisfied = false;
							// Once the rule is satisfied, the wrapper decides whether another pass
							// follows; the break ends this pass's course scan.
							control2.setCheckRuleAgain( ruleWrapper.checkRuleAgain() );
							
							ruleWrapper.createResultCourses(true, instGroup.getExcessCredit());
							RuleEvalResult RER = ruleWrapper.exportEvalResults(transferCourseList);
							if (RER != null){
								evalResults.add(RER);
							}
							break;
						}
					}

					// if we are not satisfied, save what we have up to this
					// point
					if (ruleWrapper.isMarkedForCompletion() && ruleNotSatisfied){
						// A partial result is exported only when the wrapper is marked for
						// completion and this pass exported nothing.
						ruleNotSatisfied = false;
						control2.setCheckRuleAgain(ruleWrapper.checkRuleAgain());
						
						ruleWrapper.createResultCourses(true, instGroup.getExcessCredit());
						RuleEvalResult RER = ruleWrapper.exportEvalResults(transferCourseList);
						if (RER != null){
							evalResults.add(RER);
						}
					}
					
					ruleNotSatisfied = true;
					control2.resetCourseIterator();
					ruleWrapper.resetNoctStatuses();
					ruleWrapper.resetAll();
				}

				// allow the whole procedure to run once more
				control2.setCheckRuleAgain(true);
			}
		}

		// assign any excess credit
		RuleEvalResult excResult = instGroup.getExcessCredit().assignExcessCredit(transferCourseList, targetMref,
				control2.getInstHighYearTerm());
		// Excess credit is assigned once per institution, after all rules, using the institution's
		// highest year-term.
		if (excResult != null) {
			evalResults.add(excResult);
		}

		// Save out sysuconds records;
		com.exportSycudondsToSysconds();
		// Sysuconds are exported first and then saved.
		com.saveSysuconds();

		com.getLogger().trace("End process institution");

		return evalResults;
	}

	private static boolean cannotFindValidSourceMref(TransferCourse course) {
		if (course.getSourceMref() == null){
			// Setting nocvt makes later rules treat the course as already processed.
			course.setNocvt(true);
			return true;
		}
		return false;
	}

	private static boolean alreadyProcessedThisCourse(TransferCourse course) {

		// A course counts as processed when either cvtck or nocvt is set.
		if ( !course.isCvtck() && !course.isNocvt() ){
			return false;
		}
		return true;
	}

	private static boolean degreeAuditOnly(Com com) {

		// if evalRun is blank, set it to D
		if (com.getEvalrun() <= ' '){
			// Any character at or below a space, blank or control, becomes 'D', making the run
			// degree-audit only.
			com.setEvalrun('D');
		}

		if (com.getEvalrun() == 'D'){
			return true;
		}
		return false;
	}

	private static void dumpTargetMref(Mref targetMref, Com com) {
		if (targetMref != null && com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Target Mref Loaded");
			com.getLogger().trace(targetMref.dump());
		}
	}

	private static void dumpTransferCourseListSize(int val, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			if (val > 0) {
				com.getLogger().debug("Number of courses marked for articulation: " + val);
			} else {
				com.getLogger().debug(
						"Zero courses marked for articulation." + System.getProperty("line.separator") + "Transfer Articulation Ended");
			}
		}
	}
}
