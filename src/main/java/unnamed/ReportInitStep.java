package unnamed;

/** Reports that init got through its steps. */
public class ReportInitStep extends InitStep {

    @Override
    public void run() {
        InitReporter.report("start", "", "");
    }
}
