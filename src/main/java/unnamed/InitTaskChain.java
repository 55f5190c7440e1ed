package unnamed;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start-up steps in the order added, then the final step. The first step that throws
 * stops the chain and fails the init with code 1 and its message; the final step then does not
 * run.
 */
public class InitTaskChain {
    public static final int CODE_STEP_FAILED = 1;

    private final List<InitStep> steps = new ArrayList<>();
    private InitStep finalStep;

    public InitTaskChain addStep(InitStep step) {
        steps.add(step);
        return this;
    }

    public InitTaskChain setFinalStep(InitStep step) {
        this.finalStep = step;
        return this;
    }

    public void execute() {
        List<InitStep> all = new ArrayList<>(steps);
        if (finalStep != null) {
            all.add(finalStep);
        }
        for (InitStep step : all) {
            try {
                LogUtils.log("Core_init", "step " + step.getName());
                step.run();
            } catch (Throwable e) {
                LogUtils.error("Core_init", "step " + step.getName() + " failed: " + e);
                InitReporter.report("fail", String.valueOf(CODE_STEP_FAILED), step.getName() + ": " + e.getMessage());
                SDKInitController.notifyInitFailed(CODE_STEP_FAILED, step.getName() + " 初始化失败: " + e.getMessage());
                return;
            }
        }
    }
}
