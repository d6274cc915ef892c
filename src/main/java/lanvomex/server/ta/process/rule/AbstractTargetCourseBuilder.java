package lanvomex.server.ta.process.rule;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.TargetCourse;
import lanvomex.server.student.Student;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;
import lanvomex.server.ta.rules.transfer.TaTargetCourse;
import lanvomex.server.ta.util.CreditEvaluation;
import lanvomex.server.ta.util.ToInstitutional;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Common/shared behaviors for all TargetCourseBuilders. Several state properties (members, grade, conds, gpaHours etc) 'belong' to the TargetCourseBuilder - this class has been used to organize those shared behaviors
 * which all builders could incorporate in a standard way.
 *
 */
public abstract class AbstractTargetCourseBuilder {
	protected BigDecimal tott_ecredit;                // total of all earned credit values
	protected BigDecimal tott_rcredit;                // total of all registered credit values

	protected BigDecimal tott_gpahours;  // total of all gpa hours
	protected BigDecimal tott_gpapoints; // total of all gpa points

	/**
	 * Com settings used by the shared code.
	 */
	abstract Com getCom();

	/**
	 * variable name : targetMref
	 */
	abstract Mref getTargetMref();

	/**
	 * List of source courses (TransferCourses) which have been matched and this TargetCourseBuilder was built upon. variable name: sourceList
	 */
	abstract List<TransferCourse> getSourceList();

	/**
	 * The Student which this processing is being performed 'for'. variable name student
	 */
	abstract Student getStudent();

	/**
	 * TaRule being 'followed' to perform this processing.
	 */
	abstract TaRule getRule();

	/**
	 * the first/primary course which is currently being processed. variable name : course
	 */
	abstract TransferCourse getFirstCourse();

	abstract BigDecimal getGpaPoints();

	abstract BigDecimal getGpaHours();

	abstract BigDecimal getMatchHours();

	abstract BigDecimal getRegisteredCredit();

	abstract void addGpaHours(BigDecimal bigDecimal);

	abstract void addGpaPoints(BigDecimal bigDecimal);

	abstract void addMatchHours(BigDecimal bigDecimal);

	abstract void addRegisteredCredit(BigDecimal bigDecimal);

	abstract void addExcessGpaHours(BigDecimal gpaHours);

	abstract void addExcessGpaPoints(BigDecimal gpaPoints);

	abstract void addExcessMatchHours(BigDecimal matchHours);

	abstract void addExcessRegisteredCredit(BigDecimal registeredCredit);

	abstract int getMatchCount();

	abstract BigDecimal getExcessGpaHours();

	abstract BigDecimal getExcessGpaPoints();

	abstract BigDecimal getExcessMatchHours();

	abstract BigDecimal getExcessRegisteredCredit();

	/**
	 * Convenience method - sets the hide flags of the new course from the target course.
	 *
	 * @param newc TransferCourse (whose individual hideflgs are being set)
	 * @param tarc TaTargetCourse (which holds the hideflgs)
	 */
	protected void setHideflgs(TransferCourse newc, TaTargetCourse tarc) {
		// Only the value "P" sets a hide flag; null or any other value clears it.
		if (StringUtils.equals(tarc.getHideAcourse1(), "P")) newc.setHideAcourse1(true);
		else newc.setHideAcourse1(false);

		if (StringUtils.equals(tarc.getHideAcourse2(), "P")) newc.setHideAcourse2(true);
		else newc.setHideAcourse2(false);

		if (StringUtils.equals(tarc.getHideAcourse3(), "P")) newc.setHideAcourse3(true);
		else newc.setHideAcourse3(false);

		if (StringUtils.equals(tarc.getHideIflgs(), "P")) newc.setHideIflgs(true);
		else newc.setHideIflgs(false);
	}

	/**
	 * Adds the rule's cond to the uconds of the new course.
	 */
	protected void setCondsFromRule(TransferCourse newc) {
		String val;

		// Rules with control code SY or SR never add their cond. The result is prefixed "T:".
		if (!StringUtils.equals(getRule().getCtlcd(), "SY") && !StringUtils.equals(getRule().getCtlcd(), "SR") && StringUtils.isNotBlank(getRule().getCond())) {
			val = "T:" + getRule().getCond();

			// Only the six ucond slots are searched. If all are full the cond is not stored there,
			// but it is still passed to fu2i.
			for (int i = 0; i < 6; i++) {
				if (StringUtils.equals(newc.getUcondsAt(i), val)) {  // Don't add cond more than once.......
					break;
				}
				if (StringUtils.isBlank(newc.getUcondsAt(i))) {
					newc.setUcondsAt(i, val);
					break;
				}
			}

			ToInstitutional.fu2i(val, getTargetMref(), newc, getCom(), 'C');
		}
	}

	/**
	 * set alternate courses for the new transfer course.
	 *
	 * @param newc    TransferCourse
	 * @param tarc    TaTargetCourse
	 */
	protected void setAltCourses(TransferCourse newc, TaTargetCourse tarc, Mref targetMref) {
		TargetCourse tc1;
		TargetCourse tc2;
		TargetCourse tc3;
		SimpleCourse sc1;
		SimpleCourse sc2;
		SimpleCourse sc3;

		if (StringUtils.isNotBlank(tarc.getAcourse1())) {
			// A blank alternate slot is skipped. An alternate is pseudo only when its flag is "P".
			tc1 = new TargetCourse(tarc.getAcourse1(), StringUtils.equals(tarc.getApflg1(), "P"), "", getCom(), true);
			sc1 = new SimpleCourse(getCom());

			setAltCourseId(tc1, sc1, targetMref, true);
			newc.addAltCourse(tc1);
		}
		if (StringUtils.isNotBlank(tarc.getAcourse2())) {
			tc2 = new TargetCourse(tarc.getAcourse2(), StringUtils.equals(tarc.getApflg2(), "P"), "", getCom(), true);
			sc2 = new SimpleCourse(getCom());

			setAltCourseId(tc2, sc2, targetMref, true);
			newc.addAltCourse(tc2);
		}
		if (StringUtils.isNotBlank(tarc.getAcourse3())) {
			tc3 = new TargetCourse(tarc.getAcourse3(), StringUtils.equals(tarc.getApflg3(), "P"), "", getCom(), true);
			sc3 = new SimpleCourse(getCom());

			setAltCourseId(tc3, sc3, targetMref, true);
			newc.addAltCourse(tc3);
		}
	}

	/**
	 * Copies the held conds into the condc of the new course when keepcds is set.
	 */
	public void setCourseCondc(TransferCourse newc, List<String> holdConds) {
		if (getCom().isKeepcds()) {
			try {
				if (holdConds != null && !holdConds.isEmpty()) {
					// At most twelve held conds are copied, stopping at the first blank one. A
					// list shorter than twelve ends the copy when get throws, and the catch below
					// absorbs that.
					for (int i = 0; i < 12; i++) {
						String cd;

						cd = holdConds.get(i);

						if (StringUtils.isBlank(cd)) break;

						for (int j = 0; j < 12; j++) {
							// Once cd is in condc, which includes just after it was put in a blank
							// slot, the inner loop stops. Each cond is therefore added at most
							// once.
							if (newc.getCondc().contains(cd)) break;

							if (StringUtils.isBlank(newc.getCondcAt(j))) {
								newc.setCondcAt(j, cd);
							}
						}
					}
				}
			} catch (Exception e) {
				// any failure just ends the copying
			}
		}
	}

	/**
	 * Convenience method - sets bacc to tranbacc when the course comes from another institution and tranbacc is defined.
	 *
	 * @param newc TransferCourse
	 */
	protected void setTranbacc(TransferCourse newc) {
		// Either a different instid or a different instcd counts as another institution. Without a
		// tranbacc setting, bacc is left as it was.
		if (!StringUtils.equals(newc.getInstid(), newc.getReferenceInstid()) || !StringUtils.equals(newc.getInstcd(), newc.getReferenceInstcd())) {
			if (StringUtils.isNotBlank(getCom().getTranbacc())) {
				newc.setBacc(getCom().getTranbacc());
			}
		}
	}

	protected void setCourseUgrade(TransferCourse newc, boolean diffGrade) {
		// Several sources with different grades get the mref's default grade, or its D0 grade when
		// the first course has isZeroAddct. Otherwise the first course's grade is kept.
		if (getSourceList().size() > 1) {
			if (diffGrade) {
				if (getFirstCourse().isZeroAddct()) {
					newc.setUgrade(getTargetMref().getD0grade());
				} else {
					newc.setUgrade(getTargetMref().getDgrade());
				}
			} else {
				newc.setUgrade(getFirstCourse().getUgrade());
			}
		} else {
			newc.setUgrade(getFirstCourse().getUgrade());
		}
	}

	protected void setCourseUconds(TransferCourse newc, List<String> mergedUconds, TaTargetCourse tarc) {
		newc.setUconds(new ArrayList<String>());

		// mergedUconds must hold at least six entries, and exactly the first six are copied.
		for (int i = 0; i < 6; i++) {
			newc.getUconds().add(mergedUconds.get(i));
		}

		if (StringUtils.isNotBlank(tarc.getCond())) {
			String ucond = "T:" + tarc.getCond();

			for (int j = 0; j < 6; j++) {
				// Don't add too many copies of same cond......
				if (StringUtils.equals(newc.getUcondsAt(j), ucond)) {
					return;
				}

				if (StringUtils.isBlank(newc.getUcondsAt(j))) {
					newc.setUcondsAt(j, ucond);
					return;
				}
			}

			// If still no room.. replace the last condition with this one. Basically can be lost in menu, but also lost from UCONDS/RCONDS in SRNGS reports. OK?
			newc.setUcondsAt(5, ucond);
		}
	}

	protected void setCourseTitleAndXCourse(TransferCourse newc, TaTargetCourse tarc, String coursePack, boolean build) {
		if (!build) {
			return;
		}

		if (null == getFirstCourse()) {
			return;
		}

		newc.setReferenceInstid(getFirstCourse().getInstid());
		newc.setReferenceInstcd(getFirstCourse().getInstcd());

		String rptinstid = getFirstCourse().getRptInstid();
		newc.setTrlookupTitle(getFirstCourse().getTrlookupTitle());

		// With fmtrtitle Y the institution is padded to 8 characters so titles built from it line
		// up.
		if (getCom().getFmtrtitle() == 'Y') {
			rptinstid = StringUtils.rightPad(rptinstid, 8);
		}

		// Zero or one source course takes the single-source path.
		if (getSourceList().size() <= 1) {
			this.setSingleSourceXCourseAndXpflg(newc);
			this.setSingleSourceCourseTitle(newc, tarc, rptinstid);

		} else {
			this.setMultiSourceXCourseAndXpflg(newc);
			this.setMultiSourceCourseTitle(newc, tarc, rptinstid, coursePack);
		}
	}

	protected void setMultiSourceCourseTitle(TransferCourse newc, TaTargetCourse tarc, String rptinstid, String coursePack) {
		// The "+" prefix marks a reference built from more than one source course.
		newc.setReferenceCourse("+" + getFirstCourse().getCourseID());

		if (getCom().getSetctitle() == 'Y' || getCom().getSetctitle() == 'R') {
			//setctitle=Y or R
			if (StringUtils.isNotBlank(tarc.getTitle())) {
				newc.setCtitle(tarc.getTitle());
			} else if (StringUtils.isNotBlank(getFirstCourse().getCtitle())) {
				// The first course's title is cut to 26 characters and trimmed before " ++" is
				// appended to mark several sources.
				newc.setCtitle(StringUtils.trim(StringUtils.substring(getFirstCourse().getTitle(), 0, 26)) + " ++");
			}

			// Make the "R" option work
			if ((getCom().getSetctitle() == 'R') && (StringUtils.isNotBlank(getFirstCourse().getReferenceTitle()))) {
				newc.setReferenceTitle(getFirstCourse().getReferenceTitle());
			} else {
				newc.setReferenceTitle(rptinstid + ": " + coursePack);
			}

		} else if (getCom().getSetctitle() == 'I') {
			if (StringUtils.isNotBlank(tarc.getTitle())) {
				newc.setCtitle(tarc.getTitle());
			} else {
				newc.setCtitle(rptinstid + ": " + coursePack);
			}

			//else leave title blank
		}
	}

	/**
	 * Y always sets the cross course. H sets it only when the new course has the same instid and
	 * instcd as its reference, compared trimmed.
	 */
	protected void setMultiSourceXCourseAndXpflg(TransferCourse newc) {
		if (getCom().getSetxcourse() == 'Y') {
			newc.setXCourse("+" + getFirstCourse().getCourseID());
			newc.setXpflg("P");
		} else if ((getCom().getSetxcourse() == 'H') && DarsStringUtils.equalsTrim(newc.getInstid(), newc.getReferenceInstid()) && (DarsStringUtils.equalsTrim(newc.getInstcd(), newc.getReferenceInstcd()))) {
			newc.setXCourse("+" + getFirstCourse().getCourseID());
			newc.setXpflg("P");
		}
	}

	protected void setSingleSourceCourseTitle(TransferCourse newc, TaTargetCourse tarc, String rptinstid) {
		newc.setReferenceCourse(getFirstCourse().getCourseID());
		newc.setReferenceTitle(getFirstCourse().getCtitle());
		boolean buildRtitle = true;

		TransferCourse tc = getSourceList().get(0);

		//  Distinguish between the same course from home and different institutions....
		if ((null != tc) && isHomeCourse(tc)) {
			String sourceString = tc.getCourseID();
			String targetString = newc.getCourseID();

			if (DarsStringUtils.equalsTrim(sourceString, targetString)) {
				buildRtitle = false;
			}
		}

		if (getCom().getSetctitle() == 'Y' || getCom().getSetctitle() == 'R') {      //setctitle=Y or R
			if (StringUtils.isNotBlank(tarc.getTitle())) {
				newc.setCtitle(tarc.getTitle());
			} else {
				newc.setCtitle(getFirstCourse().getTitle());
			}

			// Make the "R" option work

			if ((getCom().getSetctitle() == 'R') && StringUtils.isNotBlank(getFirstCourse().getReferenceTitle())) {
				newc.setReferenceTitle(getFirstCourse().getReferenceTitle());
			} else if (buildRtitle) {
				newc.setReferenceTitle(rptinstid + ": " + this.extractCourse(getFirstCourse().getSourceMref(), newc.getReferenceCourse()));
			}

		} else if (getCom().getSetctitle() == 'I') {
			if (StringUtils.isNotBlank(tarc.getTitle())) {
				newc.setCtitle(tarc.getTitle());
			} else if (buildRtitle) {
				newc.setCtitle(rptinstid + ": " + this.extractCourse(getFirstCourse().getSourceMref(), newc.getReferenceCourse()));
			}
		}

		// Populate the title with the one from the first taobj source course.........
		if (StringUtils.isBlank(newc.getCtitle()) && StringUtils.isNotBlank((getRule().getSourceCourses().get(0)).getTitle())) {
			newc.setCtitle(getRule().getSourceCourses().get(0).getTitle());
		}
	}

	protected String extractCourse(Mref mref, String course) {
		// A crsend of 0 keeps the whole ID. Otherwise only the first crsend characters are kept,
		// e.g. "MATH101LAB" with crsend 7 gives "MATH101".
		if (mref.getCrsend().intValue() == 0) {
			return StringUtils.substring(course, 0, course.length());
		}

		return StringUtils.substring(course, 0, mref.getCrsend().intValue());
	}

	protected void setSingleSourceXCourseAndXpflg(TransferCourse newc) {
		if ((getCom().getSetxcourse() == 'Y') || (getCom().getSetxcourse() == 'H')) {
			newc.setXCourse(getFirstCourse().getCourseID());

			// For a course from another institution, Y keeps the cross course and marks it P. H
			// blanks it to a single space instead.
			if (!DarsStringUtils.equalsTrim(newc.getInstid(), newc.getReferenceInstid()) || !DarsStringUtils.equalsTrim(newc.getInstcd(), newc.getReferenceInstcd())) {
				if (getCom().getSetxcourse() == 'Y') {
					newc.setXpflg("P");
				} else {
					newc.setXCourse(" ");
				}
			}
		}
	}

	protected void setPflg(TransferCourse newc, String pflg) {
		// Both P and X make the course pseudo. Any other value blanks pflg but leaves the pseudo
		// flag untouched.
		if (StringUtils.equals(pflg, "P") || StringUtils.equals(pflg, "X")) {
			newc.setPflg('P');
			newc.setPseudo(true);
		} else {
			newc.setPflg(' ');
		}
	}

	protected void setGpaHoursAndPoints(TransferCourse newc, TaTargetCourse tarc, int coursesLeft, boolean build) {
		this.setGpaHoursAndPoints(newc, tarc.getLimhrs(), tarc.getForcehrs(), coursesLeft, build);
	}

	protected void setGpaHoursAndPoints(TransferCourse newc, TaSourceCourse sarc, int coursesLeft, boolean build) {
		this.setGpaHoursAndPoints(newc, sarc.getLimhrs(), " ", coursesLeft, build);
	}

	/**
	 * set the gpa hours and points. If forceHrs is 'F', then use LIMHRS as hundred percent and use this ratio for gpapoints.
	 *
	 * @param newc       TransferCourse
	 * @param limhrs     BigDecimal
	 * @param forceHrs   String
	 * @param coursesLeft int
	 * @param build      boolean
	 */
	protected void setGpaHoursAndPoints(TransferCourse newc, BigDecimal limhrs, String forceHrs, int coursesLeft, boolean build) {
		BigDecimal newGpaPoints = BigDecimal.ZERO;
		BigDecimal crediti = BigDecimal.ZERO;

		// Only need one set of tests for gpa hours and points
		if (StringUtils.equals(forceHrs, "F")) {
			// With forced hours and no gpa hours left, both values are zero; this also keeps the
			// division from running with a zero divisor.
			if (!DecimalUtils.equalsZero(getGpaHours())) {
				// Points are cut in the same ratio as the hours. For example 6 gpa hours and 18
				// points with limhrs 3 give 3 * 18 / 6 = 9 points. Division floors at 7 decimals.
				newGpaPoints = limhrs.multiply(getGpaPoints()).divide(getGpaHours(), 7, RoundingMode.FLOOR); // Calculate gpapoints based on ratio of limhrs to gpahrs too.....
				crediti = limhrs;
			} else {
				newGpaPoints = BigDecimal.ZERO;
				crediti = BigDecimal.ZERO;
			}
		} else if (DecimalUtils.greaterThanZero(limhrs)) {
			if (DecimalUtils.greaterThan(getGpaHours(), limhrs)) {
				newGpaPoints = limhrs.multiply(getGpaPoints()).divide(getGpaHours(), 7, RoundingMode.FLOOR); // Calculate gpapoints based on ratio of limhrs to gpahrs too.....
			} else {
				newGpaPoints = getGpaPoints();
			}

			crediti = DecimalUtils.min(getGpaHours(), limhrs);
		} else if (coursesLeft <= 1) {
			crediti = getGpaHours();
		} else {
			// The remainder is split evenly and floored, e.g. 10 hours over 3 courses gives
			// 3.3333333 each. Whatever the flooring leaves behind stays in the running total.
			crediti = getGpaHours().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
		}

		// A null result means the target mref's cscale or cassign data could not scale the value.
		// The build stops with an exception instead of storing an unscaled credit.
		Map<String, BigDecimal> scaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), crediti);
		if (scaleResults == null) {
			throw new RuntimeException("Unable to scale credit, Mref.cscale or Mref.cassign data incomplete for Mref=" + getTargetMref().toString());
		}

		newc.setGpaHours(scaleResults.get("credito"));

		if (build) {
			// tott_gpahours and the other tott_ totals must be set to a non-null value before any
			// call with build true, since add is called on them.
			tott_gpahours = tott_gpahours.add(newc.getGpaHours());
			// The scaled amount, not the raw share, is taken off the remaining total, so later
			// courses split only what is really left.
			this.addGpaHours(scaleResults.get("credito").negate());

			// On the last course, whatever remains after scaling is recorded as excess.
			if (coursesLeft == 1) {
				this.addExcessGpaHours(getGpaHours());
			}
		}

		crediti = BigDecimal.ZERO; // calculate this again for gpa points, but only if limhrs==0 now

		// newGpaPoints was fixed in the hours pass above, so that pass must run first. Points are
		// always rescaled here as well.
		if (DecimalUtils.greaterThanZero(limhrs) || StringUtils.equals(forceHrs, "F")) {
			crediti = newGpaPoints; // Note--crediti is really = to newGpaPoints by this point--jump to next section....always scale
		} else if (coursesLeft <= 1) {
			crediti = getGpaPoints();
		} else {
			crediti = getGpaPoints().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
		}

		scaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), crediti);
		if (scaleResults == null) {
			throw new RuntimeException("Unable to scale credit, Mref.cscale or Mref.cassign data incomplete for Mref=" + getTargetMref().toString());
		}

		newc.setGpaPoints(scaleResults.get("credito"));

		if (build) {
			tott_gpapoints = tott_gpapoints.add(newc.getGpaPoints());
			this.addGpaPoints(scaleResults.get("credito").negate());

			if (coursesLeft == 1) {
				this.addExcessGpaPoints(getGpaPoints());
			}
		}
	}

	@Deprecated
	protected void setECredit(TransferCourse newc, TaTargetCourse tarc, int coursesLeft, boolean build) {
		this.setECredit(newc, tarc.getLimhrs(), tarc.getForcehrs(), coursesLeft, build);
	}

	@Deprecated
	protected void setECredit(TransferCourse newc, TaSourceCourse sarc, int coursesLeft, boolean build) {
		this.setECredit(newc, sarc.getLimhrs(), " ", coursesLeft, build);
	}

	/**
	 * set the earned credits
	 *
	 * @param newc       TransferCourse
	 * @param limhrs     BigDecimal
	 * @param forceHrs   String
	 * @param coursesLeft int
	 * @param build      boolean
	 */

	@Deprecated
	protected void setECredit(TransferCourse newc, BigDecimal limhrs, String forceHrs, int coursesLeft, boolean build) {
		BigDecimal crediti;

		if (StringUtils.equals(forceHrs, "F")) {
			crediti = limhrs;
		} else if (DecimalUtils.greaterThanZero(limhrs)) {
			crediti = DecimalUtils.min(getMatchHours(), limhrs);
		} else if (coursesLeft <= 1) {
			crediti = getMatchHours();
		} else {
			crediti = getMatchHours().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
		}

		Map<String, BigDecimal> scaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), crediti);
		if (scaleResults == null) {
			throw new RuntimeException("Unable to scale credit, Mref.cscale or Mref.cassign data incomplete for Mref=" + getTargetMref().toString());
		}

		newc.setEarnedCredit(scaleResults.get("credito"));

		if (build) {
			tott_ecredit = tott_ecredit.add(newc.getEarnedCredit());
			this.addMatchHours(scaleResults.get("credito").negate());

			if (coursesLeft == 1) {
				this.addExcessMatchHours(getMatchHours());
			}
		}

		if (getCom().getLogger().isTraceEnabled()) {
			getCom().getLogger().trace(String.format("   Scale ECredit In: %1$10.7f   Out: %2$10.7f   Diff: %3$10.7f", scaleResults.get("crediti"), scaleResults.get("credito"), scaleResults.get("creditd")));
		}
	}

	@Deprecated
	protected void setRCredit(TransferCourse newc, TaTargetCourse tarc, int coursesLeft, boolean build) {
		this.setRCredit(newc, tarc.getLimhrs(), tarc.getForcehrs(), coursesLeft, build);
	}

	@Deprecated
	protected void setRCredit(TransferCourse newc, TaSourceCourse tarc, int coursesLeft, boolean build) {
		this.setRCredit(newc, tarc.getLimhrs(), " ", coursesLeft, build);
	}

	/**
	 * set the registered credits
	 *
	 * @param newc       TransferCourse
	 * @param limhrs     BigDecimal
	 * @param forceHrs   String
	 * @param coursesLeft int
	 * @param build      boolean
	 */

	@Deprecated
	protected void setRCredit(TransferCourse newc, BigDecimal limhrs, String forceHrs, int coursesLeft, boolean build) {
		BigDecimal crediti;

		if (StringUtils.equals(forceHrs, "F")) {
			crediti = limhrs;
		} else if (DecimalUtils.greaterThanZero(limhrs)) {
			crediti = DecimalUtils.min(getRegisteredCredit(), limhrs);
		} else if (coursesLeft <= 1) {
			crediti = getRegisteredCredit();
		} else {
			crediti = getRegisteredCredit().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
		}

		Map<String, BigDecimal> scaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), crediti);
		if (scaleResults == null) {
			throw new RuntimeException("Unable to scale credit, Mref.cscale or Mref.cassign data incomplete for Mref=" + getTargetMref().toString());
		}

		newc.setRegisteredCredit(scaleResults.get("credito"));

		if (build) {
			tott_rcredit = tott_rcredit.add(newc.getRegisteredCredit());
			this.addRegisteredCredit(scaleResults.get("credito").negate());

			if (coursesLeft == 1) {
				this.addExcessRegisteredCredit(getRegisteredCredit());
			}
		}

		getCom().getLogger().trace("   Scale  Credit In: " + scaleResults.get("crediti") + "  Out:" + scaleResults.get("credito") + "  Diff:" + scaleResults.get("creditd"));

		if (getCom().getLogger().isTraceEnabled()) {
			getCom().getLogger().trace(String.format("   Scale RCredit In: %1$10.7f   Out: %2$10.7f   Diff: %3$10.7f", scaleResults.get("crediti"), scaleResults.get("credito"), scaleResults.get("creditd")));
		}
	}

	/**
	 * convenience method taking limhrs and forcehrs from a TaTargetCourse
	 *
	 * @param newc         TransferCourse
	 * @param tarc         TaTargetCourse
	 * @param coursesLeft  int
	 * @param build        boolean
	 */
	protected void setCredit(TransferCourse newc, TaTargetCourse tarc, int coursesLeft, boolean build) {
		this.setCredit(newc, tarc.getLimhrs(), tarc.getForcehrs(), coursesLeft, build);
	}

	protected void setCredit(TransferCourse newc, TaSourceCourse tarc, int coursesLeft, boolean build) {
		this.setCredit(newc, tarc.getLimhrs(), " ", coursesLeft, build);
	}

	/**
	 * sets registered and earned credit for TaSourceCourse or TaTargetCourse
	 *
	 * @param newc         TransferCourse    new course object
	 * @param limhrs       BigDecimal        limit hours to set on new course object
	 * @param forceHrs     String            flag to indicate whether hours must be forced
	 * @param coursesLeft  int               number of courses left for assignment of credit
	 * @param build        boolean           whether the totals and remaining hours are updated
	 */
	protected void setCredit(TransferCourse newc, BigDecimal limhrs, String forceHrs, int coursesLeft, boolean build) {
		BigDecimal rcrediti;
		BigDecimal ecrediti;

		// Forced hours take limhrs as is for both credits, even when it is more than what is left.
		if (StringUtils.equals(forceHrs, "F")) {
			rcrediti = limhrs;
			ecrediti = limhrs;
		} else if (DecimalUtils.greaterThanZero(limhrs)) {
			rcrediti = DecimalUtils.min(getRegisteredCredit(), limhrs);
			ecrediti = DecimalUtils.min(getMatchHours(), limhrs);
		} else if (coursesLeft <= 1) {
			rcrediti = getRegisteredCredit();
			ecrediti = getMatchHours();
		} else {
			rcrediti = getRegisteredCredit().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
			ecrediti = getMatchHours().divide(new BigDecimal(coursesLeft), 7, RoundingMode.FLOOR);
		}

		// Registered and earned credit are scaled separately. If either one fails, nothing is set
		// on the new course.
		Map<String, BigDecimal> rscaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), rcrediti);
		Map<String, BigDecimal> escaleResults = CreditEvaluation.adjustCreditContext(getTargetMref().getCscale(), getTargetMref().getCassign(), ecrediti);
		if (rscaleResults == null || escaleResults == null) {
			throw new RuntimeException("Unable to scale credit, Mref.cscale or Mref.cassign data incomplete for Mref=" + getTargetMref().toString());
		}

		newc.setRegisteredCredit(rscaleResults.get("credito"));
		newc.setEarnedCredit(escaleResults.get("credito"));

		if (build) {
			tott_ecredit = tott_ecredit.add(newc.getEarnedCredit());
			this.addMatchHours(escaleResults.get("credito").negate());

			tott_rcredit = tott_rcredit.add(newc.getRegisteredCredit());
			this.addRegisteredCredit(rscaleResults.get("credito").negate());

			// Both excess values are recorded only after the last share has been taken off.
			if (coursesLeft == 1) {
				this.addExcessMatchHours(getMatchHours());
				this.addExcessRegisteredCredit(getRegisteredCredit());
			}
		}

		if (getCom().getLogger().isTraceEnabled()) {
			getCom().getLogger().trace(String.format("   Scale RCredit In: %1$10.7f   Out: %2$10.7f   Diff: %3$10.7f", rscaleResults.get("crediti"), rscaleResults.get("credito"), rscaleResults.get("creditd")));
			getCom().getLogger().trace(String.format("   Scale ECredit In: %1$10.7f   Out: %2$10.7f   Diff: %3$10.7f", escaleResults.get("crediti"), escaleResults.get("credito"), escaleResults.get("creditd")));
		}
	}

	/**
	 * Replaces the leftover anyc characters in the alternative course with an index and sets the result back on it.
	 *
	 * @param tarc            TargetCourse
	 * @param courseAddingTo  SimpleCourse
	 * @param targetMref      Mref
	 * @param build           boolean
	 */
	protected void setAltCourseId(TargetCourse tarc, SimpleCourse courseAddingTo, Mref targetMref, boolean build) {
		// With build false nothing is changed and the student's index counter is not advanced.
		if (!build) {
			return;
		}

		SimpleCourse sc;

		// TASource and taTarget courses are both singleton, just convert the anyc in this case.
		if ((getRule().getTargetCourses().size() == 1)
				&& (getSourceList().size() == 1)) {
			sc = new SimpleCourse(tarc.getCourseID(), tarc.isPseudo(), getCom());
			replaceLeftOverAnycWithIndex(sc, targetMref);

			tarc.setCourse(sc.getCourseID(), sc.isPseudo());

		} else {
			// multiple target or source courses are handled the same way
			sc = new SimpleCourse(tarc.getCourseID(), tarc.isPseudo(), getCom());
			replaceLeftOverAnycWithIndex(sc, targetMref);
			tarc.setCourse(sc.getCourseID(), sc.isPseudo());
		}
	}

	/**
	 * sets courseID and pseudo on newc from the target course merged with the matched source course
	 *
	 * @param tarc       TargetCourse
	 * @param newc       SimpleCourse
	 * @param targetMref Mref
	 * @param build      boolean
	 */
	protected void setCourseId(TargetCourse tarc, SimpleCourse newc, Mref targetMref, boolean build) {
		if (!build) {
			return;
		}

		TaSourceCourse source = null;
		TransferCourse matched = null;

		// The first rule source course that has a matched transfer course is used for the merge.
		for (TaSourceCourse sourceCourse : getRule().getSourceCourses()) {
			matched = sourceCourse.getMatchedTransferCourse();
			if (matched != null) {
				source = sourceCourse;
				break;
			}
		}

		// With no match, the first rule source course and the first entry of the source list are
		// used, so neither may be empty.
		if (matched == null) {
			source = getRule().getSourceCourses().get(0);
			matched = getSourceList().get(0);

		}     // Complete by just putting in first course...............

		// merge the matched source course into the target course
		SimpleCourse sc = tarc.taMergeCourseWithDerc(matched, source.getMatchCourse());

		this.replaceLeftOverAnycWithIndex(sc, targetMref);

		newc.setCourse(sc.getCourseID(), sc.isPseudo());
	}

	/**
	 * This method replaces remaining anyc in course with a substition number from a counter (mtch should see a simple course not anycs!).
	 *
	 * @param targetMref Mref
	 * @param sc         SimpleCourse
	 */

	protected void replaceLeftOverAnycWithIndex(SimpleCourse sc, Mref targetMref) {
		// Before any check on positions, the counter on the student is advanced by tctinc whenever
		// the course ID holds the anyc string. It advances even when no anyc is found from crsbgn
		// on, or tctendpos is 0, so indexes are shared across all courses built for this student.
		if ((sc.getCourseID().contains(getCom().getAnycString()))) {

			// student keeps track of number of tctinc's
			int idx = getStudent().getLastTargetCourseIndex() + getCom().getTctinc();
			getStudent().setLastTargetCourseIndex(idx);

			String course = sc.getCourseID();

			int beg;
			int end;
			// crsbgn is 1-based and indexOf takes a 0-based start, hence the minus one. Only anyc
			// characters at or after that position are replaced.
			beg = StringUtils.indexOf(course, getCom().getAnyc(), targetMref.getCrsbgn().intValue() - 1);
			end = StringUtils.lastIndexOf(course, getCom().getAnyc());

			if (beg >= 0) {
				if (getCom().getTctendpos() == 0) {
					return;
				}

				// tctendpos is also 1-based; the masked range never runs past it. Anyc characters
				// after the cut are dropped from the result by the copy loop below.
				int tctend = getCom().getTctendpos() - 1;

				if (tctend < end) {
					end = tctend;
				}

				StringBuilder idxstring = new StringBuilder(String.valueOf(idx));

				// Worked example with anyc '*', crsbgn 1, tctendpos 7 and idx 3: "MATH1**" gives
				// beg 5, end 6, length 2, so "03" is written and the result is "MATH103". With idx
				// 123 only the last two digits, "23", are kept. With tctendpos 6 the range is one
				// character wide and the course becomes "MATH13".
				int idxlength = end - beg + 1;

				int diff = idxlength - idxstring.length();

				if (diff > 0) {
					for (int i = 0; i < diff; i++) {
						idxstring.insert(0, '0'); // Pad with zeros...
					}
				} else if (diff < 0) {
					idxstring = new StringBuilder(StringUtils.substring(idxstring.toString(), -1 * diff, idxstring.length()));
				}

				StringBuilder newcourse = new StringBuilder("");
				int k = 0;

				for (int j = 0; j < course.length(); j++) {
					if ((j >= beg) && (j <= end)) {    // mask anyc's....
						newcourse.append(idxstring.charAt(k++));
					} else if ((j < end) || ((j >= end) && (course.charAt(j) != getCom().getAnyc()))) {
						newcourse.append(course.charAt(j));
					}
				}

				sc.setCourse(newcourse.toString(), sc.isPseudo());
			}
		}
	}

	protected String determineYearTerm() {
		// A tranyt setting always wins. Otherwise the latest year term among the source courses is
		// used, and with no source courses the starting value is returned.
		if (StringUtils.isNotBlank(getCom().getTranyt())) {
			return getCom().getTranyt();
		} else {
			CatalogYearTerm cyt = new CatalogYearTerm("000000");

			for (TransferCourse tc : getSourceList()) {
				if (tc.getYearTerm().compare(cyt) > 0) {
					cyt = tc.getYearTerm();
				}
			}

			return cyt.toString();
		}
	}

	protected boolean isHomeCourse(TransferCourse course) {
		return equ(course.getInstid(), getCom().getInstid()) && checkInstcd(course);
	}

	protected boolean checkInstcd(TransferCourse course) {
		// && binds tighter than ||. The course matches on its own instcd, or on hinstcd but only
		// when hinstcdsw is Y or B.
		return equ(course.getInstcd(), getCom().getInstcd()) || (getCom().getHinstcdsw() == 'Y' || getCom().getHinstcdsw() == 'B') && equ(course.getInstcd(), getCom().getHinstcd());
	}

	protected static boolean equ(String val1, String val2) {
		// Trimmed comparison in which null and blank both count as empty, so a null value equals
		// an empty one.
		return StringUtils.trimToEmpty(val1).equals(StringUtils.trimToEmpty(val2));
	}
}
