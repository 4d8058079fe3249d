/*
 * Runs whole server sessions and checks what they print: run feeds action lines to Server.main as
 * standard input and returns the captured output, configure edits the data folder's config.yml
 * before a run, and records reads playersInfo.txt after one. SFMain's lists and flags are static,
 * so they outlive a run in the same JVM; resetFrozenState clears them before each test and again
 * wherever one test runs the server twice. Assertions match exact output, so the order of the
 * expected lines is the order in which they are printed.
 */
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
import java.util.Collections;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server with the real SFMain and the shipped config.yml, and reads its output. */
class SFTest {
	/**
	 * JUnit gives each test its own folder, so each test starts without config.yml or
	 * playersInfo.txt, while two runs in one test share both files.
	 */
	@TempDir
	File dir;

	// A server run starts the plug-in's static state anew, as a server start loads its classes anew
	@BeforeEach
	void resetFrozenState() {
		SFMain.frozenList.clear();
		SFMain.freezeAllList.clear();
		SFMain.fallingList.clear();
		// Must start false because every freezeall line toggles it: a true left over from an
		// earlier run would make the first freezeall free everyone instead of freezing them.
		SFMain.freezeAll = false;
		SFMain.freezeAllLocation = null;
	}

	/**
	 * Matches the folder that Server.main gives the plug-in, ARGS[0]/plugins/ plus the plugin.yml
	 * name, which the first test shows to be SF.
	 */
	private File dataFolder() {
		return new File(dir, "plugins/SF");
	}

	// Writes the shipped config.yml to the data folder with each line given changed to the one after it
	private void configure(final String... lines) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")),
				StandardCharsets.UTF_8);
		// The arguments are pairs, old text then new, so ("head-movement: true", "head-movement:
		// false") makes one change; an odd count throws at lines[line + 1], and an old text that
		// is not in the file changes nothing.
		for (int line = 0; line < lines.length; line += 2) {
			config = config.replace(lines[line], lines[line + 1]);
		}
		// Needed before the first run in a test, since the plug-in has not yet created the folder.
		dataFolder().mkdirs();
		Files.write(new File(dataFolder(), "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	private String run(final String... lines) throws Exception {
		final PrintStream console = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each line becomes one action in Server.main, and the end of this input is what ends the
		// run.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		// Autoflush and UTF-8 match the decoding in toString("UTF-8") at the end.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Server.main(new String[] { dir.getPath() });
		} finally {
			// Puts the console back even when Server.main throws, so the test report still prints.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private String records() throws Exception {
		// SFMain.playersInfo is set only by onEnable, so this is meaningful only after a run in
		// the same test.
		return new String(Files.readAllBytes(SFMain.playersInfo.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void startSavesTheConfigAndTellsNoUpdateWithoutAnAddress() throws Exception {
		// The shipped latest-version-url is empty, so latestVersion stays the current version and
		// even an operator who joins is told nothing.
		final String out = run("join Alex op");
		// Server.main prints this line before calling onEnable, so it opens the output.
		assertTrue(out.startsWith("Enabling SF v1.0"));
		assertTrue(new File(dataFolder(), "config.yml").isFile());
		assertTrue(new File(dataFolder(), "playersInfo.txt").isFile());
		assertFalse(out.contains("[Alex]"), out);
	}

	@Test
	void anOperatorWhoJoinsIsToldOfANewerVersion() throws Exception {
		final File latest = new File(dir, "latest.txt");
		Files.write(latest.toPath(), "2.0\n".getBytes(StandardCharsets.UTF_8));
		// A file URL serves as the address; onEnable reads its first line and trims it, so "2.0\n"
		// gives 2.0.
		configure("latest-version-url: ''", "latest-version-url: '" + latest.toURI() + "'");
		final String out = run("join Alex op", "join Sam");
		// Only Alex, an operator, is told; Sam joins without op and receives nothing.
		assertTrue(out.contains("[Alex] [SF] You are still running version 1.0, latest version: 2.0\n"), out);
		assertFalse(out.contains("[Sam]"), out);
	}

	@Test
	void freezeFreezesAPlayerAndReleasesAFrozenOne() throws Exception {
		// Frozen, Alex's move to 5 64 5 is undone and he stays at 0 64 0; the second /freeze
		// releases him and puts him in fallingList, and after ten ticks the same move goes
		// through. Of the two damage lines that follow, only one is cancelled.
		final String out = run("join Alex", "freeze Alex", "move Alex 5 64 5", "freeze Alex", "wait 10",
				"move Alex 5 64 5", "damage Alex", "damage Alex");
		assertTrue(out.contains("Alex helmet STAINED_GLASS:3\n[CONSOLE] [SF] Alex is frozen.\n"
				+ "[Alex] [SF] You are frozen.\neffect SNOWBALL_BREAK at 0.0 66.0 0.0 0.0 0.0 radius 10\n"
				+ "Alex at 0.0 64.0 0.0 0.0 0.0\n"), out);
		assertTrue(out.endsWith("Alex helmet off\n[CONSOLE] [SF] Alex is free.\n[Alex] [SF] You are free.\n"
				+ "Alex at 5.0 64.0 5.0 0.0 0.0\nEntityDamageEvent cancelled\n"), out);
		// Release calls changeID with null, which rewrites the file without Alex's record, leaving
		// it empty.
		assertEquals("", records());
		// A freeze-all joiner frozen with /freeze keeps only its particles, until released
		resetFrozenState();
		// The second freezeall cancels the particle task only of freeze-all players who are not in
		// frozenList; Kim was also frozen with /freeze, so her effect still prints after "Everyone
		// is free." and stops only once /freeze Kim releases her.
		assertTrue(run("freezeall", "join Kim", "freeze Kim", "freezeall", "wait 6", "freeze Kim", "wait 10")
				.endsWith("Everyone is free.\neffect SNOWBALL_BREAK at 0.0 66.0 0.0 0.0 0.0 radius 10\n"
						+ "CONSOLE runs /freeze Kim\nKim helmet off\n[CONSOLE] [SF] Kim is free.\n"
						+ "[Kim] [SF] You are free.\n"));
	}

	@Test
	void freezeAllFreezesEveryoneButTheExemptAndBringsJoinersToTheSender() throws Exception {
		// Sam holds sf.exempt and runs /freezeall from 10 64 10 facing 90 0, so freezeAllLocation
		// is set there. Alex's move is undone, Sam's goes through, and Kim is placed at Sam's spot
		// when she joins.
		final String out = run("join Alex", "join Sam", "perm Sam sf.freezeall", "perm Sam sf.exempt",
				"move Sam 10 64 10 90 0", "Sam: /freezeall", "move Alex 5 64 5", "move Sam 11 64 11", "join Kim",
				"freezeall", "wait 10", "move Alex 5 64 5", "freezeall", "join Lee");
		assertTrue(out.contains("[Sam] [SF] Everyone is frozen.\nAlex at 0.0 64.0 0.0 0.0 0.0\n"
				+ "Sam at 11.0 64.0 11.0 90.0 0.0\nKim at 10.0 64.0 10.0 90.0 0.0\nKim helmet STAINED_GLASS:3\n"), out);
		// The console's freezeall toggles the freeze off, so after ten ticks Alex can move.
		assertTrue(out.contains("[CONSOLE] [SF] Everyone is free.\nAlex at 5.0 64.0 5.0 0.0 0.0\n"), out);
		// The console is not a Player, so this freezeall leaves freezeAllLocation null: Lee gets
		// the helmet but is not moved.
		assertTrue(out.contains("[CONSOLE] [SF] Everyone is frozen.\nLee helmet STAINED_GLASS:3\n"), out);
	}

	@Test
	void freezeWithoutANameOrAnOnlineNameOrPermissionChangesNothing() throws Exception {
		// Without a name onCommand returns false and the usage is printed; an offline name gets
		// the not-online message; Alex is not an operator and is refused the command.
		final String out = run("freeze", "freeze Nobody", "join Alex", "Alex: /freeze Alex");
		assertTrue(out.endsWith("[CONSOLE] /freeze <player>\nCONSOLE runs /freeze Nobody\n"
				+ "[CONSOLE] [SF] Nobody is not online.\nAlex runs /freeze Alex\n"
				+ "[Alex] You do not have permission to use this command.\n"), out);
		assertTrue(SFMain.frozenList.isEmpty());
	}

	@Test
	void aPlayerWhoJoinsDuringFreezeAllIsFrozenAndRecorded() throws Exception {
		// Kim joins wearing IRON_HELMET; the expected output shows that helmet go to her inventory
		// before the glass helmet goes on.
		final String out = run("freezeall", "join Kim IRON_HELMET");
		assertTrue(out.endsWith("Kim helmet IRON_HELMET:0\nKim gets IRON_HELMET:0\nKim helmet STAINED_GLASS:3\n"
				+ "[Kim] [SF] Everyone is frozen: you cannot move.\n"
				+ "Kim hears BLOCK_GLASS_BREAK at 0.0 64.0 0.0 0.0 0.0 volume 1.0 pitch 1.0\n"
				+ "effect SNOWBALL_BREAK at 0.0 66.0 0.0 0.0 0.0 radius 16\n"), out);
		// The record holds task id 1 and Kim's spot at join, 0 64 0 facing 0 0, in the "id, uuid,
		// x, y, z, yaw, pitch" form.
		assertTrue(records().matches("1, [-0-9a-f]{36}, 0.0, 64.0, 0.0, 0.0, 0.0\n"), records());
	}

	@Test
	void aFrozenPlayerWhoJoinsIsFrozenUntilTheyQuit() throws Exception {
		final String out = run("join Alex", "freeze Alex", "quit Alex", "join Alex", "quit Alex", "wait 10");
		// Alex is still frozen when he rejoins, so the helmet goes on again and the later quit
		// runs the logout command.
		assertTrue(out.endsWith("Alex helmet STAINED_GLASS:3\neffect SNOWBALL_BREAK at 0.0 66.0 0.0 0.0 0.0 radius 10\n"
				+ "Alex helmet off\nCONSOLE runs /say Alex left while frozen\n"), out);
		// With a full inventory the player keeps their own helmet when released and when they quit
		assertFalse(run("join Kim IRON_HELMET", String.join("\n", Collections.nCopies(36, "give Kim WOOL")),
				"freeze Kim", "freeze Kim", "freeze Kim", "quit Kim").contains("Kim helmet off"));
	}

	@Test
	void aFrozenPlayerWhoQuitsRunsTheLogoutCommandsAndNotifies() throws Exception {
		final String out = run("join Mod", "perm Mod sf.notify.leave", "join Alex", "freeze Alex", "join Sam",
				"quit Sam", "quit Alex");
		assertTrue(out.endsWith("Alex helmet off\nCONSOLE runs /say Alex left while frozen\n"
				+ "[Mod] [SF] Alex left while frozen.\n"), out);
		// Sam was never frozen, so his quit produces no notice.
		assertFalse(out.contains("Sam left"), out);
	}

	@Test
	void duringFreezeAllEveryQuitRunsTheLogoutCommandsAndNotifiesOnlyIfSet() throws Exception {
		final String[] lines = { "join Mod", "perm Mod sf.notify.leave", "join Alex", "freeze Alex", "join Sam",
				"freezeall", "quit Sam", "quit Alex" };
		// During freezeall both quits are reported, Sam's from freezeall alone and Alex's also
		// from /freeze.
		final String out = run(lines);
		assertTrue(out.contains("CONSOLE runs /say Sam left while frozen\n[Mod] [SF] Sam left while frozen.\n"), out);
		assertTrue(out.contains("CONSOLE runs /say Alex left while frozen\n[Mod] [SF] Alex left while frozen.\n"), out);
		resetFrozenState();
		// The second run shares this test's folder, so configure replaces the config.yml that the
		// first run used.
		configure("freezeall-logout-commands: true", "freezeall-logout-commands: false",
				"leave-message-during-freezeall: true", "leave-message-during-freezeall: false");
		// With both options off, not even Alex, who was frozen with /freeze, is reported, because
		// freezeall is active when he quits.
		assertFalse(run(lines).contains("left while frozen"));
	}

	@Test
	void aFreezeAllJoinerWhoQuitsIsTakenBackAndTheOthersRecordsKept() throws Exception {
		final String out = run("join Sam", "perm Sam sf.freezeall", "move Sam 10 64 10 90 0", "Sam: /freezeall",
				"join Kim", "join Lee", "quit Kim", "quit Lee", "wait 10");
		// Kim was brought to Sam at 10 64 10 when she joined and is put back at 0 64 0, where she
		// stood before, when she quits.
		assertTrue(out.contains("Kim helmet off\nKim at 0.0 64.0 0.0 0.0 0.0\n"), out);
		assertTrue(out.endsWith("Lee helmet off\nLee at 0.0 64.0 0.0 0.0 0.0\n"), out);
		// Both joiners' records are removed when they quit, so none remain.
		assertEquals("", records());
	}

	@Test
	void withoutHeadMovementAFrozenPlayerMayStillTurn() throws Exception {
		configure("head-movement: true", "head-movement: false");
		// With head-movement false, the move to 5 64 5 is undone, but the new facing of 90 10 is
		// kept.
		assertTrue(run("join Alex", "freeze Alex", "move Alex 5 64 5 90 10")
				.endsWith("Alex at 0.0 64.0 0.0 90.0 10.0\n"));
	}

	@Test
	void aFrozenPlayerCannotInteractBeHurtBurnPearlUseTheInventoryDropOrChat() throws Exception {
		// Effect lines are removed because the particle task prints them between the other lines.
		final String out = run("join Alex", "freeze Alex", "interact Alex RIGHT_CLICK_AIR",
				"interact Alex LEFT_CLICK_AIR", "damage Alex", "burn Alex", "pearl Alex 9 64 9", "click Alex",
				"drop Alex", "Alex: hi").replaceAll("effect .*\n", "");
		// The ender pearl's throw to 9 64 9 is undone, leaving Alex at 0 64 0.
		assertTrue(out.endsWith("[Alex] [SF] You cannot interact while frozen.\nPlayerInteractEvent cancelled\n"
				+ "EntityDamageEvent cancelled\nEntityCombustEvent cancelled\n"
				+ "[Alex] [SF] You cannot use ender pearls while frozen.\nAlex at 0.0 64.0 0.0 0.0 0.0\n"
				+ "[Alex] [SF] You cannot use your inventory while frozen.\nInventoryClickEvent cancelled\n"
				+ "[Alex] [SF] You cannot drop items while frozen.\nPlayerDropItemEvent cancelled\n"
				+ "[Alex] [SF] You cannot chat while frozen.\nAsyncPlayerChatEvent cancelled\n"), out);
	}

	@Test
	void aFrozenPlayerCannotHitNorBeHitByAPlayer() throws Exception {
		// Alex is frozen, so the hit in each direction is cancelled, and each of the two players
		// gets a message.
		final String out = run("join Alex", "join Sam", "freeze Alex", "hit Sam Alex", "hit Alex Sam");
		assertTrue(out.contains("[Sam] [SF] That player is frozen.\n"), out);
		assertTrue(out.contains("[Alex] [SF] You cannot attack while frozen.\n"), out);
		// split gives one more piece than there are matches, so 2 here means exactly two cancelled
		// hits.
		assertEquals(2, out.split("EntityDamageByEntityEvent cancelled").length - 1);
	}

	@Test
	void blockedCommandsAreABlacklistOrAWhitelist() throws Exception {
		final String[] lines = { "join Alex", "freeze Alex", "Alex: /spawn", "Alex: /msg" };
		// With the shipped list and setting, /spawn is refused and /msg goes through.
		String out = run(lines);
		assertTrue(out.contains("[Alex] [SF] You cannot use that command while frozen.\n"
				+ "PlayerCommandPreprocessEvent cancelled\nAlex runs /msg\n"), out);
		resetFrozenState();
		// Setting whitelist-or-blacklist to true reverses both outcomes: /spawn runs and /msg is
		// refused.
		configure("whitelist-or-blacklist: false", "whitelist-or-blacklist: true");
		out = run(lines);
		assertTrue(out.contains("Alex runs /spawn\n[Alex] [SF] You cannot use that command while frozen.\n"
				+ "PlayerCommandPreprocessEvent cancelled\n"), out);
	}
}
