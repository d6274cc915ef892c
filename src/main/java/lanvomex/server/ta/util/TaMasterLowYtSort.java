package lanvomex.server.ta.util;

import java.util.Comparator;

import lanvomex.apis.transfer.TcaMaster;
import lanvomex.server.com.Com;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * Sorts TcaMaster records by the low year/term of their effective
 * date range. The Com is kept so that the compare can resolve
 * the effective dates.
 */
public class TaMasterLowYtSort implements Comparator<TcaMaster>{
	
	/**
	 * Needed to resolve effective dates while comparing.
	 */
	Com com;
	
	public TaMasterLowYtSort(Com com){
		this.com=com;
	}
	
	@Override
	public int compare(TcaMaster o1, TcaMaster o2) {
		// The effective range is rebuilt on every comparison from the fyt of the composite id and
		// from lyt. Only the low ends of the ranges are compared.
		return EffectiveDateRange.getInstance(
				o1.getComp_id().getFyt(), o1.getLyt(), com).getLowyt()
		.compare(EffectiveDateRange.getInstance(
				o2.getComp_id().getFyt(), o2.getLyt(), com).getLowyt());
	}

}
