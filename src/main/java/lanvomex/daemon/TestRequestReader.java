/*
 * Exports the audit request stored under a job id as an XML file. main takes the job id from the
 * first argument and loads the JobQueueList through the audit service. It then serializes the list
 * with XStream and writes it, with an XML declaration, to <jobid>.xml in the working directory.
 */
package lanvomex.daemon;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redlantern.commons.model.IJobQueueDetail;
import redlantern.commons.model.IJobQueueList;
import redlantern.commons.model.IJobQueueSysin;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.context.ClassPathXmlContextManager;
import lanvomex.slayer.audit.AuditService;

public class TestRequestReader {

	public static void main(String[] args) {
		String[] contextFiles = new String[] { 
				"lanvomex/server/context/serverApplicationContext.xml",
				"lanvomex/server/context/hibernate-ctx.xml",
				"lanvomex/server/context/jdbc-ctx.xml",
				"lanvomex/slayer/context/lanvomex-slayer.xml",
				"lanvomex/apis/context/uachieveapi_loaderContext.xml"};
		ApplicationContext context = new ClassPathXmlApplicationContext(
				ClassPathXmlContextManager.getContext(contextFiles));
		AuditService auditService = (AuditService) context
				.getBean("lanvomex-slayer.auditService");
		// A missing first argument makes this array access throw before anything is loaded.
		String jobid = args[0];
		String filename = jobid + ".xml";
		JobQueueList jobQueueList = auditService.loadAuditRequestByJobid(jobid);

		XStream xstream = new XStream();
		// These short names are registered against the commons model interface types, not against
		// the audit classes.
		xstream.alias("jobQueueList",IJobQueueList.class);
		xstream.alias("jobQueueDetail", IJobQueueDetail.class);
		xstream.alias("jobQueueSysin", IJobQueueSysin.class);
		String xml = xstream.toXML(jobQueueList);

		StringBuilder sb = new StringBuilder();
		// The declaration is prepended by hand because toXML returns only the element tree.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append(xml);

		BufferedWriter out;
		try {
			// FileWriter replaces any existing file of the same name, so for job id ABC1 the
			// output is ABC1.xml.
			out = new BufferedWriter(new FileWriter(filename));
			out.write(sb.toString());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
