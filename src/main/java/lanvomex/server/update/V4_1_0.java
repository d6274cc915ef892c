/*
 * Identifies the 4.1.0 update by its app key, name and version, and runs the inherited doItForMe
 * step, turning its outcome into an int status.
 */
package lanvomex.server.update;

import com.redlantern.regwizard.update.BaseVersionUpdate;
import com.redlantern.regwizard.update.VersionUpdate;

import java.io.IOException;
import java.sql.SQLException;

public class V4_1_0 extends BaseVersionUpdate implements VersionUpdate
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
        return "4.1.0";
    }

    @Override
    public int updateVersion()
    {
        // The starting 2 is never returned. Either doItForMe's result replaces it, or a caught SQL
        // or I/O failure sets -1 after printing the stack trace.
        int status = 2;
        try
        {
            status = doItForMe();
        } catch (SQLException e)
        {
            e.printStackTrace();
            status = -1;
        } catch (IOException e)
        {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

}
