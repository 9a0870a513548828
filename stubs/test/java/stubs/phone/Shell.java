package stubs.phone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.Backend;

/**
 * The phone shell (not a test: surefire skips the name; ShellMain starts it). It uses the backend
 * stand-in at the address in sharetv.server, or starts one on 127.0.0.1, launches the app and
 * reads lines from standard input, printing the front screen after each:
 * show | tap ID [N] | type ID TEXT | swipe ID [N] | pull ID | scroll ID | back | wait MS | shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Shell {

    @Test
    public void run() throws Exception {
        String server = System.getProperty("sharetv.server");
        if (server == null) {
            server = Backend.start(0).url();
            System.out.println("Backend stand-in on " + server);
        }
        String imei = System.getProperty("device.imei", String.valueOf(860000000000000L + (long) (Math.random() * 99999999L)));
        Phone phone = new Phone(server, imei);
        String pictures = System.getProperty("device.pictures");
        if (pictures != null) {
            File to = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            to.mkdirs();
            for (File picture : new File(pictures).listFiles()) {
                Files.copy(picture.toPath(), new File(to, picture.getName()).toPath());
            }
        }
        phone.launch();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "":
                    case "show":
                        break;
                    case "tap":
                        phone.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                        break;
                    case "type":
                        phone.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "pull":
                        phone.pull(w[1]);
                        break;
                    case "scroll":
                        phone.scroll(w[1]);
                        break;
                    case "swipe":
                        phone.swipe(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitFor(Long.parseLong(w[1]));
                        break;
                    case "shot":
                        shot(phone.front(), w[1]);
                        break;
                    default:
                        System.out.println("? show | tap ID [N] | type ID TEXT | swipe ID [N] | pull ID | scroll ID | back | wait MS | shot FILE.png");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(phone.screen());
        }
        phone.close();
    }

    private static void shot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
