/*
 * A serializable bean for one rule under a TcaMaster, holding its condition and limit values plus
 * lists of TcaSource and TcaTarget rows. The parent and child links run both ways through plain
 * fields, and no setter here keeps them matched.
 */
package lanvomex.apis.transfer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of tca_rule. */
public class TcaRule implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it is null until set, unlike userSeqNo, which is a primitive and reads 0 when
	 * never set.
	 */
	private Integer intSeqNo;
	private String ac;
	private String cond;
	private String ctlcd;
	/**
	 * A primitive int, so a missing value reads as 0, while limhrs is a BigDecimal that stays null
	 * until set.
	 */
	private int limct;
	private BigDecimal limhrs;
	private String rc;
	private String tastatus;
	private TcaMaster tcaMaster;
	/**
	 * Both child lists start empty, so getters on a new rule return an empty list rather than
	 * null; the setters replace them with whatever the caller passes.
	 */
	private List<TcaSource> tcaSources = new ArrayList<TcaSource>();
	private List<TcaTarget> tcaTargets = new ArrayList<TcaTarget>();
	private String tseg;
	private int userSeqNo;

	public TcaRule() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAc() {
		return ac;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}

	public String getCond() {
		return cond;
	}

	public void setCond(String cond) {
		this.cond = cond;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public int getLimct() {
		return limct;
	}

	public void setLimct(int limct) {
		this.limct = limct;
	}

	public BigDecimal getLimhrs() {
		return limhrs;
	}

	public void setLimhrs(BigDecimal limhrs) {
		this.limhrs = limhrs;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getTastatus() {
		return tastatus;
	}

	public void setTastatus(String tastatus) {
		this.tastatus = tastatus;
	}

	public TcaMaster getTcaMaster() {
		return tcaMaster;
	}

	public void setTcaMaster(TcaMaster tcaMaster) {
		this.tcaMaster = tcaMaster;
	}

	public List<TcaSource> getTcaSources() {
		return tcaSources;
	}

	public void setTcaSources(List<TcaSource> tcaSources) {
		this.tcaSources = tcaSources;
	}

	public List<TcaTarget> getTcaTargets() {
		return tcaTargets;
	}

	public void setTcaTargets(List<TcaTarget> tcaTargets) {
		this.tcaTargets = tcaTargets;
	}

	public String getTseg() {
		return tseg;
	}

	public void setTseg(String tseg) {
		this.tseg = tseg;
	}

	public int getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(int userSeqNo) {
		this.userSeqNo = userSeqNo;
	}
}
