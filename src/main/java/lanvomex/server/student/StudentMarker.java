/*
 * Holds one marker's replacement data for a student: the value, a type character, an institution
 * code and a catalog year/term, plus a link back to the owning StudentProgram.
 * StudentProgram.assignStuProgramVars copies each of these fields into a new Marker on Com.
 * Equality, hashing and printing use the five data fields and ignore the parent link.
 */
package lanvomex.server.student;

import java.util.Objects;

import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Student data for Markers. Has a one to one relationship with a marker.
 */
public class StudentMarker {

	public StudentMarker(){}

	/**
	 * parentProgram is not set here and stays null until setParentProgram is called.
	 */
	public StudentMarker(String marker, String value, char type, String instcd, CatalogYearTerm catalogYT) {
		this.marker = marker;
		this.replacementValue = value;
		this.replacementType = type;
		this.replacementInstcd = instcd;
		this.replacementCatalogYt = catalogYT;
	}

	/**
	 * The string and char fields default to empty strings and a space, so a no-arg instance can be
	 * hashed without failing; replacementCatalogYt has no default and starts null.
	 */
	private String marker = "";
	private String replacementValue = "";
	private char replacementType = ' ';
	private String replacementInstcd = "";
	private CatalogYearTerm replacementCatalogYt;

	//relationships
	private StudentProgram parentProgram;



	/**
	 * Compares the five data fields but not parentProgram, so equal markers under different
	 * programs compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof StudentMarker))
			return false;
		StudentMarker inMarker = (StudentMarker) o;

		return Objects.equals(marker, inMarker.marker)
			    && Objects.equals(replacementValue, inMarker.replacementValue)
			    && replacementType == inMarker.replacementType
			    && Objects.equals(replacementInstcd, inMarker.replacementInstcd)
			    && Objects.equals(replacementCatalogYt, inMarker.replacementCatalogYt);
	}

	/**
	 * Uses the same five fields as equals as a weighted sum; the char is promoted to int, so the
	 * default space (32) contributes 96, and a null catalog contributes 0 through
	 * Objects.hashCode.
	 */
	@Override
	public int hashCode() {
		return 7 * marker.hashCode()
			    + 3 * replacementValue.hashCode()
			    + 3 * replacementType
			    + replacementInstcd.hashCode()
			    + Objects.hashCode(replacementCatalogYt);
	}

	@Override
	public String toString() {
		// The fields are joined with single spaces, and a null catalog prints as "null".
		return marker + " " + replacementValue + " " + replacementType + " " + replacementInstcd + " " + replacementCatalogYt;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public StudentProgram getParentProgram() {
		return parentProgram;
	}

	public void setParentProgram(StudentProgram parentProgram) {
		this.parentProgram = parentProgram;
	}

	public CatalogYearTerm getReplacementCatalogYt() {
		return replacementCatalogYt;
	}

	public void setReplacementCatalogYt(CatalogYearTerm replacementCatalogYt) {
		this.replacementCatalogYt = replacementCatalogYt;
	}

	public String getReplacementInstcd() {
		return replacementInstcd;
	}

	public void setReplacementInstcd(String replacementInstcd) {
		this.replacementInstcd = replacementInstcd;
	}

	public char getReplacementType() {
		return replacementType;
	}

	public void setReplacementType(char replacementType) {
		this.replacementType = replacementType;
	}

	public String getReplacementValue() {
		return replacementValue;
	}

	public void setReplacementValue(String replacementValue) {
		this.replacementValue = replacementValue;
	}

}
