package org.bukkit.command;

/**
 * Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml,
 * handed to its executor; the sender gets the usage when that returns false.
 */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args))
			return true;
		if (getUsage() != null)
			for (String line : getUsage().replace("<command>", label).split("\n"))
				sender.sendMessage(line);
		return false;
	}
}
