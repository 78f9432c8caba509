// Stand-in for the economy bridge's view of an economy with banks; Account is its players' money.
package com.nijikokun.register.payment;

public interface Method {
	String format(double amount);

	boolean hasBanks();

	boolean hasBank(String bank);

	boolean hasAccount(String name);

	boolean hasBankAccount(String bank, String name);

	/** The player's hand account, or null. */
	Account getAccount(String name);

	/** The player's account in that bank, or null. */
	Account getBankAccount(String bank, String name);

	class Account {
		private double balance;

		public Account(double balance) {
			this.balance = balance;
		}

		public double balance() {
			return balance;
		}

		public void add(double amount) {
			balance += amount;
		}

		public void subtract(double amount) {
			balance -= amount;
		}

		public boolean hasEnough(double amount) {
			return balance >= amount;
		}
	}
}
