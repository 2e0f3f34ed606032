/*
 * Builds a small APK in a temp file: a binary manifest written with AxmlWriter, an old signature
 * entry and a classes.dex. It runs ApkPacker.pack on it and reads the clone back with
 * CloneAppTest.manifestAttributes. The checks are that the package is replaced, a referenced label
 * becomes the new string, a relative application name gets the old package, and a full activity
 * name is kept. It also checks that META-INF entries are dropped while other entries survive.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mivavik.multi.packer.ApkPacker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import pxb.android.axml.AxmlWriter;
import pxb.android.axml.NodeVisitor;

@RunWith(RobolectricTestRunner.class)
public class ApkPackerTest {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Test
    public void relativeNamesBecomeFullAndOldSignatureFilesAreDropped() throws Exception {
        AxmlWriter writer = new AxmlWriter();
        writer.ns("android", ANDROID_NS, 1);
        NodeVisitor manifest = writer.child(null, "manifest");
        manifest.attr(null, "package", -1, NodeVisitor.TYPE_STRING, "com.example.src");
        NodeVisitor application = manifest.child(null, "application");
        // The label is a resource reference here, to show it is replaced whatever its type.
        application.attr(ANDROID_NS, "label", android.R.attr.label, NodeVisitor.TYPE_REFERENCE, 0x7f050000);
        application.attr(ANDROID_NS, "name", android.R.attr.name, NodeVisitor.TYPE_STRING, ".App");
        application.child(null, "activity").attr(ANDROID_NS, "name", android.R.attr.name, NodeVisitor.TYPE_STRING,
                "com.other.Main");
        File source = File.createTempFile("source", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(source))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(writer.toByteArray());
            // Left empty; the next putNextEntry closes it.
            out.putNextEntry(new ZipEntry("META-INF/CERT.SF"));
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }

        // The clone lands in the Robolectric application's external files directory.
        File clone = ApkPacker.pack(RuntimeEnvironment.getApplication(), source.getPath(), "com.showapps.part1", "New");

        Map<String, Object> attributes = CloneAppTest.manifestAttributes(clone);
        assertEquals("com.showapps.part1", attributes.get("manifest.package"));
        assertEquals("New", attributes.get("application.label"));
        assertEquals("com.example.src.App", attributes.get("application.name"));
        assertEquals("com.other.Main", attributes.get("activity.name"));
        try (ZipFile zip = new ZipFile(clone)) {
            assertNull(zip.getEntry("META-INF/CERT.SF"));
            assertNotNull(zip.getEntry("classes.dex"));
        }
    }
}
