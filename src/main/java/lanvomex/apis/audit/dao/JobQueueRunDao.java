package lanvomex.apis.audit.dao;

import java.util.List;

/**
 * Deletes stored audit runs.
 */
public interface JobQueueRunDao {

	/** Deletes the runs with these intSeqNo values and all their child rows. */
	void deleteAudits(List<Integer> intSeqNos);
}
