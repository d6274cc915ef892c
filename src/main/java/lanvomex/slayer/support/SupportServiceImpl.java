/*
 * Reads the com table by key and loads institution-scoped rows of any mapped entity type, keeping
 * each loaded list in a map keyed by type and institution. findByInstitution checks that map and
 * calls load only on a miss or when forceRefresh is set. load builds an HQL query from the
 * entity's Hibernate metadata and passes each row to EntityGraph.initialize. Both queries use the
 * current session, so they need the read-only transaction that the class annotation opens.
 */
package lanvomex.slayer.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.support.ComTable;
import lanvomex.slayer.EntityGraph;

/**
 * Com table and support tables; support rows are cached per institution and entity type.
 */
@Transactional(readOnly = true)
public class SupportServiceImpl extends HibernateDaoSupport implements SupportService {

	private static final Logger logger = Logger.getLogger(SupportServiceImpl.class);

	/**
	 * Shared by every caller of this bean and written only by findByInstitution; an entry stays
	 * until a forceRefresh call for the same key replaces it.
	 */
	private final Map<String, List<?>> cache = new ConcurrentHashMap<String, List<?>>();

	@Override
	@SuppressWarnings("unchecked")
	public List<ComTable> findByComkey(String comkey) {
		// Returns the rows for one comkey in comfield order within the composite id; an unknown
		// key gives an empty list.
		return getSessionFactory().getCurrentSession()
				.createQuery("from ComTable c where c.comp_id.comkey = :comkey order by c.comp_id.comfield")
				.setString("comkey", comkey).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> findByInstitution(String instidq, String instid, String instcd, Class<T> entityClass,
			boolean forceRefresh) {
		// For example, entity class Foo with 72, ID and a blank instcd gives Foo's full class name
		// followed by |72|ID| and the blank. A null argument becomes the text null inside the key.
		String key = entityClass.getName() + "|" + instidq + "|" + instid + "|" + instcd;
		List<T> rows = (List<T>) cache.get(key);
		if (rows == null || forceRefresh) {
			// The cached list is wrapped as unmodifiable, so no caller can change what later
			// callers receive for the same key.
			rows = Collections.unmodifiableList(load(instidq, instid, instcd, entityClass));
			cache.put(key, rows);
			logger.debug("Loaded " + rows.size() + " rows for " + key);
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> load(String instidq, String instid, String instcd, Class<T> entityClass) {
		Session session = getSessionFactory().getCurrentSession();
		ClassMetadata md = getSessionFactory().getClassMetadata(entityClass);
		// the institution columns are plain properties or parts of the composite id
		String inst = Arrays.asList(md.getPropertyNames()).contains("instidq") ? "e." : "e." + md.getIdentifierPropertyName() + ".";
		// Sorts by every part of a composite id, in the order the id type lists them (for example
		// e.comp_id.a, e.comp_id.b), or by the single id property otherwise, so the cached rows
		// come back in a fixed order.
		StringBuilder order = new StringBuilder();
		Type idType = md.getIdentifierType();
		if (idType.isComponentType()) {
			for (String part : ((ComponentType) idType).getPropertyNames()) {
				order.append(order.length() == 0 ? "" : ", ").append("e.").append(md.getIdentifierPropertyName()).append('.').append(part);
			}
		} else {
			order.append("e.").append(md.getIdentifierPropertyName());
		}
		// The inst prefix makes each condition read e.instidq or e.comp_id.instidq, matching
		// wherever the entity keeps those columns.
		List<T> rows = session.createQuery("from " + entityClass.getName() + " e where " + inst + "instidq = :instidq and "
				+ inst + "instid = :instid and " + inst + "instcd = :instcd order by " + order)
				.setString("instidq", instidq).setString("instid", instid).setString("instcd", instcd).list();
		for (T row : rows) {
			EntityGraph.initialize(session, row);
		}
		// A new ArrayList copy of the query result is handed back for findByInstitution to wrap.
		return new ArrayList<T>(rows);
	}
}
