/*
 * Tests the boot module's Forge mod locator in two ways. The first test adds a fake server jar
 * holding a MinecraftServer class entry and expects discovery to list minecraft, then busybees.
 * The second loads BusyBeesLocator alone in its own class loader and expects scanMods to report
 * one entry carrying an exception.
 */
package com.ixsavex.busybees.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModDiscoverer;
import net.minecraftforge.forgespi.locating.IModLocator;
import net.minecraftforge.forgespi.locating.IModLocator.ModFileOrException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BusyBeesLocatorTest {
	/**
	 * Fails the test if the entry carries an exception; otherwise gives the id of the first mod in
	 * its file.
	 */
	private static String modId(ModFileOrException found) {
		assertNull(found.ex());
		return found.file().getModFileInfo().getMods().get(0).getModId();
	}

	@Test
	void findsTheNestedModAndInProductionThePatchedGame(@TempDir Path dir) throws IOException {
		Path server = dir.resolve("forge-1.21-server.jar");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(server))) {
			jar.putNextEntry(new ZipEntry("net/minecraft/server/MinecraftServer.class"));
		}
		// The fake jar is appended to the java.class.path property, which stays changed for the
		// rest of the JVM.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + server);
		FMLLoader.setup(true, Dist.DEDICATED_SERVER, List.of(dir.resolve("server.jar")));

		List<ModFileOrException> found = ModDiscoverer.discoverMods();
		assertEquals("minecraft", modId(found.get(0)));
		assertEquals("busybees", modId(found.get(1)));
	}

	@Test
	void aMissingNestedJarComesBackAsAnError(@TempDir Path dir) throws Exception {
		Path classes = dir.resolve("classes/com/ixsavex/busybees/boot");
		Files.createDirectories(classes);
		// The path is relative to the working directory, so the module must be compiled first and
		// the test run from its folder.
		Files.copy(Path.of("target/classes/com/ixsavex/busybees/boot/BusyBeesLocator.class"), classes.resolve("BusyBeesLocator.class"));
		// This loader sees only the copied locator class, the SPI, the stub launch helpers and
		// Gson, and its parent is the platform loader, so nothing else from the test class path is
		// visible.
		URL[] path = {dir.resolve("classes").toUri().toURL(), location(IModLocator.class), location(stubs.launch.Resources.class),
				location(com.google.gson.Gson.class)};
		try (URLClassLoader loader = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())) {
			Object locator = loader.loadClass(BusyBeesLocator.class.getName()).getDeclaredConstructor().newInstance();
			// Reflection is needed because classes from this loader are different types from the
			// test's own copies.
			List<?> found = (List<?>) locator.getClass().getMethod("scanMods").invoke(locator);
			assertEquals(1, found.size());
			assertNotNull(found.get(0).getClass().getMethod("ex").invoke(found.get(0)));
		}
	}

	private static URL location(Class<?> type) {
		return type.getProtectionDomain().getCodeSource().getLocation();
	}
}
