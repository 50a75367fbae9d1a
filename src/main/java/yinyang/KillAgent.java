package yinyang;

public class KillAgent extends RegisterAgent {

	/**
	* constructor
	*/
	public KillAgent(Plug man, String id) {
		super(man, id);
	}

	/**
	* deregisters the agent at the manager, which then updates the agent list of every domain
	*/
	public void killAgent() {

		send(man, "(deregister :sender " + id + " :content (agent))", null);
		send(man, "(ask-for-service :content (updateAgentList))", null);

	}

}
