/*
 * Runs the user's jobs end to end, through the window of domain d1 and against a second domain d2
 * in a child process. start brings up the manager, d1 and then d2, which runs this class's main in
 * ../d2 with its own copies of the data files. Each test fills d1's fields or presses its buttons
 * through press. It then waits with until for the asynchronous answer in the result area or in the
 * agent list. The methods run in name order, and later jobs count on what earlier ones left
 * behind, such as launched agents, registered agent classes and d2 still running until job18.
 */
package domain;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import yinyang.Plug;
import yinyang.SenderFacility;
import yinyang.Service;
import yinyang.ServiceFinder;

/**
 * The jobs as a user runs them: the manager stand-in and domain d1 in this process, pressed
 * through d1's window; domain d2 in a process of its own, in its own directory.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * These give two services that no other agent offers, so job08 can search for each and expect
	 * exactly one hit.
	 */
	public static class Whisper extends RulesTest.Probe {
		public String getServices() { return "whisper"; }
	}

	public static class Shout extends RulesTest.Probe {
		public String getServices() { return "shout"; }
	}

	/** a manager that answers no message */
	public static class Silent extends UnicastRemoteObject implements Plug {
		public Silent() throws RemoteException {
		}
		public Object sendMessage(yinyang.Message msg) { return null; }
		public boolean isAlive() { return true; }
	}

	/**
	 * f is d1's window, shared by every test; d2 is the child process that job18 stops.
	 */
	static DomAdmFrame f;
	static Process d2;

	/** d2: starts the domain, and closes its window when a line comes on stdin */
	public static void main(String[] args) throws Exception {
		// readLine blocks until job18 writes a line to the child's stdin. Posting WINDOW_CLOSING,
		// rather than exiting, lets the window's own closing steps run.
		Domain.main(args);
		new BufferedReader(new InputStreamReader(System.in)).readLine();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(Domain.frame, WindowEvent.WINDOW_CLOSING));
	}

	@BeforeClass
	public static void start() throws Exception {
		// Both settings are copied into the child's command line, so both processes reach the same
		// registry, found through ServiceFinder.registry().
		System.setProperty("java.rmi.server.hostname", "localhost");
		System.setProperty("registry.port", "" + freePort());
		// agents.dat and notice.dat are needed in each domain's working directory; later jobs
		// compare against these copies.
		copyData(".");
		manager.Manager.main(new String[0]);
		Domain.main(new String[] { "d1", "" + freePort() });
		f = Domain.frame;

		File dir = new File("../d2");
		copyData(dir.getPath());
		// The child gets this process's class path and writes all its output to out.txt, which
		// job18 reads.
		d2 = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Djava.rmi.server.hostname=localhost",
				"-Dregistry.port=" + System.getProperty("registry.port"), JobsTest.class.getName(), "d2", "" + freePort())
				.directory(dir).redirectOutput(new File(dir, "out.txt")).redirectErrorStream(true).start();
		// The tests start only once d1 lists d2 among its domains.
		until("d2 in d1's domains", () -> f.dx.getText().contains("d2"));
	}

	static void copyData(String dir) throws Exception {
		new File(dir).mkdirs();
		for (String name : new String[] { "agents.dat", "notice.dat" })
			Files.copy(Paths.get(System.getProperty("basedir", "../.."), name), Paths.get(dir, name), StandardCopyOption.REPLACE_EXISTING);
	}

	static int freePort() throws Exception {
		// Port 0 makes the system pick a free port. The socket is closed on return, so the domain
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** waits until the check answers neither null nor false */
	static <T> T until(String what, Callable<T> check) throws Exception {
		// 200 tries of 100 ms give about twenty seconds. On timeout the result area goes into the
		// failure text, since that is where the domains report their errors.
		for (int i = 0; i < 200; i++) {
			T value = check.call();
			// Boolean.FALSE counts as not ready, so a check can either answer true or false or
			// answer the value it looked for, such as a new agent id.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what + "; result area: " + f.result.getText());
	}

	/** presses the button, then fills each dialog it opens with values a|b|c in the order of its fields, and presses OK */
	static void press(AbstractButton button, String... dialogs) throws Exception {
		// invokeLater keeps this thread free while the click opens a modal dialog on the event
		// thread.
		SwingUtilities.invokeLater(button::doClick);
		for (String values : dialogs) {
			JDialog dialog = until("a dialog", JobsTest::dialog);
			List fields = new ArrayList();
			List buttons = new ArrayList();
			collect(dialog, fields, buttons);
			// The limit -1 keeps empty values: "agentMessaging|q1||hello" gives four values, the
			// third "".
			String[] value = values.split("\\|", -1);
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < value.length; i++) {
					Object field = fields.get(i);
					// An empty value leaves a combo box on its current item, while a text field is
					// emptied.
					if (field instanceof JList)
						((JList) field).setSelectedValue(value[i], true);
					else if (field instanceof JComboBox && !value[i].equals(""))
						((JComboBox) field).setSelectedItem(value[i]);
					else if (field instanceof JTextField)
						((JTextField) field).setText(value[i]);
				}
			});
			// After OK the next dialog is handled only once this one has closed, so until(dialog)
			// does not find it again.
			for (Object b : buttons)
				if (((JButton) b).getText().equals("OK"))
					SwingUtilities.invokeLater(((JButton) b)::doClick);
			until("the dialog to close", () -> !dialog.isShowing());
		}
		// The empty task waits until the events queued before it, including the button's own work,
		// have run on the event thread.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	static void collect(Container c, List fields, List buttons) {
		for (Component child : c.getComponents()) {
			// Read-only text fields are skipped, so the values line up with the editable fields
			// alone. Lists and combo boxes are taken whole, not searched inside.
			if (child instanceof JList || child instanceof JComboBox || child instanceof JTextField && ((JTextField) child).isEditable())
				fields.add(child);
			else if (child instanceof JButton)
				buttons.add(child);
			else if (child instanceof Container)
				collect((Container) child, fields, buttons);
		}
	}

	static List agents() {
		return model(f.activeAgent);
	}

	static List model(JList list) {
		// The list is copied, so a later refresh of the model does not change a snapshot such as
		// before.
		return Collections.list(((DefaultListModel) list.getModel()).elements());
	}

	static String result() {
		return f.result.getText();
	}

	static void fields(String location, String running, String agent, String service, String parameter) {
		f.locDomain.setText(location);
		f.runDomain.setText(running);
		f.agentName.setText(agent);
		f.serviceName.setText(service);
		f.parameter.setText(parameter);
	}

	/** launches textAgent of d1 at the running domain and answers its new id */
	static String launch(String running) throws Exception {
		// The snapshot tells the new agent apart: the answer is the first id that was absent
		// before and starts with running + ":textAgent:".
		List before = agents();
		fields("d1", running, "textAgent", "", "");
		press(f.b2);
		return until("a new agent at " + running, () -> {
			for (Object id : agents())
				if (!before.contains(id) && id.toString().startsWith(running + ":textAgent:"))
					return id.toString();
			return null;
		});
	}

	/** selects the agent, again while a late update of the list takes the selection away */
	static void select(String id) throws Exception {
		// Each round selects again and waits 300 ms, so a list refresh that clears the selection
		// only costs another round.
		until("the agent to stay selected", () -> {
			SwingUtilities.invokeAndWait(() -> f.activeAgent.setSelectedValue(id, true));
			Thread.sleep(300);
			return id.equals(f.selectedAgent);
		});
	}

	static Service domain(String name) {
		// The manager answers an ask-for-element for "domain/<name>" with that domain's remote
		// Service.
		return (Service) new SenderFacility().send(f.man, "(ask-for-element :content (domain/" + name + "))", null);
	}

	@Test
	public void job01StartRegistersAndTicks() throws Exception {
		String label = f.tx.getText();
		assertTrue(label, label.startsWith("yinyang.Plug "));
		until("the clock to tick", () -> !f.tx.getText().equals(label));
		assertEquals("d1\nd2\n", f.dx.getText());
		assertEquals("[upperCase : textAgent : d1]", f.search("upp").toString());

		// A window is built and disposed for d9 against a manager that answers nothing, and the
		// test fails if that throws. f.man is then passed back to Domain.setManager before the
		// later jobs.
		ServiceFinder.registry().rebind(Silent.class.getName(), new Silent());
		new DomAdmFrame(Silent.class.getName(), "d9", null).dispose();
		Domain.setManager(f.man);
	}

	@Test
	public void job02LocationDomainFillsDomainInformation() throws Exception {
		press(f.locdom, "d2");
		assertEquals("d2", f.locDomain.getText());
		// After d2 is picked, its agent list fills and the first agent and service are chosen.
		// Selecting noticeAgent then shows its one service.
		until("d2's agents", () -> model(f.agentLst).equals(List.of("textAgent", "databaseAgent", "noticeAgent")));
		until("the first agent and service", () -> f.agentName.getText().equals("textAgent") && f.serviceName.getText().equals("upperCase"));
		SwingUtilities.invokeAndWait(() -> f.agentLst.setSelectedValue("noticeAgent", true));
		assertEquals("performService", f.serviceName.getText());
	}

	@Test
	public void job03ChooseRunningDomainAndService() throws Exception {
		press(f.locdom, "d1");
		SwingUtilities.invokeAndWait(() -> f.agentLst.setSelectedValue("textAgent", true));
		press(f.dlist, "d2");
		assertEquals("d2", f.runDomain.getText());
		press(f.slist, "reverse");
		assertEquals("reverse", f.serviceName.getText());
	}

	@Test
	public void job04RunServiceAtRunningDomain() throws Exception {
		// Three runs append their answers in order. The third has no service name and yields the
		// warning instead.
		fields("d1", "d2", "textAgent", "upperCase", "abc");
		press(f.b1);
		fields("d2", "d2", "textAgent", "reverse", "abc");
		press(f.b1);
		fields("d2", "d1", "textAgent", "", "abc");
		press(f.b1);
		assertTrue(result(), result().endsWith("ABC\ncba\nservice name is not specified!\n"));
	}

	@Test
	public void job05LaunchShowsAgentInEveryDomain() throws Exception {
		String id = launch("d2");
		// d2 is also asked directly for its agents, not only through d1's list.
		until("the agent in d2's own list", () -> domain("d2").sendMessage(new yinyang.Message("(ask-for-information :content (agents))")).toString().contains(id));
		assertTrue(launch("d1").startsWith("d1:textAgent:"));
	}

	@Test
	public void job06SearchServicesOfEveryDomain() throws Exception {
		f.result.setText("");
		// "UPP" finds upperCase in both domains, so the search ignores case and covers every
		// domain.
		f.serviceName.setText("UPP");
		press(f.aSearch);
		until("both domains' services", () -> result().equals("upperCase : textAgent : d1\nupperCase : textAgent : d2\n"));
	}

	@Test
	public void job07AgentInfo() throws Exception {
		fields("d2", "", "textAgent", "", "");
		press(f.aInfo);
		fields("d1", "", "databaseAgent", "", "");
		press(f.aInfo);
		assertTrue(result(), result().endsWith("textAgent: turns a text to upper case or reverses it\ndatabaseAgent: answers the agent records of its domain\n"));
	}

	@Test
	public void job08RegisterAgentsKeepsLinesAndIndexesOnce() throws Exception {
		press(f.aRegister, Whisper.class.getName());
		press(f.aRegister, Shout.class.getName());
		// Each class name is appended to agents.dat once, after the existing last line, and each
		// service is indexed once.
		assertTrue(new String(Files.readAllBytes(Paths.get("agents.dat"))).endsWith("noticeAgent\n" + Whisper.class.getName() + "\n" + Shout.class.getName() + "\n"));
		assertEquals(1, f.search("whisper").size());
		assertEquals(1, f.search("shout").size());
	}

	@Test
	public void job09Clear() throws Exception {
		fields("d1", "d1", "textAgent", "upperCase", "");
		f.result.setText("text");
		press(f.clear);
		// The concatenation is "" only when all four texts are empty.
		assertEquals("", result() + f.locDomain.getText() + f.agentName.getText() + f.serviceName.getText());
	}

	@Test
	public void job10RunAgentOfOtherDomain() throws Exception {
		select(launch("d2"));
		// The dialog of ab[0] takes service then parameter, so reverse of "xyz" is expected to
		// answer "zyx".
		press(f.ab[0], "reverse|xyz");
		until("the answer", () -> result().endsWith("zyx\n"));
	}

	@Test
	public void job11MoveAgent() throws Exception {
		String id = launch("d1");
		// The moved id swaps only the domain part: "d1:textAgent:a1_2" becomes
		// "d2:textAgent:a1_2".
		String moved = "d2" + id.substring(2);
		select(id);
		press(f.ab[1], "d2");
		until("the moved agent", () -> agents().contains(moved) && !agents().contains(id));
		select(moved);
		press(f.ab[0], "upperCase|m");
		until("the answer from d2", () -> result().endsWith("M\n"));
		// The agent now lives at d2, so moving it to d2 again is refused.
		press(f.ab[1], "d2");
		assertTrue(result().endsWith("The destination is the same as the local domain\n"));
	}

	@Test
	public void job12CloneAgentOfOtherDomain() throws Exception {
		String id = launch("d2");
		List before = agents();
		select(id);
		// Cloning opens no dialog; the clone keeps the source's domain, d2.
		press(f.ab[2]);
		String clone = until("the clone", () -> {
			for (Object a : agents())
				if (!before.contains(a))
					return a.toString();
			return null;
		});
		assertTrue(clone, clone.startsWith("d2:textAgent:"));
		select(clone);
		press(f.ab[0], "upperCase|c");
		until("the clone's answer", () -> result().endsWith("C\n"));
	}

	@Test
	public void job13KillAgent() throws Exception {
		String id = launch("d1");
		select(id);
		press(f.ab[3]);
		until("the agent to leave", () -> !agents().contains(id));
		// Killing from d1 works only for d1's own agents.
		select(launch("d2"));
		press(f.ab[3]);
		assertTrue(result().endsWith("You cannot kill an agent at another domain\n"));
	}

	@Test
	public void job14SendMessageToAgents() throws Exception {
		String sender = launch("d1"), here = launch("d1"), there = launch("d2");
		select(sender);
		// ab[4] asks first for the receiver, then for the message; the second value, q1, is what
		// readMessage later matches.
		press(f.ab[4], here, "agentMessaging|q1||hello");
		select(sender);
		press(f.ab[4], there, "ask-for-service|q2||hi");
		until("the message at d1", () -> domain("d1").readMessage(here, "q1").equals(sender + ": hello"));
		assertEquals(sender + ": hi", domain("d2").readMessage(there, "q2"));
	}

	@Test
	public void job15ReadMessage() throws Exception {
		String id = launch("d1");
		// The message goes straight through the manager with data "note". Reading q5 then gives
		// "sender: data", and q6 matches nothing.
		new SenderFacility().send(f.man, "(agentMessaging :sender d2:x :receiver " + id + " :in-reply-to q5)", "note");
		select(id);
		press(f.ab[5], "q5");
		press(f.ab[5], "q6");
		assertTrue(result(), result().endsWith("d2:x: note\nno message\n"));
	}

	@Test
	public void job16Utilities() throws Exception {
		// The list is emptied first, so a filled list afterwards can only come from
		// getActiveAgentList.
		SwingUtilities.invokeAndWait(() -> ((DefaultListModel) f.activeAgent.getModel()).removeAllElements());
		press(f.ab[6], "getActiveAgentList");
		assertFalse(agents().isEmpty());
		press(f.ab[6], "performSql");
		assertTrue(result(), result().contains("textAgent: upperCase,reverse\ndatabaseAgent: performService\n"));
		press(f.ab[6], "noticeBook");
		JDialog notice = until("the notice", JobsTest::dialog);
		// The notice dialog holds a JOptionPane whose message must equal the copied notice.dat
		// exactly.
		String text = ((JOptionPane) notice.getContentPane().getComponent(0)).getMessage().toString();
		assertEquals(new String(Files.readAllBytes(Paths.get("notice.dat"))), text);
		SwingUtilities.invokeAndWait(notice::dispose);
	}

	@Test
	public void job17Chat() throws Exception {
		f.mem.setText("d1");
		// The parentheses must survive the trip; the line is expected twice in a row.
		f.message.setText("hi (there) you");
		press(f.b3);
		until("the message and its echo", () -> result().contains("d1: hi (there) you\nd1: hi (there) you\n"));
		press(f.b4);
		assertEquals("", f.message.getText());
	}

	@Test
	public void job18CloseWindowEndsDomain() throws Exception {
		launch("d2");
		// This line ends the readLine in the child's main.
		d2.getOutputStream().write("close\n".getBytes());
		d2.getOutputStream().flush();
		assertTrue(d2.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, d2.exitValue());
		// the closing window stops the clock thread, which must not register d2 again
		assertFalse(new String(Files.readAllBytes(Paths.get("../d2/out.txt"))).contains("server is down"));
		until("d2 to leave", () -> f.dx.getText().equals("d1\n"));
		// After d2 has left, a fresh list must hold no agent of d2.
		f.setList();
		for (Object id : agents())
			assertFalse(id.toString(), id.toString().startsWith("d2:"));
	}

}
