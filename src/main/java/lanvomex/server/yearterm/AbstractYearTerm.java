package lanvomex.server.yearterm;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

/**
 * Class to hold and compare catalog (CATM) year-terms
 * 
 * @category YearTerm
 * 
 */
public abstract class AbstractYearTerm implements YearTerm {

	private String year;
	private String term;
	protected String yearTerm;

	/**
	 * Default constructor
	 * 
	 */
	public AbstractYearTerm() {
		super();
	}

	/**
	 * Constructor to build a year-term
	 * 
	 * @param inYearTerm
	 *            - incoming year-term
	 */
	public AbstractYearTerm(String inYearTerm) {
		super();
		setYearTerm(inYearTerm);
	}

	/**
	 * Comparator usable for sorts; compares the full year-term.
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException unless o is an AbstractYearTerm.
		AbstractYearTerm ayt = (AbstractYearTerm) o;
		return compare(ayt);
	}

	@Override
	public int compare(YearTerm yt) {
		return compare(this.yearTerm, yt.getYearTerm());
	}

	@Override
	public int compareYear(YearTerm yt) {
		return compare(this.year, yt.getYear());
	}

	@Override
	public int compareTerm(YearTerm yt) {
		return compare(this.term, yt.getTerm());
	}

	/**
	 * Plain lexical String comparison, so "2014FA" sorts after "2014  " because a space sorts
	 * before digits and letters.
	 */
	private int compare(String thisParm, String inParm) {
		return thisParm.compareTo(inParm);
	}

	@Override
	public String editYearTerm(Com com, int yearDigits) {

		String returnYt = null;
		String ttEdit = null;
		// An "R" flag puts the term before the year in the output.
		boolean revYt = StringUtils.equals(com.getRevyt(), "R");
		String tHigh = StringUtils.substring(this.term, 0, 1);
		int yearValue = 0;
		String s_yearValue = "";
		boolean enableYearCalculations = true;
		try {
			// A non-numeric year is never shifted, but it is still padded and cut below like a
			// number.
			yearValue = Integer.valueOf(this.year);
		} catch (NumberFormatException nfe) {
			com.getLogger().debug(
					"Number Format Exception in editYearTerm, year=[" + year
							+ "].  Disabling year calculations.");
			enableYearCalculations = false;
			s_yearValue = year; // string value will be padded into the
								// yearEdit variable close to bottom
		}

		if (StringUtils.isNotBlank(com.getTt())) {
			// The term's position in com.getTt() also indexes com.getTtovr(), and half of it
			// indexes com.getTtyr(), which holds one character per two-character entry. Example:
			// tt "FASPSU" with term "SP" gives 2, so ttovr characters 2-3 and ttyr character 1.
			int i = findTermIndex(com.getTt(), this.term);
			if (i >= 0) {
				ttEdit = StringUtils.substring(com.getTtovr(), i, (i + 2));
				// A year of 0000 is never shifted.
				if (enableYearCalculations && yearValue != 0) {
					i = i / 2;
					String ttYr = StringUtils.substring(com.getTtyr(), i,
							(i + 1));
					if (StringUtils.equals("-", ttYr)) {
						yearValue = yearValue - 1;
					} else if (StringUtils.equals("+", ttYr)) {
						yearValue = yearValue + 1;
					}
				}
			} else {
				// term not found in the term list, keep the term as is
				ttEdit = this.term;
			}
		} else {
			// Without a term table only the term's first character is kept, joined to the year by
			// a dot.
			if (revYt) {
				ttEdit = tHigh + ".";
			} else {
				ttEdit = "." + tHigh;
			}
		}

		if (enableYearCalculations) {
			s_yearValue = String.valueOf(yearValue);
		}

		// pad the year to four digits, then keep the requested number of
		// rightmost digits
		String yearEdit = StringUtils.right(StringUtils.leftPad(s_yearValue,
				4, '0'), yearDigits);

		// Example: year "2014", term "FA", no term table, two digits gives "14.F", or "F.14" when
		// reversed.
		if (revYt) {
			returnYt = ttEdit + yearEdit;
		} else {
			returnYt = yearEdit + ttEdit;
		}
		return returnYt;
	}

	/**
	 * Throws NumberFormatException on a non-numeric year. The result is not zero-padded: "0050"
	 * plus 1 gives "51".
	 */
	public String addToYear(int addend) {
		int value = Integer.valueOf(this.year);
		value = value + addend;
		return String.valueOf(value);
	}

	/**
	 * Finds the position of the term in the term list, aligned on term entry
	 * boundaries.
	 */
	private int findTermIndex(String termList, String myTerm) {

		boolean digitAtEnd = false;
		boolean digitAtBeg = false;
		// The first entry shows how the list is padded. A leading space means one-character terms
		// sit at the end of each entry, and a trailing space means they sit at the start. Either
		// way the term is trimmed before searching.
		String tt_sub = StringUtils.substring(termList, 0, 2);
		if (StringUtils.length(tt_sub) == 2
				&& StringUtils.isNotBlank(myTerm)) {
			if (tt_sub.charAt(0) == ' ') {
				digitAtEnd = true;
				myTerm = StringUtils.trim(myTerm);
			} else if (tt_sub.charAt(1) == ' ') {
				digitAtBeg = true;
				myTerm = StringUtils.trim(myTerm);
			}
		}

		boolean flag = true;
		// Entries are always two characters wide, whatever the trimmed term length.
		int termLength = 2;
		int index = -1;
		while (flag) {
			// A negative start searches from the beginning. A match off an entry boundary resumes
			// the search one position later.
			index = StringUtils.indexOf(termList, myTerm, index);
			if (index < 0 || index >= termList.length()) {
				return index;
			}

			if (digitAtEnd) {
				// Here the term sits one past the entry start, so the returned index is moved back
				// onto the entry start.
				if (((index - 1) % termLength) == 0) {
					flag = false;
					index--;
				} else {
					index++;
				}
			} else {
				if (index % termLength == 0) {
					flag = false;
				} else {
					index++;
				}
			}
		}
		return index;
	}

	@Override
	public boolean equals(Object o) {
		// Only the full six-character year-term is compared, so any YearTerm implementation can
		// equal this one.
		if (!(o instanceof YearTerm)) {
			return false;
		}
		YearTerm yt = (YearTerm) o;
		return this.yearTerm.equals(yt.getYearTerm());
	}

	@Override
	public int hashCode() {
		return yearTerm == null ? 0 : yearTerm.hashCode();
	}

	@Override
	public boolean equalsTerm(YearTerm yt) {
		return this.term.equals(yt.getTerm());
	}

	@Override
	public boolean greaterThan(YearTerm yt) {

		int i = compare(yt);
		// Inclusive: an equal year-term counts as greater here and as less below.
		// EffectiveDateRange relies on this for inclusive bounds.
		if (i >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean greaterThanTerm(YearTerm yt) {

		int i = compareTerm(yt);
		if (i >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean lessThan(YearTerm yt) {

		int i = compare(yt);
		if (i <= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean lessThanTerm(YearTerm yt) {

		int i = compareTerm(yt);
		if (i <= 0) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see lanvomex.server.yearterm.YearTerm#getYear()
	 */
	@Override
	public String getYear() {
		return year;
	}

	/* (non-Javadoc)
	 * @see lanvomex.server.yearterm.YearTerm#getTerm()
	 */
	@Override
	public String getTerm() {
		return term;
	}

	/* (non-Javadoc)
	 * @see lanvomex.server.yearterm.YearTerm#getYearTerm()
	 */
	@Override
	public String getYearTerm() {
		return yearTerm;
	}
	
	/**
	 * takes the incoming year-term and calls setYear and setTerm
	 * 
	 * @param yearTerm
	 *            - incoming yearterm as a string
	 */
	public final void setYearTerm(String yearTerm) {
		// Always stores exactly six characters. Null becomes six spaces, short input is
		// space-padded and longer input is cut, so the substrings below cannot fail. Final because
		// the constructor calls it.
		if (yearTerm == null) {
			this.yearTerm = "      ";
		} else {
			this.yearTerm = (yearTerm + "      ").substring(0, 6);
		}
		setYear();
		setTerm();
	}

	/**
	 * sets the term section from the year-term
	 */
	private final void setTerm() {
		term = yearTerm.substring(4, 6);
	}

	/**
	 * moves the year from the year term
	 */
	private final void setYear() {
		year = yearTerm.substring(0, 4);
	}

	/**
	 * toString override
	 */
	@Override
	public String toString() {
		return yearTerm.toString();
	}


}
