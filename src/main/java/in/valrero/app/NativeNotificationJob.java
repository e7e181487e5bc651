/*
 * Runs each job on its own named thread and hands it an attempt number from a shared counter;
 * returning true tells JobScheduler the work goes on asynchronously. onStopJob also increments the
 * counter, so the number a running worker holds stops matching the current value, and it returns
 * true to ask for a reschedule.
 */
package in.valrero.app;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.TaskRunnable3;

public final class NativeNotificationJob extends JobService {
    public static final int DEFAULT_STATE = 0;
    public final AtomicInteger attemptCounter = new AtomicInteger();

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        int attempt = this.attemptCounter.incrementAndGet();
        new Thread(new TaskRunnable3(this, attempt, jobParameters, 9), "valrero-notification-retry").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        this.attemptCounter.incrementAndGet();
        return true;
    }
}
