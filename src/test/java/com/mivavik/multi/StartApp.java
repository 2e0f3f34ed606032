/*
 * Installs three fake user apps whose source paths are project files, so each row gets a size from
 * a real file. It then finds this app's launcher activity through the package manager and starts
 * it with a main intent. Once the list is visible, it prints each row's title and size separated
 * by a tab.
 */
package com.mivavik.multi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import com.Parallelspaces.easyclones.R;

/**
 * Starts the app on the Robolectric device as a launcher would, after installing three user apps,
 * and prints the rows that its list shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppListTest.install("org.example.notes", "Notes", 0, new File("target/resources.ap_").getAbsolutePath());
        AppListTest.install("org.example.camera", "Camera", 0, new File("pom.xml").getAbsolutePath());
        AppListTest.install("org.example.weather", "Weather", 0, new File("README.md").getAbsolutePath());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Uses the first launcher match for this package, so the class that starts follows
        // whatever the manifest declares.
        String launcherActivity = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcherActivity).asSubclass(Activity.class), main)
                .setup().get();
        ListView list = activity.findViewById(R.id.home_app_list);
        // Up to 100 rounds of 50 ms (about 5 s); rows are printed even if the list never became
        // visible.
        for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            View row = rows.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.lock_app_title)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.lock_app_nums)).getText());
        }
    }
}
