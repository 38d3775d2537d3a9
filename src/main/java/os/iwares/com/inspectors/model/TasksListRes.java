package os.iwares.com.inspectors.model;

/**
 * One month's task figures: planned and completed days.
 */
public class TasksListRes {
    private String month;
    private int planned;
    private int completed;

    public String getMonth() {
        return month;
    }

    public int getPlanned() {
        return planned;
    }

    public int getCompleted() {
        return completed;
    }
}
