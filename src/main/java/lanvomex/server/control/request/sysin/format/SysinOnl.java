/*
 * Models one request built from an ONL line, its ON2 and ON3 lines, and the repeating records that
 * follow: courses, exceptions with their course lines, comments, top and bottom text, literal text
 * and markers. Static blocks define the three line layouts, and the ONL condition is built by
 * negating the conditions of every other line type, so ONL is the fallback.
 * parserDispatchAndDeclare registers these layouts with a FlatFileParser. The add methods append a
 * new record, and the update methods fill in the most recently added course, exception or
 * literal-text record, so each update call is valid only after an add call for that record kind.
 */
package lanvomex.server.control.request.sysin.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.NotCondition;
import org.vellelin.text.ffp.OrCondition;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.OnlListener;
import lanvomex.server.control.request.sysin.listener.OnxListener;

public class SysinOnl extends AbstractSysinFormat {

    /**
     * Package-private, so only code in this package can construct a request.
     */
    SysinOnl(LineFormat lineFormat, String[] values) {
        super(lineFormat, values);
    }

    /**
     * Hold the values of the ONL layout's fields, one property per field name defined in the first
     * static block below.
     */
    private String stuid, voprid, comrec, evalusw, f1or2, report, pntreq, listall, test, fdprog, fcatlyt,
    sinstid, sinstcd, fdpmask, timetoken;


    /**
     * This group and the next hold the ON2 layout's named fields; that layout's fill fields have
     * no property here.
     */
    private String lasertext, format,
    parseflg, secure;


    private String binstid, binstcd, bytaken,
    soprid, revart, casflg, pin,
    inststuid, degdate,
    whatif;


    /**
     * Hold the ON3 layout's named fields, apart from its fill field.
     */
    private String xinstidq, xinstid, xinstcd, external_eval, jobid, userid;

    /**
     * Each list starts empty and collects records in the order their add methods are called; the
     * getters return these same list objects, so changes made through them affect this request.
     */
    private List<SysinCrs> courseList = new ArrayList<SysinCrs>();
    private List<SysinExc> exceptionList = new ArrayList<SysinExc>();
    private List<SysinTop> topTextList = new ArrayList<SysinTop>();
    private List<SysinBot> botTextList = new ArrayList<SysinBot>();
    private List<SysinCom> comList = new ArrayList<SysinCom>();
    private List<SysinLt> sysinLtList = new ArrayList<SysinLt>();
    private List<SysinMarker> markerList = new ArrayList<SysinMarker>();

    /**
     * Point at the most recently added course, exception and literal-text record; the update
     * methods write into these, and each stays null until the first matching add call.
     */
    private SysinCrs currentSysinCrs;
    private SysinExc currentSysinExc;
    private SysinLt currentSysinLt;

    public static final LineFormat onlLineFormat = new LineFormat("ONL");
    public static final LineFormat on2LineFormat = new LineFormat("ON2");
    public static final LineFormat on3LineFormat = new LineFormat("ON3");

    static {
        // No CONSTANT field here: stuid starts at column 0, so ONL lines are picked out only by
        // onlCondition below, and the fields run from column 0 to 80 without gaps.
        onlLineFormat.defineField(1, "stuid", 0, 13, Type.ALFA);
        // voprid, f1or2 and timetoken are UNDEFINED with an all-blank value whose length equals
        // the field width: 3, 1 and 6 columns respectively.
        onlLineFormat.defineField(1, "voprid", 13, 16, Type.UNDEFINED, "   ");
        onlLineFormat.defineField(1, "comrec", 16, 21, Type.ALFA);
        onlLineFormat.defineField(1, "evalusw", 21, 22, Type.ALFA);
        onlLineFormat.defineField(1, "f1or2", 22, 23, Type.UNDEFINED, " ");
        onlLineFormat.defineField(1, "report", 23, 24, Type.ALFA);
        onlLineFormat.defineField(1, "pntreq", 24, 25, Type.ALFA);
        onlLineFormat.defineField(1, "listall", 25, 26, Type.ALFA);
        onlLineFormat.defineField(1, "test", 26, 27, Type.ALFA);
        onlLineFormat.defineField(1, "fdprog", 27, 42, Type.ALFA);
        onlLineFormat.defineField(1, "fcatlyt", 42, 48, Type.ALFA);
        onlLineFormat.defineField(1, "sinstid", 48, 56, Type.ALFA);
        onlLineFormat.defineField(1, "sinstcd", 56, 59, Type.ALFA);
        onlLineFormat.defineField(1, "fdpmask", 59, 74, Type.ALFA);
        onlLineFormat.defineField(1, "timetoken", 74, 80, Type.UNDEFINED, "      ");
    }

    static {
        // After the ON2 constant come four one-column values at columns 3–6, then identifiers
        // separated by one-column fill fields, with fill from column 71 to 80.
        on2LineFormat.defineField(1, "on2", 0, 3, Type.CONSTANT, "ON2");
        on2LineFormat.defineField(1, "lasertext", 3, 4, Type.ALFA);
        on2LineFormat.defineField(1, "format", 4, 5, Type.ALFA);
        on2LineFormat.defineField(1, "parseflg", 5, 6, Type.ALFA);
        on2LineFormat.defineField(1, "secure", 6, 7, Type.ALFA);
        on2LineFormat.defineField(1, "binstid", 7, 15, Type.ALFA);
        on2LineFormat.defineField(1, "binstcd", 15, 18, Type.ALFA);
        on2LineFormat.defineField(1, "fill1", 18, 19, Type.ALFA);
        on2LineFormat.defineField(1, "bytaken", 19, 25, Type.ALFA);
        on2LineFormat.defineField(1, "fill2", 25, 26, Type.ALFA);
        on2LineFormat.defineField(1, "soprid", 26, 34, Type.ALFA);
        on2LineFormat.defineField(1, "fill3", 34, 35, Type.ALFA);
        on2LineFormat.defineField(1, "revart", 35, 36, Type.ALFA);
        on2LineFormat.defineField(1, "fill4", 36, 39, Type.ALFA);
        on2LineFormat.defineField(1, "casflg", 39, 40, Type.ALFA);
        on2LineFormat.defineField(1, "pin", 40, 50, Type.ALFA);
        on2LineFormat.defineField(1, "inststuid", 50, 63, Type.ALFA);
        on2LineFormat.defineField(1, "degdate", 63, 69, Type.ALFA);
        on2LineFormat.defineField(1, "fill5", 69, 70, Type.ALFA);
        on2LineFormat.defineField(1, "whatif", 70, 71, Type.ALFA);
        on2LineFormat.defineField(1, "fill6", 71, 80, Type.ALFA);
    }

    /**
     * Built after the ON2 static block so the layout already has its fields, because static
     * initializers run in textual order.
     */
    public static final FlatFileParser.Condition on2Condition = new ConstantFoundInLineCondition(on2LineFormat);

    static {
        // ON3 widths after the constant: xinstidq 2, xinstid 8, xinstcd 3, external_eval 1, jobid
        // 16, userid 30, then fill from 63 to 80.
        on3LineFormat.defineField(1, "on3", 0, 3, Type.CONSTANT, "ON3");
        on3LineFormat.defineField(1, "xinstidq", 3, 5, Type.ALFA);
        on3LineFormat.defineField(1, "xinstid", 5, 13, Type.ALFA);
        on3LineFormat.defineField(1, "xinstcd", 13, 16, Type.ALFA);
        on3LineFormat.defineField(1, "external_eval", 16, 17, Type.ALFA);
        on3LineFormat.defineField(1, "jobid", 17, 33, Type.ALFA);
        on3LineFormat.defineField(1, "userid", 33, 63, Type.ALFA);
        on3LineFormat.defineField(1, "fill1", 63, 80, Type.ALFA);
    }

    public static final FlatFileParser.Condition on3Condition = new ConstantFoundInLineCondition(on3LineFormat);

    /**
     * Assigned in the static block below, which reads on2Condition and on3Condition and so must
     * stay after their declarations.
     */
    public static final FlatFileParser.Condition onlCondition;

    // ONL lines carry no leading constant, so they match any line no other line type claims.
    static {
        // Lists every other line-type condition; a new line type missing from this array would
        // also satisfy onlCondition. Reading the other classes' conditions triggers their static
        // initialization if it has not already run.
        FlatFileParser.Condition[] allConditions = {on2Condition, on3Condition, SysinCrs.crsCondition,
                SysinCrs.cr2Condition, SysinCrs.cr3Condition, SysinCrs.cr4Condition, SysinExc.ex1Condition,
                SysinExc.ex2Condition, SysinExcCourse.expCondition, SysinCom.condition, SysinTop.condition,
                SysinBot.condition, SysinLt.lt1Condition, SysinLt.lt2Condition, SysinMarker.mrkCondition};
        FlatFileParser.Condition orCondition = new OrCondition(allConditions);
        onlCondition = new NotCondition(orCondition);
    }

    public static void parserDispatchAndDeclare(FlatFileParser ffp, Sysin sysin) {
        // add the listeners and set up the handling conditions for the ONL,
        // ON2 and ON3 lines
        OnxListener onxListener = new OnxListener(sysin);
        // ONL gets its own OnlListener, while ON2 and ON3 share the single OnxListener created
        // above.
        ffp.addDispatch(SysinOnl.onlLineFormat, new OnlListener(sysin));
        ffp.declare(SysinOnl.onlCondition, SysinOnl.onlLineFormat);
        ffp.addDispatch(SysinOnl.on2LineFormat, onxListener);
        ffp.declare(SysinOnl.on2Condition, SysinOnl.on2LineFormat);
        ffp.addDispatch(SysinOnl.on3LineFormat, onxListener);
        ffp.declare(SysinOnl.on3Condition, SysinOnl.on3LineFormat);
    }

    public String getStuid() {
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getVoprid() {
        return voprid;
    }

    public void setVoprid(String voprid) {
        this.voprid = voprid;
    }

    public String getComrec() {
        return comrec;
    }

    public void setComrec(String comrec) {
        this.comrec = comrec;
    }

    public String getEvalusw() {
        return evalusw;
    }

    public void setEvalusw(String evalusw) {
        this.evalusw = evalusw;
    }

    public String getF1or2() {
        return f1or2;
    }

    public void setF1or2(String f1or2) {
        this.f1or2 = f1or2;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getPntreq() {
        return pntreq;
    }

    public void setPntreq(String pntreq) {
        this.pntreq = pntreq;
    }

    public String getListall() {
        return listall;
    }

    public void setListall(String listall) {
        this.listall = listall;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getFdprog() {
        return fdprog;
    }

    public void setFdprog(String fdprog) {
        this.fdprog = fdprog;
    }

    public String getFcatlyt() {
        return fcatlyt;
    }

    public void setFcatlyt(String fcatlyt) {
        this.fcatlyt = fcatlyt;
    }

    public String getSinstid() {
        return sinstid;
    }

    public void setSinstid(String sinstid) {
        this.sinstid = sinstid;
    }

    public String getSinstcd() {
        return sinstcd;
    }

    public void setSinstcd(String sinstcd) {
        this.sinstcd = sinstcd;
    }

    public String getFdpmask() {
        return fdpmask;
    }

    public void setFdpmask(String fdpmask) {
        this.fdpmask = fdpmask;
    }

    public String getTimetoken() {
        return timetoken;
    }

    public void setTimetoken(String timetoken) {
        this.timetoken = timetoken;
    }

    public String getLasertext() {
        return lasertext;
    }

    public void setLasertext(String lasertext) {
        this.lasertext = lasertext;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getParseflg() {
        return parseflg;
    }

    public void setParseflg(String parseflg) {
        this.parseflg = parseflg;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public String getBinstid() {
        return binstid;
    }

    public void setBinstid(String binstid) {
        this.binstid = binstid;
    }

    public String getBinstcd() {
        return binstcd;
    }

    public void setBinstcd(String binstcd) {
        this.binstcd = binstcd;
    }

    public String getBytaken() {
        return bytaken;
    }

    public void setBytaken(String bytaken) {
        this.bytaken = bytaken;
    }

    public String getSoprid() {
        return soprid;
    }

    public void setSoprid(String soprid) {
        this.soprid = soprid;
    }

    public String getRevart() {
        return revart;
    }

    public void setRevart(String revart) {
        this.revart = revart;
    }

    public String getCasflg() {
        return casflg;
    }

    public void setCasflg(String casflg) {
        this.casflg = casflg;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getInststuid() {
        return inststuid;
    }

    public void setInststuid(String inststuid) {
        this.inststuid = inststuid;
    }

    public String getDegdate() {
        return degdate;
    }

    public void setDegdate(String degdate) {
        this.degdate = degdate;
    }

    public String getXinstidq() {
        return xinstidq;
    }

    public void setXinstidq(String xinstidq) {
        this.xinstidq = xinstidq;
    }

    public String getXinstid() {
        return xinstid;
    }

    public void setXinstid(String xinstid) {
        this.xinstid = xinstid;
    }

    public String getXinstcd() {
        return xinstcd;
    }

    public void setXinstcd(String xinstcd) {
        this.xinstcd = xinstcd;
    }

    public String getExternal_eval() {
        return external_eval;
    }

    public void setExternal_eval(String external_eval) {
        this.external_eval = external_eval;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWhatif() {
        return whatif;
    }

    public void setWhatif(String whatif) {
        this.whatif = whatif;
    }

    public List<SysinCrs> getCourseList() {
        return courseList;
    }

    /**
     * List.get throws IndexOutOfBoundsException for an index outside 0 to size minus 1;
     * getSysinExc behaves the same way.
     */
    public SysinCrs getCourse(int index) {
        return courseList.get(index);
    }

    /**
     * Replaces the list reference only; currentSysinCrs keeps pointing at the last record added,
     * whichever list holds it.
     */
    public void setCourseList(List<SysinCrs> courseList) {
        this.courseList = courseList;
    }

    public List<SysinExc> getExceptionList() {
        return exceptionList;
    }

    public SysinExc getSysinExc(int index) {
        return exceptionList.get(index);
    }

    public void setExceptionList(List<SysinExc> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public List<SysinTop> getTopTextList() {
        return topTextList;
    }

    public void setTopTextList(List<SysinTop> topTextList) {
        this.topTextList = topTextList;
    }

    public List<SysinBot> getBotTextList() {
        return botTextList;
    }

    public void setBotTextList(List<SysinBot> botTextList) {
        this.botTextList = botTextList;
    }

    public List<SysinCom> getComList() {
        return comList;
    }

    public void setComList(List<SysinCom> comList) {
        this.comList = comList;
    }

    public List<SysinLt> getSysinLtList() {
        return sysinLtList;
    }

    /**
     * Appends a new course record and makes it current, so later updateSysinCrs calls fill it in
     * until the next addSysinCrs call.
     */
    public void addSysinCrs(LineFormat lineFormat, String[] vals) {
        SysinCrs crs = new SysinCrs(lineFormat, vals);
        courseList.add(crs);
        currentSysinCrs = crs;
    }

    public void updateSysinCrs(LineFormat lineFormat, String[] vals) {
        // With no course added yet, it throws IllegalStateException; the message names the
        // incoming line format, says it came before a CRS line, and ends with the values via
        // Arrays.toString.
        if (currentSysinCrs == null) {
            throw new IllegalStateException("Request format error.  " + lineFormat.getName()
                    + " encountered in request parameters before CRS line type.  Audit Request Aborted.  " + Arrays.toString(vals));
        }
        currentSysinCrs.setValues(lineFormat, vals);
    }

    /**
     * Same pattern as courses: appends a record and makes it current for later updateSysinExc and
     * addSysinExcCourse calls.
     */
    public void addSysinExc(LineFormat lineFormat, String[] vals) {
        SysinExc exc = new SysinExc(lineFormat, vals);
        exceptionList.add(exc);
        currentSysinExc = exc;
    }

    public void updateSysinExc(LineFormat lineFormat, String[] vals) {
        if (currentSysinExc == null) {
            throw new IllegalStateException("Request format error.  " + lineFormat.getName()
                    + " encountered in request parameters before EX1 line type.  Audit Request Aborted.  " + Arrays.toString(vals));
        }
        currentSysinExc.setValues(lineFormat, vals);
    }

    /**
     * Course lines for an exception go into the current exception record, not into this request's
     * courseList; with no exception added yet it throws IllegalStateException naming the EX1 line
     * type.
     */
    public void addSysinExcCourse(LineFormat lineFormat, String[] vals) {
        if (currentSysinExc == null) {
            throw new IllegalStateException("Request format error.  " + lineFormat.getName()
                    + " encountered in request parameters before EX1 line type.  Audit Request Aborted.  " + Arrays.toString(vals));
        }
        currentSysinExc.addSysinExcCourse(lineFormat, vals);
    }

    /**
     * Comment, top-text and bottom-text records are only appended; no current record is kept for
     * them, so they have no update methods.
     */
    public void addSysinCom(LineFormat lineFormat, String[] vals) {
        SysinCom commentFormat = new SysinCom(lineFormat, vals);
        comList.add(commentFormat);
    }

    public void addSysinTop(LineFormat lineFormat, String[] vals) {
        SysinTop topFormat = new SysinTop(lineFormat, vals);
        topTextList.add(topFormat);
    }

    public void addSysinBot(LineFormat lineFormat, String[] vals) {
        SysinBot botFormat = new SysinBot(lineFormat, vals);
        botTextList.add(botFormat);
    }

    /**
     * Appends a literal-text record and makes it current, so updateSysinLt writes into it until
     * the next addSysinLt call.
     */
    public void addSysinLt(LineFormat lineFormat, String[] vals) {
        SysinLt sliteral = new SysinLt(lineFormat, vals);
        sysinLtList.add(sliteral);
        currentSysinLt = sliteral;
    }

    public void updateSysinLt(LineFormat lineFormat, String[] vals) {
        // An update before any literal-text record has been added throws IllegalStateException
        // naming the LT1 line type and listing the values.
        if (currentSysinLt == null) {
            throw new IllegalStateException("Request format error.  " + lineFormat.getName()
                    + " encountered in request parameters before LT1 line type.  Audit Request Aborted.  " + Arrays.toString(vals));
        }
        currentSysinLt.setValues(lineFormat, vals);
    }

    /**
     * Appends a marker record; no current marker is tracked and there is no update method for
     * markers.
     */
    public void addSysinMarker(LineFormat lineFormat, String[] vals) {
        SysinMarker foo = new SysinMarker(lineFormat, vals);
        if (markerList == null) {
            markerList = new ArrayList<SysinMarker>();
        }
        markerList.add(foo);

    }

    public List<SysinMarker> getMarkerList() {
        return markerList;
    }

}
