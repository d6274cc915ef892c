/*
 * Checks Com directly: loading settings from ComTable rows by field name, the line-text and
 * text-pointer setters, clone and equalsInst, and the job log written by DefaultLoggerImpl.
 */
package lanvomex.server.com;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.support.ComTable;
import lanvomex.apis.support.ComTablePK;

public class ComTest {

	/**
	 * One ComTable row keyed by comkey and field name.
	 */
	private static ComTable row(String comkey, String field, String value) {
		ComTablePK pk = new ComTablePK();
		pk.setComkey(comkey);
		pk.setComfield(field);
		ComTable row = new ComTable();
		row.setComp_id(pk);
		row.setComvalue(value);
		return row;
	}

	@Test
	public void setComAppliesRowsByFieldNameAndSkipsUnknownFields() {
		Com com = new Com();
		// Field names are trimmed and matched regardless of case, and an unknown field is skipped.
		// "3.7" becomes crllim 3 and "yes" sets keepdupl. The row with a null key still applies,
		// but the key stays the last non-null one, "K2".
		com.setCom(Arrays.asList(row("K1", " INSTID ", "  EXAMPLE  "), row("K1", "nosuchfield", "x"),
				row("K2", "crllim", "3.7"), row("K2", "KEEPDUPL", "yes"), row(null, "extout", "Z")), "test");
		assertEquals("EXAMPLE", com.getInstid());
		assertEquals(3, com.getCrllim());
		assertTrue(com.isKeepdupl());
		assertEquals('Z', com.getExtout());
		assertEquals("K2", com.getComKey());
	}

	@Test
	public void fourthLineTextAndEmptyTextPointerAreAccepted() {
		Com com = new Com();
		com.setLtext4("LINE FOUR");
		assertEquals("LINE FOUR", com.getLtext(4).trim());
		com.setTextpnt1("");
		// An empty pointer leaves a blank at that position instead of failing.
		assertEquals(' ', com.getTextpnt()[1]);
	}

	@Test
	public void cloneCopiesArraysAndEqualsInstComparesInstitution() throws Exception {
		Com com = new Com();
		com.setInstid("EXAMPLE");
		com.setCc1("A");
		Com copy = (Com) com.clone();
		// Changing the copy leaves the original's cc value as it was, so clone must copy the
		// arrays.
		copy.setCc1("B");
		assertEquals("A", com.getCc(1));
		assertTrue(com.equalsInst(copy));
		copy.setInstid("OTHER");
		assertFalse(com.equalsInst(copy));
	}

	@Test
	public void loggerWritesTheJobLogAtItsLevel() throws Exception {
		File dir = Files.createTempDirectory("logs").toFile();
		DefaultLoggerImpl logger = new DefaultLoggerImpl();
		logger.init("DEBUG", "JOB1", dir.getPath());
		DefaultLoggerImpl reqLogger = new DefaultLoggerImpl();
		// This logger holds its messages until they are written into the job logger.
		reqLogger.initNonWriter(logger, true);
		reqLogger.debug("held until written");
		logger.trace("not at this level");
		logger.debug("first");
		// The held message is written after "first", so it appears after it; the trace message
		// falls below DEBUG and is dropped.
		logger.write(reqLogger);
		logger.close();
		// The log file is named after the job id and lies in the folder given to init.
		String log = new String(Files.readAllBytes(new File(dir, "JOB1.log").toPath()));
		assertTrue(log.indexOf("first") < log.indexOf("held until written"));
		assertFalse(log.contains("not at this level"));
	}
}
