package lanvomex.reports.elements;

/**
 * Thrown when a report line type has no laser (print control) character.
 */
public class LineTypeNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public LineTypeNotFoundException(String message) {
		super(message);
	}
}
