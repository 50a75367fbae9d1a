package yinyang;

public interface Comparison {

	/**
	* compares two objects: negative, zero or positive
	*/
	int compareTo(Object object1, Object object2);

}
