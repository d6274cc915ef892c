package lanvomex.server.ta.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.util.DecimalUtils;

/**
 * Converts transfer course user conditions and grades from the university
 * point of view to the institutional point of view using Mref segments.
 * 
 */
public class ToInstitutional {

		
	/**
	 * This method converts a course from university point of view to institutional point of view
	 * by setting the grade point and grade fields. It uses U2i processing.
	 * This is the suite of methods that perform UCOND matching:
	 * -the user conditions held in the course attributes are matched first
	 * -then the course's UCONDS
	 * -then the user grade, which is matched against the grade segments.
	 * Segment flag entries are searched along with the condition and grade segments.
	 * @param targetMref the mref record that is being checked
	 * @param course the course that is being checked for a segment match
	 * @param com check the value of certain common fields
	 */
	public static void su2ic(Mref targetMref, TransferCourse course, Com com) {
		// Clean out any $'s of a user condition. These are added on to instruct the
		// audit to automatically enter the condition--but that should only pass
		// on the matching rules entered by the user.
		for(int i=0; i<6; i++){
			 // Only the first character is tested. The slot is blanked rather than removed, so
			 // later slots keep their positions.
			 if (StringUtils.equals(StringUtils.substring(course.getUcondsAt(i), 0, 1),"$")){
				 course.getUconds().set(i, " ");
			 }
		}
		/*
		 * First check for user conditions represented in the TransferCourse object's attributes
		 */
		ucondForAttribute(course, "bacc", "B:", targetMref, com);
		ucondForAttribute(course, "actc", "C:", targetMref, com);
		// Unlike the others, this attribute is prefixed with ";".
		ucondForAttribute(course, "agclc", ";", targetMref, com);
		ucondForAttribute(course, "honors", "H:", targetMref, com);
		ucondForAttribute(course, "repeatf", "R:", targetMref, com);
		/*
		 * Next check for user conditions represented in the TransferCourse object's uconds attribute
		 * The ugrade has a different segment type so it is processed in the next section
		 */
		for (int i = 0; i < 6 && i<course.getUconds().size(); i++) {
			// Slot 0 is always processed, even when blank. Later slots are processed only when
			// non-blank.
			if (i==0 || StringUtils.isNotBlank(course.getUcondsAt(i))){
				fu2i(course.getUcondsAt(i), targetMref, course, com, 'C');	
			}
		}
		/*
		 * The last part is processing the grade UCOND which is different because it has a different segment type
		 */
		if (StringUtils.isNotBlank(course.getUgrade())){		
			fu2i(course.getUgrade(), targetMref, course, com, 'G');
		}
		// A grade equal to the blank constant is cleared.
		if (StringUtils.equals(StringUtils.trimToEmpty(course.getGrade()),StringUtils.trimToEmpty(com.getBlankCString()))) {
			// A single space counts as blank, so processGpa may still set the grade later.
			course.setGrade(" ");
		} 
	}

	/**
	 * This method extracts the Ucond code from a TransferCourse entity's attribute. When one is found 
	 * it is prefixed and sent along to FU2I for matching. 
	 * 
	 * @param course
	 * @param attribute
	 * @param prepender
	 * @param targetMastref
	 * @param com
	 */
	static void ucondForAttribute(TransferCourse course, String attribute, String prepender, 
			Mref targetMastref, Com com){		
			BeanWrapper wrapper = null;
			try {
				wrapper = new BeanWrapperImpl(course);
			} catch (NotReadablePropertyException e) {
				throw new RuntimeException("ToInstitional BeanWrapper: " + e.getMessage());
			}
			// The property is looked up by name and cast to String, so each attribute named above
			// must be a readable String property.
			if (StringUtils.isNotBlank((String) wrapper.getPropertyValue(attribute))) {
				String ucond = prepender + ( (String) wrapper.getPropertyValue(attribute));
				fu2i(ucond, targetMastref, course, com, 'C');
			}
	}
	
	/**
	 * This method maps a four digit Ucond code to the institutional codes that appear on the Mref segments.  
	 * This method also sets the course grade and/or the transfer course EarnedCredit, it performs ADDCR 
	 * processing and adjusts to GPACAL processing.  If ADDCT is 0 
	 * the course is flagged not to count.
	 * 
	 * @param val
	 *  The U condition being processed. 
	 * @param targetMref
	 *  The Mref segments being processed. 
	 * @param course
	 *  The course for  which the mapping is occurring.
	 * @param com
	 *  The com object passed around for setup configuration values.
	 * @param methodType
	 *  'C' for condition segments, 'G' for grade segments.
	 * 
	 */
	public static void fu2i(final String val, final Mref targetMref, TransferCourse course, final 
			Com com, final char methodType){
		com.getLogger().trace("in fu2i methodType [" + methodType +
				"] val[" + val +"]") ;
		// Pads to four characters, e.g. "A" becomes "A   "; equ trims before comparing.
		String localVal = StringUtils.rightPad(val, 4);
		boolean cond = false;
		boolean segMatch = false;
		boolean speed = false;
		List<MrefSeg> list = new ArrayList<MrefSeg>();
		String valChar1 = StringUtils.substring(localVal,0, 1);
		switch (methodType){
		case 'C':
			// Flag segments are appended after the condition segments, so condition segments are
			// tried first.
			list.addAll(targetMref.getSegCond());
			list.addAll(targetMref.getSegFlag());
			cond = true;
			break;
		case 'G':
			list.addAll(targetMref.getSegGrade());
			list.addAll(targetMref.getSegFlag());
			break;
		default:
			String error = "FATAL: fu2i wrong methodType char entered [" + methodType + "]";
			throw new IllegalStateException(error);
		}
		if (list == null || list.isEmpty()){
			return;
		}
		for (MrefSeg seg:list){
			if (seg.getU2iflg().equals("Y")) {
				String ugradeChar1 = StringUtils.substring(seg.getUgrade(), 0, 1);
				String ugradeChar2 = StringUtils.substring(seg.getUgrade(), 1, 2);
				String ugradeChar3 = StringUtils.substring(seg.getUgrade(), 2, 3);
				speed = false;
				// Speed (prefix) matching applies only to condition calls, and only when the
				// segment ugrade has ':' as its first or second character.
				if ( cond && (ugradeChar2.equals(":") || ugradeChar1.equals(":")) ) {
					speed = true;
				}
				if (failGradeSpeedCheck(seg.getUgrade(), ugradeChar1, ugradeChar3,
						localVal, valChar1, speed, com)) continue;
				if (failYearTermTest(seg, course)) continue;
				if (failAcceptTest(seg, course, com)) continue;
				if (failRejectTest(seg, course, com)) continue;
				
				// Only the first V segment that passes every test is applied. A V segment whose
				// points exceed the course's scaled gpa is skipped, and the next one may still
				// apply.
				if (seg.getGpacal().equals("V")) {
					if (segMatch) {
						/*
						 * If segMatch is set on we've already found one so
						 * we can skip the gpa check
						 */
						continue;
					}

					/*
					 * If the course points are not less than the segment points then it is ok 
					 * to update with the segment. Otherwise on to the next segment. The
					 * course points are scaled to the mref.
					 */
					BigDecimal scaledGpa = course.getScaledGpa(targetMref);
					if(DecimalUtils.lessThan(scaledGpa, seg.getGpapt())) continue;
					/*
					 * The first time a V segment is matched it is processed.
					 * All subsequent V matches are ignored.
					 */
					segMatch = true;
				}
				if (com.getLogger().isDebugEnabled()){			
					com.getLogger().debug("fu2i seg match found [" + methodType +"]");
					com.getLogger().debug("   Course: "  + course.getCourseCompare() + " " + course.getYearTerm() + ", grade: " + course.getGrade());
					com.getLogger().debug("   Seg applied: " + seg.toString());
				}
				processGpa(course, seg, com);
				processUconds(course, seg.getUcond1());
				processUconds(course, seg.getUcond2());
				processCondc(course, seg.getCond1());
				processCondc(course, seg.getCond2()); 
				// Stops at the first match whose ugrade and grade are both other than anyc
				// and whose grade is not blank.
				if (!equ(seg.getUgrade(), com.getAnycString()) &&           
					!equ(seg.getGrade(),  com.getAnycString()) &&
					(!StringUtils.isBlank(seg.getGrade()))){
					// Matching stops at the first applied segment whose ugrade and grade are both
					// non-anyc and whose grade is not blank. Anyc or blank-grade matches let later
					// segments apply as well.
					break;
				}
			}			
		}
	}
	
	
	/**
	 * Applies the segment's grade, ADDCR, GPACAL and ADDCT to a course
	 * that has no grade yet.
	 * 
	 * @param course
	 * @param seg
	 * @param com
	 */
	static void processGpa(TransferCourse course, MrefSeg seg, Com com){
		// Only acts while the course has no grade. Once a segment sets the grade, later matches in
		// the same fu2i call skip ADDCR, GPACAL and ADDCT.
		if (StringUtils.isBlank(course.getGrade())){
			setCourseIflg(course, seg, com);

			if (StringUtils.isNotBlank(seg.getAddcr())){
				// A negative value means no $CR user condition is present. An existing $CR
				// therefore blocks the ADDCR credit change.
				if (course.getUcondsValue("$CR")<0) setCreditAndGpa(seg, course, com);
			}
			/*
			 * These pieces represent a segment grade mods
			 */
			if (StringUtils.isNotBlank(seg.getGpacal())){
				// Likewise, an existing $GP user condition blocks the GPACAL adjustment.
				if (course.getUcondsValue("$GP")<0) course.adjustGpaByGpaCal(seg);
			}
			if (equ(seg.getAddct(), "0")) {
				course.setDoesNotCount(true);
				course.setZeroAddct(true);
			}
		}
	}
	
	/**
	 * ToDo: array coding needs a second look
	 * 
	 * @param course
	 * @param seg
	 * @param com
	 */
	static void setCourseIflg(TransferCourse course, MrefSeg seg, Com com){
		if (StringUtils.isNotBlank(seg.getGrade()) 
				&& !equ(seg.getGrade(), com.getAnycString())){
			// For ltype F, the first three grade characters go into the first blank of five iflg
			// slots. They are not added if already present, and are dropped if all five slots are
			// full. Any other ltype sets the course grade.
			if (seg.getLtype().equals("F")){
				String tseg = StringUtils.substring(seg.getGrade(), 0, 3);
				boolean proceed = true;
				if (!CollectionUtils.isEmpty(course.getIflg()) && course.getIflg().contains(tseg)) {
					proceed = false;
				}
				if (proceed){
					// The iflg list must hold at least five entries.
					if (StringUtils.isBlank(course.getIflg().get(0))){
						course.getIflg().set(0, tseg);
					}else if (StringUtils.isBlank(course.getIflg().get(1))){
						course.getIflg().set(1, tseg);
					}else if (StringUtils.isBlank(course.getIflg().get(2))){
						course.getIflg().set(2, tseg);
					}else if(StringUtils.isBlank(course.getIflg().get(3))){
						course.getIflg().set(3, tseg);
					}else if (StringUtils.isBlank(course.getIflg().get(4))){
						course.getIflg().set(4, tseg);
					}
				}
			}else{
				course.setGrade(seg.getGrade());
			}
		}
		
	}
	
	/**
	 * Puts the condition in the first blank condc slot unless it is already present.
	 * 
	 * @param course
	 * @param conds
	 */
	static void processCondc(TransferCourse course, String conds){
		if (StringUtils.isNotBlank(conds)) {
			// The first blank slot ends the search, so a value is added there unless an identical
			// value comes earlier. If every slot holds another value, the condition is dropped.
			for (int i = 0; i < course.getCondc().size(); i++) {
				if (StringUtils.isBlank(course.getCondcAt(i))) {
					course.getCondc().set(i, conds);
					break;
				
				}
				if (course.getCondcAt(i).equals(conds)) {
					break;
				}
			}
		}
	}
	
	/**
	 * Puts the user condition in the first blank uconds slot unless it is already present.
	 * 
	 * @param course
	 * @param uconds
	 */
	static void processUconds(TransferCourse course, String uconds){
		if (StringUtils.isNotBlank(uconds)) {
			for (int i = 0; i < course.getUconds().size(); i++) {
				if (StringUtils.isBlank(course.getUcondsAt(i))) {
					course.getUconds().set(i, uconds);
					break;
				}
				if (course.getUcondsAt(i).equals(uconds)) {
					break;
				}
			}
		}
	}

	/**
	 * @param seg
	 * @param course
	 * @param com
	 */
	static void setCreditAndGpa(MrefSeg seg,
			TransferCourse course, Com com) {
		if (seg.getAddcr().equals("Y")){
			course.setEarnedCredit(course.getRegisteredCredit());
		}else if (seg.getAddcr().equals("N")){
			course.setEarnedCredit(BigDecimal.ZERO);
		}else if (seg.getAddcr().equals("I")){
			if (DecimalUtils.greaterThanZero(course.getGpaHours())){
				course.setGpaPoints(
						course.getGpaPoints().add(course.getGpaHours().multiply(com.getTgptsfact())));
			}else{
				course.setGpaPoints(com.getTgptsfact());
			}			
		}
	}
	
	/**
	 * Checks whether the segment ugrade fails to match the value, either
	 * exactly, as anyc, or by the speed (prefix) match.
	 * 
	 * @param ugrade
	 * @param ugradeChar1
	 * @param ugradeChar3
	 * @param val
	 * @param valChar1
	 * @param speed
	 * @param com
	 * @return true when the segment does not match
	 */
	static boolean failGradeSpeedCheck(String ugrade, 
			String ugradeChar1, String ugradeChar3,	String val, 
			String valChar1, boolean speed, Com com){
		// The && binds tighter than ||, so this reads !speed || (speed && mismatch). A segment
		// fails unless it matches exactly, is anyc, or speed-matches. A speed match needs the same
		// first character and an anyc third character. Blank values never match, because of equ.
		if (!equ(ugrade, val)
				&& !equ(ugrade, com.getAnycString()) 
				&& ( !speed || speed 
				&& 
				(!equ(ugradeChar1, valChar1)|| !equ(ugradeChar3,com.getAnycString()) ))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fails when the segment's reject user condition is present.
	 * @param seg
	 * @param course
	 * @param com
	 * @return boolean
	 */
	static boolean failRejectTest(MrefSeg seg, TransferCourse course, Com com){
		/*
	     * Check the reject user condition: system conditions (S:) are
	     * searched in the com, others in the course's uconds.
		 */
	    String ucond;
	    // A segment without a reject condition never fails here.
	    if (!StringUtils.isNotBlank(seg.getRcu())) return false;
	    	ucond = seg.getRcu();
    	
	    String ucondChar12=StringUtils.substring(ucond, 0, 2);
	    if (ucondChar12.equals("S:")){ 
	    	// S: conditions are searched in the five system slots, all others in the six course
	    	// slots.
	    	for (int i = 0; i < 5; i++) {
				if (StringUtils.equals(seg.getRcu(), com.getSysucondsAt(i))) { 
		    		return true;
				}
			}
		    return false;
	    }
	    for (int i = 0; i < 6; i++) {
			if (seg.getRcu().equals(course.getUcondsAt(i))) {
		    	return true;
			}
		}	    
		return false;
	}
	
	
	/**
	 * Fails when the segment's accept user condition is not present.
	 * @param seg
	 * @param course
	 * @param com
	 * @return boolean
	 */
	static boolean failAcceptTest(MrefSeg seg, TransferCourse course, Com com){
		 /*
		 * Check the accept user condition:
         * If an accept user condition is found,
         * search the course's ucond array for 
         * that code; if not found, skip
         * this seg.
         */
		String ucond;
        if (StringUtils.isNotBlank(seg.getAcu())){
        	ucond = seg.getAcu();
        		
            String ucondChar12=StringUtils.substring(ucond, 0, 2);
            if (ucondChar12.equals("S:")){
            	// An S: accept condition fails when no system conditions are set.
            	if (com.getSysuconds() != null && !com.getSysuconds().isEmpty()) {
	            	for (int i = 0; i < 5; i++) {
	        			if (StringUtils.equals(seg.getAcu(), com.getSysucondsAt(i))) { 
	        				return false;
	        			}
        			}
            	}
    		    return true;
            }
            // An empty uconds list fails the accept test.
            if (course.getUconds() != null && !course.getUconds().isEmpty()) {
	            for (int i = 0; i < 6; i++) {
	    			if (seg.getAcu().equals(course.getUcondsAt(i))) {
	    		    	return false;
	    			}
	    		}
            }
    		return true;	
        }else {
        	return false;
        }		
	}
	
		
	/**
	 * @param seg
	 * @param course
	 * @return true when the segment's effective dates do not cover the course year/term
	 */
	static boolean failYearTermTest(MrefSeg seg, TransferCourse course){
		if ( seg.getEffdte().matches(course.getYearTerm()) ) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Stripped down version of the u2i routine. Condition segments are checked for:
	 * 
	 *  - a ugrade match with the ucond (or anyc)
	 *  - effective date
	 *  - ucond accept ucond exclude
	 * 
	 * The cond1 and cond2 codes of the matching segment are returned.
	 * 
	 * @param targetMref
	 * @param course
	 * @param ucond
	 * @param com
	 * @return map with "conds1" and "conds2", empty when nothing matches
	 */
	public static Map<String, String> cu2i(
			Mref targetMref, 
			TransferCourse course, 
			String ucond, 
			Com com){
		Map<String, String> conds = new HashMap<String,String>();
		ucond = StringUtils.rightPad(ucond, 4);
		for (MrefSeg seg : targetMref.getSegCond()){
			// The padded ugrade is written back onto the segment, so the shared Mref is changed.
			seg.setUgrade(StringUtils.rightPad(seg.getUgrade(), 4));
			if (seg.getU2iflg().equals("Y")){
				// Accept and reject are checked here only against the course's uconds. S:
				// conditions are not looked up in the system conditions.
				if ((equ(seg.getUgrade(), ucond) 
					|| equ(seg.getUgrade(), com.getAnycString())  )
						&& !failYearTermTest(seg, course) 
						&& !(StringUtils.isNotBlank(seg.getAcu()) && course.getUcondsValue(seg.getAcu()) < 0) 
						&& !(StringUtils.isNotBlank(seg.getRcu()) && course.getUcondsValue(seg.getRcu()) >= 0) ){
					conds.put("conds1", seg.getCond1());
					conds.put("conds2", seg.getCond2());
					// An anyc match records its conds but keeps searching. A later exact match
					// returns its own conds; otherwise the last anyc match is returned.
					if (equ(seg.getUgrade(), com.getAnycString())) continue;
					return conds;
				}
			}
		}
		return conds;
	}
	
	/**
	 * Grade conversion for CONDNO-CT. Returns the first grade segment matching
	 * the ugrade (or anyc) that passes the effective date, accept and reject tests.
	 * 
	 * @param targetMref
	 * @param course
	 * @param ugrade
	 * @param com
	 * @return the matching segment or null
	 */
	public static MrefSeg gu2iCondnoCtEdition(final Mref targetMref, 
			TransferCourse course, 
			final String ugrade, Com com){
		// With no grade segments there is nothing to match.
		if (targetMref.getSegGrade() == null) return null;
		for (MrefSeg seg : targetMref.getSegGrade() ){
			if (seg.getU2iflg().equals("Y")){
				if (equ(seg.getUgrade(), ugrade) 
						|| equ(seg.getUgrade(), com.getAnycString())){
					if (!failYearTermTest(seg, course) &&
							!failAcceptTest(seg, course, com) &&
							!failRejectTest(seg, course, com)){
						// Returns the first passing segment in list order, whether it is an exact
						// match or anyc.
						return seg;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Yet another stripped down version of the u2i routine. This one used for processing the grade or
	 * grade only condition. All grade segments are checked to see if:
	 * 
	 *  - There is a grade match
	 *  - Effective date
	 *  - ucond accept ucond exclude
	 * 
	 * @param targetMref
	 * @param course
	 * @param ugrade
	 *  User grade being compared
	 * @param com
	 * @return map with "grade" and "gpaflg"
	 */
	public static Map<String, String> gu2i(
			final Mref targetMref, 
			TransferCourse course, 
			final String ugrade, Com com){
		Map<String, String> returnValues = new HashMap<String,String>();
		// The values are strings. "grade" is present only when some segment passed.
		returnValues.put("gpaflg", "false");
		if (targetMref.getSegGrade() == null) return returnValues;
		for (MrefSeg seg : targetMref.getSegGrade() ){
			if (seg.getU2iflg().equals("Y")){
				if (equ(seg.getUgrade(), ugrade) 
						|| equ(seg.getUgrade(), com.getAnycString())){
					if (!failYearTermTest(seg, course) &&
							!(StringUtils.isNotBlank(seg.getAcu()) && course.getUcondsValue(seg.getAcu()) < 0) &&
							!(StringUtils.isNotBlank(seg.getRcu()) && course.getUcondsValue(seg.getRcu()) >= 0) ) {
						returnValues.put("grade",seg.getGrade());
						if (seg.getGpacal().equals("Y") || 
								seg.getGpacal().equals("V")){
							returnValues.put("gpaflg","true");
							} else {
							returnValues.put("gpaflg","false");
							}
						// As in cu2i, an exact match after an anyc match overrides it. The gpaflg
						// always follows the segment whose grade is stored.
						if (equ(seg.getUgrade(), com.getAnycString())) continue;
						return returnValues;
					}
				}
			}
		}
		return returnValues;
	}

	/**
	 * Trims val1 and val2 then checks for equals. Blank values
	 * never match.
	 *  
	 * @param val1
	 * @param val2
	 * @return
	 */
	private static boolean equ(String val1, String val2) {
		// Two blank values are not equal. Values are trimmed, so "A " equals "A".
		if (StringUtils.isBlank(val1) || StringUtils.isBlank(val2)) {
			return false;
		}
		return StringUtils.trimToEmpty(val1)
				.equals(
						StringUtils.trimToEmpty(val2));
	}
	
}
