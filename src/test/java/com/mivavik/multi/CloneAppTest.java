/*
 * Drives the clone flow in Robolectric. Clicking an app opens a rename dialog, and dismissing it
 * starts the job on AppExecutor's thread. The installer intent that follows is checked, along with
 * the clone it points to. manifestAttributes reads an APK's binary manifest back as a flat map,
 * and waitFor polls the main looper until a condition holds. A second test checks that a source
 * that cannot be read still ends the job, hides the view and starts no installer.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.apksig.ApkVerifier;
import com.mivavik.multi.util.AppExecutor;
import com.mivavik.multi.util.PermissionConstants;
import com.Parallelspaces.easyclones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

@RunWith(RobolectricTestRunner.class)
public class CloneAppTest {

    /** The manifest's attributes, keyed "node.name". */
    static Map<String, Object> manifestAttributes(File apk) throws Exception {
        final Map<String, Object> attributes = new HashMap<>();
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("AndroidManifest.xml"))) {
            new AxmlReader(in.readAllBytes()).accept(new AxmlVisitor() {
                @Override
                public NodeVisitor child(String ns, String name) {
                    return collector(name);
                }

                NodeVisitor collector(final String node) {
                    return new NodeVisitor() {
                        @Override
                        public void attr(String ns, String name, int resourceId, int type, Object value) {
                            attributes.put(node + "." + name, value);
                        }

                        @Override
                        public NodeVisitor child(String ns, String name) {
                            return collector(name);
                        }
                    };
                }
            });
        }
        return attributes;
    }

    /**
     * Up to 200 rounds of 50 ms (about 10 s) before the final assert.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void clickRenameAndDismissHandsSignedCloneToInstaller() throws Exception {
        Shadows.shadowOf(MultiApp.getInstance()).grantPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
        // An existing archive on disk serves as the source, so packing succeeds.
        AppListTest.install("com.example.alpha", "Alpha", 0, new File("target/resources.ap_").getAbsolutePath());
        // part1 is taken, so the next free number is 2.
        AppListTest.install("com.showapps.part1", "Clone", 0, "/nonexistent.apk");
        final TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        AppListTest.waitForList(activity);
        assertEquals("com.example.alpha", ((AppItem) activity.adapter.getItem(0)).packageName);

        // the counter starts at 1 and skips the installed part1
        activity.appList.performItemClick(null, 0, 0);
        assertEquals("com.showapps.part2", activity.newPackageName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit);
        // The suggested name is the label plus the number: "Alpha" and 2.
        assertEquals("Alpha2", edit.getText().toString());
        edit.setText("My Clone");
        // holds the one background thread, so that the clone is still being made
        final java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // This blocking task takes the single background thread first, so the clone job queues
        // behind it and isCreating stays true until countDown.
        AppExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        dialog.dismiss();
        // Runs whatever the dismissal posted to the main thread, which queues the clone job.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.createAppView.isCreating());

        // a click while creating changes nothing
        activity.appList.performItemClick(null, 0, 0);
        assertEquals("com.showapps.part2", activity.newPackageName);
        hold.countDown();

        waitFor(() -> !activity.createAppView.isCreating());
        // The clone's file name is the URI's last segment, and the file is read from the external
        // files directory.
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is this app's package name plus ".fileprovider".
        assertEquals("com.Parallelspaces.easyclones.fileprovider", install.getData().getAuthority());
        File apk = new File(activity.getExternalFilesDir(null), install.getData().getLastPathSegment());
        Map<String, Object> manifest = manifestAttributes(apk);
        assertEquals("com.showapps.part2", manifest.get("manifest.package"));
        assertEquals("My Clone", manifest.get("application.label"));
        // ApkVerifier must pass with both the v1 and v2 schemes.
        ApkVerifier.Result result = new ApkVerifier.Builder(apk).build().verify();
        assertTrue(result.getErrors().toString(), result.isVerified());
        assertTrue(result.isVerifiedUsingV1Scheme() && result.isVerifiedUsingV2Scheme());

        // the same app again takes the next number
        activity.appList.performItemClick(null, 0, 0);
        assertEquals("com.showapps.part3", activity.newPackageName);
        assertEquals("Alpha3", activity.newAppName);
    }

    @Test
    public void unreadableSourceEndsCreationAndHidesTheView() throws Exception {
        Shadows.shadowOf(MultiApp.getInstance()).grantPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
        // The missing source makes pack throw; the job swallows it and still runs its main-thread
        // step.
        AppListTest.install("com.example.alpha", "Alpha", 0, "/nonexistent.apk");
        final TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        AppListTest.waitForList(activity);
        activity.appList.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        waitFor(() -> !activity.createAppView.isCreating());
        assertFalse(activity.createAppView.isShown());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
