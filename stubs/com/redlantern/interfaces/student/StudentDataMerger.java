// Stand-in for the site-hook interface of the outside student-interfaces library: the members this
// project calls and implements.
package com.redlantern.interfaces.student;

import java.util.List;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

public interface StudentDataMerger {

	StuMaster mergeFromSIS(StuMaster localStuMaster, StuMaster sisStuMaster, ComHelper comHelper);

	StuMaster mergeFromAudit(StuMaster mergedStuMaster, StuMaster priorityStuMaster, ComHelper comHelper);

	void combineCourses(StuMaster combinedStuMaster, List<StuAcadrec> courses, List<StuAcadrec> otherCourses);
}
