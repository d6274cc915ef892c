/*
 * Composite key for StuEvalgrp made of a StuMaster reference and an evalgrp string. equals,
 * hashCode and toString route the master through stuMasterKey, which yields its getIntSeqNo()
 * value when present and the StuMaster object otherwise.
 */
package lanvomex.apis.student;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of StuEvalgrp. */
public class StuEvalgrpPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuMaster stuMaster;
	private String evalgrp;

	public StuEvalgrpPK() {
	}

	public StuMaster getStuMaster() {
		return stuMaster;
	}

	public void setStuMaster(StuMaster stuMaster) {
		this.stuMaster = stuMaster;
	}

	public String getEvalgrp() {
		return evalgrp;
	}

	public void setEvalgrp(String evalgrp) {
		this.evalgrp = evalgrp;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object stuMasterKey() {
		// Example: masters that are different objects but both report 3, with equal evalgrp
		// values, give equal keys and equal hashes. Before the master is numbered its own equals
		// and hashCode decide, and numbering it changes this key's hash.
		return stuMaster == null || stuMaster.getIntSeqNo() == null ? stuMaster : stuMaster.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof StuEvalgrpPK))
			return false;
		StuEvalgrpPK o = (StuEvalgrpPK) other;
		return new EqualsBuilder().append(stuMasterKey(), o.stuMasterKey()).append(evalgrp, o.evalgrp).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(stuMasterKey()).append(evalgrp).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stuMaster", stuMasterKey()).append("evalgrp", evalgrp).toString();
	}
}
