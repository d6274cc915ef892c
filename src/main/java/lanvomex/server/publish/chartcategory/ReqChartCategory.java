/*
 * Holds one chart category's settings as strings, each defaulting to a single space, and renders
 * them for logs and for tabular output. toString gives a labelled one-line form.
 * getPrettyTableHeader and toList give a header row and a data row with the same nine columns in
 * the same order.
 */
package lanvomex.server.publish.chartcategory;

import java.util.List;

import lanvomex.server.util.DarsStringUtils;

/**
 * Model bean containing information needed to fill in the fields within the Requirement Reports
 * 
 * See definition of the Requirement Report tables for details
 * 
 */
public class ReqChartCategory {
	
	/**
	 * Every field starts as one space rather than null. A bean left unset, such as the fallback
	 * the table returns for an unknown code, still prints and tabulates without null cells.
	 */
	private String code = " ";
	private String categoryName = " ";
	private String categoryDescription = " ";
	private String transcript = " ";
	private String totalHour = " ";
	private String totalGpa = " ";
	private String hideFromChart = " ";
	private String hideGpa = " ";
	private String forceSchemaInclude = " ";

	public ReqChartCategory() {
		
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public String getTranscript() {
		return transcript;
	}

	public void setTranscript(String transcript) {
		this.transcript = transcript;
	}

	public String getTotalHour() {
		return totalHour;
	}

	public void setTotalHour(String totalHours) {
		this.totalHour = totalHours;
	}

	public String getTotalGpa() {
		return totalGpa;
	}

	public void setTotalGpa(String totalGpa) {
		this.totalGpa = totalGpa;
	}

	public String getHideFromChart() {
		return hideFromChart;
	}

	public void setHideFromChart(String hideFromChart) {
		this.hideFromChart = hideFromChart;
	}

	public String getHideGpa() {
		return hideGpa;
	}

	public void setHideGpa(String hideGpa) {
		this.hideGpa = hideGpa;
	}

	/**
	 * Like the other setters, this stores the value as given, so passing null replaces the
	 * one-space default.
	 */
	public void setForceSchemaInclude(String forceschemainclude) {
		this.forceSchemaInclude=forceschemainclude;
		
	}

	public String getForceSchemaInclude() {
		return forceSchemaInclude;
	}

	@Override
	public String toString() {
		String result = "Code: [" + this.getCode() +
			"] Category Name [" + this.getCategoryName() +
			"] Total Hours [" + this.getTotalHour() +
			"] Total GPA [" + this.getTotalGpa() + 
			"] Transcript [" + this.getTranscript() +
			"] Hide GPA [" + this.getHideGpa() +
			"] Hide (From Chart) [" + this.getHideFromChart() +
			"] Category Description [" + this.getCategoryDescription() +
			"] ForceSchemaInlcude ["+ this.getForceSchemaInclude()+"].";
		return result;
	}
	
	/**
	 * Column order here must match toList, since header and values are paired by position. The
	 * first header, Code, sits over getCode(), and the last sits over getForceSchemaInclude().
	 */
	public static List<String> getPrettyTableHeader() {
		String[] result = new String[] { "Code",
				"Category Name",
				"Total Hours",
				"Total GPA",
				"Transcript",
				"Hide GPA",
				"Hide (From Chart)",
				"Category Description",
				"ForceSchemaInlcude"
				};
		return DarsStringUtils.toList(result);
	}
	
	/**
	 * Returns the values in the header's order, which differs from the field declaration order:
	 * total hours and total GPA come before transcript.
	 */
	public List<String> toList() {
		String[] result = new String[] {
				getCode(),
				getCategoryName(),
				getTotalHour(),
				getTotalGpa(),
				getTranscript(),
				getHideGpa(),
				getHideFromChart(),
				getCategoryDescription(),
				getForceSchemaInclude()};
		return DarsStringUtils.toList(result);
		
	}
}
