/*
 * Checks that useCountOrder marks a requirement met when one of two subrequirements is met. Both
 * share logical number 0, which is flagged as both counted and required.
 */
package lanvomex.server.process.match;

import static org.junit.Assert.*;

import org.junit.Test;

import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;

public class OrderSubreqsTest {

	@Test
	public void countedRequiredOrGroupMeetsTheRequirement() {
		Requirement req = new Requirement();
		req.setUseCount(1);
		req.setCountSubReq(0, true);
		req.setRequiredSubReq(0, true);
		SubRequirement met = new SubRequirement();
		SubRequirement alternative = new SubRequirement();
		// Both share logical number 0, so they form one group; only one of them is met, and that
		// is enough.
		met.setLogicalSubReqNo(0);
		alternative.setLogicalSubReqNo(0);
		met.setMet(true);
		req.getSubRequirements().add(met);
		req.getSubRequirements().add(alternative);
		OrderSubreqs.useCountOrder(req, new Com());
		assertTrue(req.isMet());
	}
}
