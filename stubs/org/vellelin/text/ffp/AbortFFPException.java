// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

/**
 * Thrown by a listener to stop the parse.
 */
public class AbortFFPException extends Exception {
	private static final long serialVersionUID = 1L;

	public AbortFFPException(String message) {
		super(message);
	}
}
