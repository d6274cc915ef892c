/*
 * Loads a Spring context of repeat policies from a classpath XML file on the first lookup. It then
 * maps the course's DUPLCTL character to the DarsComparator bean named "policy" plus that
 * character. A blank DUPLCTL yields null, and an unknown one falls back to policyL.
 */
package lanvomex.server.rules.repeat.process;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;

public class RepeatContextController {
	/**
	 * Stays null while loading fails, so each later lookup tries loading again.
	 */
	private ApplicationContext repeatContext;

	/**
	 * Setup the Repeat Policies within Application Context.
	 */
	private void initRepeatPolicy(Com com) {
		String file = "";
		if (repeatContext == null) {
			try {
				file = "lanvomex/server/context/repeatPolicy.xml";
				repeatContext = new ClassPathXmlApplicationContext(file);
				com.getLogger().info("repeatPolicy.xml successfully loaded");
			} catch (Exception e) {
				com.getLogger().warn("repeatPolicy.xml file not found: " + file);
			}
		}
	}

	/**
	 * Select the Repeat Processing Policy to process the repeats
	 * 
	 * will leverage Spring context to identify which repeat runs utilizing duplctl
	 */
	public DarsComparator findRepeatPolicy(Com com) {
		if (repeatContext == null) {
			initRepeatPolicy(com);
		}
		com.getLogger().debug("Beginning Repeat Processing with DUPLCTL of [" + com.getDuplctl() + "]");
		DarsComparator repeatPolicy = null;
		// A null policy makes the repeat processors stop after duplicate and repeat
		// identification.
		if (com.getDuplctl() == ' ') {
			repeatPolicy = null;
		} else {
			try {
				// For example, DUPLCTL 'W' selects the bean "policyW".
				repeatPolicy = (DarsComparator) repeatContext.getBean("policy" + com.getDuplctl());
			} catch (Exception e) {
				com.getLogger().warn("DUPLCTL [" + com.getDuplctl() + "] not found.  Defaulting to policyL");
				repeatPolicy = (DarsComparator) repeatContext.getBean("policyL");
			}
		}
		return repeatPolicy;
	}
}
