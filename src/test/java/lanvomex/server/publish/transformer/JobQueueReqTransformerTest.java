/*
 * Checks that a met requirement whose earned GPA is above the required GPA turns into a
 * job_queue_req row with satisfied flag "C" and no GPA needed.
 */
package lanvomex.server.publish.transformer;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.server.com.Com;
import lanvomex.server.publish.chartcategory.ReqChartCategory;
import lanvomex.server.rules.requirement.Requirement;

public class JobQueueReqTransformerTest {

	@Test
	public void metRequirementNeedsNoGpa() {
		Requirement req = new Requirement();
		req.setChartCategory(new ReqChartCategory());
		req.setMet(true);
		// Got 3.000 against a required 2.000, so there is no GPA shortfall.
		req.setRqdGpa(new BigDecimal("2.000"));
		req.setGotGpa(new BigDecimal("3.000"));
		req.setEstHours(BigDecimal.ZERO);
		req.setGotHours(BigDecimal.ZERO);
		JobQueueReq jobQReq = new JobQueueReqTransformer(new Com(), new JobQueueDataCollector()).transform(req);
		assertEquals("C", jobQReq.getSatisfied());
		// signum ignores scale, so 0, 0.000 and any other zero all pass.
		assertEquals(0, jobQReq.getNeedgpa().signum());
	}
}
