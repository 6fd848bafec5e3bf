// Stand-in for a Spigot 1.16.5 server: a flat world with its chunks, blocks, border and falling blocks.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.StructureType;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
	/** Blocks below this height are stone, the rest air unless set. */
	public static final int GROUND = 64;
	private final StandInServer server;
	private final String name;
	private final Environment environment;
	private long time;
	final Map<String, Material> blocks = new HashMap<>();
	final Map<String, StandInInventory> chestInventories = new HashMap<>();
	final Map<String, String> chestNames = new HashMap<>();
	private final Map<String, Chunk> chunks = new HashMap<>();
	private final Border border = new Border();
	private final Location stronghold = new Location(this, 1200, 30, -400);

	StandInWorld(StandInServer server, String name, Environment environment) {
		this.server = server;
		this.name = name;
		this.environment = environment;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Environment getEnvironment() {
		return environment;
	}

	@Override
	public long getTime() {
		// Time never advances here, while Spigot's time moves each tick.
		return time;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public WorldBorder getWorldBorder() {
		return border;
	}

	@Override
	public Location getSpawnLocation() {
		return new Location(this, 0.5, GROUND, 0.5);
	}

	@Override
	public int getMaxHeight() {
		return 256;
	}

	@Override
	public Block getBlockAt(Location l) {
		return new StandInBlock(this, (int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
	}

	@Override
	public Chunk getChunkAt(Location l) {
		int x = (int) Math.floor(l.getX()) >> 4, z = (int) Math.floor(l.getZ()) >> 4;
		return chunks.computeIfAbsent(x + "," + z, k -> new StandInChunk(x, z));
	}

	@Override
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<>();
		for (Entity entity : server.entities.values())
			if (entity.getWorld() == this)
				list.add(entity);
		return list;
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Only an ender dragon gives a LivingEntity; other living types give a plain entity,
		// unlike Spigot.
		return type == EntityType.ENDER_DRAGON ? new StandInEntity.Living(server, location, type)
				: new StandInEntity(server, location, type);
	}

	@Override
	public FallingBlock spawnFallingBlock(Location location, BlockData data) {
		return new StandInEntity.Falling(server, location, data.getMaterial());
	}

	@Override
	public Item dropItemNaturally(Location location, ItemStack item) {
		return new StandInEntity.Dropped(server, location, item.clone());
	}

	/**
	 * Nothing is shown or recorded here.
	 */
	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
	}

	/**
	 * Nothing is played or recorded here.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	@Override
	public Location locateNearestStructure(Location origin, StructureType type, int radius, boolean findUnexplored) {
		// The same fixed point whatever the origin and radius, and null for every other type or
		// environment; Spigot searches around the origin.
		return environment == Environment.NORMAL && type == StructureType.STRONGHOLD ? stronghold.clone() : null;
	}

	/**
	 * Falling blocks move one block down; one with a solid block under it is on the ground, and
	 * unless its EntityChangeBlockEvent is cancelled its block is placed where it stands.
	 */
	void tick() {
		border.tick();
		for (Entity entity : getEntities()) {
			if (!(entity instanceof StandInEntity.Falling))
				continue;
			StandInEntity.Falling falling = (StandInEntity.Falling) entity;
			Location below = falling.getLocation();
			below.setY(below.getY() - 1);
			if (getBlockAt(below).getType() == Material.AIR) {
				falling.teleport(below);
				continue;
			}
			falling.onGround = true;
			Block block = getBlockAt(falling.getLocation());
			EntityChangeBlockEvent event = new EntityChangeBlockEvent(falling, block, falling.getBlockData());
			server.callEvent(event);
			if (!event.isCancelled())
				event.getBlock().setType(event.getBlockData().getMaterial());
			falling.remove();
		}
	}

	@Override
	public String toString() {
		return name;
	}

	static class StandInChunk implements Chunk {
		private final int x, z;
		private boolean forceLoaded;

		StandInChunk(int x, int z) {
			this.x = x;
			this.z = z;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getZ() {
			return z;
		}

		@Override
		public boolean load() {
			return true;
		}

		@Override
		public void setForceLoaded(boolean forced) {
			forceLoaded = forced;
		}

		@Override
		public boolean isForceLoaded() {
			return forceLoaded;
		}
	}

	/** Moves its size toward the target size a step each tick. */
	class Border implements WorldBorder {
		private Location center = new Location(StandInWorld.this, 0, 0, 0);
		private double size = 6.0E7, target;
		private long ticksLeft;

		@Override
		public void setCenter(Location location) {
			center = new Location(StandInWorld.this, location.getX(), 0, location.getZ());
		}

		@Override
		public Location getCenter() {
			return center.clone();
		}

		@Override
		public void setSize(double newSize) {
			setSize(newSize, 0);
		}

		@Override
		public void setSize(double newSize, long seconds) {
			target = newSize;
			ticksLeft = seconds * 20;
			if (ticksLeft <= 0)
				size = newSize;
		}

		@Override
		public double getSize() {
			return size;
		}

		void tick() {
			if (ticksLeft > 0)
				size += (target - size) / ticksLeft--;
		}
	}
}
