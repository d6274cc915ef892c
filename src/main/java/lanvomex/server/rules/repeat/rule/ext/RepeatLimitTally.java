package lanvomex.server.rules.repeat.rule.ext;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.util.DecimalUtils;

/**
 * RepeatLimitTally -- used to maintain a tally of credits, hours and course
 * count against the limit of a repeat rule.
 * 
 */
public class RepeatLimitTally {

	private Com com;
	private RepeatRule repeatRule;

	private BigDecimal totalhours;
	private BigDecimal totalcredit;
	private int totalcount;

	private boolean useRegisteredCredit;
	private BigDecimal max;

	public RepeatLimitTally(Com com, RepeatRule repeatRule) {

		this.com = com;
		this.repeatRule = repeatRule;

		this.totalhours = BigDecimal.ZERO;
		this.totalcredit = BigDecimal.ZERO;
		this.totalcount = 0;

		// an hmax of 99.9 is widened to 999
		if (repeatRule.getHmax().equals(DecimalUtils.BD99_9)) {
			this.max = DecimalUtils.BD999;
		} else {
			this.max = repeatRule.getHmax();
		}

		// does each course account for credit or attempted credit?
		if (this.com.getRepeatatt() == 'A') {
			this.useRegisteredCredit = true;
		} else {
			this.useRegisteredCredit = false;
		}

	}

	/**
	 * Fills the credit tally up to max and returns what was added. For example, max 12 and total 9
	 * returns 3 and leaves the total at 12. A total above max gives a negative difference and
	 * lowers the total to max.
	 */
	public BigDecimal maxOutCreditAndReturnDifference() {
		BigDecimal difference = max.subtract(totalcredit);
		setTotalcredit(totalcredit.add(difference));
		return difference;
	}

	public BigDecimal maxMinusTotal() {
		return max.subtract(totalcredit);
	}

	/**
	 * Returns true only when the course was tallied. A course that would land exactly on the
	 * maximum is still accepted.
	 */
	public boolean sumLimits(StudentCourse course) {
		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("Now tallying attributes of retaken course [" + course + "] into running tally for repeat rule [" + this.repeatRule + "]");
		}

		// if this repeat limit has already met its maximum, then exit early.
		if (this.lastExceededOrMatched()) {
			if (this.com.getLogger().isTraceEnabled()) {
				this.com.getLogger().trace("This repeat rule has already had its limit met or exceeded: exiting early without tallying attributes.");
			}
			return false;
		}

		// if this course would exceed the repeat limit allowance, exit without
		// totalling anything.
		if (this.exceedsLimit(course)) {
			if (this.com.getLogger().isTraceEnabled()) {
				this.com.getLogger().trace("This course would exeed but not meet the remaining allowances of the repeat rule: exiting early without tallying attributes.");
			}
			return false;
		}

		int addCount = course.getRetakenCount();
		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("In sumLimits, the course's calculated addCount was [" + addCount + "]");
		}

		// add hours and credit for this course -- either attempted or earned
		if (this.useRegisteredCredit) {
			if (this.com.getLogger().isTraceEnabled()) {
				this.com.getLogger().trace("COM.REPEATATT = 'A', which tells us to use the registered credit (attempted credit).");
			}

			// Under 'A' each course counts at least once, so a retaken count of 0 still adds 1.
			int addee = Math.max(1, addCount);
			if (this.com.getLogger().isTraceEnabled()) {
				this.com.getLogger().trace("The greater between 1 and the course's addCount was [" + addee + "]");
			}

			totalcount += addee;
		} else {
			if (this.com.getLogger().isTraceEnabled()) {
				this.com.getLogger().trace("COM.REPEATATT != 'A', which tells us NOT to use the registered credit. Using course's addcount value for tally.");
			}

			totalcount += addCount;
		}

		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("total count is now [" + totalcount + "]");
		}

		BigDecimal hugeAddee;

		if (this.useRegisteredCredit) {
			hugeAddee = course.getRegisteredCredit();
		} else {
			hugeAddee = course.getEarnedCredit();
		}
		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("Adding [" + hugeAddee + "] to the running tally of credits.");
		}

		setTotalcredit(totalcredit.add(hugeAddee));

		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("Total credits in this tally are now  [" + totalcredit + "]");
		}

		// GPA hours are added the same way whichever credit mode is in use.
		hugeAddee = course.getGpaHours();

		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("Adding [" + hugeAddee + "] to the running tally of GPA hours.");
		}

		setTotalhours(totalhours.add(hugeAddee));

		if (this.com.getLogger().isTraceEnabled()) {
			this.com.getLogger().trace("Total GPA hours in this tally are now  [" + totalhours + "]");
		}

		return true;
	}

	/**
	 * lastExceededOrMatched -- has the tally (totalcount for a count limit,
	 * totalcredit otherwise) already reached the maximum?
	 */
	private boolean lastExceededOrMatched() {

		if (this.repeatRule.isCountLimit()) {

			// intValue truncates, so a max of 2.5 allows counts up to 2.
			return totalcount >= max.intValue();
		}

		// assume HMAXED

		return DecimalUtils.greaterThanOrEqual(totalcredit, max);

	}

	/**
	 * exceedsLimit -- like lastExceededOrMatched above, except it adds the
	 * given course's count and credit to the tally before testing it against
	 * the maximum.
	 * 
	 * Have any of the limits been exceeded?
	 */
	protected boolean exceedsLimit(StudentCourse course) {

		BigDecimal tempTotalCredit = new BigDecimal("0");
		int tempTotalCount = 0;

		// add the count for this course -- either attempted or earned
		if (this.useRegisteredCredit) {
			tempTotalCount = totalcount + Math.max(1, course.getAddCount());
		} else {
			tempTotalCount = totalcount + course.getRetakenCount();
		}

		tempTotalCredit = tempTotalCredit.add(totalcredit);
		tempTotalCredit = tempTotalCredit.add(course.getCredit(StudentCourse.AEValue.CHOOSE));

		// test it (the tally) against the max
		if (this.repeatRule.isCountLimit()) {
			// Strictly greater, so reaching max exactly is allowed. For example, max 3, count 2
			// and a course adding 1 gives 3, which passes. The next sumLimits then stops early.
			return tempTotalCount > max.intValue();
		}

		// assume HMAXED

		return DecimalUtils.greaterThan(tempTotalCredit, max);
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

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public BigDecimal getTotalcredit() {
		return totalcredit;
	}

	public void setTotalcredit(BigDecimal totalcredit) {
		this.totalcredit = totalcredit;
	}

	public BigDecimal getTotalhours() {
		return totalhours;
	}

	public void setTotalhours(BigDecimal totalhours) {
		this.totalhours = totalhours;
	}

	public boolean isUseRegisteredCredit() {
		return useRegisteredCredit;
	}

	/**
	 * Resets credit and max but not count or hours. With max 0, lastExceededOrMatched is true at
	 * once, so every later sumLimits returns false.
	 */
	public void zero() {
		this.totalcredit = BigDecimal.ZERO;
		this.max = BigDecimal.ZERO;
	}

}
