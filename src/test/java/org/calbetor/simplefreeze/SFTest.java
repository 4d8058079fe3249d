package org.calbetor.simplefreeze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server with the real SFMain and the shipped config.yml, and reads its output. */
class SFTest {
	@TempDir
	File dir;

	// A server run starts the plug-in's static state anew, as a server start loads its classes anew
	@BeforeEach
	void resetFrozenState() {
		SFMain.frozenList.clear();
		SFMain.freezeAllList.clear();
		SFMain.fallingList.clear();
		SFMain.freezeAll = false;
		SFMain.freezeAllLocation = null;
	}

	private File dataFolder() {
		return new File(dir, "plugins/SF");
	}

	// Writes the shipped config.yml to the data folder with one line changed
	private void configure(final String line, final String changed) throws Exception {
		final String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")),
				StandardCharsets.UTF_8);
		dataFolder().mkdirs();
		Files.write(new File(dataFolder(), "config.yml").toPath(),
				config.replace(line, changed).getBytes(StandardCharsets.UTF_8));
	}

	private String run(final String... lines) throws Exception {
		final PrintStream console = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Server.main(new String[] { dir.getPath() });
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private String after(final String out, final String line) {
		assertTrue(out.contains(line), line);
		return out.substring(out.indexOf(line));
	}

	private String records() throws Exception {
		return new String(Files.readAllBytes(SFMain.playersInfo.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void startSavesTheConfigAndTellsNoUpdateWithoutAnAddress() throws Exception {
		final String out = run("join Alex op");
		assertTrue(out.startsWith("Enabling SF v1.0"));
		assertTrue(new File(dataFolder(), "config.yml").isFile());
		assertTrue(new File(dataFolder(), "playersInfo.txt").isFile());
		assertFalse(out.contains("[Alex]"), out);
	}

	@Test
	void anOperatorWhoJoinsIsToldOfANewerVersion() throws Exception {
		final File latest = new File(dir, "latest.txt");
		Files.write(latest.toPath(), "2.0\n".getBytes(StandardCharsets.UTF_8));
		configure("latest-version-url: ''", "latest-version-url: '" + latest.toURI() + "'");
		final String out = run("join Alex op", "join Sam");
		assertTrue(out.contains("[Alex] [SF] You are still running version 1.0, latest version: 2.0\n"), out);
		assertFalse(out.contains("[Sam]"), out);
	}
}
