/*
 * Turns a WhatifCourse into a StudentCourse credited to Com's own institution and id, with
 * sequence "000", the key's year-term, number and dpmask, and the copied credit, grade, title and
 * reference text.
 */
package lanvomex.server.student.transformer;

import java.util.ArrayList;

import lanvomex.apis.student.WhatifCourse;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;

public class WhatifCourseTransformer implements Transformer<StudentCourse, WhatifCourse> {

	private Com com;

	public WhatifCourseTransformer( Com com ) {
		this.com = com;
	}

	@Override
	public StudentCourse transform( WhatifCourse o ) {
		StudentCourse course = new StudentCourse( o.getComp_id().getCrsYt(),
				o.getComp_id().getCrsNum(), com
			);

		course.setInstcd(com.getInstcd());
		course.setInstid(com.getInstid());
		course.setSequence( "000" );
		course.setDpmask( o.getComp_id().getCdpmask() );
		course.setRegisteredCredit( o.getRcredit() );
		course.setGrade( o.getGrade() );
		course.setTitle( o.getCtitle() );
		course.setReferenceText( o.getRtext() );

		// The condition set is built from Com's table first so the what-if code can be marked on
		// it; the iflg list starts empty rather than null.
		course.setConds( new ConditionCodeSet(com.getCondtb()) );
		course.getConds().set(Com.XWHATIF);	//waiting because this course is a WhatIf
		course.setIflg( new ArrayList<String>() );

		return course;
	}

}
