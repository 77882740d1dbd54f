// Stand-in launch: class-path resources and the class scan the loader stand-ins share.
package stubs.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Resources {
	private Resources() {
	}

	public static List<URL> all(String name) {
		try {
			return Collections.list(ClassLoader.getSystemClassLoader().getResources(name));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String read(URL url) {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static JsonElement json(URL url) {
		return JsonParser.parseString(read(url));
	}

	/**
	 * Reads only a flat subset of TOML: [x] and [[x]] headers both strip to the key x and add a
	 * fresh map to its list, so [[mods]] twice gives two maps under mods; each value is what
	 * follows the first = and loses one leading and one trailing quote, but a trailing # comment
	 * stays in the value.
	 */
	public static Map<String, List<Map<String, String>>> toml(String content) {
		Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
		Map<String, String> current = new LinkedHashMap<>();
		tables.computeIfAbsent("", key -> new ArrayList<>()).add(current);
		for (String line : content.split("\\R")) {
			line = line.trim();
			if (line.startsWith("[")) {
				current = new LinkedHashMap<>();
				tables.computeIfAbsent(line.replaceAll("[\\[\\]]", ""), key -> new ArrayList<>()).add(current);
			} else if (line.contains("=") && !line.startsWith("#")) {
				current.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim().replaceAll("^\"|\"$", ""));
			}
		}
		return tables;
	}

	public static Path root(URL url, String name) {
		try {
			String text = url.toString();
			if (text.startsWith("jar:")) {
				Path jar = Path.of(new java.net.URI(text.substring(4, text.indexOf("!/"))));
				return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
			}
			Path path = Path.of(url.toURI());
			for (int i = name.split("/").length; i > 0; i--) {
				path = path.getParent();
			}
			return path;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Optional<String> annotatedClass(Path root, String annotation, String value) {
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				List<String> found = new ArrayList<>();
				new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
						return !descriptor.equals("L" + annotation.replace('.', '/') + ";") ? null
								: new AnnotationVisitor(Opcodes.ASM9) {
									@Override
									public void visit(String name, Object annotated) {
										if (value.equals(annotated)) {
											found.add("found");
										}
									}
								};
					}
				}, ClassReader.SKIP_CODE);
				if (!found.isEmpty()) {
					String relative = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
					return Optional.of(relative.substring(0, relative.length() - ".class".length()));
				}
			}
			return Optional.empty();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
