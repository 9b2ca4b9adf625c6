/*
 * Starts the SDK with hzp12 set to false and hzp4 removed from the manifest meta-data. It then
 * expects bannerShowTime to stay 0, so the tick's banner call scheduled no new show time.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerSwitchOffTest {

    @Test
    public void bannerWithTheSwitchOffAndNoChannelSlotIsNotLoaded() {
        AdFailureTest.startWith(metaData -> {
            metaData.putBoolean("hzp12", false);
            metaData.remove("hzp4");
        });
        assertEquals(0, HuaweiSdk.bannerShowTime);
    }
}
