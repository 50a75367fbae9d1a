/*
 * Base for cloning workers: holds the registry, manager, source agent id and the agent object,
 * while genId builds the random suffix for a new agent id.
 */
package domain;

import yinyang.Agent;
import yinyang.Plug;
import yinyang.ServiceResult;

public class Cloner extends ServiceResult {

	protected String agentId;
	protected AgentMember agents;
	protected Plug man;
	protected Agent agent;

	/**
	* Constructor
	*/
	public Cloner(AgentMember agents, Plug man, String agentId) {
		this(agents, man, agentId, null);
	}

	/**
	* Constructor
	*/
	public Cloner(AgentMember agents, Plug man, String agentId, Agent agent) {
		this.agents = agents;
		this.man = man;
		this.agentId = agentId;
		this.agent = agent;

		result.setResult("ok");

	}

	/**
	* generates Agent Id
	*/
	protected String genId() {

		String chars = "abcdefghijklmnopqrstuvwxyz";

		String s = "";

		// Three rounds each append a letter, its alphabet index (0 to 25), a number from 0 to 999
		// and an underscore, then a final 0 to 9999 follows; indices 2, 10, 0 with draws 417, 388,
		// 5 and 5921 give c2417_k10388_a05_5921.
		for (int i = 0; i < 3; i++) {

			int x = (int)(Math.random() * chars.length());

			s += chars.charAt(x);

			s += x;

			s += (int)(Math.random() * 1000);

			s += "_";

		}

		int j = (int)(Math.random() * 10000);

		return s + j;

	}

}
