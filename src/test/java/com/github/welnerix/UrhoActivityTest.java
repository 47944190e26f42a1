/*
 * Checks that UrhoActivity.getLibraryNames keeps only lib<name>.so files, strips them to the name
 * and sorts the result. libbeta.so.1, gamma.so and libdelta.txt are dropped.
 */
package com.github.welnerix;

import static org.junit.Assert.assertEquals;

import com.engine.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UrhoActivityTest {

    @Test
    public void libraryNamesAreTheSortedNamesOfTheLibFiles() throws Exception {
        Device.nativeLibraries("libzeta.so", "libalpha.so", "libbeta.so.1", "gamma.so", "libdelta.txt");

        assertEquals(Arrays.asList("alpha", "zeta"), UrhoActivity.getLibraryNames(Device.app()));
    }
}
