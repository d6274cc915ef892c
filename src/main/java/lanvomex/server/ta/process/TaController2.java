/*
 * Holds the iteration state for matching one institution group's transfer courses against TA
 * master rule records. The constructor sorts the group's courses, by GPA when tagpahigh is 'Y' and
 * by year-term otherwise, and fixes the course count. initializeTaSearchRecords must run before
 * the queue accessors: it builds search keys for each course, loads the matching master records
 * into a queue and tracks the highest course year-term. Callers then walk the queue with
 * popSearchRecord and, for each record, walk the courses with getNextCourse and
 * resetCourseIterator. getTaMaster and the range and home checks read the record at the queue head
 * together with the current working course.
 */
package lanvomex.server.ta.process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.transfer.TcaMasterPK;
import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.inst.TaInstCourses;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefBuilder;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.ta.rules.transfer.TaMasterBuilder;
import lanvomex.server.ta.util.TCourseGPASort;
import lanvomex.server.ta.util.TCourseYtSort;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.slayer.transfer.TransferService;

/**
 * TaController2
 * 
 * Controller object for loading data and helping manage current process
 *
 */
public class TaController2 {

	private final TCourseYtSort tcourseYtSort = new TCourseYtSort();

	private Logger logger = null;

	/**
	 * Search mask used when com has no dpmask of its own.
	 */
	public static final String UNIVERSALDPMASK = "";

	private Com com;

	private TaMasterBuilder taMasterBuilder;

	private MrefBuilder mastrefBuilder;

	private TaInstCourses instGroup;
	
	private List<Mref> masterRefList;

	private Queue<TaMaster> taMasterQueue;

	private List<TcaMasterPK> taSearchQueue;

	/**
	 * Lets the first popSearchRecord call return the queue head without removing it.
	 */
	private boolean firstRecord;

	private TransferCourse workingCourse;

	/**
	 * Captured once at construction, so courses added to the group later are never iterated.
	 */
	private int courseListSize;

	private int courseIndex;

	private boolean checkRuleAgain;

	/**
	 * Starts at the constructor's initial value and only rises during initializeTaSearchRecords.
	 */
	private CatalogYearTerm instHighYearTerm;

	/**
	 * Constructor
	 * 
	 * @param com
	 * @param transferService
	 * @param mastrefBuilder
	 * @param instGroup
	 */
	public TaController2(Com com, TransferService transferService, MrefBuilder mastrefBuilder, TaInstCourses instGroup) {
		this.mastrefBuilder = mastrefBuilder;
		this.com = com;
		this.taMasterBuilder = new TaMasterBuilder(transferService, false);

		this.instGroup = instGroup;
		this.logger = com.getLogger();
		this.masterRefList = new ArrayList<Mref>();
		this.taMasterQueue = new LinkedList<TaMaster>();
		this.taSearchQueue = new LinkedList<TcaMasterPK>();
		this.firstRecord = true;
		this.courseListSize = instGroup.getTransferCourses().size();
		this.courseIndex = 0;
		this.checkRuleAgain = true;

		if (com.getTagpahigh() == 'Y') {
			logger.trace("Course gpa sort, com.taggpahigh='Y'");
			instGroup.sortCourses(new TCourseGPASort());
		} else {
			logger.trace("Course yearterm sort, default");
			instGroup.sortCourses(tcourseYtSort);
		}

		instHighYearTerm = new CatalogYearTerm("000000");
	}

	public boolean isCheckRuleAgain() {
		// Acts as a one-shot flag: reading it clears it, so it reports true at most once per time
		// it is set.
		if (checkRuleAgain) {
			checkRuleAgain = false;
			return true;
		} else {
			return false;
		}
	}

	public void setCheckRuleAgain(boolean checkRuleAgain) {
		this.checkRuleAgain = checkRuleAgain;
	}

	public TransferCourse getNextCourse() {
		// Hands out courses in their sorted order and records each one as the working course;
		// returns null once the captured count is reached.
		if (courseIndex < courseListSize) {
			this.workingCourse = instGroup.getTransferCoursesAt(courseIndex++);
			return workingCourse;
		} else {
			return null;
		}
	}

	public TransferCourse getWorkingCourse() {
		return workingCourse;
	}

	public void initializeTaSearchRecords() {
		long starttime = System.currentTimeMillis();
		Mref mref = null;

		for (TransferCourse course : instGroup.getTransferCourses()) {
			// Courses marked nocvt get no source mref and no search keys, and they do not count
			// toward the highest year-term.
			if (course.isNocvt())
				continue;
			mref = mastrefBuilder.initInstCodesFromTransferCourse(course, com);
			course.setSourceMref(mref);

			addTransferRecords(course);
			if (course.getYearTerm().compare(instHighYearTerm) > 0) {
				instHighYearTerm = course.getYearTerm();
			}
		}

		List<TaMaster> loaded = new ArrayList<TaMaster>();
		for (TcaMasterPK id : taSearchQueue) {

			// The loaded list suppresses a second lookup for any key that an already loaded record
			// covers by year-term and by institution and source codes; dpmask is not part of that
			// match.
			if (taRecordNotLoaded(id, loaded)) {
				TaMaster newTa = taMasterBuilder.findTcaMaster(id, com, false);

				if (newTa != null) {
					if (this.logger.isDebugEnabled()) {
						logger.debug("TA Master Record loaded: " + newTa);
					}
					taMasterQueue.add(newTa);
					loaded.add(newTa);
					// A record flagged univDpmask "Y" with its own mask triggers a second lookup
					// with the mask cleared for every queued key of the same institution whose
					// year-term falls in the record's effective range.
					if (StringUtils.equals(newTa.getUnivDpmask(), "Y") && StringUtils.isNotBlank(newTa.getDpmask())) {
						logger.debug("Searching for UNIVDPMASK Ta Record");
						List<TaMaster> univDPloaded = new ArrayList<TaMaster>();
						for (TcaMasterPK id2 : taSearchQueue) {
							String searchFyt = id2.getFyt();
							
							if (id.equalsInstitution(id2) && newTa.getEffectiveDate().matches(searchFyt)) {
								// This changes the queued key itself, so later passes of the outer
								// loop look that key up with the cleared mask.
								id2.setDpmask("");
								if (taRecordNotLoaded(id2, univDPloaded)) {
									TaMaster newUnivTa = taMasterBuilder.findTcaMaster(id2, com, false);
									if (newUnivTa != null) {
										if (this.logger.isDebugEnabled()) {
											logger.debug("UNIVDPMASK TA Master Record loaded: " + newUnivTa);
										}
										taMasterQueue.add(newUnivTa);
										univDPloaded.add(newUnivTa);
									} else {
										logger.debug("UNIVDPMASK TA Master Record not found for " + id2);
									}
								}
							}
						}
					}
				} else {
					logger.debug("TA Master Record not found, returned null");
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Ta Search Records found [" + taMasterQueue.size() + "]");
		}

		if (logger.isTraceEnabled()) {
			logger.trace("Ta Search Record Initialization finished in " + (System.currentTimeMillis() - starttime) + " ms");
		}
	}

	private boolean taRecordNotLoaded(TcaMasterPK id, List<TaMaster> loaded) {
		// An empty or null list means nothing is loaded yet.
		if (loaded == null || loaded.isEmpty()) {
			return true;
		}

		CatalogYearTerm yt = new CatalogYearTerm(id.getFyt());
		for (TaMaster ma : loaded) {
			// All string fields are compared after trimming trailing whitespace, so padded codes
			// still match.
			if (ma.getEffectiveDate().matches(yt) && equ(ma.getInstKey().getInstid(), id.getInstid()) && equ(ma.getInstKey().getInstcd(), id.getInstcd())
					&& equ(ma.getInstKey().getInstidq(), id.getInstidq()) && equ(ma.getSourceCd(), id.getSourceCd()) && equ(ma.getSourceId(), id.getSourceId())) {
				return false;
			}
		}
		return true;
	}

	public boolean hasMoreTransferRecords() {
		return !taMasterQueue.isEmpty();
	}

	public TaMaster popSearchRecord() {
		// After the first call, each call discards the current head and returns the next one, so
		// the head stays current between calls; once the queue is empty, every later call returns
		// null.
		if (firstRecord) {
			firstRecord = false;
			return taMasterQueue.peek();
		} else {
			if (!taMasterQueue.isEmpty()) {
				taMasterQueue.poll();
				return taMasterQueue.peek();
			}
		}
		return null;
	}

	public void resetCourseIterator() {
		this.courseIndex = 0;
	}

	public boolean hasMoreCourses() {
		return courseIndex < courseListSize;
	}

	public boolean courseFitsTaRecordDateRange() {
		// Both a current TA record and a working course must exist, or this throws.
		if (getTaMaster().getEffectiveDate().matches(getWorkingCourse().getYearTerm())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Queues the TA master search keys for the course's source institution(s).
	 */
	public void addTransferRecords(TransferCourse course) {
		String dpmask;

		if (StringUtils.isNotBlank(com.getDpmask())) {
			dpmask = com.getDpmask();
		} else {
			dpmask = UNIVERSALDPMASK;
		}
		// if the artic override instcd or instid is not blank,
		// search for artic only
		if (StringUtils.isNotBlank(course.getTainstcd()) || StringUtils.isNotBlank(course.getTainstid())) {
			// With an override institution set, only the override pair is searched.
			addToSearchQueue(course.getTainstid(), course.getTainstcd(), course.getYearTerm(), dpmask);
		} else {
			// Without an override, the course's own institution is searched only when it was
			// loaded by the standard institution, while the minstid and minstcd pair is always
			// searched.
			if (course.isLoadedByStandardInst()) {
				addToSearchQueue(course.getInstid(), course.getInstcd(), course.getYearTerm(), dpmask);
			}
			addToSearchQueue(course.getMinstid(), course.getMinstcd(), course.getYearTerm(), dpmask);
		}
	}

	private void addToSearchQueue(String sourceId, String sourceCd, CatalogYearTerm yearTerm, String dpmask) {
		// With usetarget 'B' and a target institution set, the target institution replaces com's
		// institution as the search owner.
		if (com.getUsetarget() == 'B' && (StringUtils.isNotBlank(com.getTinstcd()) || StringUtils.isNotBlank(com.getTinstid()))) {
			addToSearchQueue(com.getTinstid(), com.getTinstcd(), com.getInstidq(), sourceId, sourceCd, yearTerm, dpmask);
		} else {
			addToSearchQueue(com.getInstid(), com.getInstcd(), com.getInstidq(), sourceId, sourceCd, yearTerm, dpmask);
		}

		// With usetarget 'D' and a target institution set, a second key for the target institution
		// is queued in addition to com's, so each source gets two keys.
		if (com.getUsetarget() == 'D' && (StringUtils.isNotBlank(com.getTinstcd()) || StringUtils.isNotBlank(com.getTinstid()))) {
			addToSearchQueue(com.getTinstid(), com.getTinstcd(), com.getInstidq(), sourceId, sourceCd, yearTerm, dpmask);
		}
	}

	private void addToSearchQueue(String instid, String instcd, String instidq, String sourceId, String sourceCd, CatalogYearTerm yearTerm, String dpmask) {
		TcaMasterPK p = new TcaMasterPK();
		p.setDpmask(dpmask);
		p.setInstcd(instcd);
		p.setInstid(instid);
		p.setInstidq(instidq);
		p.setSourceId(sourceId);
		p.setSourceCd(sourceCd);
		// The year-term travels as a string and is parsed back in taRecordNotLoaded.
		p.setFyt(yearTerm.toString());
		taSearchQueue.add(p);
	}

	private boolean equ(String val1, String val2) {
		return StringUtils.equals(org.springframework.util.StringUtils.trimTrailingWhitespace(val1), org.springframework.util.StringUtils.trimTrailingWhitespace(val2));
	}

	public TaMaster getTaMaster() {
		return taMasterQueue.peek();
	}

	public List<Mref> getMasterReferenceList() {
		return masterRefList;
	}

	public CatalogYearTerm getInstHighYearTerm() {
		return instHighYearTerm;
	}
	
	public boolean standardInstHomeSkip(TransferCourse course) {
		// Skips a course only when the head record was loaded by the standard institution and the
		// course belongs to the home institution.
		if (getTaMaster().isLoadedByStandardInst() && isHomeCourse(course)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isHomeCourse(TransferCourse course) {
		return equ(course.getInstid(), com.getInstid()) && checkInstcd(course);

	}

	private boolean checkInstcd(TransferCourse course) {
		// The instcd may match either com's instcd or, when hinstcdsw is 'Y' or 'B', com's
		// hinstcd.
		return equ(course.getInstcd(), com.getInstcd())
				|| ((com.getHinstcdsw() == 'Y' || com.getHinstcdsw() == 'B') && equ(course.getInstcd(), com.getHinstcd()));
	}

}
