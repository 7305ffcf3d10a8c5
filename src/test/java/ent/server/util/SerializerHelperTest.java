/*
 * Round-trips objects through SerializerHelper's XML. One test uses a Context with nested
 * Behavior, PageInfo and Fault. Another uses an entity whose underscored field names and date
 * format must survive unchanged. The last checks that parsing refuses a type outside the whitelist
 * with XStream's ForbiddenClassException.
 */
package ent.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

import com.thoughtworks.xstream.security.ForbiddenClassException;

public class SerializerHelperTest {

	@Test
	public void contextWrittenAndReadBack() throws Exception {
		Context context = new Context();
		context.setModel("model");
		Behavior behavior = context.getBehavior();
		behavior.setMethodName("GetItems");
		behavior.setCondition(new LinkedList<String>(Arrays.asList("Name=pen", "Price>1")));
		behavior.getPageInfo().CurrentPage = 3;
		behavior.getFault().FaultCode = "E1";

		String xml = SerializerHelper.SetObject(context);
		// No class= attribute may appear, so the XML carries no runtime type hints for its fields.
		assertFalse(xml.contains("class="), xml);

		Context read = (Context) SerializerHelper.GetObject(xml);
		assertEquals("model", read.getModel());
		assertEquals("GetItems", read.getBehavior().getMethodName());
		assertEquals(Arrays.asList("Name=pen", "Price>1"), read.getBehavior().getCondition());
		assertEquals(3, read.getBehavior().getPageInfo().CurrentPage);
		assertEquals("E1", read.getBehavior().getFault().FaultCode);
	}

	@Test
	public void entityKeepsItsUnderscoresAndDateFormat() throws Exception {
		Item item = new Item(1, "guid-xml", "pen", new BigDecimal("1.50"));

		String xml = SerializerHelper.SetObject(item);
		assertTrue(xml.contains("<Item_GUID>guid-xml</Item_GUID>"), xml);
		// The pattern fixes the date shape as yyyy-MM-ddTHH:mm:ss.SSS. The .123 is the millisecond
		// part that Item's constructor sets, so the fraction is kept. Only digits are checked for
		// the rest because the hour depends on the time zone.
		assertTrue(xml.matches("(?s).*<Created>\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.123</Created>.*"), xml);

		// This overload is given the target class. Equal Created values show that the written
		// format keeps millisecond precision.
		Item read = (Item) SerializerHelper.GetObject(xml, Item.class);
		assertEquals("guid-xml", read.Item_GUID);
		assertEquals(item.Created, read.Created);
		assertEquals(new BigDecimal("1.50"), read.Price);
	}

	@Test
	public void getObjectRefusesTypesOutsideItsWhitelist() {
		// java.net.URL is a plain JDK type. The one-argument GetObject must refuse to build it
		// rather than return a URL.
		assertThrows(ForbiddenClassException.class,
				() -> SerializerHelper.GetObject("<java.net.URL>http://localhost/</java.net.URL>"));
	}
}
