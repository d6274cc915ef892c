/*
 * Defines the TOP line layout, a 65-column text field at columns 3–68 after the constant with fill
 * up to column 80. It wires lines that meet its condition to a TopListener through a
 * FlatFileParser, and each instance holds one parsed text value.
 */
package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.TopListener;

public class SysinTop extends AbstractSysinFormat {

    public SysinTop(LineFormat format, String[] vals) {
        super(format, vals);
    }
    
    private String text;

    public static final LineFormat lineFormat = new LineFormat("TOP");
    
    // Field boundaries for TOP lines.
    static {
        lineFormat.defineField(1, "top", 0, 3, Type.CONSTANT, "TOP");
        lineFormat.defineField(1, "text", 3, 68, Type.ALFA);
        lineFormat.defineField(1, "fill", 68, 80, Type.ALFA);
    }

    // Matches lines that start with the TOP constant.
    public static final FlatFileParser.Condition condition = new ConstantFoundInLineCondition(lineFormat);

    // this sets up the dispatcher to handle Sysin data instances.
    public static void parserDispatchAndDeclare(FlatFileParser ffp, Sysin sysin) {
        // addDispatch maps the layout to its listener and declare ties the condition to that
        // layout; each call creates a new TopListener bound to the given Sysin.
        ffp.addDispatch(SysinTop.lineFormat, new TopListener(sysin));
        ffp.declare(SysinTop.condition, SysinTop.lineFormat);
    }
    
    public void setText(String value) {
        this.text = value;
    }
    public String getText() {
        return this.text;
    }

}
