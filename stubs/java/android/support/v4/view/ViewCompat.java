// Stand-in for the one support-v4 member that GraphView calls (support-v4 27.1.1 is not served).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
