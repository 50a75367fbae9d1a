package yinyang;

/**
* a value that one thread sets and another waits for
*/
public class FutureResult extends EDU.oswego.cs.dl.util.concurrent.FutureResult {
}
