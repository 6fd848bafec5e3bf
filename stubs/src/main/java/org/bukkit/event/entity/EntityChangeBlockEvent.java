// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Declares no getHandlers or handler list, which every Bukkit event has.
 */
public class EntityChangeBlockEvent extends Event implements Cancellable {
	private final Entity entity;
	private final Block block;
	private final BlockData to;

	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public EntityChangeBlockEvent(Entity what, Block block, BlockData to) {
		this.entity = what;
		this.block = block;
		this.to = to;
	}

	public Entity getEntity() {
		return entity;
	}

	public Block getBlock() {
		return block;
	}

	public BlockData getBlockData() {
		return to;
	}
}
