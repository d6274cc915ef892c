/*
 * Builds a ComTable row from a sysin COM record. The record's field goes into a new composite key,
 * and its value goes into comvalue.
 */
package lanvomex.server.control.request;

import lanvomex.apis.support.ComTable;
import lanvomex.apis.support.ComTablePK;
import lanvomex.server.control.request.sysin.format.SysinCom;
import lanvomex.server.transform.Transformer;

public class ComTableTransformer implements Transformer<ComTable, SysinCom> {

	@Override
	public ComTable transform(SysinCom sysinCom) {
		ComTablePK comTablePK = new ComTablePK();
		comTablePK.setComfield(sysinCom.getField());
		ComTable comTable = new ComTable();
		comTable.setComp_id(comTablePK);
		comTable.setComvalue(sysinCom.getValue());
		return comTable;
	}

}
