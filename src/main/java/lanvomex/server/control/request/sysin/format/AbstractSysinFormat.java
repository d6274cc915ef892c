package lanvomex.server.control.request.sysin.format;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.vellelin.text.ffp.LineFormat;
import org.vellelin.text.ffp.Type;

import lanvomex.server.util.ReflectionSetter;

public class AbstractSysinFormat {

	private static String[] NO_TRIM_FIELDS = { "course", "acourse1", "acourse2",
			"acourse3", "text", "text1", "text2" };

	private static String[] TRIM_WHOLE_FIELDS = { "" };

	/**
	 * Fields are filled here, before subclass field initializers run. A subclass field given an
	 * initializer would overwrite the parsed value.
	 */
	public AbstractSysinFormat(LineFormat lineFormat, String[] values) {
		setValues(lineFormat, values);
	}

	/**
	 * Given a line format and its corresponding values, set the field values in
	 * the bean.
	 * 
	 * @param lineFormat
	 * @param values
	 */
	public void setValues(LineFormat lineFormat, String[] values) {
		// i advances for every field, CONSTANT ones included, so values[i] stays aligned with the
		// field's position in the format.
		int i = 0;
		Iterator<LineFormat.FieldInfo> iterator = lineFormat.iterator();
		while (iterator.hasNext()) {
			LineFormat.FieldInfo fieldInfo = iterator.next();
			Type type = fieldInfo.getType();
			if (type == Type.ALFA || type == Type.NUMERIC)
				setField(fieldInfo.getName(), values[i]);

			i++;
		}
	}

	/**
	 * Sets the bean property named by fieldIn, telling the setter whether the
	 * value is to be trimmed to empty or left untrimmed.
	 * 
	 * 
	 * @param fieldIn
	 * @param fieldValue
	 */
	protected void setField(String fieldIn, String fieldValue) {
		boolean trimToNull;
		boolean noTrim = isNoTrimField(fieldIn);
		// A no-trim field takes precedence and is never also trimmed, even if listed in both
		// arrays.
		if (noTrim) {
			trimToNull = false;
		} else {
			trimToNull = isTrimToEmpty(fieldIn);
		}
		ReflectionSetter.setField(this, fieldIn, fieldValue, trimToNull, noTrim);
	}

	/**
	 * Returns true if the field is one whose value is trimmed to empty
	 * 
	 * 
	 * @param field
	 *            the name of the field
	 * @return true if the field is to be trimmed to empty
	 */
	protected boolean isTrimToEmpty(String field) {
		for (String str : TRIM_WHOLE_FIELDS) {
			// Names match ignoring case and surrounding whitespace.
			if (StringUtils.equalsIgnoreCase(StringUtils.trim(field), str))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if the field is an unconditioned free-format field. Since
	 * free-formats are sometimes padded out with trailing whitespace, these
	 * fields will not be trimmed
	 * 
	 * 
	 * @param field
	 *            the name of the field
	 * @return true if the field is to be unconditioned
	 */
	protected boolean isNoTrimField(String field) {
		for (String str : NO_TRIM_FIELDS) {
			if (StringUtils.equalsIgnoreCase(StringUtils.trim(field), str))
				return true;
		}
		return false;
	}

}
