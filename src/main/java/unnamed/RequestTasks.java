package unnamed;

public class RequestTasks {
}
