package yinyang;

public class ClonerFacility extends SenderFacility {

	/**
	* sends a copy of the agent to the domain, which registers it under a new id
	*/
	public ClonerFacility(Plug man, String domain, String id, String to) {

		Object agent = send(man, "(ask-for-element :receiver " + id.substring(0, id.indexOf(':')) + " :content (agent," + id + "))", null);

		send(man, "(clone :receiver " + to + " :content (" + id + "))", agent);

	}

}
