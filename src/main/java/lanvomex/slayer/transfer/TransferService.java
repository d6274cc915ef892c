/*
 * Looks up transfer articulation masters by institution, source, mask and year term, and prepares
 * a given master on demand.
 */
package lanvomex.slayer.transfer;

import lanvomex.apis.transfer.TcaMaster;

/**
 * Transfer articulation tables.
 */
public interface TransferService {

	TcaMaster findTcaMaster(String instidq, String instid, String instcd, String sourceId, String sourceCd,
			String dpmask, String yearTerm, boolean init, boolean forceRefresh);

	TcaMaster initTcaMaster(TcaMaster tcaMaster, boolean forceRefresh);
}
