package com.selnera.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.forge1710.ForgeHost;

/** The mod's start quit and started again on the same game folder: what was saved comes back. */
class SavedWorldTest {

	@TempDir static Path dir;

	/** One run of the start, in its own process, fed the typed lines; what it printed. */
	private static String start(String... lines) throws Exception {
		Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dforgehost.dir=" + dir, ForgeHost.class.getName(), "com.selnera.main.MainRegistry").redirectErrorStream(true).start();
		try (Writer typed = new OutputStreamWriter(run.getOutputStream(), StandardCharsets.UTF_8)) {
			typed.write(String.join("\n", lines) + "\n");
		}
		String printed = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, run.waitFor(), printed);
		return printed;
	}

	@Test
	void aRestartKeepsTheSeedTheClockTheProgressionAndThePlayer() throws Exception {
		String first = start("tick 20", "bossprogression complete ender_dragon", "bossprogression complete wither_storm", "bossprogression next",
				"/gamemode creative", "/tp Player 5 70 5", "quit");
		// The survey site follows from the world's seed.
		Matcher site = Pattern.compile("Ocean Temple survey site[^\\n]*").matcher(first);
		assertTrue(site.find(), first);
		String second = start("bossprogression next", "bossprogression status", "look 0 0", "print entity 0", "tick 1", "quit");
		assertTrue(second.contains(site.group()), second);
		assertTrue(second.contains("wither_storm — completed"), second);
		assertTrue(second.contains("from 5.5 70.0 5.5"), second);
		assertTrue(second.contains("playerGameType:1"), second);
		assertTrue(second.contains("world time 21"), second);
	}
}
