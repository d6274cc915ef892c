/*
 * Forwards each line handed to lineParsed into the shared Sysin through addSysinOnl. It also
 * handles lines that match no condition, by throwing instead of skipping them.
 */
package lanvomex.server.control.request.sysin.listener;

import org.vellelin.text.ffp.AbortFFPException;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;

import lanvomex.server.control.request.sysin.format.Sysin;

public class OnlListener extends AbstractListener implements FlatFileParser.UnmatchedLineListener {

    public OnlListener(Sysin sysin) {
        super(sysin);
    }

    @Override
    public void lineParsed(LineFormat lineFormat, int logicalLinecount, int physicalLineCount, String[] values) throws AbortFFPException {
        this.sysin.addSysinOnl(lineFormat, values);
    }

    @Override
    public void noMatchingCondition(int lineNo, String line) {
        // The unchecked exception carries the raw line text but not lineNo, so the message does
        // not give the line's position.
        throw new IllegalStateException("Request format error.  Line type not valid:" + line);
    }
}
