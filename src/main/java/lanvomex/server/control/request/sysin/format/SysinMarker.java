/*
 * Defines the 80-column MRK line layout and the condition that recognises it, registers both with
 * a FlatFileParser so matching lines go to a MarkerListener, and holds the parsed values as string
 * properties. After the three-character MRK constant the layout packs rname (15 columns), drval
 * (15), a one-column drtype, instcd (3) and catyt (6), and the rest of the line to column 80 is
 * filler. The condition is declared after the static block so the layout already has its fields
 * when the condition is built.
 */
package lanvomex.server.control.request.sysin.format;

import org.apache.commons.lang.StringUtils;
import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.MarkerListener;

public class SysinMarker extends AbstractSysinFormat {

    public SysinMarker(LineFormat format, String[] vals) {
        super(format, vals);
    }

    private String rname;
    private String drtype;
    private String instcd;
    private String drval;
    private String catyt;

    public static final LineFormat mrkLineFormat = new LineFormat("MRK");

    static {
        mrkLineFormat.defineField(1, "mrk", 0, 3, Type.CONSTANT, "MRK");
        mrkLineFormat.defineField(1, "rname", 3, 18, Type.ALFA);
        mrkLineFormat.defineField(1, "drval", 18, 33, Type.ALFA);
        mrkLineFormat.defineField(1, "drtype", 33, 34, Type.ALFA);
        mrkLineFormat.defineField(1, "instcd", 34, 37, Type.ALFA);
        mrkLineFormat.defineField(1, "catyt", 37, 43, Type.ALFA);
        mrkLineFormat.defineField(1, "fill", 43, 80, Type.ALFA);
    }

    public static final FlatFileParser.Condition mrkCondition = new ConstantFoundInLineCondition(mrkLineFormat);

    public static void parserDispatchAndDeclare(FlatFileParser ffp, Sysin sysin) {
        ffp.addDispatch(SysinMarker.mrkLineFormat, new MarkerListener(sysin));
        ffp.declare(SysinMarker.mrkCondition, SysinMarker.mrkLineFormat);
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getDrtype() {
        return drtype;
    }

    /**
     * Returns the first character when drtype passes StringUtils.isNotBlank, otherwise a space, so
     * null, "" and whitespace-only values all give ' '; for example "A" gives 'A'.
     */
    public char getDrtypeChar() {
        if (StringUtils.isNotBlank(drtype)) {
            return drtype.charAt(0);
        }
        else {
            return ' ';
        }
    }

    public void setDrtype(String drtype) {
        this.drtype = drtype;
    }

    public String getInstcd() {
        return instcd;
    }

    public void setInstcd(String instcd) {
        this.instcd = instcd;
    }

    public String getDrval() {
        return drval;
    }

    public void setDrval(String drval) {
        this.drval = drval;
    }

    public String getCatyt() {
        return catyt;
    }

    public void setCatyt(String catyt) {
        this.catyt = catyt;
    }

}
