/*
 * Reads ATM fee settings from properties.yml in the plugin's data folder into package-visible
 * fields that the sign listener reads. doConfig loads the file, writes and saves a default set
 * when the file is absent, and adds checkVersion when it is missing. It then copies every value,
 * using the same defaults as fallbacks.
 */
package me.DaldaVel.ATM;

import java.io.File;

import org.bukkit.util.config.Configuration;

public class ATMProps {
	private final ATM plugin;
	Configuration file;
	Boolean charges;
	Boolean chargepct;
	Boolean checkVersion;
	/**
	 * Both charges are percentages when chargepct is true and flat amounts otherwise; for example,
	 * the default 5 means 5 percent or 5 currency.
	 */
	double withdrawcharge;
	double depositcharge;
	
	public ATMProps(ATM instance)
	{
		plugin = instance;
	}
	
	public void doConfig() 
	{	
		file = new Configuration(new File(plugin.getDataFolder(),"properties.yml"));

	    file.load();
	    
	    if(new File(plugin.getDataFolder(), "properties.yml").exists())
	    	System.out.println("[ATM] Configuration file loaded!");
		else
	    {
	    	file.setProperty("enableCharges", true);
	    	file.setProperty("chargePercentage", true);
	    	file.setProperty("withdrawCharge", 5);
	    	file.setProperty("depositCharge", 2.5);
	    	file.setProperty("checkVersion", true);
	    	file.save();
	    	System.out.println("[ATM] Configuration file created with default values!");
	    }
		
		if(file.getProperty("checkVersion") ==null)
		{
			file.setProperty("checkVersion", true);
			file.save();
		}

	    charges = file.getBoolean("enableCharges", true);
	    chargepct = file.getBoolean("chargePercentage", true);
	    checkVersion = file.getBoolean("checkVersion", true);
	    withdrawcharge = file.getDouble("withdrawCharge", 5);
	    depositcharge = file.getDouble("depositCharge", 2.5);
	}

}
