package me.DaldaVel.ATM;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

/**
 * Overrides only onPlayerInteract; every other player event keeps the inherited PlayerListener
 * behaviour.
 */
public class ATMPlayerListener extends PlayerListener {

/**
 * Every economy call goes through plugin.Method: balance lookups, account and bank existence
 * checks, add, subtract and money formatting.
 */
private final ATM plugin;
/**
 * Set at the top of each onPlayerInteract call and read throughout it; as a field it keeps the
 * last clicking player between events.
 */
Player player;
/**
 * Shared fee settings. doConfig must have run before the first Withdraw or Deposit click, because
 * charges and chargepct are Boolean objects and unboxing a null one throws.
 */
ATMProps props;
	
	public ATMPlayerListener(ATM instance, ATMProps props1)
	{
		plugin = instance;
		props = props1;
	}
	
	@Override
    public void onPlayerInteract(PlayerInteractEvent event)
    {
		// Holds the two halves of a left:right line split on the colon; the Withdraw, Deposit,
		// Transfer and Name:Bank branches each reuse it.
		String num[];
		
		player = event.getPlayer();
	
        // The action is tested first so getClickedBlock is only read for block clicks. getState
        // gives a snapshot, so setLine edits stay local until update at the end.
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getState() instanceof Sign)
        {
	    	Sign sign = (Sign) event.getClickedBlock().getState();
	    	
	    	/*[ATM]/PlayerName/Bank/status*/
	    	if(sign.getLine(0).equals("[ATM]"))
	    	{
	    		if(sign.getLine(1).equals(player.getName()))
	    		{
	    			// The status colour tells sign kinds apart: AQUA here, YELLOW for Global,
	    			// LIGHT_PURPLE for Private, WHITE for Transfer and Name:Bank. An [Active] of
	    			// another colour does not match.
	    			if(sign.getLine(3).equals(ChatColor.AQUA + "[Active]"))
	    			{	
	    				if(plugin.Method.hasBankAccount(sign.getLine(2),player.getName()))
	    				{
	    					double balance = plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance();
							player.sendMessage(ChatColor.GREEN + "[ATM] Your current balance in the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank is: " + ChatColor.WHITE + plugin.Method.format(balance));
	    				}
	    				else
	    				{
	    					sign.setLine(3, ChatColor.RED + "[Inactive]");
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like you've closed your account with this bank.");
	    				}
	    			}
	    		}	
				/*[ATM]/Global/Bank/status*/
	    		else if(sign.getLine(1).equals("Global"))
	    		{
	    			if(sign.getLine(3).equals(ChatColor.YELLOW + "[Active]"))
	    			{
	    				if(plugin.Method.hasBankAccount(sign.getLine(2),player.getName()))
	    				{
	    					double balance = plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance();
							player.sendMessage(ChatColor.GREEN + "[ATM] Your current balance in the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank is: " + ChatColor.WHITE + plugin.Method.format(balance));
	    				}
	    				else if(sign.getLine(2).equals("[Private]"))
		    			{
	    					if(plugin.Method.hasAccount(player.getName()))
	    					{
	    						double balance = plugin.Method.getAccount(player.getName()).balance();
	    						player.sendMessage(ChatColor.GREEN + "[ATM] Your current balance in your hand is: " + ChatColor.WHITE + plugin.Method.format(balance));
	    					}
	    					else
		    				{
		    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like you don't have an economy account.");
		    				}
		    			}
	    				else
	    				{
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh oh, you don't have an account with this bank.");
	    				}
	    				// This runs after whichever account branch fired, so a removed bank first
	    				// gives the no-account message and then deactivates the sign. The
	    				// [Private] test keeps hand-balance Global signs active.
	    				if(!plugin.Method.hasBank(sign.getLine(2)) && !sign.getLine(2).equals("[Private]"))
    					{
    						sign.setLine(3, ChatColor.RED + "[Inactive]");
    						player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like this bank has been closed.");
    					}
					
	    			}
	    		}
	    		/*[ATM]/Private/PlayerName/Status*/
	    		else if(sign.getLine(1).equals("Private"))
	    		{
	    			if(sign.getLine(3).equals(ChatColor.LIGHT_PURPLE + "[Active]") && player.getName().equals(sign.getLine(2)))
	    			{
	    				if(plugin.Method.hasAccount(sign.getLine(2)))
	    				{
	    					double balance = plugin.Method.getAccount(sign.getLine(2)).balance();
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Your current balance in your hand is: " + ChatColor.WHITE + plugin.Method.format(balance));
	    				}
	    				else
	    				{
	    					sign.setLine(3, ChatColor.RED + "[Inactive]");
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like you don't have an economy account.");
	    				}
	    			}
	    		}
	    		/*[ATM]/Withdraw:Amount/BankName/Status*/
	    		else if(sign.getLine(1).startsWith("Withdraw"))
	    		{
	    			// For example, Withdraw:50 passes, splits into Withdraw and 50, and gives amnt
	    			// 50.0. Withdraw:5.5 or Withdraw 50 fail, and the click does nothing. Only
	    			// digits are accepted, so amounts are whole; a digit run above
	    			// Integer.MAX_VALUE makes parseInt throw NumberFormatException before any
	    			// balance changes.
	    			if(sign.getLine(1).matches("^[A-Za-z0-9]+:[0-9]+$"))
	    			{
	    				num = sign.getLine(1).split(":");
	    				double amnt = Integer.parseInt(num[1]);
	    				
	    				// Bank existence is checked before the account, so a removed bank reports
	    				// closure and deactivates the sign rather than claiming a missing account.
	    				if(!plugin.Method.hasBank(sign.getLine(2)))
	    				{
	    					sign.setLine(3, ChatColor.RED + "[Inactive]");
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like this bank has been closed.");
    					}	
	    				else if(!plugin.Method.hasBankAccount(sign.getLine(2), player.getName()))
    					{
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, you don't have an account with this bank.");
    					}
	    				
	    				else
	    				{
	    					// Funds are checked against the full amount, because the whole amount
	    					// leaves the bank in every charge mode; the fee only shrinks what
	    					// reaches the hand.
	    					if(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).hasEnough(amnt))
	    					{
	    						if(props.charges)
	    						{
	    							if(props.chargepct)
	    							{
	    								// Percentage fee. With withdrawcharge 5 and amnt 100, fee
	    								// = 100 * (5 / 100) = 5, so the bank loses 100 and the
	    								// hand gains 95. withdrawcharge is a double, so 5 / 100 is
	    								// not integer division.
	    								double fee = (amnt*(props.withdrawcharge/100));
	    								plugin.Method.getBankAccount(sign.getLine(2), player.getName()).subtract(amnt);
	    								plugin.Method.getAccount(player.getName()).add(amnt-fee);
	    								
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You were charged a fee of " + ChatColor.WHITE + plugin.Method.format(fee) + ChatColor.GREEN + " for this transaction.");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You withdrew " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " from the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    							}
	    							else
	    							{
	    								// The flat fee must be strictly below the amount. With
	    								// charge 5, withdrawing 10 takes 10 from the bank and adds
	    								// 5 to the hand; withdrawing 5 is refused with no balance
	    								// change.
	    								if(amnt>props.withdrawcharge)
	    								{
	    									double amntLessFee = amnt-props.withdrawcharge;
	    									plugin.Method.getBankAccount(sign.getLine(2), player.getName()).subtract(amnt);
	        								plugin.Method.getAccount(player.getName()).add(amntLessFee);
	        								
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You were charged a fee of " + ChatColor.WHITE + plugin.Method.format(props.withdrawcharge) + ChatColor.GREEN + " for this transaction.");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You withdrew " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " from the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    								}
	    								else
	    								{
	    									player.sendMessage(ChatColor.GREEN + "[ATM] You can't withdraw less than the withdrawal fee. The current fee is: " + ChatColor.WHITE + plugin.Method.format(props.withdrawcharge));
	    								}	
	    							}
	    						}
	    						else
	    						{
	    							// With charges off, the full amount moves both ways and no fee
	    							// message is sent.
	    							plugin.Method.getAccount(player.getName()).add(amnt);
	    							plugin.Method.getBankAccount(sign.getLine(2), player.getName()).subtract(amnt);
	    							
	    							player.sendMessage(ChatColor.GREEN + "[ATM] You withdrew " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " from the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
									player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
									player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    						}
	    					}
	    					else
	    					{
	    						player.sendMessage(ChatColor.GREEN + "[ATM] You don't have enough funds for this transaction.");
	    					}
	    				}
	    			}
	    		}
	    		/*[ATM]/Deposit:Amount/BankName/Status*/
	    		else if(sign.getLine(1).startsWith("Deposit"))
	    		{
	    			if(sign.getLine(1).matches("^[A-Za-z0-9]+:[0-9]+$"))
	    			{
	    				num=sign.getLine(1).split(":");
	    				// Parsed exactly as in the Withdraw branch; Deposit:40 gives amnt 40.0.
	    				double amnt = Integer.parseInt(num[1]);
	    				
	    				if(!plugin.Method.hasBank(sign.getLine(2)))
	    				{
	    					sign.setLine(3, ChatColor.RED + "[Inactive]");
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, looks like this bank has been closed.");
    					}	
	    				else if(!plugin.Method.hasBankAccount(sign.getLine(2), player.getName()))
    					{
	    					player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, you don't have an account with this bank.");
    					}
	    				
	    				else
	    				{
	    					// The hand must hold the full amount, since it is all subtracted from
	    					// the hand; the fee comes out of what the bank receives.
	    					if(plugin.Method.getAccount(player.getName()).hasEnough(amnt))
	    					{
	    						if(props.charges)
	    						{
	    							if(props.chargepct)
	    							{
	    								// With depositcharge 2.5 and amnt 40, fee = 40 * 0.025 =
	    								// 1, so the bank gains 39 and the hand loses 40.
	    								double fee = (amnt*(props.depositcharge/100));
	    								plugin.Method.getBankAccount(sign.getLine(2), player.getName()).add(amnt-fee);
	    								plugin.Method.getAccount(player.getName()).subtract(amnt);
	    								
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You were charged a fee of " + ChatColor.WHITE + plugin.Method.format(fee) + ChatColor.GREEN + " for this transaction.");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You have deposited " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " into the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
	    								player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    							}
	    							else
	    							{
	    								// With charge 2.5, depositing 2 is refused; depositing 3
	    								// credits the bank 0.5 and takes 3 from the hand.
	    								if(amnt>props.depositcharge)
	    								{
	    									double amntLessFee = amnt-props.depositcharge;
	    									plugin.Method.getBankAccount(sign.getLine(2), player.getName()).add(amntLessFee);
	        								plugin.Method.getAccount(player.getName()).subtract(amnt);
	        								
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You were charged a fee of " + ChatColor.WHITE + plugin.Method.format(props.depositcharge) + ChatColor.GREEN + " for this transaction.");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You have deposited " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " into the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
	        								player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    								}
	    								else
	    								{
	    									player.sendMessage(ChatColor.GREEN + "[ATM] You can't deposit less than the deposit fee. The current fee is: " + ChatColor.WHITE + plugin.Method.format(props.depositcharge));
	    								}	
	    							}
	    						}	
	    						else
	    						{
									plugin.Method.getAccount(player.getName()).subtract(amnt);
	    							plugin.Method.getBankAccount(sign.getLine(2), player.getName()).add(amnt);
	    							
	    							player.sendMessage(ChatColor.GREEN + "[ATM] You have deposited " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " into the " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank.");
	    							player.sendMessage(ChatColor.GREEN + "[ATM] Your " + ChatColor.WHITE + sign.getLine(2) + ChatColor.GREEN + " bank has a balance of " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getBankAccount(sign.getLine(2), player.getName()).balance()) + ChatColor.GREEN + ".");
	    							player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format( plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");
	    						}
	    					}
	    					else
	    					{
	            					player.sendMessage(ChatColor.GREEN + "[ATM] You don't have enough funds for this transaction.");
	    					}
	    				}
	    			}
	    		}
    			/*[ATM]/Transfer/PlayerName:Amount/Status*/
	    		else if(sign.getLine(1).equals("Transfer"))
	    		{
	    			if(sign.getLine(3).equals(ChatColor.WHITE + "[Active]"))
	    			{
						num=sign.getLine(2).split(":");
						double amnt = Integer.parseInt(num[1]);
						
						// The recipient must still have a hand account; if not, the sign is
						// deactivated.
						if(plugin.Method.hasAccount(num[0]))
						{
							if(plugin.Method.getAccount(player.getName()).hasEnough(amnt))
							{
								// Money moves hand to hand at the full amount; props and the fee
								// settings are not consulted for transfers.
								plugin.Method.getAccount(player.getName()).subtract(amnt);
								plugin.Method.getAccount(num[0]).add(amnt);
								player.sendMessage(ChatColor.GREEN + "[ATM] You have transferred " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " to " + ChatColor.WHITE + num[0] + ChatColor.GREEN + ".");
								player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN + " in your hand.");	
								
								// The recipient is told only when the name-based lookup finds an
								// online player. The balance change itself does not depend on
								// this.
								Player transferee = Bukkit.getServer().getPlayer(num[0]);
								if(transferee != null && transferee.isOnline())
								{
									transferee.sendMessage(ChatColor.GREEN + "[ATM] " + ChatColor.WHITE + player.getName() + ChatColor.GREEN + " has transferred " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " to you!");
									transferee.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getAccount(num[0]).balance()) + ChatColor.GREEN + " in your hand.");
								}
							}
						}
						else
						{
							player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, seems like this player no longer has an economy account.");
							sign.setLine(3, ChatColor.RED + "[Inactive]");
						}	
	    
	    			}
	    		}
	    		/*[ATM]/PlayerName:BankName/Amount/Status*/
	    		else if(sign.getLine(3).equals(ChatColor.WHITE + "[Active]") && sign.getLine(1).matches("^[A-Za-z0-9]+:[A-Za-z0-9]+$") && sign.getLine(2).matches("[0-9]*"))
	    		{
	    			// num[0] is the payee's name and num[1] the bank. hasBankAccount and
	    			// getBankAccount take the bank first and the player second, matching the other
	    			// branches.
	    			num=sign.getLine(1).split(":");
	    			double amnt = Integer.parseInt(sign.getLine(2));
	    			
	    			if(plugin.Method.hasBankAccount(num[1],num[0]))
	    			{
	    				// Paid from the clicker's hand at the full amount with no fee.
	    				if(plugin.Method.getAccount(player.getName()).hasEnough(amnt))
	    				{
	    					plugin.Method.getAccount(player.getName()).subtract(amnt);
							plugin.Method.getBankAccount(num[1],num[0]).add(amnt);
							player.sendMessage(ChatColor.GREEN + "[ATM] You have transferred " + ChatColor.WHITE + plugin.Method.format(amnt) + ChatColor.GREEN + " to " + ChatColor.WHITE + num[0] + ChatColor.GREEN + "'s " + ChatColor.WHITE + num[1] + ChatColor.GREEN  + " bank account.");
							player.sendMessage(ChatColor.GREEN + "[ATM] You now have " + ChatColor.WHITE + plugin.Method.format(plugin.Method.getAccount(player.getName()).balance()) + ChatColor.GREEN +  " in your hand.");	
	    				}
	    				else
	    				{
	    					player.sendMessage(ChatColor.GREEN + "[ATM] You don't have enough funds for this transaction.");
	    				}
	    			}
	    			else
					{
						player.sendMessage(ChatColor.GREEN + "[ATM] Uh-oh, seems like this player no longer has an account with this bank, or the bank no longer exists.");
						sign.setLine(3, ChatColor.RED + "[Inactive]");
					}	
	    		}
	    	}
	    	// Writes the snapshot back so any [Inactive] edit becomes visible. It runs for every
	    	// right-clicked sign, including those that are not ATMs.
	    	sign.update();
        }
    }
}
