// Stand-in for a Spigot 1.16.5 server: the main scoreboard, with objectives, scores and teams.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements Scoreboard {
	private final Map<String, StandInObjective> objectives = new HashMap<>();
	private final Map<String, StandInTeam> teams = new HashMap<>();

	@Override
	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	@Override
	public Team getTeam(String name) {
		return teams.get(name);
	}

	@Override
	public Objective registerNewObjective(String name, String criteria, String displayName) {
		// Criteria and display name are dropped here; Spigot keeps both.
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		StandInObjective objective = new StandInObjective(name);
		objectives.put(name, objective);
		return objective;
	}

	@Override
	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		StandInTeam team = new StandInTeam(name);
		teams.put(name, team);
		return team;
	}

	@Override
	public Team getPlayerTeam(OfflinePlayer player) {
		for (StandInTeam team : teams.values())
			if (team.entries.contains(player.getName()))
				return team;
		return null;
	}

	class StandInObjective implements Objective {
		private final String name;
		private DisplaySlot slot;
		final Map<String, Integer> scores = new HashMap<>();

		StandInObjective(String name) {
			this.name = name;
		}

		@Override
		public void unregister() {
			objectives.remove(name);
		}

		@Override
		public void setDisplaySlot(DisplaySlot slot) {
			// Another objective in this slot keeps it here, unlike Spigot, which moves the slot to
			// this one.
			this.slot = slot;
		}

		@Override
		public DisplaySlot getDisplaySlot() {
			return slot;
		}

		@Override
		public Score getScore(OfflinePlayer player) {
			return score -> scores.put(player.getName(), score);
		}
	}

	class StandInTeam implements Team {
		private final String name;
		private final Set<String> entries = new HashSet<>();
		private String prefix = "";

		StandInTeam(String name) {
			this.name = name;
		}

		@Override
		public void unregister() {
			teams.remove(name);
		}

		@Override
		public void addPlayer(OfflinePlayer player) {
			// The player stays in any other team as well, unlike Spigot, which moves them.
			entries.add(player.getName());
		}

		@Override
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public String getPrefix() {
			return prefix;
		}
	}
}
