/*
 * Starts the daemon's Spring contexts against an in-memory H2 database and loads the example
 * scripts. It collects the pending jobs once, then drives a job through AuditProcessor in the
 * executor's call order and checks the saved rows with SQL. The context, database and jobs map are
 * static and shared by both tests. Test order is not fixed, so the evaluation test first clears
 * earlier evaluation rows.
 */
package lanvomex.server.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.daemon.AuditProcessor;
import lanvomex.daemon.ReportSaveOptions;
import lanvomex.server.com.Com;
import lanvomex.slayer.audit.AuditService;
import lanvomex.slayer.support.SupportService;

/**
 * The two transfer requests of config/example-transfer.sql, run through the daemon's contexts and
 * its AuditProcessor the way a request handler hands them on.
 */
public class TransferArticulationTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;
	/**
	 * Pending jobs keyed by job id, filled once in load and looked up by run.
	 */
	private static Map<String, JobQueueList> jobs = new HashMap<String, JobQueueList>();

	@BeforeClass
	public static void load() {
		// Set before the contexts start so their configuration can pick it up. MODE=MSSQLServer
		// gives SQL Server compatibility, DB_CLOSE_DELAY=-1 keeps the memory database alive
		// between connections, and INIT runs the schema script when a connection opens.
		System.setProperty("jdbc.url", "jdbc:h2:mem:transfer;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
				+ "INIT=RUNSCRIPT FROM 'classpath:lanvomex/apis/schema.sql'");
		// Passing false leaves the context unrefreshed, so the post-processor can still change a
		// bean definition before any bean is built.
		context = new ClassPathXmlApplicationContext(new String[] { "lanvomex/server/context/serverApplicationContext.xml",
				"lanvomex/server/context/hibernate-ctx.xml", "lanvomex/server/context/jdbc-ctx.xml",
				"lanvomex/slayer/context/lanvomex-slayer.xml", "lanvomex/apis/context/uachieveapi_loaderContext.xml" }, false);
		// the handler makes its report folder at startup: keep it out of the checkout's parent
		context.addBeanFactoryPostProcessor(bf -> bf.getBeanDefinition("requestHandler").getPropertyValues()
				.add("reportSavePath", tmp.getRoot().getPath()));
		// The beans, including the request handler with its changed path, are created only now.
		context.refresh();
		jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		// Data scripts run after the schema exists.
		jdbc.execute("runscript from 'classpath:example.sql'");
		jdbc.execute("runscript from 'classpath:example-transfer.sql'");
		AuditService auditService = (AuditService) context.getBean("lanvomex-slayer.auditService");
		// Both TRANSFER01 and TRANSFER02 must be among these requests for run to find them.
		for (JobQueueList job : auditService.findRequestsToProcess(new JobQueueList("AUDIT1", "N"))) {
			jobs.put(job.getComp_id().getJobid(), job);
		}
	}

	@AfterClass
	public static void close() {
		context.close();
		// Cleared so later test classes in the same JVM do not see this URL.
		System.clearProperty("jdbc.url");
	}

	// the handler's default com, then the executor's calls around the processor
	private static void run(String jobid) throws Exception {
		Com com = new Com();
		// Settings come from the DEFAULT rows; the processor gets a clone, so its changes stay out
		// of this object.
		com.setCom(((SupportService) context.getBean("lanvomex-slayer.supportService")).findByComkey("DEFAULT"), "default");
		com.setLogSavePath(tmp.getRoot().getPath());
		AuditProcessor processor = (AuditProcessor) context.getBean("auditProcessor");
		processor.setJobqList(jobs.get(jobid));
		processor.setCom((Com) com.clone());
		// Only the text report is enabled.
		processor.setEnabledReports(Collections.singletonMap("TXT", true));
		processor.setLoadLocalStudentData(true);
		processor.setLoadSISStudentData(true);
		processor.setUseStudentDataMutators(true);
		// Reports are saved to the database, where the checks below read them.
		processor.setReportSaveOptions(ReportSaveOptions.Database);
		// the processor names its thread after the job, as it does on the daemon's pool
		String thread = Thread.currentThread().getName();
		try {
			// The order matters: setup, the audit, the status, then cleanup.
			processor.beforeExecute();
			processor.run();
			processor.setStatus();
			processor.afterExecute();
		} finally {
			Thread.currentThread().setName(thread);
		}
		// The job must end with status "D" and must leave no row in current_jobs.
		assertEquals("D", jdbc.queryForObject("select status from job_queue_list where jobid = ?", String.class, jobid));
		assertEquals(0, jdbc.queryForObject("select count(*) from current_jobs", Integer.class).intValue());
	}

	@Test
	public void auditWithTransferUsesAndReportsTheArticulatedCourses() throws Exception {
		run("TRANSFER01");
		// Course rows reach the job through the int_seq_no of its run.
		List<Map<String, Object>> rows = jdbc.queryForList("select c.evalflg, c.source_id, c.rtitle from job_queue_course c"
				+ " join job_queue_run r on r.int_seq_no = c.int_seq_no where r.jobid = 'TRANSFER01' and c.course = 'ENG101'");
		assertEquals(1, rows.size());
		assertEquals("E", rows.get(0).get("evalflg"));
		assertEquals("CITYCC", rows.get(0).get("source_id"));
		// The report is rebuilt in line_no order. Passing it as the message shows the whole report
		// when a check fails.
		String report = StringUtils.join(jdbc.queryForList("select o.darout from job_queue_out o join job_queue_run r"
				+ " on r.int_seq_no = o.int_seq_no where r.jobid = 'TRANSFER01' order by o.line_no", String.class), "\n");
		assertTrue(report, report.contains("TAKEN AT: CITYCC: ENG111"));
		// reference articulation: what CITYCC offers for the subrequirement still open
		assertTrue(report, report.contains("MTH251 --> MAT210"));
	}

	@Test
	public void evaluationOnlySavesTheEvaluationGroups() throws Exception {
		// start without earlier evaluations, whatever ran before
		jdbc.update("delete from stu_egrp_course");
		// Group courses go before their groups, and evaluated academic records last, so the count
		// of 4 starts from zero.
		jdbc.update("delete from stu_evalgrp");
		jdbc.update("delete from stu_acadrec where evalflg = 'E'");
		run("TRANSFER02");
		// An evaluation-only run saves this dprog in place of a program.
		assertEquals("<<Eval Course>>", jdbc.queryForObject("select dprog from job_queue_run where jobid = 'TRANSFER02'", String.class));
		assertEquals(4, jdbc.queryForObject("select count(*) from stu_evalgrp", Integer.class).intValue());
		// ENG111 from CITYCC and the ENG101 it became share one group; ART100 has no rule: group 999
		assertEquals(Collections.singletonList("ENG101"), jdbc.queryForList("select t.crs_num from stu_egrp_course s"
				+ " join stu_egrp_course t on t.evalgrp = s.evalgrp and t.source_id = 'EXAMPLE' where s.crs_num = 'ENG111'", String.class));
		assertEquals("E", jdbc.queryForObject("select evalflg from stu_acadrec where crs_num = 'ENG101' and source_id = 'EXAMPLE'"
				+ " and stu_mast_no = (select int_seq_no from stu_master where stuno = '100000002')", String.class));
		// The group number is stored as text, so it is compared as "999".
		assertEquals("999", jdbc.queryForObject("select evalgrp from stu_egrp_course where crs_num = 'ART100'", String.class));
	}
}
