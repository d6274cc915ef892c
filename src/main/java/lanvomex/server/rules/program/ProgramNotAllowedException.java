package lanvomex.server.rules.program;

import lanvomex.server.com.RunStatus;

/**
 * Thrown in Audit when the complex of Com.reportStatus and Program.runStatus
 * does not agree with the desired run status of the audit.
 * 
 */
public class ProgramNotAllowedException extends RuntimeException {

	private static final long serialVersionUID = -4795006207144763086L;
	private RunStatus comRunStatus;
	private RunStatus programRunStatus;
	private Program program;

	/**
	 * Standard constructor giving cause and ref to program, for the message.
	 */
	public ProgramNotAllowedException(RunStatus comRunStatus,
	        RunStatus programRunStatus, Program program) {
		// No message is passed up. getMessage builds it on each call from the program key and both
		// statuses.
		super();
		this.comRunStatus = comRunStatus;
		this.programRunStatus = programRunStatus;
		this.program = program;
	}

	/**
	 * Gives the message for this exception.
	 * 
	 * @return A more suitable and contextual message.
	 */
	@Override
	public String getMessage() {
		// program must be non-null here, or building the message throws NullPointerException.
		return "Audit report (Com.RunStatus setting) not authorized for this program "
		        + program.dumpKey() + "\n        Com.RunStatus = [" + comRunStatus
		        + "]   Program.RunStatus = [" + programRunStatus + "]";
	}
}
