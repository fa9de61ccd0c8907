/*
 * Each test starts a local EmuServer, points EmuHttpClient at it through the SERVER_PROPERTY
 * system property, and checks that the server counted the request. setUp must set the property
 * after the server has started so that url() is available, and tearDown clears it again. await
 * bridges the asynchronous callback and the test thread.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvinor.library.netWork.EmptyCallback;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EmuServer;

/** Requests to the vendor's service reach the stand-in server on this machine through the emu.server setting. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestsTest {

    private EmuServer server;

    @Before
    public void startServer() throws Exception {
        server = new EmuServer().start(0);
        System.setProperty(EmuHttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test resolves requests to a
        // server that has shut down.
        System.clearProperty(EmuHttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * await checks the condition up to 250 times, 20 ms apart (about 5 s). Each round idles
     * Robolectric's main looper so that callbacks posted there run. The final assertion fails the
     * test if the condition still does not hold.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cheatMarkIsCountedByTheServer() throws Exception {
        EmuHttpClient.get("https://service.example/Count.aspx", "PelroRelPager")
                .params("Act", "Eval_EmuCheat").params("Id", 11L).params("isValid", false)
                .execute(new EmptyCallback<>());
        // The server counts under the Act value and a key built from the Id and isValid
        // parameters. The next line checks that isValid=false was not counted as "11:true".
        await(() -> server.count("Eval_EmuCheat", "11:false") == 1);
        assertEquals(0, server.count("Eval_EmuCheat", "11:true"));
    }
}
