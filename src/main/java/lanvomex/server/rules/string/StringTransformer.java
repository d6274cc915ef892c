/*
 * Builds a StringRule from one StringTable row and its StringCrse entries, resolving flags against
 * the shared Com settings. The rule's attempt/earned choice is made first and becomes the default
 * for every course entry. Each non-blank course entry becomes a StringRuleCourse with its own
 * match course, condition sets and effective date range, and a ':' entry is paired with the
 * following entry as a range end. Once all courses are added, type-specific defaults fill in the
 * count and hours limits, and some of these depend on the final course count.
 */
package lanvomex.server.rules.string;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.StringCrse;
import lanvomex.apis.support.StringTable;
import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.EffectiveDateRange;

public class StringTransformer implements Transformer<StringRule, StringTable> {
	private Com com;

	public StringTransformer(Com com) {
		this.com = com;
	}

	@Override
	public StringRule transform(StringTable stringTable) {
		StringRule stringRule = new StringRule();
		// A null or empty flag leaves the blank, which falls through to the Com default in the
		// switch below.
		char aeval = ' ';
		if (StringUtils.isNotEmpty(stringTable.getAeflg()))
			aeval = stringTable.getAeflg().charAt(0);
		stringRule.setAEFlag(aeval);

		boolean rule_useattempt;
		switch (aeval) {
		case 'A':
			rule_useattempt = true;
			break;
		case 'E':
			rule_useattempt = false;
			break;
		default:
			// Any flag other than A or E, the blank included, takes the rule's attempt setting
			// from com.getAestrflg().
			rule_useattempt = com.getAestrflg() == 'A';
		}

		stringRule.setStringType(" ");
		stringRule.setStringType(stringTable.getStype());
		stringRule.setCountLimit(stringTable.getLimct());
		stringRule.setHoursLimit(stringTable.getLimhrs());
		stringRule.setControlCode(stringTable.getCtlcd());

		stringRule.setUseAttempt(rule_useattempt);
		stringRule.setCondition(new ConditionCodeSet(com.getCondtb(),
				stringTable.getCond()));
		stringRule.setAc(new ConditionCodeSet(com.getCondtb(), stringTable
				.getAc()));
		stringRule.setRc(new ConditionCodeSet(com.getCondtb(), stringTable
				.getRc()));
		stringRule.setStringTypeQualifier(stringTable.getStypeq());
		// With no qualifier given and a type of K, the qualifier becomes the Com kordctl character
		// turned into a one-character string.
		if (StringUtils.isBlank(stringRule.getStringTypeQualifier())
				&& StringUtils.equals(stringRule.getStringType(), "K")) {
			stringRule.setStringTypeQualifier(com.getKordctl() + "");
		}
		Iterator<StringCrse> iter = stringTable.getStringCrses().iterator();
		while (iter.hasNext()) {
			StringCrse course = iter.next();
			
			if (StringUtils.isBlank(course.getCourse())) {
				com.getLogger().warn(
						"WARNING - Blank String Rule Course found.  disregarding");
				continue;
			}
			
			StringRuleCourse stringCourse = new StringRuleCourse();
			// defaultIfEmpty guarantees at least one character, so charAt(0) is valid when the
			// flag is null or empty.
			char matchCtl = StringUtils.defaultIfEmpty(course.getPflg(), " ").charAt(0);
			boolean isPseudo = matchCtl == 'P';
			switch (matchCtl) {
			case ':':
				stringCourse.setComplexMatchCourse(new ComplexMatchCourse(
						course.getCourse(), false, true, " ", com));
				// The range end is read by advancing the shared iterator, so that entry is
				// consumed here and never handled as a course of its own; a ':' entry in last
				// place throws IllegalStateException.
				try {
					stringCourse
							.addRangeCourse((iter.next()).getCourse());
				} catch (NoSuchElementException e) {
					throw new IllegalStateException(
							"String Table error - Incomplete range for: "
									+ course.getCourse());
				}
				break;
			default:
				stringCourse
						.setComplexMatchCourse(new ComplexMatchCourse(
								course.getCourse(), isPseudo, true, 
								StringUtils.replaceChars(course.getCtitle(), com.getBlankc(), ' '), com));
				// A title whose first character equals the Com any-course string marks the course
				// for parsing.
				if (StringUtils.equals(StringUtils.substring(stringCourse.getTitle(), 0,1), com.getAnycString())){
							stringCourse.setParse(true);
				}
			}
			
			String rawAE = course.getAeflg();
			char refinedAE = (rawAE == null ? ' ' 
					: (rawAE.isEmpty() ? ' ' : course.getAeflg().charAt(0)));
			stringCourse.setAEFlag(refinedAE);

			boolean course_useattempt;
			// Only an exact A or E overrides; any other value, blank included, inherits the
			// rule-level setting computed above.
			if (StringUtils.equals(course.getAeflg(), "A")) 
				course_useattempt = true;			
			else if (StringUtils.equals(course.getAeflg(), "E")) 
				course_useattempt = false;			
			else
				course_useattempt = rule_useattempt;
			
			stringCourse.setUseAttempt(course_useattempt);
			stringCourse.setAc(new ConditionCodeSet(com.getCondtb(), course
					.getAc()));
			stringCourse.setRc(new ConditionCodeSet(com.getCondtb(), course
					.getRc()));
			stringCourse
					.setEffectiveDateRange(EffectiveDateRange
							.getInstance(course.getEffdte(), com));
			stringRule.addCourse(stringCourse);
		}

		// A type that occurs within "GEM", such as G, E or M, with a zero count limit gets the
		// rule's course count, so three accepted entries give a limit of 3.
		if (StringUtils.contains("GEM", stringRule.getStringType())) {
			if (stringRule.getCountLimit() == 0) {
				stringRule.setCountLimit(stringRule.getCourseCount());
			}
		}

		if (StringUtils.equals(stringRule.getStringType(), "D")) {
			stringRule.setStringType("D");
			stringRule.setCountLimit(1);
		}

		if (StringUtils.equals(stringRule.getStringType(), "=")) {
			stringRule.setStringType("=");
			stringRule.setCountLimit(0);

		}

		// For L and K types a zero count limit becomes 999 and a zero hours limit becomes
		// DecimalUtils.BD999_99.
		if (StringUtils.contains("LK", stringRule.getStringType())) {
			if (stringRule.getCountLimit() == 0) {
				stringRule.setCountLimit(999);
			}
			if (DecimalUtils.equalsZero(stringRule.getHoursLimit())) {
				stringRule.setHoursLimit(DecimalUtils.BD999_99);
			}
		}
		
		return stringRule;
	}
}
