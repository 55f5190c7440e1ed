package unnamed;

/**
 * The job a background task runs in, as the tasks written in Java name it: a task checks
 * {@code isActive()} before it hands on its result, so a task whose screen is gone stops there.
 * {@link LaunchedJob} is this job.
 */
public interface CacheItemState extends kotlinx.coroutines.Job {
}
