/*
 * Runs the audit, job, support and requirement services, the job-run DAO and the bulk run saver
 * from the Spring context files against an in-memory H2 database in SQL Server mode. One context
 * and one JdbcTemplate are built once for the class and shared by every test. Each test seeds its
 * own rows through JdbcTemplate, calls a bean and checks the results or the rows left behind. The
 * database is not reset between tests.
 */
package lanvomex.slayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import lanvomex.apis.audit.CurrentJobs;
import lanvomex.apis.audit.CurrentJobsPK;
import lanvomex.apis.audit.JobQueueAccept;
import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueOut;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueReqPK;
import lanvomex.apis.audit.JobQueueReqText;
import lanvomex.apis.audit.JobQueueReqTextPK;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.audit.JobQueueSubreqPK;
import lanvomex.apis.audit.dao.JobQueueRunDao;
import lanvomex.apis.common.batchinserts.JobQueueRunBulkSaver;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.support.ComTable;
import lanvomex.apis.support.Gmaster;
import lanvomex.slayer.audit.AuditService;
import lanvomex.slayer.audit.JobService;
import lanvomex.slayer.requirement.RequirementService;
import lanvomex.slayer.support.SupportService;

/**
 * The services, DAO and run saver against an in-memory H2 database.
 */
public class SlayerServicesTest {

	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void load() {
		// Set before the context is built. DB_CLOSE_DELAY=-1 keeps the in-memory database alive
		// while no connection is open, and INIT runs the schema script whenever a connection is
		// opened.
		System.setProperty("jdbc.url", "jdbc:h2:mem:slayer;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
				+ "INIT=RUNSCRIPT FROM 'classpath:lanvomex/apis/schema.sql'");
		// All four files form one context, so a bean in one file can refer by name to a bean in
		// another.
		context = new ClassPathXmlApplicationContext("lanvomex/server/context/jdbc-ctx.xml",
				"lanvomex/server/context/hibernate-ctx.xml", "lanvomex/slayer/context/lanvomex-slayer.xml",
				"lanvomex/apis/context/uachieveapi_loaderContext.xml");
		jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
	}

	@AfterClass
	public static void close() {
		context.close();
		// Cleared so other test classes in the same JVM do not pick up this URL.
		System.clearProperty("jdbc.url");
	}

	private int count(String table) {
		return jdbc.queryForObject("select count(*) from " + table, Integer.class);
	}

	@Test
	public void queueFinderTakesOnlyNewJobsOfItsServerByPriority() {
		// Of four jobs, only low and high are both on srv1 and at status N: done has status D and
		// other belongs to srv2. Only high gets a detail row.
		String insert = "insert into job_queue_list (jobid, userid, instidq, instid, instcd, priority, status, server_name)"
				+ " values (?, 'U', '1', 'INST', 'A', ?, ?, ?)";
		jdbc.update(insert, "low", 9, "N", "srv1");
		jdbc.update(insert, "high", 1, "N", "srv1");
		jdbc.update(insert, "done", 0, "D", "srv1");
		jdbc.update(insert, "other", 0, "N", "srv2");
		jdbc.update("insert into job_queue_detail (jobid, userid, instidq, instid, instcd, stuno) values ('high', 'U', '1', 'INST', 'A', 'S1')");
		AuditService auditService = (AuditService) context.getBean("lanvomex-slayer.auditService");

		// Expects the two srv1 N jobs in ascending priority number, high (1) before low (9), with
		// high's detail row attached.
		List<JobQueueList> jobs = auditService.findRequestsToProcess(new JobQueueList("srv1", "N"));
		assertEquals(2, jobs.size());
		assertEquals("high", jobs.get(0).getComp_id().getJobid());
		assertEquals("low", jobs.get(1).getComp_id().getJobid());
		assertEquals("S1", jobs.get(0).getJobQueueDetails().get(0).getStuno());
		// taken jobs are not handed out again
		assertEquals(0, auditService.findRequestsToProcess(new JobQueueList("srv1", "N")).size());
		// updateStatus reports one row changed for the job set to D.
		jobs.get(0).setStatus("D");
		assertEquals(1, auditService.updateStatus(jobs.get(0)));
	}

	@Test
	public void currentJobsLockRefusesSecondHolderUntilCleared() {
		JobService jobService = (JobService) context.getBean("lanvomex-slayer.jobService");
		CurrentJobs job = new CurrentJobs(new CurrentJobsPK("A", "INST", "1", "S9"));
		assertTrue(jobService.allowedToStartStudentJob(job));
		// A new object with an equal key is refused while the first still holds it, so the check
		// goes by key, not by object identity.
		assertFalse(jobService.allowedToStartStudentJob(new CurrentJobs(new CurrentJobsPK("A", "INST", "1", "S9"))));
		jobService.clearStudentJob(job);
		// After clearStudentJob the same key can be taken again.
		assertTrue(jobService.allowedToStartStudentJob(job));
	}

	@Test
	public void supportFindersReturnOnlyTheAskedKey() {
		// These inserts have no column list, so the values follow the column order of com_table in
		// schema.sql.
		jdbc.update("insert into com_table values ('1', 'INST', 'A', 'K1', 'FIELD1', 'v1')");
		jdbc.update("insert into com_table values ('1', 'INST', 'A', 'K2', 'FIELD1', 'v2')");
		// Grade A belongs to institution INST and grade B to OTHER, so only A matches the finder
		// below.
		jdbc.update("insert into gmaster (grade, instidq, instid, instcd) values ('A', '1', 'INST', 'A')");
		jdbc.update("insert into gmaster (grade, instidq, instid, instcd) values ('B', '1', 'OTHER', 'A')");
		SupportService supportService = (SupportService) context.getBean("lanvomex-slayer.supportService");

		List<ComTable> com = supportService.findByComkey("K1");
		assertEquals(1, com.size());
		assertEquals("v1", com.get(0).getComvalue());
		List<Gmaster> grades = supportService.findByInstitution("1", "INST", "A", Gmaster.class, false);
		assertEquals(1, grades.size());
		assertEquals("A", grades.get(0).getGrade());
	}

	@Test
	public void yearTermFindersChooseTheEffectiveRow() {
		// Two program rows for BA: OLD with year-terms 201810 to 201990, and NEW from 202010 with
		// 999999 as its last year-term.
		String dprog = "insert into dprog (instidq, instid, instcd, dprog, dpfyt, lyt, dpmask) values ('1', 'INST', 'A', 'BA', ?, ?, ?)";
		jdbc.update(dprog, "201810", "201990", "OLD");
		jdbc.update(dprog, "202010", "999999", "NEW");
		String req = "insert into req_main (instidq, instid, instcd, rname, rqfyt, lyt) values ('1', 'INST', 'A', 'ENG', ?, ?)";
		jdbc.update(req, "201810", "201990");
		// The newer requirement row has an empty last year-term.
		jdbc.update(req, "202010", "");
		RequirementService requirementService = (RequirementService) context.getBean("lanvomex-slayer.requirementService");

		DprogPK key = new DprogPK();
		key.setInstidq("1");
		key.setInstid("INST");
		key.setInstcd("A");
		key.setDprog("BA");
		// 202110 lies only in NEW's range, so one row comes back and its mask is NEW.
		key.setDpfyt("202110");
		assertEquals(1, requirementService.findDprogByYearTerm(key).size());
		assertEquals("NEW", requirementService.findDPmaskByYearTerm(key));
		// 201910 falls between 201810 and 201990, giving OLD.
		key.setDpfyt("201910");
		assertEquals("OLD", requirementService.findDprogByYearTerm(key).get(0).getDpmask());
		// 201710 is before both first year-terms, so nothing matches.
		key.setDpfyt("201710");
		assertEquals(0, requirementService.findDprogByYearTerm(key).size());

		// For 202110 only the row starting at 202010 comes back, not the one ending at 201990.
		List<ReqMain> reqs = requirementService.findRequirementByYearTerm(new ReqMainPK("1", "INST", "A", "ENG", "202110"), false);
		assertEquals(1, reqs.size());
		assertEquals("202010", reqs.get(0).getComp_id().getRqfyt());
	}

	@Test
	public void saverWritesOnlyChosenChildTablesAndDeleteAuditsLeavesNoChildren() {
		JobQueueRunBulkSaver saver = context.getBean(JobQueueRunBulkSaver.class);
		// Each call saves one run and returns its int_seq_no, which keys the child rows counted
		// below. Accepts off with texts on gives one text row and no accept rows.
		Integer textsOnly = saver.saveJobQueueRun(collector(false, true, true, false));
		assertEquals(1, jdbc.queryForObject("select count(*) from job_queue_req_text where int_seq_no = ?", Integer.class, textsOnly).intValue());
		assertEquals(0, jdbc.queryForObject("select count(*) from job_queue_accept where int_seq_no = ?", Integer.class, textsOnly).intValue());
		// Accepts on with hidden off keeps only the accept whose hidden flag is blank, one of the
		// two built, and texts off writes no text row.
		Integer acceptsNoHidden = saver.saveJobQueueRun(collector(true, false, false, false));
		assertEquals(1, jdbc.queryForObject("select count(*) from job_queue_accept where int_seq_no = ?", Integer.class, acceptsNoHidden).intValue());
		assertEquals(0, jdbc.queryForObject("select count(*) from job_queue_req_text where int_seq_no = ?", Integer.class, acceptsNoHidden).intValue());
		// With every option on, both accept rows and the run's one output line are written.
		Integer all = saver.saveJobQueueRun(collector(true, true, true, true));
		assertEquals(2, jdbc.queryForObject("select count(*) from job_queue_accept where int_seq_no = ?", Integer.class, all).intValue());
		assertEquals(1, jdbc.queryForObject("select count(*) from job_queue_out where int_seq_no = ?", Integer.class, all).intValue());

		// Deleting the three runs' audits must empty the run table and all five child tables. The
		// check counts whole tables, so it also needs no other test to have left rows in them.
		context.getBean(JobQueueRunDao.class).deleteAudits(Arrays.asList(textsOnly, acceptsNoHidden, all));
		for (String table : new String[] { "job_queue_run", "job_queue_out", "job_queue_req", "job_queue_req_text",
				"job_queue_subreq", "job_queue_accept" }) {
			assertEquals(table, 0, count(table));
		}
	}

	/**
	 * Builds one run for job J1 with one output line and one requirement 01. That requirement
	 * carries one header text (type H) and one subrequirement 01 with two accept rows. The four
	 * flags are passed to the collector's options, so each call site picks which child tables the
	 * saver writes.
	 */
	private JobQueueDataCollector collector(boolean accepts, boolean text, boolean save40, boolean hidden) {
		JobQueueRun run = new JobQueueRun();
		run.setJobid("J1");
		JobQueueOut line = new JobQueueOut();
		line.setDarout("line 1");
		run.setJobQueueOutsX(Arrays.asList(line));
		JobQueueReqPK reqPk = new JobQueueReqPK();
		reqPk.setRtabx("01");
		JobQueueReq req = new JobQueueReq(reqPk);
		JobQueueReqTextPK textPk = new JobQueueReqTextPK();
		textPk.setTextType('H');
		JobQueueReqText reqText = new JobQueueReqText();
		reqText.setComp_id(textPk);
		reqText.setText("header");
		JobQueueSubreqPK subreqPk = new JobQueueSubreqPK();
		subreqPk.setStabx("01");
		JobQueueSubreq subreq = new JobQueueSubreq(subreqPk);
		List<JobQueueAccept> acceptRows = new ArrayList<JobQueueAccept>();
		// One accept with a blank hidden flag and one with H, so the hidden option changes how
		// many accept rows are saved.
		for (String flag : new String[] { " ", "H" }) {
			JobQueueAccept accept = new JobQueueAccept();
			accept.setHidden(flag);
			acceptRows.add(accept);
		}
		subreq.setJobQueueAcceptsX(acceptRows);
		req.setJobQueueSubreqsX(Arrays.asList(subreq));
		req.setJobQueueReqTextsX(Arrays.asList(reqText));
		run.setJobQueueReqsX(Arrays.asList(req));

		JobQueueDataCollector collector = new JobQueueDataCollector();
		collector.setJobQueueRun(run);
		// The collector also gets the child rows in its own lists, read back through the getters
		// after the X setters built the graph.
		collector.getJobQueueSubreqs().addAll(req.getJobQueueSubreqs());
		collector.getJobQueueReqTexts().addAll(req.getJobQueueReqTexts());
		collector.getJobQueueAccepts().addAll(subreq.getJobQueueAccepts());
		// Arguments in order: accepts, text, save40, hidden, then a fifth option that is false in
		// every case.
		collector.setOptions(accepts, text, save40, hidden, false);
		return collector;
	}
}
