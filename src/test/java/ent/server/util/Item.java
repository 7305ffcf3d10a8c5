/*
 * A test entity whose public fields match the Item table's columns. The constructor fixes Created
 * at an instant with 123 ms, so date round trips compare exactly.
 */
package ent.server.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A caller's entity for the tests: table Item, keyed by Item_ID and Item_GUID.
 */
public class Item extends Entity {
	public int Item_ID;
	public String Item_GUID;
	public String Name;
	public Date Created;
	public BigDecimal Price;
	public String Note;

	public Item() {
	}

	public Item(int id, String guid, String name, BigDecimal price) {
		Item_ID = id;
		Item_GUID = guid;
		Name = name;
		Created = new Date(1700000000123L);
		Price = price;
	}
}
