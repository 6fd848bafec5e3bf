// Stand-in for a Spigot 1.16.5 server: a chest's or a player's inventory; a player's main hand is slot 0.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	private final ItemStack[] items;

	public StandInInventory(int size) {
		items = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	/** Stores a copy, as a server does. */
	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++)
			if (items[i] == null)
				return i;
		return -1;
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}

	/** Fills similar stacks first, then empty slots; what does not fit comes back by argument index. */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			ItemStack rest = add[i].clone();
			for (ItemStack item : items) {
				if (item != null && item.isSimilar(rest)) {
					int moved = Math.max(0, Math.min(rest.getAmount(), item.getMaxStackSize() - item.getAmount()));
					item.setAmount(item.getAmount() + moved);
					rest.setAmount(rest.getAmount() - moved);
				}
			}
			for (int slot = firstEmpty(); slot != -1 && rest.getAmount() > 0; slot = firstEmpty()) {
				items[slot] = rest.clone();
				items[slot].setAmount(Math.min(rest.getAmount(), rest.getMaxStackSize()));
				rest.setAmount(rest.getAmount() - items[slot].getAmount());
			}
			if (rest.getAmount() > 0)
				leftover.put(i, rest);
		}
		return leftover;
	}

	/** Removes every stack equal to the given one, amount included. */
	@Override
	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++)
			if (item.equals(items[i]))
				items[i] = null;
	}

	/** The stored stacks themselves, so that changes to them show in the inventory. */
	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public ItemStack getItemInMainHand() {
		return items[0] == null ? new ItemStack(Material.AIR) : items[0];
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(0, item);
	}
}
