package yinyang;

public class RegisterAgent extends SenderFacility {

	protected Plug man;
	protected String id;

	/**
	* constructor
	*/
	public RegisterAgent(Plug man, String id) {

		this.man = man;
		this.id = id;

	}

	/**
	* registers the agent at the manager, which then updates the agent list of every domain
	*/
	public void register(Agent agent) {

		send(man, "(register :sender " + id + " :content (agent))", null);
		send(man, "(ask-for-service :content (updateAgentList))", null);

	}

}
