/*
 * Looks up master reference rows by key and year term, and loads their associated data on demand.
 */
package lanvomex.slayer.mastref;

import lanvomex.apis.mastref.Mastref;

/**
 * Master reference tables.
 */
public interface MastrefService {

	Mastref findMastref(String instidq, String instid, String instcd, String sourceId, String sourceCd,
			String yearTerm, boolean init);

	Mastref initMastref(Mastref mastref);
}
