package yinyang;

public class RegisterDomain extends SenderFacility {

	protected Plug man;
	protected String name;

	/**
	* constructor
	*/
	public RegisterDomain(Plug man, String name) {

		this.man = man;
		this.name = name;

	}

	/**
	* registers the domain at the manager
	*/
	public void register() {
		send(man, "(register :sender " + name + " :content (domain))", null);
	}

	/**
	* deregisters the domain at the manager
	*/
	public void deregister() {
		send(man, "(deregister :sender " + name + " :content (domain))", null);
	}

}
