/*
 * Asserts that the permissions the app itself defines, read from PackageInfo.permissions rather
 * than the requested ones, are exactly the two in the generated Manifest.permission class; sorted
 * sets make order irrelevant. If none were defined, that array would be null and the loop would
 * throw.
 */
package com.melsanor.intl.teach;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ManifestPermissionTest {
    @Test
    public void declaredPermissionsEqualManifestClass() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PermissionInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).permissions;
        Set<String> names = new TreeSet<>();
        for (PermissionInfo info : declared) names.add(info.name);
        assertEquals(new TreeSet<>(Arrays.asList(Manifest.permission.KUBI_MESSAGE, Manifest.permission.MIPUSH_RECEIVE)), names);
    }
}
