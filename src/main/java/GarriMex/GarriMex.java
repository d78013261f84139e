/*
 * Plugin entry point: onEnable loads files, binds the command named after the plugin and registers
 * the event listeners.
 */
package GarriMex;

import GarriMex.Handler.UGAPI;
import GarriMex.Listeners.CmdExecutor;
import GarriMex.Listeners.EventListeners;

import org.bukkit.plugin.java.JavaPlugin;

public class GarriMex extends JavaPlugin {
	private static GarriMex instance;

	@Override
	public void onEnable() {
		// Set before anything else, because DataLoader finds the data folder through getInstance.
		GarriMex.instance = this;
		UGAPI.loadFiles();
		getCommand(getName()).setExecutor(new CmdExecutor());
		getServer().getPluginManager().registerEvents(new EventListeners(),
				this);
	}

	public static GarriMex getInstance() {
		return instance;
	}
}
