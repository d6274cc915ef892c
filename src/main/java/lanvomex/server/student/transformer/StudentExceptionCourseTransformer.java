/*
 * Maps a StuExcCourse row to a StudentExceptionCourse by copying the course, effective date, match
 * control and replacement course. A null in any of these becomes an empty string. The class holds
 * no state, so StudentExceptionTransformer reuses one instance for every row.
 */
package lanvomex.server.student.transformer;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuExcCourse;
import lanvomex.server.student.StudentExceptionCourse;
import lanvomex.server.transform.Transformer;

public class StudentExceptionCourseTransformer implements Transformer<StudentExceptionCourse,StuExcCourse> {
    @Override
    public StudentExceptionCourse transform(StuExcCourse stuExcCourse) {
        StudentExceptionCourse studentExceptionCourse = new StudentExceptionCourse();

        studentExceptionCourse.setCourse(    StringUtils.defaultString( stuExcCourse.getCourse()    ));
        studentExceptionCourse.setEffdte(    StringUtils.defaultString( stuExcCourse.getEffdte()    ));
        studentExceptionCourse.setMatchCtl(  StringUtils.defaultString( stuExcCourse.getMatchctl()  ));
        studentExceptionCourse.setRcourse(   StringUtils.defaultString( stuExcCourse.getRcourse()   ));

        return studentExceptionCourse;
    }
}
