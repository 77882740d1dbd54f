// Stand-in for Minecraft's Identifier: namespace and path.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public final class Identifier implements Comparable<Identifier> {
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		// No characters are checked here, unlike Minecraft, which throws for a bad namespace or
		// path.
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	public static Identifier parse(String text) {
		Identifier id = tryParse(text);
		if (id == null) {
			throw new IllegalArgumentException("Bad identifier: " + text);
		}
		return id;
	}

	@Nullable
	public static Identifier tryParse(String text) {
		int colon = text.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
		String path = text.substring(colon + 1);
		return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new Identifier(namespace, path) : null;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public int compareTo(Identifier other) {
		// Orders by namespace first, while Minecraft compares paths first.
		return toString().compareTo(other.toString());
	}
}
