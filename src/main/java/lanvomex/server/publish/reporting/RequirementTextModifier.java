/*
 * Rewrites requirement text lines that hold codes set off by the Com delimiter. parseTitleLine
 * cuts each line into TextChomp pieces, marking the delimited ones and attaching any following
 * plus or minus year modifier to the piece before it. Each piece then gets replacement text chosen
 * by its first character: processTitleChomps does this when reporting, and
 * insertRptinstidReporting does it for institution codes deferred from the match phase. The
 * replacements are joined back into one line. The match-phase path shares a TransferReportingState
 * across calls, which supplies institutions and records the name used for each key.
 */
package lanvomex.server.publish.reporting;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.student.Student;
import lanvomex.slayer.mastref.MastrefService;

public class RequirementTextModifier {
	

	/**
	 * Process requirement elements that have been "deferred" from the MatchPhase stage
	 */
	public static void processMatchPhaseRequirement(Requirement req, TransferReportingState transferState, Com com) {
		// The state is reset before each of the four lists, not once, so every list begins from
		// the reset position rather than where the previous list left it.
		transferState.resetIndex();
		// With no institution and an empty year-term passed, every institution and name comes from
		// transferState lookups.
		req.setTitle(processList(req.getTitle(), transferState, null, "", com, true));
		transferState.resetIndex();
		req.setHeader(processList(req.getHeader(), transferState, null, "",com, true));
		transferState.resetIndex();
		req.setTitleOk(processList(req.getTitleOk(), transferState, null, "",com, true));
		transferState.resetIndex();
		req.setHeaderOk(processList(req.getHeaderOk(), transferState, null, "",com, true));
	}
	
	/**
	 * A null or empty input gives an empty list. A blank line, for which parseTitleLine returns
	 * null, is kept unchanged. Every other line is rebuilt from its chomps.
	 */
	private static List<String> processList( List<String> texts, TransferReportingState transferState, 
			TransferInstitution transferInstitution, String yt, Com com, boolean isreq) {
		List<String> newTitle = new ArrayList<String>();
		if (!CollectionUtils.isEmpty(texts)) {
			for (String titleLine : texts) {
				List<TextChomp> titleChomps = parseTitleLine(titleLine,com);
				if (titleChomps == null) {
					newTitle.add(titleLine);
					continue;
				}
				// insert names into marked places in title
				String formattedTitleLine = insertRptinstidReporting(transferState, transferInstitution, yt, titleChomps);
		
				// insertRptinstidReporting appends the word null for a chomp whose institution was
				// not found. A line made only of such a chomp trims to null and is dropped here.
				if (!StringUtils.equals("null", (StringUtils.trim(formattedTitleLine)))) {
					newTitle.add(formattedTitleLine);
				}
			}
		}		
		return newTitle;
	}

	/**
	 * Called after TransferCourses have been combined into SubRequirements, this method adds institution names
	 * to the <b>deferred</b> text segments that are found in the SubRequirement's titleOk and title.
	 */
	public static void processMatchPhaseSubRequirement( SubRequirement subreq, 
			String yt, TransferInstitution transferInstitution, TransferReportingState transferState,Com com) {

		// Unlike the requirement path, the caller's institution and year-term are used here, and
		// the state is not reset between the two lists.
		subreq.setTitle(processList(subreq.getTitle(),transferState, transferInstitution, yt,com, false));
		subreq.setTitleOK(processList(subreq.getTitleOK(),transferState, transferInstitution, yt,com, false));
	}


	/**
	 * A digit code picks the institution at that position in transferState and then falls through
	 * into the same name-building as N, P and Z. Those letters use the given institution, or else
	 * the first one transferState returns for that letter. A found institution becomes %type
	 * instid^instcd^yt%, with a space standing in for an empty id or code; for example instid A12,
	 * an empty instcd and yt X give %1|A12^ ^X%. With no institution the chomp's replacement text
	 * stays null.
	 */
	public static String insertRptinstidReporting(TransferReportingState transferState,
			TransferInstitution transferInstitution, String yt, List<TextChomp> textChomps) {
		StringBuilder sb = new StringBuilder();
		TransferInstitution institution = null;
		boolean numberSet = false;
		for (TextChomp tc : textChomps) {
			// This is reset for each chomp, so only a digit in the current chomp skips the letter
			// lookup below.
			numberSet= false;
			char firstChar = tc.getFirstChar();
			int firstCharVal = 0;
			// 48 is the character code of '0', so '7' minus 48 gives 7.
			int offset = 48; 
			switch (firstChar) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				firstCharVal = firstChar - offset;
				// Note:  EVIL FALL THROUGH!!!  ALSO, EVIL EVIL ASSIGNMENT LOGIC
				// nNAME1 and nNAME2  - name in the context of the course list or next transfer course chart  
				institution = transferState.getByInt(firstCharVal);
				numberSet = true;
			case 'N':
			case 'P':  
			case 'Z':					
				
				if (!numberSet) {
			 		institution = transferInstitution;
					if (institution == null) {
						institution = transferState.get(firstChar, 1)[0];
					}
				}
				String type = "";
				if (tc.getSecondChar() == 'I') { // course list or next transfer course chart
					type = "0|";
				} else {
					type = "1|";
				}

				if (institution != null) {
					if (StringUtils.isBlank(yt)) {
						// yt is a parameter reassigned here. Once it is filled from the first
						// found institution's name, later chomps on the same line reuse that value
						// instead of looking up their own.
						yt = transferState.getIname(institution.getTransferInstitutionKey());
					} 
					tc.setReplacementText("%"+type+ StringUtils.defaultIfEmpty(institution.getTransferInstitutionKey().getInstid(), " ") +
						"^"+ StringUtils.defaultIfEmpty(institution.getTransferInstitutionKey().getInstcd(), " ") +
						"^" + yt+"%",null, false);
					
					// The name used is recorded against the institution's key in transferState.
					transferState.addIname(institution.getTransferInstitutionKey(), yt);
				} 
				break;
			default: 
				// Other delimited codes are written back wrapped in percent signs for a later
				// pass. Plain text is copied as is.
				if (tc.isDerc()) {
					tc.setReplacementText("%"+tc.getText()+"%",null, false);
					
				} else {
					tc.setReplacementText(tc.getText(),null, false);
				}
				
			}	
			sb.append(tc.getReplacementText());
		}

		return sb.toString();

	}
	
	/**
	 * Every rule has its title rewritten. A Requirement also has its header, headerOk and titleOk
	 * rewritten, and a SubRequirement its titleOK.
	 */
	public static void processRequirementRule(RequirementRule req, MastrefService mastrefService, Student student, Com com) {
		req.setTitle(processReq(req,req.getTitle(),mastrefService,student, com));
		if (req instanceof Requirement ) {
			Requirement requirement = (Requirement)req;
			requirement.setHeader(processReq(req,requirement.getHeader(),mastrefService,student, com));
			requirement.setHeaderOk(processReq(req,requirement.getHeaderOk(),mastrefService,student, com));
			requirement.setTitleOk(processReq(req,requirement.getTitleOk(),mastrefService,student, com));
		}
		if (req instanceof SubRequirement) {
			SubRequirement subreq = (SubRequirement)req;
			subreq.setTitleOK(processReq(req,subreq.getTitleOK(),mastrefService,student, com));
		}
	}


	/**
	 * title must not be null, because the loop reads it directly. Non-blank lines are rewritten,
	 * and blank non-null lines pass through unchanged. A null line is held back and becomes a
	 * single space only once a later non-null line arrives, so [null, A, null] gives [space, A].
	 */
	private static List<String> processReq(RequirementRule  req, List<String> title, MastrefService mastrefService, Student student, Com com) {
		List<String> newTitle = new ArrayList<String>();
		int blanksSkipped = 0;
		String newbie = null;
		for (String titleLine : title) {
			if (! StringUtils.isBlank(titleLine)) {
				List<TextChomp> titleChomps = parseTitleLine(titleLine, com);
				newbie = processTitleChomps(titleChomps, req, mastrefService, student, com);
			} else {
				if (titleLine != null) {
					newbie = titleLine;
				} else {
					newbie = null;
					blanksSkipped++;
				}
			}
			if (newbie != null) {
				for ( ; blanksSkipped > 0; blanksSkipped--) {
					newTitle.add(" ");  // add in blank lines, as they exist
				}
				newTitle.add(newbie);
			}
		}
		return newTitle;
	}


	/**
	 * Plain-text chomps keep the default zero character as their first character, so they reach
	 * the default branch and are copied unchanged. A null chomp list, which comes from a blank
	 * line, gives an empty string.
	 */
	private static String processTitleChomps(List<TextChomp> textChomps, RequirementRule req,
			MastrefService mastrefService, Student student, Com com) {
		if (textChomps == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (TextChomp tc : textChomps) {
			switch (tc.getFirstChar()) {
			case 'A':
			case 'C':
			case 'D':
			case 'F':
			case 'P':
			case 'Q':
			case 'R':
			case 'S':
			case 'X':  
				RequirementDercProcessor.applyReferenceYearTermRule(tc.getFirstChar(), tc.getSecondChar(), tc, req, com);
				break;	
			case 'G':  
				RequirementDercProcessor.applyMatchedYearTermRule(tc, req);
				break;	
			case 'V':
				RequirementDercProcessor.applyReferenceValueRule(tc.getSecondChar(), tc, req, com);	
				break;	
			case '0':
			case '1':
				RequirementDercProcessor.applyRptinstidNames(tc, req,  mastrefService, com);
				break;

			default:
				tc.setReplacementText(tc.getText(),null, false);
				break;

			}
			sb.append(tc.getReplacementText());
		}
		return sb.toString();
	}

	/**
	 * The delimiter comes from com.getDerc(). With a one-character delimiter #, "Take #RT# now"
	 * gives the plain piece "Take ", the delimited piece RT, and the plain piece " now". A blank
	 * title returns null.
	 */
	public static List<TextChomp> parseTitleLine(String title, Com com) {
		if (StringUtils.isBlank(title)) {
			com.getLogger().trace("        Title is blank, no chomping necessary");
			return null;
		}
		// iterate through title line looking for DERCs, splitting title line into chunks that track information
		// about editing later

		com.getLogger().trace("        Chomping title:"+title);
		List<TextChomp> titleChomps = new ArrayList<TextChomp>();
		int index = -1;
		int lastindex = 0;
		boolean inderc = false; 
		while (true) {
			TextChomp tc = null;
			// go forward to next occurrence of the DERC delimiter
			lastindex = index;
			index = StringUtils.indexOf(title, com.getDerc(), index + 1);
			if (index == -1) { // On no more DERCs, break out of loop.
				// An unclosed delimiter is kept: lastindex still points at it, so "a#bc" yields a
				// and #bc, both as plain text.
				if (inderc) {
					tc = new TextChomp(StringUtils.substring(title, lastindex, title.length()), false, com); 
				} else {
					tc = new TextChomp(StringUtils.substring(title, lastindex+1, title.length()), false, com);
				}
				// Plain text is checked for a leading plus or minus year modifier before it is
				// stored, since the check may shorten it.
				checkForDynamicYears(tc,titleChomps, com);
				addToTitleChompsList(titleChomps,tc);
				break;
			} else {
				if (inderc == false) {// If we haven't yet found a DERC:
					tc = new TextChomp(StringUtils.substring(title, lastindex+1, index ), false, com); 
					inderc = true;
					checkForDynamicYears(tc,titleChomps, com);
				} else { // Otherwise (we have found a DERC)
					// A code needs at least two characters, because TextChomp reads the first two.
					// A shorter code is kept as plain text that includes its opening delimiter.
					if (StringUtils.substring(title, lastindex+1, index).length() >= 2) {
						tc = new TextChomp(StringUtils.substring(title, lastindex+1, index ), true, com); 
						inderc = false;
					} else {
						tc = new TextChomp(StringUtils.substring(title, lastindex, index ), false, com);
						inderc=false;
					}
				} // End 2nd else clause.
				addToTitleChompsList(titleChomps,tc);
			}// End 1st else clause.
		} // End while loop.
		return titleChomps;
	}
	
	/**
	 * This applies only when the text starts with + or - and the previous chomp is R with a second
	 * character other than T or Y. Characters 1 to 2 are the year and 3 to 5 the term. "+02XY
	 * more" with XY found in com.getTt() stores the modifier +02XY and cuts 5 characters, leaving
	 * " more". Without a matching term only +02 is stored and 3 characters are cut.
	 */
	private static void checkForDynamicYears(TextChomp tc,List<TextChomp> titleChomps, Com com) {
		// look for DERC that defines dynamic year for previous derc
		String op = StringUtils.substring(tc.getText(), 0,1); 
		if (  (StringUtils.equals(op,"+") || StringUtils.equals(op,"-") ) 
				&& titleChomps.size() > 0  
				&& TextChomp.validForDynamicYears(titleChomps.get(titleChomps.size()-1).getFirstChar(),
						titleChomps.get(titleChomps.size()-1).getSecondChar())) {
			// If the characters after the op and year represent a valid term, use it
			String ops = StringUtils.substring(tc.getText(), 0,6); 
			String termOps = StringUtils.substring(ops,3,6);
		
			if (StringUtils.isNotBlank(termOps)
					&& StringUtils.indexOf(com.getTt(),termOps.trim()) >= 0) {
				titleChomps.get(titleChomps.size()-1).setYeartermMod(ops);
				int cutoff = 6;
				// if term has no space, it will be short a char
				if (termOps.charAt(0) != ' ') {
					cutoff = 5;
				}
				tc.setText( StringUtils.substring(tc.getText(), cutoff,  tc.getText().length())); 
			} else {
				titleChomps.get(titleChomps.size()-1).setYeartermMod(StringUtils.substring(ops, 0,3));
				tc.setText( StringUtils.substring(tc.getText(),3,  tc.getText().length())); 
			}
		}
	}
	
	private static void addToTitleChompsList(
			 List<TextChomp> titleChomps, TextChomp tc) {
		// add chomp to list if its text isn't empty
		if (StringUtils.isNotEmpty(tc.getText())) {
			titleChomps.add(tc);
		}
		
	}
}
