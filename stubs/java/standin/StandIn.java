// Stand-in support shared by the stand-ins of the outside ad SDKs (stubs/java); not a real SDK.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Callbacks go through the main looper, never inside the caller's call.
 */
public final class StandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> NO_FILL = new HashSet<>();

    private StandIn() {
    }

    /** Only a test calls this: makes the given placement id answer "no fill". */
    public static synchronized void setNoFill(String placementId, boolean noFill) {
        if (noFill) {
            NO_FILL.add(placementId);
        } else {
            NO_FILL.remove(placementId);
        }
    }

    public static synchronized boolean isNoFill(String placementId) {
        return NO_FILL.contains(placementId);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** A plain clickable view standing for an ad creative. */
    public static View adView(Context context, String label, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setClickable(true);
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * Opens a full-screen ad as a Dialog on the activity: a click on its content calls onClick,
     * its dismissal calls onDismiss.
     */
    public static Dialog showDialog(Activity activity, String label, View.OnClickListener onClick,
                                    final Runnable onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(activity, label, onClick));
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }
}
