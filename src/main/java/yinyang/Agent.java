package yinyang;

import java.io.Serializable;
import java.util.Vector;

public abstract class Agent implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected Vector mailbox = new Vector();

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	* a private agent is not launched
	*/
	public boolean isPrivate() {
		return false;
	}

	/**
	* a download agent is not launched
	*/
	public boolean isDownload() {
		return false;
	}

	/**
	* a static agent is not launched at another domain
	*/
	public boolean isStatic() {
		return false;
	}

	/**
	* returns the services as a comma list
	*/
	public abstract String getServices();

	/**
	* returns the description of the agent
	*/
	public abstract String getDescription();

	/**
	* performs the service with the parameter
	*/
	public abstract AgentServiceResult performService(String service, Object par);

	/**
	* the agent starts at its domain
	*/
	public void launch() {
		System.out.println(id + " is launched");
	}

	/**
	* the agent stops
	*/
	public void kill() {
		System.out.println(id + " is killed");
	}

	/**
	* the agent starts as a clone
	*/
	public void cloned() {
		System.out.println(id + " is cloned");
	}

	/**
	* keeps the message in the mailbox
	*/
	public AgentServiceResult getMessage(Message msg) {

		mailbox.add(msg);

		AgentServiceResult res = new AgentServiceResult();
		res.setResult(id + " received the message");
		return res;

	}

	/**
	* returns sender and data of the kept message that replies to the id
	*/
	public String readMessage(String replyId) {

		for (int i = 0; i < mailbox.size(); i++) {

			Message msg = (Message) mailbox.get(i);

			if (replyId.equals(msg.getInReplyTo()))
				return msg.getSender() + ": " + msg.getData();

		}

		return "no message";

	}

}
