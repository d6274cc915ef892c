/*
 * Builds small StuMaster records in memory and passes a default and a priority record to the
 * merger. mergeFromSIS and mergeFromAudit both take the default record first and the priority
 * record second. The result is checked list by list: programs, demographics, addresses, exceptions
 * and the pin pair. The mutator and end script tests work on a ComHelper and a temporary folder.
 */
package lanvomex.server.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueListPK;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.student.StuAddress;
import lanvomex.apis.student.StuDemo;
import lanvomex.apis.student.StuDemoPK;
import lanvomex.apis.student.StuDprog;
import lanvomex.apis.student.StuException;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;
import lanvomex.apis.support.ComTable;
import lanvomex.server.com.Com;

/**
 * The site hooks as StudentFactory2 and the daemon call them: the default merger's rules, the demo
 * mutator's top text and the end script's output file.
 */
public class SiteHooksTest {

	/**
	 * A fresh folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final DefaultStudentDataMerger merger = new DefaultStudentDataMerger();

	/**
	 * The institution is "home" in lower case, while the demographics use "HOME"; the merger still
	 * keeps them, so the comparison ignores case.
	 */
	private static ComHelper helper() {
		ComHelper comHelper = new ComHelper(new ArrayList<ComTable>(), new DefaultLoggerImpl());
		comHelper.editByComfield("INSTID", "home");
		return comHelper;
	}

	private static StuMaster master(String stuno) {
		StuMaster m = new StuMaster();
		m.setStuno(stuno);
		return m;
	}

	private static StuDemo demo(StuMaster m, String sourceId, String name) {
		StuDemo d = new StuDemo();
		d.setComp_id(new StuDemoPK());
		d.getComp_id().setSourceId(sourceId);
		d.setStuname(name);
		m.getStuDemos().add(d);
		return d;
	}

	/**
	 * Dates are relative to today as ISO strings, so "current" stays true whenever the test runs.
	 */
	private static StuAddress address(StuDemo d, int fromDays, int toDays) {
		StuAddress a = new StuAddress();
		a.setStuDemo(d);
		a.setFromDate(LocalDate.now().plusDays(fromDays).toString());
		a.setToDate(LocalDate.now().plusDays(toDays).toString());
		d.getStuAddresses().add(a);
		return a;
	}

	@Test
	public void programsComeFromPriorityElseDefault() {
		StuMaster dflt = master("7"), prio = master("7");
		StuDprog d1 = new StuDprog(), p1 = new StuDprog();
		dflt.getStuDprogs().add(d1);
		prio.getStuDprogs().add(p1);
		// The priority record has a program, so the merged record takes the priority's programs.
		// It gets them in a new list, not the priority's own.
		StuMaster merged = merger.mergeFromSIS(dflt, prio, helper());
		assertEquals(Arrays.asList(p1), merged.getStuDprogs());
		assertNotSame(prio.getStuDprogs(), merged.getStuDprogs());
		// With an empty priority record, mergeFromAudit keeps the default's programs.
		assertEquals(Arrays.asList(d1), merger.mergeFromAudit(dflt, master("7"), helper()).getStuDprogs());
	}

	@Test
	public void demographicsComeFromPriorityElseDefaultAndOnlyForTheInstitution() {
		StuMaster dflt = master("7"), prio = master("7");
		StuDemo dHome = demo(dflt, "HOME", "Default");
		demo(prio, "OTHER", "Elsewhere");
		StuDemo pHome = demo(prio, "HOME", "Priority");
		// The priority's HOME demographic wins and its OTHER one is dropped; with an empty
		// priority record, the default's demographic is kept.
		assertEquals(Arrays.asList(pHome), merger.mergeFromSIS(dflt, prio, helper()).getStuDemos());
		assertEquals(Arrays.asList(dHome), merger.mergeFromSIS(dflt, master("7"), helper()).getStuDemos());
	}

	@Test
	public void addressCurrentTodayWinsElseTheFirstStays() {
		StuMaster prio = master("7");
		StuDemo current = demo(prio, "HOME", "A");
		// Ranges: past, future, current (-10 to 10), and current again (-5 to 5). Only the first
		// one covering today is kept.
		address(current, -400, -30);
		address(current, 10, 300);
		StuAddress now = address(current, -10, 10);
		address(current, -5, 5);
		StuDemo none = demo(prio, "HOME", "B");
		// Neither of these ranges covers today, so the first address stays and the rest go.
		StuAddress first = address(none, -400, -30);
		address(none, -20, -10);
		merger.mergeFromSIS(master("7"), prio, helper());
		assertEquals(Arrays.asList(now), current.getStuAddresses());
		assertEquals(Arrays.asList(first), none.getStuAddresses());
	}

	@Test
	public void exceptionsAreDefaultsThenPriorityWithDuplicates() {
		StuMaster dflt = master("7"), prio = master("7");
		StuException e1 = new StuException(), e2 = new StuException();
		dflt.getStuExceptions().add(e1);
		prio.getStuExceptions().addAll(Arrays.asList(e1, e2));
		// The default's exceptions come first, then the priority's, with no removal of duplicates:
		// e1 appears twice.
		assertEquals(Arrays.asList(e1, e1, e2), merger.mergeFromSIS(dflt, prio, helper()).getStuExceptions());
	}

	@Test
	public void pinAndEncryptedPinComeAsAPair() {
		StuMaster dflt = master("7"), prio = master("7");
		dflt.setPin("1234");
		dflt.setEncryptedPin("DENC");
		prio.setEncryptedPin("PENC");
		// The priority has an encrypted pin but no pin. The pair comes from the priority as a
		// whole, so the pin is null rather than the default's "1234".
		StuMaster merged = merger.mergeFromSIS(dflt, prio, helper());
		assertNull(merged.getPin());
		assertEquals("PENC", merged.getEncryptedPin());
		merged = merger.mergeFromSIS(dflt, master("7"), helper());
		assertEquals("1234", merged.getPin());
		assertEquals("DENC", merged.getEncryptedPin());
	}

	@Test(expected = IllegalArgumentException.class)
	public void differentStudentsAreNotMerged() {
		// Student numbers 7 and 8 differ.
		merger.mergeFromSIS(master("7"), master("8"), helper());
	}

	@Test
	public void demoMutatorPutsNameAndProgramInTopText() {
		Com com = new Com();
		com.setIncludetexttop("Name: of student");
		com.setDprog("BSCS");
		ComHelper comHelper = new ComHelper(com.exportToList(), com.getLogger());
		StuMaster m = master("7");
		demo(m, "HOME", "Jane Doe");
		new DemoStudentDataMutator().modifyCourses(m, comHelper);
		// Trace: the student name goes after "Name:" and the program is appended, so "Name: of
		// student" becomes "Name: Jane Doe of student BSCS".
		String expected = "Name: Jane Doe of student BSCS", top = null;
		for (ComTable row : comHelper.getEditedList()) {
			if (ComHelper.INCLUDETEXTTOP.equalsIgnoreCase(row.getComp_id().getComfield())) {
				top = row.getComvalue();
			}
		}
		assertEquals(expected, top);
		// Applying the edited list back to the Com gives the same text, so the edit uses the
		// INCLUDETEXTTOP field name.
		com.setCom(comHelper.getEditedList(), "x");
		assertEquals(expected, com.getIncludetexttop());
	}

	@Test
	public void endscriptWritesCommandOutputPerJob() throws Exception {
		JobQueueList jobq = new JobQueueList();
		jobq.setComp_id(new JobQueueListPK());
		jobq.getComp_id().setJobid("J42");
		EndscriptPostAuditProcessor processor = new EndscriptPostAuditProcessor();
		// The job id is passed as an argument, so echo prints "done J42" into
		// endscript<jobid>.out, and the exit code is returned.
		processor.setCommand("echo done");
		processor.setOutputDir(tmp.getRoot().getPath());
		assertEquals(0, processor.execute(jobq));
		assertEquals(Arrays.asList("done J42"), Files.readAllLines(new File(tmp.getRoot(), "endscriptJ42.out").toPath()));
	}

	/**
	 * The timeout turns a hang into a failure: the script writes 20000 lines to standard error
	 * before any output. If standard error is not drained, the pipe fills and the script blocks.
	 */
	@Test(timeout = 20000)
	public void endscriptKeepsStandardErrorThatFillsThePipeBeforeOutputEnds() throws Exception {
		File script = tmp.newFile("noisy.sh");
		Files.write(script.toPath(), Arrays.asList("#!/bin/sh", "seq 20000 >&2", "echo done $1"));
		script.setExecutable(true);
		JobQueueList jobq = new JobQueueList();
		jobq.setComp_id(new JobQueueListPK());
		jobq.getComp_id().setJobid("J43");
		EndscriptPostAuditProcessor processor = new EndscriptPostAuditProcessor();
		processor.setCommand(script.getPath());
		processor.setOutputDir(tmp.getRoot().getPath());
		assertEquals(0, processor.execute(jobq));
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "endscriptJ43.out").toPath());
		// Standard output comes first in the file, then standard error from 1 up to 20000.
		assertEquals(Arrays.asList("done J43", "1"), lines.subList(0, 2));
		assertEquals("20000", lines.get(lines.size() - 1));
	}
}
