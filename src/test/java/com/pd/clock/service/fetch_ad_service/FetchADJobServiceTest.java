/*
 * Checks that enqueueing fetch-ad work schedules a job for FetchADJobService. Handling that work
 * fetches the ad configuration from the test backend and replaces a preset fetch-ad time of 180
 * with 120. The test then starts FetchAdService the way actionStart asks and waits until it stops
 * itself, with nothing logged under its tag. Backend.start runs first, so requests have a server
 * to reach.
 */
package com.pd.clock.service.fetch_ad_service;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.clock.sp.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FetchADJobServiceTest {

    @Test
    public void fetchesTheAdConfigAndStoresItsClockAsTheFetchAdTime() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SPManager.INSTANCE.setFetchADTime(180);

        Intent work = new Intent();
        FetchADJobService.enqueueWork(app, work);
        // The pending job is looked up by the service's own JOB_ID and must target that service
        // class.
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(FetchADJobService.JOB_ID);
        assertEquals(FetchADJobService.class.getName(), job.getService().getClassName());
        // The host runs no scheduled jobs; the work is handed to the service as the system would.
        FetchADJobService service = Robolectric.buildService(FetchADJobService.class).create().get();
        service.onHandleWork(work);
        // The work is done when onHandleWork returns.
        assertEquals(120, SPManager.INSTANCE.getFetchADTime());

        FetchAdService.actionStart(app);
        Intent start = shadowOf(app).getNextStartedService();
        // The start intent captured from the application builds the service, and startCommand
        // delivers it with start id 1.
        FetchAdService adService = Robolectric.buildService(FetchAdService.class, start).create().startCommand(0, 1).get();
        // The service must end by stopping itself, and an empty log for its tag shows that nothing
        // was logged on the way.
        Await.until(() -> shadowOf(adService).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("FetchAdService").isEmpty());
    }
}
