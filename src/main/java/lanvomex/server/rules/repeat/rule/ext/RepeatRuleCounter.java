/*
 * Tracks how much of one repeat rule's limit a student's repeated courses have used, and trims or
 * shields each course as it is counted. grantShielding is the entry point: it calls
 * expendCourseValues to add the course's count, credit and GPA hours to running totals, and that
 * returns the limit minus the limiting total. A negative result sends the course to
 * reduceRelevantValues, which cuts it back and sets the total to the limit, and then to
 * repeatGPAAction if no earned credit is left. Totals and the active flag carry over between
 * calls, so the order in which courses are fed in decides which ones are trimmed.
 */
package lanvomex.server.rules.repeat.rule.ext;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.util.DecimalUtils;

public class RepeatRuleCounter {

	private Com com;
	private RepeatRule repeatRule;
	/**
	 * Only used to supply the grade table when reduceRelevantValues regrades a course.
	 */
	private DuplicateControlGroup doopGroup;
	private BigDecimal totalGPAHours;
	private BigDecimal totalCredit;
	private BigDecimal totalCount;
	private boolean useRegisteredCredit;
	/**
	 * The limit that the count or credit total is compared with; zero() can later set it to zero.
	 */
	private BigDecimal max;
	private StudentCourse lastChallenger;
	/**
	 * Stays false until a course whose own repeat rule is this rule reaches grantShielding; after
	 * that, every later course is counted.
	 */
	private boolean isActive;

	/*
	 * A helper wrapper class that allows a repeat rule to be incremented and
	 * thresholded. Class depends on RepeatRule.hmax, COM.repeatAtt, and
	 * RepeatRule.isCountLimit() to describe exactly how to threshold.
	 */
	public RepeatRuleCounter(Com com, RepeatRule repeatRule,
			DuplicateControlGroup doopGroup) {
		this.com = com;
		this.repeatRule = repeatRule;
		this.doopGroup = doopGroup;
		this.totalGPAHours = BigDecimal.ZERO;
		this.totalCredit = BigDecimal.ZERO;
		this.totalCount = BigDecimal.ZERO;
		// An hmax equal to DecimalUtils.BD99_9 is replaced by the larger DecimalUtils.BD999; any
		// other hmax is used as it is.
		if (repeatRule.getHmax().equals(DecimalUtils.BD99_9)) {
			this.max = DecimalUtils.BD999;
		} else {
			this.max = repeatRule.getHmax();
		}
		// Repeatatt 'A' means registered credit is added and each course adds a count of at least
		// 1; any other value means earned credit is added and the count is used as it is.
		if (com.getRepeatatt() == 'A') {
			this.useRegisteredCredit = true;
		} else {
			this.useRegisteredCredit = false;
		}
		this.lastChallenger = null;
		isActive = false;
	}

	public BigDecimal expendCourseValues(StudentCourse course) {
		this.com
				.getLogger()
				.trace("Now tallying attributes of retaken course ["
						+ course
						+ "] into running count for repeat rule ["
						+ repeatRule + "]");
		int addCount = course.getAddCount();
		this.com.getLogger().trace(
				"The course's addCount was [" + addCount + "]");
		BigDecimal addCredit;
		if (this.useRegisteredCredit) {
			this.com
					.getLogger()
					.trace("COM.REPEATATT = 'A', which tells us to use the registered credit "
							+ "(attempted credit) and put minimum values on the addCount's contributions.");
			// For example, a course with addCount 0 still adds 1 to totalCount under 'A'.
			addCount = Math.max(1, addCount);
			this.com.getLogger().trace(
					"The greater between 1 and the course's addCount was ["
							+ addCount + "]");
			addCredit = course.getRegisteredCredit();
		} else {
			this.com
					.getLogger()
					.trace("COM.REPEATATT != 'A', which tells us NOT to use the registered credit "
							+ "and to not put minimum values on the addcount's contributions.");
			addCredit = course.getEarnedCredit();
		}
		BigDecimal addGPAHours = course.getGpaHours();
		this.com.getLogger().trace(
				"Adding values: count [" + addCount + "] credit ["
						+ addCredit + "] GPAHours [" + addGPAHours + "].");
		this.com.getLogger().trace(
				"to running totals: count [" + this.totalCount + "] credit ["
						+ this.totalCredit + "] GPAHours ["
						+ this.totalGPAHours + "].");
		setTotalCount(this.totalCount.add(new BigDecimal(addCount)));
		setTotalCredit(this.totalCredit.add(addCredit));
		setTotalGPAHours(this.totalGPAHours.add(addGPAHours));
		// The result can be negative. For example, with a count limit of 2 and totals that have
		// reached 3, the result is -1.
		BigDecimal result = getRemainingUnits();
		this.com.getLogger().trace(
				"Units left until limit is reached: [" + result + "].");
		return result;
	}

	private BigDecimal getRemainingUnits() {
		BigDecimal compareValue;
		// Only one total is checked, chosen by the rule's count/hours flag; totalGPAHours is kept
		// but never limited.
		if (this.repeatRule.isCountLimit()) {
			compareValue = this.totalCount;
		} else {
			compareValue = this.totalCredit;
		}
		BigDecimal remainder = this.max.subtract(compareValue);
		return remainder;
	}

	public BigDecimal getMax() {
		return max;
	}

	public Com getCom() {
		return com;
	}

	public void setCom(Com com) {
		this.com = com;
	}

	public RepeatRule getRepeatRule() {
		return repeatRule;
	}

	public void setRepeatRule(RepeatRule repeatRule) {
		this.repeatRule = repeatRule;
	}

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(BigDecimal totalCount) {
		this.totalCount = totalCount;
	}

	public BigDecimal getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(BigDecimal totalCredit) {
		this.totalCredit = totalCredit;
	}

	public BigDecimal getTotalGPAHours() {
		return totalGPAHours;
	}

	public void setTotalGPAHours(BigDecimal totalGPAHours) {
		this.totalGPAHours = totalGPAHours;
	}

	public boolean isUseRegisteredCredit() {
		return useRegisteredCredit;
	}

	/**
	 * Only totalCredit and max are reset. totalCount keeps its value, so under a count limit the
	 * remaining units become minus the existing count.
	 */
	public void zero() {
		this.totalCredit = BigDecimal.ZERO;
		this.max = BigDecimal.ZERO;
	}

	public DuplicateControlGroup getDoopGroup() {
		return doopGroup;
	}

	public void setDoopGroup(DuplicateControlGroup doopGroup) {
		this.doopGroup = doopGroup;
	}

	public boolean isCountLimit() {
		return repeatRule.isCountLimit();
	}

	public String toString() {
		String newLine = System.getProperty("line.separator");
		String result = "Repeat Rule Counter:" + newLine;
		result += "Repeat Rule: " + this.repeatRule + newLine;
		result += "Running Totals: totalCount [" + this.totalCount
				+ "] totalCredit [" + this.totalCredit + "] totalGPAHours ["
				+ this.totalGPAHours + "]" + newLine;
		result += ("Limiting: [");
		if (this.repeatRule.isCountLimit()) {
			result += ("Count");
		} else {
			result += ("Hours");
		}
		result += "] and hours summing [";
		if (this.useRegisteredCredit) {
			result += ("Registered Credit");
		} else {
			result += ("Earned Credit");
		}
		result += ("]");

		return result;
	}

	/*
	 * Enforce the repeat rule on this shieldee. Increment relevant
	 * values in this RepeatRuleCounter and see if it will exceed the repeat
	 * rule's limits. If it will then drop some or all credit or GPA from the
	 * shieldee.
	 */
	public void grantShielding(StudentCourse shieldee) {

		// The rules are compared by reference. Courses of other rules that arrive before this
		// rule's own course are skipped and leave the totals unchanged.
		if (!this.isActive && this.repeatRule != shieldee.getRepeatRule()) {
			this.com
					.getLogger()
					.trace("Course ["
							+ shieldee
							+ "] not elligible for shielding since repeat rule ["
							+ this.repeatRule + "] is not yet active.");
			return;
		}

		this.com
				.getLogger()
				.trace("Course ["
						+ shieldee
						+ "] is elligible for shielding since repeat rule ["
						+ this.repeatRule + "] is now active.");

		// An illegal concurrent repeat is dropped without being counted and is not stored as
		// lastChallenger, but it still makes the counter active.
		if (!this.repeatRule.isConcurrentRepeatAllowed()
				&& shieldee.isConcurrentRepeat()) {
			this.com
					.getLogger()
					.trace("Course ["
							+ shieldee
							+ "] is an illegal concurrent repeat: it will have its GPA and credit dropped "
							+ "and will not count against any of the repeat rule ["
							+ this.repeatRule + "]'s limits.");
			shieldee.dropCredit();
			shieldee.dropGPA();
		} else {

			/* Now that we know it is a valid repeat, count it against us. */
			BigDecimal remainingUnits = expendCourseValues(shieldee);
			if (DecimalUtils.lessThanZero(remainingUnits)) {
				this.com.getLogger().trace(
						"Course [" + shieldee
								+ "] exceeds limits of the repeat rule ["
								+ this.repeatRule + "] with ["
								+ remainingUnits + "] remaining units.");
				/*
				 * Calculate how many units to try to take away from this
				 * course so that the repeat rule stays within its limits.
				 */
				BigDecimal excessUnits = remainingUnits.negate();
				if (DecimalUtils.greaterThanZero(excessUnits)) {
					this.com
							.getLogger()
							.trace("Attempting to take remaining excess from course asking "
									+ "for shielding from repeat rule.");
					reduceRelevantValues(shieldee, excessUnits);
				}

				// The course's earned credit after the reduction decides the outcome, whichever
				// total was limiting. Any credit left keeps both credit and GPA protected, while
				// none left falls through to the repeatGPA setting.
				if (DecimalUtils.greaterThanZero(shieldee.getEarnedCredit())) {
					shieldee.setCreditShielded(true);
					shieldee.setGPAShielded(true);
					this.com
							.getLogger()
							.trace("Shieldee was not reduced all the way to 0 credits: Protecting remaining credit and GPA "
									+ "and not invoking repeatGPA logic.");
				} else {
					repeatGPAAction(shieldee);
				}
			} else { // We did not exceed the max.
				this.com.getLogger().trace(
						"Course [" + shieldee
								+ "] did not exceed limits of the repeat rule ["
								+ this.repeatRule + "]. It left ["
								+ remainingUnits + "] remaining units for others.");
				this.com.getLogger().trace(
						"Shielding course's GPA and credits from drops.");
				shieldee.setGPAShielded(true);
				shieldee.setCreditShielded(true);
			}
			// Holds the most recent course that was counted against this rule.
			this.lastChallenger = shieldee;
		}
		this.isActive = true;
	}

	/*
	 * Apply COM.REPEATGPA to a course whose credit was reduced to zero:
	 * 'K' shields its GPA, 'Z' forcibly drops its GPA, anything else
	 * leaves the GPA unshielded.
	 */
	public void repeatGPAAction(StudentCourse shieldee) {
		/* Now repeatGPA dropping logic. */
		char repeatGPA = this.com.getRepeatgpa();
		this.com.getLogger().trace("Com.repeatGPA [" + repeatGPA + "].");

		if (repeatGPA == 'K') {
			this.com.getLogger().trace("Shielding course's GPA but NOT credits from drops.");
			shieldee.setGPAShielded(true);
		} else if (repeatGPA == 'Z') {
			this.com
					.getLogger()
					.trace("Forcibly dropping course's GPA, not shielding anything from drops.");
			shieldee.reallyDropGPA();
		} else {
			this.com.getLogger().trace("Not shielding GPA from drops but also not dropping GPA.");
			shieldee.setGPAShielded(false);
		}
	}

	/*
	 * Tally the relevant value from this course and reduce the tally by as many
	 * units as possible, again depending on COM.REPEATC and
	 * RepeatRule.isCountLimit(). This method will set the course's cond[8] flag
	 * when appropriate.
	 * 
	 * @return the excess units left over after reducing this course
	 */
	public BigDecimal reduceRelevantValues(StudentCourse course,
			BigDecimal units) {
		this.com
				.getLogger()
				.trace("Reducing course [" + course + "] relevant value by ["
						+ units
						+ "] in attempt to stay within repeat rule's limits.");
		BigDecimal remainingExcess;
		if (this.repeatRule.isCountLimit()) {
			this.com.getLogger().trace(
					"Count/Hours flag tells us to reduce the count.");
			// The leftover is worked out from the addCount before it is reduced. For example, 2
			// excess units against an addCount of 1 leave 1 unit that this course could not cover.
			remainingExcess = units.subtract(new BigDecimal(
					course.getAddCount()));
			// intValue drops any fractional part of the excess before the count is reduced.
			int unitsAsInt = units.intValue();
			course.reduceAddCount(unitsAsInt);
			// The total is set to the limit whether or not this course could cover the whole
			// excess.
			this.totalCount = max;
		} else {
			this.com.getLogger().trace(
					"Count/Hours flag tells us to reduce the Hours.");
			// For example, an excess of 2 against 3 earned credits gives -1, meaning the course
			// had 1 credit to spare.
			remainingExcess = units.subtract(course.getEarnedCredit());
			boolean reducedToZero = course.reduceCredit(units);
			this.totalCredit = max;
			char setXRepeat = this.com.getSetxrepeat();
			this.com.getLogger().trace("Com.setXRepeat [" + setXRepeat + "].");

			// Condition code 8 is set when the course keeps some credit, or when setXRepeat is
			// 'Y'. In both cases it also needs jbchange to be other than 'Y', or the course to
			// count.
			if (!reducedToZero || setXRepeat == 'Y') {
				this.com
						.getLogger()
						.trace("Either the course wasn't reduced to 0 or setXRepeat = Y.");
				if ((this.com.getJbchange() != 'Y')
						|| course.isCourseCounts()) {
					this.com
							.getLogger()
							.trace("Either JBChange isn't Y or the course counts: "
									+ "assinging condiiton code for partial reduction.");
					course.setCond(8, true);
				}
			}

			// Repeatc 'C' regrades a course that keeps some credit, using the duplicate group's
			// grade table; this needs doopGroup to be non-null.
			if (this.com.getRepeatc() == 'C'
					&& DecimalUtils.greaterThanZero(course.getEarnedCredit())) {
				this.com.getLogger().trace(
						"Reprocessing the grades for this course to scale.");
				GradeProcessor.reProcessGrades(course, this.getDoopGroup()
						.getGradeTable(), this.com);
			}
		}
		// grantShielding ignores this value, so any excess that this course could not absorb is
		// not passed on to other courses.
		return remainingExcess;
	}
}
