/*
 * Overrides the inherited dequeueWork so that a SecurityException thrown by it is caught, a fixed
 * message is passed to Crashlytics.a, and null is returned in place of a work item.
 */
package androidx.core.app;

import com.crashlytics.android.Crashlytics;

public abstract class BaseJobIntentServiceImplv1 extends JobIntentService
{
    @Override
    JobIntentService.GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        }
        catch (SecurityException ex) {
            Crashlytics.a("Logging security exception for JobIntentService");
            return null;
        }
    }
}
