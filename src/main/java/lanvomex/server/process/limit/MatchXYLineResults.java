package lanvomex.server.process.limit;

import lanvomex.server.rules.limit.XYLine;

/*
 * Holds whether an XYLine was matched, as well as a reference to the matching XYLine.
 */
public class MatchXYLineResults 
{
	/**
	 * Both stay at their defaults (false, null) until set; the setters are independent.
	 */
	boolean matchedXYLine = false;
	XYLine matchingXYLine = null;

	public MatchXYLineResults() 
	{
		
	}

	public XYLine getMatchingXYLine() {
		return matchingXYLine;
	}

	public void setMatchingXYLine(XYLine matchingXYLine) {
		this.matchingXYLine = matchingXYLine;
	}

	public boolean isMatchedXYLine() {
		return matchedXYLine;
	}

	public void setMatchedXYLine(boolean matchedXYLine) {
		this.matchedXYLine = matchedXYLine;
	}
	
}
