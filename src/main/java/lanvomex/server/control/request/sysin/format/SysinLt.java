/*
 * Describes two 80-column literal-text line layouts, LT1 and LT2, which differ only in their
 * three-character leading constant and each carry two 28-character text fields at columns 10–38
 * and 40–68, with filler around them. Each static block fills in a layout before that layout's
 * condition is built. parserDispatchAndDeclare then registers both layouts with a FlatFileParser
 * so lines meeting either condition reach one shared LtListener. Instances hold the parsed text1
 * and text2 values.
 */
package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.LtListener;

public class SysinLt extends AbstractSysinFormat {

    public SysinLt(LineFormat format, String vals[]) {
        super(format, vals);
    }

    public static final LineFormat lt1LineFormat = new LineFormat("LT1");
    public static final LineFormat lt2LineFormat = new LineFormat("LT2");
    
    static {
        lt1LineFormat.defineField(1, "lt1", 0, 3, Type.CONSTANT, "LT1");
        lt1LineFormat.defineField(1, "fill", 3, 10, Type.UNDEFINED);
        lt1LineFormat.defineField(1, "text1", 10, 38, Type.ALFA);
        lt1LineFormat.defineField(1, "fill2", 38, 40, Type.UNDEFINED);
        lt1LineFormat.defineField(1, "text2", 40, 68, Type.ALFA);
        lt1LineFormat.defineField(1, "fill3", 68, 80, Type.UNDEFINED);
    }
    
    /**
     * Placed after the static block above because static initializers run in textual order; if
     * declared earlier, the condition would be built from a layout with no fields yet.
     */
    public static final FlatFileParser.Condition lt1Condition = new ConstantFoundInLineCondition(lt1LineFormat);
    
    static {
        lt2LineFormat.defineField(1, "lt2", 0, 3, Type.CONSTANT, "LT2");
        lt2LineFormat.defineField(1, "fill", 3, 10, Type.UNDEFINED);
        lt2LineFormat.defineField(1, "text1", 10, 38, Type.ALFA);
        lt2LineFormat.defineField(1, "fill2", 38, 40, Type.UNDEFINED);
        lt2LineFormat.defineField(1, "text2", 40, 68, Type.ALFA);
        lt2LineFormat.defineField(1, "fill3", 68, 80, Type.UNDEFINED);
    }
    
    public static final FlatFileParser.Condition lt2Condition = new ConstantFoundInLineCondition(lt2LineFormat);
    
    public static void parserDispatchAndDeclare(FlatFileParser ffp, Sysin sysin) {
        // One listener instance serves both the LT1 and LT2 dispatches.
        LtListener ltListener = new LtListener(sysin);
        ffp.addDispatch(SysinLt.lt1LineFormat, ltListener);
        ffp.declare(SysinLt.lt1Condition, SysinLt.lt1LineFormat);
        ffp.addDispatch(SysinLt.lt2LineFormat, ltListener);
        ffp.declare(SysinLt.lt2Condition, SysinLt.lt2LineFormat);
    }
    
    private String text1;
    private String text2;
    public String getText1() {
        return text1;
    }
    public void setText1(String text1) {
        this.text1 = text1;
    }
    public String getText2() {
        return text2;
    }
    public void setText2(String text2) {
        this.text2 = text2;
    }
    
}
