package lanvomex.slayer.support;

import java.util.List;

import lanvomex.apis.support.ComTable;

/**
 * Support tables and the com table.
 */
public interface SupportService {

	List<ComTable> findByComkey(String comkey);

	/** Rows of the entity type for the institution, cached unless forceRefresh. */
	<T> List<T> findByInstitution(String instidq, String instid, String instcd, Class<T> entityClass, boolean forceRefresh);
}
