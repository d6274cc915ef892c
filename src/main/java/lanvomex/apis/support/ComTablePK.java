/*
 * Composite five-string key that is compared, hashed and printed over instidq, instid, instcd,
 * comkey and comfield in that order via commons-lang builders. ComHelper finds rows by comfield
 * alone using equalsIgnoreCase, while equals here compares all five fields case-sensitively. As a
 * result, keys that ComHelper treats as the same field can still be unequal, for example comfield
 * "dprog" and "DPROG".
 */
package lanvomex.apis.support;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of ComTable. */
public class ComTablePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String instidq;
	private String instid;
	private String instcd;
	private String comkey;
	/**
	 * A key created by ComHelper.editByComfield sets only this field and leaves the other four
	 * null.
	 */
	private String comfield;

	public ComTablePK() {
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getComkey() {
		return comkey;
	}

	public void setComkey(String comkey) {
		this.comkey = comkey;
	}

	public String getComfield() {
		return comfield;
	}

	public void setComfield(String comfield) {
		this.comfield = comfield;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ComTablePK))
			return false;
		ComTablePK o = (ComTablePK) other;
		// Nulls match nulls, so keys built by editByComfield for the same comfield text compare
		// equal.
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(comkey, o.comkey).append(comfield, o.comfield).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(comkey).append(comfield).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("comkey", comkey).append("comfield", comfield).toString();
	}
}
