// Stand-in for a Spigot 1.16.5 server: an entity; the nested kinds are living ones, falling blocks and dropped items.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
	protected final StandInServer server;
	private final UUID id = UUID.randomUUID();
	private final EntityType type;
	private Location location;
	boolean onGround;
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
	private double health = 20;
	private Player killer;

	public StandInEntity(StandInServer server, Location location, EntityType type) {
		this.server = server;
		this.location = location.clone();
		this.type = type;
		server.entities.put(id, this);
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public boolean isOnGround() {
		return onGround;
	}

	@Override
	public void remove() {
		server.entities.remove(id);
	}

	/** Falling blocks here move straight down, one block a tick, whatever their velocity. */
	@Override
	public void setVelocity(Vector velocity) {
	}

	@Override
	public boolean teleport(Location to) {
		// Always succeeds here, even for a removed entity, while Spigot returns false for a dead
		// entity or one with passengers.
		location = to.clone();
		return true;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public PotionEffect getPotionEffect(PotionEffectType effectType) {
		return effects.get(effectType);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is stored here; Spigot throws IllegalArgumentException for health below 0 or
		// above the maximum.
		this.health = health;
	}

	public static class Living extends StandInEntity implements LivingEntity {
		Living(StandInServer server, Location location, EntityType type) {
			super(server, location, type);
		}
	}

	public static class Falling extends StandInEntity implements FallingBlock {
		private final Material material;

		Falling(StandInServer server, Location location, Material material) {
			super(server, location, EntityType.FALLING_BLOCK);
			this.material = material;
		}

		@Override
		public BlockData getBlockData() {
			// Built from the material alone, so states of the spawning block data are lost; Spigot
			// keeps them.
			return material.createBlockData();
		}
	}

	public static class Dropped extends StandInEntity implements Item {
		private final ItemStack stack;

		Dropped(StandInServer server, Location location, ItemStack stack) {
			super(server, location, EntityType.DROPPED_ITEM);
			this.stack = stack;
		}

		@Override
		public ItemStack getItemStack() {
			return stack;
		}
	}
}
