/*
 * Repeat-table key that takes its globalInstcd from com.getRptinstcd() and its instcdSwitch from
 * com.getRptsw(), filling fields inherited from the shared key base.
 */
package lanvomex.server.rules.repeat.rule;

import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.rules.SupportTableKeyAbs;

public class RepeatTableKey extends SupportTableKeyAbs implements SupportTableKey
{

    public RepeatTableKey(Com com)
    {
        super(com);
    }

    @Override
    public void setGlobalInstcd()
    {
        this.globalInstcd = com.getRptinstcd();
    }

    @Override
    public void setInstcdSwitch()
    {
        this.instcdSwitch = com.getRptsw();

    }

}
