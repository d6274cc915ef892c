// Stand-in for the site-hook interface of the outside student-interfaces library: the members this
// project calls and implements.
package com.redlantern.interfaces.student;

import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

public interface StudentDataMutator {

	void modify(StuMaster stuMaster, ComHelper comHelper);

	void modifyCourses(StuMaster stuMaster, ComHelper comHelper);
}
