/*
 * A course with an ID, a pseudo flag and a title but no wildcard handling. Rule courses reduce
 * candidates to this form, and target merges return it. initializeCourse sets the course before
 * the title, and its calls dispatch to subclass overrides of both setters.
 */
package lanvomex.server.course;

import lanvomex.server.com.Com;

public class SimpleCourse extends AbstractCourse {
    
    public SimpleCourse( Com com ) {
        super( com );
    }
    
    public SimpleCourse( String course, Com com ) {
        super( com );
        initializeCourse( course, false, "" );
    }
    
    public SimpleCourse( String course, boolean pseudo, Com com ) {
        super( com );
        initializeCourse( course, pseudo, "" );
    }

    public SimpleCourse( String course, boolean pseudo, String title, Com com ) {
        super( course, pseudo, title, com );
        initializeCourse( course, pseudo, title );
    }

    
    @Override
    final void initializeCourse( String course, boolean pseudo, String title ) {
        setCourse( course, pseudo );
        setTitle( title );
    }
}
