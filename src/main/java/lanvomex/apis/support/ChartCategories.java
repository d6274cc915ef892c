/*
 * Holds one record keyed by a ChartCategoriesId, with its name, description and six indicator
 * values kept as raw strings. No method parses or checks those strings. Because equals and
 * hashCode are not overridden, instances are equal only when they are the same object, and code
 * comparing rows must compare their id keys instead.
 */
package lanvomex.apis.support;

import java.io.Serializable;

/** Row of chart_categories. */
public class ChartCategories implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * setId stores the caller's key object, so editing that key later also changes the key of this
	 * row.
	 */
	private ChartCategoriesId id;
	private String categoryDesc;
	private String categoryName;
	/**
	 * The six indicator fields are plain Strings with no fixed set of values enforced here; null,
	 * empty text and any other text are all accepted.
	 */
	private String forceschemainclude;
	private String hidefromchart;
	private String hideGpa;
	private String totalGpa;
	private String totalHour;
	private String transcript;

	public ChartCategories() {
	}

	public ChartCategoriesId getId() {
		return id;
	}

	public void setId(ChartCategoriesId id) {
		this.id = id;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getForceschemainclude() {
		return forceschemainclude;
	}

	public void setForceschemainclude(String forceschemainclude) {
		this.forceschemainclude = forceschemainclude;
	}

	public String getHidefromchart() {
		return hidefromchart;
	}

	public void setHidefromchart(String hidefromchart) {
		this.hidefromchart = hidefromchart;
	}

	public String getHideGpa() {
		return hideGpa;
	}

	public void setHideGpa(String hideGpa) {
		this.hideGpa = hideGpa;
	}

	public String getTotalGpa() {
		return totalGpa;
	}

	public void setTotalGpa(String totalGpa) {
		this.totalGpa = totalGpa;
	}

	public String getTotalHour() {
		return totalHour;
	}

	public void setTotalHour(String totalHour) {
		this.totalHour = totalHour;
	}

	public String getTranscript() {
		return transcript;
	}

	public void setTranscript(String transcript) {
		this.transcript = transcript;
	}
}
