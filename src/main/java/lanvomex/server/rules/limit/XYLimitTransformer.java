package lanvomex.server.rules.limit;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.ReqXy;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.transform.Transformer;

/**
 * This is an abstract that serves to convert a collection of ReqXy
 * elements into a list of XYLine objects. Subclasses need to provide
 * a specific implementation of an update strategy method that updates
 * a pre-existing XYLine with new values.
 * 
 */
public abstract class XYLimitTransformer implements Transformer<XYLine, ReqXy> {
	/**
	 * Converts the ReqXy rows into X lines (with their Y lines) and merges
	 * them into the lines already held by the given XYLineTable. A condition
	 * code not listed in CONDTB raises an IllegalStateException.
	 */
	public void transform(List<ReqXy> reqXyList, Com com, XYLineTable xyLineTable) {
		// A null list adds nothing, and the table's lines stay as they were.
		if (reqXyList == null)
			return;
		
		List<XYLine> comXLimits = xyLineTable.getXyLines();

		// Y rows attach to the most recent X line, which may be one left in the table by an
		// earlier call.
		XYLine lastXLimit = null;
		if (comXLimits.size() > 0)
			lastXLimit = comXLimits.get(comXLimits.size() - 1);

		for (ReqXy reqXy : reqXyList) {
			// This is a substring test, so the row's condition code must appear somewhere in
			// CONDTB or the row is rejected.
			if (StringUtils.contains(com.getCondtb(), reqXy.getCtcond())) {
				// A Y row with no X line before it is handled as an X line.
				if (reqXy.getXyType().equals("Y") && lastXLimit != null) {
					XYLine newY = this.transform(reqXy);
					newY.setYFlag('Y');

					// Y lines are matched across the Y lists of every X line, not only the current
					// one.
					XYLine existingLimit = findYLimit(newY, comXLimits);
					if (existingLimit == null) {
						lastXLimit.getYLines().add(newY);
					} else {
						updateExistingLimit(existingLimit, newY);
					}
				} else {
					XYLine newX = this.transform(reqXy);
					newX.setYFlag(' ');

					XYLine existingLimit = findXLimit(newX, comXLimits);
					if (existingLimit == null) {
						comXLimits.add(newX);
						lastXLimit = newX;
					} else {
						updateExistingLimit(existingLimit, newX);
						// A matched X line becomes the current X, so the Y rows after it attach to
						// the existing line.
						lastXLimit = existingLimit;
					}
				}
			} else {
				throw new IllegalStateException("Error: The condition code of " +
						" '" + reqXy.getCtcond() + "' was not found among the " +
						"valid condition codes listed in CONDTB. Please check the X/Y " +
						"Line of the requirement named [" +
						reqXy.getReqMain().getComp_id().getRname() + "] to ensure that " +
						"the correct condition code is being used. Error Code [BQ20S].");
			}
		}
	}

	/**
	 * Blank fields keep XYLine's defaults: blank flags, an empty pseudoname and limits of 999.
	 */
	@Override
	public XYLine transform(ReqXy reqXy) {
		XYLine xy = new XYLine();

		if (StringUtils.isNotBlank(reqXy.getCtcond()))
			xy.setCtCondCode(reqXy.getCtcond().charAt(0));

		if (StringUtils.isNotBlank(reqXy.getCtpsname()))
			xy.setPseudoName(reqXy.getCtpsname());

		if (StringUtils.isNotBlank(reqXy.getAssignm()))
			xy.setAssignM(reqXy.getAssignm().charAt(0));

		// Any non-blank skip-dup value is stored as 'Y', whatever its character.
		if (StringUtils.isNotBlank(reqXy.getSkipdup()))
			xy.setSkipDup('Y');

		if (StringUtils.isNotBlank(reqXy.getSeries()))
			xy.setSeries(reqXy.getSeries().charAt(0));

		xy.setMaxSubReqs(reqXy.getMaxsrc());
		if (xy.getMaxSubReqs() < 99 && xy.getSkipDup() == 'Y') { }

		xy.setMaxCourses(reqXy.getMaxctc());
		// A course maximum of 99 is widened to 999, the same as the default.
		if (xy.getMaxCourses() == 99)
			xy.setMaxCourses(999);

		xy.setMaxHours(reqXy.getMaxhrc());
		
		xy.setMaxGroups(reqXy.getMaxgrpc());

		return xy;
	}

	/**
	 * Matching uses XYLine.equals (Y flag, condition code, pseudoname), so differing limits still
	 * match.
	 */
	private XYLine findXLimit(XYLine inLimit, List<XYLine> limitList) {
		for (XYLine x : limitList) {
			if (x.equals(inLimit)) {
				return x;
			}
		}
		return null;
	}

	private XYLine findYLimit(XYLine inLimit, List<XYLine> limitList) {
		for (XYLine x : limitList) {
			for (XYLine y : x.getYLines()) {
				if (y.equals(inLimit)) {
					return y;
				}
			}
		}
		return null;
	}
	
	abstract void updateExistingLimit(XYLine existingLimit, XYLine newLimit);
}
