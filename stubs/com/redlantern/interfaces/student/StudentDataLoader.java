// Stand-in for the site-hook interface of the outside student-interfaces library: the members this
// project calls and implements.
package com.redlantern.interfaces.student;

import java.util.List;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

public interface StudentDataLoader {

	/** The student as the site's own student system holds it; null when it has none. */
	StuMaster load(ComHelper comHelper);

	List<StuAcadrec> loadCourses(StuMaster stuMaster, ComHelper comHelper);
}
