/*
 * Stand-in for the License4J library's FileUtils, which no package registry serves.
 * Reads and writes whole text files for real.
 */
package com.license4j.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileUtils {
	private FileUtils() {
	}

	public static String readFile(String path) throws IOException {
		return Files.readString(Path.of(path), StandardCharsets.UTF_8);
	}

	public static void writeFile(String path, String text) throws IOException {
		Path file = Path.of(path);
		if (file.getParent() != null) {
			Files.createDirectories(file.getParent());
		}
		Files.writeString(file, text, StandardCharsets.UTF_8);
	}
}
