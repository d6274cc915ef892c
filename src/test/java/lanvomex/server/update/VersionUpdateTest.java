/*
 * Runs the update runner with no arguments, so it loads its default four 4.1.x steps, captures
 * what it prints and expects one line per step in version order, each reporting 0.
 */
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
			// Restored in finally so a failing runner does not leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		String name = new V4_1_0().getName();
		// Splitting on \R accepts any line break that println uses, and trim drops the last one.
		assertArrayEquals(new String[] { "UA " + name + " 4.1.0: 0", "UA " + name + " 4.1.1: 0", "UA " + name + " 4.1.2: 0",
				"UA " + name + " 4.1.3: 0" }, buf.toString().trim().split("\\R"));
	}
}
