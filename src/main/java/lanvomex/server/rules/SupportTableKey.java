package lanvomex.server.rules;

import java.util.List;

import lanvomex.server.com.Com;

/**
 * This is the interface to be extended by the key for the support tables.
 * The hashcode, equals, and toString methods must be overridden as well.
 *
 */
public abstract interface SupportTableKey {

	/**
	 * Keys are compared to decide whether a table must be reloaded. Each implementation needs
	 * value-based equals and hashCode that agree.
	 */
	public abstract List<String> getInstcdList();
	public abstract String getInstcd();
	public abstract void addInstcd(String instcd);
	public abstract String getInstid();
	public abstract String getInstidq();
	public abstract Com getCom();
	public abstract boolean equals(Object o);
	public abstract int hashCode();
	public abstract String toString();
	

}
