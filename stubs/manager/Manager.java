/*
 * Stand-in for the organization's manager, which the domains register with and talk through.
 * It creates the RMI registry (setting registry.port), binds itself under yinyang.Plug's name,
 * keeps the domains and the agent ids, and routes the messages between the domains.
 */
package manager;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import yinyang.Agent;
import yinyang.CreateObj;
import yinyang.Message;
import yinyang.Plug;
import yinyang.Service;

public class Manager extends UnicastRemoteObject implements Plug {

	private static final long serialVersionUID = 1L;

	protected Registry registry;
	protected Map domains = new ConcurrentSkipListMap();
	protected Vector agents = new Vector();

	/**
	* constructor
	*/
	public Manager(Registry registry) throws RemoteException {
		this.registry = registry;
	}

	/**
	* creates the registry and binds the manager in it
	*/
	public static void main(String[] args) throws Exception {

		Registry registry = LocateRegistry.createRegistry(Integer.getInteger("registry.port", Registry.REGISTRY_PORT));
		registry.rebind(Plug.class.getName(), new Manager(registry));
		System.out.println("manager is running");

	}

	public boolean isAlive() {
		return true;
	}

	/**
	* handles a message, or sends it on to the domain that it is for
	*/
	public Object sendMessage(Message msg) throws RemoteException {

		String pfm = msg.getPerformative(), sender = msg.getSender();
		String receiver = msg.getReceiver(), content = msg.getContent();

		if (pfm.equals("register") || pfm.equals("deregister")) {

			boolean add = pfm.equals("register");

			if (content.equals("agent")) {
				if (add)
					agents.add(sender);
				else
					agents.remove(sender);
				return "";
			}

			if (add) {
				try {
					domains.put(sender, registry.lookup(sender));
				} catch (Exception e) {
					throw new RemoteException("domain " + sender + " is not in the registry", e);
				}
			} else {
				domains.remove(sender);
			}

			tellDomains("(updateDomainList)");
			return "";

		}

		if (pfm.equals("ask-for-agent-services"))
			return sendOn(content, msg);

		if (receiver == null) {

			if (pfm.equals("ask-for-element"))
				return domains.get(content.substring(content.indexOf('/') + 1));

			if (pfm.equals("ask-for-information"))
				return list(content.equals("domains") ? domains.keySet().iterator() : new Vector(agents).iterator());

			if (content.equals("updateAgentList"))
				tellDomains("(updateAgentList)");

			return "";

		}

		if (pfm.equals("ask-for-service") && receiver.indexOf(':') < 0)
			return performService(receiver, content.split("/"), msg.getData());

		if (pfm.equals("ask-for-information") && content.indexOf('/') > 0) {
			String[] part = content.split("/");
			msg.setReceiver(part[1]);
			msg.setContent(part[0]);
		}

		return sendOn(receiver, msg);

	}

	/**
	* runs SERVICE/AGENT/TARGET at the target domain, the agent taken from the location: the target
	* itself, another domain, or, when no domain has that name, the manager's own classes
	*/
	protected Object performService(String location, String[] part, Object data) throws RemoteException {

		Service target = (Service) domains.get(part[2]);

		if (location.equals(part[2]))
			return target.getService(part[1], part[0], data);

		Service from = (Service) domains.get(location);
		Agent agent = from != null ? from.send(part[1]) : (Agent) CreateObj.createObject(part[1]);

		return target.getService(agent, part[0], data);

	}

	/**
	* sends the message on to the domain named by the text up to its first ':'
	*/
	protected Object sendOn(String name, Message msg) throws RemoteException {

		int end = name.indexOf(':');
		Service service = (Service) domains.get(end < 0 ? name : name.substring(0, end));

		return service == null ? null : service.sendMessage(msg);

	}

	/**
	* sends the message text to every domain
	*/
	protected void tellDomains(String text) {

		Iterator it = new Vector(domains.values()).iterator();

		while (it.hasNext()) {
			try {
				((Service) it.next()).sendMessage(new Message(text));
			} catch (Exception e) {
				System.out.println("a domain is not reached: " + e);
			}
		}

	}

	/**
	* returns the names one a line
	*/
	protected String list(Iterator it) {

		String text = "";

		while (it.hasNext())
			text += it.next() + "\n";

		return text;

	}

}
