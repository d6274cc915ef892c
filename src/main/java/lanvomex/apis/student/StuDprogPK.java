/*
 * Composite key for StuDprog formed from a StuMaster reference and the instcd and dprog strings.
 * equals, hashCode and toString all use stuMasterKey, so the master is represented by its
 * getIntSeqNo() value once present and by the StuMaster object otherwise.
 */
package lanvomex.apis.student;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of StuDprog. */
public class StuDprogPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuMaster stuMaster;
	private String instcd;
	private String dprog;

	public StuDprogPK() {
	}

	public StuMaster getStuMaster() {
		return stuMaster;
	}

	public void setStuMaster(StuMaster stuMaster) {
		this.stuMaster = stuMaster;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getDprog() {
		return dprog;
	}

	public void setDprog(String dprog) {
		this.dprog = dprog;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object stuMasterKey() {
		// If the master has no number yet, comparison depends on StuMaster's own equals. Once it
		// has one, two keys with different master instances numbered alike and equal instcd and
		// dprog values are equal, and this key's hash changes at that moment.
		return stuMaster == null || stuMaster.getIntSeqNo() == null ? stuMaster : stuMaster.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof StuDprogPK))
			return false;
		StuDprogPK o = (StuDprogPK) other;
		return new EqualsBuilder().append(stuMasterKey(), o.stuMasterKey()).append(instcd, o.instcd).append(dprog, o.dprog).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(stuMasterKey()).append(instcd).append(dprog).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stuMaster", stuMasterKey()).append("instcd", instcd).append("dprog", dprog).toString();
	}
}
