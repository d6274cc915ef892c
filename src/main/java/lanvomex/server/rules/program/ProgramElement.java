package lanvomex.server.rules.program;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

/**
 * The abstraction behind a requirement. A requirement by itself does not give
 * us a correlation to whether it is an inline requirement or not. That
 * information is determined from the fact it is listed inside a program and
 * this object.
 * 
 */
public class ProgramElement implements Cloneable {
	private String instcd;
	private String catlyt;
	private String reqName;
	/**
	 * The char flags default to a blank, which the transformer leaves when the source field is
	 * blank.
	 */
	private char group1 = ' ';
	private char group2 = ' ';
	private char orFlag = ' ';
	private char optFlag = ' ';
	private char summaryGroup = ' ';
	private char crossLinked = ' ';

	/**
	 * Only used on marker requirements. A flag of 'L' means the marker catalog
	 * year is used (see useMarkerCatalogYT).
	 */
	private char altCatalogFlag = ' ';
	private char sortFlag = ' ';
	private char extend = ' ';
	// DPFLAG
	private char calcGroup = ' ';
	private char calcFlag = ' ';
	private char category = ' ';
	/**
	 * Defaults to false. The authCode is kept apart from this flag.
	 */
	private boolean checkAuthCode = false;
	private String authCode;

	/**
	 * @return the catlyt
	 */
	public String getCatlyt() {
		return catlyt;
	}

	/**
	 * @param catlyt the catlyt to set
	 */
	public void setCatlyt(String catlyt) {
		this.catlyt = catlyt;
	}

	/**
	 * @return the instcd
	 */
	public String getInstcd() {
		return instcd;
	}

	/**
	 * @param instcd the instcd to set
	 */
	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	/**
	 * @return the altCatalogFlag
	 */
	public char getAltCatalogFlag() {
		return altCatalogFlag;
	}

	/**
	 * @param altCatalogFlag the altCatalogFlag to set
	 */
	public void setAltCatalogFlag(char altCatalogFlag) {
		this.altCatalogFlag = altCatalogFlag;
	}

	/**
	 * @return the calcFlag
	 */
	public char getCalcFlag() {
		return calcFlag;
	}

	/**
	 * @param calcFlag the calcFlag to set
	 */
	public void setCalcFlag(char calcFlag) {
		this.calcFlag = calcFlag;
	}

	/**
	 * @return the calcGroup
	 */
	public char getCalcGroup() {
		return calcGroup;
	}

	/**
	 * @param calcGroup the calcGroup to set
	 */
	public void setCalcGroup(char calcGroup) {
		this.calcGroup = calcGroup;
	}

	/**
	 * @return the category
	 */
	public char getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(char category) {
		this.category = category;
	}

	/**
	 * @return the crossLinked flag
	 */
	public char getCrossLinked() {
		return crossLinked;
	}

	/**
	 * @param copyFlag the crossLinked flag to set
	 */
	public void setCrossLinked(char copyFlag) {
		this.crossLinked = copyFlag;
	}

	/**
	 * @return the extend
	 */
	public char getExtend() {
		return extend;
	}

	/**
	 * @param extend the extend to set
	 */
	public void setExtend(char extend) {
		this.extend = extend;
	}

	/**
	 * @return the group1
	 */
	public char getGroup1() {
		return group1;
	}

	/**
	 * @param group1 the group1 to set
	 */
	public void setGroup1(char group1) {
		this.group1 = group1;
	}

	/**
	 * @return the group2
	 */
	public char getGroup2() {
		return group2;
	}

	/**
	 * @param group2 the group2 to set
	 */
	public void setGroup2(char group2) {
		this.group2 = group2;
	}

	/**
	 * @return the optFlag
	 */
	public char getOptFlag() {
		return optFlag;
	}

	/**
	 * @param optFlag the optFlag to set
	 */
	public void setOptFlag(char optFlag) {
		this.optFlag = optFlag;
	}

	/**
	 * @return the orFlag
	 */
	public char getOrFlag() {
		return orFlag;
	}

	/**
	 * @param orFlag the orFlag to set
	 */
	public void setOrFlag(char orFlag) {
		this.orFlag = orFlag;
	}

	/**
	 * @return the reqName
	 */
	public String getReqName() {
		return reqName;
	}

	/**
	 * @param reqName the reqName to set
	 */
	public void setReqName(String reqName) {
		this.reqName = reqName;
	}

	/**
	 * @return the sortFlag
	 */
	public char getSortFlag() {
		return sortFlag;
	}

	/**
	 * @param sortFlag the sortFlag to set
	 */
	public void setSortFlag(char sortFlag) {
		this.sortFlag = sortFlag;
	}

	/**
	 * @return the summaryGroup
	 */
	public char getSummaryGroup() {
		return summaryGroup;
	}

	/**
	 * @param summaryGroup the summaryGroup to set
	 */
	public void setSummaryGroup(char summaryGroup) {
		this.summaryGroup = summaryGroup;
	}

	/**
	 * This method determines whether the reqName living on this element is a 'marker
	 * requirement', i.e. whether it starts with the character assigned to
	 * Com.markerc.
	 *
	 * @param com This com object needs to be valid and loaded before using.
	 * @return <code>true</code> when the first character of reqName equals
	 *         com.getMarkerc()
	 */
	public boolean isMarker(Com com) {
		// reqName must be non-empty. A null name throws NullPointerException and an empty one
		// throws StringIndexOutOfBoundsException, so check isValidReqName first.
		return reqName.charAt(0) == com.getMarkerc();
	}

	/**
	 * @return true when getExtend() == 'L'
	 */
	public boolean isList() {
		return (getExtend() == 'L');
	}

	public boolean isValidReqName() {
		// Null, empty and whitespace-only names are invalid. ProgramElementTransformer never
		// returns an element with such a name.
		return StringUtils.isNotBlank(reqName);
	}

	public boolean useMarkerCatalogYT() {
		// The same 'L' test as isList, but on altCatalogFlag rather than extend.
		return getAltCatalogFlag() == 'L';
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public boolean isCheckAuthCode() {
		return checkAuthCode;
	}

	public void setCheckAuthCode(boolean checkAuthCode) {
		this.checkAuthCode = checkAuthCode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The first columns are fixed-width: instcd 3, reqName 20, catlyt 6. Null instcd and
		// catlyt print as blanks.
		sb.append(StringUtils.rightPad(instcd == null ? "" : instcd, 3));
		sb.append(' ');
		// A null reqName makes rightPad return null, which appends as "null".
		sb.append(StringUtils.rightPad(reqName, 20));
		sb.append(' ');
		sb.append(StringUtils.rightPad(catlyt == null ? "" : catlyt.toString(), 6));
		sb.append(' ');
		sb.append(String.valueOf(group1));
		sb.append("  ");
		sb.append(String.valueOf(group2));
		sb.append("  ");
		sb.append(String.valueOf(orFlag));
		sb.append("  ");
		sb.append(String.valueOf(optFlag));
		sb.append("  ");
		sb.append(String.valueOf(summaryGroup));
		sb.append("  ");
		sb.append(String.valueOf(crossLinked));
		sb.append("  ");
		sb.append(String.valueOf(altCatalogFlag));
		sb.append("  ");
		sb.append(String.valueOf(sortFlag));
		sb.append("  ");
		sb.append(String.valueOf(extend));
		sb.append("  ");
		sb.append(String.valueOf(calcGroup));
		sb.append("  ");
		sb.append(String.valueOf(calcFlag));
		sb.append("  ");
		sb.append(String.valueOf(category));
		return sb.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy shares field values. All fields are chars, booleans or Strings, so no mutable
		// state is shared.
		return super.clone();
	}
}
