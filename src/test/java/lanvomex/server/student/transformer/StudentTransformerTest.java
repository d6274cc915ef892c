/*
 * An empty nodflt string must transform to a student whose isNoDefault is false, the same as "no".
 */
package lanvomex.server.student.transformer;

import static org.junit.Assert.*;

import org.junit.Test;

import lanvomex.apis.student.StuMaster;
import lanvomex.server.com.Com;

public class StudentTransformerTest {

	@Test
	public void emptyNoDefaultFlagCountsAsNo() {
		StuMaster stuMaster = new StuMaster();
		stuMaster.setNodflt("");
		assertFalse(new StudentTransformer(new Com()).transform(stuMaster).isNoDefault());
	}
}
