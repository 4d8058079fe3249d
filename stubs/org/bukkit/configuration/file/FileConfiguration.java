// Stand-in of Bukkit's FileConfiguration: a YAML file read on dotted paths such as
// "freeze-sound.volume".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Object root;

	/**
	 * Reads only this file, with no defaults behind it: a key missing from it reads as unset,
	 * false or 0, while a Bukkit plug-in's config falls back to the config.yml inside its jar.
	 */
	public FileConfiguration(final File file) {
		try (InputStream stream = new FileInputStream(file)) {
			root = new Yaml().load(stream);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(final String path) {
		Object value = root;
		for (final String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public boolean isSet(final String path) {
		return get(path) != null;
	}

	public boolean isInt(final String path) {
		return get(path) instanceof Integer;
	}

	public String getString(final String path) {
		final Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(final String path) {
		final Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(final String path) {
		final Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(final String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(final String path) {
		final List<String> list = new ArrayList<String>();
		final Object value = get(path);
		if (value instanceof List) {
			for (final Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
