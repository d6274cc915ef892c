/*
 * Serializable bean keyed by a StuDemoPK in comp_id, holding the stuname string and a list of
 * StuAddress objects that starts empty. The list getter returns the live list and the setter
 * replaces it. Since equals is not overridden, equality is object identity.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of stu_demo. */
public class StuDemo implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuDemoPK comp_id;
	private List<StuAddress> stuAddresses = new ArrayList<StuAddress>();
	private String stuname;

	public StuDemo() {
	}

	public StuDemoPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(StuDemoPK comp_id) {
		this.comp_id = comp_id;
	}

	public List<StuAddress> getStuAddresses() {
		return stuAddresses;
	}

	public void setStuAddresses(List<StuAddress> stuAddresses) {
		this.stuAddresses = stuAddresses;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
}
