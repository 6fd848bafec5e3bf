// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
		this.amount = 1;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy: changes show only after setItemMeta. Air has no meta. */
	public ItemMeta getItemMeta() {
		return meta != null ? ((StandInMeta) meta).clone() : type == Material.AIR ? null : StandInMeta.of(type);
	}

	/**
	 * Always true: there is no check that the meta suits the material, which Bukkit makes before
	 * storing it.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : ((StandInMeta) meta).clone();
		return true;
	}

	/**
	 * True for any meta that has been set, even an empty one, whereas Bukkit treats empty meta as
	 * none.
	 */
	public boolean hasItemMeta() {
		return meta != null;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && Objects.equals(meta, other.meta);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type);
		copy.amount = amount;
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
	}
}
