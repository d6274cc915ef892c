/*
 * Converts one parsed exception record into a student exception object by copying its scalar
 * fields, turning float amounts into BigDecimal and counts into short, and mapping its nested
 * course list through a shared collection transformer built on StuExcCourseTransformer.
 */
package lanvomex.server.control.request;

import java.math.BigDecimal;

import lanvomex.apis.student.StuExcCourse;
import lanvomex.apis.student.StuException;
import lanvomex.server.control.request.sysin.format.SysinExc;
import lanvomex.server.control.request.sysin.format.SysinExcCourse;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;

public class StuExceptionTransformer implements Transformer<StuException, SysinExc>{

	/**
	 * Static and shared by all instances; StuExcCourseTransformer keeps no state, so one list
	 * transformer can serve every call.
	 */
	private static final CollectionTransformer<StuExcCourse, SysinExcCourse> excCourseListTransformer 
		= new CollectionTransformerImp<StuExcCourse, SysinExcCourse>(new StuExcCourseTransformer());
	
	@Override
	public StuException transform(SysinExc sysinExc) {
		StuException stuExc = new StuException();
		
		stuExc.setCtlcd(sysinExc.getCtlcd());
		stuExc.setYeartm(sysinExc.getYt());
		stuExc.setAc1(sysinExc.getAc1());
		stuExc.setAc2(sysinExc.getAc2());
		stuExc.setRc1(sysinExc.getRc1());
		stuExc.setRc2(sysinExc.getRc2());
		stuExc.setCourse(sysinExc.getCourse());
		stuExc.setRcourse(sysinExc.getRcourse());
		stuExc.setCline(sysinExc.getCline());
		// Going through Float.toString keeps the decimal the float prints as, so 1.1f becomes 1.1
		// rather than the long binary expansion that new BigDecimal(double) would produce.
		stuExc.setReqhrs(new BigDecimal(Float.toString(sysinExc.getReqhrs())));
		stuExc.setMaxhrs(new BigDecimal(Float.toString(sysinExc.getMaxhrs())));
		// The short casts keep only the low 16 bits, so a count of 32768 becomes -32768.
		stuExc.setReqsrq((short)sysinExc.getReqct());
		stuExc.setMaxct((short)sysinExc.getMaxct());
		stuExc.setVal((short)sysinExc.getVal());
		stuExc.setMatchctl(sysinExc.getMatchctl());
		stuExc.setInstcd(sysinExc.getInstcd());
		stuExc.setEffdte(sysinExc.getEffdte());
		stuExc.setReqgpa(new BigDecimal(Float.toString(sysinExc.getReqgpa())));
		stuExc.setAssignc(sysinExc.getAssignc());
		stuExc.setMaxhrsck(sysinExc.getMaxhrsckx());
		stuExc.setPsname(sysinExc.getPsname());
		stuExc.setRname(sysinExc.getRname());
		
		stuExc.setStuExcCourses(excCourseListTransformer.transformCollection(sysinExc.getExcCourseList()));
		
		return stuExc;
	}

}
