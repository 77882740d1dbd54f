// Stand-in for Minecraft's BlockPos: a block position, packed into a long as the game does.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * Encodes as a list of ints, while Minecraft's codec uses an int stream, which NBT stores as
	 * an int array.
	 */
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
			list -> list.size() == 3 ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
					: DataResult.error(() -> "Not a position: " + list),
			pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));
	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;

	protected int x;
	protected int y;
	protected int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public static long asLong(int x, int y, int z) {
		return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS) | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS | (long) y & (1L << Y_BITS) - 1;
	}

	public long asLong() { return asLong(x, y, z); }
	public static int getX(long packed) { return (int) (packed << 64 - XZ_BITS - Y_BITS - XZ_BITS >> 64 - XZ_BITS); }
	public static int getY(long packed) { return (int) (packed << 64 - Y_BITS >> 64 - Y_BITS); }
	public static int getZ(long packed) { return (int) (packed << 64 - Y_BITS - XZ_BITS >> 64 - XZ_BITS); }
	public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }

	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos relative(Direction direction) { return relative(direction, 1); }
	public BlockPos relative(Direction direction, int n) {
		return offset(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n);
	}
	public BlockPos above() { return offset(0, 1, 0); }
	public BlockPos below() { return offset(0, -1, 0); }
	public BlockPos below(int n) { return offset(0, -n, 0); }
	public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }
	public BlockPos immutable() { return this; }

	public double distSqr(BlockPos other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
	}

	@Override
	public int hashCode() { return Long.hashCode(asLong()); }

	@Override
	public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { super(0, 0, 0); }
		public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public MutableBlockPos set(long packed) { return set(getX(packed), getY(packed), getZ(packed)); }
		public MutableBlockPos setWithOffset(BlockPos pos, int dx, int dy, int dz) { return set(pos.x + dx, pos.y + dy, pos.z + dz); }
		public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
		public MutableBlockPos move(Direction direction) { return move(direction.getStepX(), direction.getStepY(), direction.getStepZ()); }
		@Override public BlockPos immutable() { return new BlockPos(x, y, z); }
	}
}
