/*
 * Checks the rules that the jobs depend on, with no manager running: message parsing, the agent
 * mailbox, the sorted service list, the launcher's refusals and the ways a service request is
 * performed. Probe is an agent that answers its service name and parameter. Its subclasses each
 * switch on one of the private, download or static flags. JobsTest reuses Probe for its own test
 * agents.
 */
package domain;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import yinyang.Agent;
import yinyang.AgentServiceResult;
import yinyang.Message;

/** the rules that the jobs rest on, without a manager */
public class RulesTest {

	/** an agent of the tests: answers service and parameter; private, download or static as its subclass says */
	public static class Probe extends Agent {
		public String getServices() { return "echo,probe"; }
		public String getDescription() { return "answers service and parameter"; }
		public AgentServiceResult performService(String service, Object par) {
			AgentServiceResult res = new AgentServiceResult();
			// The answer is service and parameter joined by a space: "probe" with "x" gives "probe
			// x".
			res.setResult(service + " " + par);
			return res;
		}
	}

	public static class Secret extends Probe {
		public boolean isPrivate() { return true; }
	}

	public static class Download extends Probe {
		public boolean isDownload() { return true; }
	}

	public static class Fixed extends Probe {
		public boolean isStatic() { return true; }
	}

	@Test
	public void messageTextKeepsNestedParenthesesAndEmptyKeys() {
		// "(d2)" loses its brackets, ":reply-with" followed by another key gets "", and language
		// is never named, so it stays null.
		Message msg = new Message("(messaging :sender d1 :receiver (d2) :content (hi (there) you) :reply-with :in-reply-to q1)");
		assertEquals("messaging", msg.getPerformative());
		assertEquals("d1", msg.getSender());
		assertEquals("d2", msg.getReceiver());
		assertEquals("hi (there) you", msg.getContent());
		assertEquals("", msg.getReplyWith());
		assertEquals("q1", msg.getInReplyTo());
		assertNull(msg.getLanguage());

		// A bracketed sender keeps its colons as one value.
		msg = new Message("(killAgent :receiver d1 :sender (d1:textAgent:a1_2))");
		assertEquals("d1", msg.getReceiver());
		assertEquals("d1:textAgent:a1_2", msg.getSender());
		assertEquals("updateDomainList", new Message("(updateDomainList)").getPerformative());
	}

	@Test
	public void mailboxAnswersByInReplyTo() {
		Agent agent = new Probe();
		Message msg = new Message("(agentMessaging :sender d1:a :in-reply-to q1)");
		msg.setData("hello");
		agent.getMessage(msg);
		agent.getMessage(new Message("(agentMessaging :sender d1:b :in-reply-to q2)"));
		assertEquals("d1:a: hello", agent.readMessage("q1"));
		// The second message has no data, and the concatenation turns it into "null".
		assertEquals("d1:b: null", agent.readMessage("q2"));
		assertEquals("no message", agent.readMessage("q3"));
	}

	@Test
	public void serviceListSortsAndSearchesByPrefix() {
		serviceList list = new serviceList();
		// "PRI" matches Print and printAll, ignoring case, in that order. "scan" matches both scan
		// and Scan, and "" matches all five. searchAgent needs the whole name in any case: "COPY"
		// finds agent a2, "cop" finds none.
		String[] names = { "scan", "Print", "copy", "printAll", "Scan" };
		for (int i = 0; i < names.length; i++)
			list.insert(new serviceNode(new serviceElement(names[i], "a" + i, "d1")));

		Vector found = list.search("PRI");
		assertEquals(2, found.size());
		assertEquals("Print", ((serviceElement) found.get(0)).getName());
		assertEquals("printAll", ((serviceElement) found.get(1)).getName());
		assertEquals(2, list.search("scan").size());
		assertEquals(0, list.search("copying").size());
		assertEquals(5, list.search("").size());
		assertEquals("a2", list.searchAgent("COPY").getAgent());
		assertNull(list.searchAgent("cop"));
	}

	@Test
	public void launcherRefusesPrivateDownloadAndStaticAgents() {
		Launcher launcher = new Launcher(new AgentMember(), null, Secret.class.getName(), "d1", "d1");
		launcher.launchAgent();
		assertEquals("You cannot launch a private agent!", launcher.getResult().toString());

		// A class name that cannot be turned into an agent gives this message.
		launcher = new Launcher(new AgentMember(), null, "noSuchAgent", "d1", "d1");
		launcher.launchAgent();
		assertEquals("Nullpointer agent", launcher.getResult().toString());

		AgentMember agents = new AgentMember();
		launcher = new Launcher(agents, null, "d2:x:1", "", "");
		launcher.launchAgent("d2:x:1", new Download());
		assertEquals("You cannot launch a download agent!", launcher.getResult().toString());
		launcher.launchAgent("d2:x:1", new Fixed());
		assertEquals("You cannot launch a static agent here!", launcher.getResult().toString());
		// A refused agent is never registered under its id.
		assertNull(agents.getMember("d2:x:1"));
	}

	@Test
	public void servicePerformerRunsOwnServiceOrPostsMessage() throws Exception {
		AgentMember agents = new AgentMember();
		Probe agent = new Probe();
		agent.setId("d1:p:1");
		agents.register("d1:p:1", agent);

		Message msg = new Message("(ask-for-service :sender d1 :receiver d1:p:1 :content (probe/agent/d1))");
		msg.setData("x");
		// A request from the domain itself, targeted at the domain, runs the agent's service and
		// answers its result.
		assertEquals("probe x", new ServicePerformerFacility(agents, msg).perform().getResult());

		// A request from another agent, targeted at "domain", goes into the mailbox. With only
		// in-reply-to set, it answers the receipt at once.
		msg = new Message("(ask-for-service :sender d2:q:2 :receiver d1:p:1 :content (probe/agent/domain) :in-reply-to q1)");
		msg.setData("sync");
		assertEquals("d1:p:1 received the message", new ServicePerformerFacility(agents, msg).perform().getResult());
		assertEquals("d2:q:2: sync", agent.readMessage("q1"));

		// When reply-with is also set, the answer is null and the mailbox is filled later, so the
		// loop polls up to 50 times at 100 ms.
		msg = new Message("(ask-for-service :sender d2:q:2 :receiver d1:p:1 :content (probe/agent/domain) :in-reply-to q2 :reply-with r2)");
		msg.setData("async");
		assertNull(new ServicePerformerFacility(agents, msg).perform().getResult());
		for (int i = 0; i < 50 && agent.readMessage("q2").equals("no message"); i++)
			Thread.sleep(100);
		assertEquals("d2:q:2: async", agent.readMessage("q2"));

		msg = new Message("(ask-for-service :sender d1 :receiver d1:none :content (probe/agent/d1))");
		assertEquals("failed to run the agent!", new ServicePerformerFacility(agents, msg).perform().getResult());

		// An agent whose getMessage throws yields the sending failure instead of an exception.
		agents.register("d1:m:3", new Probe() {
			public AgentServiceResult getMessage(Message msg) { throw new IllegalStateException(); }
		});
		msg = new Message("(ask-for-service :sender d2:q:2 :receiver d1:m:3 :content (probe/agent/domain) :in-reply-to q3)");
		assertEquals("failed to send the message, agent maybe do not exist", new ServicePerformerFacility(agents, msg).perform().getResult());
	}

}
