/*
 * Stand-in for the organization's database agent (Utilities, performSql): instead of a database
 * it answers the records of the domain where it runs, each agents.dat entry with its services.
 */
import yinyang.Agent;
import yinyang.AgentServiceResult;
import yinyang.CreateObj;
import yinyang.FileHandler;

public class databaseAgent extends Agent {

	private static final long serialVersionUID = 1L;

	public String getServices() {
		return "performService";
	}

	public String getDescription() {
		return "answers the agent records of its domain";
	}

	public AgentServiceResult performService(String service, Object par) {

		String[] names = FileHandler.readFile("agents.dat").split("\n");
		String records = "";

		for (int i = 0; i < names.length; i++) {
			Agent agent = (Agent) CreateObj.createObject(names[i]);
			if (agent != null)
				records += names[i] + ": " + agent.getServices() + "\n";
		}

		AgentServiceResult res = new AgentServiceResult();
		res.setResult(records);
		return res;

	}

}
