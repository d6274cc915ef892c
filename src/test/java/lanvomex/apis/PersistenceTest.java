/*
 * Saves audit request and run entity graphs through the Spring-built Hibernate session factory,
 * then reads them back in a fresh session to check fields, child collections and their order. A
 * third test drives the purge job bean against rows inserted with SQL. setUp builds the contexts
 * once for all tests and tearDown closes them. All tests share one in-memory database, so each
 * uses its own job ids, and the purge test depends on the runs saved by the other tests being
 * recent.
 */
package lanvomex.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

import lanvomex.apis.audit.JobQueueAccept;
import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.audit.JobQueueExceptions;
import lanvomex.apis.audit.JobQueueInclText;
import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueListPK;
import lanvomex.apis.audit.JobQueueMarkers;
import lanvomex.apis.audit.JobQueueOut;
import lanvomex.apis.audit.JobQueueReport;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueReqPK;
import lanvomex.apis.audit.JobQueueReqText;
import lanvomex.apis.audit.JobQueueReqTextPK;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.audit.JobQueueSubreqPK;
import lanvomex.apis.audit.JobQueueSubreqText;
import lanvomex.apis.audit.JobQueueSubreqTextPK;
import lanvomex.apis.audit.JobQueueSysin;
import lanvomex.daemon.scheduler.DBTypeEnum;
import lanvomex.daemon.scheduler.JobQueuePurgingJobBean;

/**
 * The schema script and the Hibernate mappings on an in-memory H2 in SQL Server mode: queued requests
 * and audit runs come back whole and in order, and the purge query finds only old runs.
 */
public class PersistenceTest {

	private static ClassPathXmlApplicationContext ctx;
	private static SessionFactory sessionFactory;

	@BeforeClass
	public static void setUp() {
		// INIT makes H2 run the schema script when a connection opens, and DB_CLOSE_DELAY=-1 keeps
		// the in-memory database alive between connections, so saved rows survive each session's
		// close. The property is set before the contexts are created.
		System.setProperty("jdbc.url", "jdbc:h2:mem:persistence;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
				+ "INIT=RUNSCRIPT FROM 'classpath:lanvomex/apis/schema.sql'");
		ctx = new ClassPathXmlApplicationContext("lanvomex/server/context/jdbc-ctx.xml", "lanvomex/server/context/hibernate-ctx.xml");
		sessionFactory = ctx.getBean("sessionFactory", SessionFactory.class);
	}

	@AfterClass
	public static void tearDown() {
		ctx.close();
		// Cleared so that this URL does not leak into other tests run in the same JVM.
		System.clearProperty("jdbc.url");
	}

	private static void save(Object entity) {
		// Each save uses its own session and commits, so the later reads in a new session come
		// from the database and not from a session cache.
		Session s = sessionFactory.openSession();
		s.beginTransaction();
		s.save(entity);
		s.getTransaction().commit();
		s.close();
	}

	@Test
	public void requestWithDetailsAndSysinRoundTrips() {
		JobQueueList list = new JobQueueList("SRV1", "N");
		JobQueueListPK pk = new JobQueueListPK();
		pk.setJobid("JOB1");
		pk.setUserid("U1");
		pk.setInstidq("72");
		pk.setInstid("ID");
		// instcd is a single blank, and the read-back asserts that it returns as that blank rather
		// than as an empty string.
		pk.setInstcd(" ");
		list.setComp_id(pk);
		for (String stuno : new String[] { "S1", "S2" }) {
			JobQueueDetail d = new JobQueueDetail();
			d.setStuno(stuno);
			d.setJobQueueList(list);
			list.getJobQueueDetails().add(d);
		}
		// Sysins are added with userSeqNo 2 and then 1, yet they must read back as CARD1 then
		// CARD2, so the list is expected in sequence-number order, not insertion order.
		for (int i = 2; i >= 1; i--) {
			JobQueueSysin s = new JobQueueSysin();
			s.setUserSeqNo(i);
			s.setSysin("CARD" + i);
			s.setJobQueueList(list);
			list.getJobQueueSysins().add(s);
		}
		save(list);

		Session s = sessionFactory.openSession();
		JobQueueList back = (JobQueueList) s.get(JobQueueList.class, pk);
		assertEquals("SRV1", back.getServerName());
		assertEquals("N", back.getStatus());
		assertEquals(" ", back.getComp_id().getInstcd());
		assertEquals(2, back.getJobQueueDetails().size());
		// Details keep insertion order, with S1 first and S2 second.
		assertEquals("S1", back.getJobQueueDetails().get(0).getStuno());
		assertEquals("S2", back.getJobQueueDetails().get(1).getStuno());
		assertEquals("CARD1", back.getJobQueueSysins().get(0).getSysin());
		assertEquals("CARD2", back.getJobQueueSysins().get(1).getSysin());
		s.close();
	}

	@Test
	public void runWithEveryChildRoundTrips() {
		JobQueueRun run = new JobQueueRun();
		run.setJobid("JOB2");
		run.setStuno("S1");
		run.setRundate(new Timestamp(System.currentTimeMillis()));
		run.setComplete("C");
		run.setElapsedMs(1234L);
		// setHost takes no argument here; the test only compares the stored host with whatever the
		// object holds.
		run.setHost();
		List<JobQueueReq> reqs = new ArrayList<JobQueueReq>();
		for (String rtabx : new String[] { "01", "02" }) {
			// The child ids carry only their own parts; the intSeqNo assertion below expects the
			// saved children to get the run's number.
			JobQueueReq req = new JobQueueReq(new JobQueueReqPK());
			req.getComp_id().setRtabx(rtabx);
			req.setRname("R" + rtabx);
			req.setGotct(3);
			req.setGothrs(new BigDecimal("6.5"));
			req.setJobQueueReqTextsX(Arrays.asList(reqText('H', "head " + rtabx), reqText('T', "title " + rtabx)));
			JobQueueSubreqPK spk = new JobQueueSubreqPK();
			// stabx becomes 001 and 002 for the two requirements.
			spk.setStabx("0" + rtabx);
			JobQueueSubreq sub = new JobQueueSubreq(spk);
			sub.setSatisfied("Y");
			sub.setSovr_smet(true);
			sub.setJobQueueAcceptsX(Arrays.asList(accept("ENG 101"), accept("ENG 102")));
			// Courses go in as MTH 201 and then MTH 101, and the read-back expects MTH 201 first,
			// so the order follows insertion, not course text.
			sub.setJobQueueCoursesX(Arrays.asList(course("MTH 201"), course("MTH 101")));
			JobQueueSubreqText st = new JobQueueSubreqText();
			st.setComp_id(new JobQueueSubreqTextPK());
			st.getComp_id().setTextType('T');
			st.setText("sub " + rtabx);
			sub.setJobQueueSubreqTextsX(Arrays.asList(st));
			req.setJobQueueSubreqsX(Arrays.asList(sub));
			reqs.add(req);
		}
		run.setJobQueueReqsX(reqs);
		List<JobQueueOut> outs = new ArrayList<JobQueueOut>();
		// The output lines are not in alphabetical order: line b, line a and line c must come back
		// in exactly that order.
		for (String line : new String[] { "line b", "line a", "line c" }) {
			JobQueueOut out = new JobQueueOut();
			out.setDarout(line);
			outs.add(out);
		}
		run.setJobQueueOutsX(outs);
		JobQueueInclText top = new JobQueueInclText();
		top.setTextType('T');
		top.setText("top");
		JobQueueInclText bottom = new JobQueueInclText();
		bottom.setTextType('B');
		bottom.setText("bottom");
		run.setJobQueueInclTextsX(Arrays.asList(top, bottom));
		List<JobQueueMarkers> markers = new ArrayList<JobQueueMarkers>();
		List<JobQueueExceptions> exceptions = new ArrayList<JobQueueExceptions>();
		for (int i = 0; i < 2; i++) {
			JobQueueMarkers m = new JobQueueMarkers();
			m.setUserSeqNo(i);
			m.setRname("M" + i);
			m.setDrtype('D');
			markers.add(m);
			JobQueueExceptions e = new JobQueueExceptions();
			e.setUserSeqNo(i);
			e.setRname("E" + i);
			e.setAction('A');
			exceptions.add(e);
		}
		run.setJobQueueMarkersX(markers);
		run.setJobQueueExceptionsX(exceptions);
		JobQueueReport report = new JobQueueReport();
		// Any byte content works here; the read-back compares the report byte for byte.
		report.setReport(new byte[] { 37, 80, 68, 70 });
		report.setReportType("PDF");
		report.setJobQueueRun(run);
		run.setJobQueueReport(report);
		save(run);

		Session s = sessionFactory.openSession();
		// The run's intSeqNo is read after save has filled it in.
		JobQueueRun back = (JobQueueRun) s.get(JobQueueRun.class, run.getIntSeqNo());
		assertEquals("JOB2", back.getJobid());
		assertEquals(1234L, back.getElapsedMs());
		assertEquals(run.getHost(), back.getHost());
		assertEquals(2, back.getJobQueueReqs().size());
		JobQueueReq req2 = back.getJobQueueReqs().get(1);
		assertEquals("02", req2.getComp_id().getRtabx());
		assertEquals(run.getIntSeqNo(), req2.getComp_id().getIntSeqNo());
		// Uses compareTo rather than equals, because BigDecimal.equals also compares scale and the
		// column may return 6.5 as 6.50.
		assertEquals(0, new BigDecimal("6.5").compareTo(req2.getGothrs()));
		assertEquals("head 02", req2.getJobQueueReqTexts().get(0).getText());
		assertEquals('T', req2.getJobQueueReqTexts().get(1).getComp_id().getTextType());
		JobQueueSubreq sub = req2.getJobQueueSubreqs().get(0);
		assertEquals("002", sub.getComp_id().getStabx());
		assertEquals(true, sub.isSovr_smet());
		assertEquals("ENG 102", sub.getJobQueueAccepts().get(1).getCourse());
		assertEquals("MTH 201", sub.getJobQueueCourses().get(0).getCourse());
		// 5 is binary 101, so bits 0 and 2 of the condition codes must survive the round trip.
		assertEquals(BitSet.valueOf(new long[] { 5 }), sub.getJobQueueCourses().get(0).getCondCodes());
		assertEquals("sub 02", sub.getJobQueueSubreqTexts().get(0).getText());
		assertEquals(3, back.getJobQueueOuts().size());
		assertEquals("line b", back.getJobQueueOuts().get(0).getDarout());
		assertEquals("line c", back.getJobQueueOuts().get(2).getDarout());
		assertEquals("top", back.getJobQueueInclTexts().get(0).getText());
		assertEquals('B', back.getJobQueueInclTexts().get(1).getTextType());
		assertEquals("M1", back.getJobQueueMarkers().get(1).getRname());
		assertEquals('D', back.getJobQueueMarkers().get(1).getDrtype());
		assertEquals("E1", back.getJobQueueExceptions().get(1).getRname());
		assertEquals("PDF", back.getJobQueueReport().getReportType());
		assertArrayEquals(new byte[] { 37, 80, 68, 70 }, back.getJobQueueReport().getReport());
		s.close();
	}

	private static JobQueueReqText reqText(char type, String text) {
		JobQueueReqText t = new JobQueueReqText();
		t.setComp_id(new JobQueueReqTextPK());
		t.getComp_id().setTextType(type);
		t.setText(text);
		return t;
	}

	private static JobQueueAccept accept(String course) {
		JobQueueAccept a = new JobQueueAccept();
		a.setCourse(course);
		a.setMatchCtl('M');
		return a;
	}

	private static JobQueueCourse course(String course) {
		JobQueueCourse c = new JobQueueCourse();
		c.setCourse(course);
		c.setCredit(new BigDecimal("3.0"));
		c.setCondCodes(BitSet.valueOf(new long[] { 5 }));
		c.setPseudo(true);
		return c;
	}

	@Test
	public void purgeQueryFindsOnlyOldRuns() {
		SimpleJdbcTemplate jdbc = ctx.getBean("simpleJdbcTemplate", SimpleJdbcTemplate.class);
		// dateadd(day, ?, getdate()) places a run the given number of days from now, so OLD is 40
		// days old and NEW is current.
		String insert = "insert into job_queue_run (jobid, rundate, complete) values (?, dateadd(day, ?, getdate()), 'C')";
		jdbc.update(insert, "OLD", -40);
		jdbc.update(insert, "NEW", 0);
		int oldId = jdbc.queryForInt("select int_seq_no from job_queue_run where jobid = ?", "OLD");

		final List<Integer> deleted = new ArrayList<Integer>();
		JobQueuePurgingJobBean bean = new JobQueuePurgingJobBean();
		bean.setJdbcTemplate(jdbc);
		bean.setDatabaseType(DBTypeEnum.SqlServer);
		bean.setThresholdInDays(30);
		// The lambda collects the ids passed to the DAO instead of deleting anything, so the test
		// sees which runs the purge query picks.
		bean.setJobQueueRunDao(ids -> deleted.addAll(ids));
		bean.cleanAuditTables();
		// With a 30-day threshold only OLD, at 40 days, qualifies; NEW and the JOB2 run saved by
		// another test are current, so the list holds only oldId.
		assertEquals(Arrays.asList(oldId), deleted);
	}
}
