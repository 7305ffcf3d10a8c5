/*
 * Tests Entity's CRUD through the Item subclass against the configured database. The table is
 * created once, and every test then inserts its own row with a distinct ID and GUID. Rows stay in
 * the shared table across tests, so reusing an ID or GUID would make another test's select match
 * twice. Load checks that a GUID matches exactly one row and returns the filled entity.
 */
package ent.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class EntityTest {

	/**
	 * An entity with no Tag_GUID field and no primitive field.
	 */
	static class Tag extends Entity {
		String Text;
	}

	@BeforeAll
	public static void CreateTable() throws Exception {
		// This connection is used only for the DDL. IF NOT EXISTS lets the class run again against
		// a database that outlived an earlier run.
		Item item = new Item();
		try (Statement st = item.getConnection().createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS Item(Item_ID INT, Item_GUID VARCHAR(36),"
					+ " Name VARCHAR(50), Created TIMESTAMP, Price DECIMAL(10,2), Note VARCHAR(50))");
		}
		item.close();
	}

	private static Item Load(String guid) throws Exception {
		Item item = new Item();
		item.Item_GUID = guid;
		// The count is the number of rows matched, so asserting 1 fails fast on a missing or
		// duplicated GUID.
		assertEquals(1, item.selectEntityByGUID());
		return item;
	}

	@Test
	public void insertThenSelectByGUIDReadsEveryField() throws Exception {
		Item item = new Item(1, "guid-insert", "pen", new BigDecimal("1.50"));
		assertEquals(1, item.insert());

		Item loaded = Load("guid-insert");
		assertEquals(1, loaded.Item_ID);
		assertEquals("pen", loaded.Name);
		// The TIMESTAMP column must come back as exactly java.util.Date, not a subclass. It must
		// also equal the inserted value to the millisecond.
		assertEquals(Date.class, loaded.Created.getClass());
		assertEquals(item.Created, loaded.Created);
		assertEquals(new BigDecimal("1.50"), loaded.Price);
		// Note was never set, so the column stays NULL and maps back to null.
		assertNull(loaded.Note);
	}

	@Test
	public void selectByIDLoadsTheRow() throws Exception {
		new Item(2, "guid-id", "book", new BigDecimal("12.00")).insert();

		Item loaded = new Item();
		loaded.Item_ID = 2;
		assertEquals(1, loaded.selectEntityByID());
		assertEquals("guid-id", loaded.Item_GUID);
		assertEquals("book", loaded.Name);
	}

	@Test
	public void updateWritesTheNonNullFieldsOnly() throws Exception {
		new Item(3, "guid-update", "old", new BigDecimal("3.00")).insert();

		// Price is left null here. The stored 3.00 survives the update, which shows that null
		// fields are skipped.
		Item change = new Item();
		change.Item_ID = 3;
		change.Item_GUID = "guid-update";
		change.Name = "new";
		assertEquals(1, change.update());

		Item loaded = Load("guid-update");
		assertEquals("new", loaded.Name);
		assertEquals(new BigDecimal("3.00"), loaded.Price);
	}

	@Test
	public void deleteRemovesTheRow() throws Exception {
		Item item = new Item(4, "guid-delete", "cup", new BigDecimal("4.00"));
		item.insert();
		assertEquals(1, item.delete());

		Item gone = new Item();
		gone.Item_GUID = "guid-delete";
		assertEquals(0, gone.selectEntityByGUID());
		// an entity whose GUID is not set yet matches no row
		assertEquals(0, new Item().delete());
	}

	@Test
	public void insertInATransactionIsGoneAfterRollback() throws Exception {
		Item item = new Item(5, "guid-rollback", "box", new BigDecimal("5.00"));
		// With a transaction, autocommit is off, as the next assert checks. The uncommitted insert
		// is then discarded by the rollback, so a new Item finds 0 rows.
		item.setTransaction(true);
		item.insert();
		assertFalse(item.getConnection().getAutoCommit());
		item.getConnection().rollback();
		item.close();

		Item gone = new Item();
		gone.Item_GUID = "guid-rollback";
		assertEquals(0, gone.selectEntityByGUID());
	}

	@Test
	public void entityWithoutFieldsToWriteOrGUIDField() {
		Tag tag = new Tag();
		// Tag has no field that update could write, and update throws
		// StringIndexOutOfBoundsException. With no Tag_GUID field, the GUID value is null.
		assertThrows(StringIndexOutOfBoundsException.class, tag::update);
		assertNull(tag.getField_GUIDValue());
	}
}
