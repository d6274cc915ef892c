/*
 * Copies the header fields of a JobQueueList, mostly from its composite id, into a new AuditBatch.
 * It then attaches the audit requests that AuditRequestListTransformer builds from the same list
 * and Com.
 */
package lanvomex.server.control.request;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.server.com.Com;

public class AuditBatchTransformer {
	public AuditBatch transform(JobQueueList jobqList, Com com) {
		AuditBatch auditBatch = new AuditBatch();
		auditBatch.setUserid(jobqList.getComp_id().getUserid());
		auditBatch.setJobid(jobqList.getComp_id().getJobid());
		auditBatch.setComKey(jobqList.getComkey());
		auditBatch.setLogLevel(jobqList.getLogLevel());
		auditBatch.setRptType(jobqList.getReportType());
		auditBatch.setJobInstidq(jobqList.getComp_id().getInstidq());
		auditBatch.setJobInstid(jobqList.getComp_id().getInstid());
		auditBatch.setJobInstcd(jobqList.getComp_id().getInstcd());

		auditBatch.setAuditRequestList(AuditRequestListTransformer
				.transform(jobqList, com));
		return auditBatch;
	}
}
