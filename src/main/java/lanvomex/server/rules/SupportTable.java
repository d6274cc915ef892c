/*
 * Contract for a table of rules R, built from rows S and loaded from a Com.
 */
package lanvomex.server.rules;

import java.util.List;

import lanvomex.server.com.Com;

public interface SupportTable<R extends SupportRule, S> {
	
	public void loadRules(final Com com);
	public abstract List<R> getRules();
	public boolean equals(final Object o);
	public int hashCode();
	
}
