/*
 * Checks the App preferences of a fresh application: the base URL defaults to the staging URL from
 * resources, addresses are fetched locally, and there is no device id yet. After setBaseUrl,
 * getBaseUrl returns the new value instead of the default.
 */
package dorlelor.app.com.yesmadamservices.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.Core;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void preferenceDefaultsAndBaseUrlOverride() {
        TestBackend.freshApp();
        App app = App.getInstance();
        String staging = Core.getAppContext().getString(R.string.BASE_URL_STAGING);

        assertEquals(staging, app.getBaseUrl());
        assertTrue(app.fetchAddressLocally());
        assertNull(app.getKeyDeviceId());

        app.setBaseUrl("http://localhost:9999");
        assertEquals("http://localhost:9999", app.getBaseUrl());
    }
}
