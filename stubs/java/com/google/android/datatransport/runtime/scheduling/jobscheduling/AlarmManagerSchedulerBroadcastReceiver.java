// Stand-in for com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
// (Google data transport alarm-based upload trigger). a (R8 name) counts the alarms received;
// there is no upload to start in this app.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static volatile int a;

    @Override
    public void onReceive(Context context, Intent intent) {
        a++;
    }
}
