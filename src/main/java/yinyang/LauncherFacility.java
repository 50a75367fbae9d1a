package yinyang;

public class LauncherFacility extends SenderFacility {

	protected Plug man;
	protected String domain, location, running, agent;

	/**
	* constructor
	*/
	public LauncherFacility(Plug man, String domain, String location, String running, String agent) {

		this.man = man;
		this.domain = domain;
		this.location = location;
		this.running = running;
		this.agent = agent;

	}

	/**
	* asks the location domain to launch the agent at the running domain
	*/
	public Object launch() {
		return send(man, "(launch :sender " + domain + " :receiver " + location + " :content (" + running + "," + agent + "))", null);
	}

}
