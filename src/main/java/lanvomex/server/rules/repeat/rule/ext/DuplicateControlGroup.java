package lanvomex.server.rules.repeat.rule.ext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * A group of courses treated as retakes of each other under the duplicate-control policy from
 * com.getDuplctl(). Challengers either fight the standing champ or, once the policy's trigger is
 * reached, receive its arbitrary actions. The group also sets its courses' condition codes and
 * repeat effects.
 */
public class DuplicateControlGroup {
	private Com com;
	private List<StudentCourse> courses;
	private StudentCourse champ;
	private int myDropDup; //instance variable for new, local Dropdup
	private GradeTable gradeTable;
	
	private CatalogYearTerm birthday;
	private int creationIndex;//index at which this group was created; -1 until set
	private boolean noDropGroup;//true when this group was over the policy z limit on the total number of course groups: its courses are shielded from GPA and credit drops.
	
	//arbitraryAction is true once the policy's trigger event has happened (and from the start for policies D and r): challengers then only receive the policy's arbitrary actions instead of fighting the champ.
	private boolean arbitraryAction;
			
	//Policy D: the first course with a nonblank replace value and the first credited course in the series.
	private StudentCourse DFirstWithReplace;
	private StudentCourse DFirstWithCredit;
	
	//Policy D: the first uncredited course, held back from its credit drop until a credited course is found.
	private StudentCourse DFirstUncredited;
	
	//Policy r: the first two courses of the series.
	private StudentCourse rFirstCourse;
	private StudentCourse rSecondCourse;
	
	/**
	 * Set once both D trigger courses are found. From then on, DAction no longer decrements the
	 * limits.
	 */
	private boolean DCodesWereCopied;
	
	//LastChallenger helps us figure out whether the last challenger of the group was the trigger course. It is null as long as there have been no challengers.
	private StudentCourse lastChallenger; 
			
	private boolean policyChange;
		
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (StudentCourse sc : courses) {
			sb.append("        " + sc).append(System.getProperty("line.separator"));
		}
		
		return System.getProperty("line.separator") + "  DuplicateControlGroup summary" 
				+ System.getProperty("line.separator") + "     Birthday: [" +  birthday + "]"
				+ System.getProperty("line.separator") + "     Creation Index: [" +  creationIndex + "]"
				+ System.getProperty("line.separator") + "     Protects all courses from drops?: [" + isNoDropGroup() + "]"
				+ System.getProperty("line.separator") + "     Standing Champ: [" + champ + "]"
				+ System.getProperty("line.separator") + "     Courses (" + courses.size() + "): " + System.getProperty("line.separator")
				+ sb.toString();
	}
	
	public String dump() {
		return toString();
	}
		
	public DuplicateControlGroup(Com com, GradeTable gradeTable) {
		this.com = com;
		repeatMap = new HashMap<StudentCourse, RepeatRuleCounter>();
		mappedCounters = new ArrayList<RepeatRuleCounter>();
		groupRule = null;
		courses = new ArrayList<StudentCourse>();
		champ = null;
		// This is a per-group copy taken at creation. totaldup stays in com and is shared by all
		// groups, so either one reaching zero ends the limited phase for this group.
		myDropDup = com.getDropdup();
		this.gradeTable = gradeTable;
		
		birthday = null;
		creationIndex = -1;
		noDropGroup = false;
		
		// Policies D and r never fight: every challenger goes straight to DAction or rAction.
		if(com.getDuplctl()=='D' || com.getDuplctl()=='r'){
			arbitraryAction = true;
		}
		else{
			arbitraryAction = false;
		}
		
		DFirstWithReplace = null;
		DFirstWithCredit = null;
		DFirstUncredited = null;
		DCodesWereCopied = false;
		
		rFirstCourse = null;
		rSecondCourse = null;
		
		policyChange = false;
		policy8Special = false;
	}
		
	/**
	 * This sets the back reference and maps the course to its rule counter, which challengeChamp
	 * later reads for shielding.
	 */
	public void addCourse(StudentCourse course) {
		com.getLogger().trace("Adding course [" + course + "] to DuplicateControlGroup [" + this + "].");
		courses.add(course);
		course.setDoopGroup(this);
		mapCourseToRepeatCounter(course);
	}
	
	/**
	 * Unlike addCourse, this neither sets the course's group nor maps it to a repeat counter. The
	 * index must lie between 0 and size().
	 */
	public void forceAddCourseToListAtGivenSpot(StudentCourse course, int index) {
		courses.add(index, course);
	}
	
	/**
	 * Lets the challenger fight the standing champ of this group, or applies the policy's arbitrary
	 * actions to it once the policy's trigger has been reached.
	 * @param challenger -- A domino that wants to join this group.
	 * @param comparator -- decides the winner of a fight.
	 */	
	public void challengeChamp(StudentCourse challenger, DarsComparator comparator) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Challenger [" + challenger + "] going up against champ of Duplicate Control group [" + this + "].");
		}
		
		//Repeatable retakes are shielded by the counter of their repeat rule.
		RepeatRuleCounter challengerCounter = repeatMap.get(challenger);
		// Courses without a repeat rule have no counter and get no shielding here.
		if(challengerCounter != null){
			com.getLogger().trace("Challenger is mapped to repeat rule counter [" + challengerCounter + "].");
			if(challenger.isRepeatableRetake()){
				challengerCounter.grantShielding(challenger);
			}
		}
		else{
			com.getLogger().trace("Challenger is not mapped to a repeat rule counter.");
		}
		
		// Shielding is set before triggerCheck and before any drop, so both the fight and the
		// arbitrary drops honour it.
		if(isNoDropGroup()){
			com.getLogger().trace("This group was over the policy z limit on the total number of course groups: shielding course GPA and earned credit from drops.");
			challenger.setCreditShielded(true);
			challenger.setGPAShielded(true);
		}

		triggerCheck(challenger);

		//If we have a dup limit reached, we take arbitrary drops, and that is all we do.
		if(arbitraryAction){
			com.getLogger().trace("We are only taking arbitrary actions on the challenger.");
			arbitraryAction(challenger);
		}
		//Otherwise, we doop normally.
		else{
			StudentCourse victor;
			
			if(champ!=null){
				List<StudentCourse> fightResults = replaceFight(champ, challenger, comparator);
				victor = fightResults.remove(0);
				
				//determines which courses stay in the group, which determines which properties drop on them
				StudentCourse loser = fightResults.remove(0);
				com.getLogger().trace("Victor is [" + victor + "] and loser [" + loser + "].");
				
				// The victor takes the loser's allowed codes before the loser's values are
				// dropped.
				victor.copyAllowedCodes(loser);
				loserPenalty(loser, victor);
				winnerPenalty(victor);
			}

			else{
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("No standing champion: this course becomes the new champ uncontested.");
				}
				victor = challenger;
			}
			
			if(victor!=champ){
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("Setting [" + victor + "] as the new champ.");
				}
				this.champ = victor;
			}
		}
		// This is recorded only after triggerCheck has run, so the next call sees this course as
		// the previous one. Under policies O, 8 and - a course marked as trigger is itself handled
		// normally, and arbitrary action begins with the challenger after it.
		lastChallenger = challenger;
	}
	
	public StudentCourse getChamp() {
		return champ;
	}
	
	public List<StudentCourse> getCourses() {
		return courses;
	}
	
	//Returns a List with winner first and loser second.
	private List<StudentCourse> replaceFight(StudentCourse champ, StudentCourse challenger, DarsComparator comparator) {
		com.getLogger().trace("Comencing replace fight between standing champ [" + champ + "] and challenger [" + challenger + "].");
		List<StudentCourse> results = new ArrayList<StudentCourse>();
		List<StudentCourseContainer> containerResults = new ArrayList<StudentCourseContainer>();
		containerResults.add(new StudentCourseContainer(champ));
		containerResults.add(new StudentCourseContainer(challenger));

		// Collections.sort is stable, so when the comparator calls the two equal, the standing
		// champ (added first) stays first and keeps the title.
		Collections.sort(containerResults, comparator);
		results.add(containerResults.remove(0).getCourse());
		results.add(containerResults.remove(0).getCourse());
		
		return results;
	}
	
	private void loserPenalty(StudentCourse loser, StudentCourse replacer) {
		char policy = com.getDuplctl();
		// Only these policies penalize the loser of a fight. Under policy 8, a loser with zero
		// earned credit and zero GPA hours is left untouched.
		if (policy == 'L' || policy == 'F' || policy == 'V' || policy == 'z' ||
				policy == 'O' || policy == '8' || policy == '-') {
			if (!(policy == '8' && DecimalUtils.equalsZero(loser.getEarnedCredit())
					&& DecimalUtils.equalsZero(loser.getGpaHours()))) {
				dropValues(true, true, loser, replacer);
			}
		}
	}
	
	private void winnerPenalty(StudentCourse winner) {
		
	}
	
	//Drops GPA and Credit from the loser.
	public void dropValues(boolean dropGPA, boolean dropCredit, StudentCourse loser, StudentCourse replacer) {
		// Each flag is tested against its own shield, so a GPA-shielded course can still lose
		// credit and a credit-shielded course can still lose GPA.
		if(dropGPA && !loser.isGPAShielded()){
			dropGPA(loser, replacer);
		}
		else{
			if(loser.isGPAShielded()){
				com.getLogger().trace("Loser is GPA-shielded by its repeat rule: not dropping GPA.");
			}
			if(!dropGPA){
				com.getLogger().trace("We were not told to drop the loser's GPA by the policy.");
			}
		}
		if(dropCredit && !loser.isCreditShielded()){
			dropCredit(loser, replacer);
		}
		else{
			if(loser.isCreditShielded()){
				com.getLogger().trace("Loser is credit-shielded by its repeat rule: not dropping credit.");
			}
			if(!dropCredit){
				com.getLogger().trace("We were not told to drop the loser's credit by the policy.");
			}
		}
	}
	
	//DO NOT call dropGPA() method directly-- call dropValues() instead.
	//This helper method is to be called appropriately from dropValues().
	//It should not be relied upon in isolation of dropValues() because then the shielding caveat won't  be taken into account, among other things.
	private void dropGPA(StudentCourse loser, StudentCourse replacer){
		// A nonnull replacer with a blank replace value, or one that keeps GPA, protects the
		// loser's GPA. The exception is policy O, where a blank replace still drops it. Arbitrary
		// drops pass a null replacer and skip this test.
		if(replacer!=null && (!replacer.isReplace() || replacer.isReplaceKeepGpa()) && !policySpecificDrops(replacer)){
			com.getLogger().trace("Replacer had replace value of G or blank: not dropping GPA.");
		} 
		else if((!loser.isDelig()) && !policySpecificDeligs(loser)){
			com.getLogger().trace("Course has blank delig value: not dropping GPA.");
		}
		else{
			loser.dropGPA(getPolicy8Special());
		}
	}
	
	private boolean policySpecificDrops(StudentCourse replacer){
		char policy = com.getDuplctl();
		boolean dropGPA = false;
		if(policy == 'O' && (!replacer.isReplace()) ){
			dropGPA = true;
			com.getLogger().trace("Replacing course has blank replace value: but under special O policy or 8 policy logic, we are still dropping GPA.");
		}
		return dropGPA;
	}
	
	public boolean policySpecificDeligs(StudentCourse course){
		char policy = com.getDuplctl();
		boolean result = false;
		if(policy == '8' && !course.isDelig()){
			result = true;
			com.getLogger().trace("Replaced course has blank delig value: " +
					"but under special policy 8 logic, we are still dropping its GPA.");
		}
		return result;
	}
	
	//DO NOT call dropCredit() method directly-- call dropValues() instead.
	//This helper method is to be called appropriately from dropValues().
	//It should not be relied upon in isolation of dropValues() because then the shielding caveat won't apply, among other things.
	private void dropCredit(StudentCourse loser, StudentCourse replacer){
		loser.dropCredit();
	}
		
	/**
	 * Called instead of a fight once arbitraryAction is set: applies the arbitrary action of the current policy to the course.
	 * 
	 * @param course
	 */
	private void arbitraryAction(StudentCourse course){
		char policy = com.getDuplctl();
		
		if(policy == 'V'){
			// lastChallenger is null only before the first challenge in this group. So under V
			// exactly the first course of the series is exempt, even when the limits ran out
			// before it arrived.
			if(lastChallenger==null){
				com.getLogger().trace("This is the first challenger in this series of retakes: we are exempting it from V's " +
						"arbitrary drops so as not to lock the student out of credit.");
			}
			else{
				com.getLogger().trace("This is NOT the first challenger in this series: allowing V's arbitrary drop to take place.");
				VArbitraryDrop(course);
			}
		}
		else if(policy == 'z'){
			//do nothing
		}
		else if(policy == 'D'){
			DAction(course);
		}
		else if(policy == 'r'){
			rAction(course);
		}
		else if(policy == 'O'){
			OArbitraryAction(course);
		}
		
		else if(policy == '8'){
			if(!course.isTriggerCourse()){
				com.getLogger().trace("This course is not the policy 8 trigger: dropping it as an invalid retake.");
				arbitraryDropAsInvalid(course);
			}
			else{
				com.getLogger().trace("This course IS the policy 8 trigger: not dropping any of its values arbitrarily.");
			}
		}
		else if(policy == '-'){
			arbitraryDropAsInvalid(course);
		}
	}
	
	/**
	 * This is used both by policy 8 and policy - once their arbitrary action has started: drops both credit and GPA effect.
	 * @param course
	 */
	private void arbitraryDropAsInvalid(StudentCourse course){
			com.getLogger().trace("This course is an invalid repeat: attempting to drop both credit and GPA effect.");
			// Both drops go through the course's own shield checks rather than through dropValues.
			course.dropCreditUnlessShielded();
			course.reallyDropGPAUnlessShielded();
	}
	
	private void OArbitraryAction(StudentCourse course){
		//If this was the O trigger course, do NOT drop anything.
		if(course.isTriggerCourse()){
			com.getLogger().trace("Since this was the trigger course, we are not dropping anything.");
		}
		//Otherwise, perform the arbitrary O drop.
		else{ 
			com.getLogger().trace("Since this was NOT the trigger course, we are dropping credits but keeping GPA effect.");
			dropValues(false, true, course, null);
		}
	}
	
	private void VArbitraryDrop(StudentCourse course){
		dropValues(false, true, course, null);
	}

	private void DAction(StudentCourse course) {
		com.getLogger().trace("myDropDup [" + myDropDup + "] and com.totalDup [" + com.getTotaldup() + "].");
		//If we have not found a credit trigger course yet, try to find it.
		if(DFirstWithCredit==null && myDropDup > 0 && com.getTotaldup() > 0){
			com.getLogger().trace("Still looking for first credited course.");
			if(course.getAddCount() > 0) {
				com.getLogger().trace("This one is our first credited course.");
				
				DFirstWithCredit = course;

				//If we were holding on to an uncredited course, its credit drops now.
				if(DFirstUncredited!=null){
					com.getLogger().trace("Now dropping the credit of the uncredited coruse onto which we were holding, since we have actually found a credited course now.");
					DFirstUncredited.dropCreditUnlessShielded();
				}
			}
			else{
				com.getLogger().trace("This one does not have any addcount and is therefore not our first credited course.");
				//If we have not found the first uncredited course, then set the instance variable to that course and hold its credit.
				if(DFirstUncredited==null){
					com.getLogger().trace("We are not holding on to an uncredited course yet: forbearing this course so that " +
							"a chain of failures will not all have the credit drop applied.");
					DFirstUncredited = course;
				}
				//Otherwise, if we are already holding on to an uncredited course, trigger the credit drop operation immediately.
				else{
					com.getLogger().trace("We are already holding onto an uncredited course: apply the credit drop operation to this uncredited course.");
					course.dropCreditUnlessShielded();
				}
			}
		}
		//If we DO have a reference point, just drop the credit.
		else{
			com.getLogger().trace("We have already found our first credited course or we are over limit: dropping credit.");
			course.dropCreditUnlessShielded();
		}
		
		//If we have not found a replace trigger course yet, try to find it.
		if(DFirstWithReplace==null && myDropDup > 0 && com.getTotaldup() > 0){
			com.getLogger().trace("Still looking for first course with a nonblank replace value: not dropping this one's GPA effect.");
			if(course.isReplace()){
				com.getLogger().trace("This is our first course with a nonblank replace value.");
				DFirstWithReplace = course;
			}
		}
		//If we DO have a reference point, just drop the GPA effect.
		else{
			com.getLogger().trace("We have already found our first course with a nonblank replace value or we are over limit: dropping this course's GPA effect.");
			course.reallyDropGPAUnlessShielded();
		}
		
		// This runs before the decrement below, so the call that completes the pair does not
		// consume the limits. Example with ample limits, a replace course first and a credited
		// course third: calls one and two each take one from myDropDup and totaldup, call three
		// copies the codes, and no later call decrements.
		if(!DCodesWereCopied && DFirstWithReplace!=null && DFirstWithCredit!=null){
			com.getLogger().trace("Both trigger courses found: copying codes from replace trigger to credit trigger.");
			DFirstWithCredit.copyAllowedCodes(DFirstWithReplace);// by this point we are positive that DFirstWithCredit and DFirstWithReplace both exist, so we don't bother with the condition here.
			DCodesWereCopied = true;
		}			

		if(!DCodesWereCopied && myDropDup > 0 && com.getTotaldup() > 0){
			com.getLogger().trace("Decrementing myDropdup and totalDup.");
			myDropDup--;
			com.setTotaldup(com.getTotaldup() - 1);
		}	

	}

	private void triggerCheck(StudentCourse course){
		char policy = com.getDuplctl();
		if(policy=='V' || policy == 'z'){ 
			//If EITHER the local dropDup or the Total count of duplicate controllable courses has run out, trigger arbitraryAction.
			if(myDropDup <= 0 || com.getTotaldup() <= 0){
				com.getLogger().trace("Either local dropdup or global totaldup has run out: switching to arbitrary action.");
				arbitraryAction = true;
			}
		}
		else if(policy=='O'){
			if(lastChallenger!=null && lastChallenger.isTriggerCourse()){
				com.getLogger().trace("The last challenger was the trigger course: beginning arbitrary action.");
				arbitraryAction = true;
			}
			if(!arbitraryAction){
				//If either of dropdups are run out, then simply look at this course to see if it gets to be our trigger.
				if (myDropDup <= 0 || com.getTotaldup() <= 0) {
					com.getLogger().trace("Either local dropdup or global totaldup has run out: looking for a trigger course.");
					if( (course.isReplace() && !course.isReplaceT())  || course.getAddCount() > 0) {
						com.getLogger().trace("Trigger course found.");
						course.setTriggerCourse(true);
					}
				}
				if(!arbitraryAction){
					com.getLogger().trace("Still have not seen O policy trigger course: checking current challenger.");
					//If this challenger has a replace value of R or G, declare it the trigger course.
					if(course.isReplace() && !course.isReplaceT()){
						com.getLogger().trace("Given course has replace value of either R or G on its grade: marking as trigger course.");
						course.setTriggerCourse(true);
					}
										
					//Otherwise, a challenger with a replace of T becomes the trigger if the last challenger had a blank replace.
					else if(lastChallenger!=null){
						// 'X', 'g' and 'T' are local markers only. A T replace becomes the trigger
						// when the previous challenger had a blank replace.
						char prevreplace = lastChallenger.isReplace() ? 'X' : 'g';
						char currentreplace = course.isReplaceT() ? 'T' : 'g';
						com.getLogger().trace("Last course to challenge this group was: [" + lastChallenger + "]");
						if(prevreplace=='g' && currentreplace=='T'){
							com.getLogger().trace("In accordance with special O policy exception, this " +
								"course with a replace of T is allowed to be the trigger since it was preceeded in its group by a course with a replace of blank.");
							course.setTriggerCourse(true);
						}
					}
					else{
						com.getLogger().trace("No other courses have chellenged this group yet.");
					}
				}
			}

			else{
				com.getLogger().trace("Policy O trigger has already been found for this group. Not checking for others.");
			}
		}
		else if(policy == '8'){

			// This is checked before the trigger search, so the course right after the trigger
			// starts the arbitrary drops. The flag then stays set.
			if(lastChallenger!=null && lastChallenger.isTriggerCourse()){
				//in the case of policy 8, arbitrary action starts as soon as we pass the trigger course.
				com.getLogger().trace("The last challenger was the trigger course: switching to arbitrary drops for all subsequent challengers in this series of retakes.");
				arbitraryAction = true;
			}
			else if(!arbitraryAction){
				com.getLogger().trace("Still looking for policy 8 trigger.");
				if(course.isReplace()){
					com.getLogger().trace("This course has a nonblank replace value: it IS the policy 8 trigger.");
					course.setTriggerCourse(true);					
				}
				else{
					com.getLogger().trace("This course has a blank replace value: it is not the policy 8 trigger.");
				}
			}
		}
			
		else if(policy=='-'){			
			if(!arbitraryAction){
				com.getLogger().trace("Policy - has not yet started arbitrary drops.");
				if(lastChallenger!=null && lastChallenger.isTriggerCourse()){
					com.getLogger().trace("The last challenger was identified as the Policy - trigger course: beginning arbitrary " +
							"drops starting with this course.");
					arbitraryAction = true;
				}
				else{
					// A nonblank replace value makes this course the trigger unless it carries
					// condition code 11. Arbitrary drops then start with the next challenger.
					if(course.isReplace() && !course.hasConditionCode(11)){
						course.setTriggerCourse(true);
					}
					
				}
			}
		}
		
		else{
			//do nothing for other policies.
		}
	}

	private void rAction(StudentCourse course){
	boolean dropFirstGPA  = false;
	boolean dropFirstCredit  = false;
	boolean dropSecondGPA  = false;
	boolean dropSecondCredit  = false;
		
	//If this was the first course, simply label it as the first course and do nothing.
	if(rFirstCourse == null){
		com.getLogger().trace("Found first course [" + course + "].");
		rFirstCourse = course;
	}
	else if(rSecondCourse == null){
		com.getLogger().trace("Found second course [" + course + "]. Commencing duplicate control logic.");
		rSecondCourse = course;
		
		// The branches are tested in order, so a first course matching this test drops nothing
		// even if a later branch would also match.
		if(isHomeNoPass(rFirstCourse) || isHomeIncompletePN(rFirstCourse)){
			com.getLogger().trace("First course was a no-pass course: not dropping anything from the first two.");
			dropFirstGPA = false;
			dropFirstCredit = false;
			dropSecondGPA = false;
			dropSecondCredit = false;
		}
		else if(isHomeGoodLetter(rFirstCourse) || isHomePass(rFirstCourse) || isOutsideTransfer(rFirstCourse) || isHomePass(rSecondCourse) || isHomeNoPass(rSecondCourse) || (isHomeBadLetter(rFirstCourse) && isOutsideTransfer(rSecondCourse))){
			if(com.getLogger().isTraceEnabled()){
				com.getLogger().trace("Preferred home course OR first transfer OR first home pass keeps GPA and credits," +
						" undesired second course drops both (unapproved repeat).");
			}
			dropFirstCredit = false;
			dropFirstGPA = false;
			dropSecondCredit = true;
			dropSecondGPA = true;
		}
		else if(isHomeFailedLetter(rFirstCourse) && isOutsideTransfer(rSecondCourse)){
			if(com.getLogger().isTraceEnabled()){
				com.getLogger().trace("First course was failed home course and second was a transfer course: not dropping anything from the first two courses.");
			}
			dropFirstGPA = false;
			dropFirstCredit = false;
			dropSecondGPA = false;
			dropSecondCredit = false;
		}

		//All else
		else if(isOutsideTransfer(rSecondCourse) || isHomePass(rSecondCourse) || isHomeNoPass(rSecondCourse)){
			if(com.getLogger().isTraceEnabled()){
				com.getLogger().trace("All else case: not dropping anything from the first two courses.");
			}
			dropFirstGPA = false;
			dropFirstCredit = false;
			dropSecondGPA = false;
			dropSecondCredit = false;
		}
		else {//Case where both coures are home letters
			if(com.getLogger().isTraceEnabled()){
				com.getLogger().trace("Comparing two home letter courses: first course keeps credit, second course keeps GPA,");
			}
			dropFirstCredit = false;
			dropSecondGPA = false;
			
			if(isHomeBadLetter(rFirstCourse)){
				if(com.getLogger().isTraceEnabled()){
					com.getLogger().trace("First home course has D- to C- grade: dropping credit of second course,");
				}
				dropSecondCredit = true;
			}
			else {//First course is a failing letter
				if(com.getLogger().isTraceEnabled()){
					com.getLogger().trace("First home course has F grade: keeping credit of second course,");
				}
				dropSecondCredit = false;
			}
			
			//The first course's GPA drops only while the hours drop limit has not been reached.
			if(com.getLogger().isTraceEnabled()){
				com.getLogger().trace("Decrementing drop limit by course's hours [" + rFirstCourse.getGpaHours() + "].");
			}
			// The first course's own hours are taken off before the limit is tested, so they count
			// toward reaching it.
			com.decrementHoursDropLimit(rFirstCourse.getGpaHours().doubleValue());
			if(com.hoursDropLimitReached()){
				if(com.getLogger().isTraceEnabled()){
					com.getLogger().trace("Drop limit already exceeded with [" + com.getHoursDropLimit() + "] hours or less left: keeping first's GPA .");
				}
				dropFirstGPA = false;
			} else{
				if(com.getLogger().isTraceEnabled()){
					com.getLogger().trace("Drop limit not yet exceeded with [" + com.getHoursDropLimit() + "] hours left: dropping first's GPA.");
				}
				dropFirstGPA = true;
			}
		}

		
		dropValues(dropFirstGPA, dropFirstCredit, rFirstCourse, null);
		dropValues(dropSecondGPA, dropSecondCredit, rSecondCourse, null);
		// Codes are copied both ways only after both courses' drops have been applied.
		rFirstCourse.copyAllowedCodes(rSecondCourse);
		rSecondCourse.copyAllowedCodes(rFirstCourse);
	}
	//All following courses get the full boot by Policy r.
	else{
		com.getLogger().trace("Dropping unapproved repeat [" + course + "].");
		dropValues(true, true, course, null);
	}
}

public boolean isHomeGoodLetter(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isGoodLetter(course);
}
public boolean isHomeBadLetter(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isBadLetter(course);
}
public boolean isHomeFailedLetter(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isFailedLetter(course);
}
public boolean isHomePass(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isPassGrade(course);
}
public boolean isHomeNoPass(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isNoPassGrade(course);
}
public boolean isOutsideTransfer(StudentCourse course){
	return isTransfer(course) && !isTreatedAsHomeCourse(course);
}
public boolean isHomeIncompleteLetter(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isIncompleteLetter(course);
}
public boolean isHomeIncompletePN(StudentCourse course){
	return isTreatedAsHomeCourse(course) && isIncompletePN(course);
}

public boolean isGoodLetter(StudentCourse course){
	return isLetterGrade(course) && isPassed(course);
}
public boolean isBadLetter(StudentCourse course){
	return isLetterGrade(course) && !isPassed(course) && !isFailed(course);
}
public boolean isFailedLetter(StudentCourse course){
	return isLetterGrade(course) && isFailed(course);
}

public boolean isPassGrade(StudentCourse course){
	return course.hasConditionCodes('z');
}
public boolean isNoPassGrade(StudentCourse course){
	return course.hasConditionCodes('r');
}
public boolean isTransfer(StudentCourse course){
	return course.hasConditionCodes('T');
}
public boolean isHomeLike(StudentCourse course){
	return course.hasConditionCodes('u');
}
public boolean isNativeCourse(StudentCourse course){
	return course.hasConditionCodes('X');
}
public boolean isTreatedAsHomeCourse(StudentCourse course){
	return isNativeCourse(course) || isHomeLike(course);
}
public boolean isIncompleteLetter(StudentCourse course){
	return course.hasConditionCodes('*');
}
public boolean isIncompletePN(StudentCourse course){
	return course.hasConditionCodes('|');
}
public boolean isLetterGrade(StudentCourse course){
	return course.hasConditionCodes('L');
}
public boolean isPassed(StudentCourse course){
	return course.hasConditionCodes('C');
}
public boolean isFailed(StudentCourse course){
	return course.hasConditionCodes('F');
}

	public int size() {
		return courses.size();
	}

	/**
	 * Both groups need a birthday set; it starts null.
	 */
	public int compareTo(DuplicateControlGroup other) {
			return getBirthday().compare(other.getBirthday());
	}
	
	/**
	 * Both groups must hold at least one course.
	 */
	public int compareByFirstCourse(DuplicateControlGroup other) {
		return courses.get(0).getYearTerm().compare(other.courses.get(0).getYearTerm());
	}

	public CatalogYearTerm getBirthday() {
		return birthday;
	}

	public void setBirthday(CatalogYearTerm birthday) {
		this.birthday = birthday;
	}

	public int getCreationIndex() {
		return creationIndex;
	}

	public void setCreationIndex(int creationIndex) {
		this.creationIndex = creationIndex;
	}
	
	public boolean isNoDropGroup() {
		return noDropGroup;
	}

	public void setNoDropGroup(boolean noDropGroup) {
		this.noDropGroup = noDropGroup;
	}

	public int getMyDropDup() {
		return myDropDup;
	}
	
	public void setMyDropDup(int newDropDup){
		myDropDup = newDropDup;
	}
	
	public void decrementMyDropDup(){
		myDropDup--;
	}

	public StudentCourse getDFirstWithReplace() {
		return DFirstWithReplace;
	}

	public void setDFirstWithReplace(StudentCourse dFirstWithReplace) {
		DFirstWithReplace = dFirstWithReplace;
	}

	public StudentCourse getDFirstWithCredit() {
		return DFirstWithCredit;
	}

	public void setDFirstWithCredit(StudentCourse dFirstWithCredit) {
		DFirstWithCredit = dFirstWithCredit;
	}

	public Com getCom() {
		return com;
	}
	
	public GradeTable getGradeTable(){
		return gradeTable;
	}
	
	public void setGradeTable(GradeTable gradeTable){
		this.gradeTable = gradeTable;
	}

	public StudentCourse getLastChallenger() {
		return lastChallenger;
	}

	public void setLastChallenger(StudentCourse lastChallenger) {
		this.lastChallenger = lastChallenger;
	}
	
	public boolean getPolicy8Special(){
		return policy8Special;
	}
	
	public void   setPolicy8Special(boolean policy8Special){
		this.policy8Special = policy8Special;
	}
	
	private boolean policy8Special;


	private StudentCourse getBetterGPA(StudentCourse challenger, StudentCourse highScorer) {
		com.getLogger().trace("Now comparing challenging student course [" + challenger + "] and best GPA course so far [" + 
				highScorer + "] to find the better of the two.");
		
		BigDecimal challengerGPA;
		BigDecimal highScorerGPA;
				
		// Both sides use the same kind of GPA, so the two values are always compared like for
		// like.
		if (com.useAltGpa()) {
			com.getLogger().trace("COM.USEALTGPA appears to be 'Y': using ALT GPA for comparison.");
			challengerGPA = challenger.getAltGpa();
			highScorerGPA = highScorer.getAltGpa();
		} else {
			com.getLogger().trace("COM.USEALTGPA appears to be ' ': using normal GPA for comparison.");
			challengerGPA = challenger.getGpa();
			highScorerGPA = highScorer.getGpa();
		}
		
		StudentCourse result;
		
		if (DecimalUtils.greaterThan(challengerGPA, highScorerGPA)) {
			com.getLogger().trace("Challenger has greater comparison GPA.");
			result = challenger;
		} else {//challenger's comparison GPA not greater than highScorer's
			if (DecimalUtils.equals(challengerGPA, highScorerGPA) &&
				DecimalUtils.greaterThan(challenger.getEarnedCredit(), highScorer.getEarnedCredit())) {
				com.getLogger().trace("The two have equal comparison GPAs, but the challenger has greater earned credit.");
				result = challenger;
			} else {
				com.getLogger().trace("The chalenger is not better than the current best GPA course in this group.");
				result = highScorer;
			}
		}
		
		com.getLogger().trace("Returning [" + result + "] as the better GPA course between the two.");
		
		return result;
	}
	
	public void addDoopConditionCodes(){
		StudentCourse bestGPA = null;
		boolean foundPassed=false;
		
		int size = courses.size();
		boolean redefBestGPA = com.getChgbest2()=='Y';
		
		// This local map is keyed by repeat rule and is separate from the field of the same name,
		// which is keyed by course.
		Map<RepeatRule, List<StudentCourse>> repeatMap = new HashMap<RepeatRule, List<StudentCourse>>();

		for (int i = 0;i < size; i++) {
			StudentCourse course = courses.get(i);
			
			// Example with three courses: the first gets 1 and 14, the second gets 1, 13 and 14,
			// and the third gets 1 and 13. A single course gets none of these.
			if (size>1) {
				course.setCond(1, true);
			}
			
			if (i != 0) {
				course.setCond(13, true);
			}
			
			if (i != size - 1) {
				course.setCond(14, true);
			}
			
			// Only the first course in list order with a positive addcount gets 17.
			if (!foundPassed && course.getAddCount() > 0) {
				course.setCond(17, true);
				foundPassed = true;
			}
			
			//If COM.CHGBEST2 is set to Y, then the second course in this group gets code 16.
			//If it is not set to Y, then we want the best gpa from among all the courses in this group.
			if(!redefBestGPA){
				if (bestGPA == null) {
					bestGPA = course;
				} else {
					// On equal GPA and equal earned credit, the earlier course stays best.
					bestGPA = getBetterGPA(course, bestGPA);					
				}
			}

			//Collect the courses of this group by their repeat rule.
			RepeatRule repeatRule = course.getRepeatRule();
			
			if(repeatRule != null){
			
				if(repeatMap.containsKey(repeatRule)) {
					repeatMap.get(repeatRule).add(course);
				} else {
					List<StudentCourse> courseList = new ArrayList<StudentCourse>();
					courseList.add(course);
					repeatMap.put(repeatRule, courseList);
				}
			
			}
			
		}
		
		// With CHGBEST2 set to Y and a single course, no course gets 16, since bestGPA is never
		// filled in that mode.
		if(redefBestGPA && 1<size){
			//take the second course and mark it as having the BG code
			courses.get(1).setCond(16, true);
		}
		else if(bestGPA != null){
			bestGPA.setCond(16, true);
		}

		activateRepeatEffects(repeatMap);
	}
	
	public void activateRepeatEffects(Map<RepeatRule, List<StudentCourse>> repeatMap){

		for(RepeatRule rule : repeatMap.keySet()) {
			List<StudentCourse> ruleCourses = repeatMap.get(rule);
			
			StudentCourse firstMatch = null;
			
			int i = 0;
			
			// Rules met by only one course in the group are left alone. Courses are walked in the
			// group's list order, so the first one listed keeps its count and the later ones lose
			// it unless REPEATFLG is A.
			if(ruleCourses.size() > 1) {
				//If this rule appears more than once in this group, every such course is a repeatable retake; the ones after the first may lose their count.
				StudentCourse lastCourse = null;
				
				for(StudentCourse ruleCourse : ruleCourses) {
					CatalogYearTerm ruleCourseYearterm = ruleCourse.getYearTerm();
					
					ruleCourse.setRepeatableRetake(true);
					ruleCourse.setCond(2, true);
					if(lastCourse != null) {
						if(com.getRepeatflg()!='A') {
							com.getLogger().trace("      REPEATFLG tells us to drop this course's count.");
							ruleCourse.dropCountButConsiderPassedIfOriginallyPassed();
						}
						
						// Only the earlier of two adjacent courses in the same year-term is
						// marked. Of three courses in one term, the first two are marked.
						if(lastCourse.getYearTerm().equals(ruleCourse.getYearTerm())) {
							lastCourse.setConcurrentRepeat(true);
						}
					}
					
					lastCourse = ruleCourse;
				}
			}
		}
	}
	
	public RepeatRuleCounter getCounterForRule(RepeatRule rule) {
		RepeatRuleCounter result = null;
				
		boolean foundRule = false;
		
		for(int i=0; !foundRule && i < mappedCounters.size(); i++) {
			RepeatRuleCounter mappedCounter = mappedCounters.get(i);
			// This matches by identity, not equals, so two distinct but equal rule objects get
			// separate counters. The method returns null when no counter holds the rule.
			if(rule == mappedCounter.getRepeatRule()) {
				foundRule = true;
				result = mappedCounter;
			}
		}
				
		return result;
	}
	
	/**
	 * We need a data structure to hold repeat rules in our group. We don't immediately know how many
	 * or which ones exist when a group is created. So represent them as a map with the key being
	 * the course object and the value being the counter of its repeat rule.
	 */ 
	private Map<StudentCourse, RepeatRuleCounter> repeatMap;
	
	//This is what we'll iterate over.
	private List<RepeatRuleCounter> mappedCounters;
	
	//This is what we'll store the group's official repeat rule in.
	private RepeatRuleCounter groupRule;
	
	/**
	 * Courses without a repeat rule are not mapped, so repeatMap.get returns null for them.
	 */
	private void mapCourseToRepeatCounter(StudentCourse course) {
		RepeatRule rule = course.getRepeatRule();
				
		if(rule != null) {
			com.getLogger().trace("Course [" + course + "] has a repeat rule associated with it: [" + rule + "].");
			RepeatRuleCounter counter = getCounterForRule(rule);
			
			if(counter != null) {
				com.getLogger().trace("This repeat rule is already accounted for in this group by the counter [" + counter + "]: " +
						"mapping this course to that counter.");
				repeatMap.put(course, counter);
			} else {
				com.getLogger().trace("This repeat rule has not been accounted for in this group: creating new counter " +
						"and mapping this course to it.");
				counter = new RepeatRuleCounter(com, rule, this);
				repeatMap.put(course, counter);
				mappedCounters.add(counter);
				
				//The first counter created becomes the group's rule.
				if(groupRule == null) {
					groupRule = counter;
				}
			}
		}
	}
	
	public RepeatRuleCounter getGroupRule() {
		return groupRule;
	}

	public void setGroupRule(RepeatRuleCounter groupRule) {
		this.groupRule = groupRule;
	}
}
