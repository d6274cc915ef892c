/*
 * Holds one ReqXy record attached to a ReqMain as a mutable, serializable bean with String codes,
 * byte counts, a BigDecimal amount, and the last modifying user with a Timestamp. It can be built
 * empty and filled by setters, or filled in one step through the full constructor. Either way, the
 * reqMain back-reference is not mirrored into ReqMain.getReqXys.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/** Row of req_xy. */
public class ReqXy implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String assignm;
	private String ctcond;
	private String ctpsname;
	/**
	 * A byte holds only -128 to 127, so an int value must be cast and wraps silently: (byte) 200
	 * stores -56. The same limit applies to maxgrpc and maxsrc.
	 */
	private byte maxctc;
	private byte maxgrpc;
	/**
	 * Nullable, unlike the byte counts, which default to 0.
	 */
	private BigDecimal maxhrc;
	private byte maxsrc;
	private ReqMain reqMain;
	private String series;
	private String skipdup;
	private String xyType;
	private String lastModUser;
	/**
	 * java.sql.Timestamp is mutable, and the getter returns the same instance. A caller calling
	 * setTime on the returned object changes this record's value.
	 */
	private Timestamp lastModDate;

	public ReqXy() {
	}

	/**
	 * Argument order differs from field order; for example, maxgrpc is third and maxctc eighth, so
	 * check positions when calling it. series is not a parameter and stays null.
	 */
	public ReqXy(Integer intSeqNo, String xyType, byte maxgrpc, BigDecimal maxhrc, String skipdup, String assignm, String ctcond, byte maxctc, byte maxsrc, String ctpsname, String lastModUser, Timestamp lastModDate, ReqMain reqMain) {
		this.intSeqNo = intSeqNo;
		this.xyType = xyType;
		this.maxgrpc = maxgrpc;
		this.maxhrc = maxhrc;
		this.skipdup = skipdup;
		this.assignm = assignm;
		this.ctcond = ctcond;
		this.maxctc = maxctc;
		this.maxsrc = maxsrc;
		this.ctpsname = ctpsname;
		this.lastModUser = lastModUser;
		this.lastModDate = lastModDate;
		// Stores the owner without adding this object to the owner's reqXys list.
		this.reqMain = reqMain;
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAssignm() {
		return assignm;
	}

	public void setAssignm(String assignm) {
		this.assignm = assignm;
	}

	public String getCtcond() {
		return ctcond;
	}

	public void setCtcond(String ctcond) {
		this.ctcond = ctcond;
	}

	public String getCtpsname() {
		return ctpsname;
	}

	public void setCtpsname(String ctpsname) {
		this.ctpsname = ctpsname;
	}

	public byte getMaxctc() {
		return maxctc;
	}

	public void setMaxctc(byte maxctc) {
		this.maxctc = maxctc;
	}

	public byte getMaxgrpc() {
		return maxgrpc;
	}

	public void setMaxgrpc(byte maxgrpc) {
		this.maxgrpc = maxgrpc;
	}

	public BigDecimal getMaxhrc() {
		return maxhrc;
	}

	public void setMaxhrc(BigDecimal maxhrc) {
		this.maxhrc = maxhrc;
	}

	public byte getMaxsrc() {
		return maxsrc;
	}

	public void setMaxsrc(byte maxsrc) {
		this.maxsrc = maxsrc;
	}

	public ReqMain getReqMain() {
		return reqMain;
	}

	public void setReqMain(ReqMain reqMain) {
		this.reqMain = reqMain;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getSkipdup() {
		return skipdup;
	}

	public void setSkipdup(String skipdup) {
		this.skipdup = skipdup;
	}

	public String getXyType() {
		return xyType;
	}

	public void setXyType(String xyType) {
		this.xyType = xyType;
	}

	public String getLastModUser() {
		return lastModUser;
	}

	public void setLastModUser(String lastModUser) {
		this.lastModUser = lastModUser;
	}

	public Timestamp getLastModDate() {
		return lastModDate;
	}

	/**
	 * Stores the reference itself, so the caller and this object share one Timestamp.
	 */
	public void setLastModDate(Timestamp lastModDate) {
		this.lastModDate = lastModDate;
	}
}
