// Stand-in for the Bukkit API of a Spigot 1.16.5 server: only what the plugin calls.
package org.bukkit.potion;

public abstract class PotionEffectType {
	public static final PotionEffectType BLINDNESS = new PotionEffectType() {
	}, GLOWING = new PotionEffectType() {
	}, SPEED = new PotionEffectType() {
	}, WEAKNESS = new PotionEffectType() {
	};
}
