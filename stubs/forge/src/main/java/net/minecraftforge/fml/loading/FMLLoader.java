// Stand-in for FML's FMLLoader: what the launch was given.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.targets.CommonLaunchHandler;

public final class FMLLoader {
	private static boolean production;
	private static Dist dist = Dist.DEDICATED_SERVER;
	private static CommonLaunchHandler launchHandler = new CommonLaunchHandler(List.of());

	private FMLLoader() {
	}

	public static void setup(boolean isProduction, Dist side, List<Path> minecraftPaths) {
		production = isProduction;
		dist = side;
		launchHandler = new CommonLaunchHandler(minecraftPaths);
	}

	public static boolean isProduction() { return production; }
	public static Dist getDist() { return dist; }
	public static CommonLaunchHandler getLaunchHandler() { return launchHandler; }
}
