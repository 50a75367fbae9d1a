package yinyang;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* a domain, as the manager and the other domains reach it
*/
public interface Service extends Remote {

	Object sendMessage(Message msg) throws RemoteException;

	Agent send(String name) throws RemoteException;

	AgentServiceResult getService(Agent agent, String serviceName, Object data) throws RemoteException;

	AgentServiceResult getService(String agentId, String service, Object data) throws RemoteException;

	String readMessage(String agentId, String message) throws RemoteException;

}
