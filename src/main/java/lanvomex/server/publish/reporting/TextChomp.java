package lanvomex.server.publish.reporting;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * One piece of a title line: plain text or a derc body without delimiters, plus its replacement
 * text and an optional year modifier.
 */
public class TextChomp {
	private String text;  // text without derc prefix
	private boolean derc;
	private String replacementText;
	private char firstChar;
	private char secondChar;
	private String op;
	private String year;
	private String term;
	private Com com;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isDerc() {
		return derc;
	}
	public void setDerc(boolean derc) {
		this.derc = derc;
	}
	
	public TextChomp ( String text, boolean derc, Com com){
		this.text = text;
		this.derc = derc;
		this.com = com;
		// Derc text must be at least two characters long. A second character 'V' is swapped to the
		// front, e.g. "XV" yields first 'V' and second 'X'.
		if (derc) {
			firstChar = text.charAt(0);
			secondChar = text.charAt(1);
			if (secondChar == 'V') { // if inverted value (second char ) convert to normal
				secondChar = firstChar;
				firstChar = 'V';
			}
		}
	}
	public String getReplacementText() {
		return replacementText;
	}
	/**
	 * A blank replacement is stored as given. Replacement year-terms are read with the year in
	 * characters 0-3 and the term in 4-5. For dynamic R chunks, year must hold digits set by
	 * setYeartermMod. E.g. op "-" and year "02" shift the year by -2, and a blank term takes the
	 * replacement's own term.
	 */
	public void setReplacementText(String replacementText, String year2Char, boolean useEditYt) {
		if (StringUtils.isBlank(replacementText)) {
			this.replacementText = replacementText;
		} else if (validForDynamicYears(firstChar,secondChar)) {
				// get first replacementText - add to second derc
			CatalogYearTerm cyt = null;
			if (year2Char == null) {  // this is when the second derc has a fixed yt
				cyt= new CatalogYearTerm(replacementText);
			} else { // this is for the second derc that has a dynamic year - e.g. "rl".  ignore the snd derc yt,  instead
				// set the replacement text to be the snd derc year with the First derc term.
				cyt = new CatalogYearTerm(year2Char + StringUtils.substring(replacementText, 4,6));
			}

			int addend = Integer.valueOf(year);
			if (op.equals("-")) {
				addend = addend *-1;
			}
			String newYt = cyt.addToYear(addend);
			if (StringUtils.isBlank(term)) {
				term = StringUtils.substring(replacementText, 4,6); // override
			}
			CatalogYearTerm newCyt = new CatalogYearTerm(newYt+term);
			String editedReplacementText = newCyt.editYearTerm(com, 4);
			this.replacementText = DarsStringUtils.rtrim(editedReplacementText);
		} else if (year2Char == null) {
			if (useEditYt) {
				CatalogYearTerm newCyt = new CatalogYearTerm(replacementText);
				String editedReplacementText = newCyt.editYearTerm(com, 4);
				this.replacementText = DarsStringUtils.rtrim(editedReplacementText);
				} else {
					this.replacementText = replacementText;
				}
		} else {
			this.replacementText = year2Char + StringUtils.substring(replacementText, 4,6);
			CatalogYearTerm newCyt = new CatalogYearTerm(this.replacementText);
			String editedReplacementText = newCyt.editYearTerm(com, 4);
			this.replacementText = DarsStringUtils.rtrim( editedReplacementText);
		}
	}
	public char getFirstChar() {
		return firstChar;
	}
	public char getSecondChar() {
		return secondChar;
	}
	/**
	 * Reads the sign, the trimmed two-character year and the trimmed term from a modifier such as
	 * "+02".
	 */
	public void setYeartermMod(String string) {
		op = StringUtils.substring(string,0,1);
		year = StringUtils.trim(StringUtils.substring(string,1,3));
		term = StringUtils.trim(StringUtils.substring(string,3,6));
	}
	@Override
	public String toString() {
		return text +": replacement text [" + replacementText + "]";
	}
	
	public static boolean validForDynamicYears(char fChar, char sChar) {
		// valid for next field using the field's non-dynamic years,
		// with second field providing only term when the first char is "R"
		return fChar == 'R' 
			&& sChar != 'T'
			&& sChar != 'Y';
		
	}

	
}
