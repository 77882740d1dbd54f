/*
 * Supplies Forge with two mod files at load time: the Busy Bees mod jar, which is embedded as a
 * resource and mounted from memory, and, in production only, a patched Forge game jar taken from
 * the class path. scanMods calls patchedGame and then mod. patchedGame yields null when no game
 * entry is needed or when anything fails, so only the mod entry is added on every scan. The game
 * entry is built by reflection over Forge's metadata and locator classes.
 */
package com.ixsavex.busybees.boot;

import cpw.mods.jarhandling.SecureJar;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.AbstractModProvider;
import net.minecraftforge.fml.loading.moddiscovery.MinecraftLocator;
import net.minecraftforge.fml.loading.moddiscovery.ModJarMetadata;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.forgespi.locating.IModLocator;
import net.minecraftforge.forgespi.locating.ModFileFactory;
import net.minecraftforge.forgespi.locating.ModFileLoadingException;

public final class BusyBeesLocator extends AbstractModProvider implements IModLocator {
    /**
     * File name of the nested jar under META-INF/jarjar, reused as the path inside the in-memory
     * filesystem.
     */
    private static final String MOD_JAR = "busybees.jar";

    @Override
    public String name()
    {
        return "busybees";
    }

    @Override
    public List<ModFileOrException> scanMods()
    {
        final var result = new ArrayList<ModFileOrException>();
        final var game = patchedGame();
        if (game != null) {
            result.add(game);
        }
        result.add(mod());
        return result;
    }

    private ModFileOrException mod()
    {
        // A missing resource gives a null stream, so readAllBytes throws and the catch below turns
        // that into an error entry.
        try (final var in = BusyBeesLocator.class.getResourceAsStream("/META-INF/jarjar/" + MOD_JAR)) {
            final var data = in.readAllBytes();
            // The whole jar is passed as bytes under the "data" key to the filesystem for the
            // "roimfs" scheme. That path is then reopened as a zip filesystem through the jar:
            // scheme, and its root becomes the mod root.
            final var root = FileSystems
                .newFileSystem(
                    new URI("roimfs", "busybees-jar/" + MOD_JAR, null), Map.of("data", data))
                .getPath(MOD_JAR);
            return createMod(
                FileSystems
                    .newFileSystem(new URI("jar:" + root.toUri()), Map.of())
                    .getRootDirectories().iterator().next());
        } catch (Exception e) {
            // Failures are returned as a ModFileOrException rather than thrown, so the scan itself
            // still completes.
            return new ModFileOrException(null, new ModFileLoadingException("Failed to load Busy Bees: " + e));
        }
    }

    private static ModFileOrException patchedGame()
    {
        try {
            if (!FMLLoader.isProduction()) {
                // Only needed in production
                return null;
            }
            final var client = FMLLoader.getDist().isClient();
            final var entry = client ? "net/minecraft/client/Minecraft.class" : "net/minecraft/server/MinecraftServer.class";
            final var suffix = client ? "-client.jar" : "-server.jar";
            final var mcs = FMLLoader.getLaunchHandler().getMinecraftPaths();
            // Skips the search when there is not exactly one Minecraft path, or when that path is
            // already patched, e.g. a client path named forge-abc-client.jar.
            if (mcs.size() != 1 || isPatched(mcs.get(0), suffix)) {
                return null;
            }
            // Look for the patched Forge jar on the class path instead
            for (final var path : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!path.isBlank()) {
                    final var test = Path.of(path).toAbsolutePath().normalize();
                    // A candidate must match the forge-*-side name, be a regular file and contain
                    // the main class for the current side.
                    if (isPatched(test, suffix) && Files.isRegularFile(test) && contains(test, entry)) {
                        return minecraft(test);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isPatched(final Path path, final String suffix)
    {
        final var fn = path.getFileName();
        // getFileName is null for a root path, which counts as not patched.
        return fn != null && fn.toString().startsWith("forge-") && fn.toString().endsWith(suffix);
    }

    private static boolean contains(final Path jar, final String entry) throws IOException
    {
        try (final var file = new ZipFile(jar.toFile())) {
            return file.getEntry(entry) != null;
        }
    }

    private static ModFileOrException minecraft(final Path jar) throws ReflectiveOperationException
    {
        final var constructor = ModJarMetadata.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The metadata exists before the mod file, and setModFile below links the two once the
        // factory has built the file.
        final var meta = constructor.newInstance();
        final var method = MinecraftLocator.class.getDeclaredMethod("buildMinecraftTOML", IModFile.class);
        method.setAccessible(true);
        final var secureJar = SecureJar.from(j -> meta, jar);
        final var file = ModFileFactory.FACTORY.build(secureJar, new MinecraftLocator(), cf -> {
            try {
                // buildMinecraftTOML is static, hence the null receiver. Reflective failures are
                // rethrown unchecked because the lambda cannot throw checked exceptions.
                return (IModFileInfo) method.invoke(null, cf);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        meta.setModFile(file);
        return new ModFileOrException(file, null);
    }
}
