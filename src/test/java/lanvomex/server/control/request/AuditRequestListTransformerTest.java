/*
 * Feeds fixed-width control cards through AuditRequestListTransformer.transform as job_queue_sysin
 * rows. A bare student-number card starts a new request, CRS cards add course records to it, and a
 * CR2 card continues the CRS card before it. COM cards add ComTable rows to the current request.
 */
package lanvomex.server.control.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueListPK;
import lanvomex.apis.audit.JobQueueSysin;
import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.support.ComTable;
import lanvomex.server.com.Com;

/**
 * Control cards in job_queue_sysin become audit requests through the flat-file parser.
 */
public class AuditRequestListTransformerTest {

	/**
	 * Layout: "CRS", 8 and 3 blanks, a 6-character term, a 16-character course, a 5-digit credit
	 * and a 4-character grade. The credit carries two implied decimals: 300 becomes 3 and 450
	 * becomes 4.5.
	 */
	private static String crs(String course, int rcredit) {
		return String.format("CRS%-8s%-3s%-6s%-16s%05d%-4s", "", "", "FA2020", course, rcredit, "A");
	}

	/**
	 * Layout: "CR2", 12, 15 and 25 blanks, then an 8-digit credit.
	 */
	private static String cr2(int credit) {
		return String.format("CR2%-12s%-15s%-25s%08d", "", "", "", credit);
	}

	private static JobQueueList jobqList(String... cards) {
		JobQueueListPK pk = new JobQueueListPK();
		pk.setInstid("INST1");
		pk.setInstcd("CD1");
		pk.setInstidq("Q1");
		JobQueueList jobqList = new JobQueueList();
		jobqList.setComp_id(pk);
		// "Y" makes the lists read sysin; each request is then expected to report isReadSysin.
		jobqList.setReadSysin("Y");
		List<JobQueueSysin> rows = new ArrayList<JobQueueSysin>();
		for (String card : cards) {
			JobQueueSysin row = new JobQueueSysin();
			row.setSysin(card);
			rows.add(row);
		}
		jobqList.setJobQueueSysins(rows);
		return jobqList;
	}

	@Test
	public void cardsForTwoStudentsGiveTwoRequests() {
		// The final student card has nothing after it, so the second request has no courses and no
		// COM rows.
		List<AuditRequest> requests = AuditRequestListTransformer.transform(jobqList(
				"0000012345678", crs("MATH 101", 300), cr2(300000), crs("ENGL 201", 450), cr2(450000),
				"COM  RSCALE    Y", "0000099999999"), new Com());

		assertEquals(2, requests.size());
		AuditRequest first = requests.get(0);
		assertEquals("0000012345678", first.getStuMaster().getStuno());
		assertEquals("0000012345678", first.getJobQueueDetail().getStuno());
		assertTrue(first.isReadSysin());
		List<StuAcadrec> courses = first.getStuMaster().getStuAcadrecs();
		assertEquals(2, courses.size());
		assertEquals("MATH 101", courses.get(0).getComp_id().getCrsNum().trim());
		assertEquals("FA2020", courses.get(0).getComp_id().getCrsYt());
		assertEquals(0, new BigDecimal("3").compareTo(courses.get(0).getRcredit()));
		// Earned credit 3 is expected after cr2(300000) follows the MATH 101 card.
		assertEquals(0, new BigDecimal("3").compareTo(courses.get(0).getEcredit()));
		assertEquals("ENGL 201", courses.get(1).getComp_id().getCrsNum().trim());
		assertEquals(0, new BigDecimal("4.5").compareTo(courses.get(1).getRcredit()));
		List<ComTable> coms = first.getComTable();
		assertEquals(1, coms.size());
		assertEquals("RSCALE", coms.get(0).getComp_id().getComfield());
		assertEquals("Y", coms.get(0).getComvalue());

		AuditRequest second = requests.get(1);
		assertEquals("0000099999999", second.getStuMaster().getStuno());
		assertEquals(0, second.getStuMaster().getStuAcadrecs().size());
		assertEquals(0, second.getComTable().size());
	}

	@Test
	public void cr2BeforeAnyCrsAbortsTheRequest() {
		try {
			AuditRequestListTransformer.transform(jobqList("0000012345678", cr2(300000)), new Com());
			fail("a CR2 card before its CRS card must abort the request");
		} catch (RuntimeException e) {
			// The parser's IllegalStateException arrives wrapped in a RuntimeException, so the
			// cause is checked.
			assertTrue(e.getCause() instanceof IllegalStateException);
			assertTrue(e.getCause().getMessage().contains("CR2 encountered in request parameters before CRS line type"));
		}
	}
}
