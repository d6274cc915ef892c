package lanvomex.server.process.remove;

import java.math.BigDecimal;
import java.util.BitSet;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.util.BitSetUtils;
import lanvomex.server.util.DecimalUtils;

// updates used and usedx.
// creates two courses based on adjust and source
public class SplitCoursePair {
	Com com;
	
	SubRequirement srcSubreq; 
	Requirement srcReq;
	SubRequirement adjSubreq;
	Requirement adjReq;
	SubRequirement destSubreq;
	Requirement destReq;
	StudentCourse studentCourse;
	StudentCourse reducedCourse = null;
	MatchedCourseMapping reducedMcm = null; // to formalize the pairing of reducedCourse and the srcSubrequirementCourse passed in creation 
	StudentCourse remainderCourse = null;
	MatchedCourseMapping remainderMcm = null; // to formalize the pairing of remainderCourse and the srcSubrequirementCourse passed in creation

	SubRequirementCourse srcSubreqCourse = null;
	RmvokResults removeOkResults;

	public RmvokResults getRemoveOkResults() {
		return removeOkResults;
	}

	boolean limitSplit = false;
	boolean find = false;
	boolean force = false;
	boolean sameReq = false;
	boolean isCompatible = true;
	
	BigDecimal credit = DecimalUtils.ZERO;
	BigDecimal hoursOver = DecimalUtils.ZERO;
	
	// starts at the 999 constant and is lowered to the credit left on the
	// course once a split has been made.
	BigDecimal highCredit = DecimalUtils.BD999; 
	
	public BigDecimal getHighCredit() {
		return highCredit;
	}

	public boolean isCompatible() {
		return isCompatible;
	}

	public StudentCourse getReducedCourse() {
		return reducedCourse;
	}

	public MatchedCourseMapping getReducedMcm() {
		return reducedMcm;
	}

	public StudentCourse getRemainderCourse() {
		return remainderCourse;
	}

	public MatchedCourseMapping getRemainderMcm() {
		return remainderMcm;
	}

	/**
	 * Lookup form: sets find, never forces, never limits, and passes zero hours over.
	 */
	public SplitCoursePair(MatchedCourseMapping destMcm,  
			MatchedCourseMapping srcMcm, Requirement srcReq,
			SubRequirement srcSubreq, SubRequirement adjSubreq, Com com) {
		find = true;
		initializeSplitCoursePair(destMcm, srcMcm, srcReq, srcSubreq, adjSubreq, false, DecimalUtils.ZERO, com);
	}
	
	/**
	 * Leaves find false. With limitSplit, both the destination's "no split in" flag and a failed
	 * remove check are ignored.
	 */
	public SplitCoursePair(MatchedCourseMapping destMcm, 
			MatchedCourseMapping srcMcm, Requirement srcReq,
			SubRequirement srcSubreq, SubRequirement adjSubreq, 
			boolean force, boolean limitSplit, BigDecimal hoursOver, Com com) {
		this.force = force;
		initializeSplitCoursePair(destMcm, srcMcm, srcReq, srcSubreq, adjSubreq, limitSplit, hoursOver, com);
	}
	
	/**
	 * Steps run in this order: compatibility, credit, then the remainder is built and checked.
	 * Only after that are the original course and its split courses changed. Any early return
	 * leaves remainderCourse null and the original course untouched.
	 */
	void initializeSplitCoursePair(MatchedCourseMapping destMcm, MatchedCourseMapping srcMcm,
			Requirement srcReq, SubRequirement srcSubreq, 
			SubRequirement adjSubreq, boolean limitSplit, BigDecimal hoursOver, Com com) {
		this.com = com;

		destSubreq = destMcm.getSubRequirement();
		destReq = destMcm.getRequirement();
		
		// the split works on the referenced student course itself
		studentCourse = destMcm.getStudentCourse();

		srcSubreqCourse = srcMcm.getSubreqCourse();
		
		this.srcSubreq = srcSubreq; 
		this.srcReq = srcReq;
		this.adjSubreq = adjSubreq; 
		this.adjReq = adjSubreq.getRequirement();
		this.limitSplit = limitSplit;
		this.hoursOver = hoursOver;

		if (adjReq.getAbsoluteReqNo() == destReq.getAbsoluteReqNo())
			sameReq = true;
		
		// check to see is a split is valid, if it isn't for one of a 
		// myriad of reasons then just return without doing anything
		// set common bool to false
		if (!areSubreqsAndStudentCourseCompatibleWithSplit()) {
			// Only this failure clears isCompatible; the credit and remove checks report failure
			// through a null remainderCourse.
			isCompatible = false;
			return;
		}

		// check to see if credit remains, if none remaining then return
		// don't worry about setting bool compatible as isCredit false also indicates failure
		if (!hasRemainingCredit()) return;
 
		// above tests passed so create reduced and remainder courses.
		createRemainderCourse();
		// This check must come before finalizeRemainderCourse, which attaches the remainder to the
		// original course through addSplitCourse.
		if (!validateRemainderCourse(find, force)){
			remainderCourse = null; // don't worry about compatible as no course returned indicates not valid
			return;
		}
		finalizeRemainderCourse();
		createAndFinalizeReducedCourse();
		updateStudentCourse();
		createMatchedCourseMappings();

		// The original's earned credit is not changed, so this is the remainder's credit; 4 earned
		// with 3 split off gives 1.
		highCredit = highCredit.min(studentCourse.getEarnedCredit().subtract(credit));
		com.getLogger().trace("            reduced course created:" + reducedCourse.dump());
		com.getLogger().trace("            remaineder course created:" + remainderCourse.dump());
	}
	
	/**
	 * Checks stop at the first failure, each logging its reason.
	 */
	boolean areSubreqsAndStudentCourseCompatibleWithSplit() {
		if ( destSubreq.isNoSplitIn() && !limitSplit) { 
			com.getLogger().trace("            split not allowed ['no split in' set on adjust in subreq]");
			return false; 
		}
		if (adjSubreq.isNoSplitOut()) {
			com.getLogger().trace("            split not allowed ['no split out' set on adjust our subreq]");
			return false;
		}
		if (!areSubreqsEligble()){
			return false;
		}
		if (!doCourseConditionCodesPermitSpliting()) {
			return false;
		}
		if (!isSplitWithinReqCompatible()) {
			return false;
		}
		if (!isSplitOnlyAcrossReqCompatible()) {
			return false;
		}
		return true;
	}

	boolean isSplitWithinReqCompatible() {
		// if split within then don't split into several other requirements
		// also don't split into another subreq even in same requirement when set 
		// for split two.
		if (
				adjSubreq.isSplitWithin() 
				&&
				(
						!sameReq 
						|| 
						destSubreq.isSplitTwo()
				)
		){
			com.getLogger().trace("            split not allowed [different requirements or " +
					"SPLITTWO = true on adjust into subreq]");
			return false;
		}
		return true;
	}
	
	boolean isSplitOnlyAcrossReqCompatible() {
		// a split two subreq only splits across different requirements,
		// and not into a subreq set for split within
		if (adjSubreq.isSplitTwo() 
				&& 
				(
						sameReq || 
						destSubreq.isSplitWithin()
				)
		) {
			com.getLogger().trace("            split not allowed [same requirements or " +
					"SPLITWITHIN = true on adjust into subreq]");
			return false;
		}
		return true;
	}
	
	boolean areSubreqsEligble() {
		// An adjust subreq with any required count never gives up credit.
		if (adjSubreq.getRqdCount() > 0) { 
			com.getLogger().trace("            split not allowed [adjusted out of subreq required count > 0]");
			return false;
		}
		// both the adjust and destination subreqs must be eligible for split
		if (adjSubreq.isEsplit() && destSubreq.isEsplit()) {
			com.getLogger().trace("eligble for split: COM.ALLOWSPLIT = 'Y' or 'reuse of A,I,O,W or B'");
			return true;
		}
		return false;
	}
	
	boolean doCourseConditionCodesPermitSpliting() {
		// condition 10 marks an already split course, condition 3 a cross course
		if (studentCourse.getConds(Com.XSPLITCRS)) {
			com.getLogger().trace("            split not allowed [XSLPITCRS already set on student course]");
			return false; 
		}
		if (studentCourse.getConds(Com.XCROSS)) { 
			com.getLogger().trace("            split not allowed [XCROSS already set on student course]");
			return false;
		}
		return true;
	}
	
	/**
	 * Sets credit, the hours the reduced course takes; it must end strictly between zero and the
	 * earned credit. Credit starts at zero and is added to, so this runs once per instance.
	 */
	boolean hasRemainingCredit() {
		if (this.limitSplit) {
			// A limited split keeps all but the hours over, so 4 earned with 1 over gives 3.
			credit = credit.add(studentCourse.getEarnedCredit()).subtract(hoursOver);
		} else {
			// Otherwise credit is the adjust subreq's shortfall, so 3 required and 2 got gives 1.
			credit = credit.add(adjSubreq.getRqdHours().subtract(adjSubreq.getGotHours()));
			if (!sameReq) {
				// across requirements take the larger of the subreq shortfall and the
				// smaller of the hours still needed by the requirement and the subreq's remaining room
				BigDecimal rhC = DecimalUtils.ZERO;
				rhC = rhC.add(adjReq.getRqdHours().subtract(adjReq.getGotHours()));
				BigDecimal rchC = DecimalUtils.ZERO;
				rchC = rchC.add(adjSubreq.getMaxHours()).subtract(adjSubreq.getGotHours());
				// For example, a subreq shortfall of 1, a requirement shortfall of 3 and subreq
				// room of 2 give max(1, min(3, 2)) = 2.
				credit = credit.max(rhC.min(rchC));
			}
		}
		
		if (DecimalUtils.lessThanOrEqualZero(credit)) { 
			com.getLogger().trace("            split not allowed [no credit remaining]");
			return false;
		}
		// we have something left to split
		if (!DecimalUtils.lessThan(credit,studentCourse.getEarnedCredit())) { 
			com.getLogger().trace("            split not allowed [no credit remaining]");
			return false;
		}
		return true;
	}
	
	void createRemainderCourse() {
		// Only this copy is changed here; the original course is modified later, after the remove
		// check passes.
		this.remainderCourse = studentCourse.copy();
		// clear split references copied from the original course
		remainderCourse.clearSplitReferences();
		
		// clear split details from sclass(add count) and sclasscond(course conds)
		remainderCourse.setAddCount(0);
		
		// whole principle then of a split course then 
		// is to remove from credit, gpahours, gpapoints, and altgpas
		remainderCourse.setEarnedCredit(studentCourse.getEarnedCredit().subtract(credit)); 
		// GPA values move in proportion to credit. For example, with 4 earned, credit 3 and 4 gpa
		// hours, 3 hours go to the reduced share and the remainder keeps 1. The divisor is never
		// zero, since hasRemainingCredit requires credit to be above zero and below earned credit.
		BigDecimal remainderGpaHours = credit.multiply(studentCourse.getGpaHours());
		BigDecimal remainderGpaPoints = credit.multiply(studentCourse.getGpaPoints());
		remainderGpaHours = remainderGpaHours.divide(studentCourse.getEarnedCredit(), com.getDefaultScale(), com.getDefaultRoundingMode());
		remainderGpaPoints = remainderGpaPoints.divide(studentCourse.getEarnedCredit(),com.getDefaultScale(),com.getDefaultRoundingMode());
		remainderCourse.setGpaHours(studentCourse.getGpaHours().subtract(remainderGpaHours));
		remainderCourse.setGpaPoints(studentCourse.getGpaPoints().subtract(remainderGpaPoints));
		if (!studentCourse.isAltGpaLock()) {
			// use the alt gpas as well
			BigDecimal remainderAltGpaHours = credit.multiply(studentCourse.getAltGpaHours());
			BigDecimal remainderAltGpaPoints = credit.multiply(studentCourse.getAltGpaPoints());
			remainderAltGpaHours = remainderAltGpaHours.divide(studentCourse.getEarnedCredit(), com.getDefaultScale(), com.getDefaultRoundingMode());
			remainderAltGpaPoints = remainderAltGpaPoints.divide(studentCourse.getEarnedCredit(),com.getDefaultScale(),com.getDefaultRoundingMode());
			remainderCourse.setAltGpaHours(studentCourse.getAltGpaHours().subtract(remainderAltGpaHours));
			remainderCourse.setAltGpaPoints(studentCourse.getAltGpaPoints().subtract(remainderAltGpaPoints));
		}
	}
	
	boolean validateRemainderCourse(boolean find, boolean force) {
		// removeOkResults is set only once this runs, so getRemoveOkResults returns null when an
		// earlier check failed.
		removeOkResults = Rmvok.requirementOkWithSplitRemove(remainderCourse,destReq,destSubreq, srcReq, srcSubreq, find, force, com);
		
		// a limited split goes ahead even when the remove check fails
		if (	(!removeOkResults.isRemoveIsOk()) &&
				!this.limitSplit
		) return false;
		return true;
	}
	
	void finalizeRemainderCourse() {
		// remainder course
		this.studentCourse.addSplitCourse(remainderCourse);
		this.remainderCourse.setCond(11);
		// The remainder starts with no used bits and its used-x bit for the adjust subreq cleared.
		this.remainderCourse.setUsed(BitSetUtils.getEmptyBitSet());
		this.remainderCourse.setUsedX(this.adjSubreq.getAbsoluteSubReqNo(),false);
		// A blank assignm adds no condition.
		if (this.adjSubreq.getAssignm() != ' ') this.remainderCourse.getConds().add(this.adjSubreq.getAssignm());
	}
	
	void createAndFinalizeReducedCourse() {
		// reduction course 
		this.reducedCourse = this.studentCourse.copy();
		// clear split references copied from the original course
		this.reducedCourse.clearSplitReferences();
		
		// Add count 1 marks the reduced course; the remainder has 0.
		this.reducedCourse.setAddCount(1); 
		// the reduced course takes what the remainder course left over
		this.reducedCourse.setEarnedCredit(this.studentCourse.getEarnedCredit().subtract(this.remainderCourse.getEarnedCredit()));
		// Taking differences instead of recomputing makes reduced plus remainder equal the
		// original exactly, whatever the rounding in the remainder's division.
		this.reducedCourse.setGpaHours(this.studentCourse.getGpaHours().subtract(this.remainderCourse.getGpaHours()));
		this.reducedCourse.setGpaPoints(this.studentCourse.getGpaPoints().subtract(this.remainderCourse.getGpaPoints()));
		
		if (!this.studentCourse.isAltGpaLock()) {
			this.reducedCourse.setAltGpaHours(this.studentCourse.getAltGpaHours().subtract(this.remainderCourse.getAltGpaHours()));
			this.reducedCourse.setAltGpaPoints(this.studentCourse.getAltGpaPoints().subtract(this.remainderCourse.getAltGpaPoints()));
		}
		
		this.reducedCourse.setCond(11);
		this.reducedCourse.setUsed(BitSetUtils.getEmptyBitSet());
		this.reducedCourse.setUsedX(BitSetUtils.getEmptyBitSet());	
		// mark the reduced course as used in the adjust subreq
		this.reducedCourse.setUsed(this.adjSubreq.getAbsoluteSubReqNo(),true);
		this.studentCourse.addSplitCourse(reducedCourse);
	}
	
	void updateStudentCourse() {
		// update student course
		this.studentCourse.setUsed(this.adjSubreq.getAbsoluteSubReqNo(),false);
		// Cloned so the or() below leaves the adjust requirement's own group mask unchanged.
		BitSet combinedGroupMask = (BitSet)adjReq.getGroupMask().clone();
		// also combine with dest group mask
		combinedGroupMask.or(this.destReq.getGroupMask());
		// clear the usedx bits of both requirements' groups
		BitSet usedX = (BitSet)this.studentCourse.getUsedX().clone();
		// Cleared on a copy and set back, so the BitSet from getUsedX is not changed in place.
		usedX.andNot(combinedGroupMask);
		this.studentCourse.setUsedX(usedX);
		// Marks the original as split, which doCourseConditionCodesPermitSpliting then refuses.
		this.studentCourse.setCond(10);
	}
	
	void createMatchedCourseMappings() {
		// Both mappings pair with the source subreq course, not the destination.
		this.reducedMcm = MatchedCourseMapping.getInstance(this.reducedCourse,	this.srcSubreqCourse);
		this.remainderMcm = MatchedCourseMapping.getInstance(this.remainderCourse, this.srcSubreqCourse);
	}
	
	/**
	 * False for every failed split, including incompatibility; the reduced course and both
	 * mappings are then null as well.
	 */
	public boolean isValid() {
		if (remainderCourse == null) return false;
		else return true;
	}

	public Requirement getAdjReq() {
		return adjReq;
	}

	public void setAdjReq(Requirement adjReq) {
		this.adjReq = adjReq;
	}

	public SubRequirement getAdjSubreq() {
		return adjSubreq;
	}

	public void setAdjSubreq(SubRequirement adjSubreq) {
		this.adjSubreq = adjSubreq;
	}

	public Requirement getSrcReq() {
		return srcReq;
	}

	public SubRequirement getSrcSubreq() {
		return srcSubreq;
	}

	public StudentCourse getStudentCourse() {
		return studentCourse;
	}

	public SubRequirementCourse getSrcSubreqCourse() {
		return srcSubreqCourse;
	}

}
