/*
 * Holds one evaluation group's output: the group code, the institution id and code, the source
 * courses a rule consumed and the result courses it produced. The lists are kept as given, not
 * copied. The no-arg constructor leaves both lists null until they are set or a source course is
 * added.
 */
package lanvomex.server.ta.process.rule;

import java.util.ArrayList;
import java.util.List;

import lanvomex.server.ta.course.TransferCourse;

public class RuleEvalResult {

	private String evalGrp;
	private String instid;
	private String instcd;
	private List<TransferCourse> sourceCourses;
	private List<TransferCourse> resultCourses;

	public RuleEvalResult(String evalGrp, String instcd, String instid, List<TransferCourse> resultCourses, List<TransferCourse> sourceCourses){
		super();
		this.evalGrp = evalGrp;
		this.instcd = instcd;
		this.instid = instid;
		this.resultCourses = resultCourses;
		this.sourceCourses = sourceCourses;
	}

	public RuleEvalResult(){
		super();
	}

	public String getEvalGrp() {
		return evalGrp;
	}

	public void setEvalGrp(String evalGrp) {
		this.evalGrp = evalGrp;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public List<TransferCourse> getSourceCourses() {
		return sourceCourses;
	}

	public void setSourceCourses(List<TransferCourse> sourceCourses) {
		this.sourceCourses = sourceCourses;
	}

	public List<TransferCourse> getResultCourses() {
		return resultCourses;
	}

	public void setResultCourses(List<TransferCourse> resultCourses) {
		this.resultCourses = resultCourses;
	}
	
	/**
	 * Creates the source list on first use. Because of this, createNonArticulatedGroup can read a
	 * null list as meaning that no course was added.
	 */
	public void addSourceCourse (TransferCourse course){
		if (this.sourceCourses == null){
			this.sourceCourses = new ArrayList<TransferCourse>();
		}
		this.sourceCourses.add(course);
	}

}
