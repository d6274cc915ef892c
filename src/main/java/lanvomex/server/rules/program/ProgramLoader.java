/*
 * Runnable that prepares Com, loads the program table, then loads that program's requirements into
 * the requirement and XY line tables. Volatile flags let a polling thread read isComplete, then
 * isError and getExc.
 */
package lanvomex.server.rules.program;

import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;

/**
 * Runnable that loads the program table and then the requirement table,
 * recording completion and any exception raised while loading.
 * 
 */
public class ProgramLoader implements Runnable {
	private volatile boolean complete = false;
	private Student student;
	private ProgramTable programTable;
	private RequirementTable reqTable;
	private Com com;
	private volatile boolean error = false;
	private volatile Exception exc;
	private XYLineTable xyLineTable;

	public ProgramLoader(Student student, ProgramTable programTable,
	        RequirementTable reqTable, XYLineTable xyLineTable, Com com) {
		this.student = student;
		this.programTable = programTable;
		this.reqTable = reqTable;
		this.com = com;
		// Installs a fresh requirement logger on the shared Com, so any exception caught in run is
		// logged there.
		this.com.setReqLogger(new DefaultLoggerImpl());
		this.com.getReqLogger().initNonWriter(com.getLogger(), true);
		complete = false;
		error = false;
		this.xyLineTable = xyLineTable;
	}

	@Override
	public void run() {
		try {
			com.prepAltCatlyt();
			com.dumpMarkers();
			this.programTable.load(com);
			// Must follow programTable.load, because it reads the program that call just loaded.
			this.reqTable.load(programTable.getProgram(), student, xyLineTable, com);
		} catch (Exception e) {
			com.getReqLogger().error(e);
			error = true;
			exc = e;
		}finally {
			// Set in finally so it turns true on success or on a caught exception; error and exc
			// are written before it, so read them only after this is true.
			complete = true;
		}
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isError() {
		return error;
	}

	public Exception getExc() {
		return exc;
	}
}
