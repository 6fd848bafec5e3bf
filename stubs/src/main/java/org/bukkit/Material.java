// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
	AIR, CHEST, COMPASS, DIAMOND, ENDER_PEARL, FEATHER, GOLD_BLOCK, GOLD_INGOT, GOLD_NUGGET, GUNPOWDER, IRON_INGOT, POTION, STICK, STONE;

	public BlockData createBlockData() {
		return () -> this;
	}

	public int getMaxStackSize() {
		return this == COMPASS || this == POTION ? 1 : this == ENDER_PEARL ? 16 : 64;
	}
}
