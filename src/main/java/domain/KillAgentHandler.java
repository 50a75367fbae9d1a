/*
 * Removes one agent on a worker thread: it stops the agent if registered, drops it from the shared
 * registry, then sends the manager a deregister message and a request to refresh its agent list.
 * Any exception ends the sequence silently, skipping the later steps.
 */
package domain;

import yinyang.Agent;
import yinyang.Plug;
import yinyang.SenderFacility;

public class KillAgentHandler extends AgentHandler implements Runnable{
	
	public KillAgentHandler( AgentMember agents, Plug man, String id ) {
		
		super( agents, man, id );
		
	}

	/**
	* kill agent
	*/
	public synchronized void killAgent() {
        
        try {
            
            Agent agent = agents.getMember( id );
            
        	if ( agent != null )
        	    agent.kill();
        	
        	agents.deregister( id );
        	
        	// Send a message to the manager
        	
        	deregisterAgent( id );
        	
        	// Send a message to the manager
        	
        	updateAgentList(); 
        	
        } catch ( Exception ex ) {
        	
        }
        
	}
	
	public void run() {
		
		killAgent();
		
	}
	
	/**
	* deregisters the agent at the manager
	*/
	private void deregisterAgent( String agentName ) {
		
		// For id dom1:pkg.W:x this builds (deregister :sender dom1:pkg.W:x :content (agent)).
		String msgs = "(deregister :sender " + agentName +
				" :content (agent))";
		
		new SenderFacility().send( man, msgs, null );
		
		
	}
	
    /**
	* updateAgentList
	*/
    private void updateAgentList() {
    
        String msgs = "(ask-for-service :content (updateAgentList))";
		    
		new SenderFacility().send( man, msgs, null );
    
    }
	
}
