/*
 * Gives a caller the activity currently in the foreground.
 */
package base.app.com.soldador.shakeconfigcenter;

import android.app.Activity;

public interface IApplication {
    public Activity getCurrentActivity();
}
