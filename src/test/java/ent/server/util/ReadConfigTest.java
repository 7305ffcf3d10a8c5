/*
 * Tests ReadConfig against resource files on the classpath. The first test rewrites
 * JavaServiceConfig.xml and moves its modification time forward, so a new ReadConfig picks up the
 * change. It restores the bytes and the time in finally. The asserts show that all instances share
 * one set of settings: an older instance sees the reloaded value.
 */
package ent.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class ReadConfigTest {

	private static File ResourceFile(String name) throws Exception {
		return new File(ReadConfig.class.getClassLoader().getResource(name).toURI());
	}

	@Test
	public void readsTheFileAndReloadsWhenItChanges() throws Exception {
		File file = ResourceFile("JavaServiceConfig.xml");
		byte[] original = Files.readAllBytes(file.toPath());
		long time = file.lastModified();
		try {
			ReadConfig config = new ReadConfig("JavaServiceConfig.xml");
			assertEquals("org.h2.Driver", config.getDriver());
			assertEquals("jdbc:h2:mem:ent;DB_CLOSE_DELAY=-1", config.getUrl());
			assertEquals("30", config.getTokenTimeOut());
			assertEquals("http://localhost:8080/", config.getBaseURL());

			String changed = new String(original, StandardCharsets.UTF_8).replace(
					"tokentimeout=\"30\"", "tokentimeout=\"45\"");
			Files.write(file.toPath(), changed.getBytes(StandardCharsets.UTF_8));
			// The time is moved 5000 ms ahead so that the file counts as changed when the next
			// ReadConfig reads it.
			file.setLastModified(time + 5000);
			assertEquals("45", new ReadConfig("JavaServiceConfig.xml").getTokenTimeOut());

			// A missing file must not throw, and it must leave the values read before in place, as
			// the two asserts on the older config show.
			new ReadConfig("NoSuchConfig.xml");
			assertEquals("45", config.getTokenTimeOut());
			assertEquals("org.h2.Driver", config.getDriver());
		} finally {
			Files.write(file.toPath(), original);
			file.setLastModified(time);
			// Reading the restored file puts the shared settings back for later tests.
			new ReadConfig("JavaServiceConfig.xml");
		}
	}

	@Test
	public void selectConnectionUsesTheSelectFileWhateverTheTimes() throws Exception {
		File main = ResourceFile("JavaServiceConfig.xml");
		File select = ResourceFile("JavaServiceConfigSelect.xml");
		long selectTime = select.lastModified();
		// the select file opens the database only if it exists, so a writer opens it first
		Entity writer = new Entity();
		try {
			// The two files get equal times, yet the reader still takes its URL from the select
			// file. That URL adds IFEXISTS=TRUE, and re-reading the main file brings back the
			// plain URL.
			select.setLastModified(main.lastModified());
			assertNotSame(writer.getConnection(), writer.getSelectConnection());
			Entity reader = new Entity();
			assertNotNull(reader.getSelectConnection());
			assertEquals("jdbc:h2:mem:ent;DB_CLOSE_DELAY=-1;IFEXISTS=TRUE", AppConfig.GetInstance().url);
			reader.close();
			assertEquals("jdbc:h2:mem:ent;DB_CLOSE_DELAY=-1",
					new ReadConfig("JavaServiceConfig.xml").getUrl());
		} finally {
			select.setLastModified(selectTime);
			writer.close();
		}
	}
}
