/*
 * Runs one agent domain as an RMI service: main binds it in the registry under the domain name,
 * starts the HTTP server and admin frame, and installs a shutdown hook that kills every registered
 * agent. Remote callers send Message objects to sendMessage, whose handler dispatches on the
 * performative to helpers working on the static activeAgents registry and the manager plug set
 * through setManager. readMessage, killAgent and cloneAgent run a worker thread and join it before
 * answering, while launch and agentMessaging return without waiting. All state is static, so every
 * Domain instance in the JVM shares it.
 */
package domain;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.StringTokenizer;

import net.jini.core.lookup.ServiceID;

import yinyang.Agent;
import yinyang.AgentServiceResult;
import yinyang.CreateObj;
import yinyang.HttpServer;
import yinyang.KillAgent;
import yinyang.Message;
import yinyang.Plug;
import yinyang.Service;
import yinyang.ServiceFinder;

public class Domain extends UnicastRemoteObject implements Service {

	private static final long serialVersionUID = 1L;
	
	protected static String domain = "", manager = "", group = "broadcast";
	/**
	 * Null until ManHandler.setManager calls setManager; the launch, clone and kill helpers pass
	 * it on to their workers.
	 */
	protected static Plug man;
	/**
	 * Shared by all instances and by every worker the handlers create.
	 */
	protected static AgentMember activeAgents = new AgentMember();
	protected static DomAdmFrame frame;
	protected static HttpServer http;

	/**
	* serviceIDNotify
	*/
	public void serviceIDNotify(ServiceID id) {

	}

	/**
	* constructor
	* @throws RemoteException
	*/
	public Domain() throws RemoteException {
		super();
	}

	/**
	* starts the domain: name, http port and the manager's class name (yinyang.Plug unless given);
	* the registry is at the settings registry.host and registry.port
	*/
	public static void main(String[] args) throws Exception {

		// args[0] is the domain name, args[1] the HTTP port and the optional args[2] the manager
		// class; fewer than two arguments or a non-numeric port makes main throw.
		domain = args[0];
		manager = args.length > 2 ? args[2] : Plug.class.getName();
		http = new HttpServer(Integer.parseInt(args[1]));

		// rebind replaces any object already bound under this name.
		ServiceFinder.registry().rebind(domain, new Domain());

		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				abort();
			}
		});

		// The frame is created last, so updateAgents and updateDomains skip their refresh until it
		// exists.
		frame = new DomAdmFrame(manager, domain, http);

	}

	/**
	* receives a message and hands it to the message handler
	*/
	public Object sendMessage(Message msg) throws RemoteException {

		return messageHandler(msg);
	}

	/**
	* when the messages arrives to the mailbox
	*/
	private Object messageHandler(Message msg) {

		// GET THE PERFORMATIVE

		String pfm = msg.getPerformative().trim();

		// A launch message with no agent object creates one from the class name in its content;
		// one carrying an agent launches that object.
		if (pfm.equals("launch")) {

			Agent agent = (Agent) msg.getData();

			if (agent == null) {

				return (new DomainLauncher(activeAgents, man, msg)).launch();

			}

			return (new DomainLauncher(activeAgents, man, msg)).launch(agent);
		}

		if (pfm.equals("clone"))
			return cloneAgent(msg);

		if (pfm.equals("ask-for-element"))
			return getElement(msg);

		if (pfm.equals("ask-for-information"))
			return getInformation(msg);
		
		if (pfm.equals("updateDomainList")) 
		    return updateDomains();
		
		if (pfm.equals("updateAgentList"))
		    return updateAgents();
		
		if (pfm.equals("killAgent")) 
		    return killAgent( msg );
		
		if (pfm.equals("messaging")) 
			return message( msg );
		
		if (pfm.equals("agentMessaging")) 
			return agentMessaging( msg );
		
		if (pfm.equals("ask-for-service")) 
			return getService( msg );
		
		if (pfm.equals("ask-for-services")) 
		    return getServices( msg.getContent() );
		
		if (pfm.equals("ask-for-agent-services")) 
		    return getAgentServices( msg.getContent() );

		// Unknown performatives are answered with an empty string.
		return "";
	}

	/**
	*  send a message to start an agent 
	 */
	public Agent send(String name) throws RemoteException {

		// Creates a new object from the class name; the registry is not consulted.
		return (Agent) CreateObj.createObject(name);
	}

	/**
	* SERVICES
	* returns the result of dowing the service
	 */
	public AgentServiceResult getService(Agent agent,
			String serviceName, Object data) throws RemoteException {

		return agent.performService(serviceName, data);
	}

	/**
	* SERVICES
	*/
	
	public AgentServiceResult getService( String agentId, String service, Object data ) throws RemoteException {

			// GET the agent

			Agent agent = ( Agent ) CreateObj.createObject(agentId);
		
			// This runs the service on a fresh object built from agentId, not on a registered
			// agent.
			return agent.performService(service, data);
			
	}

	/**
	* lets an active agent read a message in a separate thread
	*/
	public String readMessage( String agentId, String message ) throws RemoteException {
		
		MessageReader msgr = new MessageReader( activeAgents, agentId, message );
		
		Thread t = new Thread( msgr );
		
		t.start();
		
		try {

			// Joining makes the reader's result ready before getCommResult; an interrupt is
			// ignored and whatever result is set is returned.
			t.join();

		} catch ( Exception ex ) {

		}
		
		return msgr.getCommResult();
		
	}
	
	/**
	*  setManager
	 */
	public static synchronized void setManager(Plug mn) {

		man = mn;

	}

	/**
	*  abort
	 */
	protected static void abort() {

		try {

			// The list holds newline-separated ids, split back into an array for the loop.
			String s = activeAgents.getList();

			String array[] = s.split("\n");

			// KILL THE AGENTS

			for (int i = 0; i < array.length; i++) {

				// Each agent is stopped first, then KillAgent tells the manager; any exception
				// ends the loop silently.
				Agent agent = activeAgents.getMember(array[i]);
				// CALL THE STOP METHOD
				agent.kill();
				// DEREGISTER THE AGENT
				KillAgent killAgent = new KillAgent(man, array[i]);

				killAgent.killAgent();

			}
		} catch (Exception e) {
		}
	}

	/**
	*  getAgentServices
	 * 
	 * returns a string
	 */
	private Object getAgentServices(String agentName) {
		
		return activeAgents.getMember( agentName ).getServices();
		
		
	}

	/**
	*  getServices
	 * @param service name
	 */
	private Object getServices(String service) {

		return frame.search(service.trim());
		
	}

	
	/**
	* updateAgents
	*/
	private synchronized String updateAgents() {
		
		if ( frame != null )
		    frame.setList();
	
		return "";
		
	}
	
	/**
	* updateDomains
	*/
	private synchronized String updateDomains() {
		
		if ( frame != null )
		    frame.setDomainList();
		
		
		return "";
		
	}
	
	/**
	* community notice 
	*/
	private String message( Message msg ) {
		
		// For sender a1 and content hello the notice is a1: hello, shown in the frame and
		// returned.
		String messaging = msg.getSender() + ": " + msg.getContent() ;
		
		frame.displayMessage( messaging );
		
		return messaging;

	}
	
	/**
	* getElement
	*/
	private Object getElement( Message msg ) {
		
		String agentID = msg.getContent().trim();
		
		String element = "", content = "";
		
		// Content such as agent, dom1:pkg.W:x splits on commas into element agent and the id
		// dom1:pkg.W:x; only the first two tokens count.
		StringTokenizer t = new StringTokenizer( agentID, "," );
		
		if ( t.hasMoreTokens() )
		    element = t.nextToken().trim();
		
		if ( t.hasMoreTokens() )
		    content = t.nextToken().trim();
		
		if ( element.equals("agent") ) {
			
			// Returns the registered Agent object itself, or null when the id is unknown.
			return activeAgents.getMember( content );
	
		}
		
		return "";
		
	}
	
	/**
	* getInformation
	*/
	private Object getInformation( Message msg ) {
		
		String content = msg.getContent().trim();
		
		// The trimmed content selects the answer: manager class name, domain file text, registered
		// ids, or an agent's services or description; anything else gives an empty string.
		if ( content.equals( "manager" ) ) {
			
			return manager;
	
		}
		
		if ( content.equals( "domain" ) ) {
			
			return domainInfo();
	
		}
		
		if ( content.equals( "agents" ) ) {
			
			return activeAgents.getList();
	
		}
		
		if ( content.equals( "services" ) ) {
			
			return ( new serviceInfo( msg.getReceiver() ) ).getInfo();
	
		}
		
		if ( content.equals( "agent" ) ) {
			
			// Like the services case, this builds a new object from the receiver's class name
			// instead of using a registered agent.
			return ( ( Agent ) CreateObj.createObject( msg.getReceiver() ) ).getDescription();
	
		}
		
		
		return "";
		
	}
	
	/**
	* domainInfo
	*/
	private Object domainInfo() {
		
		// agents.dat is read through FileHandler with the path exactly as given.
		AgentInfo agentInfo = new AgentInfo( "agents.dat" );
		
		return agentInfo.getInfo();
		
	}
	
	/**
	* killAgent
	*/
	private Object killAgent( Message msg ) {
		
		// The sender field, not the content, names the agent to kill; joining makes the kill
		// sequence finish before the empty reply.
		String agentName = msg.getSender().trim();
		
	    

	    try {

	    	KillAgentHandler kH = new KillAgentHandler( activeAgents, man, agentName );

    	    Thread t = new Thread( kH );

    	    t.start();

    	    t.join();

    
    	    
        } catch ( Exception ex ) {

        }
    
	    
	    return "";
		
	}
	
	
	/**
	* getService
	*/
	private Object getService( Message msg ) {
		
		msg.print();
		
		ServicePerformerFacility spf = new ServicePerformerFacility( activeAgents, msg );
		
		// The facility chooses local, synchronous or asynchronous handling; the getResult value of
		// its result is returned.
		return spf.perform().getResult();
		
	}
	
	/**
	* agentMessaging
	*/
	private Object agentMessaging( Message msg ) {
		
		msg.print();
		
		try {
			
			AgentMessenger messenger = new AgentMessenger( activeAgents, msg );
			
			new Thread( messenger ).start();
		
			// The thread is not joined, so the returned text is whatever the messenger holds when
			// this line runs.
			return messenger.getResult().toString();

		}catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return "";
		
	}
	
	/**
	* registers a cloned agent received from another domain
	*/
	private Object cloneAgent( Message msg ) {
		
		// The content carries the source agent's id, from which RemoteCloner keeps the domain and
		// name parts; joining makes registration finish before the empty reply.
		String agentId = msg.getContent().trim();
		
		Agent agent = ( Agent ) msg.getData();
	    
	    try {

    	    RemoteCloner rcloner = new RemoteCloner( activeAgents, man, agentId, agent );

    	    Thread t = new Thread( rcloner );

    	    t.start();

    	    t.join();

    
    	    
        } catch ( Exception ex ) {

        }
    
	    
	    return "";
		
	}
	
}
