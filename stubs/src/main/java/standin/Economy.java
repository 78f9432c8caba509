// Stand-in for an economy plug-in with banks: players' hand accounts, banks and bank accounts, in memory.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijikokun.register.payment.Method;

public class Economy extends JavaPlugin implements Method {
	private final Map<String, Account> hands = new HashMap<>();
	private final Map<String, Map<String, Account>> banks = new HashMap<>();

	public String format(double amount) {
		return String.format(Locale.ROOT, "%.2f Coins", amount);
	}

	public boolean hasBanks() {
		return true;
	}

	public boolean hasBank(String bank) {
		return banks.containsKey(bank);
	}

	public boolean hasAccount(String name) {
		return hands.containsKey(name);
	}

	public boolean hasBankAccount(String bank, String name) {
		return hasBank(bank) && banks.get(bank).containsKey(name);
	}

	public Account getAccount(String name) {
		return hands.get(name);
	}

	public Account getBankAccount(String bank, String name) {
		return hasBank(bank) ? banks.get(bank).get(name) : null;
	}

	public void openBank(String bank) {
		banks.putIfAbsent(bank, new HashMap<>());
	}

	/** Closes the bank with all its accounts. */
	public void closeBank(String bank) {
		banks.remove(bank);
	}

	/** Opens or sets the player's hand account, or his account in the bank when one is named. */
	public void setMoney(String name, double amount, String bank) {
		accounts(bank).put(name, new Account(amount));
	}

	public void closeAccount(String name, String bank) {
		accounts(bank).remove(name);
	}

	private Map<String, Account> accounts(String bank) {
		if (bank != null && !hasBank(bank))
			throw new IllegalArgumentException("No bank " + bank);
		return bank == null ? hands : banks.get(bank);
	}
}
