package com.cyravik.calculadoradepedidos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start: opens MainActivity under Robolectric as the launcher would on a phone, types each
 * field=value pair of the system property "campos" into the field with that view id, prints what
 * estoque, demanda and saldo show and saves a picture of the screen to target/tela.png.
 * Not part of the test run; start it with mvn -q test -Dtest=MainActivityLauncher -Dcampos="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String campo : System.getProperty("campos", "").trim().split("\\s+")) {
            if (campo.isEmpty()) continue;
            String[] nameValue = campo.split("=", 2);
            int id = activity.getResources().getIdentifier(nameValue[0], "id", activity.getPackageName());
            EditText field = activity.findViewById(id);
            field.requestFocus();
            for (char c : nameValue[1].toCharArray()) field.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) activity.findViewById(R.id.estoque)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.demanda)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.saldo)).getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/tela.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
