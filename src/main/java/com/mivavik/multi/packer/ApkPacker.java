/*
 * Builds a renamed, re-signed copy of an installed app's APK. pack copies every entry except those
 * under META-INF/ into an unsigned archive, passing AndroidManifest.xml through rewriteManifest on
 * the way. It then signs that archive with the v1 and v2 schemes, using a key from the app's
 * assets, and deletes it. rewriteManifest streams the binary XML from AxmlReader through a chain
 * of visitors into an AxmlWriter, changing attributes as they pass. Both output files sit in the
 * app's external files directory and are named after the new package.
 */
package com.mivavik.multi.packer;

import android.content.Context;

import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.AxmlWriter;
import pxb.android.axml.NodeVisitor;

/**
 * Writes a signed copy of an APK under a new package name and label.
 */
public final class ApkPacker {

    /**
     * Used in place of a namespace uri that the reader leaves null, and as the namespace of the
     * label attribute that is added.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Example: newPackage "com.showapps.part2" writes "com.showapps.part2-unsigned.apk" and
     * returns "com.showapps.part2.apk". Any read, write or signing failure is thrown to the
     * caller.
     */
    public static File pack(Context context, String sourceApk, String newPackage, String newLabel) throws Exception {
        File dir = context.getExternalFilesDir(null);
        File unsigned = new File(dir, newPackage + "-unsigned.apk");
        File signed = new File(dir, newPackage + ".apk");
        try (ZipFile zip = new ZipFile(sourceApk);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Dropping everything under META-INF/ removes the source app's old signature
                // files; the signer writes new v1 files there.
                if (name.startsWith("META-INF/")) {
                    continue;
                }
                byte[] data;
                try (InputStream in = zip.getInputStream(entry)) {
                    data = in.readAllBytes();
                }
                ZipEntry copy = new ZipEntry(name);
                // The rewritten manifest changes size, so its entry keeps ZipOutputStream's
                // default compression rather than the source's stored size and CRC.
                if (name.equals("AndroidManifest.xml")) {
                    data = rewriteManifest(data, newPackage, newLabel);
                } else if (entry.getMethod() == ZipEntry.STORED) {
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(entry.getSize());
                    copy.setCrc(entry.getCrc());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        // The PKCS12 store comes from the clone.p12 asset. The same password opens both the store
        // and the key under the alias "clone".
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = context.getAssets().open("clone.p12")) {
            keyStore.load(in, "android".toCharArray());
        }
        PrivateKey key = (PrivateKey) keyStore.getKey("clone", "android".toCharArray());
        X509Certificate cert = (X509Certificate) keyStore.getCertificate("clone");
        // apksig uses the signer name "CLONE" to name the v1 signature files it writes under
        // META-INF/.
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("CLONE", key,
                Collections.singletonList(cert)).build();
        new ApkSigner.Builder(Collections.singletonList(signer)).setInputApk(unsigned).setOutputApk(signed)
                .setV1SigningEnabled(true).setV2SigningEnabled(true).build().sign();
        // The boolean result of delete is not checked, so a leftover unsigned file does not stop
        // the return.
        unsigned.delete();
        return signed;
    }

    /**
     * Sets the manifest's package and the application's label, and writes ".Name" class names in full.
     */
    static byte[] rewriteManifest(byte[] manifest, final String newPackage, final String newLabel) throws Exception {
        final String[] oldPackage = new String[1];
        AxmlWriter writer = new AxmlWriter();
        new AxmlReader(manifest).accept(new AxmlVisitor(writer) {
            @Override
            public void ns(String prefix, String uri, int ln) {
                // the reader hands every namespace on without its uri; a manifest's is Android's
                super.ns(prefix, uri != null ? uri : ANDROID_NS, ln);
            }

            @Override
            public NodeVisitor child(String ns, String name) {
                // Every top-level element is wrapped, and each Rewriter wraps its own children in
                // turn, so every node in the tree is seen.
                return new Rewriter(super.child(ns, name), name);
            }

            final class Rewriter extends NodeVisitor {
                final String node;

                Rewriter(NodeVisitor next, String node) {
                    super(next);
                    this.node = node;
                }

                @Override
                public void attr(String ns, String name, int resourceId, int type, Object value) {
                    // Example: package "com.example.src" is remembered and replaced by newPackage.
                    if (node.equals("manifest") && "package".equals(name)) {
                        oldPackage[0] = (String) value;
                        value = newPackage;
                    } else if (node.equals("application") && resourceId == android.R.attr.label) {
                        return;
                    } else if (resourceId == android.R.attr.name && value instanceof String && ((String) value).startsWith(".")) {
                        value = oldPackage[0] + value;
                    }
                    super.attr(ns, name, resourceId, type, value);
                }

                /**
                 * Guards against writing the label twice, once on the first child and again at
                 * end().
                 */
                boolean labelled;

                /** The new label goes in once, before the application's first child or at its end. */
                void label() {
                    // Other nodes do nothing here. On application, the label is added when its
                    // first child opens or when it ends, whichever comes first, so it follows the
                    // node's own attributes.
                    if (node.equals("application") && !labelled) {
                        labelled = true;
                        super.attr(ANDROID_NS, "label", android.R.attr.label, TYPE_STRING, newLabel);
                    }
                }

                @Override
                public NodeVisitor child(String ns, String name) {
                    label();
                    return new Rewriter(super.child(ns, name), name);
                }

                @Override
                public void end() {
                    label();
                    super.end();
                }
            }
        });
        return writer.toByteArray();
    }
}
