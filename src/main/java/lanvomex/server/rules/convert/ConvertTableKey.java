package lanvomex.server.rules.convert;

import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.rules.SupportTableKeyAbs;

/**
 * This is the convert table key class that is used to store common com data 
 * that will represent the support table uniquely.
 *
 */
public class ConvertTableKey extends SupportTableKeyAbs implements SupportTableKey {

	public ConvertTableKey(final Com com){
		super(com);
	}

	/**
	 * The global instcd and the switch that initializeInstcd reads come from getCvtinstcd and
	 * getCvtsw.
	 */
	@Override
	public void setGlobalInstcd() {
		globalInstcd = com.getCvtinstcd();
	}
	
	@Override
	public void setInstcdSwitch() {
		instcdSwitch = com.getCvtsw();
	}
}
