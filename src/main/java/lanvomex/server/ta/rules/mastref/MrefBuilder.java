package lanvomex.server.ta.rules.mastref;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.mastref.Mastref;
import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.transformer.MrefTransformer;
import lanvomex.server.util.InstitutionKey;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.server.yearterm.EffectiveDateRange;
import lanvomex.slayer.mastref.MastrefService;

/**
 * Builds the Mref/MrefSeg objects for use by the transfer articulation
 * engine.
 * <p>
 * Loaded Mastref records are cached and matched by institution codes, source
 * codes and effective year/term.
 * </p>
 */
public class MrefBuilder {

	/**
	 * Reassigned from com at each public entry point; the private helpers and loadMref log through
	 * it, so they must run only after one of those entries has set it.
	 */
	private Logger logger = null;
	private MrefTransformer mrefTransformer;

	private MastrefService mastrefService;
	/**
	 * Every Mastref this builder loads is kept here and searched in list order by findInCache. The
	 * first entry that matches wins.
	 */
	private List<Mastref> loadedMastrefs;
	/**
	 * Passed to each MrefTransformer created in constructMref. The one-argument constructor uses
	 * true.
	 */
	private boolean initGrades;

	public MrefBuilder(MastrefService mastrefService) {
		this.mastrefService = mastrefService;
		this.loadedMastrefs = new ArrayList<Mastref>();
		this.initGrades = true;
	}

	public MrefBuilder(MastrefService mastrefService, boolean initGrades) {
		this.mastrefService = mastrefService;
		this.loadedMastrefs = new ArrayList<Mastref>();
		this.initGrades = initGrades;
	}

	public Mref loadTargetMastref(Com com) {
		logger = com.getLogger();
		logger.trace("Begin load Target Mref");

		// isNotEmpty rather than isNotBlank, so only a null or empty year/term is replaced; a
		// whitespace-only value is kept. The replacement is written back into com, so later
		// readers of com see it too.
		if (!StringUtils.isNotEmpty(com.getGcatlyt()))
			com.setGcatlyt("9999  ");

		Mref homeMref = null;
		// First get the initial Mref based on the input codes

		homeMref = getTargetMrefRecord(com.getInstid(), com.getInstcd(),
				com.getGcatlyt(), com, true);

		logMastref("Initial Target", homeMref);

		// findDefaultMref returns null for a null homeMref, so a non-null default below implies
		// homeMref is non-null.
		if (com.getUsetadef() == 'Y') {
			Mref defaultHomeMref = findDefaultMref(homeMref, com.getGcatlyt(),
					com);

			if (defaultHomeMref != null) {
				logger.trace("Default HomeMref found:" + defaultHomeMref.toString());

				/*
				 * A reference-only home mref is replaced by its default, which
				 * keeps the home mref's institution key.
				 */
				if (StringUtils.equals(homeMref.getRefonly(), "Y")) {
					logger.trace("homeMref.refOnly='Y'");
					// The caller receives the default record, but it carries the home mref's
					// institution key.
					defaultHomeMref.setInstKey(new InstitutionKey(homeMref
							.getInstidq(), homeMref.getInstid(), 
							homeMref.getInstcd()));
					logMastref("Using as Target", defaultHomeMref);
					return defaultHomeMref;
				}
				/*
				 * Otherwise add the default's grade rows to the home mref.
				 */
				addGradeRules(homeMref, defaultHomeMref);
			}
			logMastref("Using as Target", homeMref);
		}

		return homeMref;
	}

	/**
	 * Loads the default mref named by the given mref's Dinstid/Dinstcd, if
	 * either is set. Returns null otherwise.
	 */
	private Mref findDefaultMref(Mref sourceMref, String yearTerm,
			Com com) {
		// Loads through getMrefRecord, not getTargetMrefRecord, so the Usemref alternate codes are
		// never applied to the default.
		Mref defaultHomeMref = null;

		if (sourceMref == null)
			return defaultHomeMref;

		if (StringUtils.isNotBlank(sourceMref.getDinstcd())
				|| StringUtils.isNotBlank(sourceMref.getDinstid())) {
			logger.trace("HomeMref Dinstid/Dinstcd not blank, loading"
					+ " default Dinstid=[" + sourceMref.getDinstid()
					+ "] Dinstcd=[" + sourceMref.getDinstcd() + "]");
			/*
			 * There is a default instid/instcd - load this Mastref for use
			 * later.
			 */
			defaultHomeMref = getMrefRecord(sourceMref.getDinstid(),
					sourceMref.getDinstcd(), yearTerm, com, true);
		}

		return defaultHomeMref;
	}

	/**
	 * Sets the source id to use based on how the source Mref is qualified.
	 * 
	 * @param course
	 * @param sourceMref
	 * @param com
	 */
	private void setRptinstid(TransferCourse course, Mref sourceMref, Com com) {
		// The order of precedence is: standard-institution load, then a non-blank RptInstid, then
		// the mref's sourceId. The lookup title is set only in the last two cases.
		if (sourceMref.isLoadedByStandardInst())
			course.setRptInstid(course.getInstid());
		else
		if (StringUtils.isNotBlank(sourceMref.getRptInstid())) {
			course.setRptInstid(sourceMref.getRptInstid());
			course.setTrlookupTitle(sourceMref.getIname());
		}
		else { 
			course.setRptInstid(sourceMref.getSourceId());
			course.setTrlookupTitle(sourceMref.getIname());			
		}
		
		com.putTransferDescriptionMap(course, sourceMref);
		
		logger.trace("rptinstid set: " + course.getRptInstid()
				+ " for course " + course.toString());
	}


	/**
	 * Finds the source mref for the given institution codes and year/term.
	 * 
	 * @param instid
	 * @param instcd
	 * @param yearTerm
	 * @param com
	 * @return Mref
	 */
	public Mref findMref(String instid, String instcd,
			String yearTerm, Com com) {
		logger = com.getLogger();
		TransferCourse course = new TransferCourse(com);
		// Null codes become empty strings. The course is built only for this lookup, so the codes
		// set on it are discarded.
		course.setInstid(StringUtils.defaultString(instid));
		course.setInstcd(StringUtils.defaultString(instcd));
		course.setYearTerm(new CatalogYearTerm(yearTerm));
		
		return initInstCodesFromTransferCourse(course, com);
	}

	/**
	 * Finds the SourceMref for the passed transfer course. Sets the rptInstid
	 * and sourceId.
	 * 
	 * After this call, clients can find the instid to use in course
	 * description lookups via TransferCourse.getRptInstid().
	 * 
	 * @param course
	 * @param com
	 * @return Mref
	 */
	public Mref initInstCodesFromTransferCourse(TransferCourse course,
			Com com) {
		logger = com.getLogger();

		Mref initSourceMref = null;

		initSourceMref = searchForInitialMref(course, com);

		// On no match the course maps to its own codes. The method still returns null below.
		if (initSourceMref == null) {
				// No match: default to the course's own institution codes
				course.setMinstid(course.getInstid());
				course.setMinstcd(course.getInstcd());			
		}
		else {
			
			/*
			 * Initial mastref found - save the report id to use for
			 * articulation lookup.
			 */
			logger.trace("Initial source Iref found: " + initSourceMref);

			setRptinstid(course, initSourceMref, com);
		}

		/*
		 * Set the loaded indicator so the Institution loader can determine the
		 * institution to load.
		 */
		if (initSourceMref == null) {
			logger.debug("No Initial source Mref found for course: "
					+ course.toSimpleString());
			return null;
		}
		else {
			// A system-wide match maps the course to com's Sinstid/Sinstcd, not to the codes
			// stored on the mref.
			if (initSourceMref.isLoadedByStandardInst()) {
				course.setMinstid(com.getSinstid());
				course.setMinstcd(com.getSinstcd());
				course.setLoadedByStandardInst(true);
			} else {
				course.setMinstcd(initSourceMref.getSourceCd());
				course.setMinstid(initSourceMref.getSourceId());		
			}

			// The TA codes are overwritten only when one of them is non-blank; otherwise the
			// course keeps its existing values.
			if (StringUtils.isNotBlank(initSourceMref.getTaInstid()) 
					|| StringUtils.isNotBlank(initSourceMref.getTaInstcd())) {
				course.setTainstid(initSourceMref.getTaInstid());
				course.setTainstcd(initSourceMref.getTaInstcd());
			}
		}

		if (com.getUsetadef() == 'Y') {
			Mref defaultHomeMref = findDefaultMref(
					initSourceMref, course.getYearTerm().toString(), com);

			if (defaultHomeMref != null) {
				logger.trace("Default sourceIref found:" + defaultHomeMref.toString());

				/*
				 * A reference-only source mref is replaced by its default.
				 */
				if (StringUtils.equals(initSourceMref.getRefonly(), "Y")) {
					// The default replaces the initial mref. RptInstid was already taken from the
					// initial mref above.
					course.setMinstcd(defaultHomeMref.getSourceCd());
					course.setMinstid(defaultHomeMref.getSourceId());
					// Fall back to the default's source codes when it has no TA codes
					if (StringUtils.isNotBlank(defaultHomeMref.getTaInstid())
							|| StringUtils.isNotBlank(defaultHomeMref.getTaInstcd())) {
						course.setTainstid(defaultHomeMref.getTaInstid());
						course.setTainstcd(defaultHomeMref.getTaInstcd());						
					}
					else {
						course.setTainstid(defaultHomeMref.getSourceId());
						course.setTainstcd(defaultHomeMref.getSourceCd());	
					}
					return defaultHomeMref;
				}

				addGradeRules(initSourceMref, defaultHomeMref);
				// This overrides the mapping set above, including the standard-institution case,
				// while the loaded-by-standard flag stays true.
				course.setMinstcd(initSourceMref.getSourceCd());
				course.setMinstid(initSourceMref.getSourceId());
			} else {
				logger.trace("No Default sourceIref found");
			}

		}

		logger.trace("Final source Iref found: " + initSourceMref);
		return initSourceMref;
	}

	private void addGradeRules(Mref primary, Mref secondary) {
		// A null or empty segment list on the secondary leaves the primary unchanged.
		if (secondary.getMrefSegs() == null || secondary.getMrefSegs().isEmpty())
			return;

		for (MrefSeg seg : secondary.getMrefSegs())
			primary.addMrefSeg(seg);
	}

	/**
	 * Get the primary mastref entity based on available search methods. 1st try
	 * is with the course's codes. If not found, use the system-wide codes.
	 */
	private Mref searchForInitialMref(TransferCourse course, Com com) {

		Mref sourceMref = null;

		/*
		 * First get the initial sourceMref based on the input codes
		 * (unqualified).
		 */
		sourceMref = getMrefRecord(course.getInstid(),
				course.getInstcd(), course.getYearTerm().toString(), com, false);

		/*
		 * If no match using the course's instid/instcd, use the
		 * system-wide codes.
		 */
		if (sourceMref == null) {
			// Fallback to the system-wide codes. The flag is set in both branches because each
			// load returns a freshly constructed Mref.
			sourceMref = getMrefRecord(com.getSinstid(), com.getSinstcd(),
					course.getYearTerm().toString(), com, false);
			// set the load-by switch so we know we're using system-wide
			if (sourceMref != null)
				sourceMref.setLoadedByStandardInst(true);
		} else
			sourceMref.setLoadedByStandardInst(false);

		return sourceMref;
	}

	private Mref getMrefRecord(String sinstid, String sinstcd,
			String yearTerm, Com com, boolean init) {
		Mref mref = loadMref(sinstid, sinstcd, yearTerm, com, init);
		return mref;
	}

	/**
	 * Returns the values to use for the sourceId and sourceCd.
	 * 
	 * @param sinstid
	 * @param sinstcd
	 * @param yearTerm
	 * @param com
	 * @param init
	 * @return Mref
	 */
	private Mref getTargetMrefRecord(String sinstid, String sinstcd,
			String yearTerm, Com com, boolean init) {
		Mref mref = null;

		if (com.getUsemref() == 'Y'
				&& (StringUtils.isNotBlank(com.getMinstcd()) 
				|| StringUtils.isNotBlank(com.getMinstid()))) {
			mref = loadMref(com.getMinstid(), com.getMinstcd(), yearTerm,
					com, init);
			// The record was found under the alternate Minst codes, but it is relabelled with the
			// requested source codes so callers see those.
			if (mref != null) {
				mref.setSourceCd(sinstcd);
				mref.setSourceId(sinstid);
			}
		} else {
			/*
			 * Just ignore useMref if no alternate home codes are provided.
			 */
			mref = loadMref(sinstid, sinstcd, yearTerm, com, init);
		}
		return mref;
	}

	/**
	 * Search the cache for instid/instcd and effective year term, if found, return else return null.
	 * 
	 * @param instidq - the qualifier for this mref
	 * @param instid - the leading instid value
	 * @param instcd - the leading instcd value 
	 * @param sinstid - the Mref sourceid
	 * @param sinstcd - the Mref source code
	 * @param yearTerm - check the effective year term range
	 * @return Mastref if found in cache
	 */
	private Mastref findInCache(String instidq, String instid, String instcd, 
			String sinstid, String sinstcd, String yearTerm, Com com) {
		if (this.loadedMastrefs.isEmpty())
			return null;
		
		
		for (Mastref mref : this.loadedMastrefs) {
			// All five key parts must match, ignoring trailing whitespace, and yearTerm must fall
			// in the Mrfyt to Lyt range.
			if (equ(instidq, mref.getComp_id().getInstidq())
					&& equ(instid, mref.getComp_id().getInstid())
					&& equ(instcd, mref.getComp_id().getInstcd())
					&& equ(sinstcd, mref.getComp_id().getSourceCd())
					&& equ(sinstid, mref.getComp_id().getSourceId())
					&& EffectiveDateRange.getInstance(mref.getComp_id().getMrfyt(), 
							mref.getLyt(), com).
						matches(new CatalogYearTerm(yearTerm)))
				return mref;
			}
		return null;
	}
	
	// Compares ignoring trailing whitespace
	private boolean equ(String val1, String val2) {
		// The service keys are right-padded (see loadMref), so "AB" and "AB      " compare equal.
		// Two nulls are equal, but null and "" are not.
		return StringUtils.equals(org.springframework.util.StringUtils.trimTrailingWhitespace(val1), 
						org.springframework.util.StringUtils.trimTrailingWhitespace(val2));
	}
	

	/**
	 * Loads the mref from the cache or the mastref service for the current
	 * yearterm.
	 * 
	 * @param sourceId
	 * @param sourceCd
	 * @param yearTerm
	 * @param com
	 * @param init
	 * @return Mref
	 */
	protected Mref loadMref(String sourceId, String sourceCd, String yearTerm,
			Com com, boolean init) {

		String instidq = com.getInstidq();
		String instid = null;
		String instcd = null;
		
		// Use the target codes only when UseTarget is 'B' and one of them
		// (tinstid/tinstcd) is non-blank
		if (com.getUsetarget() == 'B' && (StringUtils.isNotBlank(com.getTinstid()) 
				|| StringUtils.isNotBlank(com.getTinstcd()))) {
			// use the passed-in value for the target institution
			instid = com.getTinstid();
			instcd = com.getTinstcd();

			if (logger.isTraceEnabled())
				logger.trace("UseTarget = " + com.getUsetarget() + ".  Using TInstid/Tinstcd values ["
							+ instid + "/" + instcd + "] as target institution for Mastref read");
		}
			else {
				// Otherwise use the institution's own codes
				instid = com.getInstid();
				instcd = com.getInstcd();
				}

		if (logger.isTraceEnabled())
			logger.trace("Searching for Mastref instid=[" + instid + "] "
					+ "instcd=[" + instcd + "] sourceId=[" + sourceId
					+ "] sourceCd=[" + sourceCd + "] yearTerm=[" + yearTerm
					+ "]");
		
		
		Mastref mastref = findInCache(instidq, instid, instcd, sourceId, sourceCd, yearTerm, com);
		
		if (mastref != null) {
			logger.trace("Found in cache");
			loadedMastrefs.add(mastref);
			return constructMref(mastref, com);
		}
		
		// An exception from the service is not treated as "not found"; it is passed to the caller.
		try {
			
			// The service expects fixed-width keys of 2, 8, 3, 8 and 3 characters. For example,
			// "AB" becomes "AB" plus six spaces. Null codes stay null.
			mastref = mastrefService.findMastref(
					StringUtils.rightPad(instidq, 2),
					StringUtils.rightPad(instid, 8),
					StringUtils.rightPad(instcd, 3), 
					StringUtils.rightPad(sourceId, 8),
					StringUtils.rightPad(sourceCd, 3), 
					yearTerm,
					init);	
		}
		catch (Exception e) {
			throw new IllegalStateException("Mastref lookup failed", e);
		}

		if (mastref != null) {
			loadedMastrefs.add(mastref);
			return constructMref(mastref, com);
		}
		else {
			return null;
		}
	}

	private Mref constructMref(Mastref mastref, Com com) {
		// Cache hits also pass through initMastref and a new transformer built with the current
		// com and initGrades.
		mastref = mastrefService.initMastref(mastref);
		mrefTransformer = new MrefTransformer(com, this.initGrades);
		return mrefTransformer.transform(mastref);
	}
	
	/*
	 * Log the mastref information.
	 */
	private void logMastref(String string, Mref mref) {
		if (mref != null) {
			logger.trace(string + " mref: " + mref.toString());
			if (mref.getMrefSegs() != null)
				logger.trace("\nGrade Table Entries: " + mref.getMrefSegs().size());
		} else
			logger.trace(string + " mastref is null");
		
	}


}
