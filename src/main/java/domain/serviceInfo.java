package domain;

import yinyang.Agent;
import yinyang.CreateObj;

public class serviceInfo {

	private String agent;

	/**
	* constructor
	*/
	public serviceInfo( String agent ) {

		this.agent = agent;

	}

	/**
	* returns the services of this agent
	*/
	public String getInfo() {

		return ( (Agent) CreateObj.createObject( agent ) ).getServices();

	}

}
