/*
 * Exports one stored job queue run for inspection. main looks the run up through the audit
 * service, by numeric id or by job id. It writes the run as a gzipped XStream object stream and
 * then writes the run's report bytes to a separate file. Every output file is named after the
 * second argument and created in the working directory, replacing any file of the same name.
 */
package lanvomex.daemon;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import lanvomex.apis.audit.JobQueueAccept;
import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.apis.audit.JobQueueReport;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueReqText;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.audit.JobQueueSubreqText;
import lanvomex.slayer.audit.AuditService;

public class TestAuditReader {

	public static void main(String[] args) {
		ApplicationContext context = new ClassPathXmlApplicationContext(
				new String[] { "lanvomex/server/context/serverApplicationContext.xml",
							   "lanvomex/server/context/hibernate-ctx.xml",
							   "lanvomex/server/context/jdbc-ctx.xml",
							   "lanvomex/slayer/context/lanvomex-slayer.xml",
							   "lanvomex/apis/context/uachieveapi_loaderContext.xml"});
		AuditService auditService = (AuditService) context.getBean("lanvomex-slayer.auditService");

		JobQueueRun jobq = null;

		// Expects "-i <number>" or "-j <jobid>". Any other flag leaves jobq null, which ends the
		// program below, and a non-numeric value after -i makes Integer.valueOf throw.
		if(args[0].equals("-i")){
			jobq = auditService.loadJobQueueRun(Integer.valueOf(args[1]));
		}
		else if(args[0].equals("-j")){
			jobq = auditService.findJobQueueRunbyJobid(args[1]);
		}

		// The program exits with status 0 even when no run was found.
		if(jobq == null){
			System.out.println("No job_queue_run found with given identifier");
			System.exit(0);
		}

		XStream xstream = createXStream();

		try {
			// For "-j ABC1" this writes ABC1.gz, and false means an existing file is replaced. The
			// object stream must be closed for the gzip data to be complete.
			ObjectOutputStream outputStream = xstream.createObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(args[1]+".gz"), false)));
			outputStream.writeObject(jobq);
			outputStream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}



		JobQueueReport report = jobq.getJobQueueReport();
		// When the run has no report, the gzipped export above has already been written before the
		// program exits.
		if(report == null){
			System.out.println("No report found");
			System.exit(0);
		}
		// The comparison is case-sensitive, so only "PDF" writes args[1].pdf; any other type
		// writes the same raw bytes to args[1].txt.
		if(report.getReportType().equals("PDF")) {
			try {
				FileOutputStream fos = new FileOutputStream(args[1]+".pdf");
				fos.write(report.getReport());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}		
		}
		else {
			try {
				FileOutputStream fos = new FileOutputStream(args[1]+".txt");
				fos.write(report.getReport());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		

	}

	/**
	 * Gives short element names to the run and its child record classes in the exported stream.
	 */
	private static XStream createXStream() {
		XStream xst = new XStream();
		xst.alias("jobQueueRun", JobQueueRun.class);
		xst.alias("jobQueueReq", JobQueueReq.class);
		xst.alias("jobQueueReqText", JobQueueReqText.class);
		xst.alias("jobQueueSubreq", JobQueueSubreq.class);
		xst.alias("jobQueueSubreqText", JobQueueSubreqText.class);
		xst.alias("jobQueueAccept", JobQueueAccept.class);
		xst.alias("jobQueueCourse", JobQueueCourse.class);
		return xst;
	}

}
