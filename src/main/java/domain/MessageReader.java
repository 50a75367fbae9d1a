/*
 * Passes a text message to one registered agent and keeps its answer; run stores readMessage's
 * text in the result, which Domain.readMessage reads with getCommResult after joining.
 */
package domain;

import yinyang.Agent;

public class MessageReader extends Communicator implements Runnable {

	/**
	* constructor
	*/
	public MessageReader( AgentMember agents, String id, String message
			) {

		super( agents, id, message );

	}

	/**
	*  reads a message
	 */
	public String readMessage() {

		try {

			Agent agent = agents.getMember( id );

			if (agent == null) {

				// An unknown id yields nullPointer agent as the answer.
				setResult("nullPointer agent");

				return getCommResult();

			}

			return agent.readMessage( message );


		} catch (Exception e) {

			setResult("failed to read the message, agent maybe do not exist");

			return getCommResult();

		}
		

	}

	/**
	* executes reading the message
	*/
	public void run() {
		setResult(readMessage());
	}

}
