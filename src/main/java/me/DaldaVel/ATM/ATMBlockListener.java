/*
 * Checks newly written ATM signs. When the first line reads "[ATM]" and the economy supports
 * banks, the second line picks the sign kind. Each kind checks its own text pattern, bank or
 * account and "atm.place." permission, then puts a colored "[Active]" marker on the fourth line,
 * sometimes rewriting other lines. A sign that fails any check keeps the text it was written with
 * and gets no marker. Without a permission handler, Global signs require an operator and the other
 * kinds place no permission check.
 */
package me.DaldaVel.ATM;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;

public class ATMBlockListener extends BlockListener {
    private final ATM plugin;
    Player player;
    int isActive;
    public ATMBlockListener(final ATM instance) {
        this.plugin = instance;
    }

    //put all Block related code here
    public void onSignChange(SignChangeEvent event)
    {
        // The player field is overwritten on every sign event, so it only holds the author of the
        // latest sign.
        player = event.getPlayer();
        if(!plugin.Method.hasBanks() || !event.getLine(0).equals("[ATM]")) return;

        if(event.getLine(1).equals("Personal"))
        {
            if(event.getLine(2).length() <= 0 || !plugin.Method.hasBankAccount(event.getLine(2), player.getName())) return;

            if(ATM.permissionHandler!=null)
            {
                if(!ATM.permissionHandler.has(player, ("atm.place." + event.getLine(1))))
                    return;
            }

            event.setLine(3, ChatColor.AQUA + "[Active]");
            event.setLine(1, player.getName());
        }
        else if(event.getLine(1).equals("Global"))
        {
            if(event.getLine(2).length() <= 0) return;

            if(ATM.permissionHandler!=null)
            {
                if(!ATM.permissionHandler.has(player, ("atm.place." + event.getLine(1))))
                {
                    if(!player.isOp() || !plugin.Method.hasBank(event.getLine(2)))
                        return;
                }
            }
            else if(!player.isOp() || !plugin.Method.hasBank(event.getLine(2)))
            {
                // without a permission plugin only ops may place global ATMs
                return;
            }

            if(plugin.Method.hasBank(event.getLine(2)))
            {
                event.setLine(3, ChatColor.YELLOW + "[Active]");
                return;
            }
            // This is reached only when a permission handler exists and grants the node, since
            // both op fallbacks require an existing bank, which the check above already accepts.
            if(event.getLine(2).equals("[Private]"))
            {
                event.setLine(3, ChatColor.YELLOW + "[Active]");
                return;
            }
            return;
        }
        else if(event.getLine(1).equals("Private"))
        {
            if(ATM.permissionHandler!=null)
            {
                if(!ATM.permissionHandler.has(player, ("atm.place." + event.getLine(1))))
                    return;
            }

            if(plugin.Method.hasAccount(player.getName()))
            {
                event.setLine(2, player.getName());
                event.setLine(3, ChatColor.LIGHT_PURPLE + "[Active]");
            }
        }
        else if(event.getLine(1).startsWith("Withdraw"))
        {
            // The whole second line must be letters or digits, a colon, then digits, e.g.
            // "Withdraw:100"; "Withdraw 100" fails and the sign stays inactive.
            if(event.getLine(1).matches("^[A-Za-z0-9]+:[0-9]+$"))
            {
                if(ATM.permissionHandler!=null)
                {
                    if(!ATM.permissionHandler.has(player, "atm.place.Withdraw"))
                        return;
                }
                if(plugin.Method.hasBank(event.getLine(2)))
                {
                    event.setLine(3, ChatColor.GREEN + "[Active]");
                    return;
                }

            }
        }
        else if(event.getLine(1).startsWith("Deposit"))
        {
            if(event.getLine(1).matches("^[A-Za-z0-9]+:[0-9]+$"))
            {
                if(ATM.permissionHandler!=null)
                {
                    if(!ATM.permissionHandler.has(player, "atm.place.Deposit"))
                        return;
                }
                if(plugin.Method.hasBank(event.getLine(2)))
                {
                    event.setLine(3, ChatColor.GREEN + "[Active]");
                    return;
                }

            }
        }
        else if(event.getLine(1).equals("Transfer"))
        {
            if(ATM.permissionHandler!=null)
            {
                if(!ATM.permissionHandler.has(player, "atm.place.Transfer"))
                    return;
            }
            if(event.getLine(2).matches("^[A-Za-z0-9]+:[0-9]+$"))
            {
                String[] line = event.getLine(2).split(":");
                if(plugin.Method.hasAccount(line[0]))
                {
                    event.setLine(3, ChatColor.WHITE + "[Active]");
                    return;
                }
            }
        }
        else if(event.getLine(1).equals("BankTransfer"))
        {
            if(ATM.permissionHandler!=null)
            {
                if(!ATM.permissionHandler.has(player, "atm.place.BankTransfer"))
                    return;
            }
            if(event.getLine(3).matches("[0-9]*") && event.getLine(2).matches("^[A-Za-z0-9]+:[A-Za-z0-9]+$"))
            {
                String[] line = event.getLine(2).split(":");
                // The split parts go in reversed order, bank name first and account owner second,
                // the same bank-then-player order used for Personal signs.
                if(plugin.Method.hasBankAccount(line[1],line[0]))
                {
                    if(ATM.permissionHandler!=null)
                        System.out.println("yo");
                    event.setLine(1,event.getLine(2));
                    event.setLine(2,event.getLine(3));
                    event.setLine(3, ChatColor.WHITE + "[Active]");

                    return;
                }
            }
        }
    }

}
