/*
 * Composite key of five fields whose equals, hashCode and toString are all built from the same
 * fields in the same order with commons-lang builders, so keys that are equal also hash alike. The
 * fields are mutable. Changing one after the key is placed in a HashSet or used as a HashMap key
 * leaves it under its old hash, and later lookups miss it.
 */
package lanvomex.apis.student;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of WhatifCourse. */
public class WhatifCoursePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer stuMastNo;
	private String cdpmask;
	private String crsYt;
	private String crsNum;
	private String crsSeq;

	public WhatifCoursePK() {
	}

	public Integer getStuMastNo() {
		return stuMastNo;
	}

	public void setStuMastNo(Integer stuMastNo) {
		this.stuMastNo = stuMastNo;
	}

	public String getCdpmask() {
		return cdpmask;
	}

	public void setCdpmask(String cdpmask) {
		this.cdpmask = cdpmask;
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

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Uses instanceof, so a subclass instance can compare equal, while a null argument returns
		// false here.
		if (!(other instanceof WhatifCoursePK))
			return false;
		WhatifCoursePK o = (WhatifCoursePK) other;
		// Null fields count as equal to null. For example, two keys with stuMastNo 7 and every
		// other field null are equal.
		return new EqualsBuilder().append(stuMastNo, o.stuMastNo).append(cdpmask, o.cdpmask).append(crsYt, o.crsYt).append(crsNum, o.crsNum).append(crsSeq, o.crsSeq).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(stuMastNo).append(cdpmask).append(crsYt).append(crsNum).append(crsSeq).toHashCode();
	}

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE prints the short class name, as in
		// WhatifCoursePK[stuMastNo=7,cdpmask=<null>,...].
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stuMastNo", stuMastNo).append("cdpmask", cdpmask).append("crsYt", crsYt).append("crsNum", crsNum).append("crsSeq", crsSeq).toString();
	}
}
