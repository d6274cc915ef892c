/*
 * Loads a support table's rules from its database rows and caches them by key. loadRules asks the
 * subclass whether loading is enabled and for a key built from the Com; if that key equals the one
 * already held, the current rules are kept. Otherwise rows are fetched for each institution code
 * through the SupportService, turned into rules by the subclass's transformer, passed to the
 * separateRules hook and logged. setSupportService must be called before the first load that
 * fetches rows.
 */
package lanvomex.server.rules;

import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.common.logger.Logger;
import lanvomex.server.com.Com;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.slayer.support.SupportService;

/**
 * Base class used to build the support tables from their database rows.
 *
 */
public abstract class SupportTableAbs<R extends SupportRule, S> implements SupportTable<R, S> {

	/**
	 * Current rules; replaced by each fresh load, emptied when loading is turned off, and appended
	 * to by addRule.
	 */
	protected List<R> rules = new ArrayList<R>();
	/**
	 * Key of the data now held in rules; null means nothing is cached, so the next enabled load
	 * always fetches, since SupportTableKeyAbs.equals returns false for null.
	 */
	protected SupportTableKey supportTableKey;

	private SupportService supportService;
	/**
	 * Captured from the Com at the start of loadRules; dumpTable reads it, so it needs a prior
	 * loadRules call.
	 */
	private Logger logger = null;

	@Override
	public void loadRules(final Com com) {
		logger = com.getLogger();
		List<S> supportRows = new ArrayList<S>();
		if (isLoadTable(com)) {
			//build the support key object for caching
			SupportTableKey newSupportKey = newSupportTableKey(com);
	
			//check for already loaded
			if (newSupportKey.equals(supportTableKey)) {
				logger.info(getTableName() + " " + supportTableKey 
						+ " already loaded.  No need to load again.");
			} else {
				//need to load something
				setSupportTableKey(newSupportKey);
				logger.info("Preparing to load " + getTableName() + " for key: " + supportTableKey);
				// On a runtime failure the key is cleared before rethrowing, so a later call with
				// the same key reloads instead of treating the failed load as cached.
				try {
				CollectionTransformer<R, S> supportListTransformer 
				= new CollectionTransformerImp<R, S>(newSupportRuleTransformer(com));
				//search the database for the rows by institution
				for (String instcd : supportTableKey.getInstcdList()) {
					// Rows are collected in the order of the key's code list; for example, codes
					// [G, L] give all G rows followed by all L rows.
					supportRows.addAll(supportService.findByInstitution(supportTableKey.getInstidq(), supportTableKey.getInstid(), 
							instcd, getClassType(), com.isForceRefresh()));
				}
				//transform the rows into rules and then split if necessary
				rules = supportListTransformer.transformCollection(supportRows);
				separateRules();
				} catch (RuntimeException e) {
					supportTableKey = null;
					throw e;
				}
				// An empty result is only warned about; the key stays set, so the same key is not
				// queried again.
				if (rules.size() < 1) {
					logger.warn(getTableName() + " data not found for: " + supportTableKey.toString());
				} else {
					dumpTable(com);
				}	
			}
		} else {
			logger.info("Loading of " + getTableName() + " turned off in Com table.");
			// Clearing both means a later call with loading turned on reloads, even if its key
			// matches the old one.
			supportTableKey = null;
			rules = new ArrayList<R>();
		}
	}

	/**
	 * Row class passed to findByInstitution with each query.
	 */
	public abstract Class getClassType();
	
	public abstract Transformer<R, S> newSupportRuleTransformer(Com incomingCom);

	public abstract SupportTableKey newSupportTableKey(Com com);
	
	public abstract boolean isLoadTable(Com com);
	
	public abstract String getTableName();
	

	/**
	 * Hook run right after the rows are transformed; by default it changes nothing.
	 */
	protected void separateRules() {	
	}

	public List<R> getRules() {
		return rules;
	}

	public void addRule(R r) {
		rules.add(r);
	}

	public void setSupportService(SupportService supportService) {
		this.supportService = supportService;
	}

	public SupportTableKey getSupportTableKey() {
		return supportTableKey;
	}

	public void setSupportTableKey(SupportTableKey supportTableKey) {
		this.supportTableKey = supportTableKey;
	}
	

	@Override
	public int hashCode() {
		// Based only on the key, in line with subclasses whose equals compares keys.
		return 7 * supportTableKey.hashCode();
	}
	
	/**
	 * Logs the rule count and key at info level and each rule's dump line at debug level; the com
	 * argument is not read.
	 */
	public void dumpTable(final Com com) {
		if (logger.isInfoEnabled()) {
			logger.info(getTableName() + " built with " + rules.size() + " entries.  Key: " + supportTableKey.toString());
			if (logger.isDebugEnabled()) {
				for (R r : rules) {
					 logger.debug(r.dump());
				}
			}
		}
	}
	
}
