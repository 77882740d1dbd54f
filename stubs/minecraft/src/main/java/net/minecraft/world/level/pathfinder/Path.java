// Stand-in for Minecraft's Path.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
	private final List<BlockPos> nodes;
	private final BlockPos target;
	private final boolean reached;
	private boolean done;

	public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
		this.nodes = nodes;
		this.target = target;
		this.reached = reached;
	}

	public boolean canReach() { return reached; }
	public int getNodeCount() { return nodes.size(); }
	public BlockPos getTarget() { return target; }
	public BlockPos getEndNode() { return nodes.get(nodes.size() - 1); }
	public boolean isDone() { return done; }
	/**
	 * One call marks the whole path done, where Minecraft's advance steps one node and isDone
	 * waits for the last.
	 */
	public void advance() { done = true; }
}
