package yinyang;

/**
* a task that answers a value, as FutureResult takes it
*/
public interface Callable extends EDU.oswego.cs.dl.util.concurrent.Callable {
}
