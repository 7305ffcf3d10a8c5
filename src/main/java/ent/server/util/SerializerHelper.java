/*
 * Converts objects to and from XML with XStream. GetObject reads with a DOM driver, aliases the
 * given classes and Context by simple name and accepts dates in several formats. It denies every
 * type at first, then permits null, primitives, arrays, collections, maps, a fixed set of value
 * and request classes, and the classes passed in. SetObject writes with the XPP driver, aliases
 * UserInfo, the object's own class and any extra classes, and leaves out class attributes.
 */
package ent.server.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Serializing/de-serializing objects to and from XML with XStream
 */
public class SerializerHelper {

	@SuppressWarnings("unchecked")
	public static Object GetObject(String xmlString, Class<?>... classType)
			throws Exception
	{
		XStream xs = new XStream(new DomDriver()); // does not require XPP3 library

		// Aliasing lets the XML use the simple class name, such as <Context>, instead of the fully
		// qualified one.
		for (Class c : classType) {
			xs.alias(c.getSimpleName(), c);
		}

		// Output dates carry milliseconds. On input, XStream tries this pattern and then each
		// acceptable one, so a space instead of T, or a slash-separated date alone, also parses.
		String defaultFormat = "yyyy-MM-dd'T'HH:mm:ss.S";
		String[] acceptableFormat = new String[] { "yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd" };
		xs.registerConverter(new DateConverter(defaultFormat, acceptableFormat));

		xs.alias(Context.class.getSimpleName(), Context.class);

		// NONE clears all earlier permissions, so only the types allowed below can be created. Any
		// other class named in the XML makes fromXML throw.
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.addPermission(ArrayTypePermission.ARRAYS);
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		xs.allowTypes(new Class[] { String.class, Date.class,
				BigDecimal.class, Context.class, Behavior.class,
				UserInfo.class, Pager.class, Fault.class });
		xs.allowTypes(classType);

		return xs.fromXML(xmlString);
	}

	/**
	 * Serializing an object to XML
	 * 
	 * @param object
	 *            object to serialize
	 * @param classType
	 *            classes to alias by simple name
	 * @return
	 * @throws Exception
	 */
	public static String SetObject(final Object object, Class<?>... classType)
			throws Exception {
		// The replacer writes underscores in field names as single underscores, so Order_GUID
		// stays Order_GUID instead of being doubled.
		XStream xstream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		xstream.alias(UserInfo.class.getSimpleName(), UserInfo.class);
		xstream.alias(object.getClass().getSimpleName(), object.getClass());
		for (Class<?> c : classType) {
			xstream.alias(c.getSimpleName(), c);
		}

		String defaultFormat = "yyyy-MM-dd'T'HH:mm:ss.S";
		String[] acceptableFormat = new String[] { "yyyy-MM-dd'T'HH:mm:ss" };
		xstream.registerConverter(new DateConverter(defaultFormat,
				acceptableFormat));

		// Aliasing the class system attribute to null stops XStream from writing class attributes
		// into the output.
		xstream.aliasSystemAttribute(null, "class");
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
		Writer writer = new OutputStreamWriter(outputStream,"UTF-8");
		xstream.toXML(object ,writer);
		String result = xstream.toXML(object);
		outputStream.close();
		return result;
	}
}
