package lanvomex.server.rules.program;

import java.util.ArrayList;
import java.util.List;

import lanvomex.server.com.RunStatus;
import lanvomex.server.util.InstitutionKey;

/**
 * The graduation requirement that serves as the definition for the rules of a
 * particular program.
 *
 */
public class Program {
	private InstitutionKey institutionKey;
	private String programName;
	private String fyt;
	private String lyt;
	/**
	 * Title lines in order. getTitle(int) reads them by index.
	 */
	private List<String> title = new ArrayList<String>();
	private String webTitle;
	private String cips;
	private String programMask;
	/**
	 * A new program starts with TEST run status until set otherwise.
	 */
	private RunStatus runStatus = RunStatus.TEST;
	// DPTYPE
	private char programType = ' ';
	private List<ProgramElement> programElements = new ArrayList<ProgramElement>();

	/**
	 * @return the institutionKey
	 */
	public InstitutionKey getInstitutionKey() {
		return institutionKey;
	}

	/**
	 * @param instKey the instKey to set
	 */
	public void setInstitutionKey(InstitutionKey instKey) {
		this.institutionKey = instKey;
	}

	/**
	 * Builds a fresh key from its three parts and replaces any earlier key.
	 */
	public void setInstitutionKey(String instidq, String instid, String instcd) {
		institutionKey = new InstitutionKey(instidq, instid, instcd);
	}

	/**
	 * @return the programName
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * @param dprog the dprog to set
	 */
	public void setProgramName(String dprog) {
		this.programName = dprog;
	}

	/**
	 * @return the cips
	 */
	public String getCips() {
		return cips;
	}

	/**
	 * @param cips the cips to set
	 */
	public void setCips(String cips) {
		this.cips = cips;
	}

	/**
	 * @return the fyt
	 */
	public String getFyt() {
		return fyt;
	}

	/**
	 * @param fyt the fyt to set
	 */
	public void setFyt(String fyt) {
		this.fyt = fyt;
	}

	/**
	 * @param lyt the lyt to set
	 */
	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	/**
	 * @return the lyt
	 */
	public String getLyt() {
		return lyt;
	}

	/**
	 * @return the dpMask
	 */
	public String getProgramMask() {
		return programMask;
	}

	/**
	 * @param dpMask the dpMask to set
	 */
	public void setProgramMask(String dpMask) {
		this.programMask = dpMask;
	}

	/**
	 * @return the dpTitle
	 */
	public List<String> getTitle() {
		return title;
	}

	/**
	 * An index past the end returns null instead of throwing. A negative index still throws from
	 * List.get.
	 */
	public String getTitle(int i) {
		if (i >= title.size()) {
			return null;
		}
		return title.get(i);
	}

	/**
	 * @param dpTitle the dpTitle to set
	 */
	public void setTitle(List<String> dpTitle) {
		// Keeps the caller's list itself. addTitle then writes into it, and a null list makes
		// addTitle throw.
		this.title = dpTitle;
	}

	public void addTitle(String title) {
		this.title.add(title);
	}

	/**
	 * @return the dpType
	 */
	public char getProgramType() {
		return programType;
	}

	/**
	 * @param dpType the dpType to set
	 */
	public void setProgramType(char dpType) {
		this.programType = dpType;
	}

	/**
	 * @return the programElements
	 */
	public List<ProgramElement> getProgramElements() {
		return programElements;
	}

	/**
	 * @param elements the elements to set
	 */
	public void setProgramElements(List<ProgramElement> elements) {
		// Keeps the caller's list itself, so later changes by either side are shared.
		this.programElements = elements;
	}

	/**
	 * @return the runStatus
	 */
	public RunStatus getRunStatus() {
		return runStatus;
	}

	/**
	 * @param runStatus the runStatus to set
	 */
	public void setRunStatus(RunStatus runStatus) {
		this.runStatus = runStatus;
	}

	/**
	 * @param webTitle the webTitle to set
	 */
	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	/**
	 * @return the webTitle
	 */
	public String getWebTitle() {
		return webTitle;
	}

	/**
	 * There is no space between key and name, and null fields print as "null". For example, a key
	 * printing as "ABC", name "P1", fyt "A" and lyt "B" give "ABCP1 A B".
	 */
	public String dumpKey() {
		return institutionKey + programName + " " + fyt + " " + lyt;
	}
}
