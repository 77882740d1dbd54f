// Stand-in for FML's CommonLaunchHandler.
package net.minecraftforge.fml.loading.targets;

import java.nio.file.Path;
import java.util.List;

public record CommonLaunchHandler(List<Path> getMinecraftPaths) {
}
