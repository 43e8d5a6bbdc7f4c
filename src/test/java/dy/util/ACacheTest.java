/*
 * Checks that an ACache entry put with a lifetime of 1 reads back at once, and reads as null after
 * a real sleep of 1.1 s. Expiry therefore follows the wall clock, not the looper's clock.
 */
package dy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void valueReadsBackUntilItsLifetimeEnds() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("updateResp", "6.0.1", 1);
        assertEquals("6.0.1", cache.getAsObject("updateResp"));
        Thread.sleep(1100);
        assertNull(cache.getAsObject("updateResp"));
    }
}
