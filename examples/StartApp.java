import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.engine.LauncherActivity;
import com.engine.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app on Robolectric, its host here, as a device would, and prints the app's log.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        // The device has Play services, the app's native libraries and the store's products.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        File libs = new File(app.getCacheDir(), "lib");
        libs.mkdirs();
        new File(libs, "libWelneRix.so").createNewFile();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        PlayStore store = PlayStore.of(app);
        store.addProduct("beach_theme", "$0.99", "$1.99");
        store.addProduct("fantasy_theme", "$0.99", "$1.99");
        store.addProduct("scifi_theme", "$0.99", "$1.99");
        store.addProduct("all_3_themes", "$1.99", "$4.99");

        // The home screen starts the launcher, which starts the main activity.
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
