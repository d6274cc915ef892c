/*
 * Builds a student exception-course object from one parsed exception-course record by copying its
 * six fields straight across, with no conversion; StuExceptionTransformer applies it to each
 * course of an exception.
 */
package lanvomex.server.control.request;

import lanvomex.apis.student.StuExcCourse;
import lanvomex.server.control.request.sysin.format.SysinExcCourse;
import lanvomex.server.transform.Transformer;

public class StuExcCourseTransformer implements Transformer<StuExcCourse, SysinExcCourse> {

	@Override
	public StuExcCourse transform(SysinExcCourse sysinExcCourse) {
		StuExcCourse stuExcCourse = new StuExcCourse();

		stuExcCourse.setCourse(sysinExcCourse.getCourse());
		stuExcCourse.setRcourse(sysinExcCourse.getRcourse());
		stuExcCourse.setMatchctl(sysinExcCourse.getMatchctl());
		stuExcCourse.setEffdte(sysinExcCourse.getEffdte());
		stuExcCourse.setAc(sysinExcCourse.getAc());
		stuExcCourse.setRc(sysinExcCourse.getRc());

		return stuExcCourse;
	}

}
