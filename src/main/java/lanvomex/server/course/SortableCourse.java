/*
 * Courses that order among themselves and expose GPA values and a catalog year-term.
 */
package lanvomex.server.course;

import java.math.BigDecimal;

import lanvomex.server.yearterm.CatalogYearTerm;

public interface SortableCourse extends Comparable<SortableCourse> {
	public BigDecimal getGpaPoints();
	public BigDecimal getGpa();
	public BigDecimal getAltGpa();
	public CatalogYearTerm getYearTerm();
}
