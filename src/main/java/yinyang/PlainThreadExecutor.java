package yinyang;

public class PlainThreadExecutor {

	/**
	* runs the task on a new plain thread
	*/
	public void execute(Runnable task) {

		new Thread(task).start();

	}

}
