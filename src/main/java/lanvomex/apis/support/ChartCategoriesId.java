/*
 * Composite key of four strings. Its equals, hashCode and toString all use instidq, instid, instcd
 * and categoryCode in that order through commons-lang builders, so keys that are equal share a
 * hash code. String comparison is case-sensitive, so keys that differ only in letter case are
 * distinct.
 */
package lanvomex.apis.support;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of ChartCategories. */
public class ChartCategoriesId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String instidq;
	private String instid;
	private String instcd;
	private String categoryCode;

	public ChartCategoriesId() {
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

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Rejects null and any object that is not a ChartCategoriesId through instanceof, though
		// subclasses still pass.
		if (!(other instanceof ChartCategoriesId))
			return false;
		ChartCategoriesId o = (ChartCategoriesId) other;
		// Nulls match nulls, so two keys whose four fields are all null are equal and hash alike.
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(categoryCode, o.categoryCode).isEquals();
	}

	@Override
	public int hashCode() {
		// The fields are mutable. Changing one after the key is inserted into a HashMap or HashSet
		// strands the entry under its old hash.
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(categoryCode).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("categoryCode", categoryCode).toString();
	}
}
