/*
 * Forwards each line handed to lineParsed into the shared Sysin through addSysinCom.
 */
package lanvomex.server.control.request.sysin.listener;

import org.vellelin.text.ffp.AbortFFPException;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;

import lanvomex.server.control.request.sysin.format.Sysin;

public class ComListener extends AbstractListener implements FlatFileParser.Listener {

    public ComListener(Sysin sysin) {
        super(sysin);
    }

    @Override
    public void lineParsed(LineFormat lineFormat, int logicalLinecount, int physicalLineCount, String[] values) throws AbortFFPException {
        // Only the line format and field values reach Sysin; both line counts are ignored.
        this.sysin.addSysinCom(lineFormat, values);
    }
}
