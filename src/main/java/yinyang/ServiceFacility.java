package yinyang;

public class ServiceFacility extends SenderFacility {

	protected String sender, receiver, service, agent, target;

	/**
	* constructor
	*/
	public ServiceFacility(String sender, String receiver, String service, String agent, String target) {

		this.sender = sender;
		this.receiver = receiver;
		this.service = service;
		this.agent = agent;
		this.target = target;

	}

	/**
	* asks for the service without a parameter
	*/
	public Object getService(Plug man) {
		return getService(man, null);
	}

	/**
	* asks for the service with the parameter; answers the reply, or the failure when there is none
	*/
	public Object getService(Plug man, Object param) {

		Object reply = send(man, "(ask-for-service :sender " + sender + " :receiver " + receiver + " :content (" + service + "/" + agent + "/" + target + "))", param);

		return reply != null ? reply : getResult();

	}

}
