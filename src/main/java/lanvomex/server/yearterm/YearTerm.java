/*
 * Contract for six-character year-terms: string ordering of the whole value, its year or its term,
 * range tests built on that ordering, and display formatting.
 */
package lanvomex.server.yearterm;

import lanvomex.server.com.Com;

public interface YearTerm {

	int compare(YearTerm yt);
	int compareYear(YearTerm yt);
	int compareTerm(YearTerm yt);
	boolean greaterThan(YearTerm yt);
	boolean greaterThanTerm(YearTerm yt);
	boolean lessThan(YearTerm yt);
	boolean lessThanTerm(YearTerm yt);
	boolean equals(Object o);
	boolean equalsTerm(YearTerm yt);
	String getYear();
	String getTerm();
	String getYearTerm();
	String toString();
	String editYearTerm(Com com, int yearDigits);

}
