package yinyang;

public class CreateObj {

	/**
	* returns a new instance of the named class, null when it cannot be made
	*/
	public static Object createObject(String name) {

		try {

			return Class.forName(name.trim()).getDeclaredConstructor().newInstance();

		} catch (Exception e) {

			System.out.println("cannot create " + name + ": " + e);

			return null;

		}

	}

}
