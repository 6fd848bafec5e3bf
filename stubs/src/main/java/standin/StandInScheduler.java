// Stand-in for a Spigot 1.16.5 server: the scheduler, run a tick at a time by the server.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
	private final Logger logger;
	private final List<Task> tasks = new ArrayList<>();
	private int nextId = 1;
	/** Set by the server at the start of each tick, before its worlds move. */
	long currentTick;

	StandInScheduler(Logger logger) {
		this.logger = logger;
	}

	/** A delay below one tick runs at the next tick; a period of 0 runs once. */
	private Task add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period)).id;
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
		Task task = new Task(plugin, runnable, 0, 0);
		new Thread(task::run, "Async task " + task.id).start();
		return task;
	}

	@Override
	public void cancelTask(int taskId) {
		for (Task task : tasks)
			if (task.id == taskId)
				task.cancelled = true;
	}

	/** Also stops the plugin's tasks that were scheduled during the current tick. */
	@Override
	public void cancelTasks(Plugin plugin) {
		for (Task task : tasks)
			if (task.plugin == plugin)
				task.cancelled = true;
	}

	/** Runs the tasks due at the current tick. */
	void tick() {
		for (Task task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.nextRun > currentTick)
				continue;
			task.run();
			if (task.period > 0)
				task.nextRun += task.period;
			else
				task.cancelled = true;
		}
		tasks.removeIf(task -> task.cancelled);
	}

	class Task implements BukkitTask {
		final int id = nextId++;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;
		boolean cancelled;

		Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		/** An exception is logged and the other tasks run on. */
		void run() {
			try {
				runnable.run();
			} catch (Throwable e) {
				logger.log(Level.WARNING, "Task #" + id + " for " + plugin.getDescription().getName() + " generated an exception", e);
			}
		}
	}
}
