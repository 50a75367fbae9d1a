/*
 * Keeps the domain's agents in a Hashtable keyed by id; each lookup, register and deregister also
 * writes a status text into the inherited result, so callers can check the outcome afterwards.
 */
package domain;

import java.util.Enumeration;
import java.util.Hashtable;

import yinyang.Agent;
import yinyang.Finder;
import yinyang.ServiceResult;

public class AgentMember extends ServiceResult {

	protected Hashtable agents = new Hashtable();

	/**
	* constructor
	*/
	public AgentMember() {
		super();

		result.setResult("ok");

	}

	/**
	* gets agent
	*/
	public Agent getMember(String id) {

		if (Finder.find(agents, id)) {

			return (Agent) agents.get(id);
		}

		result.setResult("Object is not found!");

		return null;

	}

	/**
	* register agent
	*/
	public void register(String id, Agent agent) {
		// A duplicate id is refused and the agent registered first stays in place.
		if (Finder.find(agents, id)) {
			result.setResult("Object is already a member!");

			return;
		}
		result.setResult("Object is added to the hashtable!");

		agents.put(id, agent);

	}

	/**
	* deregister agent
	*/
	public void deregister(String id) {
		if (!Finder.find(agents, id)) {
			result.setResult("Object is not found!");

			return;
		}
		result.setResult("Object is removed from the hashtable!");

		agents.remove(id);

	}

	/**
	* returns the list of all active agents
	*/
	public synchronized String getList() {
		// Each key is followed by a newline, so an empty registry yields an empty string;
		// Domain.abort splits this text back on newlines.
		Enumeration en;
		String list = "";
		try {
			en = agents.keys();

			while (en.hasMoreElements()) {
				list += en.nextElement() + "\n";
			}

		} catch (Exception e) {
		}

		return list;
	}

}
