package unnamed;

/** One step of the SDK's start-up; a step that throws stops the chain. */
public abstract class InitStep {

    public abstract void run() throws Exception;

    public String getName() {
        return getClass().getSimpleName();
    }
}
