// Stand-in for Minecraft's GoalSelector: starts, ticks and stops goals in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
	private static final class Entry {
		final int priority;
		final Goal goal;
		boolean running;

		Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}

	private final List<Entry> goals = new ArrayList<>();

	public void addGoal(int priority, Goal goal) {
		goals.add(new Entry(priority, goal));
		goals.sort(Comparator.comparingInt(entry -> entry.priority));
	}

	public void removeAllGoals(Predicate<Goal> filter) {
		goals.removeIf(entry -> {
			if (filter.test(entry.goal) && entry.running) {
				entry.goal.stop();
			}
			return filter.test(entry.goal);
		});
	}

	/**
	 * Every usable goal runs at once, with no flag locks and no preemption by priority as in
	 * Minecraft; priority only sets the order of the calls.
	 */
	public void tick() {
		for (Entry entry : List.copyOf(goals)) {
			if (!entry.running && entry.goal.canUse()) {
				entry.running = true;
				entry.goal.start();
			} else if (entry.running && !entry.goal.canContinueToUse()) {
				entry.running = false;
				entry.goal.stop();
			}
			if (entry.running) {
				entry.goal.tick();
			}
		}
	}
}
