/*
 * Finds a transfer master through TransferService and turns it into a TaMaster, falling back
 * through up to four key variations in order. Each variation goes through getTaMaster, which pads
 * the key parts to fixed widths, queries the service, and hands the row to loadTaMaster. For a
 * top-level lookup, loadTaMaster may follow the row's dinstid and dinstcd to a default master by
 * calling findTcaMaster again with nested set. The default master's rules are then appended to the
 * result. The logger is shared state taken from Com at the start of each findTcaMaster call.
 * Because the private methods use it, findTcaMaster is the entry point.
 */
package lanvomex.server.ta.rules.transfer;

import static org.apache.commons.lang.StringUtils.defaultIfEmpty;
import static org.apache.commons.lang.StringUtils.isNotBlank;
import static org.apache.commons.lang.StringUtils.rightPad;

import java.util.ArrayList;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.transfer.TcaMaster;
import lanvomex.apis.transfer.TcaMasterPK;
import lanvomex.server.com.Com;
import lanvomex.server.ta.rules.transfer.transformer.TaMasterTransformer;
import lanvomex.slayer.transfer.TransferService;

public class TaMasterBuilder {
    
    /**
     * Null until the first findTcaMaster call assigns Com's logger. getTaMaster and loadTaMaster
     * use it without a null check.
     */
    private Logger logger = null;
    
    private TransferService transferService;

    /**
     * Passed to every TaMasterTransformer this builder creates, so all masters it loads, defaults
     * included, are transformed the same way.
     */
    private boolean referenceArticulation;

    private int nestedCount = 0;

    public TaMasterBuilder(TransferService transferService, boolean referenceArticulation) {
        this.transferService = transferService;
        this.referenceArticulation = referenceArticulation;
        nestedCount = 0;
    }

    /**
     * Search for a TcaMaster, first with a direct match of all the search parameters, 
     * then with a UNIVERSALDPMASK, and then with the standard inst. 
     * 
     * Note: this method is called again through loadTaMaster to find the default TA.
     *  - Search #1) the given key as is
     *  - Search #2) the given inst/sourceId/sourceCd with UNIVERSALDPMASK (only if dpmask is not blank)
     *  - Search #3) the standard inst with the given dpmask
     *  - Search #4) the standard inst with UNIVERSALDPMASK (only if dpmask is not blank)
     *  
     *  The first match found is returned; null if none is found.
     */
    public TaMaster findTcaMaster(TcaMasterPK id, Com com, boolean nested) {
        // Refreshed on every call, including the nested call made from loadTaMaster, which passes
        // the same Com.
        this.logger = com.getLogger();
        
        nestedCount++;
        // Stays false through the first two searches, which use the caller's source id and code.
        // It becomes true once the standard institution values replace them.
        boolean loadedByStandardInst = false;

        logger.debug("First searching for TcaMaster: " + id.toString() + ", nested=" + nested);
        TaMaster taMaster = getTaMaster(id.getInstidq(), id.getInstid(), id.getInstcd(), id.getSourceId(), id.getSourceCd(),
                id.getDpmask(), id.getFyt(), com, nested);
        if (taMaster != null) {
            taMaster.setLoadedByStandardInst(loadedByStandardInst);
            nestedCount = 0;
            return taMaster; // found it
        }

        // not found, check for a match using Universal Dpmask
        logger.debug("Not found, checking UNIVERSALDPMASK ");
        // The fallback runs only when dpmask has non-whitespace content. It searches with an empty
        // dpmask, which getTaMaster pads to fifteen spaces.
        if (isNotBlank(id.getDpmask())) {
            taMaster = getTaMaster(id.getInstidq(), id.getInstid(), id.getInstcd(), id.getSourceId(), id.getSourceCd(),
                    "", id.getFyt(), com, nested);
            if (taMaster != null) {
                taMaster.setLoadedByStandardInst(loadedByStandardInst);
                nestedCount = 0;
                return taMaster; // Universal Dpmask Found
            }
        }

        logger.debug("Not found, using original dpmask and checking standard inst sinstid [" + com.getSinstid() + "] sinstcd ["
                + com.getSinstcd() + "]");
        // The institution parts still come from the id, but sourceId and sourceCd are replaced
        // with Com's sinstid and sinstcd. The original dpmask is kept.
        taMaster = getTaMaster(id.getInstidq(), id.getInstid(), id.getInstcd(), com.getSinstid(), com.getSinstcd(), id.getDpmask(),
                id.getFyt(), com, nested);
        loadedByStandardInst = true;
        if (taMaster != null) {
            taMaster.setLoadedByStandardInst(loadedByStandardInst);
            nestedCount = 0;
            return taMaster; // Standard inst found
        }

        // not found, even with univ dpmask -- try again with univ dpmask with standard inst
        if (isNotBlank(id.getDpmask())) {
            logger.debug("Not found, checking standard inst and UNIVERSALDPMASK");
            taMaster = getTaMaster(id.getInstidq(), id.getInstid(), id.getInstcd(), com.getSinstid(), com.getSinstcd(), "", id
                    .getFyt(), com, nested);
            loadedByStandardInst = true;
            if (taMaster != null)
                taMaster.setLoadedByStandardInst(loadedByStandardInst);
            else
                logger.debug("Not found!");
        }

        // This is null if search #3 failed and dpmask was blank, or if search #4 also failed.
        return taMaster;
    }

    /**
     * Pads each key part on the right to its fixed width before the lookup. For example, instid
     * "AB" becomes "AB" followed by six spaces. This makes the key agree with fixed-width stored
     * values. Any row found is passed on to loadTaMaster with the same nested flag.
     */
    private TaMaster getTaMaster(String instidq, String instid, String instcd, String sourceId, String sourceCd,
            String dpmask, String yearTerm, Com com, boolean nested) {
        if (logger.isDebugEnabled()) {
            logger.debug("Searching tables for TcaMaster: [" 
                    + "instidq=" + instidq 
                    + ", instid=" + instid 
                    + ", instcd=" + instcd 
                    + ", sourceId=" + sourceId 
                    + ", sourceCd=" + sourceCd
                    + ", dpmask=" + dpmask
                    + ", yearTerm=" + yearTerm
                    + "]");
        }
        
        // Shorter values are padded, but longer values are passed through at full length.
        TcaMaster dbTcaMaster = transferService.findTcaMaster(rightPad(instidq, 2), rightPad(instid, 8),
                rightPad(instcd, 3), rightPad(sourceId, 8), rightPad(sourceCd, 3), rightPad(dpmask, 15),
                rightPad(yearTerm, 6), false, com.isForceRefresh());
        return loadTaMaster(dbTcaMaster, com, nested);
    }

    /**
     * A null row, or a null from initTcaMaster, gives null, which lets findTcaMaster move on to
     * its next search. A non-null result is a newly transformed TaMaster, possibly carrying the
     * default master's rules as well.
     */
    private TaMaster loadTaMaster(TcaMaster tcaMaster, Com com, boolean nested) {
        if (tcaMaster == null) {
            return null;
        }
        TcaMaster master = null;
        try {
            master = transferService.initTcaMaster(tcaMaster, com.isForceRefresh());
        } catch (Exception e) {
            logger.error("Exception initializing TcaMaster");
            logger.error(e);
            throw new RuntimeException("Exception initializing TcaMaster", e);
        }
        if (master == null) {
            logger.trace("TaMaster record not found.");
            return null;
        } else {
            logger.trace("TaMaster record found.");
        }
        TcaMasterPK defaultId = null;
        TaMaster defaultTa = null;
        // Only a top-level load looks for a default master. The nested findTcaMaster call passes
        // true, so a default master never triggers its own default lookup, and recursion stops at
        // one level.
        if (!nested) {
            if (!nested  && (isNotBlank(master.getDinstid()) || isNotBlank(master.getDinstcd()))) {
                defaultId = new TcaMasterPK();
                // Should be Institution Id and Cd
                defaultId.setSourceId(rightPad(defaultIfEmpty(master.getDinstid(), ""), 8));
                defaultId.setSourceCd(rightPad(defaultIfEmpty(master.getDinstcd(), ""), 3));
                // The default key takes its dpmask, institution parts and year-term from the
                // master's own composite id. Only the source id and code come from dinstid and
                // dinstcd.
                defaultId.setDpmask(rightPad(defaultIfEmpty(master.getComp_id().getDpmask(), ""), 15));
                
                defaultId.setInstcd(master.getComp_id().getInstcd());
                defaultId.setInstid(master.getComp_id().getInstid());
                defaultId.setInstidq(master.getComp_id().getInstidq());
                defaultId.setFyt(master.getComp_id().getFyt());
            }
            if (defaultId != null) {
                logger.debug("Searching for default TA using sourceId=" + defaultId.getSourceId() + ", sourceCd=" + defaultId.getSourceCd());
                defaultTa = findTcaMaster(defaultId, com, true);
            }
        }
        
        // create the ta master object from the TcaMaster
        TaMaster origTa = createTaMaster(master, com);
        // The default rules are appended after the master's own rules. The same TaRule objects are
        // shared, so each still refers to the default master.
        if (defaultTa != null) {
            logger.debug("Default TA loaded " + defaultTa);
            if (origTa.getTaRules() == null) {
                origTa.setTaRules(new ArrayList<TaRule>());    
            }
            for (TaRule dRule : defaultTa.getTaRules()) {
                origTa.getTaRules().add(dRule);    
            }
        } else {
            if (!nested) {
                logger.debug("Default TA not found");
            }
        }
        return origTa;
    }

    /**
     * Builds a new transformer for each load, configured with this builder's referenceArticulation
     * setting.
     */
    private TaMaster createTaMaster(TcaMaster tcaMaster, Com com) {
        TaMasterTransformer masterXformer = new TaMasterTransformer(com, referenceArticulation);
        return masterXformer.transform(tcaMaster);
    }
}
