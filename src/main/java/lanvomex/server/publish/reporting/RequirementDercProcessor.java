package lanvomex.server.publish.reporting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.mastref.Mastref;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.slayer.mastref.MastrefService;

public class RequirementDercProcessor {
	/**
	 * Matches exactly seven characters: '%', one of A-J, N, P, T or Z, five '*', then '%', e.g.
	 * "%A*****%".
	 */
	private static final Pattern dercPatttern = Pattern.compile("\\x25[A-JNPTZ]\\x2A{5}\\x25"); 	
	/**
	 * process the matched year/term rules in a requirement or requirement title.
	 * 
	 *  % L       matched yt low (ugly yearterm)
	 *  % H       matched yt high ( ugly yearterm)
	 */
	public static void applyMatchedYearTermRule(TextChomp textChomp, RequirementRule req) {
		// Any other second character leaves the text unchanged.
		if (textChomp.getSecondChar() == 'L') {
			textChomp.setReplacementText(req.getGpaLowYT(), null, true); 
		} else if (textChomp.getSecondChar() == 'H') {
			textChomp.setReplacementText(req.getGpaHighYT(), null, true); 
		}
	}
	
	/**
	 * apply the reference year/term rules (A, C, D, F, P, Q, R, S) using the values held in com.
	 * An X rule is handled as the following character with a year-only (Y) display.
	 */
	public static void applyReferenceYearTermRule(char firstChar, char secondChar, TextChomp tc, RequirementRule req, Com com) {
		
		// for convenience, check the alternative for X and handle
		if (firstChar == 'X') {
			// "X" plus a letter behaves as that letter with a year-only display, e.g. "XA" is
			// handled as "AY".
			firstChar = secondChar;
			secondChar='Y';
		}
		
		// handle % T too
		boolean swapped = false;
		// R followed by anything but T or Y means the following letter with full display, e.g.
		// "RD" becomes D/T with swapped set. "RT" and "RY" stay with the R rule (refy).
		if ((firstChar == 'R') && !(( secondChar == 'T' ) || ( secondChar == 'Y' ) ) ) {
			swapped = true;
			firstChar = secondChar;
			secondChar = 'T';
		}
		
		switch (firstChar) {
		case 'A':
			setYearText(secondChar, tc, com.getCatlyt(), null, true);
			break;
		case 'C':
			// Yields "" unless com's rptrqcatl is 'Y'.
			setYearText(secondChar, tc, getResolveDisplayCatalogYT(com.getRptrqcatl(), secondChar, com.getCatlyt(), req), null, true);
			break;
		case 'D':
			// Swapped D passes degdate as is, even when null. Unswapped D always uses full
			// display, appends six spaces, and does nothing when degdate is null.
			if (swapped) {
				setYearText(secondChar, tc, com.getDegdate(), "20", true);				
			} else {
				if(com.getDegdate() != null) {
					setYearText('T', tc, com.getDegdate()+ "      ", "20", true);				
				}
			}
			break;
		case 'F':
			setYearText(secondChar, tc, com.getFirstyt(), null, true);
			break;
		case 'P':
			setYearText(secondChar, tc, com.getCuryt(), null, true);
			break;
		case 'Q':
			setYearText(secondChar, tc, com.getRefyq(), null, true);
			break;
		case 'R':
			setYearText(secondChar, tc, com.getRefy(), null, true);
			break;
		case 'S':
			setYearText(secondChar, tc, com.getRefys(), null, true);
			break;
		default:
			break;			
		}
	}
	
	
	public static void applyReferenceValueRule( char secondChar,
			                                    TextChomp tc, RequirementRule req, Com com) {
		// secondChar must be a digit; anything else throws NumberFormatException. The value is
		// left-padded to width 9, e.g. "12.5" becomes five spaces then "12.5". Longer values are
		// not cut. An index past the end leaves the text unchanged.
		int index = Integer.valueOf(String.valueOf(secondChar));
		if( (index < com.getRefvals().size()) && (com.getRefVal(index) != null) ) {
			tc.setReplacementText(StringUtils.leftPad(com.getRefVal(index).toString(), 9), null, false);
		}
	}

	// Y uses only the first four characters (the year) of the text; other rules use the whole text
	private static void setYearText(char secondChar, TextChomp tc,
			String text, String year2Char, boolean isUgly) {
		switch (secondChar) {
		case 'T':
			tc.setReplacementText(text, year2Char, isUgly);
			break;
		case 'Y':
			// substring is null-safe, and a text shorter than four characters is used whole.
			tc.setReplacementText(StringUtils.substring(text, 0, 4), year2Char, isUgly);
			break;
		default:
			tc.setReplacementText(text, year2Char, isUgly);
			break;			
		}
		
	}

	// % Ca: Means this student's ugly catalog year term EXCEPT when % C or % D on subrequirements	
	private static String getResolveDisplayCatalogYT(char rptRqCatl, char secondChar,
			String catlyt, RequirementRule req) {
		// do not replace unless @RPTRQCATL = Y
		if (rptRqCatl !='Y') {
			return "";
		}
		String displayCatalogYearTerm = "";
		// req must be a Requirement or a SubRequirement, or the cast throws ClassCastException.
		if (req instanceof Requirement) {
			displayCatalogYearTerm = ((Requirement)req).getRequirement().getCatalogYT();
		} else {
			displayCatalogYearTerm = ((SubRequirement)req).getRequirement().getCatalogYT();
		}

		switch(secondChar) {
		case 'T':
		case 'Y':
			return displayCatalogYearTerm;
		case 'C':
		case 'D':
			// For C and D the catalog year/term is shown only when it differs from the student's
			// catlyt.
			return (StringUtils.equals(catlyt, displayCatalogYearTerm)) ? "" : displayCatalogYearTerm;
		default:
			return "";
		}
		
	}

	/**
	 * The title rule is applied to every course, not just grouped ones. Only courses flagged "E"
	 * are grouped, keyed by origSourceId and origSourceCd. The result order follows the HashMap
	 * and is unspecified.
	 */
	public static List<TransferInstitution> createTransferInstitutionList(
			List<StudentCourse> studentCourses, Com com) {
		Map<TransferInstitutionKey, TransferInstitution> map = new HashMap<TransferInstitutionKey, TransferInstitution>();

		for(StudentCourse sc: studentCourses) {
			applyTRlookupRule(sc, com);
			
			if (StringUtils.equals(sc.getEvalflg(), "E")) {
				TransferInstitutionKey key = 
						new TransferInstitutionKey(sc.getOrigSourceId(), sc.getOrigSourceCd(), "");
				addCourse(key, sc, map);
			}
		}
		
		List<TransferInstitution> transferInstitutions = new ArrayList<TransferInstitution>(map.values());
 		return transferInstitutions;
	}

	/**
	 * in advanced reporting, check if title for transfer courses should default to local title or trlookup title.
	 * @param sc
	 */
	private static void applyTRlookupRule(StudentCourse sc, Com com) {
		
		// Swaps title and reference title. It is not idempotent: running it twice on the same
		// course swaps them back.
		if (sc.isEvalLock() && com.getTrlookup() == 'F')	 {
			String temp = sc.getReferenceTitle();
			sc.setReferenceTitle(sc.getTitle());
			sc.setTitle(temp);
		}
	}

	/**
	 * sort the courses of each institution and return them in one list
	*/
	public static List<StudentCourse> getSortedStudentCourses(
			List<TransferInstitution> transferInstitutions) {
		
		List<StudentCourse> sortedList = new ArrayList<StudentCourse>();
		
		// Sorts each institution's courses in place. Institutions keep their input order.
		for (TransferInstitution ti : transferInstitutions) {
			ti.sortCourseList();
			sortedList.addAll(ti.getCourses());
		}
		
		return sortedList;
	}

	private static void addCourse(TransferInstitutionKey tik,
			StudentCourse sc, Map<TransferInstitutionKey, TransferInstitution> map) {
		
		if (map.containsKey(tik)) {
			map.get(tik).addCourse(sc);
		} else {
			// The rptinstid of the first course seen becomes the institution's.
			TransferInstitution ti = new TransferInstitution(tik, sc.getRptinstid());
			ti.addCourse(sc);
			map.put(tik, ti);
		}
	}

	// find the first course in subreq whose course matches the derc pattern
	public static SubRequirementCourse getFirstValidReportingCourse(SubRequirement subreq) {
		// Returns null when arCourses is null or empty, or when no course matches dercPatttern.
		if (  (subreq.getArCourses() != null) &&  (subreq.getArCourses().size() > 0) ) {
			for (SubRequirementCourse src : subreq.getCourses()) {
				if(StringUtils.isBlank(src.getCourse()) || !dercPatttern.matcher(src.getCourse()).matches()) {
					continue;
				}
				return src;
			}
		}
		return null;
	}

	// test if a subrequirement is a group and is a valid group
	public static boolean isValidTransferReportingSubrequirement(SubRequirement subreq) {
		// True only for a group with groupMax above 0, non-empty arCourses, and at least one
		// course matching dercPatttern.
		if (subreq.isGroup() && subreq.getGroupMax() > 0 &&
				                    subreq.getArCourses() != null && subreq.getArCourses().size() > 0) {
			for (SubRequirementCourse src : subreq.getCourses()) {
				if(StringUtils.isBlank(src.getCourse()) || !dercPatttern.matcher(src.getCourse()).matches()) {
					continue;
				}
				return true;
			}
		} 
		return false;
	}

	public static void applyRptinstidNames(TextChomp tc, RequirementRule reqRule,
			MastrefService mastrefService, Com com) {
		// The text after the first '|' must split on '^' into exactly instid, instcd and yt. split
		// drops empty tokens, so "a^^c" gives two parts and the rule is skipped.
		String[] compId = StringUtils.split(StringUtils.substringAfter(tc.getText(), "|"), "^");
		if (compId.length != 3) {
			com.getLogger().warn("Error parsing RequirementRule title.  Expecting 3 embedded parameters. : " + tc + ".  Rule skipped.");
			return;
		}
		String instid = StringUtils.trim(compId[0]);
		String instcd = StringUtils.trim(compId[1]);
		String yt = StringUtils.trim(compId[2]);
		// '0' resolves the institution name. Any other first character resolves the report id.
		if (tc.getFirstChar() == '0') {
			// subreq only: use the trlookup title of the first matched course if there is one
			if (reqRule instanceof SubRequirement) {
				SubRequirement subreq = (SubRequirement) reqRule;
				// Uses whichever matched course the collection yields first.
				Object[] mcs = subreq.getMatchedCourses().toArray();
				if (mcs.length > 0) {
					MatchedCourseMapping mcm = (MatchedCourseMapping) mcs[0];
					String trlookuptitle = mcm.getStudentCourse().getTrlookupTitle();
					if (StringUtils.isNotBlank(trlookuptitle)) {
						tc.setReplacementText(trlookuptitle, null, false);
						return;
					}
				}
			}
			// check local map
			String iname = "";
			String rptinstid = "";
			TransferInstitutionDescription tiDesc = com.getValueTransferDescriptionMap(instid, instcd, yt);
			if (tiDesc != null) {
				iname = tiDesc.getIname();
				tc.setReplacementText(StringUtils.isNotBlank(iname) ? iname : "Not Found", null, false);
			} else {
				// default pull.
				com.getLogger().warn("Could not find Iname in map for instid/cd: " + instid + "/" + instcd + "/" + yt + ", checking database");
				com.getLogger().info("ComIdq ["+com.getInstidq()+"] comId ["+com.getInstid()+"] comCd ["+com.getInstcd()+"] instid ["+instid+"] instcd ["+instcd+"] yt ["+yt+"]");
				String nullSafeComInstidq = StringUtils.defaultString(com.getInstidq());
				String nullSafeComInstid = StringUtils.defaultString(com.getInstid());
				String nullSafeComInstcd = StringUtils.defaultString(com.getInstcd());
				String nullSafeInstid = StringUtils.defaultString(instid);
				String nullSafeInstcd = StringUtils.defaultString(instcd);
				String nullSafeYt = StringUtils.defaultString(yt);
				
				Mastref mastref = mastrefService.findMastref(nullSafeComInstidq, nullSafeComInstid, nullSafeComInstcd, nullSafeInstid, nullSafeInstcd, nullSafeYt, false);
				
				if (mastref != null) {
					iname = mastref.getIname();
					rptinstid = mastref.getReportId();
				}
				// The result is cached even when nothing was found. A later hit on this key then
				// shows "Not Found" for the empty name.
				com.putTransferDescriptionMap(instid, instcd, yt, rptinstid, iname);
				if (StringUtils.isNotBlank(iname)) {
					tc.setReplacementText(iname, null, false);
					com.getLogger().debug("Iname found in db for instid/cd: " + instid + "/" + instcd + "/" + yt);										
				} else {
					com.getLogger().warn("Iname NOT found in db for instid/cd: " + instid + "/" + instcd + "/" + yt);
					tc.setReplacementText("Not Found", null, false);
				}
			}
		} else {
			// check local map of transfer description for the rptinstid
			String iname = "";
			String rptinstid = "";
			TransferInstitutionDescription tiDesc = com.getValueTransferDescriptionMap(instid, instcd, yt);
			if (tiDesc != null) {
				rptinstid = tiDesc.getRptInstid();
				tc.setReplacementText(rptinstid, null, false);
			} else {
				// default pull from database
				com.getLogger().warn("Could not find rptinstid in map for instid/cd: " + instid + "/" + instcd + "/" + yt + ", checking database");

				Mastref mastref = mastrefService.findMastref(com.getInstidq(), com.getInstid(), com.getInstcd(), instid, instcd, yt, false);

				if (mastref != null) {
					iname = mastref.getIname();
					rptinstid = mastref.getReportId();
				}
				// Cached even when not found. A blank rptinstid is cached as instid (see
				// Com.putTransferDescriptionMap), so a later hit writes instid.
				com.putTransferDescriptionMap(instid, instcd, yt, rptinstid, iname);
				if (StringUtils.isNotBlank(rptinstid)) {
					tc.setReplacementText(rptinstid, null, false);
					com.getLogger().debug("rptInstid found in db for instid/cd: " + instid + "/" + instcd + "/" + yt);										
				} else {
					com.getLogger().warn("rptInstid NOT found in db for instid/cd: " + instid + "/" + instcd + "/" + yt);
					tc.setReplacementText("Not Found", null, false);
				}
			}
		}
	}
}
