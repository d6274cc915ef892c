/*
 * Base for parser listeners that all write into one shared Sysin, which is supplied at
 * construction and kept for subclasses to fill.
 */
package lanvomex.server.control.request.sysin.listener;

import org.vellelin.text.ffp.FlatFileParser;

import lanvomex.server.control.request.sysin.format.Sysin;

public abstract class AbstractListener implements FlatFileParser.Listener {

    protected Sysin sysin;

    public AbstractListener(Sysin sysin) {
        this.sysin = sysin;
    }


}
