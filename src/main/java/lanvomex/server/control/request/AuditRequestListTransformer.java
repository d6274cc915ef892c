/*
 * Builds the AuditRequests for one job queue entry from one of two sources, chosen by the entry's
 * readSysin value. A blank value maps each JobQueueDetail row to a request. Any other value
 * reassembles the stored sysin lines into flat file text, parses it into a Sysin holder, and turns
 * each ONL record into a request. In both paths each request receives the institution ids from the
 * entry's composite id and a readSysin flag naming its source. Parse failures are logged as fatal
 * and rethrown.
 */
package lanvomex.server.control.request;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.vellelin.text.ffp.FlatFileParser;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueSysin;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.sysin.format.Sysin;
import lanvomex.server.control.request.sysin.format.SysinBot;
import lanvomex.server.control.request.sysin.format.SysinCom;
import lanvomex.server.control.request.sysin.format.SysinCrs;
import lanvomex.server.control.request.sysin.format.SysinExc;
import lanvomex.server.control.request.sysin.format.SysinExcCourse;
import lanvomex.server.control.request.sysin.format.SysinLt;
import lanvomex.server.control.request.sysin.format.SysinMarker;
import lanvomex.server.control.request.sysin.format.SysinOnl;
import lanvomex.server.control.request.sysin.format.SysinTop;

/**
 * This class transforms a JobQueueList object into a List of AuditRequest objects.
 * 
 * The method transformSysin translates the list of sysin String values to Sysin objects and then
 * transforms them into a List<AuditRequest>.
 */
public class AuditRequestListTransformer {
	/**
	 * Terminates each reassembled sysin line, so the parser sees one record per line.
	 */
	public static String newline = System.getProperty("line.separator");
	public static List<AuditRequest> transform(JobQueueList jobqList, Com com){
		List<AuditRequest> auditRequestList;
		// isBlank sends null, empty and whitespace-only values to the detail path. Any other text,
		// such as "Y" or "N", selects the sysin path.
		if (StringUtils.isBlank(jobqList.getReadSysin())){
			auditRequestList = transformDetails(jobqList, com);	
		} else {		
			auditRequestList = transformSysin(jobqList, com);			
		}		
		return auditRequestList;		
	}

	private static List<AuditRequest> transformDetails(JobQueueList jobqList,
			Com com) {
		List<AuditRequest>  auditRequestList = new ArrayList<AuditRequest>();
		// Produces one request per detail row, in the order the list returns them.
		for (JobQueueDetail jobqDetail : jobqList.getJobQueueDetails()){
			AuditRequest auditRequest = new AuditRequest();
			auditRequest.setJobQueueDetail(jobqDetail);
			auditRequest.setInstcd(jobqList.getComp_id().getInstcd());
			auditRequest.setInstid(jobqList.getComp_id().getInstid());
			auditRequest.setInstidq(jobqList.getComp_id().getInstidq());
			auditRequestList.add(auditRequest);
			auditRequest.setReadSysin(false);
			// Copies the row's intSeqNo, replacing the request's -1 default.
			auditRequest.setDetailSeqNo(jobqDetail.getIntSeqNo());
		}		
		return auditRequestList;
	}

	/*** Sysin Support Methods ***/

	private static List<AuditRequest> transformSysin(JobQueueList jobqList, Com com) {
		//Convert the list of Strings to the equivalent sysin file and then parse the lines.
		//Note the special pad right of 80 chars to each line
		StringBuffer sb = new StringBuffer();
		for (JobQueueSysin jobqSysin: jobqList.getJobQueueSysins()){
			// rightPad fills a shorter line with spaces up to 80 characters and leaves longer
			// lines whole. For example, a 10-character line gets 70 trailing spaces.
			sb.append(StringUtils.rightPad(jobqSysin.getSysin(),80) + newline);
		}
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("Audit Requests from job_queue_sysin:" );
			com.getLogger().debug(sb.toString());
		}
		Sysin sysin = new Sysin();
		FlatFileParser parser = new FlatFileParser();
		// Each record format registers its handling with the parser against the same Sysin, so
		// parsed records collect in that holder. All of them must be declared before parse is
		// called.
		SysinOnl.parserDispatchAndDeclare(parser, sysin);
		SysinCrs.parserDispatchAndDeclare(parser, sysin);			
		SysinExc.parserDispatchAndDeclare(parser, sysin);
		SysinExcCourse.parserDispatchAndDeclare(parser, sysin);
		SysinTop.parserDispatchAndDeclare(parser, sysin);	
		SysinBot.parserDispatchAndDeclare(parser, sysin);
		SysinCom.parserDispatchAndDeclare(parser, sysin);
		SysinLt.parserDispatchAndDeclare(parser, sysin);
		SysinMarker.parserDispatchAndDeclare(parser, sysin);
	
		//parse the sysin
		try {
			StringReader reader = new StringReader(sb.toString());
			parser.parse(reader);

		} catch (Exception e){
			com.getLogger().fatal("Error processing audit request from job_queue_sysin table.  Audit request aborted.");
			throw new RuntimeException("Error processing audit request from job_queue_sysin table.  Audit request aborted.",e);
		}		
		return transformAuditRequest(jobqList, sysin, com);	
	}
	
	private static List<AuditRequest> transformAuditRequest(JobQueueList jobqList, Sysin sysin, Com com) {
		List<AuditRequest> auditRequestList = new ArrayList<AuditRequest>();
		// Produces one request per ONL record, in the order the Sysin holds them. A sysin text
		// with no ONL record yields an empty list.
		for (SysinOnl sysinOnl : sysin.getSysinOnlList()){
			AuditRequest ar = AuditRequestTransformer.transform(sysinOnl, com);
			ar.setInstid(jobqList.getComp_id().getInstid());
			ar.setInstcd(jobqList.getComp_id().getInstcd());
			ar.setInstidq(jobqList.getComp_id().getInstidq());
			// Marks the request as sysin-sourced; the detail path sets false for the same flag.
			ar.setReadSysin(true);			
			auditRequestList.add(ar);
		}
		return auditRequestList;
	}
}
