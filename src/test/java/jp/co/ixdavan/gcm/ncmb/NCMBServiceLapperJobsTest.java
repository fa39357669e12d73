/*
 * Tests NCMBServiceLapper against the in-memory NCMB stubs on a Robolectric activity. Each test
 * calls one of its entry points and drains the main looper so that the posted registration and
 * query work runs. It then checks the outcome through stub queries on the store and through the
 * log lines under the tags NCMBServiceLapper, NCMBPush and NCMBObject. The stub store is static
 * and keyed by application key, which is why setUp picks a fresh key.
 */
package jp.co.ixdavan.gcm.ncmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.nifty.cloud.mb.FindCallback;
import com.nifty.cloud.mb.NCMBException;
import com.nifty.cloud.mb.NCMBInstallation;
import com.nifty.cloud.mb.NCMBObject;
import com.nifty.cloud.mb.NCMBQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NCMBServiceLapperJobsTest {
    private Activity activity;
    private NCMBServiceLapper ncmb;

    @Before
    public void setUp() {
        // setup() takes the activity through create and resume, and the NCMB stub later reads the
        // package name from this context to derive the device token.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ncmb = NCMBServiceLapper.Instance();
        // The store keeps each application key's data apart: each test has an application of its own.
        ncmb.onCreate(activity, UUID.randomUUID().toString(), "client-key");
    }

    /**
     * The stubs' background calls post Runnables to the main looper, so their callbacks run only
     * once idle drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Meant only for queries that succeed: on a failure the stub calls back with a null list, and
     * addAll would then throw.
     */
    private static <T extends NCMBObject> List<T> find(NCMBQuery<T> query) {
        final List<T> found = new ArrayList<T>();
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> result, NCMBException e) {
                found.addAll(result);
            }
        });
        idle();
        return found;
    }

    /**
     * Gives the messages for one tag in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void registGcmSavesTheInstallationWithItsDeviceToken() {
        ncmb.RegistGCM("sender");
        // Without this the registration callback is still pending and nothing has been saved yet.
        idle();
        List<NCMBInstallation> installations = find(NCMBInstallation.getQuery());
        assertEquals(1, installations.size());
        // The stub derives the token from the package name and the sender id, so the same sender
        // always gives the same token.
        assertNotNull(installations.get(0).get("deviceToken"));
        assertEquals(Arrays.asList("installation.save"), logs("NCMBServiceLapper"));
        // The default push callback names the activity class passed in, which here is the plain
        // Activity built in setUp.
        assertEquals(Arrays.asList("pushes open android.app.Activity by default"), logs("NCMBPush"));
    }

    @Test
    public void registeringAgainUpdatesTheSameInstallation() {
        ncmb.RegistGCM("sender");
        idle();
        String objectId = find(NCMBInstallation.getQuery()).get(0).getObjectId();
        ncmb.RegistGCM("sender");
        idle();
        List<NCMBInstallation> installations = find(NCMBInstallation.getQuery());
        assertEquals(1, installations.size());
        assertEquals(objectId, installations.get(0).getObjectId());
        // The stub writes one NCMBObject line for each successful save and one for each failure
        // caught by saveInBackground.
        assertEquals(2, logs("NCMBObject").size());
        // Only the first save logs; the E409001 path ends in an update, with no error.
        assertEquals(Arrays.asList("installation.save"), logs("NCMBServiceLapper"));
    }

    @Test
    public void aFailedRegistrationIsLoggedAndSavesNothing() {
        // An empty sender id makes the stub answer the registration with E400001, so there is no
        // token and no save.
        ncmb.RegistGCM("");
        idle();
        assertEquals(0, find(NCMBInstallation.getQuery()).size());
        assertEquals(Arrays.asList("Registration failed: no sender id"), logs("NCMBServiceLapper"));
    }

    @Test
    public void channelsAreSubscribedAndUnsubscribed() {
        // NCMBPush keeps its channel table in a static ordered map, so the second message shows
        // the map empty again after the unsubscribe.
        ncmb.RegistChannel("news");
        ncmb.UnRegistChannel("news");
        assertEquals(Arrays.asList("subscribed to news; channels {news=android.app.Activity}",
                "unsubscribed from news; channels {}"), logs("NCMBPush"));
    }

    @Test
    public void requestQueryShowsTheGreetingItFinds() throws Exception {
        NCMBObject greeting = new NCMBObject("Greeting");
        greeting.put("title", "Hi");
        greeting.put("message", "Hello, Tarou!");
        // save runs at once against the store under this test's key, so the record exists before
        // RequestQuery looks for it.
        greeting.save();
        ncmb.RequestQuery("Greeting");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hi", shadowOf(dialog).getTitle());
        assertEquals("Hello, Tarou!", shadowOf(dialog).getMessage());
        // Still one record, so finding a greeting adds no object of its own.
        assertEquals(1, find(NCMBQuery.<NCMBObject>getQuery("Greeting")).size());
    }

    @Test
    public void requestQuerySavesAnObjectWhereNoneIsFound() throws Exception {
        ncmb.RequestQuery("Greeting");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        NCMBQuery<NCMBObject> query = NCMBQuery.getQuery("Greeting");
        query.whereEqualTo("message", "Hello world");
        // getFirst throws E404001 when nothing matches, so this line fails the test unless an
        // object with that message was saved.
        assertEquals("データ取得", query.getFirst().getString("title"));
    }

    @Test
    public void aFailedQueryIsLoggedAndSavesNothing() {
        // With an empty key the stub's authenticate throws E401001 on every find and save, so the
        // query fails before it reaches the store.
        ncmb.onCreate(activity, "", "client-key");
        ncmb.RequestQuery("Greeting");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Authentication error: no application key"), logs("NCMBServiceLapper"));
        // No NCMBObject line means that no save succeeded and none failed through
        // saveInBackground.
        assertEquals(0, logs("NCMBObject").size());
    }
}
