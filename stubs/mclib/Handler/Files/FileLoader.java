package mclib.Handler.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Replacement for mclib's FileLoader: a YAML file in UTF-8, its keys read and
 * written as dotted paths ("data.members").
 */
public class FileLoader {
	private final File file;
	private String templateName;
	private Class<?> templateClass;
	private Map<String, Object> root = new LinkedHashMap<>();

	public FileLoader(File file) {
		this.file = file;
	}

	/** the file is copied from this class resource when it does not exist yet */
	public void setTemplateName(String templateName, Class<?> templateClass) {
		this.templateName = templateName;
		this.templateClass = templateClass;
	}

	public void load() {
		try {
			if (!file.exists() && templateName != null)
				try (InputStream in = templateClass.getResourceAsStream(templateName)) {
					file.getParentFile().mkdirs();
					Files.copy(in, file.toPath());
				}
			if (file.exists())
				try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
					Map<String, Object> loaded = new Yaml().load(in);
					root = loaded != null ? loaded : new LinkedHashMap<>();
				}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public Object get(String path) {
		return get(path, null);
	}

	public Object get(String path, Object def) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map))
				return def;
			node = ((Map<?, ?>) node).get(key);
		}
		return node != null ? node : def;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List)
			for (Object o : (List<?>) get(path))
				list.add(String.valueOf(o));
		return list;
	}

	/** sets the value at the path; null removes the path */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) {
				if (value == null)
					return;
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[i]);
		}
		if (value == null)
			node.remove(keys[keys.length - 1]);
		else
			node.put(keys[keys.length - 1], value);
	}

	/** as {@link #set}, and it also stores a Location */
	public void setProperty(String path, Object value) {
		if (value instanceof Location) {
			Location l = (Location) value;
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("world", l.getWorld().getName());
			map.put("x", l.getX());
			map.put("y", l.getY());
			map.put("z", l.getZ());
			value = map;
		}
		set(path, value);
	}

	public Location getLocation(String path, Server server) {
		Map<?, ?> map = (Map<?, ?>) get(path);
		if (map == null)
			return null;
		return new Location(server.getWorld((String) map.get("world")), ((Number) map.get("x")).doubleValue(),
				((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
	}

	/** writes the file, making its folders */
	public void forceSave() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public File getFile() {
		return file;
	}
}
