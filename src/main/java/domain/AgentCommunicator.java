/*
 * Delivers one Message to the registered agent named as its receiver and keeps that agent's reply;
 * run stores the reply in the inherited result so ServicePerformerFacility.sendSync can read it
 * after joining the thread.
 */
package domain;

import yinyang.Agent;
import yinyang.AgentServiceResult;
import yinyang.Message;
import yinyang.ServiceResult;

public class AgentCommunicator extends ServiceResult implements Runnable {

	protected AgentMember agents;
	protected Message msg;

	/**
	* constructor
	*/
	public AgentCommunicator(AgentMember agents, Message msg) {

		this.agents = agents;
		this.msg = msg;

	}

	/**
	* sending a message to the agent
	*/
	public AgentServiceResult sendMessage() {

		AgentServiceResult res = new AgentServiceResult();
		String receiver = msg.getReceiver();

		try {

			Agent agent = agents.getMember(receiver);

			// A missing receiver is reported as a result text rather than as an exception.
			if (agent == null) {
				res.setResult("nullPointer agent");
				return res;
			}

			res = agent.getMessage(msg);

		} catch (Exception ex) {
			res.setResult("failed to send the message, agent maybe do not exist");
		}

		return res;

	}

	/**
	* executes the transfer of messages
	*/
	public void run() {
		result = sendMessage();
	}

}
