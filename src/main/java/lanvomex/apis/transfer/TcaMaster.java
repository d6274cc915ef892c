/*
 * A serializable bean for one master record: a TcaMasterPK key object, several descriptive strings
 * and the TcaRule children that belong to it. Each TcaRule can point back through its own
 * tcaMaster field, and nothing here sets that link, so whoever adds rules keeps both sides in
 * step.
 */
package lanvomex.apis.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of tca_master. */
public class TcaMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key, null until set; its equals and hashCode cover all seven key fields.
	 */
	private TcaMasterPK comp_id;
	private String dinstcd;
	private String dinstid;
	private String iname;
	private String lyt;
	private String tastatus;
	/**
	 * Starts as an empty list, so a fresh object never returns null from getTcaRules; setTcaRules
	 * can still store null.
	 */
	private List<TcaRule> tcaRules = new ArrayList<TcaRule>();
	private String univDpmask;

	public TcaMaster() {
	}

	public TcaMasterPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(TcaMasterPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getDinstcd() {
		return dinstcd;
	}

	public void setDinstcd(String dinstcd) {
		this.dinstcd = dinstcd;
	}

	public String getDinstid() {
		return dinstid;
	}

	public void setDinstid(String dinstid) {
		this.dinstid = dinstid;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public String getLyt() {
		return lyt;
	}

	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	public String getTastatus() {
		return tastatus;
	}

	public void setTastatus(String tastatus) {
		this.tastatus = tastatus;
	}

	public List<TcaRule> getTcaRules() {
		return tcaRules;
	}

	public void setTcaRules(List<TcaRule> tcaRules) {
		this.tcaRules = tcaRules;
	}

	public String getUnivDpmask() {
		return univDpmask;
	}

	public void setUnivDpmask(String univDpmask) {
		this.univDpmask = univDpmask;
	}
}
