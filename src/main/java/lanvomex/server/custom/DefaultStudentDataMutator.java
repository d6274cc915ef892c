package lanvomex.server.custom;

import com.redlantern.interfaces.student.StudentDataMutator;

import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

/**
 * No-op mutator: neither hook changes the student master or the com fields.
 */
public class DefaultStudentDataMutator implements StudentDataMutator {
    /**
     * default has no specific modifications on the object
     */
    @Override
    public void modify(StuMaster stuMaster, ComHelper comHelper) {
        // do nothing
    }

    /**
     * default has no specific modifications on the object
     */
    @Override
    public void modifyCourses(StuMaster stuMaster, ComHelper comHelper) {
        // do nothing
    }
}
