/*
 * Answers ask-for-service messages for Domain. perform parses the content and either runs the
 * service on the receiving agent locally through ActiveAgent, or delivers the whole message to the
 * receiver through AgentCommunicator, waiting for its reply when no reply-with is set and
 * returning at once otherwise. Each path runs its worker on a new thread.
 */
package domain;

import java.util.StringTokenizer;

import yinyang.AgentServiceResult;
import yinyang.Message;
import yinyang.ServiceResult;

public class ServicePerformerFacility extends ServiceResult {

	protected AgentMember agents;
	protected Message msg;

	/**
	* constructor
	*/
	public ServicePerformerFacility( AgentMember agents, Message msg ) {

		this.agents = agents;
		this.msg = msg;

	}

	/**
	* performs the service
	*/
	public AgentServiceResult perform() {

		String sender = msg.getSender().trim();
		String receiver = msg.getReceiver();
		String serv = msg.getContent();

		// tokenize

		StringTokenizer st = new StringTokenizer( serv, "/," );

		String service = null;
		Object data = null;
		String target = null;

		if ( st.hasMoreTokens() )
		    service = st.nextToken().trim();

		if ( st.hasMoreTokens() )
		    data = st.nextToken().trim();

		if ( st.hasMoreTokens() )
		    target = st.nextToken().trim();

		// check if there is a replyWith
		String replyWith = msg.getReplyWith();


		// Only when the sender names itself as target is the service run locally; the message's
		// data object is passed, not the parsed data token.
		if ( sender.equals( target )) {
		
			return servicePerformed( receiver, service, msg.getData() );

		}
			
		// Without replyWith the caller gets the agent's reply; with one it gets an empty result
		// and the reply is not collected here.
		if ( replyWith == null) {
			
			return sendSync();

		}

		return sendASync();

	}

	/**
	* executes the response from the foreign agents synchronously
	*/

	public AgentServiceResult sendSync() {

		AgentServiceResult result = new AgentServiceResult();

		try {

			AgentCommunicator communicator = new AgentCommunicator( agents, msg );

			Thread comm = new Thread( communicator );

			comm.start();

			comm.join();

			// Joining first makes the communicator's result final; an interrupt leaves the empty
			// result.
			result = communicator.getResult();

		}catch( Exception ex ) {
		}

		return result;

	}

	/**
	* executes the response from the foreign agents asynchronously
	*/

	public AgentServiceResult sendASync() {

		AgentServiceResult result = new AgentServiceResult();

		try {

			AgentCommunicator communicator = new AgentCommunicator( agents, msg );

			Thread comm = new Thread( communicator );

			comm.start();

		}catch( Exception ex ) {
		}

		return result;

	}

	/**
	* performs the local agent service
	*/

	public AgentServiceResult servicePerformed( String agent, String service, Object par ) {

		AgentServiceResult result = new AgentServiceResult();

		try {

			ActiveAgent activeAgent =  new ActiveAgent( agents, agent, service, par ) ;

			Thread ag = new Thread( activeAgent );

			ag.start();

			ag.join();

			// The receiver field names the agent whose service runs.
			result = activeAgent.getResult();

		}catch( Exception ex ) {
		}

		return result;

	}

}
