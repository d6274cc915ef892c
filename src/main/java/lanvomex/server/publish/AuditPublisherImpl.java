/*
 * Turns an audit outcome into a JobQueueRun and stores it as a text report, a PDF or HTM byte
 * array, or both. publish runs requirement reporting, transforms the table into a run, then makes
 * one or two passes; the Com copy2 flag decides whether a second pass runs with a changed report
 * type and flags. Every path ends in save, which stamps the elapsed time, may write a file, and
 * picks database options from the Com extout flag. Each public method reloads the logger field
 * from Com, so the private helpers that log rely on one of them (or setLogger) having run first.
 */
package lanvomex.server.publish;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;

import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.apis.audit.JobQueueOut;
import lanvomex.apis.audit.JobQueueReport;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueReqPK;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.common.batchinserts.JobQueueRunBulkSaver;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.apis.common.logger.Logger;
import lanvomex.daemon.ReportSaveOptions;
import lanvomex.daemon.file.FileUtils;
import lanvomex.reports.builder.AuditReportBuilder;
import lanvomex.reports.builder.TemplateFactory;
import lanvomex.reports.builder.text.TextReportBuilder;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.AuditRequest;
import lanvomex.server.publish.chartcategory.ReqChartCategoryTable;
import lanvomex.server.publish.reporting.RequirementReporting;
import lanvomex.server.publish.transformer.JobQueueOutListTransformer;
import lanvomex.server.publish.transformer.JobQueueRunTransformer;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.student.Student;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.slayer.mastref.MastrefService;

/**
 * The template factory, mastref service and bulk saver come only through the setters below; save
 * calls the bulk saver whenever database saving is on, so it must be set by then.
 */
public class AuditPublisherImpl implements AuditPublisher
{
	/**
	 * Replaced from the Com at each public entry point; processNoReportSetting, checkForError,
	 * save and createReport log through this field rather than through Com.
	 */
	private Logger logger;
	private MastrefService mastrefService;
	private TemplateFactory templateFactory;
	private JobQueueRunBulkSaver jobQueueRunBulkSaver;


	@Override
	public void publishErrors( List<String> auditErrors, Com error_Com, 
								AuditRequest auditRequest, RequirementTable reqTable, StopWatch stopWatch )
	{
		this.logger = error_Com.getLogger();
		
		JobQueueRunTransformer jobQRunTransformer = new JobQueueRunTransformer( error_Com );
		JobQueueRun jobQueueRun = jobQRunTransformer.transformError( error_Com, auditErrors );

		logger.info( "Audit exiting with errors." );

		for (String errorString : auditErrors)
		{
			logger.info( errorString );
		}

		// Extout 'Y' makes save keep accepts and hidden courses but no text tables, and, being
		// non-blank, also makes save copy each course into a blank Xcourse.
		error_Com.setExtout( 'Y' );

		// Create error report !!
		createErrorReport( jobQueueRun, error_Com, auditRequest, reqTable, stopWatch );
	}

//------------------------------------------------------------------------------------
	private void createErrorReport( JobQueueRun jobQueueRun, Com com, AuditRequest auditRequest, RequirementTable reqTable, 
			StopWatch stopWatch )
	{
		String reportType = com.getRptType();

		JobQueueDataCollector jobQueueDataCollector = new JobQueueDataCollector();
		jobQueueDataCollector.setJobQueueRun( jobQueueRun );
		
		// The text error report depends only on TXT being enabled, not on the requested type, so
		// one request can save the same run twice: once as text and once as PDF or HTM.
		if( com.isReportEnabled( "TXT" ) )
		{
			com.getLogger().info( "Saving Error TXT report" );
			JobQueueOutListTransformer transformer = new JobQueueOutListTransformer( com );

			List<JobQueueOut> jqoRecords = transformer.transform( TextReportBuilder.getErrorLines( templateFactory, reqTable, jobQueueRun,com ) );
			jobQueueRun.setJobQueueOutsX( jqoRecords );
			// Three blanks mark the text report; StringUtils.isBlank treats them as blank, so
			// writeReportToFile takes its text-writer branch for this run.
			jobQueueRun.setReportType( "   " );

			// Save ResultSet audit text report
			save( jobQueueRun, jobQueueDataCollector, auditRequest, stopWatch, com );
		}
		
		// A binary error report needs the requested type and the server setting to match; these
		// comparisons are case-sensitive.
		if( (StringUtils.equals( "PDF", reportType ) && com.isReportEnabled( "PDF" ))
		||  (StringUtils.equals( "HTM", reportType ) && com.isReportEnabled( "HTM" )) )
		{
			logger.debug( "Error reportType requested = [" + reportType +"]" );
			
			jobQueueRun.setReportType( reportType );

			//Generate the PDF or HTML report here if requested
			byte[] auditReportArray = null;

			try
			{
				auditReportArray = AuditReportBuilder.generateErrorFromJobQueueRun(new ReportData( com, reqTable, jobQueueRun, templateFactory, null, true,
				"", true, true ) );
				logger.info( "Error Report generated @ " + auditReportArray.length + " bytes" );
			}
			catch (NullPointerException nPtr)
			{
				// A NullPointerException is passed on unchanged, while any other failure is logged
				// and wrapped in an unchecked exception, so the caller gets no partial error
				// report.
				throw nPtr;
			}
			catch (Exception e)
			{
				logger.error( "Error creating error report" );
				throw new RuntimeException( "Error creating error report", e ); 
			}

			jobQueueRun.setJobQueueOuts( null );
			jobQueueRun.setReportType( reportType );

			JobQueueReport jobQueueReport = new JobQueueReport();
			jobQueueReport.setReportType( reportType );
			jobQueueReport.setReport(auditReportArray);

			jobQueueRun.setReportType( reportType );

			jobQueueReport.setJobQueueRun( jobQueueRun );
			// With a report attached and a non-blank type, writeReportToFile writes the bytes as
			// an HTM or PDF file instead of the text lines.
			jobQueueRun.setJobQueueReport( jobQueueReport );

			// Save pdf report from local byte array
			save( jobQueueRun, jobQueueDataCollector, auditRequest, stopWatch, com );
		}
	}

	/**
	 * Builds a minimal run with no catalog year and report type "EVL". Evalrun 'E' or 'C' replaces
	 * the degree program with a fixed label, and any other value keeps the transformer's value.
	 * Extout 'P' falls to the default case in save, so only the report goes to the database.
	 */
	@Override
	public void publishEvalOnly( Student student, AuditRequest auditRequest, Com com, StopWatch stopWatch )
	{
		
		this.logger = com.getLogger();
		
		JobQueueDataCollector jobQueueDataCollector = new JobQueueDataCollector();
		JobQueueRunTransformer jobQRunTransformer = new JobQueueRunTransformer( com );
		JobQueueRun jobQueueRun = jobQRunTransformer.transformSimple( com );
		
		jobQueueDataCollector.setJobQueueRun( jobQueueRun );

		jobQueueRun.setCatlyt( null );

		if( com.getEvalrun() == 'E' )
		{
			jobQueueRun.setDprog( "<<Eval Course>>" );
		}
		else if( com.getEvalrun() == 'C' )
		{
			jobQueueRun.setDprog( "<<Conv Credit>>" );
		}

		jobQueueRun.setReportType( "EVL" );
		com.setExtout( 'P' );
		save( jobQueueRun, jobQueueDataCollector, auditRequest, stopWatch, com );
	}


	/**
	 * Requirement reporting runs before the table becomes a run. The loop then saves text and/or
	 * binary output for each pass, and copy2 decides after each pass whether another pass follows.
	 */
	@Override
	public void publish( Student student, RequirementTable reqTable, ReqChartCategoryTable reqChartTable,
			Map<String, RefCourseMatchedSet> refMap, AuditRequest auditRequest, Com com, StopWatch stopWatch )
	{
		logger = com.getLogger();

		boolean auditSaved = false;
		boolean prepareReport = true;

		// When this is false, no text lines are built (jqoRecords stays null) and a binary report
		// is saved under the type "None" with no bytes attached.
		prepareReport = isPrepareReport( com.getNoreport(), com.getComplete(), com.getIp() );

		if( com.getLogger().isDebugEnabled() )
		{
			com.getLogger().debug( "Report Request type is: " + com.getRptType() );
			com.getLogger().debug( "Prepare Report set to " + prepareReport );
		}


		RequirementReporting reqReporting = new RequirementReporting( reqTable, reqChartTable, mastrefService, student, com );
		reqReporting.processRequirements();

		JobQueueDataCollector jobQueueDataCollector = new JobQueueDataCollector();
		// The same collector is given to the transformer and then holds the run; save passes it to
		// the bulk saver.
		JobQueueRunTransformer jobQRunTransformer = new JobQueueRunTransformer( com, student, jobQueueDataCollector );
		JobQueueRun jobQueueRun = jobQRunTransformer.transform( reqTable );
		jobQueueDataCollector.setJobQueueRun(jobQueueRun);

		// Pass counter. The default copy2 case sets it to 10 so the loop ends after one pass. With
		// copy2 '1', pass 1 ends with count 2, and pass 2 hits case '1' again; then ++count makes
		// 3 and the loop stops.
		int count = 1;
		
		do
		{
			if( com.getLogger().isDebugEnabled() )
			{
				com.getLogger().debug( String.format("Audit Publisher loop: pass %1$d, rptType: %2$s, initflg: %3$c", 
						count, com.getRptType(), com.getInitflg() ) );
			}
			
			// Worked out again each pass because copy2 '2' clears weboption: a run that gives "W"
			// on pass 1 gets "2" or "1" from the Com ncol on pass 2.
			jobQueueRun.setNcol( resolveNcol( com )) ;

			List<JobQueueOut> jqoRecords = null;

			// if only generating a PDF report from Requirement Report, then no need to process the text report
			if( shouldCreateTextReport( count, com ))
			{	
				
				jobQueueRun.setReportType( "   " );

				// Transform JobQueueOut records !!
				JobQueueOutListTransformer transformer = new JobQueueOutListTransformer( com );

				ReportData rd = new ReportData( com, reqTable, jobQueueRun, templateFactory, refMap, true, false );

				// Under test mode 'X' or 'T', a non-empty Com error message is copied into the
				// report data so the text report carries it.
				if( ( com.getTest() == 'X' || com.getTest() == 'T' ) && StringUtils.isNotEmpty( com.getErrorMessage() ))
				{
					rd.setError( true );
					rd.setErrorType( com.getErrorType() );
					rd.setErrorMessage( com.getErrorMessage() );
				}

				if( prepareReport )
				{
					jqoRecords = transformer.transform( TextReportBuilder.getTextLines( templateFactory,reqTable, rd, com ));
				}
				if( com.getLogger().isDebugEnabled() )
				{
					logReport( com,
							jqoRecords );
				}
			}

			JobQueueReport report = null;
	
			// The binary report is built before the text save. createReport sets the run's type to
			// the requested type, and the text save below then overwrites it with three blanks.
			if( ( StringUtils.equalsIgnoreCase( "PDF", com.getRptType() ) && com.isReportEnabled( "PDF" ))
					||  ( StringUtils.equalsIgnoreCase( "HTM", com.getRptType() ) && com.isReportEnabled( "HTM" )))
			{	
				report = createReport( reqTable, jobQueueRun, refMap, com );
			}

			// This runs once per pass, so a second pass adds another "00" row to the same
			// requirement list.
			insertNullRowHack( jobQueueRun );

			if( shouldCreateTextReport( count, com ))
			{
				com.getLogger().info( "Saving TXT report" );
				jobQueueRun.setJobQueueOutsX( jqoRecords );
				jobQueueRun.setReportType( "   " );

				save( jobQueueRun, jobQueueDataCollector, auditRequest, stopWatch, com );
				auditSaved = true;
			}
	
	
			if( report != null && ( ( StringUtils.equals( "PDF", report.getReportType() ) && com.isReportEnabled( "PDF" ))
					||  ( StringUtils.equals( "HTM", report.getReportType() ) && com.isReportEnabled( "HTM" ))))
			{
				// A binary report always gets ncol "1", whatever resolveNcol chose for this pass.
				jobQueueRun.setNcol( "1" );
				jobQueueRun.setJobQueueOuts( null );
	
				if( prepareReport )
				{
					jobQueueRun.setJobQueueReport( report );
					jobQueueRun.setReportType( report.getReportType() );
				}
				else
				{
					jobQueueRun.setReportType( "None" );
				}
	
				report.setJobQueueRun( jobQueueRun );
	
				com.getLogger().debug("Saving " + jobQueueRun.getReportType() + " report" );
	
				// Save jobQueueRun
				save( jobQueueRun, jobQueueDataCollector, auditRequest, stopWatch, com );
				auditSaved = true;
			}
	
			// auditSaved is never reset between passes, so once pass 1 saves anything this warning
			// cannot appear on pass 2.
			if( !auditSaved )
			{
				logger.warn( "No audit was saved -- request paramaters do not match the enabled server report types" );
				logger.warn( "Requested audit type [" + com.getRptType() + "]" );
				logger.warn( "Consult the daemonContext.xml file for enabled report types" );
			}
	
			// Check for doing a second audit
			switch( com.getCopy2() )
			{
			case '1':
				com.setRptType( "TXT" );
				com.setInitflg( 'C' );
				com.setExtout( ' ' );
				break;
	
			case '2':
				com.setRptType( "TXT" );
				com.setInitflg( 'I' );
				com.setExtout( ' ' );
				com.setWeboption( ' ' );
				break;
	
			case 'P':
				com.setRptType( "PDF" );
				com.setExtout( ' ' );
				break;
	
			case 'H':
				com.setRptType( "HTM" );
				com.setExtout( ' ' );
				break;
	
			default:
				count = 10;
				break;
			}
	
		} while( ++count <= 2 );
	}

	// --------------------------------------------------------
	private boolean shouldCreateTextReport( int count, Com com )
	{
		// Pass 1 builds text when TXT is enabled or when debug logging is on, which lets the dump
		// be logged. Pass 2 builds text only when copy2 has switched the report type to TXT.
		return (count == 1 && ( com.isReportEnabled( "TXT" ) || com.getLogger().isDebugEnabled() ))
				|| (count == 2 && StringUtils.equalsIgnoreCase( "TXT", com.getRptType() ));
	}

	// --------------------------------------------------------
	private void logReport( Com com, List<JobQueueOut> jqoRecords )
	{
		// A null list means prepareReport was false and no text lines were built.
		if( jqoRecords == null )
		{
			com.getLogger().debug( "No Audit Report Dump records found" );
			return;
		}
		
		com.getLogger().debug( "Audit Report Dump:" );

		StringBuffer buffer = new StringBuffer();
		for( JobQueueOut outs : jqoRecords )
		{
			buffer.append( outs.getDarout() );
			buffer.append( DarsStringUtils.LINE_SEPARATOR );
		}
		com.getLogger().debug( DarsStringUtils.LINE_SEPARATOR + buffer.toString() );
	}

	//--------------------------------------------------------
	boolean isPrepareReport( char noReport, char complete, char ip )
	{

		boolean buildAuditReport = processNoReportSetting( noReport, complete, ip );
		boolean buildErrorReport = checkForError( complete );

		if( buildAuditReport || buildErrorReport )
			return true;

		return false;
	}
	//--------------------------------------------------------
	private boolean processNoReportSetting( char noReport, char complete, char inprogress )
	{
		// Complete ' ' is read as incomplete and 'C' as complete. Under 'C' a report is made only
		// when not incomplete and ip is neither 'I' nor 'W'. 'F' suppresses complete audits, 'P'
		// suppresses incomplete ones, and any other value always reports.
		switch( noReport )
		{
		case 'N': /* never create a report */
			return false;
			
		case 'C':
			if ( complete == ' ' )
			{
				logger.debug("no report was created [COM NOREPORT = " + noReport + "] and all non-optional requirments are in-complete [COM COMPLETE='C'" );
				return false;
			}
			else
			{
			      if ( inprogress == 'I' )
		          {
						logger.debug("no report was created [COM NOREPORT = " + noReport + "] and at least one non-optional requirment was met with an INPROGRESS course" );
			            return false;
		          }
		          else if ( inprogress == 'W' )
		          {
						logger.debug("no report was created [COM NOREPORT = " + noReport + "] and at least one non-optional requirment was met with a PLANNED course" );
			            return false;
		          }
			}
			return true;
		
		case 'F': /* Don't create a report if all complete */
			  if ( complete == 'C' )
			  {
				  logger.debug( "no report was created [COM NOREPORT = " + noReport + "] and all non-optional requirments are complete [COM COMPLETE='C'" );
				  return false;
			  }
			  return true;

		case 'P': /* Don't create a report if incomplete */
			if ( complete == ' ' )
			{
				logger.debug( "no report was created [COM NOREPORT = " + noReport + "] and all non-optional requirments are in-complete [COM COMPLETE=' '" );
				return false;
			}
			return true;
		
		default:  /* create a report */
			logger.trace("default report creation proceeding normally" );
			return true;
		}
	}

	//--------------------------------------------------------
	boolean checkForError( char complete )
	{
		// Complete 'U' or 'E' counts as an error; ' ', 'C' and any other value do not.
		if( complete == ' ' || complete == 'C' )
		{
			logger.trace("no errors detected based on COMPLETE = [" + complete + "]" );
			return false;
		}
		else if( complete == 'U' || complete == 'E' )
		{
			logger.debug("errors detected based on COMPLETE = [" + complete + "]" );
			return true;
		}
		return false;
	}

	void serializeStudent()
	{
	}


	/**
	 * Weboption '1' or '2' maps to "P" or "W". Otherwise a Com ncol of exactly 2 gives "2" and any
	 * other number gives "1".
	 */
	private String resolveNcol( Com com)
	{
		switch( com.getWeboption() )
		{
		case '1':
			return "P";
		case '2':
			return "W";
		default:
			if( com.getNcol() == 2 )
				return "2";
			return "1";
		}
	}


	/**
	 * Keys the placeholder row with the run's own sequence number; the run's requirement list must
	 * already exist and accept additions.
	 */
	private void insertNullRowHack(JobQueueRun jobQueueRun)
	{
		// adds an empty placeholder requirement row with code "00"
		JobQueueReqPK jobQueueReqPK = new JobQueueReqPK(jobQueueRun.getIntSeqNo(), "00");
		jobQueueReqPK.setJobQueueRun(jobQueueRun);
		JobQueueReq jobQueueNullReq = new JobQueueReq(jobQueueReqPK);
		jobQueueRun.getJobQueueReqs().add(jobQueueNullReq);
	}

	/**
	 * Each call restamps the elapsed time, so a second save of the same run records a later time.
	 * A non-blank extout fills Xcourse fields first. The file is written before the database save,
	 * and any RuntimeException (including a wrapped file IOException) is logged with the jobid and
	 * rethrown.
	 */
	private void save(JobQueueRun jobQueueRun, JobQueueDataCollector jobQueueDataCollector, AuditRequest auditRequest, StopWatch stopWatch, Com com)
	{
		boolean saveAccepts = false;
		boolean saveText = false;
		boolean save40 = false;
		boolean saveHidden = false;
		boolean reportOnly = false;

		jobQueueRun.setElapsedMs( stopWatch.getTime() );

		try
		{
			Integer pk = null;

			if( com.getExtout() != ' ' )
				moveCourseToXcourse( jobQueueRun );

			ReportSaveOptions rso = com.getReportSaveOptions();

			if( ReportSaveOptions.isSaveFile( rso ))
				writeReportToFile( jobQueueRun, auditRequest, com );

			if( ReportSaveOptions.isSaveDatabase( rso ))
			{
				switch(com.getExtout())
				{
				case 'X': /* saves audit without text or accept */
					logger.info( "Saving audit without accept and without text tables... " );
					break;

				case 'V': /* saves audit with text ext without accept */
					logger.info( "Saving audit without accept and with text tables... " );
					saveText = true;
					save40 = true;
					saveHidden = true;
					break;

				case 'W': /* saves audit with accept, without text or hidden courses */
					logger.info( "Saving audit with accepts but not hidden courses..." );
					saveAccepts = true;
					break;

				case 'Z': /* saves the audit with text ext */
					logger.info( "Saving entire audit... " );
					saveAccepts = true;
					saveText = true;
					save40 = true;
					saveHidden = true;
					break;

				case 'Y': /* saves the audit with out text */
					logger.info( "Saving audit without text tables... " );
					saveAccepts = true;
					saveHidden = true;
					break;

				default: /* saves only the report */
					logger.info( "Saving only the audit report... " );
					reportOnly = true;
					break;
				}

				// Blank or unlisted extout values, such as the 'P' from publishEvalOnly, reach
				// here with only reportOnly set.
				jobQueueDataCollector.setOptions( saveAccepts, saveText, save40, saveHidden, reportOnly );
				pk = jobQueueRunBulkSaver.saveJobQueueRun( jobQueueDataCollector );
				
				logger.info( MessageFormat.format(
						"Audit successfully saved to database: intSeqNo=[{0}] jobid=[{1}]", String.valueOf( pk ), jobQueueRun.getJobid() ) );
			}
		}
		catch( RuntimeException t )
		{
			logger.error( MessageFormat.format(
					"Audit NOT saved to database with jobid=[{0}] error saving to database ", jobQueueRun.getJobid() ) );
			logger.error( t.getMessage() );

			throw t; // fail fast!
		}
	}

	/**
	 * An attached report with a non-blank run type is written as binary: HTM when its type equals
	 * HTM ignoring case, otherwise PDF. Text runs (type three blanks) write the out records. In
	 * one-file mode a shared writer, if present, writes to a jobid-named file under the save path
	 * in batch order.
	 */
	private void writeReportToFile( JobQueueRun jobQueueRun, AuditRequest auditRequest, Com com )
	{
		JobQueueReport report = jobQueueRun.getJobQueueReport();

		String filename = com.getReportSavePath() + FileUtils.FILE_SEPARATOR	+ com.getReportFileName();

		try
		{
			if( report != null && !StringUtils.isBlank( jobQueueRun.getReportType() ))
			{
				if( StringUtils.equalsIgnoreCase( "HTM", report.getReportType() ))
					FileUtils.writeHTMReport( report.getReport(), filename );
				else
					FileUtils.writePDFReport( report.getReport(), filename );
			}
			else if( ReportSaveOptions.isOneFile( com.getReportSaveOptions() ))
			{
				if( com.getThreadSafeReportWriter() != null )
				{
					com.getThreadSafeReportWriter().writeTextReport(jobQueueRun.getJobQueueOuts(), com.getReportSavePath()	+ FileUtils.FILE_SEPARATOR + com.getJobid(), auditRequest.getBatchOrder() );
				}
				else
				{
					FileUtils.writeJobQueueOut( jobQueueRun.getJobQueueOuts(), filename );
				}
			}
			else
			{
				FileUtils.writeJobQueueOut( jobQueueRun.getJobQueueOuts(), filename );
			}

			logger.info( "Successfully wrote report file: " + filename );
		}
		catch( IOException e )
		{
			com.getLogger().error( e );
			throw new RuntimeException( "Error writing report file", e );
		}
	}

//--------------------------------------------------------
	private JobQueueReport createReport( RequirementTable reqTable, JobQueueRun jobQueueRun,
			Map<String, RefCourseMatchedSet> refMap, Com com )
	{
		// A blank requested type defaults to PDF. A NullPointerException is rethrown, but any
		// other failure is only logged, and a report with null content is still returned.
		String reportType = com.getRptType();


		if( StringUtils.isBlank( reportType ))
		{
			reportType = "PDF";
		}

		logger.debug( "Publish: reportType = [" + reportType +"] com.extout = [" + com.getExtout() + "]" );
		jobQueueRun.setReportType( reportType );

//--------------------------------------------------------
		//Generate the PDF or HTML report here if requested
//--------------------------------------------------------
		byte[] auditReportArray = null;

		try
		{
			auditReportArray = AuditReportBuilder.generateFromJobQueueRun( new ReportData( com, reqTable, 
					jobQueueRun, templateFactory, refMap, false, true ));

			logger.info( "Report generated @ " + auditReportArray.length + " bytes" );
		}
		catch( NullPointerException nPtr )
		{
			logger.error( jobQueueRun.toString() );
			logger.error( "JQR Report population failed: format " + reportType );
			throw nPtr;
		}
		catch( Exception e )
		{
			logger.error( "Error creating audit - stuno [" + jobQueueRun.getStuno() + "] dprog [" +
					jobQueueRun.getDprog() + "]" );
			logger.error( e );
			logger.error( e.getStackTrace() );
		}

		JobQueueReport jobQueueReport = new JobQueueReport();
		jobQueueReport.setReportType( reportType );
		jobQueueReport.setReport(auditReportArray);
		
		return jobQueueReport;
	}

	/**
	 * Each course with a blank Xcourse gets its Course value; courses whose Xcourse is already set
	 * keep it.
	 */
	private void moveCourseToXcourse(JobQueueRun jobQueueRun)
	{
		for( JobQueueReq jobqReq : jobQueueRun.getJobQueueReqs() )
		{
			for( JobQueueSubreq jobqSubreq : jobqReq.getJobQueueSubreqs() )
			{
				for( JobQueueCourse jobqCourse : jobqSubreq.getJobQueueCourses() )
				{
					if( StringUtils.isBlank( jobqCourse.getXcourse() ) )
					{
						jobqCourse.setXcourse( jobqCourse.getCourse() );
					}
				}
			}
		}
	}

	public void setMastrefService( MastrefService mastrefService )
	{
		this.mastrefService = mastrefService;
	}

	public void setTemplateFactory( TemplateFactory templateFactory )
	{
		this.templateFactory = templateFactory;
	}

	public void setJobQueueRunBulkSaver( JobQueueRunBulkSaver jobQueueRunBulkSaver )
	{
		this.jobQueueRunBulkSaver = jobQueueRunBulkSaver;
	}

	/**
	 * Package-private so the logging helpers can be used without first calling a public method.
	 */
	void setLogger( Logger logger )
	{
		this.logger = logger;
	}
}
