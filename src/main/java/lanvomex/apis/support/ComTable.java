/*
 * Pairs a ComTablePK key with one string value. ComHelper looks rows up by the key's comfield,
 * ignoring case, and edits comvalue in place.
 */
package lanvomex.apis.support;

import java.io.Serializable;

/** Row of com_table. */
public class ComTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComTablePK comp_id;
	private String comvalue;

	public ComTable() {
	}

	public ComTablePK getComp_id() {
		return comp_id;
	}

	public void setComp_id(ComTablePK comp_id) {
		this.comp_id = comp_id;
	}

	public String getComvalue() {
		return comvalue;
	}

	public void setComvalue(String comvalue) {
		this.comvalue = comvalue;
	}
}
