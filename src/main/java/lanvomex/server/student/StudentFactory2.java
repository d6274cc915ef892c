/*
 * Builds the student record for an audit by merging three sources: a record from the external
 * student system (via StudentDataLoader), a local record (via StudentService), and the StuMaster
 * carried on the AuditRequest. Call order matters. loadStudentDegreesAndExceptions sets the logger
 * and caches the source and merged records in fields. loadStudentCourses then rebuilds the merged
 * record's course list from the same sources. setCourseLists, setExceptionList and
 * buildAndReturnStudent turn the merged record into Student data, and processPostTr writes posting
 * values back for evaluated courses. Com flags decide which sources are read, whether mutators
 * run, and whether courses are skipped entirely.
 */
package lanvomex.server.student;

import com.redlantern.interfaces.student.StudentDataLoader;
import com.redlantern.interfaces.student.StudentDataMerger;
import com.redlantern.interfaces.student.StudentDataMutator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuDprog;
import lanvomex.apis.student.StuEgrpCourse;
import lanvomex.apis.student.StuException;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.student.WhatifCourse;
import lanvomex.apis.support.ComHelper;
import lanvomex.apis.support.ComTable;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.AuditRequest;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.transformer.AuditOnlyCourseTransformer;
import lanvomex.server.student.transformer.StudentCourseTransformer;
import lanvomex.server.student.transformer.StudentExceptionTransformer;
import lanvomex.server.student.transformer.StudentTransformer;
import lanvomex.server.student.transformer.TransferEvalCourseTransformer;
import lanvomex.server.student.transformer.WhatifCourseTransformer;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefBuilder;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.XstreamSerializer;
import lanvomex.slayer.mastref.MastrefService;
import lanvomex.slayer.student.StudentService;

public class StudentFactory2
{
	/**
	 * Starts as null and is set only by loadStudentDegreesAndExceptions, so most other methods
	 * here need that method to have run first.
	 */
	private	Logger			logger = null;

	private StudentService 		studentService;
	private MastrefService		mastrefService;
	private StudentDataLoader 	studentDataLoader;
	private	StudentDataMutator	studentDataMutator;
	private	StudentDataMerger	studentDataMerger;
	/**
	 * Cached by loadSisStuMaster so that loadStudentCourses can fetch courses from the same
	 * record; null when that load is disabled or finds nothing.
	 */
	private	StuMaster			sisStudentObject;	// the student object loaded from SIS
	/**
	 * Cached by loadLocalStuMaster for the same reason; loadStudentCourses reads its courses only
	 * when this is non-null.
	 */
	private	StuMaster			apiStudentObject;	// the student object loaded from the local u.achieve tables
	/**
	 * updateProgramText, setCourseLists and setExceptionList dereference this directly, so they
	 * need loadStudentDegreesAndExceptions to have set it.
	 */
	private	StuMaster			finalStudentObject; // The merged student used for the audit.
	private boolean				loadByPidm = false;	// if true, lookup the student using the pidm value.

	/**
	 * Replaced on every setCourseLists call with either the transfer-evaluation or the audit-only
	 * course transformer.
	 */
	CollectionTransformer<StudentCourse,StuAcadrec>	crsCollectionTransformer;	
	
	/**
	 * The same transformer instance is wrapped by excCollectionTransformer, so setExceptionList
	 * gives it the current Com before transforming.
	 */
	StudentExceptionTransformer stuExceptionTransformer = new StudentExceptionTransformer();
	CollectionTransformer<StudentException,StuException> excCollectionTransformer = new CollectionTransformerImp<StudentException,StuException>(stuExceptionTransformer);		
	
	/**
	 * Reads finalStudentObject, so it reflects whatever the load methods and mutators have left in
	 * the merged record.
	 */
	public Student buildAndReturnStudent(Com com)
	{
		StudentTransformer studentTransformer = new StudentTransformer(com);
		Student student = studentTransformer.transform(finalStudentObject);
		return student;
	}
	
/* ******************************************* Student Courses ************************************************* */
		
	/**
	 * Load all student courses including evaluated transfer, student entered, and auto-transfered if
	 * configured to do so
	 *
	 */
	public void loadStudentCourses(AuditRequest auditRequest, Com com)
	{
		// With PNTREQ 'X' the course list is emptied, and a bare StuMaster holding Com's student
		// id is created if none exists. The method then returns before any Com edits or markers
		// are written back.
		if (com.getPntreq() == 'X')
		{
			// Blank out any courses that have been loaded.
			this.finalStudentObject = removeCourses(com, this.finalStudentObject);			
			logger.debug("PNTREQ='X' -- not loading courses");
			return;
		}
		
		// Loaders and mutators edit Com through this helper; its edited list is written back into
		// Com at the end of the method.
		ComHelper comHelper = new ComHelper(com.exportToList(), com.getLogger());
		com.setComHelperMarkers(comHelper);
		logger.debug("Loading Student Courses");
		
		// courses supplied with the audit request (sysin)
		List<StuAcadrec> auditCourses = new ArrayList<StuAcadrec>();
		// auditCourses stays an empty list when the request carries no StuMaster.
		if (auditRequest.getStuMaster()!=null)
		{
			// map sysin XCRS value to match our local crs num definition (i.e., dept+crsnum)
			if (auditRequest.isReadSysin())
			{
				// Course numbers are rewritten in place on the request's own records before they
				// are collected below.
				adjustSysinCourseStrings(auditRequest.getStuMaster(), com);
			}
			
			auditCourses = auditRequest.getStuMaster().getStuAcadrecs();
			logger.debug("             u.achieve student loaded with [" + auditCourses.size() + "] courses from sysin");
		}
		 			
		// load u.achieve local course data
		List<StuAcadrec> localCourses 	= null;
		if (com.isLoadLocalStudentData())
		{		
			// If the local load was skipped or found nothing, localCourses stays null.
			if (this.apiStudentObject!=null)
			{
				localCourses = studentService.loadAndInitializeCourses(apiStudentObject);
				int size = 0;
				if (!CollectionUtils.isEmpty(localCourses))
				{
					size = localCourses.size();
				}
				logger.debug("             u.achieve local course list loaded with " + size + " courses.");
				
				logger.debug("             Preparing to filter orphaned evaluated courses.");
				// Evaluated records with no valid eval group are removed from the list in place,
				// before any merging.
				filterOrphanedCourses(localCourses, com);
				logger.debug("             Orphaned evaluated course filtering complete.");
			}
						
			if(logger.isDebugEnabled())
			{
				logger.debug(System.getProperty("line.separator"));
				logger.debug("===================================== u.achieve Academic Records Loaded =====================================");
				if (localCourses==null)
				{
					logger.debug("     u.achieve Local courses list is null");
				}
				else if (!localCourses.isEmpty())
				{
					dumpCourses(localCourses);
					logger.debug(localCourses.size() + " courses from u.achieve tables ready for processing.");
				}
				else
				{
					logger.debug("     No u.achieve local courses found");
				}	
			}
		}
		else
		{
			logger.debug("    loading of local student data has been disabled by the request handler");
		}		
		
		//  load SIS course data
		List<StuAcadrec> sisCourses		= null;
		if (com.isLoadSISStudentData())
		{	
			// Uses the record cached by loadSisStuMaster; with none, sisCourses stays null.
			if (this.sisStudentObject!=null)
			{
				sisCourses = studentDataLoader.loadCourses(sisStudentObject, comHelper);				
				int size = 0;
				if (!CollectionUtils.isEmpty(sisCourses))
				{
					size = sisCourses.size();
				}
				logger.debug("            SIS course list loaded with " + size + " courses");
			}
			
			if(logger.isDebugEnabled())
			{
				logger.debug(System.getProperty("line.separator"));
				logger.debug("======================================= SIS Academic Records Loaded =======================================");				
				if (CollectionUtils.isEmpty(sisCourses))
				{
					logger.debug("     SIS courses list is empty or null");
				}
				else
				{
					dumpCourses(sisCourses);	
				}				
			}
		}
		else
		{
			logger.debug("    loading of SIS student data has been disabled by the request handler");
		}
				
		// Any courses already on the merged record are discarded before the two merges. Request
		// and local courses are combined first; student-system courses are combined second, with
		// no request list.
		this.finalStudentObject.setStuAcadrecs(new ArrayList<StuAcadrec>());
		studentDataMerger.combineCourses(this.finalStudentObject, auditCourses, localCourses);
		studentDataMerger.combineCourses(this.finalStudentObject, null, sisCourses);
		
		// Mutators see the fully merged course list, after both combine steps.
		if(com.isUseStudentDataMutators())
		{			
			studentDataMutator.modifyCourses(this.finalStudentObject, comHelper);
		}
		
		// SERSTU 'Y' writes the merged student through XstreamSerializer, and STUTOXML 'Y' selects
		// XML output. Write failures are only logged and loading carries on.
		if(StringUtils.equals(com.getSerstu(), "Y"))
		{
			logger.warn("com.serstu='Y', serializing student with stuno [" + finalStudentObject.getStuno()  + "] to file system.  Remove this com setting if you are not using this anymore.");
			// if serStu = Y serialize student to pre-defined location			
			boolean toXml = false; 
			if (StringUtils.equals("Y", com.getStutoxml()))
			{
				toXml = true;
			}
			
			try
			{								
				XstreamSerializer.writeStudent(finalStudentObject, toXml);
			} 
			catch (FileNotFoundException e)
			{ 
				logger.error("Error serializing student to file");
			}
			catch (IOException e)
			{ 
				logger.error("Error serializing student to file");
			}		
		}
		
		// Markers are copied only when Com has none yet, so earlier markers are not overwritten.
		com.setCom(comHelper.getEditedList(), "SisStudentDataLoader - loadCourses");
		
		//add markers from edit list to com so they can be serialized to dwp file
		if (!com.markersDefined())
		{
			com.addMarkers(comHelper, "SisStudentDataLoader - loadCourses");
		}
	}
	
	/**
	 * Update a student program instance with the top / bottom text from the
	 * dprog instance
	 * 
	 * @param program
	 */
	public void updateProgramText(StudentProgram program)
	{
        // Program and dprog are matched on trailing-whitespace-stripped program and institution
        // codes joined by a colon, with nulls treated as empty. For example, program "BSCS  " at
        // "01" gives "BSCS:01". Only blank texts are filled, and the search stops at the first
        // match.
        for (StuDprog dprog : finalStudentObject.getStuDprogs())
        {
        	String programKey = StringUtils.defaultString(StringUtils.stripEnd(program.getProgram(), null)) + ":" + 
        			StringUtils.defaultString(StringUtils.stripEnd(program.getInstcd(), null));
        	String dprogKey = StringUtils.defaultString(StringUtils.stripEnd(dprog.getComp_id().getDprog(), null)) + ":" + 
        			StringUtils.defaultString(StringUtils.stripEnd(dprog.getComp_id().getInstcd(), null));
            if (programKey.equals(dprogKey))
            {
                if (StringUtils.isBlank(program.getTopText()))
                {
                    program.setTopText(dprog.getTopText());
                }

                if (StringUtils.isBlank(program.getBottomText()))
                {
                    program.setBottomText(dprog.getBottomText());
                }
                
                break;
            }
        }
    }

	/**
	 * Dumps course data into the log
	 * 
	 * @param courses
	 */
	private void dumpCourses(List<StuAcadrec> courses)
    {
        // Source id and code are padded to 8 and 3 characters and the course number to 15, so the
        // log lines form aligned columns.
        for (StuAcadrec stuAcadrec : courses)
        {
            logger.debug("id/cd ["+String.format("%1$-8s/%2$-3s", stuAcadrec.getComp_id().getSourceId(), stuAcadrec.getComp_id().getSourceCd())+"]"
                    + " dpmask [" + stuAcadrec.getComp_id().getCdpmask() + "]" + " term [" + stuAcadrec.getComp_id().getCrsYt() + "]"
                    + " course [" + String.format("%1$-15s", stuAcadrec.getComp_id().getCrsNum()) + "]" + " seq_no [" + stuAcadrec.getComp_id().getCrsSeq()
                    + "]" + " r_cred [" + stuAcadrec.getRcredit() + "]" + " grade [" + stuAcadrec.getGrade() + "]" + " e_cred ["
                    + stuAcadrec.getEcredit() + "]" + " gpa_hr [" + stuAcadrec.getGpahrs() + "]" + " gpa_pt [" + stuAcadrec.getGpapts() + "]"
                    + "conds [" + stuAcadrec.getCondc() + "]" + " title [" + (stuAcadrec.getCtitle() == null ? "" : stuAcadrec.getCtitle()) + "] "
                    + " xcrs [" + (stuAcadrec.getXcourse() == null ? "" : stuAcadrec.getXcourse()) + "] "
                    + " rtitle [" + (stuAcadrec.getRtitle() == null ? "" : stuAcadrec.getRtitle()) + "] "
                    );
        }
    }
	
/* ******************************************* Student and Dprog ********************************************** */
	
	
	public void loadStudentDegreesAndExceptions(AuditRequest auditRequest, Com com)
	{
		// The logger is taken from Com here, which is why this method must run before the others
		// that use the logger field.
		logger = com.getLogger();
		
		ComHelper comHelper = new ComHelper(com.exportToList(), com.getLogger());
		com.setComHelperMarkers(comHelper);
		//load student data from SIS
		//----------------------------------------------
		StuMaster sisStuMaster = null;
		if (com.isLoadSISStudentData())
		{
			// loadSisStuMaster and loadLocalStuMaster also store their results in fields that
			// loadStudentCourses reads later.
			sisStuMaster = loadSisStuMaster(com, comHelper);
			dumpStuDprogs(sisStuMaster, "SIS StuMaster");
		}
		else
		{
			logger.debug("    loading of SIS student data has been disabled by the request handler");
		}
		
		//load student data from u.achieve
		//----------------------------------------------
		StuMaster lanvomexStuMaster = null;
		if (com.isLoadLocalStudentData())
		{
			lanvomexStuMaster = loadLocalStuMaster(com);
			dumpStuDprogs(lanvomexStuMaster, "lanvomex local StuMaster");
		}
		else
		{
			logger.debug("    loading of local student data has been disabled by the request handler");
		}
				
		//request handler mutated student data
		//--------------------------------------------------
		StuMaster priorityStuMaster = auditRequest.getStuMaster();
		dumpStuDprogs(priorityStuMaster, "audit request StuMaster");
					
		//merge the local student data object together
		//--------------------------------------------------
		StuMaster mergedStuMaster = null;
		// Local and student-system records are merged first, and the request's StuMaster is
		// applied in a second step. The merger decides precedence and may return null when nothing
		// was found.
		mergedStuMaster = studentDataMerger.mergeFromSIS(lanvomexStuMaster, sisStuMaster, comHelper);
		mergedStuMaster = studentDataMerger.mergeFromAudit(mergedStuMaster, priorityStuMaster, comHelper);
		
		// PNTREQ 'X' guarantees a StuMaster exists even when no source had one. Otherwise a
		// missing student aborts the audit with IllegalStateException.
		if (com.getPntreq() == 'X')
		{
			// create a blank student if none was found.
			mergedStuMaster =  createBlankStudent(com, mergedStuMaster);				
		}
		else if (mergedStuMaster==null)
		{
			throw new IllegalStateException(	"Student data not found for " + com.getStudentKeyString() + "."
												+ "  Audit processing will not continue."); 			
		}
		
		
		if (com.isUseStudentDataMutators())
		{
			studentDataMutator.modify(mergedStuMaster, comHelper);
		}
		
		// A missing internal sequence number is replaced by -1, so the cached record always
		// carries a value here.
		if (mergedStuMaster.getIntSeqNo() == null)
		{
			mergedStuMaster.setIntSeqNo(new Integer(-1));
		}
				
		// This ComHelper is separate from the one in loadStudentCourses, so each method writes
		// back its own edits.
		List<ComTable> list = comHelper.getEditedList();
		com.setCom(list, "SisStudentDataLoader - load");
				
		//add markers from edit list to com so they can be serialized to dwp file
		if (!com.markersDefined())
		{
			com.addMarkers(comHelper, "SisStudentDataLoader - loadCourses");
		}
		
		// Assigned last, so if any step above throws, finalStudentObject keeps its previous value.
		this.finalStudentObject = mergedStuMaster;		
	}
	
	private void dumpStuDprogs(StuMaster stuMaster, String loc)
	{
		// A null record from a disabled or empty source is skipped without logging.
		if (stuMaster == null)
		{
			return;
		}
		
		if(logger.isDebugEnabled())
		{
			logger.debug("StuDprogs loaded from [ " + loc + " ]");			
			if (!CollectionUtils.isEmpty(stuMaster.getStuDprogs()))
			{
				for(StuDprog dprog : stuMaster.getStuDprogs())
				{
					logger.debug(dprog.toString());
				}
			}
			else
			{
				logger.debug(" -- No StuDprogs loaded from [" + loc + "] --");
			}
		}
	}
	
	/**
	 * Returns the given StuMaster unchanged when present; otherwise returns a new one holding only
	 * Com's student id.
	 */
	private StuMaster createBlankStudent(Com com, StuMaster stuMaster)
	{
		if (stuMaster==null)
		{
			stuMaster = new StuMaster();
			stuMaster.setStuno(com.getStuid());
		}
		
		return stuMaster;
	}
	
	/**
	 * Behaves like createBlankStudent, but also replaces the returned record's course list with an
	 * empty one.
	 */
	private StuMaster removeCourses(Com com, StuMaster stuMaster)
	{
		if (stuMaster==null)
		{
			stuMaster = new StuMaster();
			stuMaster.setStuno(com.getStuid());
		}
		stuMaster.setStuAcadrecs(new ArrayList<StuAcadrec>());
		return stuMaster;
	}
	
	/**
	 * With no StudentDataLoader configured the result is null rather than an error. Any exception
	 * from the loader aborts the audit as a RuntimeException wrapping the cause. The result, null
	 * included, is cached in sisStudentObject.
	 */
	private StuMaster loadSisStuMaster(Com com, ComHelper comHelper)
	{
		StuMaster sisStuMaster = null;
		try
		{
			if (this.studentDataLoader!=null)
			{
				sisStuMaster = this.studentDataLoader.load(comHelper);
				if (sisStuMaster==null)
				{
					logger.debug("Student data not found in SIS for " + com.getStudentKeyString());
				}
			}
		}
		catch(Exception e)
		{
			sisStuMaster = null;
			// abort the execution of darwin
			throw new RuntimeException("Error trying to load student data from student system for " + com.getStudentKeyString() + "." +
					"  Audit processing will not continue.", 
					e);
		}
		
		this.sisStudentObject = sisStuMaster;		
		return sisStuMaster;		
	}
	
	/**
	 * Both lookups use Com's institution qualifier, institution id and student id; loadByPidm
	 * selects which service method is used. DataRetrievalFailureException is treated as "not
	 * found" and yields null, while any other exception aborts the audit.
	 */
	private StuMaster loadLocalStuMaster(Com com)
	{
		StuMaster lanvomexStuMaster = null;
		try
		{
			if(loadByPidm)
			{
				lanvomexStuMaster = this.studentService.findAndInitStudentByPidm(com.getInstidq(), com.getInstid(), com.getStuid());
			}
			else
			{
				lanvomexStuMaster = this.studentService.findAndInitStudent(com.getInstidq(), com.getInstid(), com.getStuid());
			}
			
			if (lanvomexStuMaster == null)
			{
				logger.debug("Student data not found in lanvomex StuMaster tables for " + com.getStudentKeyString());
			}
			else
			{
				logger.info("Student data retrieved from lanvomex tables for " + com.getStudentKeyString());
			}					
		}
		catch (DataRetrievalFailureException dfe)
		{
			logger.debug("Student data not found in lanvomex StuMaster tables for " + com.getStudentKeyString());
			lanvomexStuMaster = null;
		}
		catch(Exception e)
		{
			lanvomexStuMaster = null;
			// abort the execution of darwin
			throw new RuntimeException("Error trying to load student data from local u.achieve tables for " + com.getStudentKeyString() + "." +
					"  Audit processing will not continue.", 
					e);
		}
		
		this.apiStudentObject = lanvomexStuMaster;		
		return lanvomexStuMaster;
	}
	
	/* -------------------------------------------------------------------------
	 * filterOrphanedCourses
	 * -------------------------------------------------------------------------
	 * Student course records may have the flag "E" without being associated
	 * with an eval group. This method will get rid of such "orphaned" evaluated courses.
	 */
	private void filterOrphanedCourses(List<StuAcadrec> courses, Com com)
	{
		
		// The iterator's remove is used so records can be dropped during the pass. Only records
		// whose eval flag equals "E", ignoring case, are checked, and such a record is kept only
		// if at least one StuEgrpCourse has a non-null StuEvalgrp. For example, an "E" record
		// whose two links both lack an eval group is removed.
		Iterator<StuAcadrec> stuAcadrecItr = courses.iterator();
		
		while( stuAcadrecItr.hasNext() )
		{
			StuAcadrec stuAcadrec = stuAcadrecItr.next();
						
			if (StringUtils.equalsIgnoreCase("E", stuAcadrec.getEvalflg()))
			{				
				if (stuAcadrec.getStuEgrpCourses() == null || stuAcadrec.getStuEgrpCourses().size() == 0)
				{
					// Remove from the list of courses.
					stuAcadrecItr.remove();
					if (com.getLogger().isDebugEnabled())
					{
						com.getLogger().debug("   " + stuAcadrec.getComp_id().toString() + " filtered from u.achieve local course list: stu_egrp_courses relationship missing.");
					}					
				}
				else
				{
					// find a valid eval group.
					boolean foundEvalgrp = false;
					for(StuEgrpCourse stuEgrpCourse : stuAcadrec.getStuEgrpCourses() )
					{
						if (stuEgrpCourse.getStuEvalgrp()!=null)
						{
							foundEvalgrp = true;
							break;
						}
					}
					if(foundEvalgrp==false)
					{
						// Remove from the list of courses.
						stuAcadrecItr.remove();
						if (com.getLogger().isDebugEnabled())
						{
							com.getLogger().debug("   " + stuAcadrec.getComp_id().toString() + " filtered from u.achieve local course list: stu_evalgrp missing.");
						}					
					}
				}				
			}
		}
		
	}
	
	/**
	 * With transfer processing on, the transformer is given StudentService and the merged course
	 * list is passed to deleteStaleData. When the service reports that not every evaluated course
	 * has been deleted, the last target course index is set from Com's TCT. What-if courses are
	 * appended after the merged courses are transformed.
	 */
	public void setCourseLists(Student student, CourseAcadrecManager acadrecManager, Com com)
	{		
		// Setup Course Transformers
		if (com.isRunTransfer())
		{
			StudentCourseTransformer taTransformer = new TransferEvalCourseTransformer(com, acadrecManager);
			((TransferEvalCourseTransformer)taTransformer).setStudentService(this.studentService);
			((TransferEvalCourseTransformer)taTransformer).deleteStaleData(finalStudentObject.getStuAcadrecs());
			crsCollectionTransformer = new CollectionTransformerImp<StudentCourse, StuAcadrec>(taTransformer);
			boolean val = studentService.allEvaluatedCoursesHaveBeenDeleted(this.finalStudentObject);
			
			if(!val)
				student.setLastTargetCourseIndex(com.getTct());
		}
		else		
		{
			crsCollectionTransformer = new CollectionTransformerImp<StudentCourse, StuAcadrec>( new AuditOnlyCourseTransformer(com));
		}
		
		student.setCourseList(crsCollectionTransformer.transformCollection(finalStudentObject.getStuAcadrecs()));
		addWhatifCourses(student, com);
		
		// Log the course count
		logger.info(student.getCourseList().size() + " courses ready for processing");
	}
				
	/**
	 * Adjusts the value of the xcourse string to be more compatible with the evaluator
	 * transforms string from "ABC/123" to spec per sysin.crsbgn .crsend etc..
	 * most of these are blank 	 
	 */
	void adjustSysinCourseStrings(StuMaster priorityStuMaster, Com com)
	{
		MrefBuilder mrefBuilder = new MrefBuilder(mastrefService);

		for (StuAcadrec sa : priorityStuMaster.getStuAcadrecs())
		{
			// Records with pflg "P", in any case, keep their course string untouched.
			if(StringUtils.equalsIgnoreCase("P", sa.getPflg()))
			{
				// skip: ignore PILOT courses.
				continue;
			}

			Mref mref = mrefBuilder.findMref(sa.getComp_id().getSourceId(), 
											 sa.getComp_id().getSourceCd(), 
											 sa.getComp_id().getCrsYt(), 
											 com);

			String course = sa.getComp_id().getCrsNum();			
			
			// Records with no Mref for their source id, code and term, or with a blank course
			// number, are left as they are.
			if (mref == null || StringUtils.isBlank(course))
			{
				continue;
			}

			// The string is split at the first '/' or, failing that, the first '\'. For example,
			// "ABC/123" gives dept "ABC" and num "123"; with no separator the number is written
			// back unchanged.
			int index = StringUtils.indexOf(course, '/');

			if (index < 0)
			{
				index = StringUtils.indexOf(course, '\\');
			}
			
			if (index == -1)
			{
				sa.getComp_id().setCrsNum(course);
			}
			else
			{				
				String dept = StringUtils.substring(course, 0, index);
				String num = StringUtils.substring(course,index+1,course.length());
				
				int deptbgn = mref.getDeptbgn();
				int deptend = mref.getDeptend();
				int crsbgn = mref.getCrsbgn();
				int crsend = mref.getCrsend();
				
				// When all four Mref positions are zero, dept and number are simply joined: "ABC"
				// and "123" give "ABC123".
				if (deptbgn + deptend + crsbgn + crsend == 0)
				{
					// if no dept begin/end crsbgn/crsend are specified, 
					// join up dept and crsnum
					sa.getComp_id().setCrsNum(dept + num);
				}
				else
				{		
					// assemble the dept and course number on the bases of sysin.crsbgn .crsend es/.crsbgn .deptend etc...									
					StringBuilder sb = new StringBuilder();
					// Worked example with deptbgn 1, deptend 4, crsbgn 5 and crsend 7. The lead
					// pad is "". The dept is cut to 4 characters and padded to 4, giving "ABC ".
					// The number is cut to 3 and padded to 7, giving "123    ". The result is "ABC
					// 123    ".
					sb.append(StringUtils.rightPad("",deptbgn-1));
					sb.append(StringUtils.rightPad(StringUtils.substring(dept, 0, deptend+1-deptbgn), crsbgn-1));
					sb.append(StringUtils.rightPad(StringUtils.substring(num,0,crsend+1-crsbgn), crsend));
					
					sa.getComp_id().setCrsNum(sb.toString());
				}
			}
		}
	}
	
	private void addWhatifCourses(Student student, Com com)
	{
		List<WhatifCourse> whatifCourses = null;
		
		// WIFREAD 'T', 'P' and 'A' map to service modes 1, 2 and 3; any other value loads no
		// what-if courses.
		if (com.getWifread() == 'T')
		{
			// load commented out WHATIF courses only
			whatifCourses = studentService.loadWhatifCourses(student.getIntSeqNo(), 1);
		}
		else if (com.getWifread() == 'P')
		{
			// load only courses marked to be posted on WHATIF requests
			whatifCourses = studentService.loadWhatifCourses(student.getIntSeqNo(), 2);
		}
		else if (com.getWifread() =='A')
		{
			// load all WHATIF courses
			whatifCourses = studentService.loadWhatifCourses(student.getIntSeqNo(), 3);
		}
		else
		{
			//don't load whatif courses
			return;
		}
		int size = 0;
		if (whatifCourses != null)
			size = whatifCourses.size();
		
		if(logger.isDebugEnabled())
		{
			logger.debug("Loaded whatif courses COM.WIFREAD='" + com.getWifread() + "'");
			logger.debug("Whatif course count [" + size + "]");
		}
		
		// Transformed what-if courses are appended after the audit courses, and a course list is
		// created first if the student has none.
		if (whatifCourses != null)
		{
			CollectionTransformer<StudentCourse,WhatifCourse> ct = new CollectionTransformerImp<StudentCourse,WhatifCourse>(new WhatifCourseTransformer(com));
			if (student.getCourseList() == null)
			{
				student.setCourseList(new ArrayList<StudentCourse>());
			}
			student.getCourseList().addAll(ct.transformCollection(whatifCourses));
		}
	}	
	
/* ******************************************* Student Exceptions ********************************************** */
	
	public void setExceptionList(Student student, Com com)
	{
		// Com must be set on the shared transformer before transforming. The resulting list is
		// sorted by StudentException's natural ordering before it is stored.
		stuExceptionTransformer.setCom(com);
		List<StudentException> exceptionList = excCollectionTransformer.transformCollection(finalStudentObject.getStuExceptions());
		Collections.sort(exceptionList);
		student.setExceptionList(exceptionList);

		logger.info(student.getExceptionList().size() + " exceptions ready for processing");
	}
	
/* ******************************************* Accessors/Mutators ********************************************** */
	
	public void setStudentService(StudentService studentService)
	{
		this.studentService = studentService;
	}

	public void setMastrefService(MastrefService mastrefService)
	{
		this.mastrefService = mastrefService;
	}

	public void setStudentDataLoader(StudentDataLoader studentDataLoader)
	{
		this.studentDataLoader = studentDataLoader;
	}

	public void setStudentDataMutator(StudentDataMutator studentDataMutator)
	{
		this.studentDataMutator = studentDataMutator;
	}

	public void setStudentDataMerger(StudentDataMerger studentDataMerger)
	{
		this.studentDataMerger = studentDataMerger;
	}
	
	/**
	 * Read only by loadLocalStuMaster, so it must be set before loadStudentDegreesAndExceptions to
	 * have any effect.
	 */
	public void setLoadByPidm(boolean loadByPidm)
	{
		this.loadByPidm = loadByPidm;
	}
	

	public void processPostTr(Com com, Student student)
	{
		// determine if we need to update the course data
		boolean posttr = com.getPosttr() > ' ';
		boolean postcond = StringUtils.isNotBlank(com.getPostcond());
		if (posttr || postcond)
		{
			if (com.getLogger().isDebugEnabled())
			{
				com.getLogger().debug("Posttr set to: " + com.getPosttr() + ", Postcond set to: " + com.getPostcond());
				com.getLogger().debug("Applying updated values to evaluated courses");
			}

			// only update already evaluated courses
			for (StudentCourse course : student.getAuditCourseList())
			{
				// Only courses whose eval flag is exactly "E" (case-sensitive here) are updated. A
				// negative update result is logged as a warning and the loop continues.
				if (StringUtils.equals("E", course.getEvalflg()))
				{
					// update posttr values if applicable
					if (posttr)
					{
						int result = this.updateCourseTablePosttr(course, com.getPosttr(), com, student.getIntSeqNo());
						if (result < 0)
						{
							com.getLogger().warn("Error updating Posttr values for course: " + course.toString());
						}
					}
					// update postcond values if applicable
					if (postcond)
					{
						int result = this.updateCourseTableConds(course, com, student.getIntSeqNo());
						if (result < 0)
						{
							com.getLogger().warn("Error updating Postcond values for course: " + course.toString());
						}
					}
				}
			}
		}
	}

	private int updateCourseTableConds(StudentCourse course, Com com, Integer intSeqNo)
	{
		
		int result = 0;

		// using the intersection of the postcond with the course condition codes figure out which
		// elements of the postcond value should be applied to the db
		String pc = com.getPostcond();
		// Nothing is written, and 0 is returned, when the intersection is blank or the course has
		// no search key. Otherwise the key is stamped with a StuMaster built from the internal
		// sequence number before the update.
		String cc = course.getConds().toUnmarkedString();
		
		String updateConds = DarsStringUtils.intersectionOfStrings(pc, cc);
		
		if(StringUtils.isNotBlank(updateConds) && course.getSearchPk() != null)
		{
			course.getSearchPk().setStuMaster(new StuMaster(intSeqNo));
			result = this.studentService.updateStudentCoursePostCond(course.getSearchPk(), updateConds);
		}
		return result;
	}

	private int updateCourseTablePosttr(StudentCourse course, char posttr, Com com, Integer intSeqNo)
	{
		

		int result = 0;
		Object[] params = null;
		// 'B' passes six values ending with the link number, 'C' passes the same values without
		// the link number, and 'G' passes only the grade. Any other char leaves params null.
		switch (posttr)
		{
		case 'B':
			// "B" is for both the grade and credit to be posted
			params = new Object[] { course.getGrade(), course.getEarnedCredit(), course.getRegisteredCredit(), course.getGpaPoints(), course.getGpaHours(),
					course.getLinkno() };
			break;
		case 'C':
			// "C" is for the credit to be posted, including the grade as well
			params = new Object[] { course.getGrade(), course.getEarnedCredit(), course.getRegisteredCredit(), course.getGpaPoints(), course.getGpaHours() };
			break;
		case 'G':
			// Grade
			params = new Object[] { course.getGrade() };
			break;
		default:
			// do nothing
		}
		
		// The search key is stamped with a StuMaster built from the internal sequence number;
		// without a key, 0 is returned and nothing is written.
		if(course.getSearchPk() !=null)
		{
			course.getSearchPk().setStuMaster(new StuMaster(intSeqNo));
			result = this.studentService.updateStudentCoursePostTr(course.getSearchPk(), params);
		}

		return result;
	}
}
