package lanvomex.server.rules.requirement;

import java.util.ArrayList;
import java.util.List;

import lanvomex.server.rules.limit.XYLine;

/**
 * In memory copy of an xyline table.
 */
public class XYLineTable {

	private List<XYLine> xyLines;

	/**
	 * Creates and initializes an instance of the XYLineTable class.
	 */
	public XYLineTable() {
		initialize();
	}

	/**
	 * Gets a list of all XYLine objects in this table.
	 * 
	 * @return the XYLine objects
	 */
	public List<XYLine> getXyLines() {
		// Returns the held list itself, not a copy.
		return xyLines;
	}

	/**
	 * Sets a list of all XYLine objects in this table.
	 * 
	 * @param xyLines
	 *            the XYLine objects
	 */
	public void setXyLines(List<XYLine> xyLines) {
		this.xyLines = xyLines;
	}

	/**
	 * Swaps in a new empty list; lists obtained earlier keep their old lines.
	 */
	public void initialize() {
		xyLines = new ArrayList<XYLine>();
	}

}
