/*
 * Defines the fixed-width layout of a COM line, which carries a field name and a value, and holds
 * both once parsed. parserDispatchAndDeclare registers the layout so matching lines reach a
 * ComListener bound to the given Sysin.
 */
package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.ComListener;

public class SysinCom extends AbstractSysinFormat {
	public static final LineFormat lineFormat = new LineFormat("COM");
	public static final FlatFileParser.Condition condition;
	static {
		lineFormat.defineField(1, "com", 0, 3, Type.CONSTANT, "COM");
		lineFormat.defineField(1, "fill", 3, 5, Type.ALFA);
		lineFormat.defineField(1, "field", 5, 15, Type.ALFA);
		lineFormat.defineField(1, "value", 15, 80, Type.ALFA);
		condition = new ConstantFoundInLineCondition(lineFormat);
	}

	/**
	 * Package-private, so instances come from inside this package; the superclass constructor
	 * fills field and value from the parsed values.
	 */
	SysinCom(LineFormat lineFormat, String[] values) {
		super(lineFormat, values);
	}

	public static void parserDispatchAndDeclare(FlatFileParser parser,
			Sysin sysin) {
		parser.addDispatch(lineFormat, new ComListener(sysin));
		parser.declare(condition, lineFormat);
	}

	private String field;
	private String value;

	public String getField() {
		return field;
	}

	/**
	 * One-argument property setter; it does not override the inherited two-argument setField that
	 * copies parsed values.
	 */
	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
