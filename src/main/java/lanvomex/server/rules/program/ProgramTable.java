package lanvomex.server.rules.program;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.Dprog;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.apis.requirement.DprogReq;
import lanvomex.server.com.Com;
import lanvomex.server.com.Marker;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.slayer.requirement.RequirementService;

/**
 * ProgramTable is a "table" containing a collection (list) of ProgramElement
 * objects.
 * 
 */
public class ProgramTable {

    /**
     * The COM object for the session.
     */
    private Com com;

    /**
     * The requirementService class responsible for database access through the persistence
     * layer.
     */
    private RequirementService requirementService;

    /**
     * The requirements for this program.
     */
    private Program program;

    /**
     * A semi-stateful variable to keep track of the recursion level during the
     * requirements resolution process. 
     */
    private int levelOfRecursion = 0;
    
    /**
     * The maximum recursion level allowed before throwing an exception.
     */
    private static final int MAX_RECURSION_LEVEL = 8;

    /**
     * Load the requirements table from the database.
     * 
     * @param com
     *            The COM object with institution, degree program and metadata
     *            information.
     */
    public void load(Com com) {
        this.com = com;
        // The depth counter is reset on every load because it is decremented only on a normal
        // return. A previous load that threw would otherwise leave it raised for this table.
        this.levelOfRecursion = 0;
        // Fetch database program table rows and convert
        // to the virtual object model
        program = fetchProgram();
        
        // Dump the program table. Debugging aid only
        dumpTable();
    }
    
    /**
     * Fetch a valid program using the primary data from the COM.
     * 
     * @return the fetched program
     * 
     * @throws IllegalStateException
     *             If an unexpected number of degree program rows are fetched
     *             from the database.
     */
    private Program fetchProgram() {
        // A null catalog year-term from the COM becomes an empty string, so the fetch key and the
        // default element never carry null here.
        return fetchProgram(com.getInstcd(), com.getDprog(), StringUtils
                .defaultString(com.getCatlyt()));
    }

    /**
     * Fetch a valid program using the parameters passed in. This method
     * generates a ProgramElement representing the data as
     * passed in and calls the main fetchProgram method.
     * 
     * @param instcd
     *            The 3 character PeopleSoft Institution Code.
     * @param name
     *            The name of the degree program parameter.
     * @param fetchCatlyt
     *            The catalog year/term value parameter.
     * 
     * @return the fetched program
     * 
     * @throws IllegalStateException
     *             If an unexpected number of degree program rows are fetched
     *             from the database.
     */
    private Program fetchProgram(String instcd, String name, String fetchCatlyt) {
        // The default element carries only the instcd, name and catalog
        // year/term of this level; all other values are left unset.
        ProgramElement defaultElement = new ProgramElement();
        defaultElement.setInstcd(instcd);
        defaultElement.setReqName(name);
        defaultElement.setCatlyt(fetchCatlyt);

        // At the top level, the same catalog year-term is used both to fetch nested lists and to
        // assign to nested requirement elements.
        return fetchProgram(instcd, name, fetchCatlyt, defaultElement, fetchCatlyt);
    }

    /**
     * Fetch the requirements that match the parameters passed in as well as any 
     * nested requirement additions.
     * 
     * @param instcd
     *             The Institution code
     * @param name
     *             The name of the degree program
     * @param catlyt
     *             The catalog year-term code
     * @param defaultElement
     *             A work object used to define the defaults used for this instance
     *             of the degree program
     * @param defaultCatlyt
     *             The catalog year-term assigned to any nested requirements
     * 
     * @return The fetched requirements  
     */
    private Program fetchProgram(String instcd, String name, String catlyt, ProgramElement defaultElement,
            String defaultCatlyt) {
        com.getReqLogger().debug("Entering fetchProgram.  levelOfRecursion: " + levelOfRecursion);
        com.getReqLogger().debug("instcd = [" + instcd + "], name = [" + name + "], catlyt = [" + catlyt + "],"
                + " assignElementCatlyt = [" + defaultCatlyt + "]");
        if (defaultElement != null) {
            com.getReqLogger().debug("element: " + defaultElement.toString());
        }
        // The depth is checked before it is incremented, so calls at levels 0 through 8 run and a
        // tenth nested call throws. This also stops lists or markers that refer back to each
        // other.
        if (levelOfRecursion > MAX_RECURSION_LEVEL) {
            throw new IllegalStateException("BQ50S:  List/Marker resolution more than " + MAX_RECURSION_LEVEL + " levels deep.");
        }
        // This increment is undone only on a normal return. Any exception below leaves it raised
        // until the next load.
        levelOfRecursion++;

        // Fetch the degree program using the year-term passed in
        DprogPK fetchParms = new DprogPK();
        fetchParms.setInstidq(com.getInstidq());
        fetchParms.setInstid(com.getInstid());
        fetchParms.setInstcd(instcd);
        fetchParms.setDprog(name);
        fetchParms.setDpfyt(catlyt);
        Dprog dprog = fetchDprog(fetchParms);

        // Convert database degree program/requirements to virtual object model
        ProgramTransformer pt = new ProgramTransformer(com);
        Program localProgram = pt.transform(dprog);

        // Check for the proper run status
        if (!com.getRunStatus().allows(localProgram.getRunStatus())) {
            // Every nested program is checked as well, so one nested list with a disallowed run
            // status aborts the whole load.
            throw new ProgramNotAllowedException(com.getRunStatus(), localProgram.getRunStatus(), localProgram);
        }

        // Convert database requirements table rows to virtual object model
        CollectionTransformer<ProgramElement, DprogReq> reqListTransformer = new CollectionTransformerImp<ProgramElement, DprogReq>(
                new ProgramElementTransformer(com));
        // fetchDprog already guarantees at least one requirements row, so the check below catches
        // rows that yield no elements after transformation.
        List<ProgramElement> programElements = reqListTransformer.transformCollection(dprog.getDprogReqs());

        // Verify that at least one valid requirement element remains after transformation
        if (programElements.size() < 1) {
            String message = "BQ03S: No valid requirement elements found for degree program " + fetchParms.toString();
            throw new IllegalStateException(message);
        }

        // Resolution may call fetchProgram again, which is why the depth is decremented only after
        // this call returns.
        localProgram.setProgramElements(resolveElementList(programElements, defaultElement, instcd, catlyt, defaultCatlyt));
        levelOfRecursion--;
        com.getReqLogger().debug("Exiting fetchProgram.  levelOfRecursion: " + levelOfRecursion);
        return localProgram;
    }

    /**
     * Resolves a list of requirement elements fetched from the degree program
     * requirements table row(s).
     * 
     * @param elementListIn
     *            the List of Elements fetched from the database requirements
     *            table row(s).
     * @param defaultElement
     *            the element containing the default values for the requirement
     *            elements.
     * @param instcd
     *            the Institution code for the list of elements.
     * @param defaultFetchCatlyt
     *            the nested (default) catalog year-term value for this list of
     *            elements if additional fetches are required.
     * @param defaultAssignCatlyt
     *            the nested (default) catalog year-term value for this list of
     *            elements if we cannot determine the catalog year-term value
     *            from the program element itself.
     * 
     * @return the resolved list of requirement elements
     */
    private List<ProgramElement> resolveElementList(List<ProgramElement> elementListIn,
            ProgramElement defaultElement, String instcd, String defaultFetchCatlyt, String defaultAssignCatlyt) {

        // List of object(s) to return to the caller when we are done processing
        // the list of database requirements table row(s) passed in
        List<ProgramElement> elementListOut = new ArrayList<ProgramElement>();

        for (ProgramElement element : elementListIn) {
            // Ignore element if the requirement name is not valid
            if (!element.isValidReqName()) {
                // Rows with an invalid requirement name are dropped without any message.
                continue;
            }

            // List and marker elements are replaced by their expansion. The parent defaults are
            // written into the element itself, so it can act as the default element for the nested
            // fetch and the values cascade down each level.
            if (element.isMarker(com) || element.isList()) {

                // Default any unset nested values to the base (parent) values
                if (element.getGroup1() == ' ') element.setGroup1(defaultElement.getGroup1());
                if (element.getGroup2() == ' ') element.setGroup2(defaultElement.getGroup2());
                if (element.getOrFlag() == ' ') element.setOrFlag(defaultElement.getOrFlag());
                if (element.getOptFlag() == ' ') element.setOptFlag(defaultElement.getOptFlag());
                if (element.getSummaryGroup() == ' ') element.setSummaryGroup(defaultElement.getSummaryGroup());
                if (element.getCrossLinked() == ' ') element.setCrossLinked(defaultElement.getCrossLinked());
                if (element.getSortFlag() == ' ') element.setSortFlag(defaultElement.getSortFlag());
                if (element.getCalcGroup() == ' ') element.setCalcGroup(defaultElement.getCalcGroup());
                if (element.getCalcFlag() == ' ') element.setCalcFlag(defaultElement.getCalcFlag());
                if (element.getCategory() == ' ') element.setCategory(defaultElement.getCategory());
                // A false flag is always replaced by the parent's value, so a list or marker
                // element cannot turn off an inherited auth-code check.
                if (!element.isCheckAuthCode()) element.setCheckAuthCode(defaultElement.isCheckAuthCode());
                if (StringUtils.isBlank(element.getAuthCode())) 
                    element.setAuthCode(defaultElement.getAuthCode());

                List<ProgramElement> reqList;
                if (element.isMarker(com))  {
                    com.getReqLogger().debug("    Program element [" + element.toString() + "] resolved to marker element");
                    // resolveMarker may return an empty list when no marker matches, in which case
                    // this element disappears from the output.
                    reqList = resolveMarker(element, instcd, defaultFetchCatlyt, defaultAssignCatlyt);
                } else {
                    com.getReqLogger().debug("    Program element [" + element.toString() + "] resolved to list element");
                    // For a list, the alternate catalog flag picks one year-term, and it is used
                    // for both the fetch and the assignment in the nested program.
                    String catlyt = resolveCatlyt(element.getAltCatalogFlag(), defaultFetchCatlyt);
                    ProgramElement childElement = element;
                    reqList = fetchProgram(instcd, element.getReqName(), catlyt, childElement, catlyt).getProgramElements();
                }
                if (reqList.size() > 0 ) {
                    elementListOut.addAll(reqList);
                }
            } else {
            	com.getReqLogger().debug("    Program element [" + element.toString() + "] resolved to requirement element");
                // A plain requirement always takes this level's institution code, and its extend
                // flag is cleared.
                element.setInstcd(instcd);
                // Flags 'L' and ' ' take the fetch year-term; every other flag starts from the
                // assign year-term.
                element.setCatlyt(resolveNestedCatlyt(element.getAltCatalogFlag(), defaultAssignCatlyt, defaultFetchCatlyt));
                element.setExtend(' ');
                // Each flag is resolved the same way: the blank character turns it off, a space
                // inherits the default, and any other value is kept.
                element.setGroup1(resolveCharValue(element.getGroup1(), defaultElement.getGroup1()));
                element.setGroup2(resolveCharValue(element.getGroup2(), defaultElement.getGroup2()));
                element.setOrFlag(resolveCharValue(element.getOrFlag(), defaultElement.getOrFlag()));
                element.setOptFlag(resolveCharValue(element.getOptFlag(), defaultElement.getOptFlag()));
                element.setSummaryGroup(resolveCharValue(element.getSummaryGroup(), defaultElement.getSummaryGroup()));
                element.setCrossLinked(resolveCharValue(element.getCrossLinked(), defaultElement.getCrossLinked()));
                element.setSortFlag(resolveCharValue(element.getSortFlag(), defaultElement.getSortFlag()));
                element.setCalcGroup(resolveCharValue(element.getCalcGroup(), defaultElement.getCalcGroup()));
                element.setCalcFlag(resolveCharValue(element.getCalcFlag(), defaultElement.getCalcFlag()));
                element.setCategory(resolveCharValue(element.getCategory(), defaultElement.getCategory()));
                // The auth code and the check flag always come from the default element,
                // overriding whatever the row held.
                element.setAuthCode(defaultElement.getAuthCode());
                element.setCheckAuthCode(defaultElement.isCheckAuthCode());
                elementListOut.add(element);
            }
        }
        return elementListOut;
    }

    /**
     * Resolves marker elements.
     * 
     * @param element
     *            the current program element to resolve to a Marker.
     * @param defaultInstcd
     *            the Institution code if there is no defined instcd for the
     *            marker.
     * @param defaultFetchCatlyt
     *            the default catalog year-term to use if additional list/marker
     *            fetches are required.
     * @param defaultAssignCatlyt
     *            the default catalog year-term to use if one cannot be
     *            retrieved from the program element.
     * 
     * @return a list of program element objects to assume the place of the
     *         current processing element.
     */
    private List<ProgramElement> resolveMarker(ProgramElement element, String defaultInstcd,
            String defaultFetchCatlyt, String defaultAssignCatlyt) {
        
        // The return list to replace the element
        List<ProgramElement> elementList = new ArrayList<ProgramElement>();

        // Get the name of the marker from the current element
        String elementMarkerName = element.getReqName();

        // Find all of the markers with the marker name of the element
        for (Marker marker : com.getMarkers()) {

            // Names are compared after trimming, so null and empty names match each other. Every
            // matching marker contributes, in the COM's marker order, so duplicate markers expand
            // more than once.
            if (StringUtils.equals(StringUtils.trimToEmpty(marker.getMarkerName()), 
                    StringUtils.trimToEmpty(elementMarkerName))) {
                com.getReqLogger().debug("     marker match found: " + marker.toString());
                
                // Mark this marker as used
                marker.setUsed(true);
                
                String name = marker.getDrval();
                // A marker without an institution code inherits the caller's code.
                String instcd = StringUtils.defaultIfEmpty(marker.getInstcd(), defaultInstcd);
                String authCode = marker.getAuthCode();
                boolean checkAuthCode = marker.isExceptionGenerated();
                String fetchCatlyt;
                String assignCatlyt;
                // The marker's own year-term drives both fetch and assignment when the element
                // asks for it, or when the element has no alternate flag and the marker has a
                // year-term.
                if (element.useMarkerCatalogYT()
                        || (element.getAltCatalogFlag() == ' ' && StringUtils.isNotBlank(marker.getCatlytString()))) {
                    fetchCatlyt = StringUtils.defaultIfEmpty(marker.getCatlytString(), defaultFetchCatlyt);
                    assignCatlyt = fetchCatlyt;
                } else {
                    String tempFetchCatlyt = resolveCatlyt(element.getAltCatalogFlag(), defaultFetchCatlyt);
                    // Otherwise a marker year-term still wins for the fetch, while the assigned
                    // year-term comes from the alternate catalog applied to the assign default.
                    fetchCatlyt = StringUtils.defaultIfEmpty(marker.getCatlytString(), tempFetchCatlyt);
                    assignCatlyt = resolveCatlyt(element.getAltCatalogFlag(), defaultAssignCatlyt);
                }

                // A 'D' marker expands to a whole nested program; any other type yields one cloned
                // requirement element.
                if (marker.getDrtype() == 'D') {
                    com.getReqLogger().debug("     marker element list found");
                    
                    // If fetching a degree program, use the authorization code and checkAuthCode from
                    // the marker rather than the defaults
                    element.setAuthCode(authCode);
                    element.setCheckAuthCode(checkAuthCode);
                    Program prog = fetchProgram(instcd, name, fetchCatlyt, element, assignCatlyt);
                    marker.setTitles(prog);
                    if (prog.getProgramElements().size() > 0) {
                        elementList.addAll(prog.getProgramElements());
                    }
                } else {
                    com.getReqLogger().debug("     marker element individual requirement found");
                    ProgramElement outElement = null;
                    try {
                        // Each matching marker gets its own element, carrying the flags inherited
                        // from the list element.
                        outElement = (ProgramElement) element.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException("Error cloning Program Element", e);
                    }
                    outElement.setInstcd(instcd);
                    outElement.setReqName(name);
                    outElement.setCatlyt(assignCatlyt);
                    outElement.setExtend(' ');
                    outElement.setAuthCode(authCode);
                    outElement.setCheckAuthCode(checkAuthCode);
                    elementList.add(outElement);
                }
            }
        }
        return elementList;
    }

    /**
     * Resolve the nested processing catalog year-term.
     * 
     * @param altChar
     *            the Alternate Catalog Flag in the database requirements table
     *            row.
     * @param defaultCatlyt
     *            the default catalog year-term used when nesting requirements.
     * @param defaultFetchCatlyt
     *            the current default catalog year-term used to fetch nested
     *            requirements.
     * 
     * @return the resolved catalog year-term value.
     */
    String resolveNestedCatlyt(char altChar, String defaultCatlyt, String defaultFetchCatlyt) {

        // First check special cases
        if (altChar == 'L' || altChar == ' ') {
            // 'L' and ' ' take the current fetch year-term rather than the nested default.
            return resolveCatlyt(altChar, defaultFetchCatlyt);
        } else {
            return resolveCatlyt(altChar, defaultCatlyt);
        }
    }

    /**
     * Resolves a catalog year-term value for a list/marker element.
     * 
     * @param altChar
     *            the Alternate Catalog Flag from the database requirements
     *            table row.
     * @param defaultCatlyt
     *            the default catalog year-term used when nesting requirements.
     * 
     * @return the resolved catalog year-term value.
     */
    String resolveCatlyt(char altChar, String defaultCatlyt) {
        // Only the digits '1' to '9' give 1 to 9. A space gives -1, '0' gives 0, and letters give
        // 10 or more (for example 'L' gives 21), so all of these take the default.
        int altInt = Character.getNumericValue(altChar);
        // Check the Alternate Catalogs Table
        switch (altInt) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            String altCat = com.getAcatlyt(altInt);
            com.getReqLogger().debug("Alt Catalog Value:  " + altCat + "    Default Catalog Value: " + defaultCatlyt);
            // An alternate catalog slot that is empty falls back to the default year-term.
            if (StringUtils.isBlank(altCat)) {
                altCat = defaultCatlyt;
            }
            return altCat;
        default:
            return defaultCatlyt;
        }
    }

    /**
     * Resolve character values
     * 
     * @param localChar
     *            the flag value read from Dprogreq.
     * @param defaultChar
     *            the default flag value from the list element or default
     *            element.
     * 
     * @return the char representing how the element should be
     *         characterized.
     */
    private char resolveCharValue(char localChar, char defaultChar) {
        // If local character is the currently defined blankc, return
        // a ' ' char to signify it has been turned off
        if (localChar == com.getBlankc()) {
            // The blank character is checked first, so if it were itself a space, a space would
            // mean off rather than inherit.
            return ' ';
        }
        // If local character is a space, return the default char.
        else if (localChar == ' ') {
            return defaultChar;
        }

        // Otherwise return the local char.
        return localChar;
    }

    /**
     * Fetches the row from the Dprog table in the database
     * 
     * @param fetchParms
     *            the key of the degree program to fetch
     * @return the single matching degree program with its requirements
     */
    private Dprog fetchDprog(DprogPK fetchParms) {
        String message = null;
        message = "Attempting to find degree program: " + fetchParms.toString();
        com.getReqLogger().info(message);
        // Exactly one matching row is required. A null result is treated the same as an empty one.
        List<Dprog> dprogList = requirementService.findDprogByYearTerm(fetchParms);
        if (dprogList != null && dprogList.size() == 1) {
            Dprog dprog = dprogList.get(0);
            dprog = requirementService.initDprog(dprog);
            if (dprog.getDprogReqs() != null && dprog.getDprogReqs().size() >= 1) {
                return dprog;
            } else {
                // The message text is left-justified to 54 characters so that the formatted keys
                // line up in the log.
                message = String.format("%1$-54s %2$s",
                        "BQ03S: No requirement elements defined for degree program:", formatDprogKey(fetchParms));
                throw new IllegalStateException(message);
            }
        } else if (dprogList == null || dprogList.size() < 1) {
            message = String.format("%1$-54s %2$s", "BQ01S: No degree program found matching:",
                    formatDprogKey(fetchParms));
            // Only the not-found case uses its own exception type; the other two failures throw
            // IllegalStateException.
            throw new ProgramNotFoundException(message);
        } else {
            message = String.format("%1$-54s %2$s", "BQ02S: " + dprogList.size() + " Degree Programs found matching:",
                    formatDprogKey(fetchParms));
            throw new IllegalStateException(message);
        }
    }

    /**
     * Provides a way to inject the requirementService object into this class.
     * 
     * @param requirementService
     *            the requirementService object used for database access.
     */
    public void setRequirementService(RequirementService requirementService) {
        this.requirementService = requirementService;
    }

    /**
     * @return the program
     */
    public Program getProgram() {
        return program;
    }

    /**
     * Set the program for this table.
     * 
     * @param program the program to set.
     */
    public void setProgram(Program program) {
        this.program = program;
    }

    /**
     * This method dumps the program as it appeared after the load
     * process has completed. This method is intended to be a debugging aid.
     */
    public void dumpTable() {
        // The message is only built when info logging is enabled. The element lines below also
        // require debug logging.
        if (com.getReqLogger().isInfoEnabled()) {
            com.getReqLogger().info("Program: " + program.getInstitutionKey() + " " + program.getProgramName()
                    + " " + program.getFyt() + " - " + program.getLyt() + "  Mask: " + program.getProgramMask()
                    + "  Type: " + program.getProgramType() + "  Status: " + program.getRunStatus());
            if (com.getReqLogger().isDebugEnabled()) {
                for (String s : program.getTitle()) {
                    com.getReqLogger().debug(StringUtils.repeat(" ", 3) + s);
                }

                com.getReqLogger().debug(StringUtils.repeat(" ", 3) + "WebTitle: ");
                // Elements are numbered from 1 in the dump.
                int i = 1;
                com.getReqLogger().debug("       CD  Requirement Name     CatY/T G1 G2 OR OP SG CL AC SF EX CG CF RC");
                com.getReqLogger()
                        .debug("   -----------------------------------------------------------------------");
                for (ProgramElement pe : program.getProgramElements()) {
                    com.getReqLogger().debug(
                            StringUtils.repeat(" ", 3) + StringUtils.leftPad(String.valueOf(i++), 3) + " "
                                    + pe.toString());
                }
            }
        }
    }

    /**
     * Format the DPROG primary key.
     * 
     * @param dpk
     *            the DPROG primary key object to format
     * @return the formated DPROG primary key string
     */
    public String formatDprogKey(DprogPK dpk) {
        // Each key field is right-justified to a fixed width, and longer values are not truncated.
        // The fourth argument is a single space padded out to 16 columns.
        return String.format(
                "     INST{ IDQ [%1$2s] ID [%2$8s] CD [%3$3s]} %4$16s     DPROG [%5$15s] CATLYT [%6$6s]",
                dpk.getInstidq(), dpk.getInstid(), dpk.getInstcd(), " ", dpk.getDprog(), dpk.getDpfyt());
    }

    /**
     * Set the com object for this table.
     * 
     * @param com Set the COM object
     */
    public void setCom(Com com) {
        this.com = com;
    }
}
