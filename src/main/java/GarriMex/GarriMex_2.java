package GarriMex;

import GarriMex.Handler.UGAPI;
import GarriMex.Listeners.CmdExecutor;
import GarriMex.Listeners.EventListeners;

import org.bukkit.plugin.java.JavaPlugin;

public class GarriMex_2 extends JavaPlugin {
	private static GarriMex_2 instance;

	@Override
	public void onEnable() {
		GarriMex_2.instance = this;
		UGAPI.loadFiles();
		getCommand(getName()).setExecutor(new CmdExecutor());
		getServer().getPluginManager().registerEvents(new EventListeners(),
				this);
	}

	public static GarriMex_2 getInstance() {
		return instance;
	}
}
