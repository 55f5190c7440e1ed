package unnamed;

import com.ss.union.game.sdk.core.base.event.INetUploadStrategy;

/** Events go out in the event module's own batches. */
public class DefaultNetUploadStrategy implements INetUploadStrategy {

    @Override
    public int handle() {
        return 0;
    }
}
