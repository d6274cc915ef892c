/*
 * Builds a Marker from a sysin marker record. It copies catyt into catlyt, the drtype character,
 * instcd and drval, and uses rname as the marker name.
 */
package lanvomex.server.control.request;

import lanvomex.server.com.Marker;
import lanvomex.server.control.request.sysin.format.SysinMarker;
import lanvomex.server.transform.Transformer;

/**
 * This class transforms a SysinMarker record into a Marker object.
 */
public class MarkerTransformer implements Transformer<Marker, SysinMarker>{

	@Override
	public Marker transform(SysinMarker o) {
		Marker m = new Marker();
		m.setCatlyt(o.getCatyt());
		m.setDrtype(o.getDrtypeChar());
		m.setInstcd(o.getInstcd());
		m.setDrval(o.getDrval());		
		m.setMarkerName(o.getRname());
		return m;
	}
}
