package lanvomex.apis.support;

import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.student.StuMarkerReq;

/**
 * The com settings as rows, handed to the student data loader, merger and mutator. Their edits are
 * read back with getEditedList, which holds only the edited rows. Field names are the Com property names, matched without regard to case.
 */
public class ComHelper {

	public static final String INCLUDETEXTTOP = "includetexttop";
	public static final String DPROG = "dprog";

	private final List<ComTable> comList;
	private final List<ComTable> editedList = new ArrayList<ComTable>();
	private final Logger logger;
	private List<StuMarkerReq> markers = new ArrayList<StuMarkerReq>();

	public ComHelper(List<ComTable> comList, Logger logger) {
		this.comList = comList;
		this.logger = logger;
	}

	private ComTable find(String comfield) {
		for (ComTable row : comList) {
			if (row.getComp_id().getComfield().equalsIgnoreCase(comfield)) {
				return row;
			}
		}
		return null;
	}

	/** The value of the field, or "" when the com has no such field. */
	public String findByComfield(String comfield) {
		ComTable row = find(comfield);
		return row == null || row.getComvalue() == null ? "" : row.getComvalue();
	}

	public void editByComfield(String comfield, String value) {
		ComTable row = find(comfield);
		if (row == null) {
			row = new ComTable();
			ComTablePK pk = new ComTablePK();
			pk.setComfield(comfield);
			row.setComp_id(pk);
			comList.add(row);
		}
		row.setComvalue(value);
		if (!editedList.contains(row)) {
			editedList.add(row);
		}
	}

	public List<ComTable> getEditedList() {
		return editedList;
	}

	public void addMarker(String marker, String drval, String drtype, String drinstcd, String drcatlyt) {
		StuMarkerReq req = new StuMarkerReq();
		req.setMarker(marker);
		req.setDrval(drval);
		req.setDrtype(drtype);
		req.setDrinstcd(drinstcd);
		req.setDrcatlyt(drcatlyt);
		markers.add(req);
	}

	public List<StuMarkerReq> getMarkers() {
		return markers;
	}

	public void setMarkers(List<StuMarkerReq> markers) {
		this.markers = markers;
	}

	public Logger getLogger() {
		return logger;
	}
}
