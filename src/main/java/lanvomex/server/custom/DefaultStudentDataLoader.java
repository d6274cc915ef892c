/*
 * Supplies no student data: both the student load and the course load return null, not a record or
 * an empty list.
 */
package lanvomex.server.custom;

import com.redlantern.interfaces.student.StudentDataLoader;

import java.util.List;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

public class DefaultStudentDataLoader implements StudentDataLoader {

	@Override
	public StuMaster load(ComHelper comHelper) {
		return null;// no data loaded
	}

	@Override
	public List<StuAcadrec> loadCourses(StuMaster stuMaster,
			ComHelper comHelper) {
		return null;// no courses loaded
	}

}
