package domain;

import yinyang.FileHandler;

public class AgentInfo {

	private String fileName;

	/**
	* constructor
	*/
	public AgentInfo(String fileName) {

		this.fileName = fileName;

	}

	/**
	* returns the information about all the agents on the domain
	*/
	public String getInfo() {

		return FileHandler.readFile(fileName);

	}

}
