/*
 * Checked exception with the standard constructor forms, whose reported message is always the same
 * fixed text.
 */
package lanvomex.server.process.adjust.exc;

public class CourseRemovalException extends Exception
{
	private static final long serialVersionUID = 555352180663883251L;

	public CourseRemovalException()
	{
		super();
	}

	public CourseRemovalException( String message, Throwable cause )
	{
		super(message, cause );
	}

	public CourseRemovalException( String message )
	{
		super( message );
	}

	public CourseRemovalException( Throwable cause )
	{
		super( cause );
	}

	/**
	 * Any message given to a constructor is hidden here, though the cause is still kept.
	 */
	@Override
	public String getMessage()
	{
		return "Cannot remove course from this SubRequirement";
	}
}
