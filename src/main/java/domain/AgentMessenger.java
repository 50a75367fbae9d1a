/*
 * Hands one Message to the trimmed receiver's agent without keeping its reply; run lets
 * Domain.agentMessaging do this on its own thread, and only a missing agent or an exception
 * changes the result.
 */
package domain;

import yinyang.Agent;
import yinyang.Message;
import yinyang.SenderFacility;

public class AgentMessenger extends SenderFacility implements Runnable {

	protected AgentMember agents;
	protected Message msg;

	/**
	* constructor
	*/
	public AgentMessenger(AgentMember agents, Message msg) {

		this.agents = agents;
		this.msg = msg;

	}

	/**
	* sends a message to the receiver
	*/
	private synchronized void messaging() {
		try {
			String receiver = msg.getReceiver().trim();

			Agent agent = agents.getMember(receiver);

			if (agent == null) {
				setResult("nullPointer agent");
				return;
			}
			
			agent.getMessage(msg);

		} catch (Exception ex) {
			setResult("failed to send the message, agent maybe do not exist");
		}
	}

	/**
	* executes the sending of messages
	*/
	public void run() {
		messaging();
	}

}
