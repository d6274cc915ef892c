package lanvomex.server.rules.program;

/**
 * Thrown when a program is requested to be loaded and it is not found.
 * 
 */
public class ProgramNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 5827301786230074996L;

	public ProgramNotFoundException() {
		super("Program Not Found");
	}

	public ProgramNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProgramNotFoundException(String message) {
		super(message);
	}

	/**
	 * With only a cause, Throwable sets the message to the cause's toString, or null.
	 */
	public ProgramNotFoundException(Throwable cause) {
		super(cause);
	}
}
