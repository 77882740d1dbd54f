// Stand-in for Minecraft's PlayerAdvancements.
package net.minecraft.server;

public class PlayerAdvancements {
}
