/*
 * Defines the fixed-width layout of a BOT line and holds its parsed text. parserDispatchAndDeclare
 * registers the layout so matching lines go to a BotListener bound to the given Sysin.
 */
package lanvomex.server.control.request.sysin.format;

import org.vellelin.text.ffp.ConstantFoundInLineCondition;
import org.vellelin.text.ffp.FlatFileParser;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.control.request.sysin.listener.BotListener;

public class SysinBot extends AbstractSysinFormat {

	public SysinBot(LineFormat lineFormat, String[] values) {
		super(lineFormat, values);
	}

	public static final LineFormat lineFormat = new LineFormat("BOT");
	public static final FlatFileParser.Condition condition;
	static {
		lineFormat.defineField(1, "bot", 0, 3, Type.CONSTANT, "BOT");
		// The CONSTANT bot field is skipped when values are copied, and text is on
		// AbstractSysinFormat's no-trim list, so its trailing padding is kept.
		lineFormat.defineField(1, "text", 3, 68, Type.ALFA);
		lineFormat.defineField(1, "fill", 68, 80, Type.ALFA);
		condition = new ConstantFoundInLineCondition(lineFormat);
	}

	public static void parserDispatchAndDeclare(FlatFileParser parser,
			Sysin sysin) {
		parser.addDispatch(lineFormat, new BotListener(sysin));
		parser.declare(condition, lineFormat);
	}

	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
