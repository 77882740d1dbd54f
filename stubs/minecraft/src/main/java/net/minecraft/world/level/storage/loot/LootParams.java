// Stand-in for Minecraft's LootParams.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

import org.jetbrains.annotations.Nullable;

public class LootParams {
	public static class Builder {
		private final ServerLevel level;
		private final Map<ContextKey<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public ServerLevel getLevel() {
			return level;
		}

		/**
		 * A null value leaves any earlier value for the key in place, where Minecraft's builder
		 * removes it.
		 */
		public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
			if (value != null) {
				params.put(key, value);
			}
			return this;
		}

		@Nullable
		@SuppressWarnings("unchecked")
		public <T> T getOptionalParameter(ContextKey<T> key) {
			return (T) params.get(key);
		}
	}
}
