/*
 * Runs the library end to end as a caller would. It prints the settings, then creates the Product
 * table and inserts two rows. It reads one row by GUID and one by ID, updates a price and deletes
 * a row. It then writes a request Context to XML and parses it back. Each step relies on the one
 * before: the table must exist before the first insert, and the update, delete and final selects
 * act on the rows inserted earlier.
 */
import java.math.BigDecimal;
import java.sql.Statement;
import java.util.Date;

import ent.server.util.Behavior;
import ent.server.util.Context;
import ent.server.util.Entity;
import ent.server.util.ReadConfig;
import ent.server.util.SerializerHelper;

/**
 * Uses the library as a caller would: the settings, one entity's CRUD on the shipped H2 database,
 * and a request Context written as XML and read back.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ReadConfig config = new ReadConfig("JavaServiceConfig.xml");
		System.out.println("settings: driver=" + config.getDriver() + " url=" + config.getUrl()
				+ " user=" + config.getUserName() + " tokentimeout=" + config.getTokenTimeOut()
				+ " SMSURL=" + config.getSMSURL() + " BaseURL=" + config.getBaseURL());

		// The no-argument Product is only a way to reach a connection for the DDL. The CREATE must
		// run before any insert, and its column names repeat Product's field names exactly.
		Product table = new Product();
		try (Statement st = table.getConnection().createStatement()) {
			st.execute("CREATE TABLE Product(Product_ID INT, Product_GUID VARCHAR(36),"
					+ " Name VARCHAR(50), Created TIMESTAMP, Price DECIMAL(10,2))");
		}

		Product first = new Product(1, "guid-1", "pen", new BigDecimal("1.50"));
		Product second = new Product(2, "guid-2", "book", new BigDecimal("12.00"));
		System.out.println("insert: " + first.insert() + " " + first);
		System.out.println("insert: " + second.insert() + " " + second);

		Product byGUID = new Product();
		// Only the GUID is set, and selectEntityByGUID fills the remaining fields from the
		// matching row. It returns the number of rows found: 1 here, 0 for an unknown GUID.
		byGUID.Product_GUID = "guid-1";
		System.out.println("selectEntityByGUID: " + byGUID.selectEntityByGUID() + " " + byGUID);
		Product byID = new Product();
		byID.Product_ID = 2;
		System.out.println("selectEntityByID: " + byID.selectEntityByID() + " " + byID);

		// byGUID now carries every column loaded by the select, so the update sends the new price
		// together with the unchanged values.
		byGUID.Price = new BigDecimal("2.25");
		System.out.println("update: " + byGUID.update());
		// A fresh object reads the row again, so the printed price comes from the database rather
		// than from byGUID's memory.
		Product updated = new Product();
		updated.Product_GUID = "guid-1";
		System.out.println("selectEntityByGUID: " + updated.selectEntityByGUID() + " " + updated);

		System.out.println("delete: " + second.delete());
		// second's delete removed the row with guid-2, so this select is expected to print 0.
		Product missing = new Product();
		missing.Product_GUID = "guid-2";
		System.out.println("selectEntityByGUID of a deleted GUID: " + missing.selectEntityByGUID());

		Context context = new Context();
		Behavior behavior = context.getBehavior();
		behavior.setMethodName("GetProducts");
		behavior.getCondition().add("Name=pen");
		behavior.getCondition().add("Price>1");
		// PageSize is never set, so the read-back line shows whatever PageInfo holds after the XML
		// round trip.
		behavior.getPageInfo().CurrentPage = 2;
		String xml = SerializerHelper.SetObject(context);
		System.out.println(xml);
		Context read = (Context) SerializerHelper.GetObject(xml);
		System.out.println("read back: method=" + read.getBehavior().getMethodName() + " conditions="
				+ read.getBehavior().getCondition() + " page=" + read.getBehavior().getPageInfo().CurrentPage
				+ " pageSize=" + read.getBehavior().getPageInfo().PageSize);
	}
}

/**
 * A caller's entity: the table is named after the class, with Product_ID and Product_GUID keys.
 */
class Product extends Entity {
	public int Product_ID;
	public String Product_GUID;
	public String Name;
	public Date Created;
	public BigDecimal Price;

	Product() {
	}

	Product(int id, String guid, String name, BigDecimal price) {
		Product_ID = id;
		Product_GUID = guid;
		Name = name;
		Created = new Date();
		Price = price;
	}

	public String toString() {
		return "Product[ID=" + Product_ID + ", GUID=" + Product_GUID + ", Name=" + Name + ", Created="
				+ Created + ", Price=" + Price + "]";
	}
}
