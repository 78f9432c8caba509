/*
 * Tests the plug-in by feeding console lines to StandInServer and searching everything it printed.
 * A test's server starts on its first run call, inside a temporary folder. The output buffer is
 * never cleared, so each later run call returns the whole output so far, and an expected line may
 * come from an earlier call. A properties file written before the first run call is the one the
 * plug-in reads when it starts.
 */
package me.DaldaVel.ATM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** What the plug-in does and its rules, played on the stand-in server that enables ATM from target/classes. */
public class ATMTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	/**
	 * Without the Permissions plug-in, signs are allowed by op status and by which banks and
	 * accounts exist.
	 */
	private String run(String... lines) throws Exception {
		return run(false, lines);
	}

	/** Starts the server on the first call, plays the console lines and gives all it printed. */
	private String run(boolean permissions, String... lines) throws Exception {
		// Only the first call starts the server, so the permissions flag on any later call is
		// ignored.
		if (server == null)
			server = new StandInServer(new File("target/classes"), permissions, folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		for (String line : lines)
			server.command(line);
		return output.toString("UTF-8");
	}

	private static void shows(String printed, String... lines) {
		for (String line : lines)
			assertTrue(line + " not in:\n" + printed, printed.contains(line + "\n"));
	}

	private File properties() {
		// StandInServer gives each plug-in the folder plugins/<name>, with the name taken from
		// plugin.yml.
		return new File(folder.getRoot(), "plugins/ATM/properties.yml");
	}

	private String readProperties() throws Exception {
		return new String(Files.readAllBytes(properties().toPath()), "UTF-8");
	}

	private void writeProperties(String yaml) throws Exception {
		// The folder is created here because the file is written before the server has started.
		properties().getParentFile().mkdirs();
		Files.write(properties().toPath(), yaml.getBytes("UTF-8"));
	}

	private void assertBalances(double hand, double bank) {
		// A player or account that does not exist makes getAccount or getBankAccount return null,
		// and then this line fails with a NullPointerException instead of a mismatch.
		assertEquals(hand, server.economy.getAccount("Alice").balance(), 0.001);
		assertEquals(bank, server.economy.getBankAccount("Gold", "Alice").balance(), 0.001);
	}

	@Test
	public void startCreatesPropertiesWithDefaults() throws Exception {
		// With no lines, run only starts the server, so only onEnable has written the file.
		run();
		shows(readProperties(), "enableCharges: true", "chargePercentage: true",
				"withdrawCharge: 5", "depositCharge: 2.5", "checkVersion: true");
	}

	@Test
	public void placePersonal() throws Exception {
		// Alice has a Gold account, so her sign's second line becomes her name. Bob has none, so
		// his sign stays as he wrote it.
		shows(run("bank Gold", "money Alice 0 Gold", "place Alice p [ATM]|Personal|Gold|", "place Bob q [ATM]|Personal|Gold|"),
				"sign p: [ATM]|Alice|Gold|&b[Active]", "sign q: [ATM]|Personal|Gold|");
	}

	@Test
	public void placeGlobalIsForOpsAndExistingBanksWithoutPermissions() throws Exception {
		// Without permissions, only the op can place a Global sign for an existing bank. The
		// [Private] form is refused here even for the op.
		shows(run("bank Gold", "op Alice", "place Alice g [ATM]|Global|Gold|", "place Bob h [ATM]|Global|Gold|",
				"place Alice p [ATM]|Global|[Private]|"),
				"sign g: [ATM]|Global|Gold|&e[Active]", "sign h: [ATM]|Global|Gold|", "sign p: [ATM]|Global|[Private]|");
	}

	@Test
	public void placePrivate() throws Exception {
		shows(run("money Alice 0", "place Alice p [ATM]|Private||", "place Bob q [ATM]|Private||"),
				"sign p: [ATM]|Private|Alice|&d[Active]", "sign q: [ATM]|Private||");
	}

	@Test
	public void placeWithdrawAndDeposit() throws Exception {
		// The space in "Withdraw: 50" and the bank Silver, which was never opened, each keep their
		// sign as written.
		shows(run("bank Gold", "place Alice w [ATM]|Withdraw:50|Gold|", "place Alice d [ATM]|Deposit:20|Gold|",
				"place Alice s [ATM]|Withdraw: 50|Gold|", "place Alice b [ATM]|Deposit:20|Silver|"),
				"sign w: [ATM]|Withdraw:50|Gold|&a[Active]", "sign d: [ATM]|Deposit:20|Gold|&a[Active]",
				"sign s: [ATM]|Withdraw: 50|Gold|", "sign b: [ATM]|Deposit:20|Silver|");
	}

	@Test
	public void placeTransfer() throws Exception {
		shows(run("money Bob 0", "place Alice t [ATM]|Transfer|Bob:30|", "place Alice u [ATM]|Transfer|Carol:30|"),
				"sign t: [ATM]|Transfer|Bob:30|&f[Active]", "sign u: [ATM]|Transfer|Carol:30|");
	}

	@Test
	public void placeBankTransferMovesTheLinesUp() throws Exception {
		// On activation every line after [ATM] moves up one place, so the amount ends up on the
		// third line and the status on the fourth.
		shows(run("bank Gold", "money Bob 0 Gold", "place Alice t [ATM]|BankTransfer|Bob:Gold|40",
				"place Alice u [ATM]|BankTransfer|Carol:Gold|40"),
				"sign t: [ATM]|Bob:Gold|40|&f[Active]", "sign u: [ATM]|BankTransfer|Carol:Gold|40");
	}

	@Test
	public void clickPersonal() throws Exception {
		// Closing the account turns the sign Inactive on the next click.
		shows(run("bank Gold", "money Alice 80 Gold", "place Alice p [ATM]|Personal|Gold|", "click Alice p",
				"closeaccount Alice Gold", "click Alice p"),
				"Alice: &a[ATM] Your current balance in the &fGold&a bank is: &f80.00 Coins",
				"sign p: [ATM]|Alice|Gold|&c[Inactive]");
	}

	@Test
	public void clickGlobal() throws Exception {
		// Bob can still use the op's Global sign, but he has no Gold account, so he only gets a
		// message.
		shows(run("bank Gold", "op Alice", "money Alice 80 Gold", "place Alice g [ATM]|Global|Gold|", "click Alice g",
				"click Bob g", "closebank Gold", "click Alice g"),
				"Alice: &a[ATM] Your current balance in the &fGold&a bank is: &f80.00 Coins",
				"Bob: &a[ATM] Uh oh, you don't have an account with this bank.",
				"sign g: [ATM]|Global|Gold|&c[Inactive]");
	}

	@Test
	public void clickPrivate() throws Exception {
		shows(run("money Alice 7", "place Alice p [ATM]|Private||", "click Alice p", "closeaccount Alice", "click Alice p"),
				"Alice: &a[ATM] Your current balance in your hand is: &f7.00 Coins", "sign p: [ATM]|Private|Alice|&c[Inactive]");
	}

	@Test
	public void clickWithdrawTakesAPercentageFee() throws Exception {
		// The default 5% charge on 50 is 2.50. The hand goes 100 + 50 - 2.50 = 147.50 and the bank
		// 200 - 50 = 150.
		String printed = run("bank Gold", "money Alice 100", "money Alice 200 Gold", "place Alice w [ATM]|Withdraw:50|Gold|",
				"click Alice w");
		assertBalances(147.5, 150);
		shows(printed, "Alice: &a[ATM] You were charged a fee of &f2.50 Coins&a for this transaction.",
				"Alice: &a[ATM] You withdrew &f50.00 Coins&a from the &fGold&a bank.",
				"Alice: &a[ATM] Your &fGold&a bank has a balance of &f150.00 Coins&a.",
				"Alice: &a[ATM] You now have &f147.50 Coins&a in your hand.");
	}

	@Test
	public void clickDepositTakesAPercentageFee() throws Exception {
		// 2.5% of 20 is 0.50 and is taken from the bank side. The hand goes 100 - 20 = 80 and the
		// bank 200 + 20 - 0.50 = 219.50.
		shows(run("bank Gold", "money Alice 100", "money Alice 200 Gold", "place Alice d [ATM]|Deposit:20|Gold|", "click Alice d"),
				"Alice: &a[ATM] You were charged a fee of &f0.50 Coins&a for this transaction.",
				"Alice: &a[ATM] You have deposited &f20.00 Coins&a into the &fGold&a bank.");
		assertBalances(80, 219.5);
	}

	@Test
	public void flatFeesFromEditedPropertiesAndCheckVersionAdded() throws Exception {
		// Leaves enableCharges and checkVersion out, so enableCharges keeps its default of true
		// and checkVersion must be added on start.
		writeProperties("chargePercentage: false\nwithdrawCharge: 10\ndepositCharge: 4\n");
		shows(run("bank Gold", "money Alice 100", "money Alice 200 Gold", "place Alice w [ATM]|Withdraw:50|Gold|", "click Alice w",
				"place Alice d [ATM]|Deposit:30|Gold|", "click Alice d", "place Alice f [ATM]|Withdraw:10|Gold|", "click Alice f",
				"place Alice g [ATM]|Deposit:4|Gold|", "click Alice g"),
				"Alice: &a[ATM] You were charged a fee of &f10.00 Coins&a for this transaction.",
				"Alice: &a[ATM] You can't withdraw less than the withdrawal fee. The current fee is: &f10.00 Coins",
				"Alice: &a[ATM] You can't deposit less than the deposit fee. The current fee is: &f4.00 Coins");
		// The withdraw of 50 gives a hand of 140 and a bank of 150. The deposit of 30 gives a hand
		// of 110 and a bank of 176 after the flat fee of 4. The withdraw of 10 and the deposit of
		// 4 equal their fees and are refused, so the balances stay put.
		assertBalances(110, 176);
		shows(readProperties(), "checkVersion: true");
	}

	@Test
	public void noChargesMoveTheWholeAmount() throws Exception {
		writeProperties("enableCharges: false\n");
		run("bank Gold", "money Alice 100", "money Alice 200 Gold", "place Alice w [ATM]|Withdraw:50|Gold|", "click Alice w",
				"place Alice d [ATM]|Deposit:30|Gold|", "click Alice d");
		// With no charges, the hand is 100 + 50 - 30 = 120 and the bank 200 - 50 + 30 = 180.
		assertBalances(120, 180);
	}

	@Test
	public void withdrawAndDepositRefusedWithoutFundsOrAccountAndInactiveWithoutBank() throws Exception {
		run("bank Gold", "money Alice 10", "money Alice 20 Gold", "place Alice w [ATM]|Withdraw:50|Gold|",
				"place Alice d [ATM]|Deposit:50|Gold|", "click Alice w", "click Alice d");
		// A withdraw of 50 from a bank holding 20 and a deposit of 50 from a hand holding 10 both
		// leave every balance as it was.
		assertBalances(10, 20);
		// Bob has no Gold account. Closing the bank makes Alice's next click turn the withdraw
		// sign Inactive.
		shows(run("click Bob d", "closebank Gold", "click Alice w"),
				"Alice: &a[ATM] You don't have enough funds for this transaction.",
				"Bob: &a[ATM] Uh-oh, you don't have an account with this bank.",
				"sign w: [ATM]|Withdraw:50|Gold|&c[Inactive]");
	}

	@Test
	public void clickTransfer() throws Exception {
		// Clicking block x, where no sign stands, registers Bob as an online player so that the
		// transfer can message him.
		shows(run("money Alice 100", "money Bob 10", "place Alice t [ATM]|Transfer|Bob:30|", "click Bob x", "click Alice t"),
				"Alice: &a[ATM] You now have &f70.00 Coins&a in your hand.",
				"Bob: &a[ATM] &fAlice&a has transferred &f30.00 Coins&a to you!",
				"Bob: &a[ATM] You now have &f40.00 Coins&a in your hand.");
		// Once the target's hand account is closed, the transfer sign goes Inactive.
		shows(run("closeaccount Bob", "click Alice t"), "sign t: [ATM]|Transfer|Bob:30|&c[Inactive]");
	}

	@Test
	public void clickBankTransfer() throws Exception {
		// Each click moves 40. Two clicks take Alice from 100 to 60 to 20, and the third is
		// refused because 20 is less than 40, which leaves Bob with 80.
		run("bank Gold", "money Alice 100", "money Bob 0 Gold", "place Alice t [ATM]|BankTransfer|Bob:Gold|40", "click Alice t",
				"click Alice t", "click Alice t");
		assertEquals(20, server.economy.getAccount("Alice").balance(), 0.001);
		assertEquals(80, server.economy.getBankAccount("Gold", "Bob").balance(), 0.001);
		// The refusal message was already printed by the third click earlier. The new click only
		// adds the Inactive sign.
		shows(run("closeaccount Bob Gold", "click Alice t"), "Alice: &a[ATM] You don't have enough funds for this transaction.",
				"sign t: [ATM]|Bob:Gold|40|&c[Inactive]");
	}

	@Test
	public void withPermissionsEachSignNeedsItsNode() throws Exception {
		// The targets of the Transfer and BankTransfer signs need existing accounts too, so Bob
		// gets a hand account and a Gold account as well.
		run(true, "bank Gold", "money Alice 0", "money Alice 0 Gold", "money Bob 0", "money Bob 0 Gold");
		for (String sign : new String[] { "Personal|Gold|", "Private||", "Withdraw:5|Gold|", "Deposit:5|Gold|", "Transfer|Bob:5|",
				"BankTransfer|Bob:Gold|5" }) {
			// The node is the sign type before the first | or :, so "Withdraw:5|Gold|" needs
			// atm.place.Withdraw. Bob places his sign before Alice is granted the node and has no
			// node himself.
			String printed = run("place Bob b [ATM]|" + sign, "perm Alice atm.place." + sign.split("[|:]")[0], "place Alice a [ATM]|" + sign);
			shows(printed, "sign b: [ATM]|" + sign);
			// The Active status must end the output, which also proves that no message was printed
			// after Alice's sign report.
			assertTrue(printed, printed.endsWith("[Active]\n"));
		}
	}

	@Test
	public void withPermissionsGlobalNeedsTheNodeOrAnOpForAnExistingBank() throws Exception {
		// Bob is an op, yet his Global sign for Silver fails because that bank does not exist.
		// Carol is neither op nor granted the node. Alice's node allows the [Private] form, which
		// then shows her hand balance, while Carol gets a message because she has no economy
		// account.
		shows(run(true, "bank Gold", "op Bob", "money Alice 7", "place Bob g [ATM]|Global|Gold|", "place Bob h [ATM]|Global|Silver|",
				"place Carol c [ATM]|Global|Gold|", "perm Alice atm.place.Global", "place Alice p [ATM]|Global|[Private]|",
				"click Alice p", "click Carol p"),
				"sign g: [ATM]|Global|Gold|&e[Active]", "sign h: [ATM]|Global|Silver|", "sign c: [ATM]|Global|Gold|",
				"sign p: [ATM]|Global|[Private]|&e[Active]", "Alice: &a[ATM] Your current balance in your hand is: &f7.00 Coins",
				"Carol: &a[ATM] Uh-oh, looks like you don't have an economy account.");
	}
}
