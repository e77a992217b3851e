/*
 * Calls the resource server's getInteractionFile for resource 2003 against the rule's server and
 * checks the parsed envelope. The call returns the DataResult directly, with no observer. The
 * status is asserted as 0, and the file info inside the data must carry a path, an MD5 and a size.
 */
package com.evronia.yayagushi.model;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A DataResult parsed from the server's JSON body by the resource server's own parse path
 * (getInteractionFile: the app's HTTP client, then gson with its DataResult TypeToken), against
 * the stub API server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataResultTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void parsesTheEnvelopeAndItsData() {
        // 2003 is a free interaction picture book of the catalogue.
        DataResult<InteractionFile> result = ServerFactory.getResourceServer().getInteractionFile(2003);
        // A null result would mean the request or parse failed.
        assertNotNull(result);
        assertEquals(0, result.getStatus());
        InteractionFile.FileInfoBean info = result.getData().getFileInfo();
        assertTrue(info.getFilePath().length() > 0);
        // An MD5 in hexadecimal is always 32 characters.
        assertEquals(32, info.getFileMd5().length());
        assertTrue(info.getFileSize() > 0);
    }
}
