package lanvomex.server.ta.rules.transfer;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.TargetCourse;

/**
 * Target course in a transfer articulation rule.
 */
public class TaTargetCourse extends TargetCourse {

	/**
	 * acourse1 to acourse3 pair by index with apflg1 to apflg3. When built by
	 * TaRuleTransformer.createTargetCourses, every String field here is "" rather than null and
	 * limhrs is zero.
	 */
	private String acourse1;
	private String acourse2;
	private String acourse3;
	private String apflg1;
	private String apflg2;
	private String apflg3;
	private String cond;
	/**
	 * Kept as the raw String; unlike limhrs, it is not parsed into a number here.
	 */
	private String forcehrs;
	private String hideAcourse1;
	private String hideAcourse2;
	private String hideAcourse3;
	private String hideIflgs;
	/**
	 * The five iflg slots are stored separately, and nothing here checks that they are filled in
	 * order.
	 */
	private String iflg1;
	private String iflg2;
	private String iflg3;
	private String iflg4;
	private String iflg5;
	private BigDecimal limhrs;
	/**
	 * createTargetCourses never sets this, so targets built there keep the default false.
	 */
	private boolean noShow;
	/**
	 * createTargetCourses leaves targets whose pflg is "Z", "X" or "D" out of the rule's target
	 * course count. A pflg of "P" decides the pseudo flag passed to the constructor.
	 */
	private String pflg;
	private String tastatus;
	private String tflg;

	/**
	 * Constructor for TaTargetCourse.
	 * 
	 * @param course
	 * @param pseudo
	 * @param title
	 * @param com
	 */
	public TaTargetCourse(String course, boolean pseudo, String title, Com com) {
		super(course, pseudo, title, com);
	}

	/**
	 * Constructor for TaTargetCourse.
	 * 
	 * @param course
	 * @param pseudo
	 * @param title
	 * @param com
	 * @param fromArticulation
	 */
	public TaTargetCourse(String course, boolean pseudo, String title,
			Com com, boolean fromArticulation) {
		// fromArticulation goes straight to TargetCourse; createTargetCourses always passes true.
		super(course, pseudo, title, com, fromArticulation);
	}

	/**
	 * Constructor for TaTargetCourse.
	 * 
	 * @param course
	 * @param com
	 */
	public TaTargetCourse(String course, Com com) {
		super(course, com);
	}

	/**
	 * Constructor for TaTargetCourse.
	 * 
	 * @param com
	 */
	public TaTargetCourse(Com com) {
		// The course value is left entirely to the TargetCourse constructor.
		super(com);
	}

	/**
	 * Returns the acourse1.
	 * 
	 * @return String
	 */
	public String getAcourse1() {
		return acourse1;
	}

	/**
	 * Returns the acourse2.
	 * 
	 * @return String
	 */
	public String getAcourse2() {
		return acourse2;
	}

	/**
	 * Returns the acourse3.
	 * 
	 * @return String
	 */
	public String getAcourse3() {
		return acourse3;
	}

	/**
	 * Returns the apflg1.
	 * 
	 * @return String
	 */
	public String getApflg1() {
		return apflg1;
	}

	/**
	 * Returns the apflg2.
	 * 
	 * @return String
	 */
	public String getApflg2() {
		return apflg2;
	}

	/**
	 * Returns the apflg3.
	 * 
	 * @return String
	 */
	public String getApflg3() {
		return apflg3;
	}

	/**
	 * Returns the cond.
	 * 
	 * @return String
	 */
	public String getCond() {
		return cond;
	}

	/**
	 * Returns the forcehrs.
	 * 
	 * @return String
	 */
	public String getForcehrs() {
		return forcehrs;
	}

	/**
	 * Returns the hideAcourse1.
	 * 
	 * @return String
	 */
	public String getHideAcourse1() {
		return hideAcourse1;
	}

	/**
	 * Returns the hideAcourse2.
	 * 
	 * @return String
	 */
	public String getHideAcourse2() {
		return hideAcourse2;
	}

	/**
	 * Returns the hideAcourse3.
	 * 
	 * @return String
	 */
	public String getHideAcourse3() {
		return hideAcourse3;
	}

	/**
	 * Returns the hideIflgs.
	 * 
	 * @return String
	 */
	public String getHideIflgs() {
		return hideIflgs;
	}

	/**
	 * Returns the iflg1.
	 * 
	 * @return String
	 */
	public String getIflg1() {
		return iflg1;
	}

	/**
	 * Returns the iflg2.
	 * 
	 * @return String
	 */
	public String getIflg2() {
		return iflg2;
	}

	/**
	 * Returns the iflg3.
	 * 
	 * @return String
	 */
	public String getIflg3() {
		return iflg3;
	}

	/**
	 * Returns the iflg4.
	 * 
	 * @return String
	 */
	public String getIflg4() {
		return iflg4;
	}

	/**
	 * Returns the iflg5.
	 * 
	 * @return String
	 */
	public String getIflg5() {
		return iflg5;
	}

	/**
	 * Returns the limhrs.
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getLimhrs() {
		return limhrs;
	}

	/**
	 * Returns the pflg.
	 * 
	 * @return String
	 */
	public String getPflg() {
		return pflg;
	}

	/**
	 * Returns the tastatus.
	 * 
	 * @return String
	 */
	public String getTastatus() {
		return tastatus;
	}

	/**
	 * Returns the tflg.
	 * 
	 * @return String
	 */
	public String getTflg() {
		return tflg;
	}

	/**
	 * Returns the noShow.
	 * 
	 * @return boolean
	 */
	public boolean isNoShow() {
		return noShow;
	}

	/**
	 * Sets the acourse1.
	 * 
	 * @param acourse1
	 *            The acourse1 to set
	 */
	public void setAcourse1(String acourse1) {
		this.acourse1 = acourse1;
	}

	/**
	 * Sets the acourse2.
	 * 
	 * @param acourse2
	 *            The acourse2 to set
	 */
	public void setAcourse2(String acourse2) {
		this.acourse2 = acourse2;
	}

	/**
	 * Sets the acourse3.
	 * 
	 * @param acourse3
	 *            The acourse3 to set
	 */
	public void setAcourse3(String acourse3) {
		this.acourse3 = acourse3;
	}

	/**
	 * Sets the apflg1.
	 * 
	 * @param apflg1
	 *            The apflg1 to set
	 */
	public void setApflg1(String apflg1) {
		this.apflg1 = apflg1;
	}

	/**
	 * Sets the apflg2.
	 * 
	 * @param apflg2
	 *            The apflg2 to set
	 */
	public void setApflg2(String apflg2) {
		this.apflg2 = apflg2;
	}

	/**
	 * Sets the apflg3.
	 * 
	 * @param apflg3
	 *            The apflg3 to set
	 */
	public void setApflg3(String apflg3) {
		this.apflg3 = apflg3;
	}

	/**
	 * Sets the cond.
	 * 
	 * @param cond
	 *            The cond to set
	 */
	public void setCond(String cond) {
		this.cond = cond;
	}

	/**
	 * Sets the forcehrs.
	 * 
	 * @param forcehrs
	 *            The forcehrs to set
	 */
	public void setForcehrs(String forcehrs) {
		this.forcehrs = forcehrs;
	}

	/**
	 * Sets the hideAcourse1.
	 * 
	 * @param hideAcourse1
	 *            The hideAcourse1 to set
	 */
	public void setHideAcourse1(String hideAcourse1) {
		this.hideAcourse1 = hideAcourse1;
	}

	/**
	 * Sets the hideAcourse2.
	 * 
	 * @param hideAcourse2
	 *            The hideAcourse2 to set
	 */
	public void setHideAcourse2(String hideAcourse2) {
		this.hideAcourse2 = hideAcourse2;
	}

	/**
	 * Sets the hideAcourse3.
	 * 
	 * @param hideAcourse3
	 *            The hideAcourse3 to set
	 */
	public void setHideAcourse3(String hideAcourse3) {
		this.hideAcourse3 = hideAcourse3;
	}

	/**
	 * Sets the hideIflgs.
	 * 
	 * @param hideIflgs
	 *            The hideIflgs to set
	 */
	public void setHideIflgs(String hideIflgs) {
		this.hideIflgs = hideIflgs;
	}

	/**
	 * Sets the iflg1.
	 * 
	 * @param iflg1
	 *            The iflg1 to set
	 */
	public void setIflg1(String iflg1) {
		this.iflg1 = iflg1;
	}

	/**
	 * Sets the iflg2.
	 * 
	 * @param iflg2
	 *            The iflg2 to set
	 */
	public void setIflg2(String iflg2) {
		this.iflg2 = iflg2;
	}

	/**
	 * Sets the iflg3.
	 * 
	 * @param iflg3
	 *            The iflg3 to set
	 */
	public void setIflg3(String iflg3) {
		this.iflg3 = iflg3;
	}

	/**
	 * Sets the iflg4.
	 * 
	 * @param iflg4
	 *            The iflg4 to set
	 */
	public void setIflg4(String iflg4) {
		this.iflg4 = iflg4;
	}

	/**
	 * Sets the iflg5.
	 * 
	 * @param iflg5
	 *            The iflg5 to set
	 */
	public void setIflg5(String iflg5) {
		this.iflg5 = iflg5;
	}

	/**
	 * Sets the limhrs.
	 * 
	 * @param limhrs
	 *            The limhrs to set
	 */
	public void setLimhrs(BigDecimal limhrs) {
		this.limhrs = limhrs;
	}

	/**
	 * Sets the noShow.
	 * 
	 * @param noShow
	 *            The noShow to set
	 */
	public void setNoShow(boolean noShow) {
		this.noShow = noShow;
	}

	/**
	 * Sets the pflg.
	 * 
	 * @param pflg
	 *            The pflg to set
	 */
	public void setPflg(String pflg) {
		// Only stores the value. Unlike TaSourceCourse.setPflg, it derives no match limit, and it
		// does not change the pseudo flag fixed at construction.
		this.pflg = pflg;
	}

	/**
	 * Sets the tastatus.
	 * 
	 * @param tastatus
	 *            The tastatus to set
	 */
	public void setTastatus(String tastatus) {
		this.tastatus = tastatus;
	}

	/**
	 * Sets the tflg.
	 * 
	 * @param tflg
	 *            The tflg to set
	 */
	public void setTflg(String tflg) {
		this.tflg = tflg;
	}

}
