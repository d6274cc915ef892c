/*
 * Checked exception that only forwards the four standard Exception constructor forms to its
 * superclass, adding no state or behavior.
 */
package lanvomex.server.process.adjust.exc;

public class CourseFindingException extends Exception
{
	private static final long serialVersionUID = -5449410581784533268L;

	public CourseFindingException()
	{
		super();
	}

	public CourseFindingException( String message, Throwable cause )
	{
		super(message, cause );
	}

	public CourseFindingException( String message )
	{
		super( message );
	}

	public CourseFindingException( Throwable cause )
	{
		super( cause );
	}
}
