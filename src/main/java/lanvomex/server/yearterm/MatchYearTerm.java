/*
 * Turns a raw six-character range bound into a comparable year-term. A builder creates it, sets
 * com, the LOW or HIGH mode and the raw text, then calls formatYearTerm, which resolves wildcard
 * markers, letter-coded reference years and blank fields and stores the result through
 * setYearTerm. The mode only decides which defaults fill blank or wildcard parts, and the anyC
 * flags tell EffectiveDateRange to compare terms only.
 */
package lanvomex.server.yearterm;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

/**
 * This class is used to hold, validate and format year terms 
 * for comparison to catalog year terms.  The incoming object is 
 * to be setup as low range, high range or exact match.
 * 
 */
public class MatchYearTerm extends AbstractYearTerm implements YearTerm {

	public static final int LOW = 0;
	public static final int HIGH = 1;
	
	private Com com = null;
	/**
	 * Set through setMode before formatYearTerm, since the defaults read it.
	 */
	private int mode = LOW;
	private boolean anyCYear = false;
	private boolean anyCTerm = false;
	
	/**
	 * Default constructor
	 * 
	 */
	public MatchYearTerm() {
		super();
	}
	
	/**
	 * Needs com and the raw year-term set first, or the calls on them fail. A non-blank argument
	 * forces reference-year arithmetic even without a reference letter, using that argument
	 * instead of a com value.
	 */
	public void formatYearTerm(String formatThisOne) {
		String workYT = getYearTerm().replace(com.getBlankc(), ' ');
		String year = workYT.substring(0, 4);
		String term = workYT.substring(4, 6);
		
		// Any wildcard character marks the whole year as a wildcard; the stars keep it from being
		// defaulted below.
		if (year.indexOf(com.getAnyc()) >= 0) {
			anyCYear = true;
			year = "****";
		} else {
			if (isRefYear(year) || StringUtils.isNotBlank(formatThisOne)) {
				String refYearTerm = ""; 
				if (StringUtils.isBlank(formatThisOne)) {
					refYearTerm = this.determineRefYear(year); 
				} else {
					refYearTerm = formatThisOne;
				}
				year = this.formatRefYear(year, refYearTerm);
				// A blank term borrows characters five and six of the reference; with the bare
				// "0000" reference it stays empty and setYearTerm pads it to spaces.
				if(StringUtils.isBlank(term)) {
					term = StringUtils.substring(refYearTerm, 4, 6);
				}
			}
		}
		
	    // A space sorts below every digit, so a blank low bound and a 9999 high bound both admit
	    // any year.
	    if (StringUtils.trimToEmpty(year).equals((""))) {
	      year = this.defaultYear();
	    }
	    
		if (term.indexOf(com.getAnyc()) >= 0) {
			anyCTerm = true;
			term = this.defaultTerm();
		}
		
		setYearTerm(year + term);
	}
	
	/**
	 * Picks the reference year-term from com by the year's first letter; an unknown letter or a
	 * blank com value leaves "0000".
	 */
	private String determineRefYear(String year) {
		StringBuffer refYearTerm = new StringBuffer("0000");
	
		if (StringUtils.equals("-", year.substring(1,1))){
			// step expression without a reference year: the reference year is presumed to be 0000
			refYearTerm = new StringBuffer("0000");
		} else {
			String refType = year.substring(0, 1);
			if ( StringUtils.equals("R", refType)) { // Current Read Year
				if (!StringUtils.isBlank(com.getRefy())) {
					refYearTerm = new StringBuffer(com.getRefy());
				}
				
			} else if (StringUtils.equals( "Q", refType.toString())) { // Questionnare, 
				if (!StringUtils.isBlank(com.getRefyq())) {
					refYearTerm = new StringBuffer(com.getRefyq());
				}

			} else if (StringUtils.equals("S", refType.toString())) { // Survey
				if (!StringUtils.isBlank(com.getRefys())) {
					refYearTerm = new StringBuffer(com.getRefys());
				}
				
				
			} else if (StringUtils.equals( "P", refType.toString())) { // Current PrimaryYear
				if (!StringUtils.isBlank(com.getCuryt())) {
					refYearTerm = new StringBuffer(com.getCuryt());
				}
				
				
			} else if (StringUtils.equals("F", refType.toString())) { // Current Focus Year
				if (!StringUtils.isBlank(com.getFirstyt())) {
					refYearTerm = new StringBuffer(com.getFirstyt());
				}
				
			} else if (StringUtils.equals("A", refType.toString())) { // Catalog, Acadimic Year
				if (!StringUtils.isBlank(com.getCatlyt())) {
					refYearTerm = new StringBuffer(com.getCatlyt());
				}
			} else if (StringUtils.equals("D", refType.toString())) { // Degree Date
				if (!StringUtils.isBlank(StringUtils.substring(com.getDegdate(), 4, 8) + "  ")) {

					refYearTerm = new StringBuffer(StringUtils.substring(com.getDegdate(), 4, 8) + "  ");
				}
			}   else {
				refYearTerm = new StringBuffer("0000");	
			}

		}
		return refYearTerm.toString();
	}
	
	/**
	 * Year text is letter, sign, two-digit offset: "R+05" with reference "1234" gives 1239,
	 * zero-padded and cut to four characters. A bad sign or a non-numeric offset or reference ends
	 * as IllegalStateException, which EffectiveDateRange.splitEffdte catches to switch comparison
	 * off.
	 */
	private String formatRefYear(String yearWithCalcs, String yearTermToUse) {
		
		Integer calcYear = 0;
		int refDiff = 0;
		
		String refSign = yearWithCalcs.substring(1,2);
		String year34 = yearWithCalcs.substring(2,4);
		String refYear = StringUtils.substring(yearTermToUse.toString(), 0, 4);
		
		try {
		    refDiff = Integer.parseInt(year34);
		    
			if (refSign.equals("+")){
				calcYear = Integer.parseInt(refYear.toString()) + refDiff;
			} else if (refSign.equals("-")) {
				calcYear = Integer.parseInt(refYear.toString()) - refDiff;
			} else {
				// Caught by the second handler below, which rethrows it with the sign-position
				// message.
				throw new IllegalStateException();
			}
			String strCalcYear = "0000" + String.valueOf(calcYear);
			return strCalcYear.substring(strCalcYear.length() - 4);
		} catch (NumberFormatException e){
		  String message = "Invalid reference year modifier: " + yearTermToUse + " or com.refy: " + yearTermToUse;
			throw new IllegalStateException(message);
		} catch (IllegalStateException e) {
			String message = "Reference Year format error: + or - not in second position of" + " year";
			throw new IllegalStateException(message);
		}
	}
	
	private boolean isRefYear(String year) {
		return "RQSPFAD".contains(year.substring(0, 1));
	}
	/**
	 * @return the anyCYear
	 */
	public boolean isAnyCYear() {
		return anyCYear;
	}

	/**
	 * @return the anyCTerm
	 */
	public boolean isAnyCTerm() {
		return anyCTerm;
	}
	public String defaultYear() {
		if (mode == HIGH) {
			return "9999";
		}
		return "    ";
	}
	
	public String defaultTerm() {
		if (mode == HIGH) {
			return "99";
		}
		return "  ";
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * @param com the com to set
	 */
	public void setCom(Com com) {
		this.com = com;
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		// Any value at or below LOW becomes LOW and any other HIGH, so 5 maps to HIGH.
		if ( mode <= MatchYearTerm.LOW) {
			this.mode = MatchYearTerm.LOW;
		} else {
			this.mode = MatchYearTerm.HIGH;
		}
	}
}
