/*
 * Runs a batch of audit requests, read from XML files, through the server controller facade. start
 * builds a Spring context from several classpath files and fetches a second, Spring-configured
 * Sample bean named "sample", which supplies every setting: com key, include text file names,
 * report maps, support service and the list of request files. A default Com is loaded once from
 * that key and reused for every request. Each file is parsed by generateRequest with the aliases
 * from createXStream, stamped with fixed test identifiers, and handed to the facade's driver in
 * list order.
 */
package lanvomex.daemon;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueSysin;
import lanvomex.apis.support.ComTable;
import lanvomex.daemon.control.ControllerFacade;
import lanvomex.daemon.file.FileUtils;
import lanvomex.server.com.Com;
import lanvomex.server.control.Controller;
import lanvomex.slayer.support.SupportService;

public class Sample {
	private static final Logger logger = Logger.getLogger(Sample.class);
	
	/**
	 * File paths of XML audit requests, one per entry; the default empty list means start drives
	 * nothing. Spring fills it on the "sample" bean, and start reads it from that bean, not from
	 * this instance.
	 */
	private List<String> auditRequests = new ArrayList<String>();
	
	/**
	 * Set by Spring on the "sample" bean and copied into the running instance early in start; a
	 * null or empty key leaves the default Com without loaded values.
	 */
	private String comKey;
	private String fileNameIncludeTextTop;
	private String fileNameIncludeTextBottom;
	private String fileNameIncludeTextError;
	/**
	 * Only the Spring-built bean receives this, so loadCom reads it from the bean passed in rather
	 * than from the running instance.
	 */
	private SupportService supportService;
	
	private Controller controller;
	
	/**
	 * Report names mapped to flags; start passes this map and the force map below unchanged to the
	 * default Com.
	 */
	private Map<String, Boolean> enabledReports;
	private Map<String, Boolean> forceReports;
	

	/**
	 * The instance created here only runs start; its settings come from the bean fetched inside
	 * start.
	 */
	public static void main(String[] args) {
		Sample start = new Sample();
		start.start();
	}
	
	public void start() {
		logger.info("Entering start.main - info statement");

		ApplicationContext context = new ClassPathXmlApplicationContext(
				new String[] { "sampleAuditContext.xml",
							   "lanvomex/server/context/serverApplicationContext.xml",
							   "lanvomex/server/context/hibernate-ctx.xml",
							   "lanvomex/server/context/jdbc-ctx.xml",
							   "lanvomex/slayer/context/lanvomex-slayer.xml",
							   "lanvomex/apis/context/uachieveapi_loaderContext.xml"});


		// This bean is a separate object from the one running start, and every setting below is
		// read from it.
		Sample sampleData = (Sample) context.getBean("sample");
		comKey = sampleData.comKey;

		ControllerFacade controllerFacade = (ControllerFacade) context.getBean("controllerFacade");
		
		XStream xstream = createXStream();
		
		Com defaultCom = loadCom(comKey, sampleData);
		logger.debug("default sample com:");
		logger.debug(defaultCom.dump());

		//read in include text files
		fileNameIncludeTextTop = sampleData.getFileNameIncludeTextTop();
		// Each file name is stored on the Com before FileUtils reads the files into it, and the
		// same names are also kept in this instance's fields.
		defaultCom.setIncludetexttop(fileNameIncludeTextTop);
		fileNameIncludeTextBottom = sampleData.getFileNameIncludeTextBottom();
		defaultCom.setIncludetextbottom(fileNameIncludeTextBottom);
		fileNameIncludeTextError = sampleData.getFileNameIncludeTextError();
		defaultCom.setIncludetexterror(fileNameIncludeTextError);
		FileUtils.readIncludeTextFiles(fileNameIncludeTextTop, fileNameIncludeTextBottom, fileNameIncludeTextError, defaultCom, logger);
		
		//set report options
		defaultCom.setEnabledReports(sampleData.getEnabledReports());
		defaultCom.setForceReports(sampleData.getForceReports());
		
		for(String o : sampleData.getAuditRequests() ) {
			// trimToEmpty turns a null entry into "" and strips surrounding whitespace, so "
			// req1.xml " opens req1.xml.
			String fileName = StringUtils.trimToEmpty(o);
			logger.info("in audit request loop. filename = " + fileName);
			JobQueueList auditRequest = generateRequest(fileName, xstream);
			// A null result means the file could not be opened or read; that request is logged and
			// skipped, and the remaining files still run.
			if (auditRequest == null) {
				logger.error("Audit request could not be read, skipping. filename = " + fileName);
				continue;
			}

			logger.debug("Call to server.Controller.driver. jobid = " + auditRequest.getComp_id().getJobid());
			// The same defaultCom object is passed for every request in the list.
			controllerFacade.driver(auditRequest, defaultCom, true);
			logger.debug("Return from server.Controller.driver. jobid = " + auditRequest.getComp_id().getJobid());
		}

		logger.info("Exiting start.main");
	}

	/**
	 * Parses one XML file into a JobQueueList with the given XStream, whose aliases must match the
	 * file's element names. Only an IOException, such as a missing file, is caught, and it yields
	 * null; the reader is closed in every case. A parsed request gets job id "TEST", user id
	 * "audit_test" and status "N", whatever the file held.
	 */
	static public JobQueueList generateRequest(String fileName, XStream xstream) {
		JobQueueList jql = null;
		FileReader fr = null;
		try {
			fr = new FileReader(new File(fileName));
			jql = (JobQueueList) xstream.fromXML(fr);
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(jql != null) {
			jql.getComp_id().setJobid("TEST");
			jql.getComp_id().setUserid("audit_test");
			jql.setStatus("N");
		}
		return jql;
	}
	
	/**
	 * Maps the element names jobQueueList, jobQueueDetail and jobQueueSysin to the audit classes,
	 * so request files can use these short names instead of fully qualified class names.
	 */
	private static XStream createXStream() {
		XStream xst = new XStream();
		xst.alias("jobQueueList", JobQueueList.class);
		xst.alias("jobQueueDetail", JobQueueDetail.class);
		xst.alias("jobQueueSysin", JobQueueSysin.class);
		return xst;
	}

	public List<String> getAuditRequests() {
		return auditRequests;
	}

	public void setAuditRequests(List<String> auditRequests) {
		this.auditRequests = auditRequests;
	}
	
	public Controller getController() {
		return controller;
	}
	
	public void setController(Controller controller) {
		this.controller = controller;
	}


	/**
	 * Builds a Com from the ComTable rows that the support service finds for comkey; with a null
	 * or empty key it returns a new Com and never calls setCom. The service is taken from ss, the
	 * Spring-configured bean.
	 */
	private Com loadCom(String comkey, Sample ss) {
		Com com = new Com();
		if (StringUtils.isNotEmpty(comkey)) {
			List<ComTable> comValues = ss.supportService.findByComkey(comkey);
			com.setCom(comValues);
		}
		return com;
	}
	
	public void setComKey(String key) {
		comKey = key;
	}

	public void setSupportService(SupportService supportService) {
		this.supportService = supportService;
	}
	
	public Map<String, Boolean> getEnabledReports() {
		return enabledReports;
	}
	
	public void setEnabledReports(Map<String, Boolean> enabledReports) {
		this.enabledReports = enabledReports;
	}
	
	public Map<String, Boolean> getForceReports() {
		return forceReports;
	}
	
	public void setForceReports(Map<String, Boolean> forceReports) {
		this.forceReports = forceReports;
	}
	
	public String getFileNameIncludeTextTop() {
		return fileNameIncludeTextTop;
	}
	
	public void setFileNameIncludeTextTop(String fileNameIncludeTextTop) {
		this.fileNameIncludeTextTop = fileNameIncludeTextTop;
	}
	
	public String getFileNameIncludeTextBottom() {
		return fileNameIncludeTextBottom;
	}
	
	public void setFileNameIncludeTextBottom(String fileNameIncludeTextBottom){
		this.fileNameIncludeTextBottom = fileNameIncludeTextBottom;
	}

	public String getFileNameIncludeTextError() {
		return	fileNameIncludeTextError;
	}

	public void setFileNameIncludeTextError(String fileNameIncludeTextError) {
		this.fileNameIncludeTextError = fileNameIncludeTextError;
	}
}
