package lanvomex.server.yearterm;

import lanvomex.server.com.Com;

/**
 * Builds a MatchYearTerm object
 *
 *
 */
public class MatchYearTermBuilder {

	/**
	 * constructor passing in common object
	 */
	public MatchYearTermBuilder(Com com) {
		super();
		setCom(com);
	}
	
	public MatchYearTerm build(String inYearTerm) {
		return build(inYearTerm, MatchYearTerm.LOW);
	}
	
	public MatchYearTerm build(String inYearTerm, int mode) {
		// Order matters: formatYearTerm reads com, mode and the stored year-term, so all three are
		// set first.
		MatchYearTerm myt = new MatchYearTerm();
		myt.setCom(com);
		myt.setMode(mode);
		myt.setYearTerm(inYearTerm);
		myt.formatYearTerm("");
		return myt;
	}
	
	/*
	 * buildForce is a build override used to force reference years by having a reference year / term value supplied
	 */
	public MatchYearTerm buildForce(String inYearTermOps, String inYearTerm, int mode) {
		// A non-blank inYearTerm becomes the reference year-term whatever the first letter of
		// inYearTermOps.
		MatchYearTerm myt = new MatchYearTerm();
		myt.setCom(com);
		myt.setMode(mode);
		myt.setYearTerm(inYearTermOps);
		myt.formatYearTerm(inYearTerm);
		return myt;
	}

	Com com = null;
	/**
	 * @param com the com to set
	 */
	public final void setCom(Com com) {
		this.com = com;
	}
}
