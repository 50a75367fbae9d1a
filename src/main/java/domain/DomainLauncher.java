/*
 * Starts agents for Domain's launch performative through Launcher. launch() parses the target
 * domain and class name from the message and starts Launcher on a new thread; launch(Agent) hands
 * an already built agent to Launcher.launchAgent on an executor. Both return the preset text Agent
 * is launched without waiting for the outcome.
 */
package domain;

import java.util.StringTokenizer;

import yinyang.Agent;
import yinyang.Message;
import yinyang.PlainThreadExecutor;
import yinyang.Plug;
import yinyang.ServiceResult;

public class DomainLauncher extends ServiceResult {

	protected AgentMember agents;
	protected Plug man;
	protected Message msg;

	/**
	* constructor
	*/
	public DomainLauncher(AgentMember agents, Plug man, Message msg) {

		this.agents = agents;
		this.man = man;
		this.msg = msg;

	}

	/**
	* launches an agent that is created from the name in the message content
	*/
	public synchronized String launch() {

		setResult("Agent is launched");

		Launcher cl = null;

		try {

			String domain = msg.getReceiver().trim();
			String content = msg.getContent().trim();

			// Content dom2:pkg.W with receiver dom1 gives target dom2 and class pkg.W, so Launcher
			// forwards the agent; fewer than two tokens throw and e.toString() is returned because
			// cl is still null.
			StringTokenizer st = new StringTokenizer(content, ":,");

			String id = st.nextToken().trim();
			String agentName = st.nextToken().trim();

			cl = new Launcher(agents, man, agentName, domain, id);

			new Thread(cl).start();

		} catch (Exception e) {

			System.out.println(e);

			return cl == null ? e.toString() : cl.getResult().toString();

		}

		return getResult().toString();

	}

	/**
	* launches the agent object carried by the message
	*/
	public synchronized String launch(Agent agent) {

		setResult("Agent is launched");

		// The content is the full agent id, already prefixed by the sending domain's Launcher.
		final String id = msg.getContent().trim();

		final Launcher cl = new Launcher(agents, man, id, "", "");

		PlainThreadExecutor exec = new PlainThreadExecutor();

		exec.execute(new Runnable() {
			public void run() {
				cl.launchAgent(id, agent);
			}

		});

		return getResult().toString();

	}

}
