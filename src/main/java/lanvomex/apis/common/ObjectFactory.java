package lanvomex.apis.common;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * Copies of entity graphs.
 */
public class ObjectFactory {

	private static final XStream xstream = new XStream();

	static {
		xstream.addPermission(AnyTypePermission.ANY);
	}

	/** A deep copy of the object and everything it reaches; null gives null. */
	public static Object createCopy(Object source) {
		return source == null ? null : xstream.fromXML(xstream.toXML(source));
	}
}
