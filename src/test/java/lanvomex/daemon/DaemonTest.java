/*
 * Runs the daemon singleton on a background thread against an in-memory H2 database, then polls
 * the request tables to check final statuses, the audit rows written and the report and log files
 * produced. start loads the example data and queues two extra requests before the thread starts,
 * so all three requests are waiting when the daemon begins. Each test waits on its own job id, so
 * test order does not matter. stop ends the daemon and deletes the files and folders that the run
 * created.
 */
package lanvomex.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

/**
 * The daemon as main starts it, on an in-memory database with the example data (config/example.sql) and
 * two more requests: one for a program that does not exist, one with two details (a batch, HTM reports).
 * Reports and logs land in the handler's ../reports and ../logs; the test removes what it wrote there.
 */
public class DaemonTest {

	private static final String URL = "jdbc:h2:mem:daemon;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
			+ "INIT=RUNSCRIPT FROM 'classpath:lanvomex/apis/schema.sql'";
	private static final String[] JOBS = { "EXAMPLE01", "DAEMONERR", "DAEMONBAT" };
	/**
	 * Both paths are relative to the working directory; hadReports and hadLogs record whether
	 * these folders already existed, so stop removes only folders this run created.
	 */
	private static final File REPORTS = new File("../reports"), LOGS = new File("../logs");
	private static boolean hadReports, hadLogs;
	private static JdbcTemplate jdbc;
	private static DaemonController daemon;
	private static Thread thread;

	@BeforeClass
	public static void start() {
		System.setProperty("jdbc.url", URL);
		hadReports = REPORTS.exists();
		hadLogs = LOGS.exists();
		// Files left by an earlier run are removed first, so the report assertions see only this
		// run's output.
		removeJobFiles();
		daemon = DaemonController.getInstance();
		// Opens a separate plain JDBC connection to the same named in-memory database URL that the
		// jdbc.url property carries.
		jdbc = new JdbcTemplate(new SimpleDriverDataSource(new org.h2.Driver(), URL, "sa", ""));
		jdbc.execute("runscript from 'classpath:example.sql'");
		queue("DAEMONERR", "PDF", "NOSUCH");
		// The two null programs create two details, each with a null fdprog.
		queue("DAEMONBAT", "HTM", null, null);
		thread = new Thread(daemon::start, "daemon");
		// As a daemon thread it cannot keep the JVM alive if stop fails to end it.
		thread.setDaemon(true);
		thread.start();
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		daemon.terminate();
		thread.interrupt();
		// Waits at most five seconds, so the test ends even if the thread is still running.
		thread.join(5000);
		System.clearProperty("jdbc.url");
		removeJobFiles();
		if (!hadReports) {
			// File.delete removes a folder only when it is empty, so a folder that still holds
			// other files stays.
			REPORTS.delete();
		}
		if (!hadLogs) {
			LOGS.delete();
		}
	}

	private static void removeJobFiles() {
		for (File dir : new File[] { REPORTS, LOGS }) {
			for (String jobid : JOBS) {
				// Covers every name a job can leave behind, for example DAEMONBAT-1.html in
				// ../reports or EXAMPLE01.log in ../logs; deleting an absent file does nothing.
				for (String ext : new String[] { ".txt", ".pdf", ".html", ".log", "-0.txt", "-0.html", "-0.log", "-1.txt", "-1.html", "-1.log" }) {
					new File(dir, jobid + ext).delete();
				}
			}
		}
	}

	/** One detail per program given (null: the student's own), then the list row for the handler AUDIT1. */
	private static void queue(String jobid, String reportType, String... programs) {
		for (String dprog : programs) {
			jdbc.update("insert into job_queue_detail (jobid, userid, instidq, instid, instcd, stuno, fdprog) values (?, ?, ?, ?, ?, ?, ?)",
					jobid, "REGISTRAR", "US", "EXAMPLE", "ESC", "100000001", dprog);
		}
		jdbc.update("insert into job_queue_list (jobid, userid, instidq, instid, instcd, log_level, report_type, priority, status, server_name)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", jobid, "REGISTRAR", "US", "EXAMPLE", "ESC", "I", reportType, 1, "N", "AUDIT1");
	}

	private static String finalStatus(String jobid) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		String status;
		// Polls every 200 ms for up to 60 seconds while the status is N or X; after the timeout
		// the still-pending status is returned and the caller's assertion fails.
		while ("NX".contains(status = jdbc.queryForObject("select status from job_queue_list where jobid = ?", String.class, jobid))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		return status;
	}

	private static List<String> detailStatuses(String jobid) {
		return jdbc.queryForList("select status from job_queue_detail where jobid = ? order by int_seq_no", String.class, jobid);
	}

	private static String report(String name) throws Exception {
		return new String(Files.readAllBytes(new File(REPORTS, name).toPath()), "UTF-8");
	}

	@Test
	public void exampleRequestIsAuditedSavedAndReported() throws Exception {
		assertEquals("D", finalStatus("EXAMPLE01"));
		assertEquals(Arrays.asList("D"), detailStatuses("EXAMPLE01"));
		// Expects at least two requirement rows with rtabx other than 00 for the BAENG run.
		assertTrue(jdbc.queryForObject("select count(*) from job_queue_req q join job_queue_run r on r.int_seq_no = q.int_seq_no"
				+ " where r.jobid = 'EXAMPLE01' and r.dprog = 'BAENG' and q.rtabx <> '00'", Integer.class) >= 2);
		assertTrue(jdbc.queryForObject("select count(*) from job_queue_course c join job_queue_run r on r.int_seq_no = c.int_seq_no"
				+ " where r.jobid = 'EXAMPLE01'", Integer.class) > 0);
		String txt = report("EXAMPLE01.txt");
		assertTrue(txt, txt.contains("OK   ENGLISH COMPOSITION") && txt.contains("NO   MATHEMATICS"));
		assertTrue(report("EXAMPLE01.pdf").startsWith("%PDF"));
		assertTrue(new File(LOGS, "EXAMPLE01.log").exists());
	}

	@Test
	public void missingProgramEndsInErrorWithErrorReport() throws Exception {
		assertEquals("E", finalStatus("DAEMONERR"));
		assertEquals(Arrays.asList("E"), detailStatuses("DAEMONERR"));
		assertEquals(Arrays.asList("E"), jdbc.queryForList("select distinct complete from job_queue_run where jobid = 'DAEMONERR'", String.class));
		assertTrue(report("DAEMONERR.txt").contains("No degree program found"));
		assertTrue(report("DAEMONERR.pdf").startsWith("%PDF"));
	}

	@Test
	public void twoDetailsRunAsBatchWithReportEach() throws Exception {
		assertEquals("D", finalStatus("DAEMONBAT"));
		assertEquals(Arrays.asList("D", "D"), detailStatuses("DAEMONBAT"));
		// The batch writes one report pair per detail, numbered -0 and -1.
		for (int i = 0; i < 2; i++) {
			assertTrue(report("DAEMONBAT-" + i + ".txt").contains("NO   MATHEMATICS"));
			assertTrue(report("DAEMONBAT-" + i + ".html").contains("NO   MATHEMATICS"));
		}
	}
}
