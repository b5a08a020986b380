/*
 * Has no fields or state. Each callback throws NullPointerException, so a caller sees that
 * exception from whichever lifecycle event reaches a registered instance first, for example
 * onActivityCreated.
 */
package com.oblevex.justinmobile.obscured

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Not supported: every callback throws.
internal class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) { throw NullPointerException() }
    override fun onActivityDestroyed(activity: Activity) { throw NullPointerException() }
    override fun onActivityPaused(activity: Activity) { throw NullPointerException() }
    override fun onActivityResumed(activity: Activity) { throw NullPointerException() }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { throw NullPointerException() }
    override fun onActivityStarted(activity: Activity) { throw NullPointerException() }
    override fun onActivityStopped(activity: Activity) { throw NullPointerException() }
}
