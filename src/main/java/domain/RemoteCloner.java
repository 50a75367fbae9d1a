/*
 * Registers an agent object cloned elsewhere under a new local id and then calls its cloned
 * method; run lets Domain.cloneAgent do this on a thread.
 */
package domain;

import java.util.StringTokenizer;

import yinyang.Agent;
import yinyang.Plug;
import yinyang.RegisterAgent;

public class RemoteCloner extends Cloner implements Runnable {

	public RemoteCloner(AgentMember agents, Plug man, String agentId,
			Agent agent) {

		super(agents, man, agentId, agent);

	}

	/**
	* cloning a remote agent
	*/
	public synchronized void cloneRemoteAgent() {

		try {

			if (agent == null) {

				result.setResult("Cloned agent is null");

				return;

			}

			// get the domain

			StringTokenizer tk = new StringTokenizer(agentId, ":");
			// Source id dom1:pkg.W:c2417_k10388_a05_5921 keeps dom1:pkg.W and gets a fresh genId
			// suffix; an id with fewer than two colon-separated parts throws and the catch sets
			// the failure text.
			String domain = tk.nextToken();
			domain += ":";
			domain += tk.nextToken();

			String id = domain + ":" + genId();

			agent.setId(id);

			agents.register(id, agent);

			RegisterAgent reg = new RegisterAgent(man, id);

			reg.register(agent);

			agent.cloned();

		} catch (Exception ex) {

			result.setResult("Fails to clone remote agent");

		}

	}

	/**
	* executes the cloned agent
	*/
	public void run() {
		cloneRemoteAgent();
	}

}
