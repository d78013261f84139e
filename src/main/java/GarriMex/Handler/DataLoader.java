/*
 * Opens one data file under a subfolder of the plugin data folder and loads it at construction.
 * The file name is fileName lowercased plus .dat, so Guild uses guilds/<name>.dat.
 */
package GarriMex.Handler;

import GarriMex.GarriMex;

import java.io.File;
import java.io.IOException;

import mclib.Handler.Files.FileLoader;

public class DataLoader extends FileLoader {
	public DataLoader(String path, String fileName) {
		super(resolveFile(path, fileName));
		super.load();
	}

	private static File resolveFile(String path, String fileName) {
		File base = new File(GarriMex.getInstance().getDataFolder(), path);
		File file = new File(base, fileName.toLowerCase() + ".dat");
		try {
			// Canonical paths resolve segments such as .. before the comparison, so a name like
			// ../x that leaves the base folder is rejected. The trailing separator stops a sibling
			// folder that shares the prefix, such as guilds2, from passing.
			String basePath = base.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath))
				throw new IllegalArgumentException("Invalid file name: " + fileName);
		} catch (IOException ex) {
			throw new IllegalArgumentException("Invalid file name: " + fileName, ex);
		}
		return file;
	}
}
