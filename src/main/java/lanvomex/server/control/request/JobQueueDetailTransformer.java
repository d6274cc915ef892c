/*
 * Copies a sysin ONL record field by field into a new JobQueueDetail, so sysin-built requests
 * carry the same detail type as rows read from the job queue. Several names differ between the two
 * sides: stuid becomes stuno, comrec becomes comkey, whatif becomes dwhatif, and evalusw becomes
 * evalsw. A new field therefore has to be mapped here by hand on both sides.
 */
package lanvomex.server.control.request;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.server.control.request.sysin.format.SysinOnl;
import lanvomex.server.transform.Transformer;

/**
 * This class transforms a SysinOnl object into a JobQueueDetail object.
 */
public class JobQueueDetailTransformer implements Transformer<JobQueueDetail, SysinOnl>{

	@Override
	public JobQueueDetail transform(SysinOnl sysinOnl) {
		JobQueueDetail jobqDetail = new JobQueueDetail();
		// This student number is what AuditRequest.getCurrentJob later puts into the current job
		// key.
		jobqDetail.setStuno(sysinOnl.getStuid());
		jobqDetail.setTest(sysinOnl.getTest());
		jobqDetail.setComkey(sysinOnl.getComrec());
		jobqDetail.setBinstcd(sysinOnl.getBinstcd());
		jobqDetail.setBinstid(sysinOnl.getBinstid());
		jobqDetail.setBytaken(sysinOnl.getBytaken());
		jobqDetail.setDwhatif(sysinOnl.getWhatif());
		jobqDetail.setF1or2(sysinOnl.getF1or2());
		jobqDetail.setEvalsw(sysinOnl.getEvalusw());
		jobqDetail.setFcatlyt(sysinOnl.getFcatlyt());
		jobqDetail.setFdpmask(sysinOnl.getFdpmask());
		jobqDetail.setFdprog(sysinOnl.getFdprog());
		jobqDetail.setFormat(sysinOnl.getFormat());
		jobqDetail.setLasertext(sysinOnl.getLasertext());
		jobqDetail.setListall(sysinOnl.getListall());
		jobqDetail.setParseflg(sysinOnl.getParseflg());
		jobqDetail.setPntreq(sysinOnl.getPntreq());
		jobqDetail.setReport(sysinOnl.getReport());
		jobqDetail.setRevart(sysinOnl.getRevart());
		jobqDetail.setSinstcd(sysinOnl.getSinstcd());
		jobqDetail.setSinstid(sysinOnl.getSinstid());
		jobqDetail.setSoprid(sysinOnl.getSoprid());
		return jobqDetail;
	}
}
