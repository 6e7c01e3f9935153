package talnolor;

public abstract class DeferredTask {
    public boolean done;
    public Object value;
    public final TaskScope scope;

    public abstract void cancel();

    public abstract void execute();

    public DeferredTask(TaskScope scope, Boolean value) {
        this.scope = scope;
        this.value = value;
        this.done = false;
    }
}
