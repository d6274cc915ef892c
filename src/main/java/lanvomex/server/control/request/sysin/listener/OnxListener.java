/*
 * Passes each line handed to lineParsed to the shared Sysin through updateSysinOnl, not the add
 * call that OnlListener uses.
 */
package lanvomex.server.control.request.sysin.listener;

import org.vellelin.text.ffp.AbortFFPException;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;

import lanvomex.server.control.request.sysin.format.Sysin;

public class OnxListener extends AbstractListener implements FlatFileParser.Listener {

    public OnxListener(Sysin sysin) {
        super(sysin);
    }

    @Override
    public void lineParsed(LineFormat lineFormat, int logicalLinecount, int physicalLineCount, String[] values) throws AbortFFPException {
        // Only the line format and field values are passed on; both line counts are dropped.
        this.sysin.updateSysinOnl(lineFormat, values);
    }

}
