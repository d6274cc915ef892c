/*
 * Composite key holding an Integer master number, evalgrp and the six course strings that also
 * make up StuAcadrecPK. equals, hashCode and toString compare or print all eight fields with the
 * commons-lang builders.
 */
package lanvomex.apis.student;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of StuEgrpCourse. */
public class StuEgrpCoursePK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain Integer rather than a StuMaster reference, so unlike the other keys there is no
	 * fallback to the master object. Two keys that both have a null stuMastNo and equal strings
	 * are equal.
	 */
	private Integer stuMastNo;
	/**
	 * evalgrp matches the string part of StuEvalgrpPK, and the next six fields match StuAcadrecPK.
	 * Nothing in these classes copies them from the referenced StuAcadrec or StuEvalgrp, so they
	 * stay in step only if whoever sets them keeps them so.
	 */
	private String evalgrp;
	private String sourceId;
	private String sourceCd;
	private String crsYt;
	private String crsNum;
	private String crsSeq;
	private String cdpmask;

	public StuEgrpCoursePK() {
	}

	public Integer getStuMastNo() {
		return stuMastNo;
	}

	public void setStuMastNo(Integer stuMastNo) {
		this.stuMastNo = stuMastNo;
	}

	public String getEvalgrp() {
		return evalgrp;
	}

	public void setEvalgrp(String evalgrp) {
		this.evalgrp = evalgrp;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}

	public String getCrsYt() {
		return crsYt;
	}

	public void setCrsYt(String crsYt) {
		this.crsYt = crsYt;
	}

	public String getCrsNum() {
		return crsNum;
	}

	public void setCrsNum(String crsNum) {
		this.crsNum = crsNum;
	}

	public String getCrsSeq() {
		return crsSeq;
	}

	public void setCrsSeq(String crsSeq) {
		this.crsSeq = crsSeq;
	}

	public String getCdpmask() {
		return cdpmask;
	}

	public void setCdpmask(String cdpmask) {
		this.cdpmask = cdpmask;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof StuEgrpCoursePK))
			return false;
		StuEgrpCoursePK o = (StuEgrpCoursePK) other;
		return new EqualsBuilder().append(stuMastNo, o.stuMastNo).append(evalgrp, o.evalgrp).append(sourceId, o.sourceId).append(sourceCd, o.sourceCd).append(crsYt, o.crsYt).append(crsNum, o.crsNum).append(crsSeq, o.crsSeq).append(cdpmask, o.cdpmask).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same eight fields in the same order as equals, so equal keys hash alike.
		return new HashCodeBuilder().append(stuMastNo).append(evalgrp).append(sourceId).append(sourceCd).append(crsYt).append(crsNum).append(crsSeq).append(cdpmask).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stuMastNo", stuMastNo).append("evalgrp", evalgrp).append("sourceId", sourceId).append("sourceCd", sourceCd).append("crsYt", crsYt).append("crsNum", crsNum).append("crsSeq", crsSeq).append("cdpmask", cdpmask).toString();
	}
}
