// Stand-in for a Spigot 1.16.5 server: the meta of an item stack.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;

public class StandInMeta implements ItemMeta, Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new HashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public static StandInMeta of(Material type) {
		return type == Material.POTION ? new Potion() : new StandInMeta();
	}

	@Override
	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean addEnchant(Enchantment enchant, int level, boolean ignoreLevelRestriction) {
		// ignoreLevelRestriction is ignored and any level is stored; Spigot returns false without
		// storing a level outside the enchantment's range unless that flag is true.
		return !Integer.valueOf(level).equals(enchants.put(enchant, level));
	}

	@Override
	public boolean removeEnchant(Enchantment enchant) {
		return enchants.remove(enchant) != null;
	}

	@Override
	public boolean hasEnchant(Enchantment enchant) {
		return enchants.containsKey(enchant);
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public StandInMeta clone() {
		try {
			StandInMeta copy = (StandInMeta) super.clone();
			copy.enchants = new HashMap<>(enchants);
			copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		StandInMeta other = (StandInMeta) o;
		return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
				&& enchants.equals(other.enchants) && flags.equals(other.flags);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, flags);
	}

	@Override
	public String toString() {
		// Only the display name, unlike Spigot, which prints the serialized meta.
		return getDisplayName();
	}

	static class Potion extends StandInMeta implements PotionMeta {
		private PotionData data;

		@Override
		public void setBasePotionData(PotionData data) {
			this.data = data;
		}

		@Override
		public PotionData getBasePotionData() {
			return data;
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o) && Objects.equals(data, ((Potion) o).data);
		}
	}
}
