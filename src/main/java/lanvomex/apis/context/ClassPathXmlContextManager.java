/*
 * Turns each non-blank name into a location. Trimmed names containing a colon pass as they are;
 * the others get "classpath:" after one leading slash is dropped, e.g. " /ctx/app.xml " becomes
 * "classpath:ctx/app.xml". A null array throws NullPointerException.
 */
package lanvomex.apis.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Turns context file names into classpath locations for ClassPathXmlApplicationContext.
 */
public class ClassPathXmlContextManager {

	public static String[] getContext(String[] contextFiles) {
		List<String> locations = new ArrayList<String>();
		for (String file : contextFiles) {
			if (StringUtils.isBlank(file)) {
				continue;
			}
			file = file.trim();
			locations.add(file.contains(":") ? file : "classpath:" + StringUtils.removeStart(file, "/"));
		}
		return locations.toArray(new String[locations.size()]);
	}
}
