package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 远程调用结果回调接口
 */
public interface RemoteResultCallback extends IInterface {
    /**
     * 远程调用的结果
     *
     * @param resultData 结果数据
     * @throws RemoteException remote
     */
    void onResult(Bundle resultData) throws RemoteException;
}
