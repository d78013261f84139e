package GarriMex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import mclib.Handler.EcoUtil;
import mclib.Handler.Files.FileLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server on a fresh folder with the plug-in loaded, and
 * plays it through the console's lines.
 */
abstract class ServerFixture {
	@TempDir
	File folder;
	Console console;

	@BeforeEach
	void start() throws Exception {
		for (String name : new String[] { "alice", "bob", "carol" })
			EcoUtil.payMoney(name, EcoUtil.getBalance(name));
		console = new Console(folder);
	}

	/** feeds the lines to the console and returns what was printed */
	String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// UTF-8 so that the Chinese messages compare as written; autoflush so nothing stays
		// buffered.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines)
				console.line(line);
		} finally {
			// Restored even when a line throws, or later tests would print into this buffer.
			System.setOut(out);
		}
		String text = printed.toString(StandardCharsets.UTF_8);
		// Any error the console reports fails the test.
		assertFalse(text.contains("[console] error:"), text);
		return text;
	}

	/** alice founds knights with 100000 and accepts bob; carol is online in no guild */
	String knights(String... more) {
		// The 100000 covers the creation fee of 1000, leaving alice 99000.
		run("alice joins", "bob joins", "carol joins", "alice gets 100000", "alice /garrimex create knights",
				"bob /garrimex join knights", "alice /garrimex accept bob");
		return run(more);
	}

	/** changes a setting in the data folder's conf.yml and reloads */
	void conf(String path, Object value) {
		// The file is changed on disk, then the reload makes the plug-in read it.
		FileLoader conf = new FileLoader(file("conf.yml"));
		conf.load();
		conf.set(path, value);
		conf.forceSave();
		run("console /garrimex reload");
	}

	static void has(String printed, String... parts) {
		for (String part : parts)
			assertTrue(printed.contains(part), "no \"" + part + "\" in\n" + printed);
	}

	File file(String name) {
		return new File(folder, "plugins/GarriMex/" + name);
	}
}
