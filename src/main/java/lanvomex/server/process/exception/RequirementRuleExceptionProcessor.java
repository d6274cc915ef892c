/*
 * Applies a student exception to a requirement rule. replaceRule overwrites the rule's counts,
 * hours, GPA and value with the exception's, while updateRule adds them on. Both entry points go
 * through changeRule, which logs, adjusts the values, handles assignc2 and the max-hours controls,
 * and then rewrites the accept and reject condition sets in modifyCc. It finishes by recording the
 * exception on the rule. Whether condition sets are replaced or merged depends on the exception
 * rule's ip flag, not on which entry point was called. com supplies the logger and the
 * blank-marker character that means "clear this field".
 */
package lanvomex.server.process.exception;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.student.StudentException;

public class RequirementRuleExceptionProcessor {

	//Update Rules, Credits, Course Count, Max Hours, GPA Hours, GPA
	public static void replaceRule(
			RequirementRule rule, 
			StudentException exc,
			Com com) {
		
		changeRule(rule, exc, com, true);
	}

	public static void updateRule(
			RequirementRule rule, 
			StudentException exc,
			Com com) {
		
		changeRule(rule, exc, com, false);
	}
	
	private static void changeRule(
			RequirementRule rule, 
			StudentException exc,
			Com com, 
			boolean replaceValues) {

		GradeRule excRule = exc.getExceptionRule();
		
		logException(rule, excRule, exc, com);

		// The replace/update choice governs only the numeric values; condition sets are handled
		// later by modifyCc with their own flag.
		if (replaceValues) {
			replaceValues(rule, exc);
		} else {
			updateValues(rule, exc);
		}
		
		if (exc.getAssignc2() == com.getBlankc()) {  //clearing XA2 of any value from text rule
			rule.setAssignc2(' ');
		} else {
			// Characters at or below space leave the rule's current assignc2 untouched.
			if (exc.getAssignc2() > ' ') {
				rule.setAssignc2(exc.getAssignc2());
			}
		}
		
		// Max-hour, split and link-reuse controls are reset only for exceptions with a max-hours
		// check code whose ruFlg is not 'Y'. Those 'Y' exceptions were routed to
		// applyEstHoursException in updateValues.
		if ((exc.getRuFlg() != 'Y') && (exc.getMaxhrsck() != ' ')) {
			rule.setMaxHourControlVars(exc.getMaxhrsck());
			rule.setSplitControlVars(com);
			rule.setLinkReuseSplitVars(com);
		}

		// Any ip other than 'I' replaces the rule's condition sets; 'I' merges the exception's
		// sets into the existing ones.
		boolean replace = excRule.getIp() != 'I';
		modifyCc(rule, exc, replace, com.getBlankc());
		trackAppliedException(rule, exc, com);
	}
	
	private static void logException(
			RequirementRule rule,
			GradeRule excRule, 
			StudentException exc, 
			Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("Exception applied to Requirement Rule: " + rule.toExcString());
			exc.dumpExcString(com);
		}
	}
	
	private static void replaceValues(
			RequirementRule rule,
	        StudentException exc) {

	        rule.setExcReqCt(exc.getReqct());
	        rule.setMaxHours(exc.getMaxhrs());
	        rule.setRqdHours(exc.getReqhrs());
	        rule.setRqdGpa(exc.getReqgpa());
	        rule.setMaxCount(exc.getMaxct());
	        rule.setExcVal(exc.getVal());
	        // After replacement, an RSType 'S' rule with max count 0 or 99 gets 999; e.g. an
	        // exception maxct of 99 leaves the rule at 999.
	        if ((rule.getRSType() == 'S') && ((rule.getMaxCount() == 0) || (rule.getMaxCount() == 99))) {
	            rule.setMaxCount(999);
	        }
	    }		

		private static void updateValues(
			RequirementRule rule,
	        StudentException exc) {

	        // ruFlg 'Y' sends the max hours through applyEstHoursException instead of adding them;
	        // every other value is added to the rule's current one.
	        if (exc.getRuFlg() == 'Y') {
	            rule.applyEstHoursException(exc.getMaxhrs());
	        } else {
	            rule.addMaxHours(exc.getMaxhrs());
	        }
	        rule.addExcReqCt(exc.getReqct());
	        rule.addRqdHours(exc.getReqhrs());
	        rule.addRqdGpa(exc.getReqgpa());
	        rule.addMaxCount(exc.getMaxct());
	        rule.addExcVal(exc.getVal());
	    }

	//replace = true => if ac1/ac2 or rc1/rc2 equal blankc, the rule's ac or rc is cleared;
	//                   otherwise ac = appliedException.getAc(), rc = appliedException.getRc()
	//replace = false => ac = ac + appliedException.getAc(), rc = rc + appliedException.getRc()
	//in both cases assignc = exc.getAssignc(), or ' ' if exc.getAssignc() = blankc
	private static void modifyCc(
			RequirementRule rule, 
			StudentException exc,
			boolean replace, 
			char blankc) {

		boolean ac1Cleared = false;
		boolean rc1Cleared = false;
		
		String blankcString = StringUtils.defaultIfEmpty(String.valueOf(blankc), " ");
		
		 // Clearing by marker happens only when replacing and the marker is not whitespace. A
		 // marker in either ac1 or ac2 (rc1 or rc2) empties the rule's set and sets the flag, so
		 // the exception's own bits are not added afterwards.
		 if (replace && StringUtils.isNotBlank(blankcString)) {
			 if (StringUtils.equals(exc.getAc1(), blankcString) ||
					 StringUtils.equals(exc.getAc2(), blankcString) ) {
				 rule.initializeAc();
				 ac1Cleared = true;
			 }
			 if (StringUtils.equals(exc.getRc1(), blankcString) ||
					 StringUtils.equals(exc.getRc2(), blankcString) ) {
				 rule.initializeRc();
				 rc1Cleared = true;
			 }
		 }
		
		if ((exc.getAc() != null) && (exc.getAc().cardinality() > 0)) {
			if (replace) {
				rule.initializeAc();
			}

			if (!ac1Cleared) {
				rule.addAc(exc.getAc());
			}
		}
		
		if ((exc.getRc() != null) && (exc.getRc().cardinality() > 0)) {
			if (replace) {
				rule.initializeRc();
			}
			
			if (!rc1Cleared) {
				rule.addRc(exc.getRc());
			}
		}

		// For RSType 'S', bit 0 ends up in exactly one set: reject gets it here when accept lacks
		// it, and the next step removes it from reject when accept has it.
		if ((rule.getRSType() == 'S') && (!rule.getAc().get(0))) {
			rule.getRc().set(0);
		}
		
		// if the accept set contains the "NA" flag, remove "NA" from the reject set
		if (rule.getAc().get(0)) {
			rule.getRc().set(0, false);
		}
		
		// An exception assignc of space leaves the rule's assignment character as it is.
		if (exc.getAssignc() != ' ') {
			if (exc.getAssignc() == blankc) { // blankc clears the assignment char
				rule.setAssignc(' ');
			} else {
				rule.setAssignc(exc.getAssignc());
			}
		}
	}

	private static void trackAppliedException(
			RequirementRule rule,
	    	StudentException exc,
	    	Com com) {
		
		GradeRule excRule = exc.getExceptionRule();
		
		// A non-blank cline marks the rule as excepted; creditck 'Y' on the exception rule also
		// sets the exception-list flag.
		if (StringUtils.isNotBlank(exc.getCline())) {
			rule.setExc(true);
			if (excRule.getCreditck() == 'Y') {
				rule.setExcList(true);  
			}
	    }
		
		List<StudentException> appliedExceptionList = rule.getAppliedExceptionList();
		
		// contains uses StudentException equality, so the same exception applied twice is listed
		// once and markAsUsed runs only the first time.
		if (!appliedExceptionList.contains(exc)) {
	    	appliedExceptionList.add(exc);
	        exc.markAsUsed(excRule.getAction(), com);
	    }	
	}
}
