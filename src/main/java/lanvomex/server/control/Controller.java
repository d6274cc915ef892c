package lanvomex.server.control;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.support.ComTable;
import lanvomex.daemon.EnvironmentDetails;
import lanvomex.daemon.file.FileUtils;
import lanvomex.server.com.Com;
import lanvomex.server.com.DpmaskSource;
import lanvomex.server.control.request.AuditBatch;
import lanvomex.server.control.request.AuditRequest;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.Adjust;
import lanvomex.server.process.exception.ExceptionProcessor;
import lanvomex.server.process.limit.Limit;
import lanvomex.server.process.match.AssignC2;
import lanvomex.server.process.match.Match;
import lanvomex.server.process.wrapup.EstimateHours;
import lanvomex.server.process.wrapup.WrapUp;
import lanvomex.server.publish.AuditPublisher;
import lanvomex.server.publish.chartcategory.ChartCategoryTransformer;
import lanvomex.server.publish.chartcategory.ReqChartCategoryTable;
import lanvomex.server.rules.convert.ConvertProcessor;
import lanvomex.server.rules.convert.ConvertTable;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.program.ProgramLoader;
import lanvomex.server.rules.program.ProgramNotFoundException;
import lanvomex.server.rules.program.ProgramTable;
import lanvomex.server.rules.repeat.process.RepeatContextController;
import lanvomex.server.rules.repeat.process.RepeatLinkedProcessor;
import lanvomex.server.rules.repeat.process.RepeatedCourseProcessor;
import lanvomex.server.rules.repeat.rule.RepeatTable;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.rules.string.ServerStringTable;
import lanvomex.server.rules.string.StringRuleMatchedGroupProcessor;
import lanvomex.server.rules.string.process.StringCourseProcessor;
import lanvomex.server.student.Student;
import lanvomex.server.student.StudentFactory2;
import lanvomex.server.student.StudentProgram;
import lanvomex.server.ta.TransferContext;
import lanvomex.server.ta.process.TransferArticulation;
import lanvomex.server.ta.ref.ReferenceArticulation;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.slayer.audit.AuditService;
import lanvomex.slayer.audit.JobService;
import lanvomex.slayer.requirement.RequirementService;
import lanvomex.slayer.support.SupportService;

/**
 * Defines processing of control cards relating to program requests
 * <p>
 */
public class Controller {
	private Logger logger = null;
	private String previousComKey;
	private String previousRuleKey;

	private StudentFactory2 studentFactory;
	private ProgramTable programTable;
	private RequirementTable reqTable;
	private GradeTable gradeTable;
	private ConvertTable convertTable;
	private RepeatTable repeatTable;
	private ServerStringTable stringTable;
	private XYLineTable xyLineTable;

	private ReqChartCategoryTable reqChartTable;

	private AuditPublisher auditPublisher;

	private RepeatContextController repeatContextController;

	private TransferContext transferContext;

	private RequirementService requirementService;
	private JobService jobService;
	private SupportService supportService;
	private AuditService auditService;
	private List<String> auditErrors = new ArrayList<String>();
	private boolean sample = false;
	private boolean error = false;
	private String auditInfo = "";
	private StopWatch stopWatch;

	/**
	 * Startup fails with IllegalArgumentException if any of these collaborators was not injected.
	 */
	@PostConstruct
	public void validateInstantiation() {
		Assert.notNull(studentFactory);
		Assert.notNull(programTable);
		Assert.notNull(reqTable);
		Assert.notNull(gradeTable);
		Assert.notNull(convertTable);
		Assert.notNull(repeatTable);
		Assert.notNull(stringTable);
		Assert.notNull(auditPublisher);
		Assert.notNull(transferContext);
		Assert.notNull(requirementService);
		Assert.notNull(jobService);
		Assert.notNull(supportService);
	}

	/**
	 * This method is used from Audit Client which sets up the environment
	 */
	public void driver(AuditBatch auditBatch, AuditRequest auditRequest, Com com, boolean samplet) {
		// The sample flag stays on this instance for later calls. In sample mode the logger gets
		// no job id or save path, the report file name is not set, and include text files are not
		// read.
		sample = samplet;
		if (sample) {
			EnvironmentDetails.buildEnvDetailsString();
			EnvironmentDetails.buildLibDetailsString();
			EnvironmentDetails.buildLocationDetailsString();
		}
		driver(auditBatch, auditRequest, com);
	}

	/**
	 * Runs a single audit request.
	 * 
	 * @param auditBatch
	 *            - batch level job settings
	 * @param auditRequest
	 *            - The Definition of what to run
	 * @param comBatch
	 *            - The Properties to run
	 */
	public void driver(AuditBatch auditBatch, AuditRequest auditRequest, Com comBatch) {
		// The same stopwatch goes to every publisher, so reported timings cover the whole request,
		// including com and rule-table loading.
		stopWatch = new StopWatch();
		stopWatch.start();
		Com comStudent = null;
		try{
			// The request works on a copy so comBatch stays unchanged; it is compared against
			// later with equalsInst to decide whether rule tables must be reloaded.
			comStudent = (Com) comBatch.clone();
		} catch(CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		comStudent.setJobInstidq(auditBatch.getJobInstidq());
		comStudent.setJobInstid(auditBatch.getJobInstid());
		comStudent.setJobInstcd(auditBatch.getJobInstcd());
		comStudent.setStuid(auditRequest.getJobQueueDetail().getStuno());

		String appVersion = getAppVersionString();
		// A new list per request; getAuditErrors returns this instance, which callers see after
		// driver returns.
		auditErrors = new ArrayList<String>();

		logger = new DefaultLoggerImpl();

		// Init the Logger
		comStudent.setLogger(logger);
		if (sample) {
			logger.init(auditBatch.getLogLevel(), "", "");
		} else {
			logger.init(auditBatch.getLogLevel(), auditRequest.getLoggerJobid(), comStudent.getLogSavePath());
		}
		logger.info(appVersion + " initial entry.  JobID: " + auditBatch.getJobid() + "   " + currentTimeString());
		if (logger.isInfoEnabled()) {
			logger.info("u.achieve Server Location:  " + DarsStringUtils.LINE_SEPARATOR + EnvironmentDetails.locDetails);
			logger.info("Environment Details:" + DarsStringUtils.LINE_SEPARATOR + EnvironmentDetails.envDetails);
			logger.info("Server Lib  Details:" + DarsStringUtils.LINE_SEPARATOR + EnvironmentDetails.libDetails);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Initial Com field settings are passed from daemon.  Last comKey loaded by daemon (default or from audit request) was: " + comStudent.getComKey());
			logger.debug("");
			logger.debug("What follows are the current settings for all com fields after the daemon's default table and the");
			logger.debug("comkey specified on the audit request table (as defined on job_queue_list) have been loaded.");
			logger.debug(comStudent.dump());
		}

		// If an Error Occurs, we need to know what State the Com is in.
		Com error_Com = comStudent;
		boolean isError = false;
		try {
			loadRuleTables(comStudent);
			logger.info("Process Audit Request: " + auditRequest.toString());

			// Pull out JQL for readability
			JobQueueDetail jobqDetail = auditRequest.getJobQueueDetail();

			if (!sample) {
				comStudent.setReportFileName(auditRequest.getLoggerJobid());
			}
			comStudent.setDetailseqno(auditRequest.getDetailSeqNo());
			error_Com = comStudent;
			logger.debug("load comkey [" + jobqDetail.getComkey() + "] specified on audit request");
			loadCom(comStudent, jobqDetail.getComkey(), "Request");
			comStudent.initRoundHours();
			// Reload in case the new requested Com has changed some reporting/archive settings
			// The success of this call *should* be dependent on if we're loading a new set of com values from the db.
			// otherwise, it should just do trivial work.
			loadRuleTables(comStudent);

			// Request text is used only when the loaded com supplied none.
			if (comStudent.getLtext().isEmpty()) {
				comStudent.setLtext(auditRequest.getLTextList());
			}
			if (!sample) {
				readIncludeTextFiles(comStudent);
			}
			comStudent.assignAuditRequestVars(auditBatch, jobqDetail);

			// Copy in the Com Requested Table
			comStudent.setCom(auditRequest.getComTable(), "sysin");

			// Diff the 2 com instances to see if a load of para, converts, strings, grades, etc... are needed.
			if (!comStudent.equalsInst(comBatch)) {
				// loadRuleTables still skips the reload when the com key itself is unchanged.
				loadRuleTables(comStudent);
			}

			// Add the Optional Markers to the current Com Instance
			comStudent.addMarkers(auditRequest.getMarkers());

			// Perform the Audit
			processStudent(auditRequest, comStudent);

			// error_Com is the same object on success, so its writer is released again at the end
			// of driver.
			comStudent.setThreadSafeReportWriter(null);
			comStudent = null;
		} catch (Exception e) {
			// Any exception from the request becomes audit error lines and an error report; driver
			// never rethrows it.
			isError = true;
			addToAuditErrors(e);
		}

		// Must run before logger.close, since it logs each audit error.
		auditOut(error_Com, isError, auditRequest);
		// Set before saveAuditInformation, which reads it for the status character.
		error = isError;
		logger.close();
		// Runs after auditOut, which still passes reqTable to the error publisher. From here on
		// this instance needs reqTable and studentFactory set again before driver can be called
		// again.
		reqTable = null;
		studentFactory = null;
		saveAuditInformation(error_Com);
		error_Com.setThreadSafeReportWriter(null);
		stopWatch.stop();
	}

	private void saveAuditInformation(Com com) {
		// Status is 'E' when the last request failed, otherwise 'C'.
		auditInfo = "Audit Info: listall = " + com.getListall() + ", status = " + (error ? 'E' : 'C') + ", logLevel = "
				+ com.getLogger().getThreshold() + ", extout = " + com.getExtout();
	}

	public String getAuditInfo() {
		return auditInfo;
	}

	public void processStudent(AuditRequest auditRequest, Com com) {

		if (logger.isDebugEnabled()) {
			logger.debug("Begin Processing Student: ");
			logger.debug("");
			logger.debug("Current setting for all com fields at the start of student request processing.  Last comKey loaded: "
					+ com.getComKey());
			logger.debug(com.dump());
		}

		// The SDL call count starts at zero for each student request.
		com.setSDLCallCount(0);

		// Runs at least once. It repeats only while forcesdl is set and the call count stays below
		// sdlcallmax, with student data reloaded on every pass.
		do {
			if (logger.isDebugEnabled()) {
				logger.debug("Force SDL: " + com.isForcesdl() + "   SDL Call Count: " + com.getSDLCallCount());
			}

			// Load student's programs and exceptions
			studentFactory.loadStudentDegreesAndExceptions(auditRequest, com);

			// Create a Student from the loaded programs and exceptions
			Student student = studentFactory.buildAndReturnStudent(com);

			if (com.isForcesdl()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Controller: After studentFactory.buildAndReturnStudent().  Force SDL: true.  PIN = " + student.getPin());
					if (student.getProgramList() == null) {
						logger.debug("            student.programList = null");
					} else {
						logger.debug("            student.programList size = " + student.getProgramList().size());
						for (StudentProgram program : student.getProgramList()) {
							logger.debug("            Program: " + program.getProgram() + " " + program.getCatalogYt());
						}
					}
				}

				// If pin equals "FORCESDL_LAST" then it is the final call of the SDL loop.
				// Change setSDLCallCount to 999999 as this will prevent any future SDL calls from the controller.
				if (StringUtils.equalsIgnoreCase("FORCESDL_LAST", student.getPin())) {
					// After the increment below the count is 1000000, which ends the loop unless
					// sdlcallmax is larger than that.
					com.setSDLCallCount(999999);
				}

				// The first pass (count 0) always continues even with no programs; only later
				// passes stop when none are found.
				if (com.getSDLCallCount() > 0 && (student.getProgramList() == null || student.getProgramList().size() < 1)) {
					logger.debug("   ForceSDL = true but no programs found for student.  Audit processing ends.");
					break;
				}
			}

			if (com.getEvalrun() == 'A' && (com.getRevart() == 'R' || com.getRevart() == 'S')) {
				com.addSystemConditionCodes(com.getBsyscond());
			}

			if (com.isRunTransfer() && !com.isRunAudit()) {
				processTransferEvalOnly(student, auditRequest, com);
			} else {
				processTransferAndPrograms(student, auditRequest, com);
			}

			com.incrementSDLCallCount();
			// Continue to run until student data is generated that indicates break or more times than the maximum allowed sdlcallmax
		} while (com.isForcesdl() && com.getSDLCallCount() < com.getSdlcallmax());
	}

	/**
	 * Runs transfer evaluation only, without the program audit
	 *
	 * @param student
	 * @param auditRequest
	 * @param com
	 */
	private void processTransferEvalOnly(Student student, AuditRequest auditRequest, Com com) {
		// Program settings are only applied when the student has programs
		if (!CollectionUtils.isEmpty(student.getProgramList())) {
			// Only the first program's settings are applied in evaluation-only mode.
			student.getProgramList().get(0).assignStuProgramVarsForEvaluationOnly(com);
		}

		// Wait until no other job is running transfer articulation for this student.
		ensureUniqueJobBeforeContinuing(auditRequest);

		studentFactory.loadStudentCourses(auditRequest, com);

		CourseAcadrecManager acadrecManager = new CourseAcadrecManager();

		// Assign auditCourseList
		studentFactory.setCourseLists(student, acadrecManager, com);

		// The finally releases the current-jobs entry even when articulation throws, so other jobs
		// for this student are not left waiting.
		try {
			processTransfer(student, student.getCourseList(), acadrecManager, com);
		} catch (RuntimeException e) { // Re-throw
			throw e;
		} finally {
			clearThisJobFromCurrentJobs(auditRequest);
		}
		logger.info("Process transfer eval only, no audit processing enabled.");
		auditPublisher.publishEvalOnly(student, auditRequest, com, stopWatch);
	}

	/**
	 * This is the main absorption process.
	 * 
	 * @throws ProgramNotFoundException
	 */
	private void processTransferAndPrograms(Student student, AuditRequest auditRequest, Com com) {
		// Sentinel that equals no real mask. It forces full course processing for the first
		// program and again after any rule-table reload, because the mask comparison below can
		// only match after a full pass has recorded a mask.
		String lastMask = "----maskValueNotInitialized----";
		// Once any program requests full course processing, it stays on for every remaining
		// program of this student.
		boolean forceFullCourseProcessing = false;
		String persistentCodes = "";

		// With more than one program, a missing program is reported and the remaining programs still run.
		boolean multiplePrograms = false;
		// With a single program, ProgramNotFoundException is rethrown and ends the request instead
		// of being reported and skipped.
		if (student.getProgramList() != null && student.getProgramList().size() > 1) {
			multiplePrograms = true;
		}

		// Save include top and bottom text from the request so student can have it
		student.setSysinIncludeTopText(auditRequest.getSysinTopTextList());
		student.setSysinIncludeBottomText(auditRequest.getSysinBotTextList());

		for (StudentProgram studentProgram : student.getProgramList()) {
			Com comProgram = null;
			try {
				// Each program works on its own clone, so program-level settings never leak into
				// the request com; only the fields copied back in the catch blocks below return to
				// it.
				comProgram = (Com) com.clone();

				// With usedprogcd 'K' or 'B', com values keyed by the program's institution code
				// are applied to this program's clone.
				if (com.getUsedprogcd() == 'K' || com.getUsedprogcd() == 'B') {
					loadCom(comProgram, studentProgram.getInstcd(), "program");
				}

				if (com.getEvalrun() == 'A' && (com.getRevart() == 'R' || com.getRevart() == 'S')) {
					comProgram.addSystemConditionCodes(com.getBsyscond());
				}
			} catch (CloneNotSupportedException cnse) {
				logger.error("Error cloning comProgram: " + cnse.getMessage());
			}

			try {
				studentProgram.assignStuProgramVars(comProgram);

				// Need to find intersection of sysCodes from the present concurrent program
				// and sysCodes from the previous concurrent program.  Add them to bsyscond.
				if (persistentCodes.isEmpty()) {
					logger.debug("There are no persistent system condition codes from previous concurrent program.");
				} else {
					logger.debug("Found persistent system condition codes from previous concurrent program {" + persistentCodes + "}");
					// Add all of the intersection codes captured during processing of previous concurrent
					// program to the bsyscond of the current comProgram so they are available during load.
					comProgram.addSystemConditionCodes(persistentCodes);
				}

				// Set requested student program info and program com into include text.
				student.setProgramIncludeTopText(studentProgram.getTopText());
				student.setProgramIncludeBottomText(studentProgram.getBottomText());

				// How this mask is used depends on dpmaskctl: 'B' clears the com mask, 'S' and 'D'
				// fill it only when blank, 'P' sets it without source control, and any other value
				// leaves the com mask unchanged.
				String dpmask = requirementService.findDPmaskByYearTerm(comProgram.getDprogKey());

				// finalize use of com dpmask according to settings
				switch (comProgram.getDpmaskctl()) {
					case 'B':
						comProgram.setDpmask("", DpmaskSource.DPROG);
						break;
					case 'S':
					case 'D':
						// If not already defined, have it equal to dpmask
						if (StringUtils.isBlank(comProgram.getDpmask())) {
							comProgram.setDpmask(dpmask, DpmaskSource.DPROG);
						}
						break;
					case 'P':
						comProgram.setDpmaskNoSourceControl(dpmask, 2);
						break;
				}

				// Build the student's exception list for this program
				studentFactory.setExceptionList(student, comProgram);

				// Diff the 2 com instances to see if a load of para, converts, strings,
				// grades, etc... are needed.
				if (!comProgram.equalsInst(com)) {
					// Rule tables changed, so prepared courses from the previous program no longer
					// apply; resetting the mask forces the full path.
					loadRuleTables(comProgram);
					lastMask = "----maskValueNotInitialized----";
				}

				if (!forceFullCourseProcessing) {
					forceFullCourseProcessing = comProgram.isForceFullCourseProcessing();
				}

				// Same mask as the previous program and no forced processing ==> reuse the prepared courses
				if (StringUtils.equals(lastMask, comProgram.getDpmask()) && !forceFullCourseProcessing) {
					// Do not include tranxit/repeat
					ExceptionProcessor.processNonCourseExceptions(student, gradeTable, xyLineTable, comProgram);
					// The program loader runs on its own thread while partialCourseProcessing
					// restores course and exception state on this thread, so both work on the same
					// student at once; anything they both touch must tolerate concurrent access.
					ProgramLoader prunnable = new ProgramLoader(student, programTable, reqTable, xyLineTable, comProgram);
					Thread pthread = new Thread(prunnable);
					pthread.start();
					partialCourseProcessing(student, comProgram);

					// Wait until the program loader has completed
					while (!prunnable.isComplete()) {
						try {
							Thread.sleep(130); // sleep for 130ms
						} catch(InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Write out variable request
					logger.write(comProgram.getReqLogger());
					// Loader failures surface only after the wait. ProgramNotFoundException is
					// rethrown unchanged so the per-program catch below can continue with other
					// programs; anything else is wrapped and ends the whole request.
					if (prunnable.isError()) {
						if (prunnable.getExc() instanceof ProgramNotFoundException) {
							throw (ProgramNotFoundException) prunnable.getExc();
						} else {
							throw new RuntimeException(prunnable.getExc());
						}
					}
				} else {
					// Recording the mask lets a following program with the same mask, and no
					// forced processing, reuse the course state preserved by
					// supportTableProcessing.
					lastMask = comProgram.getDpmask();
					// Include Tranxit/repeat
					ExceptionProcessor.processNonCourseExceptions(student, gradeTable, xyLineTable, comProgram);
					initialCourseProcessing(student, auditRequest, comProgram);
					ProgramLoader prunnable = new ProgramLoader(student, programTable, reqTable, xyLineTable, comProgram);
					Thread pthread = new Thread(prunnable);
					pthread.start();
					supportTableProcessing(student, auditRequest, comProgram);

					while (!prunnable.isComplete()) {
						try {
							Thread.sleep(130); // sleep for 130ms
						} catch(InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Write out variable request
					logger.write(comProgram.getReqLogger());

					if (prunnable.isError()) {
						if (prunnable.getExc() instanceof ProgramNotFoundException) {
							throw (ProgramNotFoundException) prunnable.getExc();
						} else {
							throw new RuntimeException(prunnable.getExc());
						}
					}
				}

				student.dumpCourseList(comProgram);

				// update include text based on com settings
				loadTextTables(student, comProgram);

				processProgram(student, auditRequest, comProgram);

				// The XY line table is shared across programs and is reset after each one.
				xyLineTable.initialize();

				// The intersection of the bsyscond and the utilized codes is carried into the next concurrent program run.
				persistentCodes = DarsStringUtils.intersectionOfStrings(comProgram.getConds(), comProgram.getCondsysr());
				logger.debug("The following system condition codes are set to persist for the next concurrent program audit {" + persistentCodes + "}");
			} catch (ProgramNotFoundException pe) {
				// Return com values through controller to instruct controller to alter return status
				com.setInstcd(comProgram.getInstcd());
				com.setDprog(comProgram.getDprog());
				com.setCatlyt(comProgram.getCatlyt());
				com.setDpmask(comProgram.getDpmask());
				com.setBinstid(comProgram.getBinstid());
				com.setBinstcd(comProgram.getBinstcd());
				if (multiplePrograms) {
					// If there is more than one program in the student's list then we record the error,
					// publish the error report and continue with the next program.
					String message = new StringBuilder().append("Program [").append(studentProgram.getProgram()).append("] not found-- ")
							.append("continuing audit with additional programs").toString();
					logger.error(message);
					auditErrors.add(message);
					try {
						auditPublisher.publishErrors(auditErrors, comProgram, auditRequest, reqTable, stopWatch);
					} catch(RuntimeException e1) {
						comProgram.getLogger().error("Error generating error report");
					}
					// Cleared after publishing so the next program's error report carries only its
					// own messages.
					auditErrors.clear();
				} else {
					throw pe;
				}
			} catch (RuntimeException re) {
				// Return com values through controller to instruct controller to alter return status
				com.setInstcd(comProgram.getInstcd());
				com.setDprog(comProgram.getDprog());
				com.setCatlyt(comProgram.getCatlyt());
				com.setDpmask(comProgram.getDpmask());
				com.setBinstid(comProgram.getBinstid());
				com.setBinstcd(comProgram.getBinstcd());
				throw re;
			}
		}
	}

	private void supportTableProcessing(Student student, AuditRequest auditRequest, Com com) {
		// Reset so linked-repeat processing runs only when a processor below marks a link for this
		// program. isLinkBeforeDupProc decides whether it runs before or after duplicate
		// processing.
		com.setLinkfound(' ');
		GradeProcessor.process(student, gradeTable, com);
		ExceptionProcessor.processOnlyCourseExceptions(student, gradeTable, com);
		ConvertProcessor.process(student, convertTable, com);
		StringCourseProcessor.process(student, stringTable, com);

		if (com.getLinkfound() == 'L' && com.isLinkBeforeDupProc()) {
			RepeatLinkedProcessor.process(student, com);
		}

		char policy = com.getDuplctl();
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("Our duplicate control policy is:[" + policy + "]");
		}

		// These duplicate-control values select per-course repeat processing; every other value
		// uses the general processor.
		if (policy != 'V' && policy != 'D' && policy != 'r' && policy != 'z' && policy != 'O' && policy != '8' && policy != '-') {
			RepeatedCourseProcessor.process(student, repeatTable, com, gradeTable, repeatContextController.findRepeatPolicy(com));
		} else {
			RepeatedCourseProcessor.processByCourse(student, repeatTable, com, gradeTable, repeatContextController.findRepeatPolicy(com));
		}

		StringRuleMatchedGroupProcessor.process(student, stringTable, gradeTable, false, com);

		if (com.getLinkfound() == 'L' && !com.isLinkBeforeDupProc()) {
			RepeatLinkedProcessor.process(student, com);
		}
		// This is the state that partialCourseProcessing restores for later programs that share
		// this mask, so every course change meant for reuse must happen before this line.
		student.preserveCourseVars();
	}

	private void initialCourseProcessing(Student student, AuditRequest auditRequest, Com com) {
		// The per-student permission is taken only when transfer articulation runs, and the
		// finally below releases it.
		if (com.isRunTransfer()) {
			// Wait until no other job is running transfer articulation for this student.
			ensureUniqueJobBeforeContinuing(auditRequest);
		}

		studentFactory.loadStudentCourses(auditRequest, com);

		CourseAcadrecManager acadrecManager = new CourseAcadrecManager();

		// Assign auditCourseList
		studentFactory.setCourseLists(student, acadrecManager, com);

		// Refresh the include text of each program
		updateProgramTextTables(student);
		// Process transfer Articulation
		if (com.isRunTransfer()) {
			try {
				processTransfer(student, student.getCourseList(), acadrecManager, com);
			} catch (RuntimeException e) { // Re-throw
				throw e;
			} finally {
				clearThisJobFromCurrentJobs(auditRequest);
			}
		}
		// Runs after transfer evaluation and sorting, so prepared courses reflect articulated and
		// re-sorted transfer work.
		student.prepareCoursesForProcessing(com);
	}

	private void partialCourseProcessing(Student student, Com com) {
		student.restoreCourseVars(com);
		student.restoreExceptions();
	}

	private void processTransfer(Student student, List<StudentCourse> courseList, CourseAcadrecManager acadrecManager, Com com) {
		TransferArticulation.runEvaluation(student, courseList, acadrecManager, com, transferContext);

		// Sort course list based on transort option
		sortCourses(courseList, com);
	}

	private static void sortCourses(List<StudentCourse> courseList, Com com) {
		Comparator<StudentCourse> comparator = CourseSort.TRANSORT_DEF;

		// Only 'S' selects TRANSORT_S; any other value uses the default order. The list is sorted
		// in place.
		if (com.getTransort() == 'S') {
			comparator = CourseSort.TRANSORT_S;
		}

		Collections.sort(courseList, comparator);
	}

	/**
	 * Process actual program using the prepared courses.
	 * 
	 * @param auditRequest
	 * @param com
	 */
	private void processProgram(Student student, AuditRequest auditRequest, Com com) {

		logger.info(student.getAuditCourseList().size() + " courses prepared for audit processing.");
		student.dumpAuditCourseList(com);
		// Dump exceptions if debug enabled
		student.dumpExceptionList(com);

		// Begin processing main audit phase

		String adjustFlagMessage = "";
		boolean executeWrapup = true;

		char adjustFlag = com.getAdjustflg();
		// The adjust flag decides after which phase audit processing stops.
		switch (adjustFlag) {
			case '0':
				Match.match(reqTable, student, com, 1);
				adjustFlagMessage = "Audit processing stopped after first match process";
				break;

			case '1':
				Match.match(reqTable, student, com, 1);
				Adjust.adjust(reqTable, student, com, 1);
				adjustFlagMessage = "Audit processing stoped after first adjust process";
				break;

			case '3':
				// Same as 1 with limit processing
				Match.match(reqTable, student, com, 1);
				Adjust.adjust(reqTable, student, com, 1);
				Limit.limit(student, reqTable, xyLineTable, com);
				adjustFlagMessage = "Audit processing stopped after limit process";
				break;

			case 'T':
				// Stop after course processing, without wrap-up
				adjustFlagMessage = "Audit processing stopped after course processing";
				executeWrapup = false;
				break;

			default:
				Match.match(reqTable, student, com, 1);
				Adjust.adjust(reqTable, student, com, 1);

				Limit.limit(student, reqTable, xyLineTable, com);
				// Evaluate Requirement Calculation Groups
				if (reqTable.getReqCalculationGroups().size() > 0) {
					EstimateHours.estimateAll(reqTable, false);
					reqTable.evaluateRequirementCalculationGroups(1);
				}
				// A blank adjust flag skips only the second adjust; the second match phase can
				// still run.
				if (adjustFlag != ' ') {
					Adjust.adjust(reqTable, student, com, 2);
				}
				if (adjustFlag == '4') {
					adjustFlagMessage = "Audit processing stopped after second adjust process";
					break;
				}

				// Second match phase
				if (com.getMatch2() == '2') {
					if (com.getAssignc2() == '2') {
						AssignC2.assign(reqTable);
					}
					if (reqTable.getReqCalculationGroups().size() > 0) {
						EstimateHours.estimateAll(reqTable, false);
						reqTable.evaluateRequirementCalculationGroups(2);
					}
					if (adjustFlag == '5') {
						adjustFlagMessage = "Audit processing stopped after second adjust process and assignment";
						break;
					}

					// Redo match
					Match.match(reqTable, student, com, 2);
				} else {
					logger.debug("Second match phase was not processed because com.Match2 != '2'");
				}
				adjustFlagMessage = "Completed audit process";
		}
		if (executeWrapup) {
			WrapUp.wrapUp(reqTable);
		}
		com.getLogger().debug(adjustFlagMessage);
		// Execute Reference Articulation if necessary
		Map<String, RefCourseMatchedSet> refMap = null;
		// Reference articulation runs only for evalrun 'A' with revart 'R' or 'S', the same
		// condition that adds bsyscond codes earlier.
		if (com.getEvalrun() == 'A' && (com.getRevart() == 'R' || com.getRevart() == 'S')) {
			refMap = ReferenceArticulation.processArticulation(student, null, reqTable, com, transferContext);
		}
		// The publisher always receives a map, empty when reference articulation did not run or
		// returned null.
		if (refMap == null) {
			refMap = new HashMap<String, RefCourseMatchedSet>();
		}
		studentFactory.processPostTr(com, student);
		reqTable.dump();
		student.dumpAuditCourseList("Courses used by Audit", com);
		if (com.getLogger().isDebugEnabled()) {
			if (reqChartTable != null) {
				com.getLogger().debug(reqChartTable.outputAsTable());
			} else {
				com.getLogger().debug("Chart Category table appears to be null");
			}
		}
		auditPublisher.publish(student, reqTable, reqChartTable, refMap, auditRequest, com, stopWatch);
	}

	/**
	 * Tests com and loads rule tables if necessary
	 * 
	 * @param com
	 */
	private void loadRuleTables(Com com) {
		String localRuleKey = com.getComKey();
		logger.debug(String.format("Loading Rules Tables from ComKey [%1$s]", localRuleKey));

		// Reload is keyed on the com key alone. When the key matches the last load, the tables are
		// kept even if other com fields differ. The key persists across requests on this instance.
		if (StringUtils.equals(previousRuleKey, localRuleKey)) {
			logger.debug(String.format("   No need to load since previous comKey [%1$s] does not differ from the current comKey [%2$s].", previousRuleKey,
					localRuleKey));
			return;
		}

		gradeTable.loadRules(com);
		convertTable.loadRules(com);
		stringTable.loadRules(com);
		repeatTable.loadRules(com);
		loadReportSupportTables(com);
		// Updated only after every table has loaded, so an exception part way through leaves the
		// old key and the next call loads again.
		previousRuleKey = localRuleKey;
	}

	void updateProgramTextTables(Student student) {
		for (StudentProgram program : student.getProgramList()) {
			studentFactory.updateProgramText(program);
		}
	}

	void loadTextTables(Student student, Com com) {
		com.getLogger().debug("begin loadTextTables with com.topctl=" + com.getTopctl() + " com.botctl=" + com.getBotctl());

		// Request include text is appended only for controls 'B', blank or 'I', with a line
		// separator only when text already exists. Program text is always appended when present,
		// preceded by a separator.
		if (com.getTopctl() == 'B' || com.getTopctl() == ' ' || com.getTopctl() == 'I') {

			for (String text : student.getSysinIncludeTopText()) {
				if (text == null) {
					continue;
				}

				if (StringUtils.isNotEmpty(com.getIncludetexttop())) {
					com.appendIncludeTextTop(System.getProperty("line.separator"));
				}
				com.appendIncludeTextTop(text);
			}
		}
		if (student.getProgramIncludeTopText() != null) {
			com.appendIncludeTextTop(System.getProperty("line.separator"));
			com.appendIncludeTextTop(DarsStringUtils.rtrim(student.getProgramIncludeTopText()));
		}
		if (com.getBotctl() == 'B' || com.getBotctl() == ' ' || com.getBotctl() == 'I') {
			for (String text : student.getSysinIncludeBottomText()) {
				if (text == null) {
					continue;
				}
				if (StringUtils.isNotEmpty(com.getIncludetextbottom())) {
					com.appendIncludeTextBottom(System.getProperty("line.separator"));
				}
				com.appendIncludeTextBottom(text);
			}
		}
		if (student.getProgramIncludeBottomText() != null) {
			com.appendIncludeTextBottom(System.getProperty("line.separator"));
			com.appendIncludeTextBottom(DarsStringUtils.rtrim(student.getProgramIncludeBottomText()));
		}
	}

	private void loadReportSupportTables(Com com) {
		reqChartTable = new ReqChartCategoryTable(new CollectionTransformerImp<>(new ChartCategoryTransformer()), supportService);
		reqChartTable.loadRules(com);
	}

	private void loadCom(Com com, String comkey, String source) {
		if (StringUtils.isBlank(comkey)) {
			logger.debug("   Com key is Blank (invalid).  No com settings loaded.");
			return;
		}

		// previousComKey persists on this instance, so a key loaded by an earlier request or
		// program is not applied again to a fresh clone.
		if (StringUtils.equals(previousComKey, comkey)) {
			logger.debug(String.format("   No need to load since current ComKey [%1$s] does not differ from the previous ComKey [%2$s].", previousComKey,
					comkey));
			return;
		}

		List<ComTable> comValues = supportService.findByComkey(comkey);

		// Iterate and set
		com.setCom(comValues, source);
		previousComKey = comkey;
	}

	/**
	 * Lines hold the message, the cause's message, then class and line number of each stack frame,
	 * the cause's frames last.
	 */
	private void addToAuditErrors(Throwable e) {
		auditErrors.add("     " + e.getMessage());
		if (e.getCause() != null) {
			auditErrors.add("     Caused By: " + e.getCause().getMessage());
		}
		for (StackTraceElement ste : e.getStackTrace()) {
			auditErrors.add("  [STACKTRACE]  " + ste.getClassName() + ":" + ste.getLineNumber() + "");
		}
		if (e.getCause() != null) {
			for (StackTraceElement ste : e.getCause().getStackTrace()) {
				auditErrors.add("  [STACKTRACE]-[CAUSE]   " + ste.getClassName() + ":" + ste.getLineNumber() + "");
			}
		}
	}

	/**
	 * This method is intended to ensure that course processing does not occur for a student that is currently being
	 * processed by another job. It is meant to avoid issues where 1 student has many jobs creating course history in
	 * duplicate fashion.
	 * 
	 * @param auditRequest
	 */
	private void ensureUniqueJobBeforeContinuing(AuditRequest auditRequest) {
		// Retries with a random sleep of 0 to 3 s so competing jobs for the same student do not
		// retry in step. Count runs 1 to 201, so there are at most 201 attempts, about 10 minutes
		// worst case; after that it only warns and returns, and the caller continues.
		SecureRandom sa = new SecureRandom();
		int count = 0;
		do {
			count++;
			logger.debug("Attempting to get atomic Transfer Articulation time for student");
			if (jobService.allowedToStartStudentJob(auditRequest.getCurrentJob())) {
				logger.debug("Secured atomic Transfer Articulation time for student");
				return;

			} else {
				logger.debug("Transfer Articulation blocked -- another thread running TA for this student, waiting...");
				try {
					Thread.sleep((long) (sa.nextDouble() * 3000.0));
				} catch(InterruptedException e) {
					logger.error(e.getMessage());
				}
			}
		} while(count <= 200);
		logger.warn("Unable to start transfer articulation, problem with obtaining permission from Current Jobs table");

	}

	/**
	 * Use to remove current job entries from the current job table, to be called after TA has completed to
	 * prevent subsequent AUDIT code from trampling.
	 * 
	 * @param auditRequest
	 */
	private void clearThisJobFromCurrentJobs(AuditRequest auditRequest) {
		logger.debug("Attempting to remove student's Transfer Articulation entry from current_jobs table.");
		jobService.clearStudentJob(auditRequest.getCurrentJob());
		logger.debug("Completed atomic Transfer Articulation time.");
	}

	private void auditOut(Com error_Com, boolean isError, AuditRequest auditRequest) {
		if (!CollectionUtils.isEmpty(auditErrors)) {
			for (String error : auditErrors) {
				logger.error(error);
				System.out.println(error);
			}
		}
		if (isError) {
			// Permission from ensureUniqueJobBeforeContinuing can be held when a failure happens
			// outside the try/finally around processTransfer, for example in loadStudentCourses;
			// releasing here keeps other jobs for this student from waiting on it.
			if (error_Com.isRunTransfer()) {
				clearThisJobFromCurrentJobs(auditRequest);
			}
			try {
				// A failure while publishing the error report is logged and not propagated, so
				// driver still finishes its cleanup.
				auditPublisher.publishErrors(auditErrors, error_Com, auditRequest, reqTable, stopWatch);
			} catch(RuntimeException e1) {
				error_Com.getLogger().error("Error generating error report");
			}

		}
	}

	/**
	 * Reads top and bot text files if they exist and sets them in the com object
	 * 
	 * @param com
	 */
	static void readIncludeTextFiles(Com com) {
		// Load the top and bot include text files into the com
		String textBottom = "";
		com.getLogger().debug("Reading top and bot text files topctl=" + com.getTopctl() + ", " + "botctl=" + com.getBotctl());
		try {
			// Paths are relative to the working directory under ../config. A blank name or a
			// control of 'N' or 'I' skips the read, and a failed read logs an error and yields
			// empty text. The setters below always overwrite, with empty text when nothing was
			// read.
			if (StringUtils.isNotBlank(com.getFileNameIncludeTextBottom()) && com.getBotctl() != 'N' && com.getBotctl() != 'I') {
				textBottom = FileUtils.readBetterTextFile("../config/" + com.getFileNameIncludeTextBottom());
			}
		} catch (Exception e) {
			com.getLogger().error("Include Text BOTTOM file not found @ " + com.getFileNameIncludeTextBottom());
			textBottom = "";
		}
		String textTop = "";
		try {
			if (StringUtils.isNotBlank(com.getFileNameIncludeTextTop()) && com.getTopctl() != 'N' && com.getTopctl() != 'I') {
				textTop = FileUtils.readBetterTextFile("../config/" + com.getFileNameIncludeTextTop());
			}
		} catch (Exception e) {
			com.getLogger().error("Include Text TOP file not found @ " + com.getFileNameIncludeTextTop());
			textTop = "";
		}
		String textError = "";
		try {
			// The error text file is read whatever the top and bottom controls are.
			if (StringUtils.isNotBlank(com.getFileNameIncludeTextError())) {
				textError = FileUtils.readBetterTextFile("../config/" + com.getFileNameIncludeTextError());
			}
		} catch (Exception e) {
			com.getLogger().error("Include Text ERROR file not found @ " + com.getFileNameIncludeTextError());
			textError = "";
		}
		com.setIncludetextbottom(textBottom);
		com.setIncludetexttop(textTop);
		com.setIncludetexterror(textError);
	}

	private String getAppVersionString() {
		// if these values are null (we're local, then handle them)
		String vendor = StringUtils.defaultString(getClass().getPackage().getImplementationVendor(), "ExampleVendor");
		String title = StringUtils.defaultString(getClass().getPackage().getImplementationTitle(), "u.achieve");
		String version = StringUtils.defaultString(getClass().getPackage().getImplementationVersion(), "localDev");
		return vendor + " " + title + " " + version;
	}

	private String currentTimeString() {
		return DateFormat.getDateTimeInstance().format(new Date());
	}

	public List<String> getAuditErrors() {
		return auditErrors;
	}

	// ******************************************************************************************
	// ************** SPRING RELATED SETTERS AND GETTERS BELOW **********************************
	// ******************************************************************************************
	public void setSupportService(SupportService supportService) {
		this.supportService = supportService;
	}

	public void setStudentFactory(StudentFactory2 studentFactory) {
		this.studentFactory = studentFactory;
	}

	public void setProgramTable(ProgramTable programTable) {
		this.programTable = programTable;
	}

	public void setReqTable(RequirementTable reqTable) {
		this.reqTable = reqTable;
	}

	public void setAuditPublisher(AuditPublisher auditPublisher) {
		this.auditPublisher = auditPublisher;
	}

	public void setGradeTable(GradeTable gradeTable) {
		this.gradeTable = gradeTable;
	}

	public void setConvertTable(ConvertTable convertTable) {
		this.convertTable = convertTable;
	}

	public void setRepeatTable(RepeatTable repeatTable) {
		this.repeatTable = repeatTable;
	}

	public void setStringTable(ServerStringTable stringTable) {
		this.stringTable = stringTable;
	}

	public void setRepeatContextController(RepeatContextController repeatContextController) {
		this.repeatContextController = repeatContextController;
	}

	public void setRequirementService(RequirementService requirementService) {
		this.requirementService = requirementService;
	}

	public void setJobService(JobService jobService) {
		this.jobService = jobService;
	}

	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}

	public void setTransferContext(TransferContext transferContext) {
		this.transferContext = transferContext;
	}

	public boolean isError() {
		return error;
	}

	public void setXyLineTable(XYLineTable xyLineTable) {
		this.xyLineTable = xyLineTable;
	}
}
