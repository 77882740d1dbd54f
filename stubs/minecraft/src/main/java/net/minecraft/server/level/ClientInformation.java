// Stand-in for Minecraft's ClientInformation.
package net.minecraft.server.level;

/**
 * Keeps only the language, unlike Minecraft's, which also holds view distance and other client
 * settings.
 */
public record ClientInformation(String language) {
	public static ClientInformation createDefault() {
		return new ClientInformation("en_us");
	}
}
