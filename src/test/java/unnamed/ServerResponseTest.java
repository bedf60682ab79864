/*
 * Parses a JSON answer whose top level also holds an object and a number array besides "actions",
 * and expects those keys to be skipped while the single action and its name are still read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad service's answer as the ad code parses it. */
@RunWith(RobolectricTestRunner.class)
public class ServerResponseTest {

    @Test
    public void unknownTopLevelKeysAreSkipped() throws Exception {
        ServerResponse response = ServerResponse.parse(new StringReader(
                "{\"version\":{\"major\":2},\"actions\":[{\"name\":\"reload\"}],\"ttl\":[1,2]}"));
        assertEquals(1, response.actions.size());
        assertEquals("reload", response.actions.get(0).name);
    }
}
