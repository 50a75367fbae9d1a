package yinyang;

public class MoverFacility extends SenderFacility {

	/**
	* moves the agent to the domain: launches it there under the new domain, then kills it here
	*/
	public MoverFacility(Plug man, String domain, String id, String to) {

		String source = id.substring(0, id.indexOf(':'));

		Agent agent = (Agent) send(man, "(ask-for-element :receiver " + source + " :content (agent," + id + "))", null);

		if (agent == null) {
			setResult("agent " + id + " is not found");
			return;
		}

		send(man, "(launch :receiver " + to + " :content (" + to + id.substring(id.indexOf(':')) + "))", agent);
		send(man, "(killAgent :receiver " + source + " :sender (" + id + "))", null);

	}

}
