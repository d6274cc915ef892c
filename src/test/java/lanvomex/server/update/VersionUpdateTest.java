package lanvomex.server.update;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.redlantern.regwizard.update.UpdateRunner;

/**
 * The installer's stand-in loads the four update plug-ins in version order and prints their statuses.
 */
public class VersionUpdateTest {

	@Test
	public void pluginsReportInVersionOrder() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true));
		try {
			UpdateRunner.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertArrayEquals(new String[] { "UA u.achieve 4.1.0: 0", "UA u.achieve 4.1.1: 0", "UA u.achieve 4.1.2: 0",
				"UA u.achieve 4.1.3: 0" }, buf.toString().trim().split("\\R"));
	}
}
