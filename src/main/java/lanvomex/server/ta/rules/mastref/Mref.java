/*
 * Holds the fields of one MREF institution record together with its MrefSeg segments, and
 * implements TransferInstitutionDescription through getIname and getRptInstid. Segments are kept
 * in one master list and also sorted by line type into four sublists ("S" speed, "G" grade, "C"
 * cond, "F" flag). addMrefSeg appends one segment to the master list and to its sublist, while
 * setMrefSegs replaces the master list and rebuilds all four sublists from it. The setSeg* setters
 * replace a single sublist without touching the master list, so a later setMrefSegs call discards
 * whatever they set. Identity for equals is instKey, sourceCd, sourceId and fyt; hashCode uses
 * only the first three.
 */
package lanvomex.server.ta.rules.mastref;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.publish.reporting.TransferInstitutionDescription;
import lanvomex.server.util.InstitutionKey;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * Explain Four Record Sets in MREF file
 */
public class Mref implements TransferInstitutionDescription {

	/**
	 * fyt and lyt start as CatalogYearTerm objects built from an empty string rather than null,
	 * and all five segment lists start empty, so addMrefSeg works on a new instance without any
	 * setter being called first.
	 */
	public Mref () {
		fyt = new CatalogYearTerm("");
		lyt = new CatalogYearTerm("");

		savedToInternalCache = false;
		mrefSegs = new ArrayList<MrefSeg>();

	    segGrade = new ArrayList<MrefSeg>();
		segSpeed = new ArrayList<MrefSeg>();
		segCond = new ArrayList<MrefSeg>();
		segFlag = new ArrayList<MrefSeg>();
	}

	/**
	 * Adds a segment and also files it into the list matching its line type.
	 */
	public void addMrefSeg(final MrefSeg mrefSeg) {
		// The lazy creation matters only after setMrefSegs(null) or a setSeg*(null) call has left
		// a list null; a freshly constructed instance already has all five lists.
		if (mrefSegs == null) {
			mrefSegs = new ArrayList<MrefSeg>();
		}

		// Every segment lands in the master list whatever its type; one whose line type is null or
		// outside the four letters is stored only here. StringUtils.equals is null-safe, so a null
		// line type simply matches no branch below.
		mrefSegs.add(mrefSeg);

		// The comparison is case-sensitive: a segment with line type "G" goes to mrefSegs and
		// segGrade, while "g" goes only to mrefSegs.
		if (StringUtils.equals(mrefSeg.getLtype(), "S")) {
		  if (segSpeed == null) {
		    segSpeed = new ArrayList<MrefSeg>();
		  }
		  segSpeed.add(mrefSeg);
		} else if (StringUtils.equals(mrefSeg.getLtype(), "G")) {
		  if (segGrade == null) {
		    segGrade = new ArrayList<MrefSeg>();
		  }

		  segGrade.add(mrefSeg);
		} else if (StringUtils.equals(mrefSeg.getLtype(), "C")) {
		  if (segCond == null) {
		    segCond = new ArrayList<MrefSeg>();
		  }

		  segCond.add(mrefSeg);
		} else if (StringUtils.equals(mrefSeg.getLtype(), "F")) {
		  if (segFlag == null) {
		    segFlag = new ArrayList<MrefSeg>();
		  }

		  segFlag.add(mrefSeg);
		}
	}

	/**
	 * Returns the same text as toString, so it shows only instKey, sourceId, sourceCd, fyt and
	 * lyt, never the segments or the other record fields.
	 */
	public String dump() {
		return toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class comparison means an instance of a subclass is never equal to a plain
		// Mref, even when all compared fields match.
		if (getClass() != obj.getClass())
			return false;
		// Only instKey, sourceCd, sourceId and fyt decide equality; lyt, every other record field
		// and the segment lists are ignored.
		Mref other = (Mref) obj;
		if (instKey == null) {
			if (other.instKey != null)
				return false;
		} else if (!instKey.equals(other.instKey))
			return false;
		if (sourceCd == null) {
			if (other.sourceCd != null)
				return false;
		} else if (!sourceCd.equals(other.sourceCd))
			return false;
		if (sourceId == null) {
			if (other.sourceId != null)
				return false;
		} else if (!sourceId.equals(other.sourceId))
			return false;

		// fyt takes part in equality but not in hashCode. The contract still holds because two
		// equal objects necessarily share the three fields that hashCode does use.
		if (fyt == null) {
			if (other.getFyt() != null)
				return false;
		} else if (!fyt.equals(other.getFyt()))
			return false;

		return true;
	}


	public String getActc() {
		return actc;
	}


	public String getAgclc() {
		return agclc;
	}


	public String getBacc() {
		return bacc;
	}


	public String getCassign() {
		return cassign;
	}


	public String getCexcess() {
		return cexcess;
	}


	public String getCfinal() {
		return cfinal;
	}


	public Integer getCrsbgn() {
		return crsbgn;
	}


	public String getCrsDefaults() {
		return crsDefaults;
	}


	public Integer getCrsend() {
		return crsend;
	}


	public String getCrsmask() {
		return crsmask;
	}


	public String getCscale() {
		return cscale;
	}


	public String getD0grade() {
		return d0grade;
	}


	public String getDcourse() {
		return dcourse;
	}


	public Integer getDeptbgn() {
		return deptbgn;
	}


	public Integer getDeptend() {
		return deptend;
	}


	public String getDgrade() {
		return dgrade;
	}


	public String getDinstcd() {
		return dinstcd;
	}


	public String getDinstid() {
		return dinstid;
	}


	public String getDpflg() {
		return dpflg;
	}


	public EffectiveDateRange getEffectiveDateRange() {
		return effectiveDateRange;
	}


	public String getFill() {
		return fill;
	}

	public CatalogYearTerm getFyt() {
		return fyt;
	}
	public String getGparule() {
		return gparule;
	}
	public String getGpascale() {
		return gpascale;
	}
	public String getGrdreq() {
		return grdreq;
	}
	public String getGrule() {
		return grule;
	}
	public String getHonors() {
		return honors;
	}
	@Override
	public String getIname() {
		return iname;
	}
	/**
	 * Delegates to instKey and returns null only after setInstKey(null), since the field starts as
	 * a non-null InstitutionKey; getInstid and getInstidq follow the same pattern.
	 */
	public String getInstcd() {
		if (instKey != null) {
			return instKey.getInstcd();
		} else {
			return null;
		}
	}
	public String getInstid() {
		if (instKey != null) {
			return instKey.getInstid();
		} else {
			return null;
		}
	}
	public String getInstidq() {
		if (instKey != null) {
			return instKey.getInstidq();
		} else {
			return null;
		}
	}
	public InstitutionKey getInstKey() {
		return instKey;
	}
	public String getItype() {
		return itype;
	}
	public String getLupdate() {
		return lupdate;
	}
	public CatalogYearTerm getLyt() {
		return lyt;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are not mirrored in the four
	 * sublists.
	 */
	public List<MrefSeg> getMrefSegs() {
		return mrefSegs;
	}
	public char getMrseq() {
		return mrseq;
	}
	public char getPad() {
		return pad;
	}

	public char getRectype() {
		return rectype;
	}

	public String getRefonly() {
		return refonly;
	}

	public String getRefucond1() {
		return refucond1;
	}

	public String getRefucond2() {
		return refucond2;
	}

	public String getRefucond3() {
		return refucond3;
	}

	public String getRepeatf() {
		return repeatf;
	}

	public String getReserved() {
		return reserved;
	}

	@Override
	public String getRptInstid() {
		return rptInstid;
	}
	public List<MrefSeg> getSegCond() {
		return segCond;
	}
	/**
	 * segct is only ever set through setSegct; neither addMrefSeg nor setMrefSegs updates it, so
	 * it can differ from the size of mrefSegs.
	 */
	public Integer getSegct() {
		return segct;
	}
	public List<MrefSeg> getSegFlag() {
		return segFlag;
	}
	public List<MrefSeg> getSegGrade() {
		return segGrade;
	}
	public List<MrefSeg> getSegSpeed() {
		return segSpeed;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getTaInstcd() {
		return taInstcd;
	}

	public String getTaInstid() {
		return taInstid;
	}

	public BigDecimal getUnitScale() {
		return unitScale;
	}

	public String getUpdopr() {
		return updopr;
	}

	/**
	 * Standard 31-multiplier hash over instKey, sourceCd and sourceId, with null counted as 0.
	 * Example: with all three null the result is ((1*31+0)*31+0)*31+0 = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((instKey == null) ? 0 : instKey.hashCode());
		result = prime * result + ((sourceCd == null) ? 0 : sourceCd.hashCode());
		result = prime * result + ((sourceId == null) ? 0 : sourceId.hashCode());

		return result;
	}

	/**
	 * @return the loadedByStandardInst
	 */
	public boolean isLoadedByStandardInst() {
		// Stays false unless setLoadedByStandardInst changes it; the constructor never sets it.
		return loadedByStandardInst;
	}

	public boolean isSavedToInternalCache() {
		return savedToInternalCache;
	}

	public void setActc(final String actc) {
		this.actc = actc;
	}

	public void setAgclc(final String agclc) {
		this.agclc = agclc;
	}

	public void setBacc(final String bacc) {
		this.bacc = bacc;
	}

	public void setCassign(final String cassign) {
		this.cassign = cassign;
	}

	public void setCexcess(final String cexcess) {
		this.cexcess = cexcess;
	}

	public void setCfinal(final String cfinal) {
		this.cfinal = cfinal;
	}

	public void setCrsbgn(final Integer crsbgn) {
		this.crsbgn = crsbgn;
	}

	public void setCrsDefaults(final String crsDefaults) {
		this.crsDefaults = crsDefaults;
	}

	public void setCrsend(final Integer crsend) {
		this.crsend = crsend;
	}

	public void setCrsmask(final String crsmask) {
		this.crsmask = crsmask;
	}

	public void setCscale(final String cscale) {
		this.cscale = cscale;
	}

	public void setD0grade(final String d0grade) {
		this.d0grade = d0grade;
	}

	public void setDcourse(final String dcourse) {
		this.dcourse = dcourse;
	}

	public void setDeptbgn(final Integer deptbgn) {
		this.deptbgn = deptbgn;
	}

	public void setDeptend(final Integer deptend) {
		this.deptend = deptend;
	}

	public void setDgrade(final String dgrade) {
		this.dgrade = dgrade;
	}

	public void setDinstcd(final String dinstcd) {
		this.dinstcd = dinstcd;
	}

	public void setDinstid(final String dinstid) {
		this.dinstid = dinstid;
	}

	public void setDpflg(final String dpflg) {
		this.dpflg = dpflg;
	}

	public void setEffectiveDateRange(final EffectiveDateRange effectiveDateRange) {
		this.effectiveDateRange = effectiveDateRange;
	}

	public void setFill(final String fill) {
		this.fill = fill;
	}

	public void setFyt(final CatalogYearTerm fyt) {
		this.fyt = fyt;
	}

	public void setGparule(final String gparule) {
		this.gparule = gparule;
	}

	public void setGpascale(final String gpascale) {
		this.gpascale = gpascale;
	}

	public void setGrdreq(final String grdreq) {
		this.grdreq = grdreq;
	}

	public void setGrule(final String grule) {
		this.grule = grule;
	}

	public void setHonors(final String honors) {
		this.honors = honors;
	}

	public void setIname(final String iname) {
		this.iname = iname;
	}

	public void setInstKey(final InstitutionKey instKey) {
		this.instKey = instKey;
	}

	public void setItype(final String itype) {
		this.itype = itype;
	}

	/**
	 * @param loadedByStandardInst the loadedByStandardInst to set
	 */
	public void setLoadedByStandardInst(final boolean loadedByStandardInst) {
		this.loadedByStandardInst = loadedByStandardInst;
	}

	public void setLupdate(final String lupdate) {
		this.lupdate = lupdate;
	}

	public void setLyt(final CatalogYearTerm lyt) {
		this.lyt = lyt;
	}

	/**
	 * The given list is stored by reference, so later addMrefSeg calls append to the caller's list
	 * object. All four sublists are replaced with new empty lists before refilling, which discards
	 * anything added earlier through addMrefSeg or the setSeg* setters.
	 */
	public void setMrefSegs(final List<MrefSeg> mrefSegs) {
	  this.mrefSegs = mrefSegs;

		segSpeed = new ArrayList<MrefSeg>();
		segGrade = new ArrayList<MrefSeg>();
		segCond = new ArrayList<MrefSeg>();
		segFlag = new ArrayList<MrefSeg>();

		// A null or empty argument skips the loop, leaving all four sublists empty and mrefSegs
		// null or empty as passed.
		if (!CollectionUtils.isEmpty(mrefSegs)) {
			// Sorting uses the same case-sensitive rules as addMrefSeg, and segments keep their
			// master-list order within each sublist. Example: types S, G, S give segSpeed two
			// entries and segGrade one.
			for (MrefSeg mrefSeg : mrefSegs) {
				if (StringUtils.equals(mrefSeg.getLtype(), "S")) {
				  if (segSpeed == null) {
				    segSpeed = new ArrayList<MrefSeg>();
				  }
				  segSpeed.add(mrefSeg);
				} else if (StringUtils.equals(mrefSeg.getLtype(), "G")) {
				  if (segGrade == null) {
				    segGrade = new ArrayList<MrefSeg>();
				  }

				  segGrade.add(mrefSeg);
				} else if (StringUtils.equals(mrefSeg.getLtype(), "C")) {
				  if (segCond == null) {
				    segCond = new ArrayList<MrefSeg>();
				  }

				  segCond.add(mrefSeg);
				} else if (StringUtils.equals(mrefSeg.getLtype(), "F")) {
				  if (segFlag == null) {
				    segFlag = new ArrayList<MrefSeg>();
				  }

				  segFlag.add(mrefSeg);
				}
			}
		}
	}

	public void setMrseq(final char mrseq) {
		this.mrseq = mrseq;
	}

	public void setPad(final char pad) {
		this.pad = pad;
	}

	public void setRectype(final char rectype) {
		this.rectype = rectype;
	}

	public void setRefonly(final String refonly) {
		this.refonly = refonly;
	}

	public void setRefucond1(final String refucond1) {
		this.refucond1 = refucond1;
	}

	public void setRefucond2(final String refucond2) {
		this.refucond2 = refucond2;
	}

	public void setRefucond3(final String refucond3) {
		this.refucond3 = refucond3;
	}

	public void setRepeatf(final String repeatf) {
		this.repeatf = repeatf;
	}

	public void setReserved(final String reserved) {
		this.reserved = reserved;
	}

	public void setRptInstid(final String rptInstid) {
		this.rptInstid = rptInstid;
	}

	public void setSavedToInternalCache(final boolean savedToInternalCache) {
		this.savedToInternalCache = savedToInternalCache;
	}

	/**
	 * Replaces only the cond sublist. mrefSegs is unchanged, so the two can disagree until
	 * setMrefSegs rebuilds both; setSegFlag, setSegGrade and setSegSpeed behave the same way.
	 */
	public void setSegCond(final List<MrefSeg> segCond) {
		this.segCond = segCond;
	}

	public void setSegct(final Integer segct) {
		this.segct = segct;
	}

	public void setSegFlag(final List<MrefSeg> segFlag) {
		this.segFlag = segFlag;
	}

	public void setSegGrade(final List<MrefSeg> segGrade) {
		this.segGrade = segGrade;
	}

	public void setSegSpeed(final List<MrefSeg> segSpeed) {
		this.segSpeed = segSpeed;
	}


	public void setSourceCd(final String sourceCd) {
		this.sourceCd = sourceCd;
	}


	public void setSourceId(final String sourceId) {
		this.sourceId = sourceId;
	}


	public void setTaInstcd(final String taInstcd) {
		this.taInstcd = taInstcd;
	}


	public void setTaInstid(final String taInstid) {
		this.taInstid = taInstid;
	}


	public void setUnitScale(final BigDecimal unitScale) {
		this.unitScale = unitScale;
	}


	public void setUpdopr(final String updopr) {
		this.updopr = updopr;
	}
	
	@Override
	public String toString() {
		// Covers the fields used by equals plus lyt, so two objects printing the same text may
		// still differ in fields such as the segment lists.
		return "Mref [instKey=" + instKey + ", sourceId=" + sourceId + ", sourceCd="
				+ sourceCd + ", fyt=" + fyt + ", lyt=" + lyt + "]";
	}

	// Member fields
	private CatalogYearTerm fyt;
	/**
	 * Like fyt, starts as an empty-string CatalogYearTerm from the constructor, but unlike fyt it
	 * plays no part in equals.
	 */
	private CatalogYearTerm lyt;

	/** true if this has been persistedToInternalCache */
	private boolean savedToInternalCache;

	/** Instconv File Records **/
	private char rectype; // M
	private char mrseq; // MREF Sequence Number
	private Integer deptbgn; // Dept Begin
	private Integer deptend; // Dept End
	private Integer crsbgn; // Course Begin
	private Integer crsend; // Course End
	private String gpascale; // GPA Scale
	private String itype; // = INTER If record came from intercampus transcript
	/**
	 * Holds the count read with the record; it is kept apart from the segment lists and is not
	 * recomputed from them.
	 */
	private Integer segct; // Number of Segments

	private String gparule; // Transfer gpa and quality
	private String refonly;
	private String actc;

	private String bacc;
	private String cexcess;
	private String cfinal;
	private String cscale; // 1-3
	/**decimal 15**/
	private BigDecimal unitScale; // Unit Scaler  decimal=6, scale=9

	private String lupdate;
	private String updopr;
	private String dpflg;
	private String dcourse; // Dept Mask
	private String crsmask; // Course Mask
	private String honors;
	private String repeatf;
	private String crsDefaults;
	private String agclc; // Minimum Grade When AG Rules Apply

	private String grule;
	private String d0grade;

	private String dgrade;
	private String cassign; // All Assign includes prefix if applied
	private String reserved;
	private char pad;
	private String fill;

	/** INAMED Record **/
	private String iname; // Institution Name
	/** OXREQ Record **/
	private String refucond1;
	private String refucond2;
	private String refucond3;
	private String grdreq;
	private String dinstcd; // Destination Inst Code
	private String dinstid; // Destination Inst Id
	/**
	 * Initialized to a non-null key, so the getInstcd, getInstid and getInstidq helpers return the
	 * key's values rather than null on a new instance.
	 */
	private InstitutionKey instKey = new InstitutionKey("", "", "");
	private String rptInstid; // Reporting Institution Id
	private String taInstcd; // Transfer Agreement Inst Code
	private String taInstid; // Transfer Agreement Inst Id

	// SegList
	private List<MrefSeg> mrefSegs;
	// SegSpeedList
	private List<MrefSeg> segSpeed;
	// SegCondList
	private List<MrefSeg> segCond;
	// SegFlagList
	private List<MrefSeg> segFlag;
	// SegGradeList
	private List<MrefSeg> segGrade;

	/**
	 * sourceCd and sourceId are part of both equals and hashCode, so changing either while the
	 * object sits in a hash-based collection makes it unfindable there.
	 */
	private String sourceCd;
	private String sourceId;

	/**
	 * Not initialized and not part of equals, hashCode or toString; stays null until
	 * setEffectiveDateRange is called.
	 */
	private EffectiveDateRange effectiveDateRange;

	/** CXL instKey loaded from DB tables, not from an intercampus transcript */
	private boolean loadedByStandardInst;

}
