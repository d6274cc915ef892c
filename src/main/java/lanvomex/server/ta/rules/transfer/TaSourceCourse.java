package lanvomex.server.ta.rules.transfer;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * Source course in a transfer articulation rule.
 */
public class TaSourceCourse extends ComplexMatchCourse {
	
	/**
	 * Plain holder fields; the transformer fills the String fields with "" instead of null and
	 * limhrs with zero.
	 */
	private String ac;
	private String cond;
	private String ctlcd;
	private EffectiveDateRange effectiveDate;
	private BigDecimal limhrs;
	private boolean matched;
	private boolean noShow;
	private String pflg;
	private String rc;
	private String reqtitle;
	private boolean requiredCourse;
	private String tctflg;
	/**
	 * Nothing in this class stops matchCount from going past maxMatchCount; callers have to
	 * compare the two.
	 */
	private int matchCount = 0;
	/**
	 * Defaults to one allowed match. setPflg replaces it with n + 1 when pflg is a number n.
	 */
	private int maxMatchCount = 1;
	private TransferCourse matchedTransferCourse;

	public TaSourceCourse(String course, boolean pseudo, String title, Com com) {
		super(course, pseudo, true, true, title, com);
	}

	public TaSourceCourse(String course, Com com) {
		super(course, com);
	}

	/**
	 * Returns the ac.
	 * @return String
	 */
	public String getAc() {
		return ac;
	}

	/**
	 * Returns the cond.
	 * @return String
	 */
	public String getCond() {
		return cond;
	}

	/**
	 * Returns the ctlcd.
	 * @return String
	 */
	public String getCtlcd() {
		return ctlcd;
	}

	/**
	 * Returns the effectiveDate.
	 * @return EffectiveDateRange
	 */
	public EffectiveDateRange getEffectiveDate() {
		return effectiveDate;
	}

	/**
	 * Returns the limhrs.
	 * @return BigDecimal
	 */
	public BigDecimal getLimhrs() {
		return limhrs;
	}

	/**
	 * Returns the pflg.
	 * @return String
	 */
	public String getPflg() {
		return pflg;
	}

	/**
	 * Returns the rc.
	 * @return String
	 */
	public String getRc() {
		return rc;
	}

	/**
	 * Returns the reqtitle.
	 * @return String
	 */
	public String getReqtitle() {
		return reqtitle;
	}

	/**
	 * Returns the tctflg.
	 * @return String
	 */
	public String getTctflg() {
		return tctflg;
	}

	/**
	 * Returns the matched.
	 * @return boolean
	 */
	public boolean isMatched() {
		return matched;
	}

	/**
	 * Returns the noShow.
	 * @return boolean
	 */
	public boolean isNoShow() {
		return noShow;
	}

	/**
	 * Returns the requiredCourse.
	 * @return boolean
	 */
	public boolean isRequiredCourse() {
		return requiredCourse;
	}

	/**
	 * Sets the ac.
	 * @param ac The ac to set
	 */
	public void setAc(String ac) {
		this.ac = ac;
	}
	
	/**
	 * Sets compareTitle boolean
	 * @param val The value to set
	 */	
	public void setCompareTitle(boolean val){
		// The compare-title flag lives on the wrapped match course, so this class has no getter
		// for it.
		getMatchCourse().setCompareTitle(val);
	}

	/**
	 * Sets the cond.
	 * @param cond The cond to set
	 */
	public void setCond(String cond) {
		this.cond = cond;
	}

	/**
	 * Sets the ctlcd.
	 * @param ctlcd The ctlcd to set
	 */
	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	/**
	 * Sets the effectiveDate.
	 * @param effectiveDate The effectiveDate to set
	 */
	public void setEffectiveDate(EffectiveDateRange effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	/**
	 * Sets the limhrs.
	 * @param limhrs The limhrs to set
	 */
	public void setLimhrs(BigDecimal limhrs) {
		this.limhrs = limhrs;
	}

	/**
	 * Sets the matched.
	 * @param matched The matched to set
	 */
	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	/**
	 * Sets the noShow.
	 * @param noShow The noShow to set
	 */
	public void setNoShow(boolean noShow) {
		this.noShow = noShow;
	}

	/**
	 * Sets the pflg.
	 * @param pflg The pflg to set
	 */
	public void setPflg(String pflg) {
		this.pflg = pflg;
		// A numeric pflg also sets the match limit. For example, "2" allows 3 matches. Non-numeric
		// values such as "P", "R", ":", "" or null throw NumberFormatException, and the limit
		// keeps its previous value.
		try {
			int i = Integer.parseInt(pflg);
			maxMatchCount = i + 1;
		} catch (NumberFormatException nfe) {
			// oh well, not a number
		}
	}

	/**
	 * Sets the rc.
	 * @param rc The rc to set
	 */
	public void setRc(String rc) {
		this.rc = rc;
	}

	/**
	 * Sets the reqtitle.
	 * @param reqtitle The reqtitle to set
	 */
	public void setReqtitle(String reqtitle) {
		this.reqtitle = reqtitle;
	}

	/**
	 * Sets the requiredCourse.
	 * @param requiredCourse The requiredCourse to set
	 */
	public void setRequiredCourse(boolean requiredCourse) {
		this.requiredCourse = requiredCourse;
	}

	/**
	 * Sets the tctflg.
	 * @param tctflg The tctflg to set
	 */
	public void setTctflg(String tctflg) {
		this.tctflg = tctflg;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the superclass text is printed; none of the fields declared here appear.
		return super.toString();
	}

	/**
	 * Returns the matchCount.
	 * @return int
	 */
	public int getMatchCount() {
		return matchCount;
	}

	/**
	 * Sets the matchCount.
	 * @param matchCount The matchCount to set
	 */
	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	/**
	 * Returns the maxMatchCount.
	 * @return int
	 */
	public int getMaxMatchCount() {
		return maxMatchCount;
	}

	/**
	 * Sets the maxMatchCount.
	 * @param maxMatchCount The maxMatchCount to set
	 */
	public void setMaxMatchCount(int maxMatchCount) {
		// A later setPflg with a numeric value overwrites what is set here, so the call order
		// decides the final limit.
		this.maxMatchCount = maxMatchCount;
	}

	/**
	 * Returns the matchedTransferCourse.
	 * @return TransferCourse
	 */
	public TransferCourse getMatchedTransferCourse() {
		return matchedTransferCourse;
	}

	/**
	 * Sets the matchedTransferCourse.
	 * @param matchedTransferCourse The matchedTransferCourse to set
	 */
	public void setMatchedTransferCourse(
		TransferCourse matchedTransferCourse) {
		this.matchedTransferCourse = matchedTransferCourse;
	}

}
