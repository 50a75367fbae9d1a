/*
 * Creates and starts agents. launchAgent() builds the agent from its class name and, when the
 * target domain is this one, gives it an id, registers it locally and with the manager and
 * launches it; otherwise it asks the manager for the target domain's Service and sends that domain
 * a launch message carrying the agent. There the agent reaches launchAgent(id, agent) through
 * DomainLauncher, which registers and launches it under the id it arrived with. Outcomes are
 * stored in the inherited result and printed.
 */
package domain;

import yinyang.Agent;
import yinyang.CreateObj;
import yinyang.Plug;
import yinyang.RegisterAgent;
import yinyang.SenderFacility;
import yinyang.Service;

public class Launcher extends SenderFacility implements Runnable {

	protected String agentName;
	protected String domain;
	/**
	 * Domain that should run the agent; when it equals domain the launch is local.
	 */
	protected String target;
	protected AgentMember agents;
	protected Plug man;

	/**
	* constructor
	*/
	public Launcher(AgentMember agents, Plug man, String agentName,
			String domain, String target) {
		this.agents = agents;
		this.domain = domain;
		this.target = target;
		this.man = man;
		this.agentName = agentName;

		setResult("ok");

	}

	/**
	* launch agent
	*/
	public void launchAgent() {

		try {

			Agent agent = (Agent) CreateObj.createObject(agentName);

			if (agent == null) {

				setResult("Nullpointer agent");
				
				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isPrivate()) {

				setResult("You cannot launch a private agent!");

				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isDownload()) {

				setResult("You cannot launch a download agent!");

				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isPrivate()) {

				setResult("A private agent cannot be launched");

				System.out.println(result.getResult().toString());

				return;

			}

			// create a task

			if (domain.equals(target)) {

				// For domain dom1 and class pkg.W the id is dom1:pkg.W: plus genId, for example
				// dom1:pkg.W:c2417_k10388_a05_5921.
				String id = domain + ":" + agentName + ":" + genId();

				agent.setId(id);

				// Local registration comes before manager registration and launch, so the agent
				// can already be found by id when it starts running.
				agents.register(id, agent);

				RegisterAgent reg = new RegisterAgent(man, id);

				reg.register(agent);

				agent.launch();

			} else {

				// The id carries the target's prefix, and the receiving domain uses it unchanged.
				String id = target + ":" + agentName + ":" + genId();

				// get the domain service

				agent.setId(id);

				// For target dom2 the request reads (ask-for-element :content (domain/dom2)); the
				// reply is cast to the remote Service.
				String msgs = "(ask-for-element :content (domain/" + target
						+ "))";

				SenderFacility fac = new SenderFacility();

				Service service = (Service) fac.send(man, msgs, null);

				// send the object to the domain

				msgs = "(launch :content (" + id + "))";

				fac = new SenderFacility();

				// The agent travels as the message data, which sends Domain's launch handler down
				// the launch(Agent) path.
				fac.send(service, msgs, agent);

			}

		} catch (Exception e) {

			setResult("failed to launch the agent!");

			System.out.println(result.getResult().toString());

		}

	}

	/**
	* runs the launching of agent
	*/
	public void run() {
		launchAgent();
	}

	/**
	* launch agent
	*/
	public void launchAgent(String id, Agent agent) {

		// Runs on the receiving domain; unlike launchAgent(), it also refuses static agents and
		// uses the given id as is.
		setResult("the agent is launched");

		try {

			if (agent == null) {

				setResult("Failed to create object");

				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isPrivate()) {

				setResult("You cannot launch a private agent!");

				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isDownload()) {

				setResult("You cannot launch a download agent!");

				System.out.println(result.getResult().toString());

				return;

			}

			// check the agent access

			if (agent.isStatic()) {

				setResult("You cannot launch a static agent here!");

				System.out.println(result.getResult().toString());

				return;

			}

			// create a task

			agent.setId(id);

			agents.register(id, agent);

			RegisterAgent reg = new RegisterAgent(man, id);

			reg.register(agent);

			agent.launch();

		} catch (Exception e) {

			setResult("failed to launch the agent!");

			System.out.println(result.getResult().toString());

		}

	}

	/**
	* generates agent Id
	*/
	private String genId() {

		// Same scheme as Cloner.genId: three letter, index, number and underscore groups, then a
		// number from 0 to 9999.
		String chars = "abcdefghijklmnopqrstuvwxyz";

		String s = "";

		for (int i = 0; i < 3; i++) {

			int x = (int)(Math.random() * chars.length());

			s += chars.charAt(x);

			s += x;

			s += (int)(Math.random() * 1000);

			s += "_";

		}

		int j = (int) (Math.random() * 10000);

		return s + j;

	}

}
