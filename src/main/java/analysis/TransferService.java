/*
 * A started service that other code ends through stop or release. Binding is refused, since onBind
 * returns null.
 */
package analysis;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps a file transfer going while its pages are away.
 */
public class TransferService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, TransferService.class));
    }

    /**
     * Lets go of the service when no page needs it any more.
     */
    public static void release(Context context) {
        stop(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
