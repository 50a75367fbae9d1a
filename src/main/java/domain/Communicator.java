/*
 * Base for workers that pass a text message to one registered agent; getCommResult returns the
 * inherited result as a string.
 */
package domain;

import yinyang.ServiceResult;

public class Communicator extends ServiceResult {

	protected AgentMember agents;
	protected String id;
	protected String message;

	/**
	* constructor
	*/
	public Communicator(AgentMember agents, String id, String message) {

		this.agents = agents;
		this.id = id;
		this.message = message;

	}

	/**
	* return the result of the communication
	*/
	public String getCommResult() {
		return result.getResult().toString();
	}

}
