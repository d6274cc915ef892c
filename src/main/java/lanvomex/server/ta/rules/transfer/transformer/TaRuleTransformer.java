/*
 * Turns one TcaRule into a TaRule with its source courses and with either reference target courses
 * or ordinary target courses, depending on referenceArticulation. It returns null when no usable
 * source course or no usable target course remains. Source and ordinary target courses are built
 * with comTa, a copy of com whose cmprend is set to 15. Source parsing pairs range courses: a
 * source whose pflg is ":" takes the next kept source as the end of its range. Ordinary targets
 * also update the rule's target course count.
 */
package lanvomex.server.ta.rules.transfer.transformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.transfer.TcaRule;
import lanvomex.apis.transfer.TcaSource;
import lanvomex.apis.transfer.TcaTarget;
import lanvomex.server.com.Com;
import lanvomex.server.course.MatchCourse;
import lanvomex.server.ta.ref.RefTaTargetCourse;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;
import lanvomex.server.ta.rules.transfer.TaTargetCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.EffectiveDateRange;

public class TaRuleTransformer extends TaTransformer implements
		Transformer<TaRule, TcaRule> {

	/**
	 * Set as the TaMaster of every rule this transformer produces. setMaster can swap it between
	 * calls.
	 */
	private TaMaster master;
	private boolean referenceArticulation = false;

	/**
	 * Sets the master.
	 * 
	 * @param master
	 *            The master to set
	 */
	public void setMaster(TaMaster master) {
		this.master = master;
	}

	/**
	 * Com with cmprend forced to 15. It is used for course building in source and ordinary target
	 * parsing, and for the reference target course objects.
	 */
	private Com comTa;

	public TaRuleTransformer(Com com, TaMaster master, boolean referenceArticulation) {
		super(com);

		try {
			// Cloning keeps the cmprend change away from the com held by the caller and the base
			// class. If cloning fails, comTa is com itself, and the change reaches the shared
			// object.
			this.comTa = (Com) com.clone();
		} catch (CloneNotSupportedException e) {
			this.comTa = com;
		}

		// overload Com for use in article processing
		comTa.setCmprend(15);
		this.master = master;
		this.referenceArticulation = referenceArticulation;
	}

	/**
	 * @see lanvomex.server.transform.Transformer#transform(java.lang.Object)
	 */
	@Override
	public TaRule transform(TcaRule rule) {

		TaRule trule = new TaRule();
		trule.setIntSeqNo(rule.getIntSeqNo());
		trule.setAc(notNull(rule.getAc()));
		trule.setCond(notNull(rule.getCond()));
		trule.setCtlcd(notNull(rule.getCtlcd()));
		trule.setLimct(rule.getLimct());
		trule.setLimhrs(notNull(rule.getLimhrs()));
		trule.setRc(notNull(rule.getRc()));
		trule.setTaMaster(master);
		trule.setTastatus(notNull(rule.getTastatus()));
		trule.setNoshow(notNull(rule.getTastatus()));
		trule.setTseg(notNull(rule.getTseg()));
		trule.setUserSeqNo(rule.getUserSeqNo());

		// Sources are built first, so a rule with no surviving source is rejected before any
		// target parsing. An IllegalStateException from an unterminated range is not caught here
		// and leaves transform.
		trule.setSourceCourses(createSourceCourses(rule, trule, comTa));
		if (CollectionUtils.isEmpty(trule.getSourceCourses())) {
			com.getLogger().warn("TaRule has no valid source courses.  "
					+ "Rule skipped.  Offending rule has seg: ["
					+ rule.getTseg() + "], in transfer table: ["
					+ rule.getTcaMaster().getComp_id() + "]");
			// A null result stands for a skipped rule. Callers of transform must expect it.
			return null;
		}
		
		// Only one of the two target lists is filled per rule, depending on the flag.
		if (referenceArticulation) {
			trule.setRefTargetCourses(createRefTargetCourses(rule, trule));
		} else {
			trule.setTargetCourses(createTargetCourses(rule, trule, comTa));
		}

		// Both lists are checked because only one was set above. The other is whatever TaRule
		// holds by default.
		if (CollectionUtils.isEmpty(trule.getTargetCourses())
				&& CollectionUtils.isEmpty(trule.getRefTargetCourses())) {
			com.getLogger().warn("TaRule has no valid target courses.  "
					+ "Rule Skipped.  Offending rule has seg: ["
					+ rule.getTseg() + "], in transfer table: ["
					+ rule.getTcaMaster().getComp_id() + "]");
			return null;
		}

		return trule;
	}

	/**
	 * Builds source courses in rule order. Blank-course sources are skipped, and so are sources
	 * outside the by-taken term when revart is R or S. A ":" source absorbs the following kept
	 * source as its range end. The com parameter is comTa, so warnings here go through comTa's
	 * logger.
	 */
	private List<TaSourceCourse> createSourceCourses(TcaRule rule,
			TaRule trule, Com com) {
		List<TaSourceCourse> sources = new ArrayList<TaSourceCourse>();
		// True between a ":" source and the source that closes its range.
		boolean rangeCourse = false;
		if (trule == null) {
			return sources;
		}

		if (CollectionUtils.isEmpty(rule.getTcaSources())) {
			com.getLogger().warn("TaRule has no source courses. "
							+ "Offending rule has seg: [" + rule.getTseg()
							+ "], in transfer table: ["
							+ rule.getTcaMaster().getComp_id() + "]");
			return sources;
		}

		for (TcaSource source : rule.getTcaSources()) {
			if (StringUtils.isBlank(source.getCourse())) {
				com.getLogger().warn("Source course has blank or null course value.  "
						+ "Course skipped.  Offending rule has seg: ["
						+ rule.getTseg()
						+ "], in transfer table: ["
						+ rule.getTcaMaster().getComp_id() + "]");
				continue;
			}

			// A source with a blank effdte gets the range built from an empty string. Only a
			// non-blank effdte is checked against byttaken below.
			EffectiveDateRange effDte = EffectiveDateRange.getInstance("", com);
			if (StringUtils.isNotBlank(source.getEffdte())) {
				effDte = EffectiveDateRange.getInstance(source.getEffdte(),
						com);
				// This check runs before range absorption. An end course outside the term is
				// therefore dropped, and the next kept source becomes the range end instead.
				if (StringUtils.isNotBlank(com.getByttaken())
						&& (com.getRevart() == 'R' || com.getRevart() == 'S')
						&& !effDte.matches(com.getByttaken())) {
					com.getLogger().warn(
							"Source course skipped ["
									+ source.getCourse()
									+ "] with effective date ["
									+ source.getEffdte()
									+ "] outside of by taken term ["
									+ com.getByttaken() + "]");
					continue;
				}
			}
			// The range end only supplies its course value; its other fields are ignored. For
			// example, sources "A" (pflg ":") then "B" give one TaSourceCourse A with range course
			// B.
			if (rangeCourse) {
				sources.get(sources.size() - 1)
						.setRangeCourse(source.getCourse());
				rangeCourse = false;
				continue;
			}
			// defaultString turns a null pflg into "", so the equals checks below cannot fail on
			// null.
			String sourcePflg = StringUtils.defaultString(source.getPflg());
			TaSourceCourse course = new TaSourceCourse(source.getCourse(),
					sourcePflg.equals("P"), source.getCtitle(), com);
			course.setAc(notNull(source.getAc()));
			course.setRc(notNull(source.getRc()));
			course.setCond(notNull(source.getCond()));
			course.setCtlcd(notNull(source.getCtlcd()));
			course.setEffectiveDate(effDte);
			// A numeric pflg also raises the course's maxMatchCount to the value plus one. For
			// example, "2" gives 3, while "P", "R" or "" leave it at 1.
			course.setPflg(notNull(source.getPflg()));
			course.setLimhrs(notNull(source.getLimhrs()));

			// compare title determined by tflg
			if (StringUtils.isNotBlank(source.getTflg())) {
				if (source.getTflg().equals("-")) {
					course.setCompareTitle(true);
				} else {
					course.setCompareTitle(false);
				}
			} else {
				// always false if tflg is null or blank
				course.setCompareTitle(false);
			}

			// The flag is consumed by the next kept source on the following loop pass.
			if (sourcePflg.equals(":")) {
				// absorb next source as end of range course
				rangeCourse = true;
			}
			// Only pflg "R" marks a required course.
			if (sourcePflg.equals("R")) {
				course.setRequiredCourse(true);
			} else {
				course.setRequiredCourse(false);
			}
			sources.add(course);
		}
		// A ":" source with no kept source after it aborts the whole transform with an exception
		// instead of a skipped rule.
		if (rangeCourse) {
			String message = "Range course not ended properly, "
					+ "has no ending course number.  Course="
					+ sources.get(sources.size() - 1);
			throw new IllegalStateException(message);
		}
		return sources;
	}

	/**
	 * Reference targets are built with comTa, but their alternative MatchCourses and the warnings
	 * use the base com field.
	 */
	private List<RefTaTargetCourse> createRefTargetCourses(TcaRule rule,
			TaRule trule) {
		List<RefTaTargetCourse> targets = new ArrayList<RefTaTargetCourse>();
		if (trule == null) {
			return targets;
		}

		if (CollectionUtils.isEmpty(rule.getTcaTargets())) {
			com.getLogger().warn("TaRule has no target courses. "
					+ "Offending rule has seg: [" + rule.getTseg()
					+ "], in transfer table: ["
					+ rule.getTcaMaster().getComp_id() + "]");
			return targets;
		}

		for (TcaTarget target : rule.getTcaTargets()) {
			if (StringUtils.isBlank(target.getCourse())) {
				com.getLogger().warn("Target course has blank or null course value.  "
						+ "Course skipped.  Offending rule has seg: ["
						+ rule.getTseg()
						+ "], in transfer table: ["
						+ rule.getTcaMaster().getComp_id() + "]");
				continue;
			}
			String targetPflg = StringUtils.defaultString(target.getPflg());
			RefTaTargetCourse course = new RefTaTargetCourse(target.getCourse(),
					targetPflg.equals("P"), target.getCtitle(), comTa);

			// Each reference target keeps a link to its owning rule.
			course.setRule(trule);
			course.setHideAcourse1(notNull(target.getHideAcourse1()));
			course.setHideAcourse2(notNull(target.getHideAcourse2()));
			course.setHideAcourse3(notNull(target.getHideAcourse3()));
			course.setHideIflgs(notNull(target.getHideIflgs()));
									
			// An alternative course is added only when its acourse is non-blank. It is pseudo when
			// the matching apflg equals "P"; StringUtils.equals treats a null apflg as no match.
			if (StringUtils.isNotBlank(target.getAcourse1())) {
				course.addAltCourse(new MatchCourse(target.getAcourse1(), StringUtils
						.equals(target.getApflg1(), "P"), true, "", com));
			}
			if (StringUtils.isNotBlank(target.getAcourse2())) {
				course.addAltCourse(new MatchCourse(target.getAcourse2(), StringUtils
						.equals(target.getApflg2(), "P"), true, "", com));
			}
			if (StringUtils.isNotBlank(target.getAcourse3())) {
				course.addAltCourse(new MatchCourse(target.getAcourse3(), StringUtils
						.equals(target.getApflg3(), "P"), true, "", com));
			}
			

			// All five iflg values are passed without notNull, so nulls reach addIflg as they are.
			course.addIflg(target.getIflg1());
			course.addIflg(target.getIflg2());
			course.addIflg(target.getIflg3());
			course.addIflg(target.getIflg4());
			course.addIflg(target.getIflg5());

			course.setTastatus(notNull(target.getTastatus()));

			targets.add(course);
		}
		return targets;
	}

	/**
	 * Builds ordinary target courses with comTa as com. The count is reset to 0 first. It then
	 * counts each kept target whose pflg is not Z, X or D. For example, kept pflgs "", "Z" and "P"
	 * give 2. Blank-course targets are neither kept nor counted.
	 */
	private List<TaTargetCourse> createTargetCourses(TcaRule rule,
			TaRule trule, Com com) {
		trule.setTargetCourseCount(0);
		List<TaTargetCourse> targets = new ArrayList<TaTargetCourse>();

		if (CollectionUtils.isEmpty(rule.getTcaTargets())) {
			com.getLogger().warn("TaRule has no target courses. "
					+ "Offending rule has seg: [" + rule.getTseg()
					+ "], in transfer table: ["
					+ rule.getTcaMaster().getComp_id() + "]");
			return targets;
		}

		for (TcaTarget target : rule.getTcaTargets()) {
			if (StringUtils.isBlank(target.getCourse())) {
				com.getLogger().warn("Target course has blank or null course value.  "
						+ "Course skipped.  Offending rule has seg: ["
						+ rule.getTseg()
						+ "], in transfer table: ["
						+ rule.getTcaMaster().getComp_id() + "]");
				continue;
			}
			String targetPflg = StringUtils.defaultString(target.getPflg());
			// The trailing true is the fromArticulation argument of the TaTargetCourse
			// constructor.
			TaTargetCourse course = new TaTargetCourse(target.getCourse(),
					targetPflg.equals("P"), target.getCtitle(), com, true);

			course.setAcourse1(notNull(target.getAcourse1()));
			course.setAcourse2(notNull(target.getAcourse2()));
			course.setAcourse3(notNull(target.getAcourse3()));
			course.setApflg1(notNull(target.getApflg1()));
			course.setApflg2(notNull(target.getApflg2()));
			course.setApflg3(notNull(target.getApflg3()));
			course.setCond(notNull(target.getCond()));
			course.setForcehrs(notNull(target.getForcehrs()));
			course.setHideAcourse1(notNull(target.getHideAcourse1()));
			course.setHideAcourse2(notNull(target.getHideAcourse2()));
			course.setHideAcourse3(notNull(target.getHideAcourse3()));
			course.setHideIflgs(notNull(target.getHideIflgs()));
			course.setIflg1(notNull(target.getIflg1()));
			course.setIflg2(notNull(target.getIflg2()));
			course.setIflg3(notNull(target.getIflg3()));
			course.setIflg4(notNull(target.getIflg4()));
			course.setIflg5(notNull(target.getIflg5()));
			course.setLimhrs(notNull(target.getLimhrs()));
			course.setTflg(notNull(target.getTflg()));
			course.setPflg(notNull(target.getPflg()));
			course.setTastatus(notNull(target.getTastatus()));

			// targets flagged Z, X or D are not counted
			if (!StringUtils.equals(course.getPflg(), "Z")
					&& !StringUtils.equals(course.getPflg(), "X")
					&& !StringUtils.equals(course.getPflg(), "D")) {
				trule.setTargetCourseCount(trule.getTargetCourseCount() + 1);
			}

			targets.add(course);
		}
		return targets;
	}

}
