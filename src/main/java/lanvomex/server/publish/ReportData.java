/*
 * Bundles the objects one report run works from (a Com, a requirement table, a job-queue run, a
 * template factory and a string-keyed map of matched sets) with an error state and two publish
 * switches. The class only stores references. Getters return the held objects and setters replace
 * them, so code sharing one instance sees each other's changes. Error state starts as no error
 * with an empty message, and callers record a failure through the setters.
 */
package lanvomex.server.publish;

import java.util.Map;

import lanvomex.apis.audit.JobQueueRun;
import lanvomex.reports.builder.TemplateFactory;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;

//Data element containing Com and other variables used by various supporting methods.

public class ReportData {
	
	private Com com; 
	private RequirementTable reqTable;
	private JobQueueRun jobQueueRun;
	private TemplateFactory templateFactory;
	private Map<String, RefCourseMatchedSet> refMap;
	private boolean error;
	private String errorType;
	private String errorMessage;
	private boolean publishToOut;
	private boolean publishPDF;
	
	/**
	 * Starts with no error and an empty message and type. The other fields stay null and both
	 * publish flags stay false until set.
	 */
	public ReportData() {
		error = false;
		errorMessage = "";
		this.setErrorType("");//set to blank as default
	}

	/**
	 * No error type is set here, so getErrorType returns null for objects built by this
	 * constructor. The no-argument constructor gives an empty string instead.
	 */
	public ReportData(Com com, RequirementTable reqTable, JobQueueRun jobQueueRun,
			TemplateFactory templateFactory,
			Map<String, RefCourseMatchedSet> refMap, boolean publishToOut, boolean publishPDF) {
		this.com = com;
		this.reqTable = reqTable;
		this.jobQueueRun = jobQueueRun;
		this.templateFactory = templateFactory;
		this.refMap = refMap;
		error = false;
		errorMessage = "";
		this.publishPDF = publishPDF;
		this.publishToOut = publishToOut;
	}

	/**
	 * Takes the error flag and message from the caller, but errorType is left null here as well.
	 */
	public ReportData(Com com, RequirementTable reqTable, JobQueueRun jobQueueRun,
			TemplateFactory templateFactory,
			Map<String, RefCourseMatchedSet> refMap, boolean error,
			String errorMessage, boolean publishToOut, boolean publishPDF) {
		this.com = com;
		this.reqTable = reqTable;
		this.jobQueueRun = jobQueueRun;
		this.templateFactory = templateFactory;
		this.refMap = refMap;
		this.error = error;
		this.errorMessage = errorMessage;
		this.publishPDF = publishPDF;
		this.publishToOut = publishToOut;
	}

	public Com getCom() {
		return com;
	}

	public void setCom(Com com) {
		this.com = com;
	}

	public RequirementTable getReqTable() {
		return reqTable;
	}

	public void setReqTable(RequirementTable reqTable) {
		this.reqTable = reqTable;
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public TemplateFactory getTemplateFactory() {
		return templateFactory;
	}

	public void setTemplateFactory(TemplateFactory templateFactory) {
		this.templateFactory = templateFactory;
	}

	public Map<String, RefCourseMatchedSet> getRefMap() {
		return refMap;
	}

	public void setRefMap(Map<String, RefCourseMatchedSet> refMap) {
		this.refMap = refMap;
	}

	public boolean isError() {
		return error;
	}

	/**
	 * The flag and the message are independent: setting one does not change the other, so a
	 * failure is recorded by setting each on its own.
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isPublishToOut() {
		return publishToOut;
	}

	public void setPublishToOut(boolean publishToOut) {
		this.publishToOut = publishToOut;
	}

	public boolean isPublishPDF() {
		return publishPDF;
	}

	public void setPublishPDF(boolean publishPDF) {
		this.publishPDF = publishPDF;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}	
}
