package lanvomex.server.student.transformer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.StaleStateException;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEgrpCourse;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.slayer.student.StudentService;

/**
 * Transformer from a StuAcadrec to a StudentCourse, also takes care of the deleting
 * of stale StuEvalgrp data.
 */
public class TransferEvalCourseTransformer extends StudentCourseTransformer implements
		Transformer<StudentCourse, StuAcadrec> {

	/**
	 * Set of StuEvalgrp objects deleted due to staleness
	 */
	private Set<StuEvalgrp> deletedEg;
	/**
	 * Set of StuAcadrec objects deleted due to staleness
	 */
	private Set<StuAcadrec> deletedSa;
	/**
	 * Set of StuAcadrec objects not deleted due to locking
	 */
	private Set<StuAcadrec> lockedSa;
	/**
	 * Institution codes a course source is matched against
	 */
	private String[] instcds;

	private StudentService studentService;
	private CourseAcadrecManager acadrecManager;

	static final String [] evalflagarray = { "E", "D" };

	public TransferEvalCourseTransformer( Com com, CourseAcadrecManager acadrecManager ) {
		super( com );
		this.acadrecManager = acadrecManager;
		deletedEg = new HashSet<StuEvalgrp>();
		deletedSa = new HashSet<StuAcadrec>();
		lockedSa = new HashSet<StuAcadrec>();
		// With hinstcdsw Y or B, the home instcd is also accepted as a source code by in().
		if (com.getHinstcdsw() == 'Y' || com.getHinstcdsw() == 'B')
			instcds = new String[] {com.getInstcd(), StringUtils.trimToEmpty( com.getHinstcd() )};
		else
			instcds = new String[] { StringUtils.trimToEmpty( com.getInstcd() ) };
	}

	/**
	 * This depends on state filled by deleteStaleData. The lock flag comes from lockedSa, and
	 * needsReturned drops records in deletedSa, so calling this first sees nothing locked or
	 * deleted.
	 */
	@Override
	public StudentCourse transform( StuAcadrec sa ) {
		if( com == null )
			throw new IllegalStateException("Com table not initialized in StudentCourseTransformer");
		//the course code and title will be set for this course request in the super class.
		//it will have nothing to do with the courses select for this request
		StudentCourse sc = super.transform( sa );
		if( sc == null )
			return null;

		if (lockedSa.contains( sa ))
			sc.setEvalLock( true );
		else
			sc.setEvalLock( false );

		if (needsReturned( sa ))
			return sc;
		else
			//deleted, or not to be shown for the current settings
			return null;
	}

	/**
	 * Also has the side effect of updating database, deleting stale StuEvalgrp objects
	 *
	 * @param stuAcadrecs the academic records to check
	 * @return the StuEvalgrp objects deleted
	 */
	public Set<StuEvalgrp> deleteStaleData( List<StuAcadrec> stuAcadrecs ) {

		// All keys are padded before any group is tested, so every comparison below sees padded
		// values.
		for( StuAcadrec sa : stuAcadrecs ) {
			padValues( sa );
		}
		for( StuAcadrec sa : stuAcadrecs ) {
			if (!CollectionUtils.isEmpty(sa.getStuEgrpCourses()))
				for( StuEgrpCourse courseEgrp : sa.getStuEgrpCourses() ) {
					StuEvalgrp evalGrp = courseEgrp.getStuEvalgrp();
					// A group shared by several records is handled once. It enters deletedEg
					// before the service call, so one whose delete throws StaleStateException
					// still counts as deleted; deletedSa grows only on success.
					if (evalGrp != null && needsDeletion( sa, evalGrp ) && !deletedEg.contains( evalGrp )) {
						deletedEg.add( evalGrp );
						try {
							deletedSa.addAll( studentService.deleteEvalGrp( evalGrp ) );
						} catch (StaleStateException se) {
							com.getLogger().warn( "Error deleting StuEvalGrp " + evalGrp.toString() );
							com.getLogger().warn( "orig message: " + se.getMessage() );
						}
					}
				}
		}
		return deletedEg;
	}

	/**
	 * Right pad String fields to allow for the directional string comparison.
	 *
	 * @param sa the academic record whose key is padded
	 */
	protected void padValues( StuAcadrec sa ) {
		// rightPad fills with spaces up to the width and leaves longer or null values unchanged;
		// for example, source code "AB" becomes "AB ".
		StuAcadrecPK pk = sa.getComp_id();
		//right-pad allows for directional string comparison to fire rules correctly.
		pk.setSourceCd( StringUtils.rightPad( pk.getSourceCd(), 3 ) );
		pk.setSourceId( StringUtils.rightPad( pk.getSourceId(), 8 ) );
		pk.setCdpmask( StringUtils.rightPad( pk.getCdpmask(), 15 ) );
		pk.setCrsYt( StringUtils.rightPad(  pk.getCrsYt(), 6 ) );
		pk.setCrsNum( StringUtils.rightPad( pk.getCrsNum(), 15 ) );
	}

	/**
	 *  Is this StuAcadrec stale/deleted based on com table settings
	 *  and insts, dpmask, and whether or not locked?
	 */
	boolean needsReturned( StuAcadrec sa ) {
		// Order matters. Deleted records are dropped first. With no forced institution, an E
		// record whose dpmask differs from com's is dropped before the r2 rules. With a forced
		// institution, matching records are kept and the rest go to acadrecManager.
		if (deletedSa.contains( sa ))
			return false;
		// no forced institution
		if ((StringUtils.isBlank( com.getForceInstcd() ) && StringUtils.isBlank( com.getForceInstid() )))
			if (StringUtils.equals( "E", sa.getEvalflg() ) )
				/*
		r2l: m eq 'E' and
        not nz(this.dpmask,' ')==nz(sa.dpmask,' ')
        => stale
*/
				// TODO: fix the nz when it becomes an issue
				if (!DarsStringUtils.equalsTrim( com.getDpmask(), sa.getComp_id().getCdpmask() ))
					return false;

		if ((StringUtils.isBlank( com.getForceInstcd() ) && StringUtils.isBlank( com.getForceInstid() )))
			if (r2_1( sa ) || r2_2( sa ) || r2_3( sa ))
				return true;
			else
				return false;

		if (matchForceInst( sa.getComp_id().getSourceId(), sa.getComp_id().getSourceCd() ))
			return true;
		acadrecManager.addCourse( sa.getComp_id() );
		return false;
	}

	boolean r2_1( StuAcadrec sa ) {
/*
   r2a l: m eq sa.source_id, m eq source_cd, not m eq 'E' or 'D',
   					not nz(sa.dpmask,' ')==' '
   				=> true
*/
		if( StringUtils.equals( sa.getComp_id().getSourceId(), com.getInstid() )
				&& in( sa.getComp_id().getSourceCd(), instcds )
				&& !in( sa.getEvalflg(), evalflagarray )
				&& StringUtils.isBlank( sa.getComp_id().getCdpmask() ) )
			return true;
		return false;
	}

	/**
	 * True only for an own-institution E record with a matching dpmask that links at least one
	 * undeleted group not certified P.
	 */
	boolean r2_2( StuAcadrec sa ) {
		boolean good = false;
		// TODO: fix the nz when it becomes an issue
		/*   r2b l: m eq sa.source_id, m eq source_cd,
 * 					m eq 'E', nz(dpmask,' ')==nz(sa.dpmask,' ')
 * 			=> true if there is a non Poly, E set
 */
		if( StringUtils.equals( sa.getComp_id().getSourceId(), com.getInstid() )
				&& in( sa.getComp_id().getSourceCd(), instcds )
				&& StringUtils.equals( sa.getEvalflg(), "E" )
				&& DarsStringUtils.equalsTrim( com.getDpmask(), sa.getComp_id().getCdpmask() )) {
			if ( CollectionUtils.isEmpty( sa.getStuEgrpCourses() ) )
				good = false;
			else {
				for( StuEgrpCourse courseEgrp : sa.getStuEgrpCourses() ) {
					StuEvalgrp evalGrp = courseEgrp.getStuEvalgrp();
					if (evalGrp == null || deletedEg.contains( evalGrp ))
						continue;
					if (StringUtils.equals( evalGrp.getCertify(), "P" ))
						continue;
					good = true;
				}
			}

		}
		return good;
	}

	// /a/ l: m.acadrecs eq sa
	// r3a l: sa.source_id, sa.source_cd m eq not E,
	//   and all(g.certify != 'P' and g.eval_grp != '999' where g.in cg
	// 		and cg.acadrecs in m.acadrecs )
	//   	= > true -- part of a non-polyisation set
    // r3b l: #  deleted because eval_grp is now 999
// /b/        l: cg.eval_grp.course_eval_grps cg
// /c/        l: m.eval_grps.eval_grp.course_eval_grps.acadrecs eq sa,
// /d/           m.eval_grps.eval_grp.course_eval_grps.acadrecs (any source_cd m eq 'E')
	// r3c l: nz(dpmask,' ') != nz(sa.dpmask,' ') => false
	// r3d-> default:  true
	boolean r2_3( StuAcadrec sa ) {
		boolean good = true;

		// Only records of our own institution go on to the group checks; all others return true.
		if( !( StringUtils.equals( sa.getComp_id().getSourceId(), com.getInstid() )
				&& in( sa.getComp_id().getSourceCd(), instcds ) ) )
			return good;

		if( in( sa.getEvalflg(), evalflagarray ) )
			return good;
		if (CollectionUtils.isEmpty( sa.getStuEgrpCourses() ))
			return good;

		for( StuEgrpCourse courseEgrp : sa.getStuEgrpCourses() ) {
			StuEvalgrp evalGrp = courseEgrp.getStuEvalgrp();
			if (evalGrp == null || deletedEg.contains( evalGrp ))
				continue;
			if ( in( evalGrp.getInstcd(), instcds ) &&
					DarsStringUtils.equalsTrim( com.getDpmask(), sa.getComp_id().getCdpmask() ) )
				good = false;
		}
		return good;
	}

	boolean matchForceInst( String instid, String instcd ) {
		return	StringUtils.equals( StringUtils.trimToEmpty( instid ),
				StringUtils.trimToEmpty( com.getForceInstid() ) )
			&& StringUtils.equals( StringUtils.trimToEmpty( instcd ),
				StringUtils.trimToEmpty( com.getForceInstcd() ) );
	}

	/**
	 *  Determines whether the StuEvalgrp is stale and needs to be deleted
	 *  so that it can be regenerated.
	 *
	 * @return true if the StuEvalgrp is to be deleted
	 */
	boolean needsDeletion( StuAcadrec sa, StuEvalgrp evalGrp ) {
//		b2a l: m.egrp_info.evallock eq 'L',
//		           nz(m.collapse_mask,' ')==nz(dpmask,' ' ) => returns 'not';   a true return value means StuEvalgrp is deleted
		if( StringUtils.equals( evalGrp.getEvallock(), "L" ) &&
				DarsStringUtils.equalsTrim( com.getDpmask(), evalGrp.getDpmask() ) ) {
			// A locked group with a matching dpmask is never deleted, and its record is marked
			// locked for transform.
			lockedSa.add( sa );
			return false;
		}

		// Groups are never deleted on an H evalrun. Without a forced institution, a non-E record's
		// group is kept if any member is E and its number is not 999. An E record's group is kept
		// when its source code is not ours or its dpmask differs. With a forced institution, only
		// groups of matching records are deleted.
		if (com.getEvalrun() == 'H')
			return false;

		// no forced institution
		if (!(StringUtils.isNotBlank( com.getForceInstcd() ) || StringUtils.isNotBlank( com.getForceInstid() ))) {
			boolean hasAnE = false;
			if (!StringUtils.equals( sa.getEvalflg(), "E" )) {
				for( StuEgrpCourse courseEgrp : evalGrp.getStuEgrpCourses() )
					if ( StringUtils.equals( courseEgrp.getStuAcadrec().getEvalflg(), "E" ) )
						hasAnE = true;
				if ((hasAnE && !StringUtils.equals( "999", evalGrp.getComp_id().getEvalgrp() ))
						|| deletedEg.contains( evalGrp ))
					return false;
				return true;
			}
			if (com.getEvalrun() == 'H')
				return false;
			// an E course whose source institution is not one of ours is kept
			if (!in( sa.getComp_id().getSourceCd(), instcds ) &&
				StringUtils.equals(  sa.getEvalflg(), "E" ))
				return false;
			if (!DarsStringUtils.equalsTrim( com.getDpmask(), sa.getComp_id().getCdpmask() ))
				return false;
			return true;
		}

		if( matchForceInst( sa.getComp_id().getSourceId(), sa.getComp_id().getSourceCd() ) )
			return true;

		return false;
	}


	private boolean in( String val, String [] array ) {
		for( int i = 0; i < array.length; i++ )
			if (DarsStringUtils.equalsTrim( val, array[i] ))
				return true;
		return false;
	}

	public void setStudentService( StudentService studentService ) {
		this.studentService = studentService;
	}
}
