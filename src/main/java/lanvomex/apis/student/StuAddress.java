/*
 * Mutable serializable bean with a nullable Integer sequence number, string address and date
 * columns and a reference to a StuDemo, read and written through plain getters and setters; equals
 * is not overridden, so equality is object identity.
 */
package lanvomex.apis.student;

import java.io.Serializable;

/** Row of stu_address. */
public class StuAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String address1;
	private String address2;
	private String city;
	/**
	 * fromDate and toDate are plain strings: nothing here parses them or checks one against the
	 * other, so any text is kept as given.
	 */
	private String fromDate;
	private String state;
	/**
	 * Reference to a StuDemo; setStuDemo only assigns it and does not add this address to that
	 * StuDemo's stuAddresses list.
	 */
	private StuDemo stuDemo;
	private String toDate;
	private String zip;

	public StuAddress() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public StuDemo getStuDemo() {
		return stuDemo;
	}

	public void setStuDemo(StuDemo stuDemo) {
		this.stuDemo = stuDemo;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
