package yinyang;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class ServiceFinder {

	protected Class type;

	/**
	* constructor
	*/
	public ServiceFinder(Class type) {
		this.type = type;
	}

	/**
	* returns the registry at the settings registry.host and registry.port
	*/
	public static Registry registry() throws RemoteException {
		return LocateRegistry.getRegistry(System.getProperty("registry.host", "localhost"), Integer.getInteger("registry.port", Registry.REGISTRY_PORT));
	}

	/**
	* looks the class name up in the registry, again each second until it is found
	*/
	public Object getObject() throws InterruptedException {

		while (true) {

			try {

				return registry().lookup(type.getName());

			} catch (Exception e) {

				Thread.sleep(1000);

			}

		}

	}

}
