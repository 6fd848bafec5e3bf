// Stand-in for a Spigot 1.16.5 server: a block of a world, and the state of a chest block.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;

public class StandInBlock implements Block, BlockState {
	private final StandInWorld world;
	private final String key;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		key = x + "," + y + "," + z;
	}

	/** A chest's state is a snapshot of its name, written back by update(); its inventory is live. */
	@Override
	public BlockState getState() {
		// Any other block gives the live block as its state, not a snapshot as in Spigot, and that
		// state's update() does nothing but return true.
		return getType() == Material.CHEST ? new ChestState() : this;
	}

	@Override
	public Material getType() {
		return world.blocks.getOrDefault(key, y < StandInWorld.GROUND ? Material.STONE : Material.AIR);
	}

	@Override
	public void setType(Material type) {
		world.blocks.put(key, type);
		world.chestNames.remove(key);
		if (type == Material.CHEST)
			world.chestInventories.put(key, new StandInInventory(27));
		else
			world.chestInventories.remove(key);
	}

	@Override
	public BlockData getBlockData() {
		return getType().createBlockData();
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public boolean update() {
		return true;
	}

	class ChestState implements Chest {
		private String customName = world.chestNames.get(key);

		@Override
		public String getCustomName() {
			return customName;
		}

		@Override
		public void setCustomName(String name) {
			customName = name;
		}

		@Override
		public Inventory getInventory() {
			return world.chestInventories.get(key);
		}

		@Override
		public boolean update() {
			if (getType() != Material.CHEST)
				return false;
			world.chestNames.put(key, customName);
			return true;
		}
	}
}
