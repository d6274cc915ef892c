/*
 * Identifies the 4.1.3 update by its app key, name and version, but its update step does no work.
 */
package lanvomex.server.update;

import com.redlantern.regwizard.update.BaseVersionUpdate;
import com.redlantern.regwizard.update.VersionUpdate;

public class V4_1_3 extends BaseVersionUpdate implements VersionUpdate
{

    @Override
    public String getAppKey()
    {
        return "UA";
    }

    @Override
    public String getName()
    {
        return "u.achieve";
    }

    @Override
    public String getVersion()
    {
        return "4.1.3";
    }

    @Override
    public int updateVersion()
    {
        // Unlike 4.1.0 and 4.1.1, doItForMe is not called, so 0 is always returned.
        int status = 0;

        return status;
    }

}
