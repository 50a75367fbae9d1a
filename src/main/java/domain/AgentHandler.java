/*
 * Common base for per-agent workers: holds the shared registry, the manager plug and the agent id,
 * with the result preset to ok.
 */
package domain;

import yinyang.Plug;
import yinyang.ServiceResult;

public abstract class AgentHandler extends ServiceResult {

	protected AgentMember agents;
	protected String id;
	protected Plug man;

	/**
	* constructor
	*/
	public AgentHandler(AgentMember agents, Plug man, String id) {

		this.agents = agents;
		this.man = man;
		this.id = id;

		setResult("ok");

	}

}
