/*
 * Calls each command-line tool's main method against an in-memory H2 database loaded with the
 * example data, then checks the rows and files the tool leaves. Test rows are inserted with plain
 * JDBC through insertRun or inline SQL. XML output is parsed back with the XStream that Sample
 * builds, reached through reflection. The tests share the working folder and the database, so each
 * uses its own job ids and deletes its files in finally blocks.
 */
package lanvomex.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

import com.thoughtworks.xstream.XStream;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueSysin;

/**
 * The command-line tools through their own main, on an in-memory database with the example data
 * (config/example.sql). They write into the working folder, so each test removes what it finds there.
 */
public class ToolsTest {

	private static final String URL = "jdbc:h2:mem:tools;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
			+ "INIT=RUNSCRIPT FROM 'classpath:lanvomex/apis/schema.sql'";
	/**
	 * The child tables keyed by int_seq_no that the purge test checks both for orphans and for the
	 * kept run's rows.
	 */
	private static final String[] CHILDREN = { "job_queue_out", "job_queue_req", "job_queue_incl_text", "job_queue_report" };
	private static JdbcTemplate jdbc;
	private static boolean hadReportDir;

	@BeforeClass
	public static void setUp() {
		System.setProperty("jdbc.url", URL);
		jdbc = new JdbcTemplate(new SimpleDriverDataSource(new org.h2.Driver(), URL, "sa", ""));
		// The example data is loaded once and shared by all tests.
		jdbc.execute("runscript from 'classpath:example.sql'");
		// the daemon context in every tool makes the handler's ../reports
		hadReportDir = new File("../reports").exists();
	}

	@AfterClass
	public static void tearDown() {
		System.clearProperty("jdbc.url");
		if (!hadReportDir) {
			new File("../reports").delete();
		}
	}

	private static XStream sampleXStream() throws Exception {
		// createXStream is not public, so it is called through reflection; invoking it with a null
		// target treats it as static.
		Method m = Sample.class.getDeclaredMethod("createXStream");
		m.setAccessible(true);
		return (XStream) m.invoke(null);
	}

	/** A run of the given age in days, with a row in each child table and a report of type HTM. */
	private static long insertRun(String jobid, int days, String complete) {
		jdbc.update("insert into job_queue_run (jobid, rundate, complete) values (?, dateadd(day, ?, getdate()), ?)", jobid, days, complete);
		// max picks the run just inserted even if the job id was used before.
		long id = jdbc.queryForObject("select max(int_seq_no) from job_queue_run where jobid = ?", Long.class, jobid);
		jdbc.update("insert into job_queue_out (int_seq_no, line_no, darout) values (?, 1, 'line')", id);
		jdbc.update("insert into job_queue_req (int_seq_no, rtabx) values (?, '01')", id);
		jdbc.update("insert into job_queue_incl_text (int_seq_no, line_no, text) values (?, 1, 'text')", id);
		// The report bytes are the word report followed by the job id, which
		// auditReaderWritesRunAndReport expects back unchanged.
		jdbc.update("insert into job_queue_report (int_seq_no, report, report_type) values (?, ?, 'HTM')", id, ("report " + jobid).getBytes());
		return id;
	}

	@Test
	public void sampleAuditsTheRequestFile() throws Exception {
		// the site file names ../config/sample-request.xml from bin/; serve it with that path made absolute
		String site = new String(Files.readAllBytes(new File("config/sampleAuditContext.xml").toPath()), "UTF-8")
				.replace("../config/", new File("config").getAbsolutePath() + "/");
		// The rewritten file goes to a temp file that the custom class loader serves under the
		// name sampleAuditContext.xml; every other resource is looked up as before.
		File ctx = File.createTempFile("sampleAuditContext", ".xml");
		Files.write(ctx.toPath(), site.getBytes("UTF-8"));
		final URL ctxUrl = ctx.toURI().toURL();
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(new ClassLoader(loader) {
			@Override
			public URL getResource(String name) {
				return "sampleAuditContext.xml".equals(name) ? ctxUrl : super.getResource(name);
			}
		});
		// The original loader is restored and the temp file removed even if main throws.
		try {
			Sample.main(new String[0]);
		} finally {
			thread.setContextClassLoader(loader);
			ctx.delete();
		}
		// Expects exactly one run for the sample request's job, user, student and program, with
		// more than five output lines and more than one requirement.
		List<Long> runs = jdbc.queryForList("select int_seq_no from job_queue_run where jobid = 'TEST' and userid = 'audit_test'"
				+ " and stuno = '100000001' and dprog = 'BAENG'", Long.class);
		assertEquals(1, runs.size());
		assertTrue(jdbc.queryForObject("select count(*) from job_queue_out where int_seq_no = ?", Integer.class, runs.get(0)) > 5);
		assertTrue(jdbc.queryForObject("select count(*) from job_queue_req where int_seq_no = ?", Integer.class, runs.get(0)) > 1);
	}

	@Test
	public void auditReaderWritesRunAndReport() throws Exception {
		insertRun("READER1", 0, "C");
		TestAuditReader.main(new String[] { "-j", "READER1" });
		File gz = new File("READER1.gz"), txt = new File("READER1.txt");
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// decompressed XML.
			Scanner s = new Scanner(new GZIPInputStream(new FileInputStream(gz)), "UTF-8").useDelimiter("\\A");
			String xml = s.next();
			s.close();
			assertTrue(xml.contains("<jobQueueRun>") && xml.contains("<jobid>READER1</jobid>") && xml.contains("<darout>line</darout>"));
			assertEquals("report READER1", new String(Files.readAllBytes(txt.toPath())));
		} finally {
			gz.delete();
			txt.delete();
		}
	}

	@Test
	public void requestReaderXmlReadsBackInSample() throws Exception {
		jdbc.update("insert into job_queue_list (jobid, userid, instidq, instid, instcd, report_type, status, server_name) values (?, ?, ?, ?, ?, ?, ?, ?)",
				"RR1", "U1", "US", "EXAMPLE", "ESC", "TXT", "H", "NONE");
		jdbc.update("insert into job_queue_detail (jobid, userid, instidq, instid, instcd, stuno, fdprog) values (?, ?, ?, ?, ?, ?, ?)",
				"RR1", "U1", "US", "EXAMPLE", "ESC", "100000001", "BAENG");
		for (int i = 1; i <= 2; i++) {
			jdbc.update("insert into job_queue_sysin (jobid, userid, instidq, instid, instcd, user_seq_no, sysin) values (?, ?, ?, ?, ?, ?, ?)",
					"RR1", "U1", "US", "EXAMPLE", "ESC", i, "CARD" + i);
		}
		TestRequestReader.main(new String[] { "RR1" });
		File xml = new File("RR1.xml");
		try {
			// Parsing with Sample's XStream checks that the file reads back as a request; the
			// assertSame below shows that the sysin's back reference points at the same list
			// object.
			JobQueueList back = (JobQueueList) sampleXStream().fromXML(xml);
			assertEquals("RR1/U1/US/EXAMPLE/ESC/TXT/H/NONE", StringUtils.join(new String[] { back.getComp_id().getJobid(), back.getComp_id().getUserid(),
					back.getComp_id().getInstidq(), back.getComp_id().getInstid(), back.getComp_id().getInstcd(), back.getReportType(), back.getStatus(),
					back.getServerName() }, '/'));
			assertEquals(1, back.getJobQueueDetails().size());
			assertEquals("100000001", back.getJobQueueDetails().get(0).getStuno());
			assertEquals("BAENG", back.getJobQueueDetails().get(0).getFdprog());
			assertEquals(2, back.getJobQueueSysins().size());
			assertEquals("CARD1", back.getJobQueueSysins().get(0).getSysin());
			assertEquals("CARD2", back.getJobQueueSysins().get(1).getSysin());
			assertSame(back, back.getJobQueueSysins().get(1).getJobQueueList());
		} finally {
			xml.delete();
		}
	}

	@Test
	public void purgeAndDeleterRemoveOnlyOldAndMarkedRuns() {
		// Ages of -40, 0 and -29 days: the old run and the run marked D are removed, and the
		// 29-day run with complete C stays.
		insertRun("PURGE_OLD", -40, "C");
		insertRun("PURGE_MARKED", 0, "D");
		long kept = insertRun("PURGE_KEPT", -29, "C");
		TestAuditDeleter.main(new String[0]);
		assertEquals(Arrays.asList(kept), jdbc.queryForList("select int_seq_no from job_queue_run where jobid like 'PURGE%'", Long.class));
		for (String child : CHILDREN) {
			// No child row may point at a missing run, and the kept run still has its one row in
			// each child table.
			assertEquals(child, 0, (int) jdbc.queryForObject("select count(*) from " + child
					+ " where int_seq_no not in (select int_seq_no from job_queue_run)", Integer.class));
			assertEquals(child, 1, (int) jdbc.queryForObject("select count(*) from " + child + " where int_seq_no = ?", Integer.class, kept));
		}
	}

	@Test
	public void sysinBuilderCutsLongLinesInto80ColumnFragments() throws Exception {
		File sysin = new File("sysin.txt");
		// Fails rather than overwrite a sysin.txt already in the folder.
		assertFalse("sysin.txt already in the working folder", sysin.exists());
		// A 170-character line plus SHORT: 170 splits into 80, 80 and 10 characters with the last
		// padded to 80, and SHORT fills a fourth card, so four 80-column cards are expected.
		String line = StringUtils.repeat("0123456789", 17);
		Files.write(sysin.toPath(), (line + "\nSHORT\n").getBytes("UTF-8"));
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Capturing System.out collects the fragments the tool prints; the original stream is
		// restored in finally.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SysinBuilder.main(new String[0]);
		} finally {
			System.setOut(out);
			sysin.delete();
		}
		// the fragments as pasted into a request file
		JobQueueList jql = (JobQueueList) sampleXStream().fromXML("<jobQueueList><jobQueueSysins>" + buf.toString("UTF-8")
				+ "</jobQueueSysins></jobQueueList>");
		List<JobQueueSysin> cards = jql.getJobQueueSysins();
		assertEquals(4, cards.size());
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			assertEquals(80, cards.get(i).getSysin().length());
			assertEquals(i + 1, (int) cards.get(i).getUserSeqNo());
			assertSame(jql, cards.get(i).getJobQueueList());
			joined.append(cards.get(i).getSysin());
		}
		// The long line's three cards joined give its 170 characters plus 70 padding blanks, which
		// trim removes.
		assertEquals(line, joined.substring(0, 240).trim());
		assertEquals("SHORT", cards.get(3).getSysin().trim());
	}
}
