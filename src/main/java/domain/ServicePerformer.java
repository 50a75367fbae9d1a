/*
 * Holds an agent class name and a parameter; perform only creates an object from that name through
 * CreateObj and returns null.
 */
package domain;

import yinyang.AgentServiceResult;
import yinyang.CreateObj;
import yinyang.ServiceResult;

public class ServicePerformer extends ServiceResult {

	protected String agent;
	protected Object par;


	/**	
	* serviceperformer for local services
	*/
	public ServicePerformer(  String agent, Object par  ) {

		this.agent = agent;
		this.par = par;
		

	}
	
	/**	
	* performs the service
	*/
	public AgentServiceResult perform() {
		
		CreateObj.createObject( agent ) ;
		
		return null;
		
	}

}
