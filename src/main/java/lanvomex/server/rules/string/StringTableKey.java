/*
 * Fills the inherited globalInstcd and instcdSwitch fields of a string-table key from the shared
 * Com object's getStrinstcd and getStrsw values.
 */
package lanvomex.server.rules.string;

import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.rules.SupportTableKeyAbs;

public class StringTableKey extends SupportTableKeyAbs implements SupportTableKey{

	public StringTableKey(Com com) {
		super(com);
	}

	@Override
	public void setGlobalInstcd() {
		globalInstcd = com.getStrinstcd();
	}
	
	@Override
	public void setInstcdSwitch() {
		instcdSwitch = com.getStrsw();
	}


}
