package unnamed;

/** The page a screen reports for statistics (LiveVideoActivity.getStatisticPage; it reports none). */
public class StatisticPage {
}
