package lanvomex.server.ta.util;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NotReadablePropertyException;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.util.DecimalUtils;

/**
 * Applies the institution-to-universal segments of a master reference
 * to a transfer course.
 */
public class ToUniversal
{
	/**
	 * Applies the mastref's uconds, speed attributes, conditions, flags and
	 * grade segments to the course.
	 */
	public static void si2u(Mref sourceMastref, TransferCourse course, Com com)
	{

		/**
		 * Put the mastref's own uconds into the first free slot
		 * unless they are already present.
		 */
		if(StringUtils.isNotBlank(sourceMastref.getRefucond1()))
		{
			// Only the first six slots are scanned. If all six hold other values, this ucond is
			// dropped.
			for (int i = 0; i < 6; i++)
			{
				if(StringUtils.isBlank(course.getUcondsAt(i)))
				{
					course.getUconds().set(i, sourceMastref.getRefucond1());
					break;
				}
				// An equal value already in a slot ends the scan, so a ucond is never stored
				// twice.
				if(course.getUcondsAt(i).equals(sourceMastref.getRefucond1()))
				{
					break;
				}
			}
		}
		if(StringUtils.isNotBlank(sourceMastref.getRefucond2()))
		{
			for (int i = 0; i < 6; i++)
			{
				if(StringUtils.isBlank(course.getUcondsAt(i)))
				{
					course.getUconds().set(i, sourceMastref.getRefucond2());
					break;
				}
				if(course.getUcondsAt(i).equals(sourceMastref.getRefucond2()))
				{
					break;
				}
			}
		}

		/**Apply:
		 * bacc -> B:
		 * actc -> C:
		 * agclc -> ;
		 * honors -> H:
		 * repeatf -> R:
		 */
		ucondForAttribute(course, "bacc", sourceMastref.getBacc(), "B:", sourceMastref, com);
		ucondForAttribute(course, "actc", sourceMastref.getActc(), "C:", sourceMastref, com);
		ucondForAttribute(course, "agclc", sourceMastref.getAgclc(), ";", sourceMastref, com);
		ucondForAttribute(course, "honors", sourceMastref.getHonors(), "H:", sourceMastref, com);
		ucondForAttribute(course, "repeatf", sourceMastref.getRepeatf(), "R:", sourceMastref, com);

		/**
		 * CO -> up to 12 conds
		 */
		if(course.getCondc()!=null)
		{
			// At most 12 conditions are used. Slot 0 is always passed, even when blank, so
			// segments with a blank grade can still match.
			for (int i = 0; i < 12 && i < course.getCondc().size(); i++)
			{
				if(i == 0 || StringUtils.isNotBlank(course.getCondcAt(i)))
				{
					fi2u(course.getCondcAt(i), sourceMastref, course, com, 'C');
				}
			}
		}

		if(course.getIflg()!=null && !course.getIflg().isEmpty())
		{
			/**
			 * F -> 5 flags
			 * iflg
			 */
			for (int i = 0; i < 5 && i < course.getIflg().size(); i++)
			{
				// Same rule as the conditions, capped at five flags.
				if(i == 0 ||StringUtils.isNotBlank(course.getIflgAt(i)))
				{
					fi2u(course.getIflgAt(i), sourceMastref, course, com, 'F');
				}
			}
		}

		/**
		 * G
		 */
		fi2u(course.getGrade(), sourceMastref, course, com, 'G');


	}

	static void ucondForAttribute(TransferCourse course,
			String attribute,
			String value,
			String prepender,
			Mref sourceMastref,
			Com com)
	{
		BeanWrapper wrapper = null;
		try
		{
			wrapper = new BeanWrapperImpl(course);
		} catch (NotReadablePropertyException e)
		{
			throw new RuntimeException("ToUniversal BeanWrapper: " + e.getMessage());
		}

		// A value already on the course wins; the mastref value is copied only when the course's
		// value is blank. The property must be a String or the cast throws.
		Object currentValue = wrapper.getPropertyValue(attribute);
		if(StringUtils.isBlank( (String) currentValue ))
		{
			wrapper.setPropertyValue(attribute, value);
		}
		if(StringUtils.isNotBlank((String)  wrapper.getPropertyValue(attribute)))
		{
			// For example, bacc "X" with prefix "B:" gives "B:X".
			String ucond = new StringBuffer(prepender).append((String)  wrapper.getPropertyValue(attribute)).toString();
			fi2u(ucond, sourceMastref, course, com, 'S');
		}
	}

	/**
	 * Applies the matching segments of the list chosen by methodType.
	 * @param ucond the value to match the segment grades against
	 * @param sourceMastref
	 * @param course
	 * @param com
	 * @param methodType 'C' conditions, 'F' flags, 'G' grades, 'S' speed
	 */
	public static void fi2u(
			String ucond,
			Mref sourceMastref,
			TransferCourse course,
			Com com,
			char methodType)
	{
		// Shorter values are padded with spaces to four characters, so "B:X" becomes "B:X ".
		ucond = StringUtils.rightPad(ucond, 4);
		String ucondChar1 = StringUtils.substring(ucond, 0, 1);

		//Part one: Obtain the proper list.
		boolean speed = false;
		List<MrefSeg> list;
		switch (methodType)
		{
			case 'C'://condc; CO
				list = sourceMastref.getSegCond();
				break;
			case 'F':
				list = sourceMastref.getSegFlag();
				break;
			case 'G':
				list = sourceMastref.getSegGrade();
				break;
			case 'S':
				list = sourceMastref.getSegSpeed();
				speed = true;
				break;
			default:
				String error = "FATAL: fi2u wrong methodType char entered ["+methodType+"]";
				throw new IllegalStateException(error);
		}
		//Part two: process each seg in order
		if(list != null && !list.isEmpty())
		{
			String gradec, gradeChar1, gradeChar2, gradeChar3;
			boolean firstMatch = false;
			segloop:
			for(MrefSeg seg : list)
			{
				// Only segments whose i2u flag is "Y" take part; a null flag throws here.
				if(!seg.getI2uflg().equals("Y"))//only add these
				{
					continue;
				}
				// Blank grades and the blank-C marker both become a single space, which later
				// matches a blank ucond.
				if(StringUtils.isBlank(seg.getGrade()) || equ(com.getBlankCString(), seg.getGrade()))
				{
					gradec = " ";
				}
				else
				{
					gradec = seg.getGrade();
				}
				gradeChar1 = StringUtils.substring(gradec, 0, 1);
				gradeChar2 = StringUtils.substring(gradec, 1, 2);
				gradeChar3 = StringUtils.substring(gradec, 2, 3);
				// A segment is skipped at the first failed test: grade or speed, then year-term,
				// then accept/reject.
				if(
						failGradeSpeedCheck(gradec,
								gradeChar1,
								gradeChar2,
								gradeChar3,
								ucond, ucondChar1,
								speed,
								course,
								seg,
								com)
								||
								failYearTermTest(seg, course)
								||
								failAcceptRejectTest(seg, course))
				{
					continue segloop;
				}

				//gpa
				if(seg.getGpacal().equals("V"))
				{
					if(firstMatch)
					{
						continue segloop;
					}
					if(
							DecimalUtils.lessThan(course.getScaledGpa(sourceMastref), seg.getGpapt()))
					{
						continue segloop;
					}
					else
					{
						firstMatch = true;
					}
				}

				//process tests passed
				if(com.getLogger().isDebugEnabled())
				{
					com.getLogger().debug("fi2u seg match found ["+methodType+"]");
					com.getLogger().debug("   Course: " + course.getCourseCompare() + " " +
							course.getYearTerm() + ", grade: " + course.getGrade());
					com.getLogger().debug("   Seg applied: " + seg.toString());
				}

				//Part three: seg has passed the grade/speed, gpa, yearterm and ac/rc tests

				//Conclude fields. Relevant ones only.
				processGpa(course, seg, com);

				processUconds(course, seg.getUcond1());
				processUconds(course, seg.getUcond2());
				//stop once a seg with a concrete grade and ugrade has been applied
				if(!equ(gradec, com.getAnycString())
						&& !equ(seg.getUgrade(), com.getAnycString())
						&& !StringUtils.isBlank(seg.getUgrade()))
				{
					break segloop;
				}
			}
		}
	}

	/**
	 *   - cond seg l=C
	 *   - grade seg l=G
	 *   - speed seg l=S
	 *   - flag seg l=F
	 * @param cond
	 * @param grade
	 * @param speed
	 * @param flag
	 * @param seg
	 * @return false if it passes
	 */
	static boolean failLtypeTest(
			boolean cond, boolean grade, boolean speed, boolean flag,
			MrefSeg seg)
	{
		// Only the first true flag is checked, in the order cond, grade, speed, flag. All flags
		// false counts as a failure.
		if(cond)
		{
			if(!seg.getLtype().equals("C"))
			{
				return true;
			}
		}
		else if(grade)
		{
			if(!seg.getLtype().equals("G"))
			{
				return true;
			}
		}
		else if(speed)
		{
			if(!seg.getLtype().equals("S"))
			{
				return true;
			}
		}
		else if(flag)
		{
			if(!seg.getLtype().equals("F"))
			{
				return true;
			}
		}
		else
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks the seg grade against the ucond, or the ugrade mark against the course's grade qualifier.
	 * @param gradec
	 * @param gradeChar1
	 * @param gradeChar2
	 * @param gradeChar3
	 * @param ucond
	 * @param ucondChar1
	 * @param speed
	 * @param course
	 * @param seg
	 * @param com
	 * @return false if it passes
	 */
	static boolean failGradeSpeedCheck(
			String gradec,
			String gradeChar1,
			String gradeChar2,
			String gradeChar3,
			String ucond,
			String ucondChar1,
			boolean speed,
			TransferCourse course,
			MrefSeg seg,
			Com com)
	{
			// A segment grade of ugmark plus anyc is compared with the ugmark plus the course's
			// grade qualifier, not with the ucond.
			if(equ(gradeChar1, com.getUgmark()) && equ(gradeChar2, com.getAnycString()))
			{
				if(!equ(seg.getUgrade(),
						com.getUgmark() + course.getGradeq()))
				{
					return true;
				}
			}
			else
			{
				// The check passes on an exact match, an anyc segment grade, or when both values
				// are blank.
				if(!equ(gradec, ucond)
						&& !equ(gradec, com.getAnycString())
						&& !(StringUtils.isBlank(gradec) && StringUtils.isBlank(ucond)))
				{
					//grades do not match
					if(speed)
					{
						// For speed, a matching first character passes when the segment's third
						// character is anyc.
						if(!((equ(gradeChar1, ucondChar1) && equ(gradeChar3, com.getAnycString()))))
						{
							return true;
						}
					}
					else
					{
						return true;
					}
				}
			}

		return false;
	}

	static void processGpa(TransferCourse course, MrefSeg seg, Com com)
	{
		if(StringUtils.isBlank(course.getUgrade()))
		{
			boolean skipCreditCheck = false;
			boolean skipGpaCheck = false;

			//set the grade
			if(StringUtils.isNotBlank(seg.getUgrade())
					&& !equ(com.getAnycString(), seg.getUgrade()))
			{
				course.setUgrade(seg.getUgrade());
			}

			//if not set already credits
			if(StringUtils.isNotBlank(seg.getAddcr()))
			{
				// A $CR ucond value of zero or more leaves the earned credit as it is.
				if(course.getUcondsValue("$CR") >= 0)
				{
					skipCreditCheck = true;
				}
			}
			else
			{
				skipCreditCheck = true;
			}
			if(!skipCreditCheck)
			{
				setCredit(seg, course);
			}

			//if not set already $GP
			//if we did do credits, check addcr for I, if I then add GPA
			if(!skipCreditCheck && seg.getAddcr().equals("I") || skipCreditCheck)
			{
				if(StringUtils.isNotBlank(seg.getGpacal()))
				{
					if(course.getUcondsValue("$GP") >= 0)
					{
						skipGpaCheck = true;
					}
				}
				else
				{
					skipGpaCheck = true;
				}
			}
			if(!skipGpaCheck)
			{
				course.adjustGpaByGpaCal(seg);
			}

			//addct
			if(seg.getAddct().equals("0"))
			{
				course.setDoesNotCount(true);
				course.setZeroAddct(true);
			}
			else if(seg.getAddct().equals("X"))
			{
				course.setConditionallyNoCount(true);
			}
		}
	}

	/**
	 * Only "Y" and "N" change the earned credit; any other addcr value leaves it as it is.
	 */
	static void setCredit(MrefSeg seg, TransferCourse course)
	{
		//set the credit
		if(seg.getAddcr().equals("Y"))
		{
			course.setEarnedCredit(course.getRegisteredCredit());
		}
		else if(seg.getAddcr().equals("N"))
		{
			course.setEarnedCredit(BigDecimal.ZERO);
		}
	}

	/**
	 * Puts the ucond into the first free slot.
	 * - dedup
	 * - skipped if it is a speede value already in the conds
	 * @param uconds
	 */
	static void processUconds(TransferCourse course, String uconds)
	{
		// Unlike the scan in si2u, this scans the whole uconds list. If no slot is free, the ucond
		// is dropped.
		if(StringUtils.isNotBlank(uconds) && !course.doesExistSpeedeValueInConds(uconds))
		{
			for (int i = 0; i < course.getUconds().size(); i++)
			{
				if(StringUtils.isBlank(course.getUcondsAt(i)))
				{
					course.getUconds().set(i, uconds);
					break;
				}
				if(course.getUcondsAt(i).equals(uconds))
				{
					break;
				}
			}
		}
	}

	/**
	 *
	 * @param seg
	 * @param course
	 * @return false if it passes
	 */
	static boolean failAcceptRejectTest(MrefSeg seg, TransferCourse course)
	{
		//clear
		boolean accept, reject;
		accept = false;
		reject = false;

		//ac
		if(StringUtils.isNotBlank(seg.getAc()))
		{
			// The course's condc list must be non-null whenever the segment has an ac or rc value.
			for(String s : course.getCondc())
			{
				if(seg.getAc().equals(s))
				{
					accept = true;
				}
			}
		}
		else
		{
			// A blank ac accepts every course. The rc test runs only after the course is accepted.
			accept = true;
		}
		//rc
		if(accept)
		{
			if(StringUtils.isNotBlank(seg.getRc()))
			{
				for(String s : course.getCondc())
				{
					if(seg.getRc().equals(s))
					{
						reject = true;
					}
				}
			}
		}

		if(!accept || reject)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns false if it passes this test so if it matches the yearterm then ok.
	 * @param seg
	 * @param course
	 * @return false if it passes
	 */
	static boolean failYearTermTest(MrefSeg seg, TransferCourse course)
	{
		// The effdte is a year-term range that must include the course's year-term.
		return !seg.getEffdte().matches(course.getYearTerm());
	}

	/**
	 * Compare 2 strings for equality. Handle null and emptystring and padding.
	 * @param first
	 * @param second
	 * @return true if both are non-blank and equal after trimming
	 */
	private static boolean equ(String first, String second)
	{
		// A blank value never equals anything, not even another blank.
		if (StringUtils.isBlank(first) || StringUtils.isBlank(second))
		{
			return false;
		} else
		{
			return StringUtils.trimToEmpty(first).equals(StringUtils.trimToEmpty(second));
		}
	}
}
