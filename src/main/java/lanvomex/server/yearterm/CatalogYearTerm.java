package lanvomex.server.yearterm;

/**
 * Subclass to hold and compare catalog (CATM) year-terms
 *
 *
 */
public class CatalogYearTerm extends AbstractYearTerm implements YearTerm {

	/**
	 * Constructor to build a year-term
	 *
	 * @param inYearTerm - incoming year-term
	 */
	public CatalogYearTerm(String inYearTerm) {
		// Splitting into year and term, and all comparisons, come from AbstractYearTerm.
		super(inYearTerm);
	}
}
