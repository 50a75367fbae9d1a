/*
 * Runs one named service of an agent held in the shared registry on a worker thread; run stores
 * runAgent's reply in the inherited result, which ServicePerformerFacility.servicePerformed reads
 * after joining the thread.
 */
package domain;

import yinyang.Agent;
import yinyang.AgentServiceResult;

public class ActiveAgent extends AgentHandler implements Runnable {

	String service;
	Object par;

	/**
	* constructor
	*/
	public ActiveAgent(AgentMember agents, String id, String service, Object par) {

		super(agents, null, id);

		this.service = service;
		this.par = par;

	}

	/**
	* returns the agent id
	*/
	public String getId() {

		return this.id;

	}

	/**
	* runs the agent
	*/
	public AgentServiceResult runAgent() {

		try {

			// An unknown id makes getMember return null, so the next call throws and the catch
			// supplies the failure text instead.
			Agent agent = agents.getMember(id);

			return agent.performService(service, par);

		} catch (Exception ex) {

			setResult("failed to run the agent!");

			System.out.println(result.getResult().toString());

			return result;

		}

	}

	/**
	* executes the active agent
	*/
	public void run() {
		result = runAgent();
	}

}
