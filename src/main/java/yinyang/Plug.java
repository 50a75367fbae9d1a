package yinyang;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* the manager, as the domains reach it
*/
public interface Plug extends Remote {

	Object sendMessage(Message msg) throws RemoteException;

	boolean isAlive() throws RemoteException;

}
