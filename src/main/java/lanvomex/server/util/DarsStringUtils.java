package lanvomex.server.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.course.SimpleCourse;

/**
 * General method to help out manipulating strings in dars
 * 
 */
public class DarsStringUtils {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Removes trailing whitespace from a string.
	 * @param source
	 * @return
	 */
	public static String rtrim(String source) {
		if (source == null) {
			return null;
		}
		
		// Only trailing whitespace goes: "  ab \t" becomes "  ab". Null in gives null out.
		return source.replaceAll("\\s+$", "");
	}
	
	/**
	 * Removes trailing whitespace from both strings and then tests for equality
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equalsIgnoreTrailingSpaces(String str1, String str2) {
		return StringUtils.equals(rtrim(str1), rtrim(str2));
	}
	
	public static boolean equalsTrim(String str1, String str2) {
		// Trims both ends, treats null as empty and ignores case, so null equals "" and " Ab"
		// equals "aB".
		return StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(str1), StringUtils.trimToEmpty(str2));
	}
	
	/**
	 * Appends a list of course titles together using "," as a delimiter
	 * @param simpleCourses
	 * @return
	 */

	public static String getCommaSeparatedTitleList(List<SimpleCourse> simpleCourses) {
		// A null list gives null, but an empty list or one without titles gives "". Elements must
		// be non-null.
		if (simpleCourses == null) return null;
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		for (SimpleCourse simpleCourse:simpleCourses) {
		   if (StringUtils.isEmpty(simpleCourse.getTitle())) continue;	// courses without title ignored
		   if (!first) 
		       sb.append(',');
		   else
		       first = false;
		   sb.append(simpleCourse.getTitle());
		}
		return sb.toString();
	}
	
	/**
	 * Appends a list of course ids together using "," as a delimiter
	 * @param simpleCourses
	 * @return
	 */
	public static String getCommaSeparatedCourseIdList(List<SimpleCourse> simpleCourses) {
		if (simpleCourses == null) return null;
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		for (SimpleCourse simpleCourse:simpleCourses) {
		   if (StringUtils.isEmpty(simpleCourse.getCourseID())) continue;	// courses without id ignored
		   if (!first) 
		       sb.append(',');
		   else
		       first = false;
		   sb.append(simpleCourse.getCourseID());
		}
		return sb.toString();
	}

	/**
	 * Takes the intersection of 2 strings
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static String intersectionOfStrings(String first, String second) {
		String result = "";
		if ((StringUtils.isBlank(first)) || (StringUtils.isBlank(second))) {
			return result;
		}
		
		// strip all white spaces
		first = first.replaceAll("\\s","");
		second = second.replaceAll("\\s","");
		// Each character of first consumes at most one match in second, in first's order. Example:
		// "aabc" and "ba" give "ab".
		while ((first.length() > 0) && (second.length() > 0)) {
			String examinee = "" + first.charAt(0);
			first = StringUtils.replaceOnce(first, examinee, "");
			if (second.contains(examinee)) {
				second = StringUtils.replaceOnce(second, examinee, "");
				result = result + examinee;
			}
		}
		return result;
	}
	
	/**
	 * Returns the difference of 2 lists of <Integers>.
	 * Each element of the smaller list cancels out one equal element of the larger list;
	 * the unmatched elements of both lists are returned, those of the first list first.
	 * Smaller set is defined as the list with the smaller size
	 * Ex: Take [1 2 3 4 5 6] and [1 1 2 3] and get [4 5 6 1]
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static List<Integer> differenceOfLists(List<Integer> first, List<Integer> second) {
		List<Integer> result = new ArrayList<Integer>();
		boolean smallerFirst = false;
		List<Integer> larger;
		List<Integer> smaller;
		// On equal sizes first is treated as the smaller list, and its leftovers still come first
		// in the result.
		if (first.size() > second.size()) {
			larger = DarsStringUtils.cloneList(first);
			smaller = DarsStringUtils.cloneList(second);
		} else {
			larger = DarsStringUtils.cloneList(second);
			smaller = DarsStringUtils.cloneList(first);
			smallerFirst = true;
		}
		List<Integer> onlySmall = new ArrayList<Integer>();
		while (!smaller.isEmpty()) {	// iterate all the smaller set
			Integer examinee = smaller.remove(0);
			boolean foundMatch = false;
			for (int i = 0; (i < larger.size()) && (!foundMatch); i++) {	// iterate the larger and mark the matches
				Integer comparee = larger.get(i);
				if (examinee.equals(comparee)) {
					// Stops after one removal, so each smaller element cancels only one equal
					// element.
					larger.remove(i);
					foundMatch = true;
				}
			}
			if (!foundMatch) {	// unmatched elements in small set goes here
				onlySmall.add(examinee);
			}			
		}
		if (smallerFirst) {	// flip back the sets because we switched in order that they are operated
			result.addAll(onlySmall);
			result.addAll(larger);
		}
		else {
			result.addAll(larger);
			result.addAll(onlySmall);
		}
		return result;
	}
	
	/**
	 * Clones a list <Integers>
	 * 
	 * @param list
	 * @return
	 */
	public static List<Integer> cloneList(List<Integer> list) {
		// Elements must be non-null, since new Integer(element) unboxes.
		List<Integer> result = new ArrayList<Integer>();
		for (Integer element:list) {
			Integer addee = new Integer(element);
			result.add(addee);
		}
		return result;
	}
	
	/**
	 * Shallow copy of any type of List; the elements themselves are shared
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List cloneListOfObjects(List list) {
		List result = new ArrayList();

		for (Object element:list) {
			Object addee = element;
			result.add(addee);
		}
		return result;
	}
	
	public static String padToSize(String subject, int desiredSize) {
		String result = subject;
		boolean placeOnRightSide = true;
		// Alternates right then left, so an odd count puts the extra space on the right. Example:
		// "ab" to 5 gives " ab  ". Strings already long enough come back unchanged.
		while (result.length() < desiredSize) {
			if (placeOnRightSide) {
				result = result + " ";
			} else {
				result = " " + result;
			}
			placeOnRightSide = !placeOnRightSide;
		}
		return result;
	}
	
    public static List<String> toList(String[] strings) {
    	List<String> result = new ArrayList<String>();
    	for (int i = 0; i < strings.length; i++) {
    		result.add(strings[i]);
    	}
    	return result;
    }
}
